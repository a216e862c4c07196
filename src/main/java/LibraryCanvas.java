/*
 * Runs the library room screen of the game on a full-screen canvas. The constructor builds an
 * InventoryScreen for the room picture, paint hands all drawing to it, and keyPressed turns each
 * FIRE into a step through two menu trees: an eye tree for looking at room objects and a hand tree
 * for using inventory items. Each step swaps the label array the dialog shows and sets a local
 * flag that routes the next FIRE. Progress that must outlast the screen (intro, papyrus, wax,
 * bolt, knife handle, garden handle) is read from and written to fields of the midlet. After the
 * handlers run, the key goes to the dialog and the canvas repaints, except on the three paths that
 * return early.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Library room screen. Each FIRE goes to the first matching branch of an else-if chain keyed on
 * boolean flags, one flag per open submenu. Several flags can be true together (inItemMenu stays
 * set alongside doorWedged, doorSelected or gardenDoorSelected), so moving a branch changes which
 * handler wins.
 */
class LibraryCanvas extends FullCanvas {
    // === Поля ===
    private gameMIDlet midlet;
    /**
     * Shared state between both trees: handlers read its cursor indices (getEyeIndex,
     * getHandIndex), write its label lists, and for the hand tree keep their routing flags on it
     * instead of on this canvas.
     */
    private InventoryScreen dialog;

    // === Подменю ===
    private String[] moveOptions = {"Влево", "Вправо", "Вверх", "Вниз"};
    /**
     * Every handler treats index 0 as "Назад", the last entry, and counts toward the front, so a
     * list of n labels is read as labels[n-1-i]; in tableOptions, index 1 is "Полка", 2
     * "Заброшенный сад", 3 "Стол". moveOptions is the root list that the back cases restore. The
     * hand tree reuses these arrays as target lists with its own meaning per index.
     */
    private String[] eastWingOptions = {"Дверь в восточное крыло", "Полка", "Назад"};
    private String[] windowOptions = {"Окно", "Назад"};
    private String[] alcoveOptions = {"Ниша", "Окно", "Назад"};
    private String[] tableOptions = {"Стол", "Заброшенный сад", "Полка", "Назад"};
    private String[] openWindowOptions = {"Открытое окно", "Назад"};
    /**
     * Both books carry the same label and differ only by index: index 1 leads to inLetterRead and
     * the letter fragment, index 2 to inBookDetail and the 1167 text.
     */
    private String[] bookOptions = {"Книга", "Книга", "Назад"};
    private String[] papyrusOptions = {"Папирус", "Подсвечник", "Назад"};
    private String[] candlestickOptions = {"Подсвечник", "Назад"};
    /**
     * Same labels as bookOptions, but reached from the table: index 1 sets bookshelfRead, whose
     * Взять sets knifeAsHandle, and index 2 sets inBookshelfMenu, whose Смотреть shows the castle
     * quote.
     */
    private String[] bookshelfOptions = {"Книга", "Книга", "Назад"};
    private String[] waxOptions = {"Воск", "Назад"};
    private String[] takeWaxOptions = {"Взять воск", "Назад"};
    /**
     * One action list for every non-door object, read as 1 "Использовать", 2 "Взять", 3
     * "Смотреть". Which object it acts on is known only from the object flag left set by the
     * branch that opened it.
     */
    private String[] itemOptions = {"Смотреть", "Взять", "Использовать", "Назад"};
    /**
     * Doors have no "Взять", so only three entries: index 1 opens, index 2 looks. That is why the
     * action branch keeps a separate switch for doors.
     */
    private String[] doorOptions = {"Смотреть", "Открыть дверь", "Назад"};
    private String[] boltOptions = {"Потянуть засов", "Назад"};
    private String[] enterOptions = {"Войти", "Назад"};
    private String[] holeOptions = {"Дыра", "Назад"};

