/*
 * Tests the main and in-game menus by reading the text each screen paints and by pressing keys,
 * checking rows, cursor, timings and the state a choice leaves behind. A recording Graphics
 * collects drawn strings in order, and choose steps the cursor with DOWN until the menu's cursor
 * field matches the wanted row's index. Methods run in name order, so save state left by job1Start
 * is seen by job6 and job7, and zJob4Exit runs last. restart exits the running instance, has the
 * emulator load the class again and rebinds the shared midlet field.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * The main menu, help, credits, new game, in-game menu, save/load and exit, driven by keys. The
 * exit test ends the MIDlet and has the emulator start it again (as the phone's launcher does), so
 * the shared midlet is running again for whatever class comes next.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameHarness {

    /**
     * The full in-game menu in drawn order; job6 drops Загрузить игру when no save exists, and
     * job7 expects all seven rows after saving.
     */
    static final List<String> IN_GAME = Arrays.asList("Продолжить", "Новая игра", "Загрузить игру",
            "Сохранить игру", "Помощь", "Авторы", "Выход");

    /** The strings the current screen draws: the menu rows in order, the notice, the credits. */
    static List<String> shown() throws Exception {
        final List<String> out = new ArrayList<String>();
        // Only drawString and drawChars record anything, and images, fonts, colours and fills are
        // ignored, so the list holds just text.
        Graphics g = new Graphics() {
            public void drawString(String s, int x, int y, int a) { out.add(s); }
            public void drawChars(char[] c, int o, int n, int x, int y, int a) { out.add(new String(c, o, n)); }
            public void drawImage(Image i, int x, int y, int a) { }
            public void setFont(Font f) { }
            public void setColor(int r, int gr, int b) { }
            public void setColor(int c) { }
            public void fillRect(int x, int y, int w, int h) { }
        };
        // paint is called directly by reflection; a splash that draws no text gives an empty list,
        // which is how job1Start tells the splash from the menu.
        screen().getClass().getMethod("paint", Graphics.class).invoke(screen(), g);
        return out;
    }

    static int cursor() throws Exception {
        // The private avancord field of mainMenu is taken as the cursor's row, an index into the
        // rows from shown().
        return ((Integer) field(midlet.mainMenu, "avancord")).intValue();
    }

    /** Moves the menu cursor down to the row and presses FIRE. */
    static void choose(String row) throws Exception {
        List<String> rows = shown();
        assertTrue(row + " not in " + rows, rows.contains(row));
        // Bounded by the row count, so if DOWN stops moving the cursor the loop ends and the
        // assertEquals below names the row reached; from cursor 0, Помощь at index 4 in the
        // in-game menu takes four DOWNs.
        for (int i = 0; i < rows.size() && cursor() != rows.indexOf(row); i++) {
            press(DOWN);
        }
        assertEquals(row, rows.get(cursor()));
        midlet.mainMenu.keyPressed(FIRE); // not press(): after Выход there is no display to settle
        // After Выход the MIDlet is gone, so settle is skipped.
        if (alive()) {
            settle();
        }
    }

    static boolean alive() {
        // A destroyed MIDlet has no context in the bridge, so null means it has exited.
        return MIDletBridge.getMIDletContext(midlet) != null;
    }

    static void deleteSave() {
        try {
            // The store the game saves to; when none exists the thrown exception is swallowed, so
            // the call is harmless before any save.
            RecordStore.deleteRecordStore("gameMIDletSaveGame000");
        } catch (Exception noStore) {
        }
    }

    /** The emulator starts the MIDlet class again, as its launcher does; the splash is up. */
    static void restart() throws Exception {
        if (alive()) {
            midlet.exitGame();
        }
        // Kept so the wait below can tell the fresh instance from the one it replaces.
        Object old = midlet;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // Polls up to 100 times 50 ms, about 5 s, until a different gameMIDlet is current.
        for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == old
                || !(MIDletBridge.getCurrentMIDlet() instanceof gameMIDlet)); i++) {
            Thread.sleep(50);
        }
        midlet = (gameMIDlet) MIDletBridge.getCurrentMIDlet();
        // Waits about 5 s more for a screen; unlike startGame it leaves the splash up for the
        // caller.
        for (int i = 0; i < 100 && screen() == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void job1Start() throws Exception {
        deleteSave();
        restart();
        assertSame(midlet.mainMenu, screen());
        assertEquals("splash only", 0, shown().size());
        long t0 = System.currentTimeMillis();
        // Polls every 100 ms for up to 8 s until menu rows appear; the next assert needs over 3 s,
        // a margin under the 4 s splash.
        while (shown().isEmpty() && System.currentTimeMillis() - t0 < 8000) {
            Thread.sleep(100);
        }
        assertTrue("splash held 4 s", System.currentTimeMillis() - t0 > 3000);
        assertEquals(Arrays.asList("Новая игра", "Помощь", "Авторы", "Выход"), shown());

        newGame();
        // With a save present the restarted menu gains Загрузить игру at index 1.
        midlet.saveGame();
        restart();
        press(DOWN); // a key ends the splash at once and moves nothing
        assertEquals(Arrays.asList("Новая игра", "Загрузить игру", "Помощь", "Авторы", "Выход"), shown());
        // Cursor still 0 shows the DOWN that ended the splash moved nothing.
        assertEquals(0, cursor());
    }

    @Test
    public void job2Help() throws Exception {
        newGame();
        press(SOFT);
        choose("Помощь");
        assertTrue(screen() instanceof StoryCanvas2);
        assertTrue(shown().contains("1 / 4"));
        // LEFT on page 1 stays there and RIGHT stops at page 4, so pages clamp at both ends: 1,
        // then 3 after two RIGHTs, then 4 after two more.
        press(LEFT);
        assertTrue(shown().contains("1 / 4"));
        repeat(RIGHT, 2);
        assertTrue(shown().contains("3 / 4"));
        repeat(RIGHT, 2);
        assertTrue(shown().contains("4 / 4"));
        press(LEFT);
        assertTrue(shown().contains("3 / 4"));
        press(FIRE);
        assertSame(midlet.mainMenu, screen());
        assertTrue(shown().contains("Продолжить"));
    }

    @Test
    public void job3Credits() throws Exception {
        newGame();
        press(SOFT);
        choose("Авторы");
        assertTrue(shown().contains("SAMPLE STUDIO"));
        assertFalse(shown().contains("Выход"));
        // SOFT leaves the credits and brings back the menu rows.
        press(SOFT);
        assertFalse(shown().contains("SAMPLE STUDIO"));
        assertTrue(shown().contains("Выход"));
    }

    @Test
    public void job5NewGame() throws Exception {
        newGame();
        midlet.inventory.addFirst("Кочерга");
        // Set so the new game can be seen to reset it to false.
        midlet.pokerTaken = true;
        press(SOFT);
        choose("Новая игра");
        assertTrue(shown().toString().contains("Йельский"));
        press(FIRE);
        assertTrue(shown().toString().contains("Дерек"));
        press(FIRE);
        assertTrue(screen() instanceof RoomCanvas);
        assertTrue(text().startsWith("Ты находишь себя посередине комнаты"));
        assertEquals(Arrays.asList("Очки", "Носовой платок"), Arrays.asList(midlet.inventory.getItems()));
        assertFalse(midlet.pokerTaken);
    }

    @Test
    public void job6InGameMenu() throws Exception {
        newGame();
        midlet.inventory.addFirst("Кочерга");
        Object room = screen();
        InventoryList inventory = midlet.inventory;
        press(SOFT);
        List<String> rows = new ArrayList<String>(IN_GAME);
        // Earlier tests may have saved, so the expected rows follow the game's own flag.
        if (midlet.noSavedGame) {
            rows.remove("Загрузить игру");
        }
        assertEquals(rows, shown());
        choose("Продолжить");
        assertSame(room, screen());
        press(SOFT);
        choose("Помощь");
        press(FIRE);
        choose("Продолжить");
        assertSame(room, screen());
        assertSame(inventory, midlet.inventory);
        assertTrue(has("Кочерга"));
    }

    @Test
    public void job7SaveAndLoad() throws Exception {
        deleteSave();
        // Forced to match the deleted store, since the in-memory flag is not reread here.
        midlet.noSavedGame = true; // as on a phone with no save yet
        newGame();
        midlet.pokerTaken = true;
        midlet.inventory.addFirst("Кочерга");
        midlet.showHall();
        settle();
        press(SOFT);
        assertFalse(shown().contains("Загрузить игру"));
        choose("Сохранить игру");
        assertFalse(midlet.noSavedGame);
        assertTrue(shown().contains("Игра сохранена"));
        long t0 = System.currentTimeMillis();
        // Polls every 100 ms up to 6 s; the notice must last between 2 and 5 s around its 3 s
        // hold.
        while (shown().contains("Игра сохранена") && System.currentTimeMillis() - t0 < 6000) {
            Thread.sleep(100);
        }
        long held = System.currentTimeMillis() - t0;
        assertTrue("notice for 3 s, was " + held, held > 2000 && held < 5000);
        assertEquals(IN_GAME, shown());

        choose("Новая игра");
        press(FIRE, FIRE);
        assertFalse(has("Кочерга"));
        press(SOFT);
        choose("Загрузить игру");
        assertTrue(screen() instanceof HallCanvas);
        assertTrue(midlet.pokerTaken);
        assertEquals(Arrays.asList("Кочерга", "Очки", "Носовой платок"), Arrays.asList(midlet.inventory.getItems()));
        // assertSame requires the loaded name to be the very String constant, as the message says
        // names are compared with ==.
        assertSame("== compares names", "Кочерга", midlet.inventory.getItems()[0]);

        restart();
        // FIRE ends the splash of the restarted instance, so loading goes through the main menu.
        press(FIRE);
        choose("Загрузить игру");
        assertTrue(screen() instanceof HallCanvas);
        assertTrue(midlet.pokerTaken);
        assertSame("Кочерга", midlet.inventory.getItems()[0]);
        press(SOFT);
        assertEquals("in-game menu after load", "Продолжить", shown().get(0));
    }

    /** Job 4, named to run last in this class. */
    @Test
    public void zJob4Exit() throws Exception {
        newGame();
        press(SOFT);
        // Kept to check that restart gives a new instance.
        gameMIDlet game = midlet;
        choose("Выход");
        assertFalse("MIDlet destroyed", alive());
        assertFalse("launcher shown", MIDletBridge.getCurrentMIDlet() instanceof gameMIDlet);
        restart(); // the next test class finds the game running again
        press(FIRE);
        assertNotSame(game, midlet);
    }
}
