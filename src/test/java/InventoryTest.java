import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: the hand menu (look, use with, combine), played in the bedroom and the feeding chambers. */
public class InventoryTest extends GameHarness {

    @Test
    public void inventory() throws Exception {
        newGame();
        midlet.inventory.addFirst("Веревка");
        midlet.inventory.addFirst("Кочерга"); // Кочерга, Веревка, Очки, Носовой платок

        // Кочерга, Смотреть
        press(RIGHT, FIRE, FIRE);
        assertTrue(text().startsWith("Этим можно раздробить"));
        // Использовать с, Вверх, Окно
        press(DOWN, FIRE, DOWN, DOWN, DOWN, FIRE, FIRE);
        assertTrue(text().startsWith(midlet.defaultMessage()));

        // back to the item list: Кочерга, Использовать с, Инвентарь, Веревка
        press(LEFT, RIGHT, FIRE, DOWN, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith("Шикарно!"));
        assertTrue(has("Веревочная лестница"));
        assertFalse(has("Веревка") || has("Кочерга"));
        assertTrue(midlet.ropeLadderMade);

        // a pair that doesn't combine: Веревочная лестница with Очки
        press(FIRE, DOWN, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith(midlet.defaultMessage()));
        assertEquals(3, midlet.inventory.getCount());
    }

    @Test
    public void torch() throws Exception {
        newGame();
        midlet.inventory.addFirst("Спички");
        midlet.inventory.addFirst("Бутылка виски"); // Бутылка виски, Спички, Очки, Носовой платок

        // Носовой платок, Использовать с, Инвентарь, Бутылка виски
        press(RIGHT, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, FIRE, FIRE);
        assertTrue(has("Самодельный факел"));
        assertFalse(has("Носовой платок") || has("Бутылка виски"));
        assertTrue(midlet.torchMade);
        assertFalse(midlet.torchLit);

        // Самодельный факел, Смотреть; Использовать с, Инвентарь, Спички
        press(FIRE, FIRE);
        assertTrue(text().startsWith("Незажженная штука."));
        press(DOWN, FIRE, FIRE, FIRE);
        assertTrue(text().startsWith("Я поджег"));
        assertTrue(midlet.torchLit);
        assertTrue(has("Самодельный факел"));
        assertFalse(has("Спички"));
    }

    @Test
    public void medallion() throws Exception {
        newGame();
        midlet.inventory.addFirst("2-я половина медальона");
        midlet.inventory.addFirst("1-я половина медальона");
        midlet.openSecretPassage();
        settle();

        // 1-я половина медальона, Использовать с, Инвентарь, 2-я половина медальона
        press(RIGHT, FIRE, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof DungeonCanvas);
        assertTrue(text().startsWith("Я сложил вместе две части"));
        assertTrue(has("Медальон"));
        assertFalse(has("1-я половина медальона") || has("2-я половина медальона"));
        assertTrue(midlet.medallionAssembled);
    }

    @Test
    public void listRemovesOneCopyAndStepsEveryCandleEntryDown() throws Exception {
        InventoryList list = new InventoryList(new String[]{"Нож", "Очки", "Нож"});
        list.removeItem("Нож");
        assertEquals(2, list.getCount());
        assertArrayEquals(new String[]{"Очки", "Нож"}, list.getItems());

        list = new InventoryList(new String[]{"Очки"});
        for (int i = 0; i < 5; i++) {
            list.upgradeCandles();
        }
        list.downgradeCandles();
        assertArrayEquals(new String[]{"4 свечи", "Очки"}, list.getItems());
    }
}
