/*
 * Runs one game scene on a Nokia full-screen canvas. All drawing and most key handling go to an
 * InventoryScreen; this class decides, on each FIRE press, which label set the screen shows next
 * and which game flags change. The eye menu goes from directions to an object, then to a shared
 * action menu, then to item submenus, and a group of boolean fields records where the player is in
 * that walk. The hand menu picks an inventory action and a target, using mode flags kept on the
 * screen object itself. Collected items and progress go into the gameMIDlet's public flags and
 * inventory, not into this class.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Holds no game data of its own beyond the menu label arrays and the position flags. Whatever the
 * player collects is written straight to the gameMIDlet.
 */
class DungeonCanvas extends FullCanvas {

    /**
     * Shared game state: item flags, the inventory, the default reply text and the scene or menu
     * switches such as openDoor and showMainMenu.
     */
    private gameMIDlet game;
    /**
     * Owns the cursor positions, the current eye and hand labels and the message text. This canvas
     * only swaps label arrays and reads the selected index.
     */
    private InventoryScreen dialog;

    /**
     * Shown whenever an object submenu's case 0 returns to default mode. In that mode indices 0 to
     * 3 open the pentagram, servant, door and dresser submenus.
     */
    private String[] directionMenu = {
        "Влево",
        "Вправо",
        "Вверх",
        "Вниз"
    };

    /**
     * Dresser submenu: case 1 marks the chain and case 2 the dresser as the subject of the action
     * menu.
     */
    private String[] dresserMenu = {
        "Комод",
        "Цепь",
        "Назад"
    };

    /**
     * Door submenu: case 1 sets oilSearched, case 2 sets doorSearched and case 3 opens
     * openDoorMenu.
     */
    private String[] doorMenu = {
        "Дверь в Комнаты сна",
        "Цепь",
        "Череп",
        "Назад"
    };

    private String[] servantMenu = {
        "Железная прислуга",
        "Назад"
    };

    /**
     * Also reused as the target list when the hand menu's case 1 picks the pentagram.
     */
    private String[] pentagramMenu = {
        "Пентаграмма",
        "Череп",
        "Назад"
    };

    /**
     * Dresser contents: case 1 leads to the half medallion, case 2 to the candle and book.
     */
    private String[] dresserItemMenu = {
        "На комоде",
        "В комоде",
        "Назад"
    };

    /**
     * Replaced by bookMenu once game.candleCollected is set, so the candle can be taken only once.
     */
    private String[] candleMenu = {
        "Свеча",
        "Книга",
        "Назад"
    };

    private String[] bookMenu = {
        "Книга",
        "Назад"
    };

    private String[] halfMedallionMenu = {
        "Половина медальона",
        "Назад"
    };

    private String[] takeCandleMenu = {
        "Взять свечу",
        "Назад"
    };

    private String[] takeHalfMedallionMenu = {
        "Взять половину медальона",
        "Назад"
    };

    private String[] oilMenu = {
        "Масло",
        "Назад"
    };

    private String[] forgivenessBookMenu = {
        "Том прощения",
        "Назад"
    };

    /**
     * Shared by every object. Which object an action applies to depends only on the flag set when
     * the menu was opened, for example dresserSearched, oilSearched, forgivenessRead, bookTaken or
     * oilTaken.
     */
    private String[] actionMenu = {
        "Смотреть",
        "Взять",
        "Использовать",
        "Назад"
    };

    /**
     * Opened together with actionPending, so its FIRE press reaches the actionPending branch, and
     * doorChoiceOpen steers it to the open-door switch there.
     */
    private String[] openDoorMenu = {
        "Открыть дверь",
        "Назад"
    };

