import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 13 (east wing) and 14 (ledge). */
public class EastWingTest extends GameHarness {

    static final String TIED = "Здорово! Я привязал веревочную лестницу к железному пруту. Теперь я могу "
            + "увидеть, что находится за окном. #";

    // east wing eye menu, as DOWN presses: Влево 0 (Доспехи 0, door to the library 1), Вправо 1
    // (Дверь в холл 2), Вверх 2 (Окно 0, Железный прут 1); item actions: Использовать 2; doors:
    // Открыть дверь 0
    @Test
    public void eastWing() throws Exception {
        newGame();
        midlet.inventory.addFirst("Веревочная лестница");
        midlet.enterEastWing();
        settle();
        look(2, 0, 2); // Вверх, Окно, Использовать
        assertEquals("Не могу достать. Слишком высоко. #", text());
        use("Веревочная лестница", 3, 1); // Вверх, Железный прут
        assertEquals(TIED, text());
        assertFalse(has("Веревочная лестница"));
        press(FIRE); // the next item is read as an item again, not as a target
        assertEquals(TIED, text());
        look(0, 1, 0); // Влево, Дверь, Открыть дверь
        assertEquals("Заперто. #", text());
        look(1, 2, 0); // Вправо, Дверь в холл, Открыть дверь
        assertTrue(screen() instanceof HallCanvas);
        midlet.libraryUnlocked = true;
        midlet.enterEastWing();
        settle();
        look(0, 1, 0); // Влево, Дверь в библиотеку, Открыть дверь
        assertTrue(screen() instanceof LibraryCanvas);
        midlet.enterEastWing();
        settle();
        look(2, 0, 2); // Вверх, Окно, Использовать
        assertTrue(screen() instanceof GameCanvas);
    }

    // ledge eye menu: Вверх 2 (Окно 1), Вниз 3 (Окно в восточное крыло 0); Использовать 2; hand
    // targets Вверх 3 (Окно 0, then Гвозди 1)
    @Test
    public void ledge() throws Exception {
        newGame();
        midlet.inventory.addFirst("Плоскогубцы");
        midlet.climbThroughWindow();
        settle();
        look(2, 1, 2);
        assertEquals("Заблокировано. #", text());
        use("Плоскогубцы", 3, 0, 1);
        assertEquals("Я использовал плоскогубцы, чтобы вытащить гвозди. Теперь окно свободно. #", text());
        assertFalse(has("Плоскогубцы"));
        look(2, 1, 2);
        assertTrue(screen() instanceof LibraryCanvas);
        midlet.climbThroughWindow();
        settle();
        look(3, 0, 2);
        assertTrue(screen() instanceof DialogCanvas);
    }
}
