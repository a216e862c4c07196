/*
 * Runs one room scene on a Nokia full-screen canvas, turning key presses into moves through nested
 * look and hand menus and into game effects. Drawing, messages and cursor movement are handled by
 * an InventoryScreen. This class keeps boolean flags for which submenu layer is open and which
 * object was picked, while game progress such as the unlocked library, the tied ladder and the
 * inventory lives in the gameMIDlet it is built with. For each key it clears its flags if the
 * panel reports a step back, runs the look-menu handler, runs the hand-menu handler, and finally
 * passes the key to the panel and repaints, unless a branch returned early. A key with no game
 * action opens the main menu.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Acts as the displayable for a single location and does no drawing of its own; paint and any key
 * not consumed here are forwarded to the panel.
 */
class DialogCanvas extends FullCanvas {

    /**
     * Draws the scene, menus and messages and owns the menu cursor; the handlers below read
     * getEyeIndex/getHandIndex from it and swap its entries with setEyeLabels/setHandLabels.
     */
    private InventoryScreen panel;

    /**
     * Top look-menu labels, restored whenever a submenu takes its back entry. The handlers number
     * entries from the end of each label array, so in every submenu the trailing back label is
     * index 0.
     */
    private String[] directionOptions = {"Влево", "Вправо", "Вверх", "Вниз" };

    /**
     * Armor submenu while the library is locked; counting from the end, 0 is back, 1 the door and
     * 2 the armor.
     */
    private String[] armorOptions = { "Доспехи", "Дверь", "Назад" };
    /**
     * Replaces armorOptions once midlet.libraryUnlocked is true, so the same index 1 then leads to
     * goToLibrary instead of the locked message.
     */
    private String[] libraryDoorOptions = { "Доспехи", "Дверь в библиотеку", "Назад" };
    /**
     * Hall submenu, counted from the end: 0 back, 1 hall door, 2 torch, 3 armor set; the hand menu
     * also reuses it as a target list.
     */
    private String[] hallOptions = { "Доспехи", "Факел", "Дверь в холл ", "Назад" };
    /**
     * Window submenu: 0 back, 1 iron bar, 2 window; the hand menu reuses it as the target list
     * where the rope ladder can be tied to index 1.
     */
    private String[] windowOptions = { "Окно", "Железный прут", "Назад" };
    
    /**
     * Actions for a chosen object, counted from the end: 0 back, 1 use, 2 take, 3 look; the choice
     * flags decide which message each index gives.
     */
    private String[] itemOptions = { "Смотреть", "Взять", "Использовать", "Назад" };
    private String[] doorOptions = { "Открыть дверь", "Назад" };

    /**
     * True while itemOptions or doorOptions is showing, so the next FIRE performs an action on the
     * chosen object.
     */
    private boolean subMenuActive = false;
    
    /**
     * Mark which object submenu is showing; the top layer clears all three before setting one, and
     * each submenu branch clears its own after handling FIRE.
     */
    private boolean armorMenuOpen = false;
    private boolean hallMenuOpen = false;
    private boolean windowMenuOpen = false;

    /**
     * Record which object the action list applies to; each submenu branch clears only its own
     * group before setting one. The action list uses them to pick messages and to reopen the right
     * submenu on back.
     */
    private boolean armorChosen = false;
    private boolean doorChosen = false;
    private boolean armorSetChosen = false;
    private boolean torchesChosen = false;
    private boolean windowChosen = false;
    private boolean ironBarChosen = false;
    private boolean doorOpenChosen = false;
    
    /**
     * Holds the shared progress flags and inventory, and performs scene changes such as showHall,
     * goToLibrary and climbThroughWindow.
     */
    private gameMIDlet midlet;

