/*
 * Runs the west-wing room as a full-screen canvas whose behaviour depends on the MIDlet's torchLit
 * flag. Without the torch, paint shows a text on black and FIRE returns to the hall; with it,
 * drawing and navigation go through an InventoryScreen. keyPressed works as a state machine: local
 * boolean flags record which label list the screen's eye menu is showing, and FIRE reads the
 * current index to pick the next list or act. A second block does the same for the hand menu,
 * using the screen's own public flags. Game-wide progress such as gardenerTalked, westWingBlocked,
 * knifeTaken and medallionHalfTaken lives in the MIDlet and is read or set here.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * West wing screen. Without the torch it shows a dark message and FIRE goes back to the hall. With
 * the torch it draws an InventoryScreen and runs its menus from the flags below.
 */
class GameCanvas2 extends FullCanvas {

    /**
     * Holds the shared game state (torchLit, gardenerTalked, inventory and progress flags) and
     * provides the navigation calls that leave this room.
     */
    private gameMIDlet midlet;
    /**
     * Draws the room and keeps the eye and hand selection indexes that keyPressed reads; it stays
     * null when the torch was not lit at construction.
     */
    private InventoryScreen menu;

    /**
     * Root eye list. With isDefaultMode set, index 0 opens the hall-door list, 1 the stairs list,
     * 2 the cabinet list and 3 the door list, and each of those lists returns here on its index 0.
     */
    private String[] directionOptions = {"Влево", "Вправо", "Вверх", "Вниз"};
    /**
     * Door list while gardenerTalked is false. The handlers pair index 0 with the trailing "Назад"
     * and count toward the first label, so 1 is the weapon display and 2 the door.
     * mirrorDoorOptions keeps the same length and order, so the same cases serve both lists.
     */
    private String[] doorOptions = {
        "Дверь",
        "Выставленное оружие",
        "Назад"
    };
    private String[] mirrorDoorOptions = {
        "Дверь в комнату зеркал",
        "Выставленное оружие",
        "Назад"
    };
    /**
     * Cabinet list: index 1 opens bookOptions, and index 2 marks the glass cabinet through
     * medallionPart1Found and shows actionOptions.
     */
    private String[] cabinetOptions = {
        "Стеклянный кабинет",
        "Полка",
        "Назад"
    };
    /**
     * Stairs list with four entries: 1 sets chairFound and 2 sets paintingFound, both leading to
     * actionOptions, while 3 opens climbOptions under lockedMenuOpen.
     */
    private String[] stairOptions = {
        "Ступени",
        "Люстра",
        "Стулья",
        "Назад"
    };
    /**
     * Two entries; also reused as the hand menu's target list when isDialogShown is set.
     */
    private String[] hallDoorOptions = {
        "Дверь в холл",
        "Назад"
    };
    /**
     * Verb list shown under actionPending. Index 0 returns to the owning list, 1 is use, 2 take
     * and 3 look, each answered from whichever object flag is set.
     */
    private String[] actionOptions = {
        "Смотреть",
        "Взять",
        "Использовать",
        "Назад"
    };
    /**
     * Shown for both the door and the hall door; index 1 leaves the room or reports the door
     * locked.
     */
    private String[] openDoorOptions = {
        "Открыть дверь",
        "Назад"
    };
    /**
     * Sub-list reached by looking at the weapons before the knife is taken; index 1 selects the
     * knife and 0 returns to the weapon verbs.
     */
    private String[] knifeOptions = {
        "Нож",
        "Назад"
    };
    /**
     * Sub-list reached by looking at the glass cabinet before the half is taken; index 1 selects
     * the half and 0 returns to the cabinet verbs.
     */
    private String[] medallionOptions = {
        "Половина медальона",
        "Назад"
    };
    private String[] bookOptions = {
        "Книга",
        "Назад"
    };
    /**
     * Index 1 climbs unless midlet.westWingBlocked is set; index 0 returns to the stairs list.
     */
    private String[] climbOptions = {
        "Подняться по ступеням",
        "Назад"
    };