    /**
     * True while actionMenu is showing for some object. Cleared when Back or a transition to
     * another submenu leaves it.
     */
    private boolean actionPending = false;
    private boolean dresserOpen = false;
    private boolean doorOpen = false;
    private boolean servantOpen = false;
    private boolean pentagramOpen = false;
    private boolean dresserSearched = false;
    /**
     * Set while dresserItemMenu is showing, after looking at the dresser or coming back from the
     * candle or medallion submenus.
     */
    private boolean dresserItemMode = false;
    private boolean candleMenuOpen = false;
    private boolean halfMedallionMode = false;
    /**
     * Set while the take-candle confirmation is showing.
     */
    private boolean candleTakePending = false;
    /**
     * Set when the book is chosen from the candle menu. It makes the action menu show the book's
     * text and return to the candle menu. It does not add anything to the inventory.
     */
    private boolean bookTaken = false;
    private boolean medallionTakePending = false;
    private boolean chainSearched = false;
    /**
     * Not cleared by Back from openDoorMenu. The door branch clears it each time the door submenu
     * is chosen, which keeps it from steering later action-menu presses.
     */
    private boolean doorChoiceOpen = false;
    private boolean doorSearched = false;
    private boolean oilSearched = false;
    private boolean oilMenuOpen = false;
    private boolean oilTaken = false;
    private boolean forgivenessRead = false;
    private boolean forgivenessMode = false;
    /**
     * Set when Take is chosen in the forgiveness-book menu. The action menu's case 2 then adds the
     * book to the inventory.
     */
    private boolean bookReadable = false;
    private boolean pentagramTouched = false;
    private boolean pentagramSeen = false;

    /**
     * Shows the long intro only the first time. The flag lives on the midlet, so a new canvas
     * built later still sees that the intro was shown.
     */
    DungeonCanvas(gameMIDlet midlet) {
        game = midlet;
        dialog = new InventoryScreen("/fchambers_.png", "text #", midlet);
        if (!midlet.chambersIntroShown) {
            dialog.showMessage("Страх заставляет тебя неконтролируемо дрожать. Свежая кровь на стенах, полусъеденные человеческие останки, жестокие инструменты и приспособления для пыток, и надо всем, незначительное, но мощное присутствие нечеловеческого Дракулы, принца тьмы, вампира и антихриста.");
            midlet.chambersIntroShown = true;
        } else {
            // A single space replaces whatever message the new screen would otherwise show.
            dialog.showMessage(" ");
        }
    }

    /**
     * All drawing is left to the screen. This canvas draws nothing itself.
     */
    public void paint(Graphics g) {
        dialog.paint(g);
    }

