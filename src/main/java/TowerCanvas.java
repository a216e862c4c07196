/*
 * Runs the west tower scene: key presses on a full-screen canvas become menu changes, messages and
 * game-state updates, and all drawing is passed to an InventoryScreen. keyPressed works as a state
 * machine with two halves, one for the environment (eye) menu and one for the inventory (hand)
 * menu. Each half picks its branch from boolean flags kept on this canvas and on the screen.
 * Progress that must outlast the scene, such as picked-up items, the installed chain and whether
 * the west wing is blocked, lives on the gameMIDlet. The canvas flags only track which submenu and
 * object are current. After its own handling, keyPressed forwards the key to the screen and
 * repaints, except in branches that return early.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class TowerCanvas
    extends FullCanvas {
  /**
   * Shared game state: read for pickups and the wing block, written when items are taken, merged
   * or installed.
   */
  private gameMIDlet game;
  /**
   * Draws the scene and owns the menu cursors, label lists and many of the inventory-mode flags
   * that keyPressed reads and writes.
   */
  private InventoryScreen view;

  // Direction menu — not an inventory item
  private String[] directions = {"Влево", "Вправо", "Вверх", "Вниз"};

  // Custom sub-menus for environment items
  private String[] ropeOptions = {"Черные листья", "Провал", "Назад"};
  /**
   * Shown instead of ropeOptions once game.leavesPickedUp is true, so the leaves entry is gone
   * after they are taken.
   */
  private String[] pitOptions = {"Провал", "Назад"};
  /**
   * Chosen over stoneOptionsNoCandle while game.candlePickedUp is false, both in the eye menu and
   * in the inventory combine menu.
   */
  private String[] stoneOptions = {
      "Свеча", "Толстая веревка", "Череп", "Старая доска",
      "Отошедшие камни", "Назад"};
  /**
   * The same list without the candle, one entry shorter, used after the candle has been picked up.
   */
  private String[] stoneOptionsNoCandle = {
      "Толстая веревка",
      "Череп", "Старая доска", "Отошедшие камни", "Назад"
  };
  /**
   * Reused by the eye menu's weapon-stand submenu and by the inventory's target selection.
   */
  private String[] gunOptions = {
      "Стойка с оружием", "Металлический ящик", "Назад"
  };
  /**
   * Door submenu labels, also shown by the inventory dialog entry.
   */
  private String[] doorOptions = {
      "Дверь в западное крыло", "Странная надпись", "Назад"};
  /**
   * Shown after the box is moved, and reused as the environment menu once a target is chosen from
   * the inventory.
   */
  private String[] mechanismOptions = {
      "Странный механизм", "Назад"
  };
  /**
   * While examining is set, eye indices 0 to 3 return to the parent submenu, use the object, take
   * it or describe it.
   */
  private String[] examineOptions = {
      "Смотреть", "Взять", "Использовать", "Назад"
  };
  /**
   * Replaces examineOptions once the door is chosen; doorOpened tells the examining branch to read
   * indices with this two-entry meaning.
   */
  private String[] openDoorOptions = {"Открыть дверь", "Назад"};

  // Custom menu state flags
  private boolean examining = false;
  /**
   * keyPressed tests these submenu flags in a fixed else-if order, so when more than one is set
   * the earliest branch handles FIRE.
   */
  private boolean ropeMenu = false;
  private boolean stoneMenu = false;
  private boolean gunMenu = false;
  private boolean doorMenu = false;

   // Environment interaction flags
  private boolean ropeFound = false;
  /**
   * Object flags mark which thing is being examined; the floor branch clears all five floor flags
   * before setting one, so at most one floor object is active.
   */
  private boolean skullFound = false;
  private boolean candleTaken = false;
  private boolean gunFound = false;
  private boolean stonesFound = false;
  private boolean boardFound = false;
  private boolean boxFound = false; // metal box selected
  /**
   * Set after the box is moved, making the mechanism submenu the active eye menu.
   */
  private boolean mechanismMenu = false;
  private boolean mechanismFound = false;
  /**
   * Switches the examining branch to the open-door menu meaning of the eye indices.
   */
  private boolean doorOpened = false;
  /**
   * Inventory-side flag: a target was chosen and the mechanism menu waits for an item to be
   * applied.
   */
  private boolean chainFound = false;
  /**
   * Set for floor index 4; together with game.chainInstalled it decides whether using the rope
   * unblocks the west wing.
   */
  private boolean ropeTugged = false;

  /**
   * The screen is built first so that the intro or blank message has a place to be shown.
   */
  TowerCanvas(gameMIDlet midlet) {
    game = midlet;
    view = new InventoryScreen("/westtower_.png", "text #", midlet);

    // The intro flag lives on the MIDlet, so it outlasts this canvas. The monologue appears only on
    // the first visit, and later visits get a blank message.
    if (!midlet.westTowerIntroShown) {
      view.showMessage(
          "\"Еще одна башня.. Интересно, встречу ли я свою смерть в одной из этих башен. Трансформированный в злой дух, который терзает и убивает слишком любопытных туристов.\"");
      midlet.westTowerIntroShown = true;

    } else
      view.showMessage(" ");
  }

  /**
   * All drawing is delegated; the canvas keeps no drawing state of its own.
   */
  public void paint(Graphics g) {
    view.paint(g);
  }

