import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts gameMIDlet once in MicroEmulator's headless runner and drives its screens with the
 * device's key codes, as a player does.
 */
public abstract class GameHarness {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;

    static gameMIDlet midlet;

    @Before
    public void startGame() throws Exception {
        if (midlet == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "gameMIDlet"});
            for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof gameMIDlet); i++) {
                Thread.sleep(50);
            }
            midlet = (gameMIDlet) MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 100 && screen() == null; i++) {
                Thread.sleep(50);
            }
            press(FIRE); // ends the splash
        }
    }

    static Displayable screen() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Sends each key to the current screen, as the phone does. */
    static void press(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            Displayable d = screen();
            d.getClass().getMethod("keyPressed", int.class).invoke(d, keys[i]);
            settle();
        }
    }

    /** Waits until the display has handled what is queued, a screen change included. */
    static void settle() throws Exception {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            while (!ran[0]) {
                done.wait(2000);
            }
        }
    }

    static void repeat(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Focus back on the text, whichever menu is lit. */
    static void toText() throws Exception {
        if (sceneView().isEyeMenuOpen()) {
            press(RIGHT);
        } else if (sceneView().isHandMenuOpen()) {
            press(LEFT);
        }
    }

    /** Focus back on the text, then a fresh eye menu on its directions (Влево on top). */
    static void eye() throws Exception {
        toText();
        press(LEFT);
    }

    /** The eye menu from its directions: for each step that many DOWNs, then FIRE. */
    static void look(int... downs) throws Exception {
        eye();
        for (int i = 0; i < downs.length; i++) {
            repeat(DOWN, downs[i]);
            press(FIRE);
        }
    }

    /** The hand menu: the item, Использовать с, then for each step that many DOWNs and FIRE. */
    static void use(String item, int... downs) throws Exception {
        toText();
        press(RIGHT);
        repeat(DOWN, indexOf(item));
        press(FIRE, DOWN, FIRE);
        for (int i = 0; i < downs.length; i++) {
            repeat(DOWN, downs[i]);
            press(FIRE);
        }
    }

    static int indexOf(String item) {
        return java.util.Arrays.asList(midlet.inventory.getItems()).indexOf(item);
    }

    /** Waits up to the given time for a screen of the given class. */
    static boolean waitFor(Class<?> c, int millis) throws Exception {
        for (int i = 0; i < millis / 50 && !c.isInstance(screen()); i++) {
            Thread.sleep(50);
        }
        settle();
        return c.isInstance(screen());
    }

    /** A new game from the in-game menu, past the two story pages: the bedroom. */
    static void newGame() throws Exception {
        if (!(screen() instanceof MainMenuCanvas)) {
            midlet.showMainMenu();
        }
        midlet.startNewGame();
        settle();
        press(FIRE, FIRE);
    }

    /** The text the scene shows now (its InventoryScreen's text box). */
    static String text() throws Exception {
        Object box = field(sceneView(), "dialog");
        return (String) field(box, "text");
    }

    /** The InventoryScreen that the current scene draws through. */
    static InventoryScreen sceneView() throws Exception {
        Displayable d = screen();
        if (d instanceof InventoryScreen) {
            return (InventoryScreen) d;
        }
        Field[] fields = d.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == InventoryScreen.class) {
                fields[i].setAccessible(true);
                return (InventoryScreen) fields[i].get(d);
            }
        }
        throw new AssertionError("no InventoryScreen in " + d);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static boolean has(String item) {
        String[] items = midlet.inventory.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                return true;
            }
        }
        return false;
    }
}
