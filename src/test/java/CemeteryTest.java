import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 23 (cemetery) and 24 (spell). */
public class CemeteryTest extends GameHarness {

    /** Hand menu from the item list: the item `downs` rows below the top, used on the stone block. */
    static void useOnStone(int downs) throws Exception {
        repeat(DOWN, downs);
        press(FIRE, DOWN, FIRE, DOWN, FIRE, FIRE); // Использовать с, Влево, Каменный блок
    }

    /** Eye menu from the text: Влево, Дверь в часовню, Открыть дверь. */
    static void openChapelDoor() throws Exception {
        press(LEFT, FIRE, DOWN, FIRE, FIRE);
    }

    static int knives() {
        int n = 0;
        String[] items = midlet.inventory.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals("Нож")) {
                n++;
            }
        }
        return n;
    }

    /** Types a word with multi-tap: each letter is a digit key pressed `taps` times. */
    static void type(String keysAndTaps) throws Exception {
        for (int i = 0; i < keysAndTaps.length(); i += 2) {
            repeat(keysAndTaps.charAt(i), keysAndTaps.charAt(i + 1) - '0');
        }
    }

    @Test
    public void cemetery() throws Exception {
        newGame();
        midlet.inventory.addFirst("Черные листья");
        midlet.inventory.addFirst("Череп демона");
        midlet.inventory.addFirst("Нож");
        midlet.enterCemetery();
        settle();
        assertTrue(text().startsWith("Бледная луна"));

        // the door to the hall: Вправо, Дверь в холл, Открыть дверь
        press(LEFT, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof HallCanvas);
        assertTrue(midlet.cameFromCemetery);
        midlet.enterCemetery();
        settle();
        assertFalse(text().startsWith("Бледная луна"));

        // the knife before the bowl is filled
        press(RIGHT);
        useOnStone(0);
        assertTrue(screen() instanceof CemeteryScreen);
        assertEquals("Не могу это сейчас использовать. #", text());
        press(LEFT, RIGHT);

        useOnStone(1); // Череп демона
        assertTrue(text().startsWith("Я положил череп демона"));
        assertFalse(has("Череп демона"));
        useOnStone(1); // Черные листья
        assertTrue(text().startsWith("Я положил черные листья"));
        assertFalse(has("Черные листья"));
        useOnStone(0); // Нож
        assertTrue(screen() instanceof SpellCanvas);
        assertFalse(has("Нож"));
    }

    @Test
    public void spell() throws Exception {
        newGame();
        midlet.inventory.addFirst("Нож");
        midlet.blackLeavesPlaced = true;
        midlet.demonSkullPlaced = true;
        midlet.enterCemetery();
        settle();

        // a wrong word: back in the cemetery, knife held, chapel door still shut
        press(RIGHT);
        useOnStone(0);
        assertTrue(screen() instanceof SpellCanvas);
        type("2141");
        press(FIRE);
        assertTrue(screen() instanceof CemeteryScreen);
        assertEquals("Ничего не происходит. #", text());
        assertFalse(midlet.chapelDoorOpen);
        assertEquals(1, knives());
        openChapelDoor();
        assertTrue(text().startsWith("Я даже не могу подобраться"));

        // again, with "елогратах"
        press(RIGHT, RIGHT); // eye menu -> text -> hand menu
        useOnStone(0);
        assertTrue(screen() instanceof SpellCanvas);
        type("324453246121632172");
        press(FIRE);
        assertTrue(screen() instanceof CemeteryScreen);
        assertTrue(midlet.chapelDoorOpen);
        assertTrue(text().startsWith("Дверь часовни открывается"));
        assertEquals(1, knives());
        openChapelDoor();
        assertTrue(screen() instanceof ChapelCanvas);
    }
}
