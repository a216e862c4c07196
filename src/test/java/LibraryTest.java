import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 15 (library), 16 (east tower), 17 (garden), and the first-visit texts of these scenes. */
public class LibraryTest extends GameHarness {

    static void library() throws Exception {
        newGame();
        midlet.goToLibrary();
        settle();
    }

    @Test
    public void libraryPapyrusAndWax() throws Exception {
        library();
        // Вверх -> Стол -> Папирус -> Взять
        press(LEFT, DOWN, DOWN, FIRE, FIRE, FIRE, DOWN, FIRE);
        assertTrue(has("Папирус"));
        eye();
        // Вверх -> Стол (now only the candlestick) -> Подсвечник -> Смотреть -> Воск -> Взять воск
        press(DOWN, DOWN, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE);
        assertTrue(has("Воск"));
        assertTrue(screen() instanceof LibraryCanvas);
    }

    @Test
    public void libraryBookOpensNicheToEastTower() throws Exception {
        library();
        // Вправо -> first label -> its first action: before the book only the window is there
        press(LEFT, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof LibraryCanvas);
        eye();
        // Вверх -> Стол list -> Полка -> the second Книга -> Взять
        press(DOWN, DOWN, FIRE, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);
        assertTrue(text().startsWith("Когда я пытаюсь взять это"));
        eye();
        // the same keys now: Вправо -> Ниша -> Войти
        press(DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof StoryCanvas);
    }

    @Test
    public void libraryBoltOpensEastWingDoor() throws Exception {
        library();
        // Влево -> Дверь в восточное крыло -> Открыть дверь
        press(LEFT, FIRE, FIRE, DOWN, FIRE);
        assertTrue(text().startsWith("Заперто."));
        // Смотреть -> Потянуть засов
        press(UP, FIRE, FIRE);
        assertTrue(midlet.libraryUnlocked);
        press(DOWN, FIRE);
        assertTrue(screen() instanceof DialogCanvas);
    }

    @Test
    public void libraryKnifeAsHandleOpensGarden() throws Exception {
        newGame();
        midlet.inventory.addFirst("Нож");
        midlet.goToLibrary();
        settle();
        // Вверх -> Заброшенный сад -> Открыть дверь
        press(LEFT, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);
        assertTrue(text().startsWith("Заблокирована."));
        // hand: Очки (2nd item), Использовать с, Вверх, Заброшенный сад, Дыра: not a handle
        press(RIGHT, RIGHT, DOWN, FIRE, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, FIRE);
        assertTrue(text().startsWith("Ничего не происходит."));
        assertFalse(midlet.gardenDoorHandle);
        // by the eye menu (it clears the scene's menus) to the hand again: Нож (1st item), the same way
        press(LEFT, LEFT, RIGHT, RIGHT, FIRE, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, FIRE);
        assertTrue(text().startsWith("Я сумел использовать нож"));
        press(LEFT, LEFT, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);
        assertTrue(screen() instanceof GardenCanvas);
    }

    @Test
    public void eastTowerItemsAndStairs() throws Exception {
        newGame();
        midlet.enterNiche();
        settle();
        // Влево -> Неприкрепленный кирпич -> Использовать -> Ржавый ключ -> Взять ключ
        press(LEFT, FIRE, DOWN, FIRE, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(has("Ржавый ключ"));
        eye();
        // Вправо -> Останки -> Смотреть -> Свеча -> Взять свечу
        press(DOWN, FIRE, DOWN, DOWN, FIRE, FIRE, FIRE, FIRE);
        assertTrue(has("Свеча"));
        eye();
        // Вверх -> Деревянный ящик -> Смотреть -> Сломанная цепочка -> Взять звено цепочки
        press(DOWN, DOWN, FIRE, DOWN, FIRE, FIRE, FIRE, FIRE);
        assertTrue(has("Сломанная цепочка"));
        eye();
        // Вниз -> Ступени в библиотеку -> Идти в библиотеку
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof LibraryCanvas);
    }

    @Test
    public void gardenGardenerSpeechAndLibraryDoor() throws Exception {
        newGame();
        midlet.openGarden();
        settle();
        // Вправо -> Садовник -> Поговорить с садовником
        press(LEFT, DOWN, FIRE, FIRE, FIRE);
        assertTrue(text().contains("Зеркальной Комнате"));
        assertTrue(midlet.gardenerTalked);
        eye();
        // Вниз -> Дверь в библиотеку -> Открыть дверь
        press(DOWN, DOWN, DOWN, FIRE, FIRE, FIRE);
        assertTrue(screen() instanceof LibraryCanvas);
    }

    /** Library, east tower, garden and west wing: the long text on the first visit only. */
    @Test
    public void firstVisitTextsShowOnce() throws Exception {
        newGame();
        midlet.torchLit = true;
        String[] intros = {"Библиотека.", "призрачной женщины", "Забытая красота сада", "западное крыло"};
        for (int visit = 0; visit < 2; visit++) {
            for (int i = 0; i < intros.length; i++) {
                switch (i) {
                    case 0: midlet.goToLibrary(); break;
                    case 1: midlet.enterNiche(); break;
                    case 2: midlet.openGarden(); break;
                    default: midlet.enterWestWing(); break;
                }
                settle();
                assertEquals(intros[i] + ", visit " + (visit + 1), visit == 0, text().contains(intros[i]));
            }
        }
    }
}