    /**
     * The intro text is shown only while midlet.eastWingVisited is false; setting the flag makes
     * later constructions show a blank message instead.
     */
    DialogCanvas(gameMIDlet midlet){
        this.midlet = midlet;
        // The panel is created first because every showMessage call goes through it.
        panel = new InventoryScreen("/eastwing_.png", "text #", midlet);
        if (!midlet.eastWingVisited) {
            panel.showMessage("Железная дверь открывается с лязгающим звуком, заставляющим твою кровь закипеть. Доспехи стоящие вдоль стен выглядят почти живыми. Ты осторожно ступаешь в центр комнаты.");
            midlet.eastWingVisited = true;
        } else {
            panel.showMessage(" ");
        } 
    }

    /**
     * Menus and messages are drawn by the panel as well, so nothing else needs painting here.
     */
    public void paint(Graphics g) {
        panel.paint(g);
    }

    /**
     * Branches that consume a FIRE return early so that the same press never reaches
     * panel.keyPressed or the main-menu check.
     */
    public void keyPressed(int keyCode) {
        // When the panel reports isGoingBack, every local layer and choice flag is dropped so
        // stale choices cannot steer the next FIRE; clearing the panel flag makes the reset happen
        // once.
        if (panel.isGoingBack) {
            subMenuActive = false;
            
            armorMenuOpen = false;
            hallMenuOpen = false;
            windowMenuOpen = false;

            armorChosen = false;
            doorChosen = false;
            armorSetChosen = false;
            torchesChosen = false;
            windowChosen = false;
            ironBarChosen = false; 
            doorOpenChosen = false;
            panel.isGoingBack = false;
        }

        if (panel.isEyeMenuOpen()) { // Если меню ГЛАЗ ОТКРЫТО
            if (getGameAction(keyCode) == FIRE && panel.isDefaultMode) { // Если нажали Выбор и это самый верхний слой меню
                // Any submenu flag left over is cleared first, so at most one of the three is set
                // by the switch below.
                armorMenuOpen = false;
                hallMenuOpen = false;
                windowMenuOpen = false;          

                // Example: index 2 sets hallMenuOpen and shows hallOptions; index 0 only prints a
                // message and leaves the top layer active.
                switch (panel.getEyeIndex()) {
                    case 0:
                        panel.showMessage("Ничего нет.");
                        break;
                    case 1:
                        windowMenuOpen = true;
                        panel.setEyeLabels(windowOptions); // окно

                        break;
                    case 2:
                        hallMenuOpen = true;
                        panel.setEyeLabels(hallOptions); // холл
                        break;
                    case 3:
                        armorMenuOpen = true;
                        // The armor labels depend on libraryUnlocked, and the same check is
                        // repeated wherever this submenu is reopened from the action lists.
                        if (!midlet.libraryUnlocked) {
                            panel.setEyeLabels(armorOptions); // доспехи
                        } else {
                            panel.setEyeLabels(libraryDoorOptions); // доспехи и дверь в библиотеку
                        }
                        break;
                    default:
                        break;
                }
                // Leaving isDefaultMode only for real submenus means that after index 0 the next
                // FIRE is still read as a direction.
                if (panel.getEyeIndex() != 0) {
                    panel.isDefaultMode = false;
                }
            } else if (getGameAction(keyCode) == FIRE && armorMenuOpen) { // Если нажали Выбор и открыто под-меню доспехов
                // This group's choice is cleared before a new one is set, so an earlier pick
                // inside this submenu cannot also match in the action list.
                armorChosen = false;
                doorChosen = false;
                switch (panel.getEyeIndex()) {
                    case 0:
                        // Back to the directions; subMenuActive stays false, so the top-layer
                        // branch handles the next FIRE.
                        panel.isDefaultMode = true; // возвращаемся к направлениям
                        panel.setEyeLabels(directionOptions);
                        break;
                    case 1:
                        doorChosen = true;
                        panel.setEyeLabels(doorOptions);
                        break;
                    case 2:
                        armorChosen = true;
                        panel.setEyeLabels(itemOptions);
                        break;
                    default:
                        break;
                }
                // The submenu flag is cleared for every index; with subMenuActive set below,
                // control moves to the action branch, or to the top layer for index 0.
                armorMenuOpen = false;
                if (panel.getEyeIndex() != 0) {
                    subMenuActive = true;
                }
            } else if (getGameAction(keyCode) == FIRE && hallMenuOpen) { // Если нажали Выбор и открыто под-меню холла
                // Same pattern as the armor branch with one more entry; index 3 picks the armor
                // set, which shares the itemOptions list with the torch.
                armorSetChosen = false;
                torchesChosen = false;
                doorOpenChosen = false;
                switch (panel.getEyeIndex()) {
                    case 0:
                        panel.isDefaultMode = true; // возвращаемся к направлениям
                        panel.setEyeLabels(directionOptions);
                        break;
                    case 1:
                        doorOpenChosen = true;
                        panel.setEyeLabels(doorOptions);
                        break;
                    case 2:
                        torchesChosen = true;
                        panel.setEyeLabels(itemOptions);
                        break;
                    case 3:
                        armorSetChosen = true;
                        panel.setEyeLabels(itemOptions);
                        break;
                    default:
                        break;
                }
                hallMenuOpen = false;
                if (panel.getEyeIndex() != 0) {
                    subMenuActive = true;
                }
            } else if (getGameAction(keyCode) == FIRE && windowMenuOpen) { // Если нажали Выбор и открыто под-меню окна
                // Both the iron bar (1) and the window (2) get the object action list.
                windowChosen = false;
                ironBarChosen = false;
                switch (panel.getEyeIndex()) {
                    case 0:
                        panel.isDefaultMode = true; // возвращаемся к направлениям
                        panel.setEyeLabels(directionOptions);
                        break;
                    case 1:
                        ironBarChosen = true;
                        panel.setEyeLabels(itemOptions);
                        break;
                    case 2:
                        windowChosen = true;
                        panel.setEyeLabels(itemOptions);
                        break;
                    
                    default:
                        break;
                }
                windowMenuOpen = false;
                if (panel.getEyeIndex() != 0) {
                    subMenuActive = true; // открываем меню действий
                }
            } else if (getGameAction(keyCode) == FIRE && subMenuActive) { // Если нажали Выбор и открыто меню действий
                // Door choices show the two-entry doorOptions, so they are handled apart from the
                // four-entry object actions.
                if (doorOpenChosen || doorChosen) { // двери
                    switch (panel.getEyeIndex()) {
                        case 0:
                            // Back from the door actions reopens the submenu the door came from,
                            // re-checking libraryUnlocked for the armor labels.
                            subMenuActive = false; 

                            if (doorOpenChosen) {
                                panel.setEyeLabels(hallOptions);

                                hallMenuOpen = true;
                            }
                            if (doorChosen) {
                                if (!midlet.libraryUnlocked) {
                                    panel.setEyeLabels(armorOptions);
                                } else {
                                    panel.setEyeLabels(libraryDoorOptions);
                                }
                               
                                armorMenuOpen = true;
                            }

                            break;
                        case 1:
                            // Opening the hall door always leaves for the hall; the other door
                            // reports it is locked or, once libraryUnlocked is set, moves to the
                            // library.
                            if (doorOpenChosen) {
                                midlet.showHall();
                            }
                            if (doorChosen && !midlet.libraryUnlocked) {
                                panel.showMessage("Заперто.");
                            } else if (doorChosen && midlet.libraryUnlocked) {
                                midlet.goToLibrary();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Object actions: index 0 goes back, 1 is use, 2 is take, 3 is look, and
                    // within each case the choice flags select the message.
                    switch (panel.getEyeIndex()) {
                        case 0:
                            // Back reopens the submenu of whichever object flag is set, restoring
                            // its labels and open flag.
                            subMenuActive = false; 
                            if (armorSetChosen || torchesChosen) { // холл
                                panel.setEyeLabels(hallOptions);

                                hallMenuOpen = true;
                            }
                            if (armorChosen) { // доспехи
                                if (!midlet.libraryUnlocked) {
                                    panel.setEyeLabels(armorOptions);
                                } else {
                                    panel.setEyeLabels(libraryDoorOptions);
                                }                                

                                armorMenuOpen = true;
                            }
                            if (windowChosen || ironBarChosen) { // окно
                                panel.setEyeLabels(windowOptions);
                                
                                windowMenuOpen = true;
                            }

                            break;
                        case 1:
                            // The ifs are separate rather than chained, so each choice flag that
                            // is set gets its message posted in turn.
                            if (armorChosen) {
                                panel.showMessage("Я бы смотрелся глупо в этой штуке.");
                            } if (armorSetChosen) {
                                panel.showMessage("Слишком тяжело.");
                            } if (torchesChosen) { 
                                panel.showMessage(midlet.defaultMessage());
                            } if (windowChosen) {
                                // Using the window only climbs out after the ladder has been tied
                                // through the hand menu's window target list, which sets
                                // midlet.ladderTied.
                                if (!midlet.ladderTied) {
                                    panel.showMessage("Не могу достать. Слишком высоко.");
                                } else if (midlet.ladderTied) {
                                    midlet.climbThroughWindow();
                                }
                            } if (ironBarChosen) {
                                panel.showMessage(midlet.defaultMessage());
                            }
                            break;
                        case 2:
                            if (armorChosen) { // взять
                                panel.showMessage("Слишком тяжело.");
                            }
                            // Taking the armor set, the torch or the window gives the generic
                            // reply from midlet.defaultMessage().
                            if (armorSetChosen || torchesChosen || windowChosen) {
                                panel.showMessage(midlet.defaultMessage());
                            }
                            if (ironBarChosen) {
                                panel.showMessage("Привинчено к стене.");
                            }                            
                            break;
                        case 3:
                            // Look gives a fixed description for each object.
                            if (armorChosen) {
                                panel.showMessage("Очень старые и ржавые.");
                            }
                            if (armorSetChosen) {
                                panel.showMessage("Весь набор доспехов, заставляет бегать мурашки по спине.");
                            }
                            if (torchesChosen) {
                                panel.showMessage("Кто-то должен зажигать их периодически. Кто?");
                            }
                            if (windowChosen) {
                                panel.showMessage("Очень большое окно. Один человек мог бы легко поместится туда.");
                            }
                            if (ironBarChosen) {
                                panel.showMessage("Должно быть это метод удерживать зановески. Напоминает крюк.");
                            }
                            break;
                    }
                }
            }
        }

        if (panel.isHandMenuOpen()) { // Если меню РУКИ ОТКРЫТО
            if (getGameAction(keyCode) == FIRE && panel.isUseMenuOpen) { // Если нажали Выбор и это самый верхний слой меню
                // The three target-mode flags are cleared first, so only the one set by the case
                // below routes the next FIRE.
                panel.isRetreatReady = false;
                panel.isCombineMode = false;
                panel.isSelectedTarget = false;
                
                // Hand top-layer indices: 0 opens the panel's action labels, 1 only reports
                // nothing, 2 to 4 open target lists reusing the window, hall and armor labels, and
                // 5 opens the item list used for combining.
                switch (panel.getHandIndex()) {
                    case 1:
                        panel.showMessage("Ничего нет.");
                        // Returning here skips panel.keyPressed, so this FIRE is not handled a
                        // second time by the panel.
                        repaint();
                        serviceRepaints();                       
                        return;
                    case 0:
                        panel.setHandLabels(panel.actionLabels);
                        panel.isActionMenuOpen = true;
                        panel.isUseMenuOpen = false;
                        repaint();
                        serviceRepaints();
                        break;
                    case 2:
                        panel.isSelectedTarget = true;
                        panel.setHandLabels(windowOptions); // окно
                        panel.isUseMenuOpen = false;
                        break;
                    case 3:
                        panel.isCombineMode = true;                        
                        panel.setHandLabels(hallOptions); // холл
                        panel.isUseMenuOpen = false;
                        break;
                    case 4:
                        panel.isRetreatReady = true;
                        panel.setHandLabels(armorOptions); // доспехи
                        panel.isUseMenuOpen = false;
                        break;
                    case 5:
                        panel.isExamineMode = true;
                        // The midlet builds the options from the current inventory and
                        // panel.selectedIndex before they are shown as hand labels.
                        panel.options = midlet.getItemOptions(midlet.inventory.getItems(), panel.selectedIndex);
                        panel.setHandLabels(panel.options);
                        panel.isUseMenuOpen = false;
                        break;
                    default:
                        break;
                }
                // Once the action layer is open, handling ends here, skipping panel.keyPressed and
                // the main-menu check.
                if (panel.isActionMenuOpen) {
                    return;
                }
            } else if (getGameAction(keyCode) == FIRE && panel.isExamineMode) {
                // Index 0 leaves the combine list; any other index tries to combine the item in
                // hand with the selected one.
                if (panel.getHandIndex() != 0) {
                    // && binds tighter than ||, so each test is (flag for item A and B selected)
                    // or (flag for B and A selected), and either order works. Example: holding the
                    // rope with the poker selected removes both and puts the rope ladder at the
                    // front.
                    if (panel.isRope && panel.isSelectedItem("Кочерга") || panel.isPoker && panel.isSelectedItem("Веревка")) {
                        midlet.inventory.removeItem("Веревка");
                        midlet.inventory.removeItem("Кочерга");
                        midlet.inventory.addFirst("Веревочная лестница");
                        panel.isExamineMode = false;
                        panel.isMainMenu = true;
                        panel.setHandLabels(midlet.inventory.getItems());
                        midlet.ropeLadderMade = true;
                        panel.showMessage("Шикарно! Я только что свил веревочную лестницу из одной веревки. Может быть, я  смогу использовать ее где-нибудь.");
                    } else if (panel.isWhiskeyBottle && panel.isSelectedItem("Носовой платок") || panel.isHandkerchief && panel.isSelectedItem("Бутылка виски")) {
                        midlet.inventory.removeItem("Носовой платок");
                        midlet.inventory.removeItem("Бутылка виски");
                        midlet.inventory.addFirst("Самодельный факел");
                        panel.isExamineMode = false;
                        panel.isMainMenu = true;
                        panel.setHandLabels(midlet.inventory.getItems());
                        midlet.torchMade = true;
                        panel.showMessage("Я продел платок через бутылочное горлышко.");
                    } else if (panel.hasUnlitThing && panel.isSelectedItem("Спички") || panel.isMatches && panel.isSelectedItem("Самодельный факел")) {
                        midlet.inventory.removeItem("Спички");
                        panel.isExamineMode = false;
                        panel.isMainMenu = true;
                        panel.setHandLabels(midlet.inventory.getItems());
                        midlet.torchLit = true;
                        panel.showMessage("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы освещать им свой путь.");                        
                    } else if (panel.hasMedallionHalf1 && panel.isSelectedItem("2-я половина медальона") || panel.hasMedallionHalf2 && panel.isSelectedItem("1-я половина медальона")) {
                        midlet.inventory.removeItem("1-я половина медальона");
                        midlet.inventory.removeItem("2-я половина медальона");
                        midlet.inventory.addFirst("Медальон");
                        panel.isExamineMode = false;
                        panel.isMainMenu = true;
                        panel.setHandLabels(midlet.inventory.getItems());
                        midlet.medallionAssembled = true;
                        panel.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else {
                        panel.showMessage(midlet.defaultMessage());
                    }
                    // Every combination attempt, whether it succeeded or not, repaints and
                    // returns, so the panel never sees this FIRE.
                    repaint();
                    serviceRepaints();
                    return;
                } else {
                    // Back returns to the inventory menu labels with the top hand layer active
                    // again.
                    panel.isExamineMode = false;
                    panel.setHandLabels(panel.inventoryMenuLabels);
                    panel.isUseMenuOpen = true;
                }
            } else if (getGameAction(keyCode) == FIRE && panel.isRetreatReady ) {
                // Armor target list: index 0 returns to the top layer, and the other entries only
                // give the generic reply.
                switch (panel.getHandIndex()) {
                    case 0:
                        panel.isRetreatReady = false;
                        // With more than one item the inventory labels come back, otherwise
                        // moveBackLabels; with exactly 1 item the test 1 > 1 fails and
                        // moveBackLabels is shown.
                        if (midlet.inventory.getCount() > 1) {
                            panel.setHandLabels(panel.inventoryMenuLabels);
                        } else {
                            panel.setHandLabels(panel.moveBackLabels);
                        }
                        
                        panel.isUseMenuOpen = true;
                        break;
                    case 1:
                        panel.showMessage(midlet.defaultMessage());
                        break;
                    case 2:
                        panel.showMessage(midlet.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == FIRE && panel.isCombineMode) {
                switch (panel.getHandIndex()) {
                    case 0:
                        panel.isCombineMode = false;
                        if (midlet.inventory.getCount() > 1) {
                            panel.setHandLabels(panel.inventoryMenuLabels);
                        } else {
                            panel.setHandLabels(panel.moveBackLabels);
                        }
                        
                        panel.isUseMenuOpen = true;
                        break;
                    case 1:
                        panel.showMessage(midlet.defaultMessage());
                        break;
                    case 2:
                        panel.showMessage(midlet.defaultMessage());
                        break;
                    case 3:
                        panel.showMessage(midlet.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == FIRE && panel.isSelectedTarget) {
                switch (panel.getHandIndex()) {
                    case 0:
                        panel.isSelectedTarget = false;
                        if (midlet.inventory.getCount() > 1) {
                            panel.setHandLabels(panel.inventoryMenuLabels);
                        } else {
                            panel.setHandLabels(panel.moveBackLabels);
                        }
                        
                        panel.isUseMenuOpen = true;
                        break;
                    case 1:
                        // Tying needs the rope ladder in hand and no ladder tied yet. It consumes
                        // the ladder and sets midlet.ladderTied, which the look menu checks before
                        // letting the player climb through the window.
                        if (panel.isRopeLadder && !midlet.ladderTied) {
                            panel.showMessage("Здорово! Я привязал веревочную лестницу к железному пруту. Теперь я могу увидеть, что находится за окном.");
                            midlet.inventory.removeItem("Веревочная лестница");
                            midlet.ladderTied = true;
                            panel.isSelectedTarget = false;
                            panel.isMainMenu = true;
                            panel.setHandLabels(midlet.inventory.getItems());
                            repaint();
                            serviceRepaints();
                            return;  
                          } else {                            
                            panel.showMessage(midlet.defaultMessage());
                          }
                        break;
                    case 2:
                        panel.showMessage(midlet.defaultMessage());
                        break;
                }
            }
        }

        // Keys not consumed above, including FIRE presses that only swapped labels, reach the
        // panel for cursor movement and its own handling; the screen is then repainted and
        // serviceRepaints waits for that paint to finish.
        panel.keyPressed(keyCode);
        repaint();
        serviceRepaints();
        // клавиша без игрового действия (софт-клавиша) открывает меню игры
        if (getGameAction(keyCode) == 0) {
            midlet.showMainMenu();
            // The midlet is told the main menu is now open once showMainMenu has been called.
            midlet.menuOpened = true;
        }
    }
}
