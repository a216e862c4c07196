/*
 * Runs the kitchen room of the game as a full-screen canvas that draws through an InventoryScreen
 * and turns each key press into moves through nested menus. Booleans in this class record which
 * menu the next FIRE belongs to. keyPressed tests them in a fixed else-if order, so one press
 * advances at most one level of the look-around menus. Progress that must outlast the room, such
 * as ropeTaken, matchesTaken, pliersTaken or whiskyOnTable, lives on the gameMIDlet and decides
 * which label sets are offered. After the menu logic the key is passed to the InventoryScreen and
 * the canvas is repainted.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class KitchenCanvas extends FullCanvas {

	/**
	 * Holds the state shared across rooms: inventory, item flags, defaultMessage and the screen
	 * switches such as showHall and showMainMenu.
	 */
	private gameMIDlet game;
	/**
	 * Owns the picture, message text and both menu cursors; every label change in this class goes
	 * through it.
	 */
	private InventoryScreen inventoryScreen;

	/* Action menus */
	private String[] directionLabels = new String[]{"Влево", "Вправо", "Вверх", "Вниз"};
	/**
	 * The switches below pair cases with entries counted from the end of the array: case 0 is the
	 * trailing Назад and higher cases move toward the first entry. For barrelOptions, case 1 is
	 * Полки and case 2 is Деревянные бочки.
	 */
	private String[] barrelOptions = new String[]{"Деревянные бочки", "Полки", "Назад"};
	private String[] tableOptions = new String[]{"Стол", "Назад"};
	/**
	 * Case 1 here is the window, which the code handles through grateSelected with itemOptions,
	 * and case 2 is the cellar door, which gets openDoorOptions.
	 */
	private String[] cellarDoorOptions = new String[]{"Дверь в подвал", "Окно", "Назад"};
	/**
	 * Also used as the target list of the inventory menu's hall-door mode.
	 */
	private String[] hallDoorOptions = new String[]{"Дверь в холл ", "Назад"};
	/**
	 * Shared by every item: case 0 back, 1 use, 2 take, 3 look.
	 */
	private String[] itemOptions = new String[]{"Смотреть", "Взять", "Использовать", "Назад"};
	private String[] openDoorOptions = new String[]{"Открыть дверь", "Назад"};
	private String[] tableLookOptions = new String[]{"Посмотреть на столе", "Посмотреть под столом", "Назад"};
	private String[] brokenPlateOptions = new String[]{"Разбитая тарелка", "Подсвечник", "Назад"};
	/**
	 * plateOptions has the whisky bottle as an extra first entry, and it maps to case 3
	 * (whiskySelected). brokenPlateOptions has only three entries, so case 3 cannot be chosen
	 * while whiskyOnTable is false.
	 */
	private String[] plateOptions = new String[]{"Бутылка виски", "Разбитая тарелка", "Подсвечник", "Назад"};
	private String[] ropeOptions = new String[]{"Веревка", "Назад"};
	/**
	 * Inventory-menu target list for the table while the rope is still there; plateItemOptions
	 * takes its place once ropeTaken is set.
	 */
	private String[] ropeItemOptions = new String[]{"Веревка", "Разбитая тарелка", "Подсвечник", "Назад"};
	private String[] plateItemOptions = new String[]{"Разбитая тарелка", "Подсвечник", "Назад"};
	private String[] matchOptions = new String[]{"Спички", "Назад"};
	private String[] takeMatchOptions = new String[]{"Взять спички", "Назад"};
	private String[] pliersOptions = new String[]{"Плоскогубцы", "Назад"};
	private String[] takePliersOptions = new String[]{"Взять плоскогубцы", "Назад"};

	/* Action state flags */
	private boolean actionActive = false;
	/**
	 * Each menu flag names the submenu the next FIRE is routed to. A branch clears its own flag
	 * and sets the next one. The selected and searched flags remember which object the itemOptions
	 * or openDoorOptions menu refers to while actionActive is set.
	 */
	private boolean barrelMenuActive = false;
	private boolean tableMenuActive = false;
	private boolean cellarMenuActive = false;
	private boolean hallMenuActive = false;
	private boolean barrelsSearched = false;
	private boolean shelvesSelected = false;
	private boolean plateMenuActive = false;
	private boolean ordinaryPlateSelected = false;
	private boolean silverCandlestickSelected = false;
	private boolean cellarDoorSelected = false;
	private boolean grateSelected = false;
	private boolean hallDoorSelected = false;
	private boolean ropeMenuActive = false;
	private boolean plateSubMenuActive = false;
	private boolean ropeSelected = false;
	private boolean matchesMenuActive = false;
	private boolean matchesTakeMenuActive = false;
	private boolean pliersMenuActive = false;
	private boolean pliersTakeMenuActive = false;
	private boolean whiskySelected = false;

	/**
	 * Builds the screen and picks the opening text: the long description on the first entry to the
	 * kitchen, a single space on later entries.
	 */
	KitchenCanvas(gameMIDlet midlet) {
		game = midlet;
		inventoryScreen = new InventoryScreen("/kitchen_.png", "text #", midlet);
		if (!midlet.kitchenVisited) {
			inventoryScreen.showMessage("Ты медленно открываешь дверь. "
					+ "Ты привыкаешь к темноте и осознаешь, что в месте, которое было кухней замка. Здесь "
					+ "около дюжины поваров " + "готовили невероятные пиршества. Хм.. похоже, мне немного голодно...");
			// Stored on the midlet rather than here, so a newly built KitchenCanvas takes the else
			// path.
			midlet.kitchenVisited = true;
		} else {
			inventoryScreen.showMessage(" ");
		}
	}

	/**
	 * All drawing, including messages and menus, is done by the InventoryScreen.
	 */
	public void paint(Graphics g) {
		inventoryScreen.paint(g);
	}

	/**
	 * Handles one key. It clears menu state if the screen asked to go back, routes FIRE through
	 * the look (eye) menus and then the inventory (hand) menus, forwards the key to the screen,
	 * repaints, and opens the main menu for keys with no game action. Two paths return early
	 * without forwarding the key: leaving the use menu for the action menu, and any combine
	 * attempt in examine mode.
	 */
	public void keyPressed(int key) {

		// Reset all menu state when the screen requests it
		if (inventoryScreen.isGoingBack) {
			// Runs before any dispatch, so no flag left from an abandoned menu can capture this
			// FIRE; isGoingBack is consumed at the end of the block.
			actionActive = false;
			barrelMenuActive = false;
			tableMenuActive = false;
			cellarMenuActive = false;
			hallMenuActive = false;
			barrelsSearched = false;
			shelvesSelected = false;
			plateMenuActive = false;
			ordinaryPlateSelected = false;
			silverCandlestickSelected = false;
			cellarDoorSelected = false;
			grateSelected = false;
			hallDoorSelected = false;
			ropeMenuActive = false;
			plateSubMenuActive = false;
			ropeSelected = false;
			matchesMenuActive = false;
			matchesTakeMenuActive = false;
			pliersMenuActive = false;
			pliersTakeMenuActive = false;
			whiskySelected = false;
			inventoryScreen.isGoingBack = false;
		}

		// --- Action screen ---
		if (inventoryScreen.isEyeMenuOpen()) {

			// Fire at main menu - select internal menus
			if (getGameAction(key) == FIRE && inventoryScreen.isDefaultMode) {
				// Clearing the top-level flags first leaves at most one submenu active after the
				// switch. Example: with the cursor on case 2, tableMenuActive becomes true and the
				// labels become tableOptions.
				barrelMenuActive = false;
				tableMenuActive = false;
				cellarMenuActive = false;
				hallMenuActive = false;
				actionActive = false;

				// Cases map to the hall door (0), cellar door and window (1), table (2), and
				// barrels and shelves (3).
				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						hallMenuActive = true;
						inventoryScreen.setEyeLabels(hallDoorOptions);
						break;
					case 1:
						cellarMenuActive = true;
						inventoryScreen.setEyeLabels(cellarDoorOptions);
						break;
					case 2:
						tableMenuActive = true;
						inventoryScreen.setEyeLabels(tableOptions);
						break;
					case 3:
						barrelMenuActive = true;
						inventoryScreen.setEyeLabels(barrelOptions);
						break;
					default:
				}
				// Leaving default mode sends the next FIRE to the submenu branches below instead
				// of this one.
				inventoryScreen.isDefaultMode = false;
			} // Barrel menu selection
			else if (getGameAction(key) == FIRE && barrelMenuActive) {
				// Both object flags are cleared so a choice from an earlier visit cannot linger
				// alongside the new one.
				barrelsSearched = false;
				shelvesSelected = false;
				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Return to main menu
						inventoryScreen.isDefaultMode = true;
						inventoryScreen.setEyeLabels(directionLabels);
						break;
					case 1:
						shelvesSelected = true;
						inventoryScreen.setEyeLabels(itemOptions);
						break;
					case 2:
						barrelsSearched = true;
						inventoryScreen.setEyeLabels(itemOptions);
						break;
					default:
				}
				// Back (case 0) restores default mode, so actionActive is raised only when an
				// object was picked.
				barrelMenuActive = false;
				if (!inventoryScreen.isDefaultMode) {
					actionActive = true;
				}
			} // Table menu selection
			else if (getGameAction(key) == FIRE && tableMenuActive) {
				plateMenuActive = false;

				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Return to main menu
						inventoryScreen.isDefaultMode = true;
						inventoryScreen.setEyeLabels(directionLabels);
						break;
					case 1:
						plateMenuActive = true;
						inventoryScreen.setEyeLabels(tableLookOptions);
						break;
					default:
				}
				// No actionActive here: the table's only choice opens another menu rather than an
				// item.
				tableMenuActive = false;
			} // Table look menu selection
			else if (getGameAction(key) == FIRE && plateMenuActive) {
				ropeMenuActive = false;
				plateSubMenuActive = false;

				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Return to table menu
						tableMenuActive = true;
						inventoryScreen.setEyeLabels(tableOptions);
						plateMenuActive = false;
						break;
					case 1:
						// Rope handling
						if (!game.ropeTaken) {
							ropeMenuActive = true;
							inventoryScreen.setEyeLabels(ropeOptions);
							plateMenuActive = false;
						} else {
							inventoryScreen.showMessage("Там больше ничего нет.");
						}
						break;
					case 2:
						// Plate handling
						plateSubMenuActive = true;
						// whiskyOnTable decides whether the list has three entries or four with
						// the whisky.
						if (!game.whiskyOnTable) {
							inventoryScreen.setEyeLabels(brokenPlateOptions);
						} else {
							inventoryScreen.setEyeLabels(plateOptions);
						}
						plateMenuActive = false;
						break;
					default:
				}
			} // Plate submenu selection
			else if (getGameAction(key) == FIRE && plateSubMenuActive) {
				ordinaryPlateSelected = false;
				silverCandlestickSelected = false;
				whiskySelected = false;

				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Return to table look menu
						plateMenuActive = true;
						inventoryScreen.setEyeLabels(tableLookOptions);
						break;
					case 1:
						silverCandlestickSelected = true;
						inventoryScreen.setEyeLabels(itemOptions);
						break;
					case 2:
						ordinaryPlateSelected = true;
						inventoryScreen.setEyeLabels(itemOptions);
						break;
					case 3:
						whiskySelected = true;
						inventoryScreen.setEyeLabels(itemOptions);
						break;
					default:
				}
				// Case 0 moves up a menu rather than picking an item, so actionActive stays false
				// there.
				if (inventoryScreen.getEyeIndex() != 0) {
					actionActive = true;
				}
				plateSubMenuActive = false;
			} // Rope menu selection
			else if (getGameAction(key) == FIRE && ropeMenuActive) {
				ropeSelected = false;

				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Return to table look menu
						plateMenuActive = true;
						inventoryScreen.setEyeLabels(tableLookOptions);
						break;
					case 1:
						ropeSelected = true;
						inventoryScreen.setEyeLabels(itemOptions);
						break;
					default:
				}
				if (inventoryScreen.getEyeIndex() != 0) {
					actionActive = true;
				}
				ropeMenuActive = false;
			} // Cellar menu selection
			else if (getGameAction(key) == FIRE && cellarMenuActive) {
				// The window and the door both raise actionActive; the action branch tells them
				// apart by which of these two flags is set.
				cellarDoorSelected = false;
				grateSelected = false;

				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Return to main menu
						inventoryScreen.isDefaultMode = true;
						inventoryScreen.setEyeLabels(directionLabels);
						break;
					case 1:
						grateSelected = true;
						inventoryScreen.setEyeLabels(itemOptions);
						break;
					case 2:
						cellarDoorSelected = true;
						inventoryScreen.setEyeLabels(openDoorOptions);
						break;
					default:
				}
				cellarMenuActive = false;
				if (inventoryScreen.getEyeIndex() != 0) {
					actionActive = true;
				}
			} // Hall menu selection
			else if (getGameAction(key) == FIRE && hallMenuActive) {
				hallDoorSelected = false;

				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Return to main menu
						inventoryScreen.isDefaultMode = true;
						inventoryScreen.setEyeLabels(directionLabels);
						break;
					case 1:
						hallDoorSelected = true;
						inventoryScreen.setEyeLabels(openDoorOptions);
						break;
					default:
				}
				hallMenuActive = false;
				if (!inventoryScreen.isDefaultMode) {
					actionActive = true;
				}
			} // Action selection
			else if (getGameAction(key) == FIRE && actionActive) {
				// Object flags lead to itemOptions handling; the door flags fall to the else
				// branch with the two-entry openDoorOptions.
				if (barrelsSearched || shelvesSelected || ordinaryPlateSelected || silverCandlestickSelected
						|| grateSelected || ropeSelected || whiskySelected) {

					switch (inventoryScreen.getEyeIndex()) {
						case 0:
							// Back returns to the submenu the object was picked from, chosen by
							// the flag still set. That flag is cleared later by the submenu's own
							// branch.
							actionActive = false;

							if (ordinaryPlateSelected || silverCandlestickSelected || whiskySelected) {
								plateSubMenuActive = true;
								if (!game.whiskyOnTable) {
									inventoryScreen.setEyeLabels(brokenPlateOptions);
								} else {
									inventoryScreen.setEyeLabels(plateOptions);
								}
							}
							if (ropeSelected) {
								ropeMenuActive = true;
								inventoryScreen.setEyeLabels(ropeOptions);
							}
							if (barrelsSearched || shelvesSelected) {
								barrelMenuActive = true;
								inventoryScreen.setEyeLabels(barrelOptions);
							}
							if (grateSelected) {
								cellarMenuActive = true;
								inventoryScreen.setEyeLabels(cellarDoorOptions);
							}
							break;
						case 1:
							// Use action
							if (barrelsSearched && !game.matchesTaken) {
								inventoryScreen.showMessage("Может быть, я могу подвинуть одну из них и найти что-то нужное.");
								matchesMenuActive = true;
								inventoryScreen.setEyeLabels(matchOptions);
								actionActive = false;
							} else if (barrelsSearched && game.matchesTaken) {
								inventoryScreen.showMessage(game.defaultMessage());
							} else if (ropeSelected) {
								inventoryScreen.showMessage(game.defaultMessage());
							} else if (grateSelected) {
								inventoryScreen.showMessage("Железная решетка мешает мне выйти.");
							} else if (whiskySelected) {
								inventoryScreen.showMessage("Нет еще.");
							} else {
								inventoryScreen.showMessage(game.defaultMessage());
							}
							break;
						case 2:
							// Take action
							if (ropeSelected) {
								game.ropeTaken = true;
								game.inventory.addFirst("Веревка");
								plateMenuActive = true;
								inventoryScreen.setEyeLabels(tableLookOptions);
								ropeSelected = false;
							} else if (whiskySelected) {
								inventoryScreen.showMessage("Достойно, чтобы оставить. Если не найду ему применения, всегда могу выпить его.");
								game.whiskyTaken = true;
								game.whiskyOnTable = false;
								game.inventory.addFirst("Бутылка виски");
								whiskySelected = false;
								plateSubMenuActive = true;
								inventoryScreen.setEyeLabels(brokenPlateOptions);
							} else if (silverCandlestickSelected) {
								inventoryScreen.showMessage("Ничего не могу сделать с этим.");
							} else {
								inventoryScreen.showMessage(game.defaultMessage());
							}
							break;
						case 3:
							// Look action
							if (barrelsSearched) {
								inventoryScreen.showMessage("Две старые бочки, теперь пустые и ненужные.");
							}
							if (ropeSelected) {
								inventoryScreen.showMessage("Просто веревка, не очень длинная, но крепкая. Похоже, что ее принесли сюда из другого места.");
							}
							if (silverCandlestickSelected) {
								inventoryScreen.showMessage("Это серебряный подсвечник, теперь пыльный и без свечей.");
							}
							if (ordinaryPlateSelected) {
								inventoryScreen.showMessage("Обычная тарелка.");
							}
							// While pliersTaken is false, looking at the grate opens pliersOptions
							// and drops actionActive, handing the next FIRE to the pliers branch;
							// afterwards only the message is shown.
							if (grateSelected && !game.pliersTaken) {
								inventoryScreen.showMessage("Оно разбито на куски.");
								pliersMenuActive = true;
								inventoryScreen.setEyeLabels(pliersOptions);
								actionActive = false;
							} else if (grateSelected && game.pliersTaken) {
								inventoryScreen.showMessage("Оно разбито на куски.");
							}
							if (shelvesSelected) {
								inventoryScreen.showMessage("Старые полки, готовые обрушится.");
							}
							if (whiskySelected) {
								inventoryScreen.showMessage("Старый добрый виски. Не заметил его в первый раз.");
							}
							break;
						default:
					}
				} else {
					// Door actions
					if (cellarDoorSelected || hallDoorSelected) {
						// Case 1 is the open-door entry: the hall door leaves the room through
						// game.showHall, while the cellar door only reports that it is locked.
						switch (inventoryScreen.getEyeIndex()) {
							case 0:
								actionActive = false;
								if (cellarDoorSelected) {
									cellarMenuActive = true;
									inventoryScreen.setEyeLabels(cellarDoorOptions);
								}
								if (hallDoorSelected) {
									hallMenuActive = true;
									inventoryScreen.setEyeLabels(hallDoorOptions);
								}
								break;
							case 1:
								if (hallDoorSelected) {
									game.showHall();
								}
								if (cellarDoorSelected) {
									inventoryScreen.showMessage("Заперто!");
								}
								break;
							default:
						}
					}
				}
			} else if (getGameAction(key) == FIRE && matchesMenuActive) {
				// Back (case 0) restores the barrel item menu by raising actionActive again; case
				// 1 moves one step further to the take prompt.
				matchesTakeMenuActive = false;

				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Back
						actionActive = true;
						inventoryScreen.setEyeLabels(itemOptions);
						barrelsSearched = true;
						break;
					case 1:
						// Take matches
						matchesTakeMenuActive = true;
						inventoryScreen.setEyeLabels(takeMatchOptions);
						break;
					default:
				}
				matchesMenuActive = false;
			} else if (getGameAction(key) == FIRE && matchesTakeMenuActive) {
				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						matchesMenuActive = true;
						inventoryScreen.setEyeLabels(matchOptions);
						break;
					case 1:
						// Once matchesTaken is set, using the barrels again gives only
						// defaultMessage.
						game.matchesTaken = true;
						game.inventory.addFirst("Спички");
						actionActive = true;
						inventoryScreen.setEyeLabels(itemOptions);
						barrelsSearched = true;
						break;
					default:
				}
				matchesTakeMenuActive = false;
			} else if (getGameAction(key) == FIRE && pliersMenuActive) {
				// Case 1 explains the pliers and opens the take prompt; case 0 restores the grate
				// item menu.
				switch (inventoryScreen.getEyeIndex()) {
					case 0:
						// Back
						actionActive = true;
						inventoryScreen.setEyeLabels(itemOptions);
						grateSelected = true;
						break;
					case 1:
						inventoryScreen.showMessage("Похоже, что кто-то оставил это здесь.");
						pliersTakeMenuActive = true;
						inventoryScreen.setEyeLabels(takePliersOptions);
						break;
					default:
				}
				pliersMenuActive = false;
			} else if (getGameAction(key) == FIRE && pliersTakeMenuActive) {
				// The cases are written take-first, but the numbering matches the other menus: 1
				// takes the pliers, 0 goes back to pliersOptions.
				switch (inventoryScreen.getEyeIndex()) {
					case 1:
						// Take pliers
						inventoryScreen.showMessage("Взял!");
						game.pliersTaken = true;
						game.inventory.addFirst("Плоскогубцы");
						actionActive = true;
						inventoryScreen.setEyeLabels(itemOptions);
						grateSelected = true;
						break;
					case 0:
						pliersMenuActive = true;
						inventoryScreen.setEyeLabels(pliersOptions);
						break;
					default:
				}
				pliersTakeMenuActive = false;
			}
		} // --- Inventory screen ---
		// On the inventory side, isUseMenuOpen is the top level; the other InventoryScreen flags
		// mark which target or mode the next FIRE belongs to.
		if (inventoryScreen.isHandMenuOpen()) {

			if (getGameAction(key) == FIRE && inventoryScreen.isUseMenuOpen) {
				// Main inventory menu
				inventoryScreen.isRetreatReady = false;
				inventoryScreen.isCombineMode = false;
				inventoryScreen.isSelectedTarget = false;
				inventoryScreen.isDialogShown = false;

				switch (inventoryScreen.getHandIndex()) {
					case 0:
						// Return to game
						inventoryScreen.setHandLabels(inventoryScreen.actionLabels);
						inventoryScreen.isActionMenuOpen = true;
						repaint();
						serviceRepaints();
						break;
					case 1:
						inventoryScreen.isDialogShown = true;
						inventoryScreen.setHandLabels(hallDoorOptions);
						break;
					case 2:
						inventoryScreen.isSelectedTarget = true;
						inventoryScreen.setHandLabels(cellarDoorOptions);
						break;
					case 3:
						inventoryScreen.isCombineMode = true;
						// The table's target list depends on ropeTaken, the same flag that
						// controls the rope entry in the look menus.
						if (!game.ropeTaken) {
							inventoryScreen.setHandLabels(ropeItemOptions);
						} else {
							inventoryScreen.setHandLabels(plateItemOptions);
						}
						break;
					case 4:
						inventoryScreen.isRetreatReady = true;
						inventoryScreen.setHandLabels(barrelOptions);
						break;
					case 5:
						inventoryScreen.isExamineMode = true;
						// The combine list comes from game.getItemOptions, given the inventory and
						// the currently selected item.
						inventoryScreen.options = game.getItemOptions(game.inventory.getItems(), inventoryScreen.selectedIndex);
						inventoryScreen.setHandLabels(inventoryScreen.options);
						break;
					default:
				}
				inventoryScreen.isUseMenuOpen = false;
				if (inventoryScreen.isActionMenuOpen) {
					return;
				}
			} // Crafting / using items
			else if (getGameAction(key) == FIRE && inventoryScreen.isExamineMode) {
				// Index 0 leaves examine mode; any other index tries a recipe with the selected
				// item.
				if (inventoryScreen.getHandIndex() != 0) {
					// && binds tighter than ||, so each recipe matches either order of its two
					// items. Example: the rope in hand with Кочерга selected, or the poker in hand
					// with Веревка selected, both make the rope ladder.
					if (inventoryScreen.isRope && inventoryScreen.isSelectedItem("Кочерга")
							|| inventoryScreen.isPoker && inventoryScreen.isSelectedItem("Веревка")) {
						game.inventory.removeItem("Веревка");
						game.inventory.removeItem("Кочерга");
						game.inventory.addFirst("Веревочная лестница");
						inventoryScreen.isExamineMode = false;
						inventoryScreen.isMainMenu = true;
						inventoryScreen.setHandLabels(game.inventory.getItems());
						game.ropeLadderMade = true;
						inventoryScreen.showMessage("Неплохо! Я только что сделал веревочную лестницу используя одну лишь веревку. "
								+ "Может быть смогу использовать ее позже.");
					} else if (inventoryScreen.isWhiskeyBottle && inventoryScreen.isSelectedItem("Носовой платок")
							|| inventoryScreen.isHandkerchief && inventoryScreen.isSelectedItem("Бутылка виски")) {
						game.inventory.removeItem("Носовой платок");
						game.inventory.removeItem("Бутылка виски");
						game.inventory.addFirst("Самодельный факел");
						inventoryScreen.isExamineMode = false;
						inventoryScreen.isMainMenu = true;
						inventoryScreen.setHandLabels(game.inventory.getItems());
						game.torchMade = true;
						inventoryScreen.showMessage("Я продел платок через бутылочное горлышко.");
					} else if (inventoryScreen.hasUnlitThing && inventoryScreen.isSelectedItem("Спички")
							|| inventoryScreen.isMatches && inventoryScreen.isSelectedItem("Самодельный факел")) {
						// Lighting removes only the matches; the torch item stays in the inventory
						// and game.torchLit records the change.
						game.inventory.removeItem("Спички");
						inventoryScreen.isExamineMode = false;
						inventoryScreen.isMainMenu = true;
						inventoryScreen.setHandLabels(game.inventory.getItems());
						game.torchLit = true;
						inventoryScreen.showMessage("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы освещать"
								+ " им свой путь.");
					} else if (inventoryScreen.hasMedallionHalf1 && inventoryScreen.isSelectedItem("2-я половина медальона")
							|| inventoryScreen.hasMedallionHalf2 && inventoryScreen.isSelectedItem("1-я половина медальона")) {
						game.inventory.removeItem("1-я половина медальона");
						game.inventory.removeItem("2-я половина медальона");
						game.inventory.addFirst("Медальон");
						inventoryScreen.isExamineMode = false;
						inventoryScreen.isMainMenu = true;
						inventoryScreen.setHandLabels(game.inventory.getItems());
						game.medallionAssembled = true;
						inventoryScreen.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
					} else {
						inventoryScreen.showMessage(game.defaultMessage());
					}
					// Repaints and returns here, so the key is not forwarded to
					// inventoryScreen.keyPressed and the soft-key check below is skipped.
					repaint();
					serviceRepaints();
					return;
				} else {
					// Back returns to the full inventory menu and reopens the use-menu level.
					inventoryScreen.isExamineMode = false;
					inventoryScreen.setHandLabels(inventoryScreen.inventoryMenuLabels);
					inventoryScreen.isUseMenuOpen = true;
				}
			} else if (getGameAction(key) == FIRE && inventoryScreen.isRetreatReady) {
				// Using an item on the barrels or shelves
				switch (inventoryScreen.getHandIndex()) {
					case 0:
						inventoryScreen.isRetreatReady = false;
						// Back picks the main menu variant by item count: inventoryMenuLabels for more than
						// one item, moveBackLabels otherwise.
						if (game.inventory.getCount() > 1) {
							inventoryScreen.setHandLabels(inventoryScreen.inventoryMenuLabels);
						} else {
							inventoryScreen.setHandLabels(inventoryScreen.moveBackLabels);
						}
						inventoryScreen.isUseMenuOpen = true;
						break;
					case 1:
						// The barrels and shelves accept no item: both cases answer with
						// game.defaultMessage.
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					case 2:
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					default:
				}
			} else if (getGameAction(key) == FIRE && inventoryScreen.isCombineMode) {
				// Using an item on the table
				switch (inventoryScreen.getHandIndex()) {
					case 0:
						inventoryScreen.isCombineMode = false;
						if (game.inventory.getCount() > 1) {
							inventoryScreen.setHandLabels(inventoryScreen.inventoryMenuLabels);
						} else {
							inventoryScreen.setHandLabels(inventoryScreen.moveBackLabels);
						}
						inventoryScreen.isUseMenuOpen = true;
						break;
					case 1:
						// Every table target answers with defaultMessage.
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					case 2:
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					case 3:
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					default:
				}
			} else if (getGameAction(key) == FIRE && inventoryScreen.isSelectedTarget) {
				// Cellar door handling
				switch (inventoryScreen.getHandIndex()) {
					case 0:
						inventoryScreen.isSelectedTarget = false;
						if (game.inventory.getCount() > 1) {
							inventoryScreen.setHandLabels(inventoryScreen.inventoryMenuLabels);
						} else {
							inventoryScreen.setHandLabels(inventoryScreen.moveBackLabels);
						}
						inventoryScreen.isUseMenuOpen = true;
						break;
					case 1:
						// Both cellar-side targets answer with defaultMessage.
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					case 2:
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					default:
				}
			} else if (getGameAction(key) == FIRE && inventoryScreen.isDialogShown) {
				// Hall door handling
				switch (inventoryScreen.getHandIndex()) {
					case 0:
						inventoryScreen.isDialogShown = false;
						if (game.inventory.getCount() > 1) {
							inventoryScreen.setHandLabels(inventoryScreen.inventoryMenuLabels);
						} else {
							inventoryScreen.setHandLabels(inventoryScreen.moveBackLabels);
						}
						inventoryScreen.isUseMenuOpen = true;
						break;
					case 1:
						// The hall door accepts no item either.
						inventoryScreen.showMessage(game.defaultMessage());
						break;
					default:
				}
			}
		}

		// Called after the menu logic, so the switches above read the cursor indices as they stood
		// before the screen handles this key.
		inventoryScreen.keyPressed(key);
		repaint();
		// serviceRepaints blocks until the requested paint has finished, so the screen is up to
		// date before the main menu can be shown.
		serviceRepaints();

		// Key without a game action (soft key) opens the game menu
		if (getGameAction(key) == 0) {
			// Shown only after this room has handled and repainted the key; menuOpened is recorded
			// on the midlet right after.
			game.showMainMenu();
			game.menuOpened = true;
		}
	}
}
