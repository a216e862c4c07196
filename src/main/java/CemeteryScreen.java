/*
 * Runs the cemetery location as a full-screen canvas that draws through an InventoryScreen and
 * turns FIRE presses into menu changes, messages and moves to other screens on the shared
 * gameMIDlet. The constructor picks the arrival message from game flags. keyPressed first handles
 * the eye menu, where a direction opens a submenu of objects, an object opens an action menu, and
 * private flags remember the chosen target. It then handles the hand menu, where the selected
 * inventory item is used on one of the same four objects' label sets. Only after that is the key
 * passed to the scene, the screen repainted and the main-menu key checked.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class CemeteryScreen extends FullCanvas {
    /**
     * Shared game object read for location flags and inventory, and called to switch to the hall,
     * chapel, ritual or main menu.
     */
    private gameMIDlet game;
    /**
     * Draws background, menus and messages, and holds the eye and hand menu state, selected
     * indices and item flags that keyPressed reads and writes.
     */
    private InventoryScreen scene;

    /**
     * In the eye menu, FIRE on indices 0 to 3 of this list opens the fence, cross, hall door and
     * block submenus respectively.
     */
    private String[] directionOptions = new String[]{"Влево", "Вправо", "Вверх", "Вниз"};
    /**
     * Block submenu labels; the hand menu also shows them for its isRetreatReady target, where
     * index 2 places items or starts the ritual.
     */
    private String[] blockOptions = new String[]{"Каменный блок", "Дверь в часовню", "Назад"};
    private String[] hallDoorOptions = new String[]{"Дверь в холл ", "Назад"};
    /**
     * Cross submenu labels, also shown for the hand menu's isSelectedTarget target.
     */
    private String[] crossOptions = new String[]{"Каменный крест", "Каменный крест", "Лес", "Назад"};
    private String[] fenceOptions = new String[]{"Железный забор", "Назад"};
    /**
     * Action menu labels used when the target is the hole, tanyaHere or derekHere; index 3 shows
     * the target's description.
     */
    private String[] actionOptions = new String[]{"Смотреть", "Взять", "Использовать", "Назад"};
    /**
     * Door form of the action menu, shown for both the chapel door and the hall door.
     */
    private String[] doorOptions = new String[]{"Открыть дверь", "Назад"};

    /**
     * Which eye submenu handles FIRE; the direction menu itself is tracked by scene.isDefaultMode,
     * not by a flag here.
     */
    private boolean actionMenuOpen = false;
    private boolean objectMenuOpen = false;
    private boolean doorMenuOpen = false;
    private boolean forestMenuOpen = false;
    private boolean fenceMenuOpen = false;

    /**
     * Target flags that decide the action menu's form, what index 3 describes and where index 0
     * returns. holeFound and chapelDoorSelected are cleared at each block-submenu pick, tanyaHere
     * and derekHere at each cross-submenu pick, doorOpenRequested at each hall-door pick, and all
     * of them on isGoingBack.
     */
    private boolean holeFound = false;
    private boolean chapelDoorSelected = false;
    private boolean doorOpenRequested = false;
    private boolean tanyaHere = false;
    private boolean derekHere = false;
    private boolean sideChecked = false;

    /**
     * Builds the scene from the cemetery image and chooses the arrival message: the intro on the
     * first visit, the result of a pending chapel-door attempt, or a single-space message
     * otherwise.
     */
    CemeteryScreen(gameMIDlet owner) {
        this.game = owner;
        this.scene = new InventoryScreen("/cemetery_.png", "text #", this.game);

        if (!this.game.cemeteryVisited) {
            this.scene.showMessage("Бледная луна мягко светит на кладбище замка. Тебе на ум приходят слова садовника: \"Тебе надо быть нежитью, чтобы попасть под землю\". Судьба захотела этого... Теперь я нежить.");
            // Setting cemeteryVisited here makes the intro appear on the first construction only.
            this.game.cemeteryVisited = true;
        } else if (this.game.chapelDoorTried) {
            if (this.game.chapelDoorOpen) {
                this.scene.showMessage("Дверь часовни открывается, ударяя об стену. ");
            } else {
                this.scene.showMessage("Ничего не происходит.");
            }
            // Clearing chapelDoorTried shows the door result once; later constructions fall
            // through to the last branch.
            this.game.chapelDoorTried = false;
        } else {
            this.scene.showMessage(" ");
        }
    }

    /**
     * Everything on screen, menus and messages included, is drawn by the scene.
     */
    public void paint(Graphics graphics) {
        this.scene.paint(graphics);
    }

    /**
     * Handles one key press in three stages: eye-menu FIRE, hand-menu FIRE, then the scene's own
     * handling, repaint and the main-menu check. Two hand-menu paths return early and skip the
     * last stage.
     */
    public void keyPressed(int keyCode) {
        // When the scene reports isGoingBack, every local menu and target flag is cleared before
        // this key is handled, and the scene flag is reset so the clearing runs once per report.
        if (this.scene.isGoingBack) {
            this.actionMenuOpen = this.objectMenuOpen = this.doorMenuOpen =
                    this.forestMenuOpen = this.fenceMenuOpen = false;
            this.holeFound = this.chapelDoorSelected = this.doorOpenRequested = false;
            this.tanyaHere = this.derekHere = this.sideChecked = false;
            this.scene.isGoingBack = false;
        }

        if (this.scene.isEyeMenuOpen()) {
            // The branches are tested in order and only the first
            // match runs, so the direction menu (isDefaultMode) takes priority over any leftover
            // submenu flag.
            if (getGameAction(keyCode) == FIRE && this.scene.isDefaultMode) {
                // Clearing every submenu flag first leaves exactly one set after a pick in 0 to 3;
                // for example index 2 leaves only doorMenuOpen true, with hallDoorOptions shown.
                this.objectMenuOpen = this.doorMenuOpen = this.forestMenuOpen =
                        this.fenceMenuOpen = this.actionMenuOpen = false;

                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.fenceMenuOpen = true;
                        this.scene.setEyeLabels(fenceOptions); break;
                    case 1:
                        this.forestMenuOpen = true;
                        this.scene.setEyeLabels(crossOptions); break;
                    case 2:
                        this.doorMenuOpen = true;
                        this.scene.setEyeLabels(hallDoorOptions); break;
                    case 3:
                        this.objectMenuOpen = true;
                        this.scene.setEyeLabels(blockOptions); break;
                    default:
                        break;
                }

                // Leaving default mode sends the next FIRE to the submenu branch whose flag was
                // just set.
                this.scene.isDefaultMode = false;
            } else if (getGameAction(keyCode) == FIRE && this.objectMenuOpen) {
                // Index 0 goes back to the direction menu. Index 1 opens the door menu with
                // chapelDoorSelected set. Index 2 opens the action menu with holeFound set.
                this.holeFound = this.chapelDoorSelected = false;

                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.scene.isDefaultMode = true;
                        this.scene.setEyeLabels(directionOptions); break;
                    case 1:
                        this.chapelDoorSelected = true;
                        this.scene.setEyeLabels(doorOptions); break;
                    case 2:
                        this.holeFound = true;
                        this.scene.setEyeLabels(actionOptions); break;
                    default:
                        break;
                }

                // The block submenu closes for every pick, but the action menu opens only for
                // picks 1 and 2, because pick 0 has switched back to default mode. Pick 1 sets
                // chapelDoorSelected, which routes the action menu to its door form.
                this.objectMenuOpen = false;
                if (!this.scene.isDefaultMode) this.actionMenuOpen = true;
            } else if (getGameAction(keyCode) == FIRE && this.doorMenuOpen) {
                // Reset so a back pick leaves no hall-door request behind for the action menu.
                this.doorOpenRequested = false;

                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.scene.isDefaultMode = true;
                        this.scene.setEyeLabels(directionOptions); break;
                    case 1:
                        // This opens the action menu directly in its door form, where index 1
                        // enters the hall.
                        this.doorOpenRequested = true;
                        this.actionMenuOpen = true;
                        this.scene.setEyeLabels(doorOptions); break;
                    default:
                        break;
                }

                // The submenu closes whatever the index; only case 1 has set the action menu flag.
                this.doorMenuOpen = false;
            } else if (getGameAction(keyCode) == FIRE && this.forestMenuOpen) {
                // Both cross targets are cleared so only the one picked below drives the action
                // menu.
                this.tanyaHere = this.derekHere = false;

                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.scene.isDefaultMode = true;
                        this.scene.setEyeLabels(directionOptions); break;
                    case 1:
                        this.scene.showMessage("Тихий и завершенный. Мечтал бы я быть как он. "); break;
                    case 2:
                        this.derekHere = true;
                        this.scene.setEyeLabels(actionOptions); break;
                    case 3:
                        this.tanyaHere = true;
                        this.scene.setEyeLabels(actionOptions); break;
                    default:
                        break;
                }

                // the description leaves this menu open
                if (this.scene.getEyeIndex() != 1) {
                    // After pick 2 or 3 the action menu opens on the chosen cross; after pick 0
                    // default mode is back and no action menu opens.
                    this.forestMenuOpen = false;
                    if (!this.scene.isDefaultMode) this.actionMenuOpen = true;
                }
            } else if (getGameAction(keyCode) == FIRE && this.fenceMenuOpen) {
                // The fence submenu leads to no action menu: index 1 only shows a description and
                // keeps the submenu open, and only index 0 closes it.
                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.scene.isDefaultMode = true;
                        this.scene.setEyeLabels(directionOptions);
                        this.fenceMenuOpen = false; break;
                    case 1:
                        this.scene.showMessage("Очень высокий забор."); break;
                    default:
                        break;
                }
            } else if (getGameAction(keyCode) == FIRE && this.actionMenuOpen) {
                // The action menu has two forms. The look/take/use form serves holeFound,
                // tanyaHere and derekHere. The door form serves chapelDoorSelected and
                // doorOpenRequested. In both forms index 0 returns to the submenu the target came
                // from.
                if (!this.chapelDoorSelected && !this.doorOpenRequested) {
                    switch (this.scene.getEyeIndex()) {
                        // Back reopens the block submenu for the hole or the cross submenu for
                        // either cross; if both kinds of flag are set, the later setEyeLabels call
                        // decides the labels shown.
                        case 0:
                            this.actionMenuOpen = false;
                            if (this.holeFound) {
                                this.objectMenuOpen = true;
                                this.scene.setEyeLabels(blockOptions);
                            }
                            if (this.tanyaHere || this.derekHere) {
                                this.forestMenuOpen = true;
                                this.scene.setEyeLabels(crossOptions);
                            }
                            break;
                        case 1:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                        case 2:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                        case 3:
                            // Each set target flag shows its own text in turn: the block's
                            // inscription for the hole, or a name for either cross.
                            if (this.holeFound) {
                                this.scene.showMessage("Сверху есть маленькая дырка, похожая на миску. Рядом с ней что-то написано:\"Я знаю тебя, я знаю твое имя, я знаю имена трех богов, что живут с тобой под землей, что хранят грешников, и кормятся их кровью в день, когда сознания людей и нежити соединятся в присутствии богов. Твое настоящее имя это...\"");
                            }
                            if (this.tanyaHere) {
                                this.scene.showMessage("Таня Смит ");
                            }
                            if (this.derekHere) {
                                this.scene.showMessage("Дерек Смит ");
                            }
                            break;
                    }
                } else {
                    switch (this.scene.getEyeIndex()) {
                        case 0:
                            this.actionMenuOpen = false;
                            // Back reopens the submenu the door came from: the block submenu for
                            // the chapel door, the hall door submenu for the hall door.
                            if (this.chapelDoorSelected) {
                                this.objectMenuOpen = true;
                                this.scene.setEyeLabels(blockOptions);
                            }
                            if (this.doorOpenRequested) {
                                this.doorMenuOpen = true;
                                this.scene.setEyeLabels(hallDoorOptions);
                            } break;
                        case 1:
                            // A hall-door request takes precedence over a chapel-door selection.
                            // For the chapel, game.chapelDoorOpen decides between entering the
                            // chapel and the aura message.
                            if (this.doorOpenRequested) {
                                this.game.showHall();
                                this.game.cameFromCemetery = true;
                            } else if (this.chapelDoorSelected && this.game.chapelDoorOpen) {
                                this.game.showChapel();
                            } else if (this.chapelDoorSelected && !this.game.chapelDoorOpen) {
                                this.scene.showMessage("Я даже не могу подобраться близко в двери… вокруг нее странная электрическая аура.");
                            } else {
                                this.scene.showMessage("Заперто.");
                            }
                            break;
                    }
                }
            }
        }

        // Hand menu: the use menu picks a target for the selected inventory item, and the target
        // flag then routes later FIRE presses to its own branch below, where index 0 returns to
        // the use menu.
        if (this.scene.isHandMenuOpen()) {
            if (getGameAction(keyCode) == FIRE && this.scene.isUseMenuOpen) {
                // Clearing the four target flags leaves at most one set by the switch below.
                this.scene.isRetreatReady = this.scene.isCombineMode =
                        this.scene.isSelectedTarget = this.scene.isDialogShown = false;

                // Indices 1 to 4 reuse the fence, cross, hall door and block label arrays as
                // target lists; index 0 shows the scene's action labels and index 5 lists options
                // for the item at scene.selectedIndex.
                switch (this.scene.getHandIndex()) {
                    case 0:
                        this.scene.setHandLabels(this.scene.actionLabels);
                        this.scene.isActionMenuOpen = true;
                        // Case 0 repaints at once because the return after the switch skips the
                        // repaint at the end of this method.
                        this.repaint();
                        this.serviceRepaints();
                        break;
                    case 1:
                        this.scene.isDialogShown = true;
                        this.scene.setHandLabels(fenceOptions);
                        break;
                    case 2:
                        this.scene.isSelectedTarget = true;
                        this.scene.setHandLabels(crossOptions);
                        break;
                    case 3:
                        this.scene.isCombineMode = true;
                        this.scene.setHandLabels(hallDoorOptions);
                        break;
                    case 4:
                        this.scene.isRetreatReady = true;
                        this.scene.setHandLabels(blockOptions);
                        break;
                    case 5:
                        this.scene.isExamineMode = true;
                        this.scene.options = this.game.getItemOptions(this.game.inventory.getItems(), this.scene.selectedIndex);
                        this.scene.setHandLabels(this.scene.options);
                        break;
                }

                this.scene.isUseMenuOpen = false;
                // Returns whenever scene.isActionMenuOpen is true, which case 0 guarantees, so the
                // scene, the trailing repaint and the main-menu check never see this key.
                if (this.scene.isActionMenuOpen) return;
            } else if (getGameAction(keyCode) == FIRE && this.scene.isExamineMode) {
                // Back from examine mode always restores inventoryMenuLabels, without the
                // inventory-size check the target branches make.
                if (this.scene.getHandIndex() == 0) {
                    this.scene.isExamineMode = false;
                    this.scene.setHandLabels(this.scene.inventoryMenuLabels);
                    this.scene.isUseMenuOpen = true;
                } else {
                    this.scene.showMessage(this.game.defaultMessage());
                }
            } else {
                if (getGameAction(keyCode) == FIRE && this.scene.isRetreatReady) {
                    switch (this.scene.getHandIndex()) {
                        case 0:
                            this.scene.isRetreatReady = false;
                            // With more than one item the inventory menu labels come back; with
                            // one item or none, moveBackLabels.
                            if (this.game.inventory.getCount() > 1) {
                                this.scene.setHandLabels(this.scene.inventoryMenuLabels);
                            } else {
                                this.scene.setHandLabels(this.scene.moveBackLabels);
                            }
                            this.scene.isUseMenuOpen = true;
                            break;
                        case 1:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                        case 2:
                            // The item flagged by the scene decides the result: black leaves or
                            // the demon skull each set their game flag, leave the inventory and
                            // return the hand menu to the item list. The knife starts the ritual
                            // only when both flags are set; for example, with leaves placed but no
                            // skull yet, it shows the refusal.
                            if (this.scene.isBlackLeaves) {
                                this.game.blackLeavesPlaced = true;
                                this.scene.showMessage("Я положил черные листья в миску на верхушке каменного блока.");
                                this.game.inventory.removeItem("Черные листья");
                                this.scene.isMainMenu = true;
                                this.scene.setHandLabels(this.game.inventory.getItems());
                                this.scene.isRetreatReady = false;
                            } else if (this.scene.isDemonSkull) {
                                this.game.demonSkullPlaced = true;
                                this.scene.showMessage("Я положил череп демона в миску на верхушке каменного блока.");
                                this.game.inventory.removeItem("Череп демона");
                                this.scene.isMainMenu = true;
                                this.scene.setHandLabels(this.game.inventory.getItems());
                                this.scene.isRetreatReady = false;
                            } else if (this.scene.isKnife) {
                                if (this.game.blackLeavesPlaced && this.game.demonSkullPlaced) {
                                    this.game.startRitual();
                                } else {
                                    this.scene.showMessage("Не могу это сейчас использовать.");
                                }
                            } else {
                                this.scene.showMessage(this.game.defaultMessage());
                            } break;
                    }

                    // This branch repaints and returns itself, so for FIRE on the block target the
                    // scene's key handling and the main-menu check are skipped.
                    this.repaint();
                    this.serviceRepaints();
                    return;
                } else if (getGameAction(keyCode) == FIRE && this.scene.isCombineMode) {
                    // The hall door target accepts no item: index 1 only shows the game's default
                    // message.
                    switch (this.scene.getHandIndex()) {
                        case 0:
                            this.scene.isCombineMode = false;
                            if (this.game.inventory.getCount() > 1) {
                                this.scene.setHandLabels(this.scene.inventoryMenuLabels);
                            } else {
                                this.scene.setHandLabels(this.scene.moveBackLabels);
                            }
                            this.scene.isUseMenuOpen = true;
                            break;
                        case 1:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                    }
                } else if (getGameAction(keyCode) == FIRE && this.scene.isSelectedTarget) {
                    // Every item index on the crosses gives the game's default message.
                    switch (this.scene.getHandIndex()) {
                        case 0:
                            this.scene.isSelectedTarget = false;
                            if (this.game.inventory.getCount() > 1) {
                                this.scene.setHandLabels(this.scene.inventoryMenuLabels);
                            } else {
                                this.scene.setHandLabels(this.scene.moveBackLabels);
                            }
                            this.scene.isUseMenuOpen = true;
                            break;
                        case 1:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                        case 2:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                        case 3:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                    }
                } else if (getGameAction(keyCode) == FIRE && this.scene.isDialogShown) {
                    // On the fence, index 1 gives the default message and index 0 returns to the
                    // use menu.
                    switch (this.scene.getHandIndex()) {
                        case 0:
                            this.scene.isDialogShown = false;
                            if (this.game.inventory.getCount() > 1) {
                                this.scene.setHandLabels(this.scene.inventoryMenuLabels);
                            } else {
                                this.scene.setHandLabels(this.scene.moveBackLabels);
                            }
                            this.scene.isUseMenuOpen = true;
                            break;
                        case 1:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                    }
                }
            }
        }

        // Runs after the FIRE handling above, so getEyeIndex and getHandIndex were read there
        // before the scene processes this key.
        this.scene.keyPressed(keyCode);
        this.repaint();
        this.serviceRepaints();

        // getGameAction returns 0 for a key that maps to no game action, so any such key leaves
        // for the main menu and marks menuOpened.
        if (getGameAction(keyCode) == 0) {
            this.game.showMainMenu();
            this.game.menuOpened = true;
        }
    }
}