    // === Состояния ===
    private boolean inItemMenu = false;
    /**
     * Two kinds of flag live here. Routing flags (inEastWing, inTableMenu, doorWedged, inWaxMenu,
     * ...) pick the branch for the next FIRE. Object flags (readFragment, canTakeNote,
     * hasNoCandle, inBookDetail, ...) stay set while itemOptions is shown and tell the action menu
     * what to act on and where Назад returns. Each submenu branch clears its own object flags
     * before its switch, so a new pick replaces the old one.
     */
    private boolean inEastWing = false;
    private boolean inWindowMenu = false;
    private boolean inTableMenu = false;
    private boolean inOpenWindowMenu = false;
    private boolean doorSelected = false;
    private boolean inBookMenu = false;
    private boolean inBlockedMenu = false;
    /**
     * Set by the table's index 3 ("Стол") and again after taking the papyrus or going back from
     * the desk's action list. While it is true, the papyrus and candlestick branch reads the next
     * FIRE.
     */
    private boolean doorWedged = false;
    private boolean gardenDoorSelected = false;
    private boolean inClimbMenu = false;
    private boolean readFragment = false;
    private boolean inBookDetail = false;
    private boolean inLetterRead = false;
    /**
     * Marks the candlestick as the picked object. The look case clears it when it moves into the
     * wax lists, and both wax branches set it again on the way back.
     */
    private boolean hasNoCandle = false;
    private boolean canTakeNote = false;
    private boolean inBookshelfMenu = false;
    private boolean bookshelfRead = false;
    private boolean inWaxMenu = false;
    private boolean inTakeWax = false;
    /**
     * Set only from Смотреть on the locked east door. The bolt branch clears it on any FIRE.
     */
    private boolean doorMenuOpen = false;
    private boolean inEnterMenu = false;
    /**
     * inMatchesMenu, inCandlestickMenu, inBookshelfA and inHoleMenu belong to the hand tree only;
     * no eye branch reads them.
     */
    private boolean inMatchesMenu = false;
    private boolean inCandlestickMenu = false;
    private boolean inBookshelfA = false;
    private boolean inHoleMenu = false;

    /**
     * The dialog and all flags of this class are created per instance, so menus start at their
     * initial state each time the room is built, while progress read from midlet carries over.
     */
    LibraryCanvas(gameMIDlet midlet) {
        this.midlet = midlet;
        this.dialog = new InventoryScreen("/library_.png", "text #", this.midlet);

        // libraryIntroShown is kept on the midlet, so the long intro appears only while it is false.
        // Later visits show a single space instead.
        if (!midlet.libraryIntroShown) {
            dialog.showMessage(
                "Старый кислый запах вместе с пылью, поднятой вхождением через окно, наполняет твои ноздри. Ты осторожно кашляешь и пробуешь понять где находишься. Полки наполненные книгами и большой стол, окруженный стульями, помогают в этом. Библиотека."
            );
            midlet.libraryIntroShown = true;
        } else {
            dialog.showMessage(" ");
        }
    }

    /**
     * The dialog draws the picture, labels and messages set by keyPressed; this canvas draws
     * nothing of its own.
     */
    public void paint(Graphics g) {
        dialog.paint(g);
    }

    /**
     * Fixed order per key: clear all flags if the dialog asked to go back, route FIRE through the
     * eye chain, then through the hand chain, pass the key to the dialog, repaint, and open the
     * game menu for keys with no game action. Every branch tests for FIRE, so any other key skips
     * both chains.
     */
    public void keyPressed(int keyCode) {
        // === Сброс всех подменю при возврате ===
        if (dialog.isGoingBack) {
            // Done before any handler, so a FIRE on this same press starts from a clean state.
            // Leaving one flag set would let it route the next FIRE into a list that is no longer
            // shown.
            inItemMenu = false;
            inEastWing = false;
            inWindowMenu = false;
            inTableMenu = false;
            inOpenWindowMenu = false;
            doorSelected = false;
            inBookMenu = false;
            inBlockedMenu = false;
            doorWedged = false;
            gardenDoorSelected = false;
            inClimbMenu = false;
            readFragment = false;
            inBookDetail = false;
            inLetterRead = false;
            hasNoCandle = false;
            canTakeNote = false;
            inBookshelfMenu = false;
            bookshelfRead = false;
            inWaxMenu = false;
            inTakeWax = false;
            doorMenuOpen = false;
            inEnterMenu = false;
            inMatchesMenu = false;
            inCandlestickMenu = false;
            inBookshelfA = false;
            inHoleMenu = false;
            // Cleared last, so the reset runs once per back request and not on every later key.
            dialog.isGoingBack = false;
        }

        // === Открытие подменю глаза ===
        if (dialog.isEyeMenuOpen()) {
            // --- Корневое меню глаза ---
            if (getGameAction(keyCode) == Canvas.FIRE && dialog.isDefaultMode) {
                // Taken only while the dialog reports default mode. Because it is first in the
                // chain, it wins over any stale submenu flag. The four area flags and inItemMenu
                // are cleared so the chosen area is the only one set.
                inEastWing = false;
                inWindowMenu = false;
                inTableMenu = false;
                inOpenWindowMenu = false;
                inItemMenu = false;

                // Index picks an area: 0 open window, 1 table, 2 window, 3 east wing. An index
                // outside 0..3 sets no area flag, yet default mode is still left below.
                switch (dialog.getEyeIndex()) {
                    case 0:
                        inOpenWindowMenu = true;
                        dialog.setEyeLabels(openWindowOptions);
                        break;
                    case 1:
                        inTableMenu = true;
                        dialog.setEyeLabels(tableOptions);
                        break;
                    case 2:
                        inWindowMenu = true;
                        // knifeAsHandle is set by taking the bookshelfRead book. Once it is true,
                        // the window area lists "Ниша" as well, and its index 2 leads to the enter
                        // menu.
                        if(!midlet.knifeAsHandle) dialog.setEyeLabels(windowOptions);
                        else dialog.setEyeLabels(alcoveOptions);
                        break;
                    case 3:
                        inEastWing = true;
                        dialog.setEyeLabels(eastWingOptions);
                        break;
                }
                // Cleared after the switch so later FIREs reach the submenu branches. Each back
                // case below sets it true again to return here.
                dialog.isDefaultMode = false;
            }

            // --- Подменю: Дверь в восточное крыло ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inEastWing) {
                // Index 0 returns to the root. Index 1, "Полка", opens the two books. Index 2, the
                // door, sets both doorSelected and inItemMenu so the action branch takes its door
                // path with doorOptions.
                doorSelected = false;
                inBookMenu = false;

                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(moveOptions);
                        break;
                    case 1:
                        inBookMenu = true;
                        dialog.setEyeLabels(bookOptions);
                        break;
                    case 2:
                        doorSelected = true;
                        inItemMenu = true;
                        dialog.setEyeLabels(doorOptions);
                        break;
                }
                // Cleared in every case, including the back case, so the next FIRE is routed only
                // by the flag the chosen case set.
                inEastWing = false;
            }

