/*
 * Runs the garden scene: each key goes through keyPressed, which reads the cursor of the
 * InventoryScreen's eye and hand menus, swaps the label arrays shown there and moves between
 * sub-menus through a set of boolean flags. After that it passes the key on to the screen,
 * repaints, and opens the game menu on keys without a game action. The eye menu first picks one of
 * four spots of the scene, then leads to an action list, a talk menu or the library. The hand menu
 * covers inventory use, examining and combining items. Progress is kept on the shared gameMIDlet
 * object, both in its flags and in its inventory.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class GardenCanvas extends FullCanvas {
    /**
     * Restoring these labels together with isDefaultMode = true is how every eye sub-menu returns
     * to spot selection.
     */
    private String[] directionMenu = new String[]{"Влево", "Вправо", "Вверх", "Вниз"};
    private String[] plantsMenu = new String[]{"Растения", "Назад"};
    private String[] gardenerMenu = new String[]{
        "Садовник", "Растения", "Назад"
    };
    private String[] talkMenu = new String[]{
        "Поговорить с садовником", "Назад"
    };
    private String[] plantMenu = new String[]{"Растения", "Назад"};
    private String[] libraryDoorMenu = new String[]{
        "Дверь в библиотеку", "Назад"
    };
    /**
     * Owns the drawing and the cursor state (eye and hand index, the mode flags); this canvas only
     * switches its labels and flags.
     */
    private InventoryScreen scene;
    private gameMIDlet game;
    /**
     * Set while the eye menu shows an action list (itemMenu or openDoorMenu). itemChosen,
     * talkChosen and openDoorChosen record which spot that list came from, so its back entry can
     * lead there again.
     */
    private boolean actionMode = false;
    /**
     * Each ...MenuOpen flag marks the eye sub-menu on screen. Every FIRE branch clears its own
     * flag and sets the next one, so the following press is handled by the branch of the new
     * sub-menu.
     */
    private boolean gardenMenuOpen = false, gardenerMenuOpen = false, plantMenuOpen = false, libraryMenuOpen = false, itemChosen = false, talkChosen = false;
    private boolean talkMenuOpen = false;
    private boolean pendingDialog = false;
    private String[] itemMenu = new String[]{
        "Смотреть", "Взять", "Использовать", "Назад"
    };
    private String[] openDoorMenu = new String[]{"Открыть дверь", "Назад"};
    private boolean openDoorChosen = false;

    GardenCanvas(gameMIDlet game) {
        this.game = game;
        this.scene = new InventoryScreen("/garden_.png", "text #", game);
        // The intro text shows only on the first construction. The flag lives on the game object,
        // so a later GardenCanvas for the same game shows a blank message.
        if (!game.gardenVisited) {
            this.scene.showMessage("Забытая красота сада все еще проступает из под гор пыли и хаотичных растений, медленно убивающих все формы жизни. В испуге, ты замечаешь смутный силуэт, идущий к тебе из теней. ");
            game.gardenVisited = true;
        } else {
            this.scene.showMessage(" ");
        }

    }

    public void paint(Graphics g) {
        this.scene.paint(g);
    }

    public void keyPressed(int keyCode) {
        // A back request from the screen resets every local flag, so the next FIRE is read at
        // spot-selection level; isGoingBack is consumed here.
        if (this.scene.isGoingBack) {
            this.actionMode = false;
            this.gardenMenuOpen = false;
            this.gardenerMenuOpen = false;
            this.plantMenuOpen = false;
            this.libraryMenuOpen = false;
            this.itemChosen = false;
            this.talkChosen = false;
            this.talkMenuOpen = false;
            this.pendingDialog = false;
            this.openDoorChosen = false;
            this.scene.isGoingBack = false;
        }

        // At most one branch of this chain runs per key; the label lets the open-door branch leave
        // the whole block.
        eyeMenu:
        if (this.scene.isEyeMenuOpen()) {
            // In spot selection the eye index picks the label set: 0 libraryDoorMenu, 1 plantMenu,
            // 2 gardenerMenu, 3 plantsMenu. Clearing isDefaultMode afterwards sends the next FIRE
            // to a sub-menu branch below.
            if (this.getGameAction(keyCode) == FIRE && this.scene.isDefaultMode) {
                this.gardenMenuOpen = false;
                this.gardenerMenuOpen = false;
                this.plantMenuOpen = false;
                this.libraryMenuOpen = false;
                this.actionMode = false;
                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.libraryMenuOpen = true;
                        this.scene.setEyeLabels(this.libraryDoorMenu);
                        break;
                    case 1:
                        this.plantMenuOpen = true;
                        this.scene.setEyeLabels(this.plantMenu);
                        break;
                    case 2:
                        this.gardenerMenuOpen = true;
                        this.scene.setEyeLabels(this.gardenerMenu);
                        break;
                    case 3:
                        this.gardenMenuOpen = true;
                        this.scene.setEyeLabels(this.plantsMenu);
                }

                this.scene.isDefaultMode = false;
            } else if (this.getGameAction(keyCode) == FIRE && (this.gardenMenuOpen || this.plantMenuOpen)) {
                // Both plant sub-menus share this branch: index 0 goes back to the direction
                // labels, index 1 opens itemMenu with itemChosen set. Its back entry then returns
                // to plantsMenu, whichever of the two it came from.
                this.itemChosen = false;
                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.scene.isDefaultMode = true;
                        this.scene.setEyeLabels(this.directionMenu);
                        break;
                    case 1:
                        this.itemChosen = true;
                        this.actionMode = true;
                        this.scene.setEyeLabels(this.itemMenu);// "Смотреть", "Взять", "Использовать", "Назад"
                }

                this.gardenMenuOpen = false;
                this.plantMenuOpen = false;
            } else if (this.getGameAction(keyCode) == FIRE && this.gardenerMenuOpen) {
                // Gardener sub-menu: index 0 goes back to spot selection, 2 opens talkMenu, any
                // other index opens itemMenu with talkChosen set.
                this.talkChosen = false;
                this.talkMenuOpen = false;
                if (this.scene.getEyeIndex() == 0) {
                    this.scene.isDefaultMode = true;
                    this.scene.setEyeLabels(this.directionMenu);
                } else if (this.scene.getEyeIndex() == 2) {
                    this.talkMenuOpen = true;
                    this.scene.setEyeLabels(this.talkMenu);
                } else {
                    this.talkChosen = true;
                    this.actionMode = true;
                    this.scene.setEyeLabels(this.itemMenu);
                }

                this.gardenerMenuOpen = false;
            } else if (this.getGameAction(keyCode) == FIRE && this.talkMenuOpen) {
                // Index 0 returns to gardenerMenu; index 1 shows the speech and records
                // gardenerTalked on the game. talkMenuOpen stays set, so the speech can be chosen
                // again.
                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.talkMenuOpen = false;
                        this.gardenerMenuOpen = true;
                        this.scene.setEyeLabels(this.gardenerMenu);
                        break;
                    case 1:
                        this.scene.showMessage("\"Ты нашел несколько вещей, но они бесполезны… ты не можешь попасть под землю живым. Нежитью – еще может быть. Более того, твой путь под землю неизбежен… страшная судьба, не так ли? Думаешь ли ты, что сам совершаешь выбор? Подумай еще. Путь который ты должен выбрать начинается в Зеркальной Комнате. Это путь, где все начинается: признание своего внутреннего зла.\"");
                        this.game.gardenerTalked = true;
                }
            } else if (this.getGameAction(keyCode) == FIRE && this.libraryMenuOpen) {
                // Library door sub-menu: index 0 goes back to spot selection, index 1 opens
                // openDoorMenu in action mode.
                this.openDoorChosen = false;
                switch (this.scene.getEyeIndex()) {
                    case 0:
                        this.scene.isDefaultMode = true;
                        this.scene.setEyeLabels(this.directionMenu);
                        break;
                    case 1:
                        this.openDoorChosen = true;
                        this.actionMode = true;
                        this.scene.setEyeLabels(this.openDoorMenu);
                }

                this.libraryMenuOpen = false;
            } else if (this.getGameAction(keyCode) == FIRE && this.actionMode) {
                if (!this.openDoorChosen) {
                    // Index 0 returns to the list the actions came from; if both itemChosen and
                    // talkChosen are set, gardenerMenu wins because it is set last. Indices 1 and
                    // 2 give the game's default message, 3 a fixed description.
                    switch (this.scene.getEyeIndex()) {
                        case 0:
                            this.actionMode = false;
                            if (this.itemChosen) {
                                this.gardenMenuOpen = true;
                                this.scene.setEyeLabels(this.plantsMenu);
                            }

                            if (this.talkChosen) {
                                this.gardenerMenuOpen = true;
                                this.scene.setEyeLabels(this.gardenerMenu);
                            }
                            break;
                        case 1:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                        case 2:
                            this.scene.showMessage(this.game.defaultMessage());
                            break;
                        case 3:
                            this.scene.showMessage("Хаотично растущие растения.");
                    }
                } else {
                    switch (this.scene.getEyeIndex()) {
                        // Index 1 calls goToLibrary and then falls through to case 0, which clears
                        // the action flags and restores the library door menu. Any other index
                        // leaves the eye block.
                        case 1:
                            if (this.openDoorChosen) {
                                this.game.goToLibrary();
                            }
                            // falls through
                        case 0:
                            this.actionMode = false;
                            this.openDoorChosen = false;
                            this.libraryMenuOpen = true;
                            this.scene.setEyeLabels(this.libraryDoorMenu);
                            break;
                        default:
                            break eyeMenu;
                    }
                }
            }
        }

        // Checked after the eye menu in the same call; its mode flags live on the scene, not on
        // this canvas.
        if (this.scene.isHandMenuOpen()) {
            if (this.getGameAction(keyCode) == FIRE && this.scene.isUseMenuOpen) {
                this.scene.isRetreatReady = false;
                this.scene.isCombineMode = false;
                this.scene.isSelectedTarget = false;
                this.scene.isDialogShown = false;
                // Every entry first clears the four target flags. Cases 1-4 each set one of them
                // and reuse one of this canvas's label arrays as hand labels. Case 5 asks the game
                // for the options of the selected inventory item. Case 0 opens actionLabels and
                // draws them at once.
                switch (this.scene.getHandIndex()) {
                    case 0:
                        this.scene.setHandLabels(this.scene.actionLabels);
                        this.scene.isActionMenuOpen = true;
                        this.repaint();
                        this.serviceRepaints();
                        break;
                    case 1:
                        this.scene.isDialogShown = true;
                        this.scene.setHandLabels(this.libraryDoorMenu);
                        break;
                    case 2:
                        this.scene.isSelectedTarget = true;
                        this.scene.setHandLabels(this.plantMenu);
                        break;
                    case 3:
                        this.scene.isCombineMode = true;
                        this.scene.setHandLabels(this.gardenerMenu);
                        break;
                    case 4:
                        this.scene.isRetreatReady = true;
                        this.scene.setHandLabels(this.plantsMenu);
                        break;
                    case 5:
                        this.scene.isExamineMode = true;
                        this.scene.options = this.game.getItemOptions(this.game.inventory.getItems(), this.scene.selectedIndex);
                        this.scene.setHandLabels(this.scene.options);
                }

                this.scene.isUseMenuOpen = false;
                // Whenever the action menu is open the method returns here. The key then never
                // reaches scene.keyPressed, and the soft-key check is skipped.
                if (this.scene.isActionMenuOpen) {
                    return;
                }
            } else if (this.getGameAction(keyCode) == FIRE && this.scene.isExamineMode) {
                // Any entry but 0 tries to combine the selected item with a held half; index 0
                // goes back to the use menu.
                if (this.scene.getHandIndex() != 0) {
                    // combining both medallion halves yields the whole medallion
                    if (this.scene.hasMedallionHalf1 && this.scene.isSelectedItem("2-я половина медальона") || this.scene.hasMedallionHalf2 && this.scene.isSelectedItem("1-я половина медальона")) {
                        // Both halves are removed by name and the whole medallion is put first.
                        // The hand menu then lists the updated inventory.
                        this.game.inventory.removeItem("1-я половина медальона");
                        this.game.inventory.removeItem("2-я половина медальона");
                        this.game.inventory.addFirst("Медальон");
                        this.scene.isExamineMode = false;
                        this.scene.isMainMenu = true;
                        this.scene.setHandLabels(this.game.inventory.getItems());
                        this.game.medallionAssembled = true;
                        this.scene.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else {
                        this.scene.showMessage(this.game.defaultMessage());
                    }

                    // Returning here skips scene.keyPressed, so this key does nothing beyond the
                    // combine attempt.
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }

                this.scene.isExamineMode = false;
                this.scene.setHandLabels(this.scene.inventoryMenuLabels);
                this.scene.isUseMenuOpen = true;
            } else if (this.getGameAction(keyCode) == FIRE && (this.scene.isRetreatReady || this.scene.isCombineMode || this.scene.isSelectedTarget || this.scene.isDialogShown)) {
                // Index 0 goes back to the use menu: more than one item gives inventoryMenuLabels,
                // otherwise moveBackLabels. Only isRetreatReady is cleared here; the other three
                // flags stay set until the next use-menu choice clears them.
                if (this.scene.getHandIndex() == 0) {
                    this.scene.isRetreatReady = false;
                    if (this.game.inventory.getCount() > 1) {
                        this.scene.setHandLabels(this.scene.inventoryMenuLabels);
                    } else {
                        this.scene.setHandLabels(this.scene.moveBackLabels);
                    }

                    this.scene.isUseMenuOpen = true;
                } else {
                    this.scene.showMessage(this.game.defaultMessage());
                }
            }
        }

        // Every key not returned above reaches the screen, which moves its cursors;
        // serviceRepaints finishes the repaint before the soft-key check runs.
        this.scene.keyPressed(keyCode);
        this.repaint();
        this.serviceRepaints();
        // keys without a game action (soft keys) open the game menu
        if (this.getGameAction(keyCode) == 0) {
            this.game.showMainMenu();
            this.game.menuOpened = true;
        }

    }
}
