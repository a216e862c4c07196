import static org.junit.Assert.*;

import org.junit.Test;

/** Job 18: the west wing, dark without the lit torch, its items and doors with it. */
public class WestWingTest extends GameHarness {

    /** The west wing entered with a lit torch (the torch leaves the inventory on the first key). */
    static void litWestWing() throws Exception {
        newGame();
        midlet.inventory.addFirst("Самодельный факел");
        midlet.torchLit = true;
        midlet.enterWestWing();
        settle();
    }

    @Test
    public void westWingDarkWithoutLitTorch() throws Exception {
        newGame();
        midlet.inventory.addFirst("Самодельный факел"); // made, not lit
        midlet.enterWestWing();
        settle();
        press(LEFT, RIGHT, DOWN);
        assertTrue(screen() instanceof GameCanvas2);
        press(FIRE);
        assertTrue(screen() instanceof HallCanvas);
    }

    @Test
    public void westWingKnifeAndMedallionHalf() throws Exception {
        litWestWing();
        // Влево -> Выставленное оружие -> Смотреть -> Нож -> Взять
        press(LEFT, FIRE, DOWN, FIRE, FIRE, FIRE, DOWN, FIRE);
        assertTrue(has("Нож"));
        press(RIGHT, LEFT);
        // Вправо -> Стеклянный кабинет -> Смотреть -> Половина медальона -> Взять
        press(DOWN, FIRE, FIRE, FIRE, FIRE, DOWN, FIRE);
        assertTrue(has("1-я половина медальона"));
    }

    @Test
    public void westWingStairsBlockedWhileGrilleDown() throws Exception {
        litWestWing();
        midlet.westWingBlocked = true;
        // Вверх -> Ступени -> Подняться по ступеням
        press(LEFT, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith("Заблокировано!"));
        midlet.westWingBlocked = false;
        press(FIRE);
        assertTrue(screen() instanceof TowerCanvas);
    }

    @Test
    public void westWingMirrorRoomDoorNeedsGardenerTalk() throws Exception {
        litWestWing();
        // Влево -> Дверь -> Открыть дверь
        press(LEFT, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith("Заперто!"));
        assertTrue(screen() instanceof GameCanvas2);
        midlet.gardenerTalked = true;
        midlet.enterWestWing();
        settle();
        press(LEFT, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof MirrorCanvas);
    }

    @Test
    public void westWingDoorToHall() throws Exception {
        litWestWing();
        // Вниз -> Дверь в холл -> Открыть дверь
        press(LEFT, DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof HallCanvas);
    }
}
