import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 9 (bedroom) and 10 (feeding chambers). */
public class BedroomTest extends GameHarness {

    /** Eye menu from the text: Вниз, Дверь в холл, Открыть дверь. */
    static void openBedroomDoor() throws Exception {
        press(LEFT, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);
    }

    /** Eye menu from the text: Вниз, Картина, Использовать. */
    static void usePicture() throws Exception {
        press(LEFT, DOWN, DOWN, DOWN, FIRE, FIRE, DOWN, DOWN, FIRE);
    }

    @Test
    public void bedroom() throws Exception {
        newGame();
        openBedroomDoor();
        assertTrue(text().startsWith("Застряла."));

        // Вправо, Кровать, Под простынями, Папирус, Читать папирус
        press(RIGHT, LEFT, DOWN, FIRE, FIRE, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith("\"Придет волк."));

        // hand: Очки, Использовать с, Вверх, Часы
        press(RIGHT, RIGHT, FIRE, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE);
        assertTrue(text().startsWith("Ты использовал оправу очков"));
        assertFalse(has("Очки"));

        // eye: Вверх, Часы, Установить время на 1:00
        press(LEFT, LEFT, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE);
        assertTrue(text().startsWith("Похоже, что перевод часов"));

        // Влево, Кочерга, Взять
        press(RIGHT, LEFT, FIRE, DOWN, DOWN, FIRE, DOWN, FIRE);
        assertTrue(has("Кочерга"));

        press(RIGHT);
        openBedroomDoor();
        assertTrue(screen() instanceof HallCanvas);
    }

    @Test
    public void maidVaseAndMonster() throws Exception {
        newGame();
        midlet.clockSet = true;
        midlet.pokerTaken = true;
        midlet.inventory.removeItem("Очки");
        midlet.inventory.addFirst("Кочерга");
        midlet.openDoor(); // back from the hall
        settle();

        // Вверх, Горничная, Смотреть
        press(LEFT, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith("Старая горничная!"));

        press(RIGHT);
        usePicture();
        assertTrue(text().startsWith("Может быть позже."));
        // Влево, Ваза, Использовать
        press(RIGHT, LEFT, FIRE, DOWN, FIRE, DOWN, DOWN, FIRE);
        assertTrue(text().startsWith("Я подвинул вазу"));
        press(RIGHT);
        usePicture();
        assertTrue(screen() instanceof DungeonCanvas);

        midlet.inventory.addFirst("Том прощения"); // Том прощения, Кочерга, Носовой платок
        midlet.openDoor();
        settle();
        assertTrue(text().startsWith("Горничная превратилась в монстра!"));
        openBedroomDoor();
        assertTrue(text().startsWith("Не могу идти, мне надо убить монстра."));

        // hand: Том прощения, Использовать с, Влево, Горничная
        press(RIGHT, RIGHT, FIRE, DOWN, FIRE, DOWN, FIRE, FIRE);
        assertTrue(text().startsWith("Монстр исчезает"));
        // the next FIRE picks an item again, nothing else
        press(FIRE);
        assertTrue(text().startsWith("Монстр исчезает"));

        // eye: Влево, Череп демона, Взять
        press(LEFT, LEFT, FIRE, FIRE, DOWN, FIRE);
        assertTrue(has("Череп демона"));
        press(RIGHT);
        openBedroomDoor();
        assertTrue(screen() instanceof HallCanvas);
    }

    @Test
    public void clockBackWhileMonsterAlive() throws Exception {
        newGame();
        midlet.wolfTalked = true;
        midlet.clockOpened = true;
        midlet.openSecretPassage();
        settle();
        press(LEFT, DOWN, FIRE, FIRE, FIRE); // Вправо, Дверь в Комнаты сна, Открыть дверь
        assertTrue(text().startsWith("Горничная превратилась в монстра!"));

        // Вверх, Часы (with Установить время на 1:00), Назад; then Окно, Смотреть
        press(LEFT, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith("Очень большое окно."));
    }

    @Test
    public void feedingChambers() throws Exception {
        newGame();
        midlet.openSecretPassage();
        settle();
        assertTrue(text().startsWith("Страх заставляет"));

        // Влево, Комод, Смотреть, На комоде, Свеча, Взять свечу
        press(LEFT, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE);
        assertTrue(has("Свеча"));
        // Назад, В комоде, Половина медальона, Взять половину медальона
        press(DOWN, FIRE, DOWN, FIRE, FIRE, FIRE);
        assertTrue(has("2-я половина медальона"));

        // Вправо, Череп, Смотреть, Масло, Взять
        press(RIGHT, LEFT, DOWN, FIRE, DOWN, DOWN, FIRE, FIRE, FIRE, DOWN, FIRE);
        assertTrue(has("Масло"));

        // Вверх, Железная прислуга, Использовать, Том прощения, Взять
        press(RIGHT, LEFT, DOWN, DOWN, FIRE, FIRE, DOWN, DOWN, FIRE, FIRE, DOWN, FIRE);
        assertTrue(has("Том прощения"));

        // Вправо, Дверь в Комнаты сна, Открыть дверь
        press(RIGHT, LEFT, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof RoomCanvas);
    }
}