    /**
     * Set when the next eye FIRE is a verb choice from actionOptions or openDoorOptions rather
     * than a navigation choice.
     */
    private boolean actionPending = false;
    /**
     * Each list flag names the eye list now showing. A handler clears its own flag after switching
     * lists, so each FIRE is routed to one handler.
     */
    private boolean doorMenuOpen = false;
    private boolean cabinetMenuOpen = false;
    private boolean stairsMenuOpen = false;
    private boolean hallMenuOpen = false;
    private boolean openDoorMenu = false;
    /**
     * weaponTaken and the object flags after it mark which object the verbs apply to. They stay
     * set through verb choices until the owning list clears them on its next FIRE.
     */
    private boolean weaponTaken = false;
    private boolean knifeMenuOpen = false;
    private boolean knifeFound = false;
    private boolean medallionPart1Found = false;
    private boolean medallionMenuOpen = false;
    private boolean medallionFound = false;
    private boolean secondaryFlag = false;

    private boolean bookMenuOpen = false;
    private boolean bookFound = false;
    private boolean paintingFound = false;
    private boolean chairFound = false;
    private boolean hallDoorOpen = false;
    private boolean lockedMenuOpen = false;

    private boolean spareFlag = false; // unused extra

    GameCanvas2(gameMIDlet m) {
        midlet = m;
        if (midlet.torchLit) {
            // menu is created only here and only with the torch. paint and keyPressed test
            // torchLit before touching it.
            menu = new InventoryScreen("/westwing_.png", "text #", midlet);
            // The long intro is shown only on the first lit visit, because the MIDlet flag is set
            // right after; later visits pass a single space instead.
            if (!midlet.westWingIntroShown) {
                menu.showMessage("Ты держишь свой самодельный факел и медленно проходишь через вход в западное крыло. Тени от факела танцуют на стенах и ты спрашиваешь себя, где может прятаться зверь.\""
                        + "Так это то место, где граф Дракула вырезал тех дворян\""
                        + ".Через воздух, становящийся все тяжелее и тяжелее, ты думаешь, что все еще можешь видеть кровь в углах. "
                        + "\"Здесь слишком темно\".");
                midlet.westWingIntroShown = true;
            } else {
                menu.showMessage(" ");
            }
        }
    }

