/*
 * Drives the cellar and grave scenes through the test harness. Each test starts a new game, adds
 * items, jumps into a scene through a midlet transition method, then presses keys and checks the
 * text, inventory, flags and screen class. The cellar tests check that solving needs both
 * medallion halves assembled and leads through the story screen to the grave. They also check that
 * without the medallion the scene stays put and the mirror passage still works. The grave tests
 * check that the coffin opens to the cemetery only after the board has been oiled.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 21 (cellar) and 22 (grave). */
public class CellarTest extends GameHarness {

    @Test
    public void cellar() throws Exception {
        newGame();
        midlet.inventory.addFirst("1-я половина медальона");
        // addFirst puts each item at the front, so the 2nd half is now on top with the 1st half
        // below it.
        midlet.inventory.addFirst("2-я половина медальона");
        midlet.enterTunnel();
        settle();
        assertTrue(text().startsWith("Ты осторожно поднимаешься"));

        press(LEFT, DOWN, FIRE, FIRE, DOWN, FIRE);    // Вправо, Свеча, Взять
        assertEquals("Свеча подобрана #", text());
        assertTrue(has("Свеча"));
        press(FIRE, DOWN, FIRE);                      // Влево, Резьба на камне
        assertTrue(midlet.carvingRead);

        press(RIGHT);                                 // to the text
        use("2-я половина медальона");
        press(FIRE, DOWN, FIRE);                      // Инвентарь, 1-я половина
        assertTrue(has("Медальон"));
        assertTrue(screen() instanceof CellarCanvas);

        press(LEFT);                                  // the next key starts the 1 s timer
        // Waits up to 3 s, well past the 1 s timer, for the story screen.
        assertTrue(waitFor(StoryCanvas2.class, 3000));
        // 2 is the story number onCellarSolved passes to StoryCanvas2.
        assertEquals(2, field(screen(), "scene"));
        assertTrue(midlet.cellarSolved);
        press(FIRE);
        assertTrue(screen() instanceof GraveCanvas);
    }

    @Test
    public void cellarNeedsMedallionAndLeadsBack() throws Exception {
        newGame();
        midlet.enterTunnel();
        settle();
        press(LEFT, DOWN, FIRE, FIRE, DOWN, FIRE);    // candle
        press(FIRE, DOWN, FIRE);                      // carving
        press(RIGHT, LEFT);
        // Longer than the 1 s timer, so a timer started without the medallion would already have
        // changed the screen.
        Thread.sleep(1500);
        assertTrue(screen() instanceof CellarCanvas);
        assertFalse(midlet.cellarSolved);
        press(DOWN, DOWN, DOWN, FIRE, FIRE);          // Вниз, Проход в комнаты зеркал
        assertTrue(screen() instanceof MirrorCanvas);
    }

    @Test
    public void grave() throws Exception {
        newGame();
        midlet.inventory.addFirst("Нож");
        midlet.inventory.addFirst("Масло");
        // Goes straight to the grave scene, the same step the post-cellar story leads to.
        midlet.onCurseFinished();
        settle();
        press(FIRE);                                  // ends the waking text
        use("Масло");
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);    // Вверх, Гроб, Отошедшая доска
        // The match is exact, including the double space before the '#'.
        assertEquals("Я смазал маслом доску.  #", text());
        assertFalse(has("Масло"));
        press(LEFT);
        use("Нож");
        // Same key path as the oil, now with the knife, which opens the coffin on the oiled board.
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof CemeteryScreen);
    }

    @Test
    public void knifeWithoutOilDoesNothing() throws Exception {
        newGame();
        midlet.inventory.addFirst("Нож");
        midlet.onCurseFinished();
        settle();
        press(FIRE);
        use("Нож");
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);
        // The knife alone gets the shared defaultMessage reply.
        assertTrue(text().startsWith("Ничего не происходит."));
        assertTrue(screen() instanceof GraveCanvas);
        // The flag stays false, so the coffin can still be opened later.
        assertFalse(midlet.coffinOpened);
    }
}
