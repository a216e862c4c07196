import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** Jobs 25 (chapel), 26 (underground) and 27 (ending). */
public class ChapelTest extends GameHarness {

    /** Waits up to 8 s for a screen of the given class. */
    static Displayable await(Class<?> type) throws Exception {
        assertTrue(screen() + "", waitFor(type, 8000));
        return screen();
    }

    /** The screen stays the same one (no timer fires a second time). */
    static void staysOn(Displayable d) throws Exception {
        Thread.sleep(3500);
        settle();
        assertSame(d, screen());
    }

    /** From the item list: the top item, Использовать с, then `dirs` rows below Инвентарь. */
    static void useTopItem(int dirs) throws Exception {
        press(FIRE, DOWN, FIRE);
        repeat(DOWN, dirs);
        press(FIRE);
    }

    static String boxText(String box) throws Exception {
        return (String) field(field(screen(), box), "text");
    }

    @Test
    public void chapel() throws Exception {
        newGame();
        midlet.inventory.addFirst("Воск");
        midlet.inventory.addFirst("4 свечи");
        midlet.showChapel();
        settle();
        assertTrue(text().startsWith("По комнате"));

        press(RIGHT);
        useTopItem(1); // Влево: torches 1-2
        press(FIRE); // torch 1
        assertEquals("Факел зажжен. #", text());
        assertTrue(midlet.torch1Lit);
        assertTrue(has("3 свечи"));
        useTopItem(1);
        press(FIRE); // torch 1 again: already lit
        assertTrue(text().startsWith("Ничего не происходит."));
        assertTrue(has("3 свечи"));
        press(DOWN, FIRE); // torch 2
        assertTrue(has("2 свечи"));
        useTopItem(2); // Вправо: torches 3-4
        press(FIRE); // torch 3
        useTopItem(2);
        press(DOWN, FIRE); // torch 4, the last candle
        assertEquals("Воск", midlet.inventory.getItems()[0]);
        useTopItem(3); // Вверх: torch 5
        press(FIRE);
        assertTrue(midlet.torch2Lit && midlet.torch3Lit && midlet.torch4Lit && midlet.torch5Lit);
        assertArrayEquals(new String[]{"Очки", "Носовой платок"}, midlet.inventory.getItems());

        press(LEFT); // the next key starts the 3 s wait
        Thread.sleep(1000);
        press(RIGHT); // a later key must not start a second wait
        assertTrue(screen() instanceof ChapelCanvas);
        staysOn(await(GameCanvasScreen.class));
    }

    @Test
    public void underground() throws Exception {
        newGame();
        midlet.inventory.addFirst("Том прощения");
        midlet.finishChapel();
        settle();
        assertEquals("Под землей. #", boxText("messageBox"));

        press(RIGHT, DOWN); // Очки on Дракула does nothing
        useTopItem(1);
        assertEquals("Ничего не происходит. #", boxText("messageBox"));

        String[] words = {"В Имя Отца... #", "и Сына... #", "и Святого Духа! #"};
        press(LEFT, RIGHT);
        for (int i = 0; i < 3; i++) {
            if (i == 2) { // two blessings are not enough
                Thread.sleep(2500);
                assertTrue(screen() instanceof GameCanvasScreen);
            }
            useTopItem(1); // Том прощения, Использовать с, Дракула
            assertEquals(words[i], boxText("messageBox"));
        }
        Thread.sleep(1000);
        press(LEFT);
        assertTrue(screen() instanceof GameCanvasScreen);
        staysOn(await(EndingCanvas.class));
    }

    @Test
    public void ending() throws Exception {
        newGame();
        midlet.showNextScreen();
        settle();
        assertTrue(boxText("dialogue").startsWith("\"Дракула теперь прощен."));
        press(DOWN, DOWN);
        assertEquals(2, field(field(screen(), "dialogue"), "scrollIndex"));
        press(FIRE);
        assertTrue(screen() instanceof MainMenuCanvas);
        assertEquals(false, field(midlet.mainMenu, "mnu"));
    }
}