    public void paint(Graphics g) {
        // The dark branch builds its own text block on every paint and never touches menu.
        if (!midlet.torchLit) {
            int w = getWidth();
            int h = getHeight();
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, w, h);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            WrappedTextCanvas wtText = new WrappedTextCanvas();
            // The text is anchored at half the width and a quarter of the height, for example x 88
            // and y 52 on a 176 by 208 screen.
            wtText.setPosition(getWidth() / 2, getHeight() / 4);
            wtText.setLineWidth(22);
            wtText.setText("\u0410\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430\u0430!\u0422\u044b \u0441\u043b\u044b\u0448\u0438\u0448\u044c \u0443\u0436\u0430\u0441\u0430\u044e\u0449\u0438\u0439 \u043a\u0440\u0438\u043a \u0438\u0437 \u0434\u0430\u043b\u044c\u043d\u0435\u0439 \u043a\u043e\u043c\u043d\u0430\u0442\u044b \u0438 \u043e\u043d \u043f\u043e\u0447\u0442\u0438 \u0440\u0432\u0435\u0442 \u0442\u0432\u043e\u0438 \u0431\u0430\u0440\u0430\u0431\u0430\u043d\u043d\u044b\u0435 \u043f\u0435\u0440\u0435\u043f\u043e\u043d\u043a\u0438. #");
            wtText.paint(g);
        } else {
            menu.paint(g);
        }
    }

    public void keyPressed(int keyCode) {
        // Without the torch only FIRE has an effect; every other key, including those that open
        // the main menu when lit, is ignored.
        if (!midlet.torchLit) {
            if (getGameAction(keyCode) == Canvas.FIRE) {
                midlet.showHall();
            }
            return;
        }

        // Runs on every key while lit, before any other handling, so the torch item is taken out
        // of the inventory here; the lit state itself remains midlet.torchLit.
        midlet.inventory.removeItem("Самодельный факел");

        // The screen requests the reset. All local flags are cleared before any handling, then the
        // request is cleared so this runs once.
        if (menu.isGoingBack) {
            actionPending = doorMenuOpen = cabinetMenuOpen = stairsMenuOpen = hallMenuOpen = openDoorMenu = weaponTaken = false;
            knifeMenuOpen = knifeFound = medallionPart1Found = medallionMenuOpen = medallionFound = secondaryFlag = false;
            bookMenuOpen = bookFound = paintingFound = chairFound = hallDoorOpen = lockedMenuOpen = spareFlag = false;
            menu.isGoingBack = false;
        }

        // The branches form an else-if chain checked in this order, so on a FIRE only the first
        // matching flag acts. isDefaultMode is tested first, so the root list wins over any list
        // flag left set.
        if (menu.isEyeMenuOpen()) {
            if (getGameAction(keyCode) == Canvas.FIRE && menu.isDefaultMode) {
                // Clears all four list flags so that only the one chosen below is set when the
                // switch ends.
                doorMenuOpen = false;
                cabinetMenuOpen = stairsMenuOpen = hallMenuOpen = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        hallMenuOpen = true;
                        menu.setEyeLabels(hallDoorOptions);
                        break;
                    case 1:
                        stairsMenuOpen = true;
                        menu.setEyeLabels(stairOptions);
                        break;
                    case 2:
                        cabinetMenuOpen = true;
                        menu.setEyeLabels(cabinetOptions);
                        break;
                    case 3:
                        doorMenuOpen = true;
                        // Which door list shows depends on gardenerTalked; both have three
                        // entries, so the door handler treats them alike.
                        if (!midlet.gardenerTalked) {
                            menu.setEyeLabels(doorOptions);
                        } else {
                            menu.setEyeLabels(mirrorDoorOptions);
                        }
                        break;
                }
                // Leaving default mode lets the next FIRE reach the list flag just set.
                menu.isDefaultMode = false;

            } else if (getGameAction(keyCode) == Canvas.FIRE && doorMenuOpen) {
                // Clears the previous door targets so the verb branch sees only this choice.
                openDoorMenu = weaponTaken = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        menu.isDefaultMode = true;
                        menu.setEyeLabels(directionOptions);
                        break;
                    case 1:
                        weaponTaken = true;
                        menu.setEyeLabels(actionOptions);
                        break;
                    case 2:
                        openDoorMenu = true;
                        menu.setEyeLabels(openDoorOptions);
                        break;
                }
                doorMenuOpen = false;
                // Index 0 went back to the root list; the other choices leave a verb list showing,
                // so actionPending routes the next FIRE there.
                if (menu.getEyeIndex() != 0) {
                    actionPending = true;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && cabinetMenuOpen) {
                // Clears this list's targets before recording the new pick. The shelf entry (1)
                // opens another list rather than verbs, so only entry 2 sets actionPending.
                medallionPart1Found = bookMenuOpen = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        menu.isDefaultMode = true;
                        menu.setEyeLabels(directionOptions);
                        break;
                    case 1:
                        bookMenuOpen = true;
                        menu.setEyeLabels(bookOptions);
                        break;
                    case 2:
                        medallionPart1Found = true;
                        actionPending = true;
                        menu.setEyeLabels(actionOptions);
                        break;
                }
                cabinetMenuOpen = false;

            } else if (getGameAction(keyCode) == Canvas.FIRE && bookMenuOpen) {
                // Index 0 returns to the cabinet list; 1 marks the book and shows the verbs, and
                // "look" then shows its text.
                bookFound = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        cabinetMenuOpen = true;
                        menu.setEyeLabels(cabinetOptions);
                        break;
                    case 1:
                        bookFound = true;
                        actionPending = true;
                        menu.setEyeLabels(actionOptions);
                        break;
                }
                bookMenuOpen = false;

            } else if (getGameAction(keyCode) == Canvas.FIRE && stairsMenuOpen) {
                // Clears all three stairs targets. Entry 3 is not a verb target, so it opens
                // climbOptions without setting actionPending.
                lockedMenuOpen = paintingFound = chairFound = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        menu.isDefaultMode = true;
                        menu.setEyeLabels(directionOptions);
                        break;
                    case 1:
                        chairFound = true;
                        actionPending = true;
                        menu.setEyeLabels(actionOptions);
                        break;
                    case 2:
                        paintingFound = true;
                        actionPending = true;
                        menu.setEyeLabels(actionOptions);
                        break;
                    case 3:
                        lockedMenuOpen = true;
                        menu.setEyeLabels(climbOptions);
                        break;
                }
                stairsMenuOpen = false;

            } else if (getGameAction(keyCode) == Canvas.FIRE && lockedMenuOpen) {
                // Only index 0 clears lockedMenuOpen, so after a blocked climb the climb list
                // stays active and FIRE can try again.
                switch (menu.getEyeIndex()) {
                    case 0:
                        lockedMenuOpen = false;
                        stairsMenuOpen = true;
                        menu.setEyeLabels(stairOptions);
                        break;
                    case 1:
                        // The stairs open only while midlet.westWingBlocked is not set.
                        if (midlet.westWingBlocked) {
                            menu.showMessage("Заблокировано!");
                        } else {
                            midlet.climbStairs();
                        }
                        break;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && hallMenuOpen) {
                // Same shape as the door list: index 1 marks the hall door and shows
                // openDoorOptions with actionPending set.
                hallDoorOpen = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        menu.isDefaultMode = true;
                        menu.setEyeLabels(directionOptions);
                        break;
                    case 1:
                        hallDoorOpen = true;
                        menu.setEyeLabels(openDoorOptions);
                        break;
                }
                hallMenuOpen = false;
                if (menu.getEyeIndex() != 0) {
                    actionPending = true;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && actionPending) {
                // actionPending covers two lists. openDoorOptions (2 entries) is showing when
                // openDoorMenu or hallDoorOpen is set, and actionOptions (4 entries) otherwise.
                // That is why those two flags are cleared in both door lists before a new target is
                // chosen.
                if (!openDoorMenu && !hallDoorOpen) {
                    switch (menu.getEyeIndex()) {
                        // "Назад" reopens the list that owns the current object. The object flags
                        // stay set here and are cleared when that list handles its next FIRE. If
                        // several are set, the last setEyeLabels call decides the visible list.
                        case 0:
                            actionPending = false;
                            if (weaponTaken) {
                                doorMenuOpen = true;
                                if (!midlet.gardenerTalked) {
                                    menu.setEyeLabels(doorOptions);
                                } else {
                                    menu.setEyeLabels(mirrorDoorOptions);
                                }
                            }
                            if (medallionPart1Found) {
                                cabinetMenuOpen = true;
                                menu.setEyeLabels(cabinetOptions);
                            }
                            if (bookFound) {
                                bookMenuOpen = true;
                                menu.setEyeLabels(bookOptions);
                            }
                            if (paintingFound || chairFound) {
                                stairsMenuOpen = true;
                                menu.setEyeLabels(stairOptions);
                            }
                            if (knifeFound) {
                                knifeMenuOpen = true;
                                menu.setEyeLabels(knifeOptions);
                            }
                            if (medallionFound) {
                                medallionMenuOpen = true;
                                menu.setEyeLabels(medallionOptions);
                            }
                            break;
                        // Use: only the chair and painting targets have their own replies; every
                        // other target gets the MIDlet's default message.
                        case 1:
                            if (chairFound) {
                                menu.showMessage("Я не чувствую сейчас необходимости для отдыха.");
                            } else if (paintingFound) {
                                menu.showMessage("Не думаю, что это работает с выключателем.");
                            } else {
                                menu.showMessage(midlet.defaultMessage());
                            }
                            break;
                        // Take: the knife or the medallion half is added to the front of the
                        // inventory and recorded in the MIDlet. The target then switches back to
                        // its parent object, so a second take on the weapons or the cabinet gives
                        // the refusal messages below.
                        case 2:
                            if (knifeFound) {
                                midlet.knifeTaken = true;
                                midlet.inventory.addFirst("Нож");
                                knifeFound = false;
                                weaponTaken = true;
                                menu.setEyeLabels(actionOptions);
                                menu.showMessage("Я возьму это.");
                            } else if (medallionFound) {
                                midlet.medallionHalfTaken = true;
                                midlet.inventory.addFirst("1-я половина медальона");
                                medallionFound = false;
                                medallionPart1Found = true;
                                menu.setEyeLabels(actionOptions);
                            } else if (weaponTaken) {
                                menu.showMessage("Слишком много, чтобы нести.");
                            } else if (medallionPart1Found) {
                                menu.showMessage("Может быть, я найду другую часть.");
                            } else {
                                menu.showMessage(midlet.defaultMessage());
                            }
                            break;
                        // Look: each set object flag shows its description. Looking at the weapons
                        // or the cabinet also opens the knife or medallion sub-list, but only
                        // while that item has not been taken.
                        case 3:
                            if (medallionFound) {
                                menu.showMessage("Выглядит очень старой. И я не могу определить ее происхождение. Весьма интригующе.");
                            }
                            if (medallionPart1Found) {
                                menu.showMessage("Используется для показа старинных монет. Очень ценных, как мне кажется. Я заметил одну их них. От нее только одна половина.");
                            }
                            if (knifeFound) {
                                menu.showMessage("Старый нож, у него изогнутое лезвие и красиво украшенная рукоять.");
                            }
                            if (weaponTaken) {
                                menu.showMessage("Набор старого оружия.");
                            }
                            if (chairFound) {
                                menu.showMessage("Старые стулья, используемые персоналом музея.");
                            }
                            if (paintingFound) {
                                menu.showMessage("Очень большой и впечатляющий образец искусства. В темноте, выглядит как гигантский осьминог, готовый атаковать вторгшегося.");
                            }
                            // These checks come after the messages, so the description is shown
                            // and then the list switches to the sub-list with actionPending
                            // cleared.
                            if (weaponTaken && !midlet.knifeTaken) {
                                weaponTaken = false;
                                actionPending = false;
                                knifeMenuOpen = true;
                                menu.setEyeLabels(knifeOptions);
                            }
                            if (medallionPart1Found && !midlet.medallionHalfTaken) {
                                medallionPart1Found = false;
                                actionPending = false;
                                medallionMenuOpen = true;
                                menu.setEyeLabels(medallionOptions);
                            }
                            if (bookFound) {
                                menu.showMessage("\"Адрия, ведьма, смогла победить проклятье Каина, проклятье, которое изгоняет душу во тьму. Она создала то, что никто не мог, амулет, делающий носителя неподвластным вампирической магии. Вскоре после этого она умерла, и амулет был взят ее сыном, который загадочно умер спустя три года после этого. С тех пор судьба амулета неизвестна.\"");
                            }
                            break;
                    }
                } else {
                    // Door verbs: index 0 goes back to the door or hall-door list, and index 1
                    // tries to pass through.
                    switch (menu.getEyeIndex()) {
                        case 0:
                            actionPending = false;
                            if (openDoorMenu) {
                                doorMenuOpen = true;
                                if (!midlet.gardenerTalked) {
                                    menu.setEyeLabels(doorOptions);
                                } else {
                                    menu.setEyeLabels(mirrorDoorOptions);
                                }
                            }
                            if (hallDoorOpen) {
                                hallMenuOpen = true;
                                menu.setEyeLabels(hallDoorOptions);
                            }
                            break;
                        case 1:
                            // The hall door always leads to the hall; the other door leads to the
                            // mirror room only once gardenerTalked is set, and otherwise reports
                            // it locked.
                            if (hallDoorOpen) {
                                midlet.showHall();
                            } else if (openDoorMenu && midlet.gardenerTalked) {
                                midlet.enterMirrorRoom();
                            } else {
                                menu.showMessage("Заперто!");
                            }
                            break;
                    }
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && knifeMenuOpen) {
                // Both choices return to actionOptions with actionPending set: index 0 targets the
                // weapon display again, and 1 targets the knife, which "take" then adds as "Нож".
                knifeFound = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        weaponTaken = true;
                        break;
                    case 1:
                        knifeFound = true;
                        break;
                }
                actionPending = true;
                menu.setEyeLabels(actionOptions);
                knifeMenuOpen = false;

            } else if (getGameAction(keyCode) == Canvas.FIRE && medallionMenuOpen) {
                // Both choices return to actionOptions: index 0 targets the cabinet again, and 1
                // targets the half, which "take" then adds as the first medallion half.
                medallionFound = false;
                switch (menu.getEyeIndex()) {
                    case 0:
                        medallionPart1Found = true;
                        break;
                    case 1:
                        medallionFound = true;
                        break;
                }
                actionPending = true;
                menu.setEyeLabels(actionOptions);
                medallionMenuOpen = false;
            }
        }

        // Hand-menu handling keeps its state in flags on the InventoryScreen rather than local
        // ones, and runs after the eye block on the same key.
        if (menu.isHandMenuOpen()) {
            if (getGameAction(keyCode) == Canvas.FIRE && menu.isUseMenuOpen) {
                // Clears the four target-list flags so that only the one chosen below is set.
                menu.isRetreatReady = menu.isCombineMode = menu.isSelectedTarget = menu.isDialogShown = false;
                switch (menu.getHandIndex()) {
                    case 0:
                        // Opens the screen's action list and paints it at once, because the method
                        // returns right after the switch.
                        menu.setHandLabels(menu.actionLabels);
                        menu.isActionMenuOpen = true;
                        repaint();
                        serviceRepaints();
                        break;
                    // Cases 1 to 4 reuse this room's eye label arrays as target lists. Their
                    // lengths (2, 4, 3 and 3) match the highest index each target handler below
                    // accepts.
                    case 1:
                        menu.isDialogShown = true;
                        menu.setHandLabels(hallDoorOptions);
                        break;
                    case 2:
                        menu.isSelectedTarget = true;
                        menu.setHandLabels(stairOptions);
                        break;
                    case 3:
                        menu.isCombineMode = true;
                        menu.setHandLabels(cabinetOptions);
                        break;
                    case 4:
                        menu.isRetreatReady = true;
                        menu.setHandLabels(doorOptions);
                        break;
                    case 5:
                        // Examine asks the MIDlet for options built from the whole inventory and
                        // the screen's selectedIndex.
                        menu.isExamineMode = true;
                        menu.options = midlet.getItemOptions(midlet.inventory.getItems(), menu.selectedIndex);
                        menu.setHandLabels(menu.options);
                        break;
                }
                menu.isUseMenuOpen = false;
                // After the action list is opened, the method returns and skips
                // InventoryScreen.keyPressed and the main-menu check for this key.
                if (menu.isActionMenuOpen) {
                    return;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && menu.isExamineMode) {
                // Index 0 is back; any other entry tries to join the selected item with the half
                // the screen reports as held. For example, with hasMedallionHalf1 set and the
                // second half selected, both halves are removed and "Медальон" is added at the
                // front.
                if (menu.getHandIndex() != 0) {
                    if ((menu.hasMedallionHalf1 && menu.isSelectedItem("2-я половина медальона"))
                            || (menu.hasMedallionHalf2 && menu.isSelectedItem("1-я половина медальона"))) {
                        midlet.inventory.removeItem("2-я половина медальона");
                        midlet.inventory.removeItem("1-я половина медальона");
                        midlet.inventory.addFirst("Медальон");
                        menu.isExamineMode = false;
                        menu.isMainMenu = true;
                        menu.setHandLabels(midlet.inventory.getItems());
                        midlet.medallionAssembled = true;
                        menu.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else {
                        menu.showMessage(midlet.defaultMessage());
                    }
                    // Repaints and returns here, so InventoryScreen does not also handle this
                    // FIRE.
                    repaint();
                    serviceRepaints();
                    return;
                } else {
                    menu.isExamineMode = false;
                    menu.setHandLabels(menu.inventoryMenuLabels);
                    menu.isUseMenuOpen = true;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && menu.isRetreatReady) {
                switch (menu.getHandIndex()) {
                    case 0:
                        menu.isRetreatReady = false;
                        // "Назад" from a target list. With more than one item the full root list
                        // is shown, otherwise moveBackLabels is shown.
                        if (midlet.inventory.getCount() > 1) {
                            menu.setHandLabels(menu.inventoryMenuLabels);
                        } else {
                            menu.setHandLabels(menu.moveBackLabels);
                        }
                        menu.isUseMenuOpen = true;
                        break;
                    case 1:
                    case 2:
                        menu.showMessage(midlet.defaultMessage());
                        break;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && menu.isCombineMode) {
                // Follows the same back rule as the retreat list; entries 1 and 2 only show the
                // default message.
                switch (menu.getHandIndex()) {
                    case 0:
                        menu.isCombineMode = false;
                        if (midlet.inventory.getCount() > 1) {
                            menu.setHandLabels(menu.inventoryMenuLabels);
                        } else {
                            menu.setHandLabels(menu.moveBackLabels);
                        }
                        menu.isUseMenuOpen = true;
                        break;
                    case 1:
                    case 2:
                        menu.showMessage(midlet.defaultMessage());
                        break;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && menu.isSelectedTarget) {
                // Follows the same back rule; the four-entry stairs labels make entries 1 to 3
                // default replies.
                switch (menu.getHandIndex()) {
                    case 0:
                        menu.isSelectedTarget = false;
                        if (midlet.inventory.getCount() > 1) {
                            menu.setHandLabels(menu.inventoryMenuLabels);
                        } else {
                            menu.setHandLabels(menu.moveBackLabels);
                        }
                        menu.isUseMenuOpen = true;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        menu.showMessage(midlet.defaultMessage());
                        break;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && menu.isDialogShown) {
                // Follows the same back rule; the two-entry hall labels leave only entry 1, which
                // gives the default reply.
                switch (menu.getHandIndex()) {
                    case 0:
                        menu.isDialogShown = false;
                        if (midlet.inventory.getCount() > 1) {
                            menu.setHandLabels(menu.inventoryMenuLabels);
                        } else {
                            menu.setHandLabels(menu.moveBackLabels);
                        }
                        menu.isUseMenuOpen = true;
                        break;
                    case 1:
                        menu.showMessage(midlet.defaultMessage());
                        break;
                }
            }
        }

        // Local handling reads the current selection before InventoryScreen handles the key.
        // serviceRepaints then makes the paint finish before this method returns.
        menu.keyPressed(keyCode);
        repaint();
        serviceRepaints();

        // keys that map to no game action
        if (getGameAction(keyCode) == 0) {
            midlet.showMainMenu();
            midlet.menuOpened = true;
        }
    }
}
