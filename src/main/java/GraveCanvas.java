/*
 * Runs the scene where the player wakes inside a coffin. Until the first FIRE it paints an intro
 * text page; after that, painting and input go to an InventoryScreen with two menus, the eye menu
 * and the hand menu. keyPressed is a state machine: boolean flags record which label set each menu
 * shows, and on FIRE the first matching flag in a fixed else-if order reads the menu index, swaps
 * labels and sets the next flag. Oiling the board, then using the knife on it, sets the midlet's
 * boardOiled and coffinOpened flags and moves to the cemetery. The key is passed on to the
 * InventoryScreen only after this flag handling.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class GraveCanvas extends FullCanvas {

    private gameMIDlet midlet;
    private InventoryScreen graveView;
    private String[] directions = {"Влево", "Вправо", "Вверх", "Вниз"};
    private String[] graveMenu = new String[]{"Гроб", "Назад"};
    private String[] boardMenu = {"Отошедшая доска", "Назад"};
    private String[] coffinMenu = {"Гроб", "Назад"};
    private String[] itemMenu = {"Смотреть", "Взять", "Использовать", "Назад"};
    /**
     * These flags are cleared together when the InventoryScreen reports going back, so the next
     * FIRE starts from the direction menu again.
     */
    private boolean itemMenuOpen = false;
    private boolean moveMenuOpen = false;
    private boolean leaveMenuOpen = false;
    /**
     * Remembers that the item menu was opened for the coffin, so leaving it returns to the coffin
     * menu.
     */
    private boolean insideCoffin = false;
    /**
     * Remembers that the item menu was opened for the board, so leaving it returns to the board
     * menu.
     */
    private boolean pullOutNeeded = false;
    private boolean boardMenuActive = false;
    private boolean boardInspected = false;
    private boolean oilMenuOpen = false;
    /**
     * False while the intro text is shown; the first FIRE sets it and it is never cleared here.
     */
    private boolean ended = false;
    private boolean sceneMenuOpen = false;

    GraveCanvas(gameMIDlet midlet) {
        this.midlet = midlet;
        graveView = new InventoryScreen("/grave_.png", " #", midlet);
        // Set as soon as the scene is built, before any key is pressed.
        midlet.graveVisited = true;
    }

    public void paint(Graphics g) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        if (!ended) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Rebuilt on every paint, centred at half the width and 15 pixels down, wrapping at
            // width 30.
            WrappedTextCanvas textCanvas = new WrappedTextCanvas();
            textCanvas.setPosition(canvasWidth / 2, 15);
            textCanvas.setLineWidth(30);
            textCanvas.setText("\"Где я? Очень темно... где-то закрыт… не чувствую рук, почти не могу двигаться..."
                    + " где я ? \" Медленно твои глаза привыкают к темноте. Твои зрачки расширяются... Ты заколочен"
                    + " в гробу! Ты не чувствуешь биения сердца и необходимости дышать. Нежить? \"Должно быть это"
                    + " проклятье Каина... Медальон был моим спасением. Спасением? \" # ");
            textCanvas.paint(g);
        } else {
            graveView.paint(g);
        }

    }

    public void keyPressed(int key) {
        // The press that ends the intro falls straight into the block below, because ended is
        // tested again, so the same FIRE is also handled by the menus.
        if (!ended) {
            int gameAction = getGameAction(key);
            if (gameAction == FIRE) {
                ended = true;
                graveView.showMessage(" ");
            }
        }
        if (ended) {
            // Clearing every local flag here keeps a stale flag from catching the next FIRE in an
            // earlier branch of the chain.
            if (graveView.isGoingBack) {
                itemMenuOpen = false;
                moveMenuOpen = false;
                leaveMenuOpen = false;
                insideCoffin = false;
                pullOutNeeded = false;
                boardMenuActive = false;
                boardInspected = false;
                oilMenuOpen = false;
                sceneMenuOpen = false;
                graveView.isGoingBack = false;
            }
            if (graveView.isEyeMenuOpen()) {
                int gameAction = getGameAction(key);
                // From the direction menu, eye index 1 starts the move path and any other index
                // starts the leave path; both show the coffin labels.
                if (gameAction == FIRE && graveView.isDefaultMode) {
                    moveMenuOpen = false;
                    leaveMenuOpen = false;
                    if (graveView.getEyeIndex() == 1) {
                        moveMenuOpen = true;
                    } else {
                        leaveMenuOpen = true;
                    }
                    graveView.setEyeLabels(coffinMenu);
                    graveView.isDefaultMode = false;
                } else if (gameAction == FIRE && moveMenuOpen) {
                    boardMenuActive = false;
                    switch (graveView.getEyeIndex()) {
                        case 0:
                            graveView.isDefaultMode = true;
                            graveView.setEyeLabels(directions);
                            break;
                        case 1:
                            boardMenuActive = true;
                            graveView.setEyeLabels(boardMenu);
                            break;
                    }
                    moveMenuOpen = false;
                } else if (gameAction == FIRE && boardMenuActive) {
                    pullOutNeeded = false;
                    switch (graveView.getEyeIndex()) {
                        case 0:
                            moveMenuOpen = true;
                            graveView.setEyeLabels(coffinMenu);
                            break;
                        case 1:
                            pullOutNeeded = true;
                            itemMenuOpen = true;
                            graveView.setEyeLabels(itemMenu);
                            break;
                    }
                    boardMenuActive = false;
                } else if (gameAction == FIRE && leaveMenuOpen) {
                    insideCoffin = false;
                    switch (graveView.getEyeIndex()) {
                        case 0:
                            graveView.isDefaultMode = true;
                            graveView.setEyeLabels(directions);
                            break;
                        case 1:
                            insideCoffin = true;
                            itemMenuOpen = true;
                            graveView.setEyeLabels(itemMenu);
                            break;
                    }
                    leaveMenuOpen = false;
                } else if (gameAction == FIRE && itemMenuOpen) {
                    // Index 0 leaves the item menu, index 1 and 2 give the midlet's default reply,
                    // and index 3 answers for the object that opened the menu.
                    switch (graveView.getEyeIndex()) {
                        case 0:
                            itemMenuOpen = false;
                            if (insideCoffin) {
                                leaveMenuOpen = true;
                                graveView.setEyeLabels(coffinMenu);
                            }
                            // If both object flags are set, the board labels are applied last and
                            // are the ones shown.
                            if (pullOutNeeded) {
                                boardMenuActive = true;
                                graveView.setEyeLabels(boardMenu);
                            }
                            break;
                        case 1:
                            graveView.showMessage(midlet.defaultMessage());
                            break;
                        case 2:
                            graveView.showMessage(midlet.defaultMessage());
                            break;
                        case 3:
                            if (insideCoffin) {
                                graveView.showMessage("Я внутри него.");
                            }
                            if (pullOutNeeded) {
                                graveView.showMessage("Я должен ее выдернуть.");
                            }
                            break;
                    }
                }
            }
            if (graveView.isHandMenuOpen()) {
                int gameAction = getGameAction(key);
                // Hand index 5 lists the options for the selected inventory item, 2 offers the
                // coffin as a target, 0 opens the action labels and every other index opens the
                // scene labels.
                if (gameAction == FIRE && graveView.isUseMenuOpen) {
                    graveView.isSelectedTarget = false;
                    sceneMenuOpen = false;
                    if (graveView.getHandIndex() == 5) {
                        graveView.isExamineMode = true;
                        graveView.options = midlet.getItemOptions(midlet.inventory.getItems(), graveView.selectedIndex);
                        graveView.setHandLabels(graveView.options);
                    } else if (graveView.getHandIndex() == 2) {
                        graveView.isSelectedTarget = true;
                        graveView.setHandLabels(coffinMenu);
                    } else if (graveView.getHandIndex() == 0) {
                        graveView.isActionMenuOpen = true;
                        graveView.setHandLabels(graveView.actionLabels);
                        repaint();
                        serviceRepaints();
                    } else {
                        sceneMenuOpen = true;
                        graveView.setHandLabels(coffinMenu);
                    }
                    graveView.isUseMenuOpen = false;
                    // Only the action-menu case returns early, skipping the InventoryScreen key
                    // handling, the redraw below and the main-menu check.
                    if (graveView.isActionMenuOpen) {
                        return;
                    }
                } else if (gameAction == FIRE && graveView.isExamineMode) {
                    // Index 0 goes back to the inventory labels and reopens the use menu; any
                    // other option gives the default reply.
                    if (graveView.getHandIndex() == 0) {
                        graveView.isExamineMode = false;
                        graveView.setHandLabels(graveView.inventoryMenuLabels);
                        graveView.isUseMenuOpen = true;
                    } else {
                        graveView.showMessage(midlet.defaultMessage());
                    }
                } else if (gameAction == FIRE && graveView.isSelectedTarget) {
                    boardInspected = false;
                    switch (graveView.getHandIndex()) {
                        // Going back shows inventoryMenuLabels when more than one item is held,
                        // otherwise moveBackLabels.
                        case 0:
                            if (midlet.inventory.getCount() > 1) {
                                graveView.setHandLabels(graveView.inventoryMenuLabels);
                            } else {
                                graveView.setHandLabels(graveView.moveBackLabels);
                            }
                            graveView.isUseMenuOpen = true;
                            break;
                        case 1:
                            boardInspected = true;
                            graveView.setHandLabels(boardMenu);
                            break;
                    }
                    graveView.isSelectedTarget = false;
                } else if (gameAction == FIRE && boardInspected) {
                    switch (graveView.getHandIndex()) {
                        case 0:
                            graveView.isSelectedTarget = true;
                            graveView.setHandLabels(coffinMenu);
                            boardInspected = false;
                            break;
                        case 1:
                            // Oil works once: it sets boardOiled, removes "Масло" and shows the
                            // inventory again. InventoryList keeps a one-entry list unchanged, so
                            // a lone "Масло" stays listed.
                            if (graveView.isOil && !midlet.boardOiled) {
                                graveView.showMessage("Я смазал маслом доску. ");
                                midlet.boardOiled = true;
                                midlet.inventory.removeItem("Масло");
                                boardInspected = false;
                                graveView.isOil = false;
                                graveView.isMainMenu = true;
                                graveView.setHandLabels(midlet.inventory.getItems());
                                repaint();
                                serviceRepaints();
                                return;
                            }
                            // The knife opens the coffin only after the board has been oiled, and
                            // only once, then hands control to the cemetery scene.
                            if (graveView.isKnife && !midlet.coffinOpened && midlet.boardOiled) {
                                midlet.coffinOpened = true;
                                midlet.enterCemetery();
                                break;
                            }
                            // Reached by a failed oil attempt that did not return, a failed knife
                            // attempt, or any other item.
                            graveView.showMessage(midlet.defaultMessage());
                            break;
                    }
                } else if (gameAction == FIRE && sceneMenuOpen) {
                    // Index 0 goes back to the same inventory or move-back labels as the target
                    // menu; index 1 gives the default reply.
                    switch (graveView.getHandIndex()) {
                        case 0:
                            if (midlet.inventory.getCount() > 1) {
                                graveView.setHandLabels(graveView.inventoryMenuLabels);
                            } else {
                                graveView.setHandLabels(graveView.moveBackLabels);
                            }
                            graveView.isUseMenuOpen = true;
                            break;
                        case 1:
                            graveView.showMessage(midlet.defaultMessage());
                            break;
                    }
                }
            }
            // The menu indices above were read before this call, so they reflect the cursor as it
            // stood before this key.
            graveView.keyPressed(key);
            repaint();
            serviceRepaints();
            // keys without a game action leave to the main menu
            if (getGameAction(key) == 0) {
                midlet.showMainMenu();
                midlet.menuOpened = true;
            }
        }
    }
}