/**
 * Handles one key: eye-menu logic, then inventory-menu logic, then forwarding to the screen, a
 * repaint, and the main menu for keys without a game action. Both halves can act on the same key
 * if both menus report open.
 */
public void keyPressed(int keyCode) {
        if (view.isGoingBack) {
			// resetting all flags if going back
            examining = false;
            ropeMenu = false;
            stoneMenu = false;
            gunMenu = false;
            doorMenu = false;
            ropeFound = false;
            skullFound = false;
            candleTaken = false;
            gunFound = false;
            stonesFound = false;
            boardFound = false;
            boxFound = false;
            mechanismMenu = false;
            mechanismFound = false;
            doorOpened = false;
            chainFound = false;
            ropeTugged = false;
            // Cleared last so the reset runs once per return to the scene; progress stored on the
            // MIDlet is left untouched.
            view.isGoingBack = false;
        }

		// EYE MODE (default) NAVIGATION MENU
        if (view.isEyeMenuOpen()) {
            // Default mode means the direction list is showing; FIRE opens the submenu for the
            // current eye index and then leaves default mode.
            if (getGameAction(keyCode) == Canvas.FIRE && view.isDefaultMode) {

				// resetting all menu flags
                ropeMenu = false;
                stoneMenu = false;
                gunMenu = false;
                doorMenu = false;
                // Index 0 opens the door, 1 the weapon stand, 2 the floor and 3 the leaves; any
                // other index opens nothing but still leaves default mode.
                switch (view.getEyeIndex()) {

					case 0:
                        // open door submenu
                        doorMenu = true;
                        view.setEyeLabels(doorOptions);
                        break;
                    case 1:
						// open weapon stand submenu
						gunMenu = true;
						view.setEyeLabels(gunOptions);
                        break;
                    case 2:
                        // open floor objects submenu
                        stoneMenu = true;
                        if (!game.candlePickedUp)
                            view.setEyeLabels(stoneOptions);
                        else {
                            view.setEyeLabels(stoneOptionsNoCandle);
                        }
                        break;
                    case 3:
						// open black leaves submenu
                        ropeMenu = true;
                        if (!game.leavesPickedUp) {
                            view.setEyeLabels(ropeOptions);
                        } else {
							// the leaves are already in the inventory
                            view.setEyeLabels(pitOptions);
                        }
                        break;
                }
                view.isDefaultMode = false;

            } else if (getGameAction(keyCode) == Canvas.FIRE && ropeMenu) {

                // Cleared on every FIRE here, so only index 2 leaves the leaves selected for
                // examining.
                ropeFound = false;
				// selecting EYE menu item for the leaves
                switch (view.getEyeIndex()) {

                    // Index 0 restores the direction list and default mode.
                    case 0:
                        view.isDefaultMode = true;
                        view.setEyeLabels(directions);
                        ropeMenu = false;
                        break;
                    // Index 1 only shows text and keeps this submenu active.
                    case 1:
						view.showMessage("Половины башни нет, если я приближусь, я могу почувствовать холодный ветер, дующий в лицо. Вдали видно черное дерево, это то место, откуда берутся листья.");
                        break;
                    // Index 2 selects the leaves and moves into the examine menu.
                    case 2:
                        ropeFound = true;
                        examining = true;
                        view.setEyeLabels(examineOptions);
                        ropeMenu = false;
                        break;
                }

            } else if (getGameAction(keyCode) == Canvas.FIRE && stoneMenu) {

				// resetting all object flags
                skullFound = false;
                candleTaken = false;
                boardFound = false;
                stonesFound = false;
                ropeTugged = false;
				switch (view.getEyeIndex()) {

					case 0:
						// going back to directions
						view.isDefaultMode = true;
                        view.setEyeLabels(directions);
                        break;
                    // Indices 1 to 5 each pick one floor object; 4 is the rope and 5 the candle.
                    case 1:
                        stonesFound = true;
                        break;
                    case 2:
                        boardFound = true;
                        break;
                    case 3:
                        skullFound = true;
                        break;
                    case 4:
                        ropeTugged = true;
                        break;
                    case 5:
						candleTaken = true;
                        break;
                }

				// opening inspection menu
				if (!view.isDefaultMode) {
                    // Reached for every index except 0, because only case 0 put isDefaultMode back
                    // to true; an index past 5 still opens the examine menu with no object flag
                    // set.
                    examining = true;
                    view.setEyeLabels(examineOptions);
                }

                // Cleared in every case, since either the directions or the examine menu now owns
                // the eye menu.
                stoneMenu = false;
            } else if (getGameAction(keyCode) == Canvas.FIRE && gunMenu) {

				// resetting all object flags
				gunFound = false; // weapon stand
				boxFound = false; // metal box
				// Index 1 selects the metal box and 2 the weapon stand; both go straight to the
				// examine menu.
				switch (view.getEyeIndex()) {
					case 0:
						// going back to directions
						view.isDefaultMode = true;
                        view.setEyeLabels(directions);
                        break;
                    case 1:
						// selecting metal box
						boxFound = true;
                        examining = true;
                        view.setEyeLabels(examineOptions);
                        break;
                    case 2:
						// selecting weapon stand
						gunFound = true;
                        examining = true;
                        view.setEyeLabels(examineOptions);
                        break;
                }
                // Cleared whichever index was chosen.
                gunMenu = false;

			} else if (getGameAction(keyCode) == Canvas.FIRE &&
				mechanismMenu) {

                // Index 0 reselects the box and index 1 the mechanism under it; in every case the
                // examine menu follows.
                mechanismFound = false;
                switch (view.getEyeIndex()) {

                  case 0:
					  boxFound = true;
                      break;
                    case 1:
                        mechanismFound = true;
                        break;
				}
                examining = true;
                view.setEyeLabels(examineOptions);
                mechanismMenu = false;

			} else if (getGameAction(keyCode) == Canvas.FIRE && doorMenu) {

				// resetting the open door flag
                doorOpened = false;
                // Index 1 reads the inscription and stays here; index 2 marks the door and shows
                // the open-door menu.
                switch (view.getEyeIndex()) {

                    case 0:
						// going back to directions
                        view.isDefaultMode = true;
                        view.setEyeLabels(directions);
                        doorMenu = false;
                        break;
                    case 1:
						view.showMessage("Прямо над дверью высечено на камне слово. \"Ело\". Как я знаю, это вампирический бог обмана. О, должен быть еще один… Я не могу вспомнить его имя...");
                        break;
                    case 2:
                        doorOpened = true;
                        examining = true;
                        view.setEyeLabels(openDoorOptions);
                        doorMenu = false;
                        break;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && examining) {
				// examination menu handling (one item selected from EYE menu)

				if (!doorOpened) {
					// With no door selected, eye index 0 returns to the parent submenu, 1 uses, 2
					// takes and 3 describes the selected object.
					switch (view.getEyeIndex()) {

                    case 0:
						// going back
                        examining = false;
                        // redirecting menu back respectively to the item
                        // examined
                        if (ropeFound) {
                            // Each test below sets labels in turn, so a later matching test
                            // overrides an earlier one's labels.
                            ropeMenu = true;
                            if (!game.leavesPickedUp) {
                                view.setEyeLabels(ropeOptions);
                            } else {
                                view.setEyeLabels(pitOptions);
                            }
                        }
                        if (skullFound || candleTaken || boardFound ||
                            stonesFound || ropeTugged) {
                            // Every floor object, including the rope and candle, returns to the
                            // floor submenu.
                            stoneMenu = true;
                            if (!game.candlePickedUp) {
                                view.setEyeLabels(stoneOptions);
                            } else {
                                view.setEyeLabels(stoneOptionsNoCandle);
                            }
                        }
                        if (gunFound || boxFound) {
                            // A box reselected from the mechanism menu also sets boxFound, so it
                            // returns to the weapon-stand list rather than the mechanism list.
                            gunMenu = true;
                            view.setEyeLabels(gunOptions);
                        }
                        if (mechanismFound) {
                            mechanismMenu = true;
                            view.setEyeLabels(mechanismOptions);
                        }
                        break;
                    case 1:
                        // Using the box moves it: box selection ends, examining stops and the
                        // mechanism submenu replaces the examine menu.
                        if (boxFound) {
                            boxFound = false;
                            mechanismMenu = true;
                            examining = false;
                            view.setEyeLabels(mechanismOptions);
                            view.showMessage(
                                "Мне удалось немного отодвинуть ящик.");
                            break;
                        }
                        if (mechanismFound) {
                            view.showMessage(
                                "Мне кажется, чего-то не хватает.");
                            break;
                        }
                        // The rope does nothing until the chain has been installed from the
                        // inventory side in the chainFound branch.
                        if (ropeTugged && !game.chainInstalled) {
							view.showMessage("Ничего не происходит.");
							break;
						}
                        if (ropeTugged && game.chainInstalled) {
							// unblocking the west wing
							game.westWingBlocked = false;
							view.showMessage(
                                "Я потянул за веревку, и это запустило механизм в полу, который поднял железные прутья с двери. Я могу двигаться дальше, слава господу.");
							break;
						}
						// default response
						view.showMessage(game.defaultMessage());
						break;
					case 2:
						if (ropeFound) {
							// picking up the black leaves
							game.leavesPickedUp = true; // leaves have been picked up
                            // Taking the leaves adds them to the front of the inventory, switches
                            // to pitOptions so they can't be taken twice, and sets
                            // westWingBlocked, which only the rope use with the chain clears.
                            game.inventory.addFirst("Черные листья");
                            ropeFound = false;
                            ropeMenu = true;
                            view.setEyeLabels(pitOptions);
                            view.showMessage(
                                "Железная решетка с треском опускается с потолка блокируя западное крыло! Ты в ловушке!");
                            game.westWingBlocked = true;
                            break;
                        }
						if (candleTaken) {
							// picking up a candle
							game.candlePickedUp = true; // candle has been picked up
                            // The candle pickup calls upgradeCandles instead of adding an item;
                            // candlePickedUp then makes every floor menu use the list without the
                            // candle.
                            game.inventory.upgradeCandles();
                            candleTaken = false;
                            stoneMenu = true;
                            view.setEyeLabels(stoneOptionsNoCandle);
                            view.showMessage("Возьму.");
                            break;
                        }
						// default response
						view.showMessage(game.defaultMessage());
						break;
					case 3:
						// Each matching flag calls showMessage in turn; usually one object flag is
						// set, so one description is shown, and with none set nothing is shown.
						if (ropeFound) {
							view.showMessage(
                                "Вероятно, они с черного дерева, которое можно увидеть через провал в стене.");
                        }
						if (skullFound) {
							view.showMessage(
                                "Страшно. Очень страшно. И это поднимает еще один бесполезный вопрос: как я попал сюда?");
                        }
						if (candleTaken) {
							view.showMessage("Еще одна свеча.");
                        }
						if (boardFound) {
							view.showMessage("Упало с оружейной стойки.");
                        }
						if (stonesFound) {
							view.showMessage(
                                "Камни с отсутствующей частью башни");
                        }
						if (gunFound) {
							view.showMessage(
								"Она была давно использована, чтобы хранить мечи, щиты и копья.");
                        }
						if (boxFound) {
							view.showMessage(
                                "Очень хорошо сделан, не слишком большой. Немного ржавчины по углам, но выглядит очень прочным.");
                        }
						if (mechanismFound) {
							view.showMessage(
								"В полу под металлическим ящиком дырка. Через нее я вижу странный механизм.");
                        }
						if (ropeTugged) {
							view.showMessage(
								"Очень толстая веревка, идущая откуда-то с потолка.");
                        }
						break;
					}
				} else {
					// OPEN DOOR MENU
					switch (view.getEyeIndex()) {

						// examining and doorOpened stay set, but the doorMenu branch is tested
						// earlier in the chain, so the next FIRE is handled there and clears
						// doorOpened.
						case 0:
							// returning to the door submenu
							doorMenu = true;
							view.setEyeLabels(doorOptions);
							break;
						case 1:
							// Entry depends only on game.westWingBlocked, which the leaves pickup
							// sets and the rope use with the installed chain clears.
							if (!game.westWingBlocked) {
								game.enterWestWing();
							} else {
								view.showMessage("Заблокировано!");
							}
							break;
					}
				}
			}
        }

        // Inventory half: FIRE is routed by the screen's mode flags, which are tested in a fixed
        // order.
        if (view.isHandMenuOpen()) {
			// INVENTORY MENU

			if (getGameAction(keyCode) == Canvas.FIRE && view.isUseMenuOpen) {
				// USE
				view.isRetreatReady = false;
                view.isCombineMode = false;
                view.isSelectedTarget = false;
                view.isDialogShown = false;
                // The use menu first clears every inventory submode, then hand indices 1 to 5 each
                // set one of them along with its labels.
                switch (view.getHandIndex()) {

                    case 0:
                        view.setHandLabels(view.actionLabels);
                        view.isActionMenuOpen = true;

						// allow screen to update before submenu appears
						repaint();
						serviceRepaints();
						break;
					case 1:
                        view.isDialogShown = true;
                        view.setHandLabels(doorOptions);
                        break;
                    case 2:
                        view.isSelectedTarget = true;
                        view.setHandLabels(gunOptions);
                        break;
                    case 3:
						view.isCombineMode = true;
                        if (!game.candlePickedUp)
                            view.setHandLabels(stoneOptions);
                        else {
                            view.setHandLabels(stoneOptionsNoCandle);
                        }
                        break;
					case 4:
						view.isRetreatReady = true;
                        if (!game.leavesPickedUp) {
                            view.setHandLabels(ropeOptions);
                        } else {
                            view.setHandLabels(pitOptions);
                        }
                        break;
					case 5:
						// opening examine mode
						view.isExamineMode = true;
						// The options are built from the inventory list and the screen's
						// selectedIndex, so they describe the item currently selected.
						view.options = game.getItemOptions(game.inventory.getItems(), view.selectedIndex);
                        view.setHandLabels(view.options);
                        break;
                }
                view.isUseMenuOpen = false;
                // stop here once the action submenu is open
                if (view.isActionMenuOpen) {
                    // Returning here skips the forwarding to the screen and the final repaint; the
                    // repaint above has already run.
                    return;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE &&
				view.isExamineMode) {

				// the first item goes back to the main inventory menu
				if (view.getHandIndex() != 0) {
                    // Examining medallion: merge if both halves present
                    if ((view.hasMedallionHalf1 &&
                         view.isSelectedItem("2-я половина медальона"))
                        || (view.hasMedallionHalf2 &&
                            view.isSelectedItem("1-я половина медальона"))) {

						// Merging needs one half already held and the other selected; both halves
						// are removed and the whole medallion goes to the front.
						game.inventory.removeItem("1-я половина медальона");
						game.inventory.removeItem("2-я половина медальона");
                        game.inventory.addFirst("Медальон");

						view.isExamineMode = false;
                        view.isMainMenu = true;
                        view.setHandLabels(game.inventory.getItems());
                        game.medallionAssembled = true;
						view.showMessage(
							"Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else {
                        view.showMessage(game.defaultMessage());
                    }
                    repaint();
                    serviceRepaints();
                    // The early return keeps this FIRE from also reaching view.keyPressed.
                    return;
                } else {
					view.isExamineMode = false;
                    view.setHandLabels(view.inventoryMenuLabels);
                    view.isUseMenuOpen = true;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE &&
				view.isRetreatReady) {
				switch (view.getHandIndex()) {

					case 0:
						// going back (returning to main inventory menu)
						view.isRetreatReady = false;
                        // Back entries pick labels by inventory size: with more than one item the
                        // full inventory menu, otherwise moveBackLabels, so a count of 1 shows
                        // moveBackLabels.
                        if (game.inventory.getCount() > 1)
                            view.setHandLabels(view.inventoryMenuLabels);
                        else
                            view.setHandLabels(view.moveBackLabels);
                        view.isUseMenuOpen = true;
                        break;
                    case 1:
                        view.showMessage(game.defaultMessage());
                        break;
                    case 2:
                        view.showMessage(game.defaultMessage());
                        break;
				}
            } else if (getGameAction(keyCode) == Canvas.FIRE &&
                       view.isCombineMode) {

				// combining items
                switch (view.getHandIndex()) {

					case 0:
						// going back (returning to main inventory menu)
                        view.isCombineMode = false;
                        // The same size rule as in the other back entries decides which labels
                        // return.
                        if (game.inventory.getCount() > 1)
                            view.setHandLabels(view.inventoryMenuLabels);
                        else
                            view.setHandLabels(view.moveBackLabels);
                        view.isUseMenuOpen = true;
                        break;
                    case 1:
                        view.showMessage(game.defaultMessage());
                        break;
                    case 2:
                        view.showMessage(game.defaultMessage());
                        break;
                    case 3:
                        view.showMessage(game.defaultMessage());
                        break;
                    case 4:
                        view.showMessage(game.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE &&
                       view.isSelectedTarget) {

				// selected target item in inventory menu, setting
				// environment menu
				chainFound = false;
				// chainFound is cleared before the switch, so only index 1 leaves it set.
				switch (view.getHandIndex()) {

                    case 0:
						// going back (returning to main inventory menu)
                        view.isSelectedTarget = false;
                        if (game.inventory.getCount() > 1)
                            view.setHandLabels(view.inventoryMenuLabels);
                        else
                            view.setHandLabels(view.moveBackLabels);
                        view.isUseMenuOpen = true;
                        break;
                    case 1:
						// specifies new environment context menu to handle
						view.isSelectedTarget = false;
                        // The next FIRE is then handled by the chainFound branch below with the
                        // mechanism labels.
                        chainFound = true;
                        view.setHandLabels(mechanismOptions);
                        break;
                    case 2:
                        view.showMessage(game.defaultMessage());
                        break;

                }
            } else if (getGameAction(keyCode) == Canvas.FIRE && chainFound) {

				// handling environment menu item
				switch (view.getHandIndex()) {

					case 0:
						// going back (returning to the weapon stand submenu)
						chainFound = false;
                        view.isSelectedTarget = true;
                        view.setHandLabels(gunOptions);
                        break;
                    case 1:
                        // Installing works only with the broken chain selected; the chain is used
                        // up, and game.chainInstalled lets the rope use in the eye menu unblock
                        // the wing.
                        if (view.isBrokenChain) {
							game.inventory.removeItem("Сломанная цепочка");
							chainFound = false;
                            view.isMainMenu = true;
                            view.setHandLabels(game.inventory.getItems());
							game.chainInstalled = true;
                            view.showMessage(
                                "Устройство теперь выглядит завершенным.");
                            repaint();
                            serviceRepaints();

                            // Returns before forwarding, so view.keyPressed never sees this key.
                            return;
                        }
                        view.showMessage(game.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE &&
                       view.isDialogShown) {

				// Apart from back, the dialog entries only show the default message.
				switch (view.getHandIndex()) {

                    case 0:
                        view.isDialogShown = false;
                        if (game.inventory.getCount() > 1)
                            view.setHandLabels(view.inventoryMenuLabels);
                        else
                            view.setHandLabels(view.moveBackLabels);
                        view.isUseMenuOpen = true;
                        break;
                    case 1:
                        view.showMessage(game.defaultMessage());
                        break;
                    case 2:
                        view.showMessage(game.defaultMessage());
                        break;
                }
            }
        }
		// forwarding events to InventoryScreen for proper rendering
		view.keyPressed(keyCode);

		// allow screen to update before submenu appears
		repaint();
		serviceRepaints();

        // keys without a game action
        if (getGameAction(keyCode) == 0) {
            // getGameAction returns 0 for keys mapped to no game action; such keys open the main
            // menu after the forwarding and repaint above.
            game.showMainMenu();
           game.menuOpened = true;
        }
    }
}
