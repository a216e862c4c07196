import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 11 (hall) and 12 (kitchen), and the hall's locked doors. */
public class HallTest extends GameHarness {

    // hall eye menu, as DOWN presses from the top label: directions Влево 0 (door to the cemetery 0,
    // knight's picture 1), Вправо 1 (kitchen door 0), Вверх 2 (west door 0, Комнаты сна 1, east
    // door 2), Вниз 3 (main entrance 0); then Открыть дверь 0
    static final int[] CEMETERY = {0, 0, 0}, KITCHEN = {1, 0, 0}, WEST = {2, 0, 0},
            BEDROOM = {2, 1, 0}, EAST = {2, 2, 0}, ENTRANCE = {3, 0, 0};

    static void toHall() throws Exception {
        midlet.showHall();
        settle();
    }

    @Test
    public void hall() throws Exception {
        newGame();
        toHall();
        look(0, 1, 2, 0, 0); // Влево, Картина, Использовать, Тайник, Взять ключ
        assertTrue(has("Железный ключ"));
        use("Железный ключ", 3, 2); // Вверх, Дверь в восточное крыло
        assertEquals("Дверь в восточное крыло теперь открыта. #", text());
        assertFalse(has("Железный ключ"));
        look(EAST);
        assertTrue(screen() instanceof DialogCanvas);
        toHall();
        look(KITCHEN);
        assertTrue(screen() instanceof KitchenCanvas);
        toHall();
        look(BEDROOM);
        assertTrue(screen() instanceof RoomCanvas);
    }

    @Test
    public void kitchen() throws Exception {
        newGame();
        midlet.openKitchenDoor();
        settle();
        look(0, 0, 2, 0, 0); // Влево, Деревянные бочки, Использовать, Спички, Взять спички
        look(1, 0, 0, 0, 1); // Вправо, Стол, Посмотреть на столе, Бутылка виски, Взять
        look(1, 0, 1, 0, 1); // Вправо, Стол, Посмотреть под столом, Веревка, Взять
        look(2, 1, 0, 0, 0); // Вверх, Окно, Смотреть, Плоскогубцы, Взять плоскогубцы
        assertArrayEquals(new String[]{"Плоскогубцы", "Веревка", "Бутылка виски", "Спички", "Очки",
                "Носовой платок"}, midlet.inventory.getItems());
        look(3, 0, 0); // Вниз, Дверь в холл, Открыть дверь
        assertTrue(screen() instanceof HallCanvas);
    }

    @Test
    public void hallDoorsBeforeAndAfterTheirKey() throws Exception {
        newGame();
        midlet.inventory.addFirst("Ржавый ключ");
        midlet.inventory.addFirst("Железный ключ");
        toHall();
        int[][] locked = {EAST, WEST, CEMETERY, ENTRANCE};
        for (int i = 0; i < locked.length; i++) {
            look(locked[i]);
            assertEquals("door " + i, "Заперто! #", text());
        }
        use("Железный ключ", 3, 2);
        use("Ржавый ключ", 3, 0);
        midlet.cameFromCemetery = true;
        look(ENTRANCE);
        assertEquals("Заперто! #", text());
        look(CEMETERY);
        assertTrue(screen() instanceof CemeteryScreen);
        toHall();
        look(EAST);
        assertTrue(screen() instanceof DialogCanvas);
        toHall();
        look(WEST);
        assertTrue(screen() instanceof GameCanvas2);
    }

    @Test
    public void westDoorLitTorchGetsInWhateverTheOrder() throws Exception {
        // without the torch: in once (the dark wing), then refused; lit later: in
        newGame();
        midlet.rustyDoorOpened = true;
        toHall();
        look(WEST);
        assertTrue(screen() instanceof GameCanvas2);
        press(FIRE); // the dark wing sends the player back
        assertTrue(screen() instanceof HallCanvas);
        look(WEST);
        assertEquals("\"Я не пойду туда.\" #", text());
        midlet.torchLit = true;
        look(WEST);
        assertTrue(screen() instanceof GameCanvas2);

        // lit before the first try: in, and again after
        newGame();
        midlet.rustyDoorOpened = true;
        midlet.torchLit = true;
        for (int i = 0; i < 2; i++) {
            toHall();
            look(WEST);
            assertTrue("try " + i, screen() instanceof GameCanvas2);
        }
    }
}