    /**
     * Handles the menu state first, then passes the key to the screen, so every switch reads the
     * index highlighted before the screen handles the key. Only one branch of each else-if chain
     * runs per press; a flag set in one branch takes effect on the next FIRE press.
     */
    public void keyPressed(int keyCode) {
        // When the screen signals a return, every eye-menu position flag is cleared so the next
        // walk starts fresh. The screen's isDefaultMode is not touched here.
        if (dialog.isGoingBack) {
            actionPending = false;
            dresserOpen = false;
            doorOpen = false;
            servantOpen = false;
            pentagramOpen = false;
            dresserSearched = false;
            dresserItemMode = false;
            candleMenuOpen = false;
            halfMedallionMode = false;
            candleTakePending = false;
            bookTaken = false;
            medallionTakePending = false;
            chainSearched = false;
            doorChoiceOpen = false;
            doorSearched = false;
            oilSearched = false;
            oilMenuOpen = false;
            oilTaken = false;
            forgivenessRead = false;
            forgivenessMode = false;
            bookReadable = false;
            pentagramTouched = false;
            pentagramSeen = false;
            dialog.isGoingBack = false;
        }
        // The chain is tested in a fixed order. isDefaultMode comes first, so stale object flags
        // are ignored while the direction labels are showing.
        if (dialog.isEyeMenuOpen()) {
            // Clears all four object flags before setting one, so at most one object submenu is
            // active after this press.
            if (getGameAction(keyCode) == Canvas.FIRE && dialog.isDefaultMode) {
                dresserOpen = false;
                doorOpen = false;
                servantOpen = false;
                pentagramOpen = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        pentagramOpen = true;
                        dialog.setEyeLabels(pentagramMenu);
                        break;
                    case 1:
                        servantOpen = true;
                        dialog.setEyeLabels(servantMenu);
                        break;
                    case 2:
                        doorOpen = true;
                        dialog.setEyeLabels(doorMenu);
                        break;
                    case 3:
                        dresserOpen = true;
                        dialog.setEyeLabels(dresserMenu);
                        break;
                }
                // Leaves default mode even if the index matched no case. The next FIRE press then
                // finds no object flag set and does nothing in this chain.
                dialog.isDefaultMode = false;
            } else if (getGameAction(keyCode) == Canvas.FIRE && dresserOpen) {
                // Both subject flags are reset first, so switching from chain to dresser never
                // leaves both set.
                dresserSearched = false;
                chainSearched = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(directionMenu);
                        break;
                    case 1:
                        chainSearched = true;
                        dialog.setEyeLabels(actionMenu);
                        break;
                    case 2:
                        dresserSearched = true;
                        dialog.setEyeLabels(actionMenu);
                        break;
                }
                dresserOpen = false;
                // Every choice except Back leads into the action menu, so actionPending is set for
                // cases 1 and 2.
                if (dialog.getEyeIndex() != 0) {
                    actionPending = true;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && doorOpen) {
                // All three door sub-flags are reset here, including doorChoiceOpen, which Back
                // from openDoorMenu leaves set.
                doorChoiceOpen = false;
                doorSearched = false;
                oilSearched = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(directionMenu);
                        break;
                    case 1:
                        oilSearched = true;
                        dialog.setEyeLabels(actionMenu);
                        break;
                    case 2:
                        doorSearched = true;
                        dialog.setEyeLabels(actionMenu);
                        break;
                    case 3:
                        doorChoiceOpen = true;
                        dialog.setEyeLabels(openDoorMenu);
                        break;
                }
                doorOpen = false;
                // Case 0 sets isDefaultMode back to true. Every other case, including case 3 and
                // openDoorMenu, needs actionPending so that the next press reaches the
                // actionPending branch.
                if (!dialog.isDefaultMode) {
                    actionPending = true;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && servantOpen) {
                forgivenessRead = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(directionMenu);
                        break;
                    case 1:
                        forgivenessRead = true;
                        actionPending = true;
                        dialog.setEyeLabels(actionMenu);
                        break;
                }
                servantOpen = false;
            } else if (getGameAction(keyCode) == Canvas.FIRE && pentagramOpen) {
                pentagramTouched = false;
                pentagramSeen = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        dialog.isDefaultMode = true;
                        dialog.setEyeLabels(directionMenu);
                        break;
                    case 1:
                        pentagramSeen = true;
                        break;
                    case 2:
                        pentagramTouched = true;
                        break;
                }
                pentagramOpen = false;
                if (!dialog.isDefaultMode) {
                    actionPending = true;
                    dialog.setEyeLabels(actionMenu);
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && actionPending) {
                if (!doorChoiceOpen) {
                    switch (dialog.getEyeIndex()) {
                        // Back restores the submenu that owns the current subject. The ifs are not
                        // exclusive: if more than one subject flag were set, the last setEyeLabels
                        // call would win. The subject flags stay set until that submenu's branch
                        // resets them.
                        case 0:
                            actionPending = false;
                            if (dresserSearched || chainSearched) {
                                dresserOpen = true;
                                dialog.setEyeLabels(dresserMenu);
                            }
                            if (doorSearched || oilSearched) {
                                doorOpen = true;
                                dialog.setEyeLabels(doorMenu);
                            }
                            if (forgivenessRead) {
                                servantOpen = true;
                                dialog.setEyeLabels(servantMenu);
                            }
                            if (pentagramSeen || pentagramTouched) {
                                pentagramOpen = true;
                                dialog.setEyeLabels(pentagramMenu);
                            }
                            // Back from the book's action menu returns to the candle menu, or to
                            // bookMenu once the candle is collected.
                            if (bookTaken) {
                                candleMenuOpen = true;
                                if (!game.candleCollected) {
                                    dialog.setEyeLabels(candleMenu);
                                } else {
                                    dialog.setEyeLabels(bookMenu);
                                }
                            }
                            if (oilTaken) {
                                oilMenuOpen = true;
                                dialog.setEyeLabels(oilMenu);
                            }
                            if (bookReadable) {
                                forgivenessMode = true;
                                dialog.setEyeLabels(forgivenessBookMenu);
                            }
                            break;
                        case 1:
                            // Only the servant can be opened, and only until the forgiveness book
                            // is in the inventory. After collecting it, the same choice gives the
                            // default reply.
                            if (forgivenessRead && !game.forgivenessBookCollected) {
                                forgivenessMode = true;
                                forgivenessRead = false;
                                actionPending = false;
                                dialog.setEyeLabels(forgivenessBookMenu);
                                dialog.showMessage("Я попробовал и открыл эту вещь. Боже, пожалуйста, сделай так, чтобы это закончилось.");
                            } else {
                                dialog.showMessage(game.defaultMessage());
                            }
                            break;
                        case 2:
                            // bookReadable takes priority over oilTaken. After taking, each flag
                            // switches back to its looked-at state, for example bookReadable
                            // becomes forgivenessRead, so a second Take gives the default reply.
                            if (bookReadable) {
                                game.forgivenessBookCollected = true;
                                game.inventory.addFirst("Том прощения");
                                bookReadable = false;
                                forgivenessRead = true;
                                dialog.setEyeLabels(actionMenu);
                                dialog.showMessage("Я использую это мудрым образом.");
                            } else if (oilTaken) {
                                game.oilCollected = true;
                                game.inventory.addFirst("Масло");
                                oilTaken = false;
                                oilSearched = true;
                                dialog.setEyeLabels(actionMenu);
                                dialog.showMessage("Думаю, я возьму это.");
                            } else {
                                dialog.showMessage(game.defaultMessage());
                            }
                            break;
                        // Look shows a message for each subject flag that is set. Looking at the
                        // dresser or at a still-uncollected oil spot also leaves the action menu
                        // for the next submenu.
                        case 3:
                            if (dresserSearched) {
                                dresserItemMode = true;
                                actionPending = false;
                                dresserSearched = false;
                                dialog.setEyeLabels(dresserItemMenu);
                                dialog.showMessage("Деревянная, покрытая кровью.");
                            }
                            if (chainSearched || doorSearched) {
                                dialog.showMessage("Очень массивная.");
                            }
                            // Once game.oilCollected is set, looking at that spot again only
                            // reports that nothing is left.
                            if (oilSearched && !game.oilCollected) {
                                oilMenuOpen = true;
                                oilSearched = false;
                                actionPending = false;
                                dialog.setEyeLabels(oilMenu);
                                dialog.showMessage("Я думаю, под ним что-то есть.");
                            } else if (oilSearched && game.oilCollected) {
                                dialog.showMessage("Там больше ничего нет.");
                            }
                            if (forgivenessRead) {
                                dialog.showMessage("Ужасно… Ужасно…");
                            }
                            if (pentagramTouched) {
                                dialog.showMessage("Оккультный символ, используемый в каком-то ритуале черной магии. Рядом с каждым углом пентаграммы железные прутья.");
                            }
                            if (pentagramSeen) {
                                dialog.showMessage("Человеческий череп...");
                            }
                            if (bookTaken) {
                                dialog.showMessage("\"Раскаянье и смирение – путь, который как человек, так и демон должны выбрать ради выкупа грехов. Путь указан.\"");
                            }
                            if (bookReadable) {
                                dialog.showMessage("Книга – не очень толстая, но очень старая. Написана на старо-румынском языке, который я выучил три или четыре года назад.");
                            }
                            if (oilTaken) {
                                dialog.showMessage("Там металлическая банка, содержащая странное масло.");
                            }
                            break;
                    }
                } else {
                    // openDoorMenu has only two working cases: Back to the door submenu, or
                    // handing control to the game to open the door.
                    switch (dialog.getEyeIndex()) {
                        case 0:
                            actionPending = false;
                            doorOpen = true;
                            dialog.setEyeLabels(doorMenu);
                            break;
                        case 1:
                            game.openDoor();
                            break;
                    }
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && dresserItemMode) {
                candleMenuOpen = false;
                halfMedallionMode = false;
                switch (dialog.getEyeIndex()) {
                    // Back returns to the dresser's action menu by restoring dresserSearched and
                    // actionPending.
                    case 0:
                        dresserSearched = true;
                        actionPending = true;
                        dialog.setEyeLabels(actionMenu);
                        dresserItemMode = false;
                        break;
                    // The half medallion is offered only until it is collected. After that the
                    // choice keeps dresserItemMode and only shows a message.
                    case 1:
                        if (!game.medallionHalfCollected) {
                            halfMedallionMode = true;
                            dialog.setEyeLabels(halfMedallionMenu);
                            dresserItemMode = false;
                            dialog.showMessage("Половинка медальона.");
                        } else {
                            dialog.showMessage("Там больше ничего нет.");
                        }
                        break;
                    case 2:
                        candleMenuOpen = true;
                        if (!game.candleCollected) {
                            dialog.setEyeLabels(candleMenu);
                        } else {
                            dialog.setEyeLabels(bookMenu);
                        }
                        dresserItemMode = false;
                        break;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && candleMenuOpen) {
                candleTakePending = false;
                bookTaken = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        dresserItemMode = true;
                        dialog.setEyeLabels(dresserItemMenu);
                        break;
                    case 1:
                        bookTaken = true;
                        actionPending = true;
                        dialog.setEyeLabels(actionMenu);
                        break;
                    case 2:
                        candleTakePending = true;
                        dialog.setEyeLabels(takeCandleMenu);
                        break;
                }
                candleMenuOpen = false;
            } else if (getGameAction(keyCode) == Canvas.FIRE && candleTakePending) {
                switch (dialog.getEyeIndex()) {
                    case 0:
                        candleMenuOpen = true;
                        dialog.setEyeLabels(candleMenu);
                        break;
                    // Taking the candle sets the game flag, changes the inventory's candles and
                    // swaps to bookMenu, so the candle cannot be taken twice.
                    case 1:
                        game.candleCollected = true;
                        candleMenuOpen = true;
                        dialog.setEyeLabels(bookMenu);
                        game.inventory.upgradeCandles();
                        break;
                }
                candleTakePending = false;
            } else if (getGameAction(keyCode) == Canvas.FIRE && halfMedallionMode) {
                medallionTakePending = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        dresserItemMode = true;
                        dialog.setEyeLabels(dresserItemMenu);
                        break;
                    case 1:
                        medallionTakePending = true;
                        dialog.setEyeLabels(takeHalfMedallionMenu);
                        break;
                }
                halfMedallionMode = false;
            } else if (getGameAction(keyCode) == Canvas.FIRE && medallionTakePending) {
                switch (dialog.getEyeIndex()) {
                    case 0:
                        halfMedallionMode = true;
                        dialog.setEyeLabels(halfMedallionMenu);
                        break;
                    case 1:
                        dresserItemMode = true;
                        dialog.setEyeLabels(dresserItemMenu);
                        game.medallionHalfCollected = true;
                        // Added as the second half, which is one of the two names the hand menu's
                        // examine step joins into the whole medallion.
                        game.inventory.addFirst("2-я половина медальона");
                        break;
                }
                medallionTakePending = false;
            } else if (getGameAction(keyCode) == Canvas.FIRE && forgivenessMode) {
                bookReadable = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        forgivenessRead = true;
                        break;
                    case 1:
                        bookReadable = true;
                        break;
                }
                forgivenessMode = false;
                actionPending = true;
                dialog.setEyeLabels(actionMenu);
            } else if (getGameAction(keyCode) == Canvas.FIRE && oilMenuOpen) {
                oilTaken = false;
                switch (dialog.getEyeIndex()) {
                    case 0:
                        oilSearched = true;
                        break;
                    case 1:
                        oilTaken = true;
                        break;
                }
                oilMenuOpen = false;
                actionPending = true;
                dialog.setEyeLabels(actionMenu);
            }
        }
        // The hand menu keeps its mode flags on the screen object. Each branch below handles one
        // of them; the FIRE press acts on the index the hand cursor showed before the screen
        // handles the key.
        if (dialog.isHandMenuOpen()) {
            if (getGameAction(keyCode) == Canvas.FIRE && dialog.isUseMenuOpen) {
                // All target modes are cleared before choosing, so only the mode picked now stays
                // set.
                dialog.isRetreatReady = false;
                dialog.isCombineMode = false;
                dialog.isSelectedTarget = false;
                dialog.isDialogShown = false;
                switch (dialog.getHandIndex()) {
                    // Case 0 switches to the screen's own action labels and repaints at once. The
                    // early return below then skips passing the key to the screen and the soft-key
                    // check.
                    case 0:
                        dialog.setHandLabels(dialog.actionLabels);
                        dialog.isActionMenuOpen = true;
                        this.repaint();
                        this.serviceRepaints();
                        break;
                    // Cases 1 to 4 reuse the scene's object label arrays as target lists for using
                    // an item, each under its own screen mode flag.
                    case 1:
                        dialog.isDialogShown = true;
                        dialog.setHandLabels(pentagramMenu);
                        break;
                    case 2:
                        dialog.isSelectedTarget = true;
                        dialog.setHandLabels(servantMenu);
                        break;
                    case 3:
                        dialog.isCombineMode = true;
                        dialog.setHandLabels(doorMenu);
                        break;
                    case 4:
                        dialog.isRetreatReady = true;
                        dialog.setHandLabels(dresserMenu);
                        break;
                    // Examine lists options computed by the game from the current inventory and
                    // the selected inventory index.
                    case 5:
                        dialog.isExamineMode = true;
                        dialog.options = game.getItemOptions(game.inventory.getItems(), dialog.selectedIndex);
                        dialog.setHandLabels(dialog.options);
                        break;
                }
                dialog.isUseMenuOpen = false;
                if (dialog.isActionMenuOpen) {
                    return;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isExamineMode) {
                if (dialog.getHandIndex() != 0) {
                    // Combines only when the screen reports one half held and the other half is
                    // the selected item, in either order.
                    if ((dialog.hasMedallionHalf1 && dialog.isSelectedItem("2-я половина медальона")) || (dialog.hasMedallionHalf2 && dialog.isSelectedItem("1-я половина медальона"))) {
                        // Both halves combine into the whole medallion
                        game.inventory.removeItem("2-я половина медальона");
                        game.inventory.removeItem("1-я половина медальона");
                        game.inventory.addFirst("Медальон");
                        dialog.isExamineMode = false;
                        dialog.isMainMenu = true;
                        dialog.setHandLabels(game.inventory.getItems());
                        game.medallionAssembled = true;
                        dialog.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else {
                        dialog.showMessage(game.defaultMessage());
                    }
                    // Repaints immediately and returns, so this FIRE press is not passed on to the
                    // screen.
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                dialog.isExamineMode = false;
                dialog.setHandLabels(dialog.inventoryMenuLabels);
                dialog.isUseMenuOpen = true;
            } else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isRetreatReady) {
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isRetreatReady = false;
                        // With more than one inventory item the full inventory options are
                        // offered; with one item or fewer only the move-back labels are.
                        if (game.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        dialog.showMessage(game.defaultMessage());
                        break;
                    case 2:
                        dialog.showMessage(game.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isCombineMode) {
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isCombineMode = false;
                        if (game.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        dialog.showMessage(game.defaultMessage());
                        break;
                    case 2:
                        dialog.showMessage(game.defaultMessage());
                        break;
                    case 3:
                        dialog.showMessage(game.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isSelectedTarget) {
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isSelectedTarget = false;
                        if (game.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        dialog.showMessage(game.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && dialog.isDialogShown) {
                switch (dialog.getHandIndex()) {
                    case 0:
                        dialog.isDialogShown = false;
                        if (game.inventory.getCount() > 1) {
                            dialog.setHandLabels(dialog.inventoryMenuLabels);
                        } else {
                            dialog.setHandLabels(dialog.moveBackLabels);
                        }
                        dialog.isUseMenuOpen = true;
                        break;
                    case 1:
                        dialog.showMessage(game.defaultMessage());
                        break;
                    case 2:
                        dialog.showMessage(game.defaultMessage());
                        break;
                }
            }
        }
        // Runs after the menu logic, so the screen moves its cursor or closes messages using
        // labels that may have just been replaced.
        dialog.keyPressed(keyCode);
        // serviceRepaints makes the repaint finish before the soft-key check below can switch to
        // the main menu.
        this.repaint();
        this.serviceRepaints();
        // Keys without a game action (soft keys) open the menu
        if (this.getGameAction(keyCode) == 0) {
            // menuOpened tells the game that the main menu was opened from this scene.
            game.showMainMenu();
            game.menuOpened = true;
        }
    }
}