            // --- Подменю: Книга ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inBookMenu) {
                // Index 0 goes back to the east-wing list. Otherwise the picked book is remembered
                // in inLetterRead or inBookDetail, and the inEastWing test after the switch is
                // what tells a pick apart from going back.
                inBookDetail = false;
                inLetterRead = false;

                switch (dialog.getEyeIndex()) {
                    case 0:
                        inEastWing = true;
                        dialog.setEyeLabels(eastWingOptions);
                        break;
                    case 1:
                        inLetterRead = true;
                        break;
                    case 2:
                        inBookDetail = true;
                        break;
                }
                if(!inEastWing) {
					inItemMenu = true; //из-за этого открывается меню действий при чтении
					dialog.setEyeLabels(itemOptions);
					}
                inBookMenu = false;
            }

            // --- Подменю: Окно ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inWindowMenu) {
                // Index 1 picks the window itself (readFragment) with itemOptions. Index 2 matches
                // "Ниша", which only alcoveOptions lists, and opens the enter menu.
                readFragment = false;

                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(moveOptions);
                        break;
                    case 1:
                        readFragment = true;
                        inItemMenu = true;
                        dialog.setEyeLabels(itemOptions);
                        break;
                    case 2:
                        inEnterMenu = true;
                        dialog.setEyeLabels(enterOptions);
                        break;
                }
                inWindowMenu = false;
            }

            // --- Подменю: Стол ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inTableMenu) {
                // Index 1 "Полка" opens the shelf books, 2 "Заброшенный сад" the garden door with
                // doorOptions, and 3 "Стол" the desk. The desk shows papyrusOptions while the
                // papyrus is still there, else candlestickOptions.
                doorWedged = false;
                gardenDoorSelected = false;
                inClimbMenu = false;

                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(moveOptions);
                        break;
                    case 1:
                        inClimbMenu = true;
                        dialog.setEyeLabels(bookshelfOptions);
                        break;
                    case 2:
                        gardenDoorSelected = true;
                        inItemMenu = true;
                        dialog.setEyeLabels(doorOptions);
                        break;
                    case 3:
                        doorWedged = true;
                        if (!midlet.papyrusTaken) {
                            dialog.setEyeLabels(papyrusOptions);
                            break;
                        }
                        dialog.setEyeLabels(candlestickOptions);
                        break;
                }
                inTableMenu = false;
            }

            // --- Подменю: Папирус и подсвечник ---
            else if (getGameAction(keyCode) == Canvas.FIRE && doorWedged) {
                // "Подсвечник" is index 1 in both papyrusOptions and candlestickOptions, so
                // hasNoCandle is set the same way whichever list is showing. Index 2, "Папирус",
                // exists only while the papyrus list is shown. As in the book branch, the
                // inTableMenu test separates going back from a pick.
                hasNoCandle = false;
                canTakeNote = false;

                switch (dialog.getEyeIndex()) {
                    case 0:
                        inTableMenu = true;
                        dialog.setEyeLabels(tableOptions);
                        break;
                    case 1:
                        hasNoCandle = true;
                        break;
                    case 2:
                        canTakeNote = true;
                        break;
                }
                if (!inTableMenu) {
                    inItemMenu = true;
                    dialog.setEyeLabels(itemOptions);
                }
                doorWedged = false;
            }

            // --- Подменю: Книги на полке у стола ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inClimbMenu) {
                // Index 1 picks the book whose Взять sets knifeAsHandle (bookshelfRead), index 2
                // the book with the castle quote (inBookshelfMenu); either pick opens itemOptions.
                inBookshelfMenu = false;
                bookshelfRead = false;

                switch (dialog.getEyeIndex()) {
                    case 0:
                        inTableMenu = true;
                        dialog.setEyeLabels(tableOptions);
                        break;
                    case 1:
                        bookshelfRead = true;
                        break;
                    case 2:
                        inBookshelfMenu = true;
                        break;
                }
                if (!inTableMenu) {
                    inItemMenu = true;
                    dialog.setEyeLabels(itemOptions);
                }
                inClimbMenu = false;
            }

            // --- Подменю: Открытое окно ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inOpenWindowMenu) {
                // Only index 1, the open window, leads anywhere but back. It is remembered in
                // inBlockedMenu and reuses itemOptions.
                inBlockedMenu = false;

                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(moveOptions);
                        break;
                    case 1:
                        inBlockedMenu = true;
                        inItemMenu = true;
                        dialog.setEyeLabels(itemOptions);
                        break;
                }
                inOpenWindowMenu = false;
            }

            // --- Меню действий: Смотреть / Взять / Использовать ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inItemMenu) {
                // The garden door (set by the table's "Заброшенный сад" choice) and
                // the east door (doorSelected) use the three-entry doorOptions. Every other object
                // uses the four-entry itemOptions, so the two case sets differ.
                if (!gardenDoorSelected && !doorSelected) {
                    // Index 0 returns to the list the object came from. Object flags are not
                    // cleared here; the source branch clears them on its next FIRE. The tests are
                    // separate ifs, so if several flags were set, the last matching setEyeLabels
                    // decides the list.
                    switch (dialog.getEyeIndex()) {
                        case 0:
                            inItemMenu = false;
                            if (inBookDetail || inLetterRead) {
                                inBookMenu = true;
                                dialog.setEyeLabels(bookOptions);
                            }
                            if (readFragment) {
                                inWindowMenu = true;
                                if (!midlet.knifeAsHandle) {
                                    dialog.setEyeLabels(windowOptions);
                                } else {
                                    dialog.setEyeLabels(alcoveOptions);
                                }
                            }
                            if (canTakeNote || hasNoCandle) {
                                // Returns to the desk list, not the table, because both
                                // candlestick and papyrus were picked from there. papyrusTaken
                                // decides which of the two desk lists is current.
                                doorWedged = true;
                                if (!midlet.papyrusTaken) {
                                    dialog.setEyeLabels(papyrusOptions);
                                } else {
                                    dialog.setEyeLabels(candlestickOptions);
                                }
                            }
                            if (inBookshelfMenu || bookshelfRead) {
                                inClimbMenu = true;
                                dialog.setEyeLabels(bookshelfOptions);
                            }
                            if (inBlockedMenu) {
                                inOpenWindowMenu = true;
                                dialog.setEyeLabels(openWindowOptions);
                            }
                            break;
                        case 1:
                            // Index 1 "Использовать": the object-specific refusals come first and
                            // each breaks. Any other object, such as the books, falls through to
                            // the midlet's default text.
                            if (hasNoCandle) {
                                dialog.showMessage("У меня нет свечи.");
                                break;
                            }
                            if (readFragment) {
                                dialog.showMessage("Чем-то заблокировано.");
                                break;
                            }
                            if (inBlockedMenu) {
                                dialog.showMessage("Слишком высоко, чтобы забраться.");
                                break;
                            }
                            dialog.showMessage(midlet.defaultMessage());
                            break;
                        case 2:
                            // Taking this book adds no item. It sets knifeAsHandle, which from
                            // then on swaps windowOptions for alcoveOptions and so reveals "Ниша".
                            // The !knifeAsHandle guard makes it one-shot: a second Взять gets the
                            // default text.
                            if (bookshelfRead && !midlet.knifeAsHandle) {
                                dialog.showMessage("Когда я пытаюсь взять это, я слышу глухой, хрустящий звук.");
                                midlet.knifeAsHandle = true;
                                break;
                            }
                            // Adds "Папирус" once, guarded by papyrusTaken. doorWedged is set
                            // while inItemMenu stays true. Because the doorWedged branch comes
                            // earlier in the chain, the next FIRE is read against
                            // candlestickOptions, matching the labels set here.
                            if (canTakeNote && !midlet.papyrusTaken) {
                                dialog.showMessage("Любопытно! Я возьму это, может быть пригодится в моих исследованиях. Если я когда-либо выберусь отсюда.");
                                midlet.papyrusTaken = true;
                                midlet.inventory.addFirst("Папирус");
                                doorWedged = true;
                                dialog.setEyeLabels(candlestickOptions);
                                break;
                            }
                            dialog.showMessage(midlet.defaultMessage());
                            break;
                        case 3:
                            // Index 3 "Смотреть". These are separate ifs with no break between
                            // them, so each flag that is set gets its showMessage call in this
                            // order.
                            if (inBookDetail) {
                                dialog.showMessage("\"1167 Анно Домини был тот год… Трое детей, охваченных дьяволом, были найдены соседями во время таинственной лесной церемонии. Их сестра лежала мертвой на земле и младший держал ее сердце в руке. Их судили и приговорили к смерти колом. Приговор был вынесен, но через двадцать лет младший снова появился, живой. Дьявол спас его, и он построил свой дом на том холме.\"");
                            }
                            if (inLetterRead) {
                                dialog.showMessage("Это похоже на фрагмент письма: \"Три предка, сыны Лилит и Страж Ворот, защищают ее через служащих призраков. Если ты совершишь хоть одну ошибку, мой дорогой друг, и останешься там на ночь, страшная судьба ожидает тебя! Запомни, замок единственное уб ...\"");
                            }
                            if (inBookshelfMenu) {
                                dialog.showMessage(" \"...и многие люди знают: в замке на холме призраки и живые демоны и Дракула может быть в каждом из них...\"");
                            }
                            if (bookshelfRead) {
                                dialog.showMessage("Похоже, что она написана на незнакомом языке.");
                            }
                            if (canTakeNote) {
                                dialog.showMessage("\"Путь к убежищу должен быть освещен пятью мистическими факелами. Древний ритуал вампиров должен быть исполнен и путь под землю откроется. Первый вампир поприветствует тебя, когда ты войдешь в его дом.\"");
                            }
                            // Looking at the candlestick before the wax is taken moves into the
                            // wax list. hasNoCandle and inItemMenu are cleared so the inWaxMenu
                            // branch reads the next FIRE, and the wax branches restore hasNoCandle
                            // on the way back. Once waxTaken is true, only the message changes.
                            if (hasNoCandle && !midlet.waxTaken) {
                                dialog.showMessage("Неплохой, похожий на тот, что на кухне. Кажется, на нем осталось немного воска.");
                                hasNoCandle = false;
                                inWaxMenu = true;
                                dialog.setEyeLabels(waxOptions);
                                inItemMenu = false;
                            } else if (hasNoCandle && midlet.waxTaken) {
                                dialog.showMessage("Неплохой подсвечник. На нем я нашел немного воска.");
                            }
                            if (readFragment) {
                                dialog.showMessage("Неплохой вид. Глубокое ущелье за замком выглядит ужасно впечатляющим отсюда.");
                            }
                            if (inBlockedMenu) {
                                dialog.showMessage("Это путь, по которому я попал сюда изначально.");
                            }
                            break;
                    }
                } else {
                    // doorSelected or gardenDoorSelected stays set while the bolt list is open, so
                    // returning from it lands back here with the same door.
                    switch (dialog.getEyeIndex()) {
                        case 0:
                            inItemMenu = false;
                            if (doorSelected) {
                                doorSelected = false;
                                inEastWing = true;
                                dialog.setEyeLabels(eastWingOptions);
                            }
                            if (gardenDoorSelected) {
                                gardenDoorSelected = false;
                                inTableMenu = true;
                                dialog.setEyeLabels(tableOptions);
                            }
                            break;
                        case 1:
                            // The garden opens through the midlet only once gardenDoorHandle is
                            // set, which happens when the knife is used on the hole in the hand
                            // tree. Only the locked east door breaks early, so both door tests run
                            // on this path.
                            if (gardenDoorSelected && !midlet.gardenDoorHandle) {
                                dialog.showMessage("Заблокирована.");
                            } else if (gardenDoorSelected && midlet.gardenDoorHandle) {
                                midlet.openGarden();
                            }
                            if (doorSelected && !midlet.libraryUnlocked) {
                                dialog.showMessage("Заперто.");
                                break;
                            }
                            if (doorSelected && midlet.libraryUnlocked) {
                                midlet.enterEastWing();
                            }
                            break;
                        case 2:
                            if (gardenDoorSelected && !midlet.gardenDoorHandle) {
                                dialog.showMessage("Дверной ручки нет.");
                            } else if (gardenDoorSelected && midlet.gardenDoorHandle) {
                                dialog.showMessage("Дверь в заброшеный сад.");
                            }
                            // Looking at the locked east door is the only way into the bolt list.
                            // inItemMenu is cleared so the doorMenuOpen branch reads the next FIRE
                            // instead of this one.
                            if (doorSelected && !midlet.libraryUnlocked) {
                                dialog.showMessage("Дверь заблокирована засовом.");
                                doorMenuOpen = true;
                                inItemMenu = false;
                                dialog.setEyeLabels(boltOptions);
                                break;
                            }
                            if (doorSelected && midlet.libraryUnlocked) {
                                dialog.showMessage("Дверь в восточное крыло.");
                            }
                            break;
                    }
                }
            }

            // --- Подменю: Засов ---
            else if (getGameAction(keyCode) == Canvas.FIRE && doorMenuOpen) {
                // Index 1 is "Потянуть засов". Either choice returns to doorOptions with
                // doorSelected still set, so a later "Открыть дверь" calls enterEastWing.
                // libraryUnlocked is kept on the midlet, so the bolt stays open on later visits.
                if (dialog.getEyeIndex() == 1) {
                    dialog.showMessage("Дверь теперь открыта.");
                    midlet.libraryUnlocked = true;
                }
                doorMenuOpen = false;
                inItemMenu = true;
                dialog.setEyeLabels(doorOptions);
            }

            // --- Подменю: Воск ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inWaxMenu) {
                inTakeWax = false;

                // Index 0 goes back to the candlestick's action list by restoring hasNoCandle;
                // index 1 opens the take list.
                switch (dialog.getEyeIndex()) {
                    case 0:
                        inItemMenu = true;
                        hasNoCandle = true;
                        dialog.setEyeLabels(itemOptions);
                        break;
                    case 1:
                        inTakeWax = true;
                        dialog.setEyeLabels(takeWaxOptions);
                        break;
                }
                inWaxMenu = false;
            }

            // --- Подменю: Взять воск ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inTakeWax) {
                // Index 1 adds "Воск" and sets waxTaken, after which Смотреть on the candlestick
                // no longer opens the wax list. Both choices clear inTakeWax below.
                switch (dialog.getEyeIndex()) {
                    case 0:
                        inWaxMenu = true;
                        dialog.setEyeLabels(waxOptions);
                        break;
                    case 1:
                        midlet.waxTaken = true;
                        midlet.inventory.addFirst("Воск");
                        hasNoCandle = true;
                        inItemMenu = true;
                        dialog.setEyeLabels(itemOptions);
                        break;
                }
                inTakeWax = false;
            }

            // --- Подменю: Войти ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inEnterMenu) {
                // Index 1, "Войти", hands control to the midlet's enterNiche. Index 0 returns to
                // the window list, always as alcoveOptions, because this menu is opened only by
                // the window branch's index 2, which is "Ниша" in that list.
                switch (dialog.getEyeIndex()) {
                    case 0:
                        inWindowMenu = true;
                        dialog.setEyeLabels(alcoveOptions);
                        inEnterMenu = false;
                        break;
                    case 1:
                        midlet.enterNiche();
                        break;
                }
            }
        }

        // === Меню инвентаря ===
        if (dialog.isHandMenuOpen()) {
            // --- Корневое меню инвентаря ---
            if (getGameAction(keyCode) == Canvas.FIRE && dialog.isUseMenuOpen) {
                // The hand tree keeps most of its routing on the dialog's flags and reuses the
                // room's arrays as target lists. These four flags are cleared so the chosen entry
                // is the only target flag set.
                dialog.isRetreatReady = false;
                dialog.isCombineMode = false;
                dialog.isSelectedTarget = false;
                dialog.isDialogShown = false;

                // Index 0 opens the dialog's action list. Indices 1 to 4 pick a room area as the
                // target: open window, table, window, east wing. Index 5 lists pairing options for
                // the current item, built by the midlet from the inventory and
                // dialog.selectedIndex.
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.setHandLabels(dialog.actionLabels);
                        dialog.isActionMenuOpen = true;
                        // Repaints here because the early return below skips the repaint at the
                        // end of the method.
                        repaint();
                        serviceRepaints();
                        break;
                    case 1:
                        dialog.isDialogShown = true;
                        dialog.setHandLabels(openWindowOptions);
                        break;
                    case 2:
                        dialog.isSelectedTarget = true;
                        dialog.setHandLabels(tableOptions);
                        break;
                    case 3:
                        dialog.isCombineMode = true;
                        dialog.setHandLabels(windowOptions);
                        break;
                    case 4:
                        dialog.isRetreatReady = true;
                        dialog.setHandLabels(eastWingOptions);
                        break;
                    case 5:
                        dialog.isExamineMode = true;
                        dialog.options = midlet.getItemOptions(midlet.inventory.getItems(), dialog.selectedIndex);
                        dialog.setHandLabels(dialog.options);
                        break;
                }
                dialog.isUseMenuOpen = false;
                // Returning here keeps this FIRE from reaching dialog.keyPressed once the action
                // list is open.
                if (dialog.isActionMenuOpen) {
                    return;
                }
            }

            // --- Комбинирование предметов ---
            else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isExamineMode) {
                // Index 0 goes back to the inventory root. Any other index tries the three
                // pairings, using the dialog's flags for the current item and isSelectedItem for
                // the chosen option; no match gives the default text.
                if (dialog.getHandIndex() != 0) {
                    // && binds tighter than ||, so each test reads (held && selected) ||
                    // (otherHeld && otherSelected). Selecting either item of a ready pair
                    // triggers the same combination.
                    if (dialog.isWhiskeyBottle && dialog.isSelectedItem("Носовой платок")
                            || dialog.isHandkerchief && dialog.isSelectedItem("Бутылка виски")) {
                        // Both inputs are removed before the torch is added. The label list is
                        // then rebuilt from getItems so the dialog shows the changed inventory.
                        midlet.inventory.removeItem("Носовой платок");
                        midlet.inventory.removeItem("Бутылка виски");
                        midlet.inventory.addFirst("Самодельный факел");
                        dialog.isExamineMode = false;
                        dialog.isMainMenu = true;
                        dialog.setHandLabels(midlet.inventory.getItems());
                        midlet.torchMade = true;
                        dialog.showMessage("Я продел платок через бутылочное горлышко.");
                    } else if (dialog.hasUnlitThing && dialog.isSelectedItem("Спички") || dialog.isMatches
                            && dialog.isSelectedItem("Самодельный факел")) {
                        // Only the matches are used up. The homemade torch stays, and torchLit
                        // records that it now burns.
                        midlet.inventory.removeItem("Спички");
                        dialog.isExamineMode = false;
                        dialog.isMainMenu = true;
                        dialog.setHandLabels(midlet.inventory.getItems());
                        midlet.torchLit = true;
                        dialog.showMessage("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы освещать им свой путь.");
                    } else if (dialog.hasMedallionHalf1
                            && dialog.isSelectedItem("2-я половина медальона")
                            || dialog.hasMedallionHalf2
                            && dialog.isSelectedItem("1-я половина медальона")) {
                        // Same pattern as the torch: both halves are removed, the combined item is
                        // added at the front, and a midlet flag records the result.
                        midlet.inventory.removeItem("1-я половина медальона");
                        midlet.inventory.removeItem("2-я половина медальона");
                        midlet.inventory.addFirst("Медальон");
                        dialog.isExamineMode = false;
                        dialog.isMainMenu = true;
                        dialog.setHandLabels(midlet.inventory.getItems());
                        midlet.medallionAssembled = true;
                        dialog.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else {
                        dialog.showMessage(midlet.defaultMessage());
                    }
                    // Every pairing outcome repaints and returns here, so dialog.keyPressed never
                    // receives a pairing FIRE.
                    repaint();
                    serviceRepaints();
                    return;
                }
                // Index 0 always restores inventoryMenuLabels, whereas the area back cases below
                // choose by item count.
                dialog.isExamineMode = false;
                dialog.setHandLabels(dialog.inventoryMenuLabels);
                dialog.isUseMenuOpen = true;
            }

            // --- Инвентарь: Дверь в восточное крыло ---
            else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isRetreatReady) {
                // Index 1, "Полка", opens the books under inMatchesMenu. Index 2, the east door,
                // only answers with the default text, so no item has an effect on it from here.
                inMatchesMenu = false;
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isRetreatReady = false;
                        // With one item or none, the root list is moveBackLabels instead of
                        // inventoryMenuLabels.
                        if (midlet.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        inMatchesMenu = true;
                        dialog.isRetreatReady = false;
                        dialog.setHandLabels(bookOptions);
                        break;
                    case 2:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                }
            }

            // --- Инвентарь: Книги у восточного крыла ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inMatchesMenu) {
                // Both books give the default text. Index 0 returns to the east-wing list by
                // setting isRetreatReady again.
                switch (dialog.getHandIndex()) {
                    case 0:
                        inMatchesMenu = false;
                        dialog.isRetreatReady = true;
                        dialog.setHandLabels(eastWingOptions);
                        break;
                    case 1:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                    case 2:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                }
            }

            // --- Инвентарь: Окно ---
            else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isCombineMode) {
                // Only the back entry changes state; using any item on the window gives the
                // default text.
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isCombineMode = false;
                        if (midlet.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                }
            }

            // --- Инвентарь: Стол ---
            else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isSelectedTarget) {
                // Index 1 "Полка", 2 "Заброшенный сад" (opening holeOptions), 3 "Стол" with the
                // same papyrus check as the eye tree. inCandlestickMenu and inBookshelfA are
                // cleared first, so only the chosen one ends up set.
                inCandlestickMenu = false;
                inBookshelfA = false;
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isSelectedTarget = false;
                        if (midlet.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        inBookshelfA = true;
                        dialog.isSelectedTarget = false;
                        dialog.setHandLabels(bookshelfOptions);
                        break;
                    case 2:
                        dialog.isSelectedTarget = false;
                        inHoleMenu = true;
                        dialog.setHandLabels(holeOptions);
                        break;
                    case 3:
                        inCandlestickMenu = true;
                        dialog.isSelectedTarget = false;
                        if (!midlet.papyrusTaken) {
                            dialog.setHandLabels(papyrusOptions);
                            break;
                        }
                        dialog.setHandLabels(candlestickOptions);
                        break;
                }
            }

            // --- Инвентарь: Папирус и подсвечник ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inCandlestickMenu) {
                // Every pick on the desk gives the default text, so the hand tree cannot change
                // the papyrus or the candlestick.
                switch (dialog.getHandIndex()) {
                    case 0:
                        inCandlestickMenu = false;
                        dialog.isSelectedTarget = true;
                        dialog.setHandLabels(tableOptions);
                        break;
                    case 1:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                    case 2:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                }
            }

            // --- Инвентарь: Книги на полке у стола ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inBookshelfA) {
                switch (dialog.getHandIndex()) {
                    case 0:
                        inBookshelfA = false;
                        dialog.isSelectedTarget = true;
                        dialog.setHandLabels(tableOptions);
                        break;
                    case 1:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                    case 2:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                }
            }

            // --- Инвентарь: Дыра в двери сада ---
            else if (getGameAction(keyCode) == Canvas.FIRE && inHoleMenu) {
                // Index 1 is "Дыра". When dialog.isKnife is true, gardenDoorHandle is set, and the
                // eye tree's garden door then opens the garden. The knife stays in the inventory,
                // and the return skips dialog.keyPressed as the pairings do.
                switch (dialog.getHandIndex()) {
                    case 0:
                        inHoleMenu = false;
                        dialog.isSelectedTarget = true;
                        dialog.setHandLabels(tableOptions);
                        break;
                    case 1:
                        if (dialog.isKnife) {
                            dialog.isMainMenu = true;
                            dialog.setHandLabels(midlet.inventory.getItems());
                            midlet.gardenDoorHandle = true;
                            dialog.showMessage("Я сумел использовать нож в качестве ручки для двери.");
                            inHoleMenu = false;
                            repaint();
                            serviceRepaints();
                            return;
                        }
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                }
            }

            // --- Инвентарь: Открытое окно ---
            else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isDialogShown) {
                // Only the back entry changes state; using any item on the open window gives the
                // default text.
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isDialogShown = false;
                        if (midlet.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        dialog.showMessage(midlet.defaultMessage());
                        break;
                }
            }
        }

        // The handlers above read getEyeIndex and getHandIndex before dialog.keyPressed acts
        // on the key. Their label changes are already in place when it does.
        dialog.keyPressed(keyCode);
        // serviceRepaints blocks until the pending paint has run, so the screen shows the new
        // labels before the check below can switch to the game menu.
        repaint();
        serviceRepaints();
        // Клавиша без игрового действия открывает меню игры
        if (getGameAction(keyCode) == 0) {
            // This runs after the dialog has already handled the key, so a key with no game action
            // still reaches dialog.keyPressed first. menuOpened is set on the midlet right after
            // the menu is shown.
            midlet.showMainMenu();
            midlet.menuOpened = true;
        }
    }

} // конец класса LibraryCanvas
