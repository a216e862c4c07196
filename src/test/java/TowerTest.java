import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 19 (west tower) and 20 (mirror rooms). */
public class TowerTest extends GameHarness {

    @Test
    public void westTower() throws Exception {
        newGame();
        midlet.inventory.addFirst("Сломанная цепочка"); // from the east tower
        midlet.climbStairs();
        settle();
        assertTrue(screen() instanceof TowerCanvas);

        eye();
        press(DOWN, FIRE, FIRE, DOWN, FIRE);          // Вправо, Свеча, Взять
        assertTrue(has("Свеча"));
        eye();
        press(FIRE, FIRE, DOWN, FIRE);                // Влево, Черные листья, Взять
        assertTrue(has("Черные листья"));
        assertTrue(midlet.westWingBlocked);
        assertTrue(text().startsWith("Железная решетка"));

        eye();
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);    // Вниз, Дверь, Открыть дверь
        assertEquals("Заблокировано! #", text());
        eye();
        press(DOWN, FIRE, FIRE, DOWN, DOWN, FIRE);    // Вправо, Толстая веревка, Использовать
        assertEquals("Ничего не происходит. #", text());
        assertTrue(midlet.westWingBlocked);

        // the chain into the mechanism under the metal box: hand, Использовать с, Вверх
        eye();
        press(RIGHT, RIGHT);
        repeat(DOWN, indexOf("Сломанная цепочка"));
        press(FIRE, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, FIRE);
        assertEquals("Устройство теперь выглядит завершенным. #", text());
        assertFalse(has("Сломанная цепочка"));

        eye();
        press(DOWN, FIRE, FIRE, DOWN, DOWN, FIRE);    // the rope now lifts the grille
        assertFalse(midlet.westWingBlocked);
        assertTrue(text().startsWith("Я потянул за веревку"));
        eye();
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof GameCanvas2);
    }

    @Test
    public void mirrorRooms() throws Exception {
        newGame();
        midlet.enterMirrorRoom();
        settle();
        assertTrue(text().startsWith("Зеркальные комнаты"));

        eye();
        press(FIRE, FIRE, FIRE);                      // Влево, Зеркало, Смотреть
        assertTrue(text().contains("Моя старая улочка"));
        eye();
        press(DOWN, FIRE, FIRE, FIRE);                // Вправо: a vision, no tunnel yet
        assertTrue(text().contains("Это и есть мое кафе"));
        assertTrue(screen() instanceof MirrorCanvas);

        eye();
        press(DOWN, DOWN, FIRE, FIRE, FIRE);          // Вверх: the upper mirror breaks them
        assertTrue(midlet.mirrorsBroken);
        eye();
        press(DOWN, FIRE, FIRE);                      // Вправо, Секретный туннель
        assertTrue(screen() instanceof CellarCanvas);

        midlet.enterMirrorRoom();
        settle();
        eye();
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);    // Вниз, Дверь, Открыть дверь
        assertTrue(screen() instanceof GameCanvas2);
    }
}
