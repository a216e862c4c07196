import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Kitchen location screen on a Nokia FullCanvas. All input arrives through keyPressed. The boolean
 * fields below only record which menu the next FIRE press belongs to. Progress such as items taken
 * or the room being visited lives on the gameMIDlet, so it outlasts this canvas.
 */
class KitchenCanvas extends FullCanvas {

	private gameMIDlet game;
	private SceneScreen inventoryScreen;

	/* Action menus */
	private String[] directionLabels = new String[]{"Влево", "Вправо", "Вверх", "Вниз"};
	/**
	 * In every menu of this class the switch cases number the labels from the end: case 0 is the
	 * trailing "Назад", case 1 the entry just above it, and so on. Adding or reordering labels
	 * shifts every case number.
	 */
	private String[] barrelOptions = new String[]{"Деревянные бочки", "Полки", "Назад"};
	private String[] tableOptions = new String[]{"Стол", "Назад"};
	private String[] cellarDoorOptions = new String[]{"Дверь в подвал", "Окно", "Назад"};
	private String[] hallDoorOptions = new String[]{"Дверь в холл ", "Назад"};
	private String[] itemOptions = new String[]{"Смотреть", "Взять", "Использовать", "Назад"};
	private String[] openDoorOptions = new String[]{"Открыть дверь", "Назад"};
	private String[] tableLookOptions = new String[]{"Посмотреть на столе", "Посмотреть под столом", "Назад"};
	private String[] brokenPlateOptions = new String[]{"Разбитая тарелка", "Подсвечник", "Назад"};
	/**
	 * plateOptions has the whisky bottle as an extra first entry, and it maps to case 3
	 * (cupboardSelected). brokenPlateOptions has only three entries, so case 3 cannot be chosen
	 * while whiskyOnTable is false.
	 */
	private String[] plateOptions = new String[]{"Бутылка виски", "Разбитая тарелка", "Подсвечник", "Назад"};
	private String[] ropeOptions = new String[]{"Веревка", "Назад"};
	private String[] ropeItemOptions = new String[]{"Веревка", "Разбитая тарелка", "Подсвечник", "Назад"};
	private String[] plateItemOptions = new String[]{"Разбитая тарелка", "Подсвечник", "Назад"};
	private String[] matchOptions = new String[]{"Спички", "Назад"};
	private String[] takeMatchOptions = new String[]{"Взять спички", "Назад"};
	private String[] pliersOptions = new String[]{"Плоскогубцы", "Назад"};
	private String[] takePliersOptions = new String[]{"Взять плоскогубцы", "Назад"};

	/* Action state flags */
	private boolean actionActive = false;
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
	private boolean cupboardSelected = false;

	KitchenCanvas(gameMIDlet midlet) {
		game = midlet;
		// The room description is shown only on the first visit. The flag is set after the text so
		// that later constructions show a blank line instead.
		inventoryScreen = new SceneScreen("/kitchen_.png", "text #", midlet);
		if (!midlet.kitchenVisited) {
			inventoryScreen.showText("Ты медленно открываешь дверь. "
					+ "Ты привыкаешь к темноте и осознаешь, что в месте, которое было кухней замка. Здесь "
					+ "около дюжины поваров " + "готовили невероятные пиршества. Хм.. похоже, мне немного голодно...");
			midlet.kitchenVisited = true;
		} else {
			inventoryScreen.showText(" ");
		}
	}

	public void paint(Graphics g) {
		inventoryScreen.paint(g);
	}

	public void keyPressed(int key) {

		// Reset all menu state when the screen requests it
		if (inventoryScreen.resetRequested) {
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
			cupboardSelected = false;
			inventoryScreen.resetRequested = false;
		}

		// --- Action screen ---
		if (inventoryScreen.isActionMode()) {

			// Fire at main menu - select internal menus
			if (getGameAction(key) == 8 && inventoryScreen.directionMenuActive) {
				barrelMenuActive = false;
				tableMenuActive = false;
				cellarMenuActive = false;
				hallMenuActive = false;
				actionActive = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						hallMenuActive = true;
						inventoryScreen.setActionMenu(hallDoorOptions);
						break;
					case 1:
						cellarMenuActive = true;
						inventoryScreen.setActionMenu(cellarDoorOptions);
						break;
					case 2:
						tableMenuActive = true;
						inventoryScreen.setActionMenu(tableOptions);
						break;
					case 3:
						barrelMenuActive = true;
						inventoryScreen.setActionMenu(barrelOptions);
						break;
					default:
				}
				inventoryScreen.directionMenuActive = false;
			} // Barrel menu selection
			else if (getGameAction(key) == 8 && barrelMenuActive) {
				barrelsSearched = false;
				shelvesSelected = false;
				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Return to main menu
						inventoryScreen.directionMenuActive = true;
						inventoryScreen.setActionMenu(directionLabels);
						break;
					case 1:
						shelvesSelected = true;
						inventoryScreen.setActionMenu(itemOptions);
						break;
					case 2:
						barrelsSearched = true;
						inventoryScreen.setActionMenu(itemOptions);
						break;
					default:
				}
				barrelMenuActive = false;
				// actionActive is set only when an item was picked. Setting it after "Назад" would
				// send the next FIRE press to the action handler with the direction menu on
				// screen.
				if (!inventoryScreen.directionMenuActive) {
					actionActive = true;
				}
			} // Table menu selection
			else if (getGameAction(key) == 8 && tableMenuActive) {
				plateMenuActive = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Return to main menu
						inventoryScreen.directionMenuActive = true;
						inventoryScreen.setActionMenu(directionLabels);
						break;
					case 1:
						plateMenuActive = true;
						inventoryScreen.setActionMenu(tableLookOptions);
						break;
					default:
				}
				tableMenuActive = false;
			} // Table look menu selection
			else if (getGameAction(key) == 8 && plateMenuActive) {
				ropeMenuActive = false;
				plateSubMenuActive = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Return to table menu
						tableMenuActive = true;
						inventoryScreen.setActionMenu(tableOptions);
						plateMenuActive = false;
						break;
					case 1:
						// Rope handling
						if (!game.ropeTaken) {
							ropeMenuActive = true;
							inventoryScreen.setActionMenu(ropeOptions);
							plateMenuActive = false;
						} else {
							inventoryScreen.showText("Там больше ничего нет.");
						}
						break;
					case 2:
						// Plate handling
						plateSubMenuActive = true;
						// The entry list depends on whether the whisky is still on the table.
						if (!game.whiskyOnTable) {
							inventoryScreen.setActionMenu(brokenPlateOptions);
						} else {
							inventoryScreen.setActionMenu(plateOptions);
						}
						plateMenuActive = false;
						break;
					default:
				}
			} // Plate submenu selection
			else if (getGameAction(key) == 8 && plateSubMenuActive) {
				ordinaryPlateSelected = false;
				silverCandlestickSelected = false;
				cupboardSelected = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Return to table look menu
						plateMenuActive = true;
						inventoryScreen.setActionMenu(tableLookOptions);
						break;
					case 1:
						silverCandlestickSelected = true;
						inventoryScreen.setActionMenu(itemOptions);
						break;
					case 2:
						ordinaryPlateSelected = true;
						inventoryScreen.setActionMenu(itemOptions);
						break;
					case 3:
						cupboardSelected = true;
						inventoryScreen.setActionMenu(itemOptions);
						break;
					default:
				}
				// For case 0, plateMenuActive was already set above, so actionActive must stay
				// false.
				if (inventoryScreen.getActionSelection() != 0) {
					actionActive = true;
				}
				plateSubMenuActive = false;
			} // Rope menu selection
			else if (getGameAction(key) == 8 && ropeMenuActive) {
				ropeSelected = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Return to table look menu
						plateMenuActive = true;
						inventoryScreen.setActionMenu(tableLookOptions);
						break;
					case 1:
						ropeSelected = true;
						inventoryScreen.setActionMenu(itemOptions);
						break;
					default:
				}
				if (inventoryScreen.getActionSelection() != 0) {
					actionActive = true;
				}
				ropeMenuActive = false;
			} // Cellar menu selection
			else if (getGameAction(key) == 8 && cellarMenuActive) {
				cellarDoorSelected = false;
				grateSelected = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Return to main menu
						inventoryScreen.directionMenuActive = true;
						inventoryScreen.setActionMenu(directionLabels);
						break;
					case 1:
						grateSelected = true;
						inventoryScreen.setActionMenu(itemOptions);
						break;
					case 2:
						cellarDoorSelected = true;
						inventoryScreen.setActionMenu(openDoorOptions);
						break;
					default:
				}
				cellarMenuActive = false;
				if (inventoryScreen.getActionSelection() != 0) {
					actionActive = true;
				}
			} // Hall menu selection
			else if (getGameAction(key) == 8 && hallMenuActive) {
				hallDoorSelected = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Return to main menu
						inventoryScreen.directionMenuActive = true;
						inventoryScreen.setActionMenu(directionLabels);
						break;
					case 1:
						hallDoorSelected = true;
						inventoryScreen.setActionMenu(openDoorOptions);
						break;
					default:
				}
				hallMenuActive = false;
				if (!inventoryScreen.directionMenuActive) {
					actionActive = true;
				}
			} // Action selection
			else if (getGameAction(key) == 8 && actionActive) {
				// These targets take the four-entry itemOptions, where 0 = back, 1 = use, 2 = take
				// and 3 = look. The doors in the else part use the two-entry openDoorOptions
				// instead.
				if (barrelsSearched || shelvesSelected || ordinaryPlateSelected || silverCandlestickSelected
						|| grateSelected || ropeSelected || cupboardSelected) {

					switch (inventoryScreen.getActionSelection()) {
						// Back: rebuild the menu the item came from. Only one of the selected
						// flags is expected to be set, so at most one of the blocks below runs.
						case 0:
							actionActive = false;

							if (ordinaryPlateSelected || silverCandlestickSelected || cupboardSelected) {
								plateSubMenuActive = true;
								if (!game.whiskyOnTable) {
									inventoryScreen.setActionMenu(brokenPlateOptions);
								} else {
									inventoryScreen.setActionMenu(plateOptions);
								}
							}
							if (ropeSelected) {
								ropeMenuActive = true;
								inventoryScreen.setActionMenu(ropeOptions);
							}
							if (barrelsSearched || shelvesSelected) {
								barrelMenuActive = true;
								inventoryScreen.setActionMenu(barrelOptions);
							}
							if (grateSelected) {
								cellarMenuActive = true;
								inventoryScreen.setActionMenu(cellarDoorOptions);
							}
							break;
						case 1:
							// Use action
							if (barrelsSearched && !game.matchesTaken) {
								inventoryScreen.showText("Может быть, я могу подвинуть одну из них и найти что-то нужное.");
								matchesMenuActive = true;
								inventoryScreen.setActionMenu(matchOptions);
								actionActive = false;
							} else if (barrelsSearched && game.matchesTaken) {
								inventoryScreen.showText(game.getRefusalText());
							} else if (ropeSelected) {
								inventoryScreen.showText(game.getRefusalText());
							} else if (grateSelected) {
								inventoryScreen.showText("Железная решетка мешает мне выйти.");
							} else if (cupboardSelected) {
								inventoryScreen.showText("Нет еще.");
							} else {
								inventoryScreen.showText(game.getRefusalText());
							}
							break;
						case 2:
							// Take action
							if (ropeSelected) {
								// Taking the rope returns to the table look menu. ropeTaken now
								// hides the rope there.
								game.ropeTaken = true;
								game.inventory.addItem("Веревка");
								plateMenuActive = true;
								inventoryScreen.setActionMenu(tableLookOptions);
								ropeSelected = false;
							} else if (cupboardSelected) {
								inventoryScreen.showText("Достойно, чтобы оставить. Если не найду ему применения, всегда могу выпить его.");
								// Both flags change together: whiskyTaken records the pickup and
								// whiskyOnTable drops the bottle from later plate menus. The menu
								// is switched to the three-entry list right away.
								game.whiskyTaken = true;
								game.whiskyOnTable = false;
								game.inventory.addItem("Бутылка виски");
								cupboardSelected = false;
								plateSubMenuActive = true;
								inventoryScreen.setActionMenu(brokenPlateOptions);
							} else if (silverCandlestickSelected) {
								inventoryScreen.showText("Ничего не могу сделать с этим.");
							} else {
								inventoryScreen.showText(game.getRefusalText());
							}
							break;
						case 3:
							// Look action
							if (barrelsSearched) {
								inventoryScreen.showText("Две старые бочки, теперь пустые и ненужные.");
							}
							if (ropeSelected) {
								inventoryScreen.showText("Просто веревка, не очень длинная, но крепкая. Похоже, что ее принесли сюда из другого места.");
							}
							if (silverCandlestickSelected) {
								inventoryScreen.showText("Это серебряный подсвечник, теперь пыльный и без свечей.");
							}
							if (ordinaryPlateSelected) {
								inventoryScreen.showText("Обычная тарелка.");
							}
							// Before the pliers are taken, looking at the grate also opens the
							// pliers menu. actionActive is cleared so that FIRE is routed there.
							if (grateSelected && !game.pliersTaken) {
								inventoryScreen.showText("Оно разбито на куски.");
								pliersMenuActive = true;
								inventoryScreen.setActionMenu(pliersOptions);
								actionActive = false;
							} else if (grateSelected && game.pliersTaken) {
								inventoryScreen.showText("Оно разбито на куски.");
							}
							if (shelvesSelected) {
								inventoryScreen.showText("Старые полки, готовые обрушится.");
							}
							if (cupboardSelected) {
								inventoryScreen.showText("Старый добрый виски. Не заметил его в первый раз.");
							}
							break;
						default:
					}
				} else {
					// Door actions
					if (cellarDoorSelected || hallDoorSelected) {
						switch (inventoryScreen.getActionSelection()) {
							case 0:
								actionActive = false;
								if (cellarDoorSelected) {
									cellarMenuActive = true;
									inventoryScreen.setActionMenu(cellarDoorOptions);
								}
								if (hallDoorSelected) {
									hallMenuActive = true;
									inventoryScreen.setActionMenu(hallDoorOptions);
								}
								break;
							// Only the hall door leads anywhere. The cellar door always answers
							// that it is locked.
							case 1:
								if (hallDoorSelected) {
									game.enterHall();
								}
								if (cellarDoorSelected) {
									inventoryScreen.showText("Заперто!");
								}
								break;
							default:
						}
					}
				}
			} else if (getGameAction(key) == 8 && matchesMenuActive) {
				matchesTakeMenuActive = false;

				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Back
						actionActive = true;
						inventoryScreen.setActionMenu(itemOptions);
						// Back returns to the barrel item actions. barrelsSearched is set again so
						// that the action handler knows the target.
						barrelsSearched = true;
						break;
					case 1:
						// Take matches
						matchesTakeMenuActive = true;
						inventoryScreen.setActionMenu(takeMatchOptions);
						break;
					default:
				}
				matchesMenuActive = false;
			} else if (getGameAction(key) == 8 && matchesTakeMenuActive) {
				switch (inventoryScreen.getActionSelection()) {
					case 0:
						matchesMenuActive = true;
						inventoryScreen.setActionMenu(matchOptions);
						break;
					case 1:
						// After taking the matches the player lands back on the barrel item
						// actions. matchesTaken makes later "use" on the barrels give the refusal
						// text.
						game.matchesTaken = true;
						game.inventory.addItem("Спички");
						actionActive = true;
						inventoryScreen.setActionMenu(itemOptions);
						barrelsSearched = true;
						break;
					default:
				}
				matchesTakeMenuActive = false;
			} else if (getGameAction(key) == 8 && pliersMenuActive) {
				switch (inventoryScreen.getActionSelection()) {
					case 0:
						// Back
						actionActive = true;
						inventoryScreen.setActionMenu(itemOptions);
						grateSelected = true;
						break;
					case 1:
						inventoryScreen.showText("Похоже, что кто-то оставил это здесь.");
						pliersTakeMenuActive = true;
						inventoryScreen.setActionMenu(takePliersOptions);
						break;
					default:
				}
				pliersMenuActive = false;
			} else if (getGameAction(key) == 8 && pliersTakeMenuActive) {
				switch (inventoryScreen.getActionSelection()) {
					case 1:
						// Take pliers
						inventoryScreen.showText("Взял!");
						// Mirrors the matches flow: after the pickup, grateSelected is restored so
						// that the item actions still refer to the grate.
						game.pliersTaken = true;
						game.inventory.addItem("Плоскогубцы");
						actionActive = true;
						inventoryScreen.setActionMenu(itemOptions);
						grateSelected = true;
						break;
					case 0:
						pliersMenuActive = true;
						inventoryScreen.setActionMenu(pliersOptions);
						break;
					default:
				}
				pliersTakeMenuActive = false;
			}
		} // --- Inventory screen ---
		// This is a separate if, not an else. The screen's mode is checked again after the action
		// block has run.
		if (inventoryScreen.isInventoryMode()) {

			if (getGameAction(key) == 8 && inventoryScreen.inventoryMainMenuActive) {
				// Main inventory menu
				inventoryScreen.downTargetsActive = false;
				inventoryScreen.upTargetsActive = false;
				inventoryScreen.rightTargetsActive = false;
				inventoryScreen.leftTargetsActive = false;

				switch (inventoryScreen.getInventorySelection()) {
					case 0:
						// Return to game
						inventoryScreen.setInventoryMenu(inventoryScreen.closingMenu);
						inventoryScreen.inventoryClosed = true;
						repaint();
						serviceRepaints();
						break;
					case 1:
						inventoryScreen.leftTargetsActive = true;
						inventoryScreen.setInventoryMenu(hallDoorOptions);
						break;
					case 2:
						inventoryScreen.rightTargetsActive = true;
						inventoryScreen.setInventoryMenu(cellarDoorOptions);
						break;
					case 3:
						inventoryScreen.upTargetsActive = true;
						if (!game.ropeTaken) {
							inventoryScreen.setInventoryMenu(ropeItemOptions);
						} else {
							inventoryScreen.setInventoryMenu(plateItemOptions);
						}
						break;
					case 4:
						inventoryScreen.downTargetsActive = true;
						inventoryScreen.setInventoryMenu(barrelOptions);
						break;
					case 5:
						inventoryScreen.combineMenuActive = true;
						// The combine list comes from game.withoutItem, given the inventory and
						// the currently selected item.
						inventoryScreen.combineItems = game.withoutItem(game.inventory.getItems(), inventoryScreen.selectedItem);
						inventoryScreen.setInventoryMenu(inventoryScreen.combineItems);
						break;
					default:
				}
				inventoryScreen.inventoryMainMenuActive = false;
				if (inventoryScreen.inventoryClosed) {
					return;
				}
			} // Crafting / using items
			else if (getGameAction(key) == 8 && inventoryScreen.combineMenuActive) {
				if (inventoryScreen.getInventorySelection() != 0) {
					// Each recipe is tested in both orders (held item with selected item, and the
					// reverse), so either ingredient can be picked first.
					if (inventoryScreen.holdingRope && inventoryScreen.isSelectedItem("Кочерга")
							|| inventoryScreen.holdingPoker && inventoryScreen.isSelectedItem("Веревка")) {
						game.inventory.removeItem("Веревка");
						game.inventory.removeItem("Кочерга");
						game.inventory.addItem("Веревочная лестница");
						inventoryScreen.combineMenuActive = false;
						inventoryScreen.itemsCombined = true;
						inventoryScreen.setInventoryMenu(game.inventory.getItems());
						game.ropeLadderMade = true;
						inventoryScreen.showText("Неплохо! Я только что сделал веревочную лестницу используя одну лишь веревку. "
								+ "Может быть смогу использовать ее позже.");
					} else if (inventoryScreen.holdingWhisky && inventoryScreen.isSelectedItem("Носовой платок")
							|| inventoryScreen.holdingHandkerchief && inventoryScreen.isSelectedItem("Бутылка виски")) {
						game.inventory.removeItem("Носовой платок");
						game.inventory.removeItem("Бутылка виски");
						game.inventory.addItem("Самодельный факел");
						inventoryScreen.combineMenuActive = false;
						inventoryScreen.itemsCombined = true;
						inventoryScreen.setInventoryMenu(game.inventory.getItems());
						game.torchMade = true;
						inventoryScreen.showText("Я продел платок через бутылочное горлышко.");
					} else if (inventoryScreen.holdingTorch && inventoryScreen.isSelectedItem("Спички")
							|| inventoryScreen.holdingMatches && inventoryScreen.isSelectedItem("Самодельный факел")) {
						// Lighting uses up only the matches. The torch stays in the inventory, and
						// torchLit records the change.
						game.inventory.removeItem("Спички");
						inventoryScreen.combineMenuActive = false;
						inventoryScreen.itemsCombined = true;
						inventoryScreen.setInventoryMenu(game.inventory.getItems());
						game.torchLit = true;
						inventoryScreen.showText("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы освещать"
								+ " им свой путь.");
					} else if (inventoryScreen.holdingFirstHalf && inventoryScreen.isSelectedItem("2-я половина медальона")
							|| inventoryScreen.holdingSecondHalf && inventoryScreen.isSelectedItem("1-я половина медальона")) {
						game.inventory.removeItem("1-я половина медальона");
						game.inventory.removeItem("2-я половина медальона");
						game.inventory.addItem("Медальон");
						inventoryScreen.combineMenuActive = false;
						inventoryScreen.itemsCombined = true;
						inventoryScreen.setInventoryMenu(game.inventory.getItems());
						game.medallionAssembled = true;
						inventoryScreen.showText("Я сложил вместе две части, и они схватились, как будто приклеенные.");
					} else {
						inventoryScreen.showText(game.getRefusalText());
					}
					// The early return keeps this FIRE press from also reaching
					// inventoryScreen.keyPressed after the menu has been replaced.
					repaint();
					serviceRepaints();
					return;
				} else {
					inventoryScreen.combineMenuActive = false;
					inventoryScreen.setInventoryMenu(inventoryScreen.itemMenu);
					inventoryScreen.inventoryMainMenuActive = true;
				}
			} else if (getGameAction(key) == 8 && inventoryScreen.downTargetsActive) {
				// Using an item on the barrels or shelves
				switch (inventoryScreen.getInventorySelection()) {
					case 0:
						inventoryScreen.downTargetsActive = false;
						// Back picks the main menu variant by item count: itemMenu for more than
						// one item, singleItemMenu otherwise.
						if (game.inventory.getItemCount() > 1) {
							inventoryScreen.setInventoryMenu(inventoryScreen.itemMenu);
						} else {
							inventoryScreen.setInventoryMenu(inventoryScreen.singleItemMenu);
						}
						inventoryScreen.inventoryMainMenuActive = true;
						break;
					case 1:
						inventoryScreen.showText(game.getRefusalText());
						break;
					case 2:
						inventoryScreen.showText(game.getRefusalText());
						break;
					default:
				}
			} else if (getGameAction(key) == 8 && inventoryScreen.upTargetsActive) {
				// Using an item on the table
				switch (inventoryScreen.getInventorySelection()) {
					case 0:
						inventoryScreen.upTargetsActive = false;
						// The table target uses its own pair of main menus, upItemMenu and
						// upSingleItemMenu, unlike the other three targets.
						if (game.inventory.getItemCount() > 1) {
							inventoryScreen.setInventoryMenu(inventoryScreen.upItemMenu);
						} else {
							inventoryScreen.setInventoryMenu(inventoryScreen.upSingleItemMenu);
						}
						inventoryScreen.inventoryMainMenuActive = true;
						break;
					case 1:
						inventoryScreen.showText(game.getRefusalText());
						break;
					case 2:
						inventoryScreen.showText(game.getRefusalText());
						break;
					case 3:
						inventoryScreen.showText(game.getRefusalText());
						break;
					default:
				}
			} else if (getGameAction(key) == 8 && inventoryScreen.rightTargetsActive) {
				// Cellar door handling
				switch (inventoryScreen.getInventorySelection()) {
					case 0:
						inventoryScreen.rightTargetsActive = false;
						if (game.inventory.getItemCount() > 1) {
							inventoryScreen.setInventoryMenu(inventoryScreen.itemMenu);
						} else {
							inventoryScreen.setInventoryMenu(inventoryScreen.singleItemMenu);
						}
						inventoryScreen.inventoryMainMenuActive = true;
						break;
					case 1:
						inventoryScreen.showText(game.getRefusalText());
						break;
					case 2:
						inventoryScreen.showText(game.getRefusalText());
						break;
					default:
				}
			} else if (getGameAction(key) == 8 && inventoryScreen.leftTargetsActive) {
				// Hall door handling
				switch (inventoryScreen.getInventorySelection()) {
					case 0:
						inventoryScreen.leftTargetsActive = false;
						if (game.inventory.getItemCount() > 1) {
							inventoryScreen.setInventoryMenu(inventoryScreen.itemMenu);
						} else {
							inventoryScreen.setInventoryMenu(inventoryScreen.singleItemMenu);
						}
						inventoryScreen.inventoryMainMenuActive = true;
						break;
					case 1:
						inventoryScreen.showText(game.getRefusalText());
						break;
					default:
				}
			}
		}

		// The screen sees the key only after the handlers above. The selection they read is the
		// one on screen when FIRE was pressed, and any new menu is already installed when the
		// screen processes the key.
		inventoryScreen.keyPressed(key);
		repaint();
		serviceRepaints();

		// Key without a game action (soft key) opens the game menu
		if (getGameAction(key) == 0) {
			game.showGameMenu();
			game.gameMenuShown = true;
		}
	}
}
