/*
 * Runs the chapel scene. A full-screen canvas draws the InventoryScreen backdrop, adds a light
 * image for each of five torches the midlet marks lit, and turns FIRE presses into menu moves. The
 * eye menu walks from four directions into door and torch submenus and then into an item menu. The
 * hand menu picks a torch and spends a candle or wax to light it. Menu position lives in this
 * class's boolean flags and the dialog's public flags, while torch and intro state live on the
 * midlet, so they outlast the canvas; after all five torches are lit, a background thread waits up
 * to three seconds and calls finishChapel.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ChapelCanvas extends FullCanvas implements Runnable {
	private gameMIDlet midlet;
	private InventoryScreen dialog;
	private Image lightImage;
	/**
	 * Top-level eye labels, restored whenever a submenu goes back; dialog.isDefaultMode marks that
	 * level.
	 */
	private String[] directionLabels = {"Влево", "Вправо", "Вверх", "Вниз"};
	/**
	 * Submenu for torches 1 and 2: in the eye menu index 1 picks torch 2, index 2 picks torch 1
	 * and index 0 goes back; the hand menu reuses it to light the same two torches.
	 */
	private String[] torchMenuA = {"Факел", "Факел", "Назад"};
	/**
	 * Submenu for torches 3 and 4, read the same way: index 1 is torch 4, index 2 is torch 3,
	 * index 0 goes back.
	 */
	private String[] torchMenuB = {"Факел", "Факел", "Назад"};
	/**
	 * Submenu for torch 5, where index 1 selects the torch and index 0 goes back.
	 */
	private String[] torchBackMenu = {"Факел", "Назад"};
	private String[] cemeteryDoorMenu = {"Дверь на кладбище", "Назад"};
	/**
	 * Shown after a torch is picked: index 0 returns to that torch's submenu, index 3 names the
	 * torch, and indices 1 and 2 show the midlet's default message.
	 */
	private String[] itemMenu = {"Смотреть", "Взять", "Использовать", "Назад"};
	private String[] openDoorMenu = {"Открыть дверь", "Назад"};
	/**
	 * True while the item menu or the open-door menu is showing, so the next FIRE runs an action
	 * instead of choosing in a submenu.
	 */
	private boolean actionPending = false;
	/**
	 * Which eye submenu is showing; the top-level branch clears all four before setting one.
	 */
	private boolean firstTorchMenuOpen = false;
	private boolean secondTorchMenuOpen = false;
	private boolean thirdTorchMenuOpen = false;
	private boolean doorMenuOpen = false;
	/**
	 * Which torch the pending item action applies to; each submenu branch clears its own pair
	 * before setting one.
	 */
	private boolean thirdTorchChosen = false;
	private boolean fourthTorchChosen = false;
	private boolean firstTorchChosen = false;
	private boolean secondTorchChosen = false;
	private boolean fifthTorchChosen = false;
	private boolean doorOpenChosen = false;
	/**
	 * Keeps the completion thread to a single start per canvas instance.
	 */
	private boolean started = false;

	ChapelCanvas(gameMIDlet midlet){
		this.midlet = midlet;
		// The dialog draws the scene and handles the keys itself; this class only swaps its labels
		// and sets its flags.
		this.dialog = new InventoryScreen("/chapel_.png", "text #", midlet);
		this.lightImage = gameMIDlet.loadImage("/light1_.png");
		// The intro text appears only on the first visit, because the flag is kept on the midlet;
		// later canvases show a blank message instead.
		if (!midlet.chapelIntroShown) {
			this.dialog.showMessage("По комнате распространяется атмосфера спокойствия. "
					+ "Лунный свет вытягивает из темноты контуры странных форм, колонн "
					+ "и скульптур, которые когда-то обладали священным смыслом. Они стоят "
					+ "в одиночестве, ожидая чего-то.");
			midlet.chapelIntroShown = true;
		} else {
			this.dialog.showMessage(" ");
		}
	}

	public void paint(Graphics g) {
		// The dialog is drawn first so the torch lights lie on top of it.
		this.dialog.paint(g);
		// Each lit torch adds the same image at its own fixed position; in MIDP an anchor of 0
		// means top-left.
		if (this.midlet.torch1Lit) {
			g.drawImage(this.lightImage, 40, 40, 0);
		}
		if (this.midlet.torch2Lit) {
			g.drawImage(this.lightImage, 60, 33, 0);
		}
		if (this.midlet.torch3Lit) {
			g.drawImage(this.lightImage, 80, 35, 0);
		}
		if (this.midlet.torch4Lit) {
			g.drawImage(this.lightImage, 102, 32, 0);
		}
		if (this.midlet.torch5Lit) {
			g.drawImage(this.lightImage, 132, 37, 0);
		}
	}

	// Shows the lit chapel for three seconds before moving on.
	public void run() {
		synchronized (this) {
			try {
				// The wait holds this canvas's lock, and because the catch is empty, finishChapel
				// runs after the timeout and after an interrupt alike.
				this.wait(3000L);
			} catch (InterruptedException e) {}
			this.midlet.finishChapel();
		}
	}

	/**
	 * Only FIRE moves through the menus. Each else-if clears the flag it tested,
	 * so one press advances at most one menu level.
	 */
	public void keyPressed(int keyCode) {
		// When the dialog signals a back step, all local menu state is dropped so stale flags
		// cannot route this press; clearing the dialog's flag makes the reset happen once per back
		// step.
		if (this.dialog.isGoingBack) {
			this.actionPending = false;
			this.firstTorchMenuOpen = false;
			this.secondTorchMenuOpen = false;
			this.thirdTorchMenuOpen = false;
			this.doorMenuOpen = false;
			this.thirdTorchChosen = false;
			this.fourthTorchChosen = false;
			this.firstTorchChosen = false;
			this.secondTorchChosen = false;
			this.fifthTorchChosen = false;
			this.doorOpenChosen = false;
			this.dialog.isGoingBack = false;
		}
		if (this.dialog.isEyeMenuOpen()) {
			// Top level: index 0 opens the door menu, 1 torch 5, 2 torches 3–4 and 3 torches 1–2.
			// Clearing isDefaultMode sends the following presses to the submenu branches below.
			if (this.getGameAction(keyCode) == FIRE && this.dialog.isDefaultMode) {
				this.firstTorchMenuOpen = false;
				this.secondTorchMenuOpen = false;
				this.thirdTorchMenuOpen = false;
				this.doorMenuOpen = false;
				this.actionPending = false;
				switch (this.dialog.getEyeIndex()) {
				   case 0:
						this.doorMenuOpen = true;
						this.dialog.setEyeLabels(this.cemeteryDoorMenu);
						break;
				   case 1:
						this.thirdTorchMenuOpen = true;
						this.dialog.setEyeLabels(this.torchBackMenu);
						break;
				   case 2:
						this.secondTorchMenuOpen = true;
						this.dialog.setEyeLabels(this.torchMenuB);
						break;
				   case 3:
						this.firstTorchMenuOpen = true;
						this.dialog.setEyeLabels(this.torchMenuA);
						break;
				}
				this.dialog.isDefaultMode = false;
			} else if (this.getGameAction(keyCode) == FIRE && this.firstTorchMenuOpen) {
				// Both choices are cleared first, so only the torch picked now is remembered; for
				// example, index 2 leaves firstTorchChosen as the only one set.
				this.firstTorchChosen = false;
				this.secondTorchChosen = false;
				switch (this.dialog.getEyeIndex()) {
				   case 0:
						this.dialog.isDefaultMode = true;
						this.dialog.setEyeLabels(this.directionLabels);
						break;
				   case 1:
						this.secondTorchChosen = true;
						this.dialog.setEyeLabels(this.itemMenu);
						break;
				   case 2:
						this.firstTorchChosen = true;
						this.dialog.setEyeLabels(this.itemMenu);
				}
				this.firstTorchMenuOpen = false;
				// The item menu is pending only when a torch was picked; Back restores
				// isDefaultMode, so nothing is left pending.
				if (!this.dialog.isDefaultMode) {
					this.actionPending = true;
				}
			} else if (this.getGameAction(keyCode) == FIRE && this.secondTorchMenuOpen) {
				this.thirdTorchChosen = false;
				this.fourthTorchChosen = false;
				switch (this.dialog.getEyeIndex()) {
				   case 0:
						this.dialog.isDefaultMode = true;
						this.dialog.setEyeLabels(this.directionLabels);
						break;
				   case 1:
						this.fourthTorchChosen = true;
						this.dialog.setEyeLabels(this.itemMenu);
						break;
				   case 2:
						this.thirdTorchChosen = true;
						this.dialog.setEyeLabels(this.itemMenu);
				}
				this.secondTorchMenuOpen = false;
				if (!this.dialog.isDefaultMode) {
					this.actionPending = true;
				}
			} else if (this.getGameAction(keyCode) == FIRE && this.thirdTorchMenuOpen) {
				this.fifthTorchChosen = false;
				// This submenu handles only indices 0 and 1.
				switch (this.dialog.getEyeIndex()) {
				   case 0:
						this.dialog.isDefaultMode = true;
						this.dialog.setEyeLabels(this.directionLabels);
						break;
				   case 1:
						this.fifthTorchChosen = true;
						this.dialog.setEyeLabels(this.itemMenu);
				}
				this.thirdTorchMenuOpen = false;
				if (!this.dialog.isDefaultMode) {
					this.actionPending = true;
				}
			} else if (this.getGameAction(keyCode) == FIRE && this.doorMenuOpen) {
				this.doorOpenChosen = false;
				switch (this.dialog.getEyeIndex()) {
				   case 0:
						this.dialog.isDefaultMode = true;
						this.dialog.setEyeLabels(this.directionLabels);
						break;
				   case 1:
						this.doorOpenChosen = true;
						// Index 1 leads to the open-door menu, and the pending step below then
						// treats FIRE as a door action.
						this.dialog.setEyeLabels(this.openDoorMenu);
						break;
				}
				this.doorMenuOpen = false;
				if (!this.dialog.isDefaultMode) {
					this.actionPending = true;
				}
			} else if (this.getGameAction(keyCode) == FIRE && this.actionPending) {
				// Two kinds of pending action exist: an item action on the chosen torch, or a door
				// action.
				if (!this.doorOpenChosen) {
					switch (this.dialog.getEyeIndex()) {
					   case 0:
							// Index 0 reopens the submenu the torch came from; the chosen flag
							// stays set until the next choice in that submenu clears it.
							this.actionPending = false;
							if (this.firstTorchChosen || this.secondTorchChosen) {
								this.firstTorchMenuOpen = true;
								this.dialog.setEyeLabels(this.torchMenuA);
							}
							if (this.thirdTorchChosen || this.fourthTorchChosen) {
								this.secondTorchMenuOpen = true;
								this.dialog.setEyeLabels(this.torchMenuB);
							}
							if (this.fifthTorchChosen) {
								this.thirdTorchMenuOpen = true;
								this.dialog.setEyeLabels(this.torchBackMenu);
							}
							break;
					   case 1:
							this.dialog.showMessage(this.midlet.defaultMessage());
							break;
					   case 2:
							this.dialog.showMessage(this.midlet.defaultMessage());
							break;
					   case 3:
							if (this.firstTorchChosen) {
								this.dialog.showMessage("Первый факел.");
							}
							if (this.secondTorchChosen) {
								this.dialog.showMessage("Второй факел.");
							}
							if (this.thirdTorchChosen) {
								this.dialog.showMessage("Третий факел.");
							}
							if (this.fourthTorchChosen) {
								this.dialog.showMessage("Четвертый факел.");
							}
							if (this.fifthTorchChosen) {
								this.dialog.showMessage("Пятый факел.");
							}
							break;
					}
				} else if (this.doorOpenChosen) {
					switch (this.dialog.getEyeIndex()) {
					   // Index 0 returns to the door submenu; index 1 hands control to the
					   // midlet's enterCemetery.
					   case 0:
							this.actionPending = false;
							this.doorMenuOpen = true;
							this.dialog.setEyeLabels(this.cemeteryDoorMenu);
							break;
					   case 1:
							this.midlet.enterCemetery();
							break;
					}
				}
			}
		}
		if (this.dialog.isHandMenuOpen()) {
			// Hand-menu top level: indices 1–4 each open a target submenu by reusing an eye label
			// array and raising one dialog flag. All four flags are cleared first, so only one
			// target is active.
			if (this.getGameAction(keyCode) == FIRE && this.dialog.isUseMenuOpen) {
				this.dialog.isRetreatReady = false;
				this.dialog.isCombineMode = false;
				this.dialog.isSelectedTarget = false;
				this.dialog.isDialogShown = false;
				switch (this.dialog.getHandIndex()) {
				   case 0:
						// The action menu is repainted at once, and the return below skips
						// dialog.keyPressed for this press.
						this.dialog.setHandLabels(this.dialog.actionLabels);
						this.dialog.isActionMenuOpen = true;
						this.repaint();
						this.serviceRepaints();
						break;
				   case 1:
						this.dialog.isDialogShown = true;
						this.dialog.setHandLabels(this.cemeteryDoorMenu);
						break;
				   case 2:
						this.dialog.isSelectedTarget = true;
						this.dialog.setHandLabels(this.torchBackMenu);
						break;
				   case 3:
						this.dialog.isCombineMode = true;
						this.dialog.setHandLabels(this.torchMenuB);
						break;
				   case 4:
						this.dialog.isRetreatReady = true;
						this.dialog.setHandLabels(this.torchMenuA);
						break;
				   case 5:
						this.dialog.isExamineMode = true;
						// The examine options come from the midlet, built from the inventory items
						// and the dialog's selectedIndex.
						this.dialog.options = this.midlet.getItemOptions(this.midlet.inventory.getItems(), this.dialog.selectedIndex);
						this.dialog.setHandLabels(this.dialog.options);
						break;
				}
				this.dialog.isUseMenuOpen = false;
				if (this.dialog.isActionMenuOpen) {
					return;
				}
			} else if (this.getGameAction(keyCode) == FIRE && this.dialog.isExamineMode) {
				// Index 0 leaves examine mode and goes back to the use menu; any other index only
				// shows the default message.
				if (this.dialog.getHandIndex() == 0) {
					this.dialog.isExamineMode = false;
					this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
					this.dialog.isUseMenuOpen = true;
				} else {
					this.dialog.showMessage(this.midlet.defaultMessage());
				}
			} else {
				if (this.getGameAction(keyCode) == FIRE && this.dialog.isRetreatReady) {
				   switch (this.dialog.getHandIndex()) {
				   case 0:
						this.dialog.isRetreatReady = false;
						// Going back picks inventoryMenuLabels when more than one item is held and
						// moveBackLabels otherwise; for example, a count of 1 gives
						// moveBackLabels.
						if (this.midlet.inventory.getCount() > 1) {
							this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
						} else {
							this.dialog.setHandLabels(this.dialog.moveBackLabels);
						}
						this.dialog.isUseMenuOpen = true;
						break;
				   case 1:
						// Candles are checked before wax, so holding both spends a candle. An
						// already lit torch falls to the default message and spends nothing.
						if ((this.dialog.isCandles || this.dialog.isCandle) && !this.midlet.torch2Lit) {
							this.midlet.torch2Lit = true;
							this.midlet.inventory.downgradeCandles();
							// After lighting, the hand menu shows the inventory list again,
							// rebuilt from the updated inventory.
							this.dialog.isMainMenu = true;
							this.dialog.setHandLabels(this.midlet.inventory.getItems());
							this.dialog.showMessage("Факел зажжен.");
							this.dialog.isRetreatReady = false;
						} else if (this.dialog.isWax && !this.midlet.torch2Lit) {
							this.midlet.torch2Lit = true;
							// The wax is used up like a candle.
							this.midlet.inventory.removeItem("Воск");
							this.dialog.isMainMenu = true;
							this.dialog.setHandLabels(this.midlet.inventory.getItems());
							this.dialog.showMessage("Факел зажжен.");
							this.dialog.isRetreatReady = false;
						} else {
							this.dialog.showMessage(this.midlet.defaultMessage());
						}
						break;
				   case 2:
						if ((this.dialog.isCandles || this.dialog.isCandle) && !this.midlet.torch1Lit) {
							this.midlet.torch1Lit = true;
							this.midlet.inventory.downgradeCandles();
							this.dialog.isMainMenu = true;
							this.dialog.setHandLabels(this.midlet.inventory.getItems());
							this.dialog.showMessage("Факел зажжен.");
							this.dialog.isRetreatReady = false;
						} else if (this.dialog.isWax && !this.midlet.torch1Lit) {
							this.midlet.torch1Lit = true;
							this.midlet.inventory.removeItem("Воск");
							this.dialog.isMainMenu = true;
							this.dialog.setHandLabels(this.midlet.inventory.getItems());
							this.dialog.showMessage("Факел зажжен.");
							this.dialog.isRetreatReady = false;
						} else {
							this.dialog.showMessage(this.midlet.defaultMessage());
						}
						break;
				   }
					// Returning here skips dialog.keyPressed, the completion check and the
					// main-menu check for this press.
					this.repaint();
					this.serviceRepaints();
					return;
				}
				// Same scheme for the second torch pair: index 1 lights torch 4 and index 2 lights
				// torch 3, with the same spending rules.
				if (this.getGameAction(keyCode) == FIRE && this.dialog.isCombineMode) {
					switch (this.dialog.getHandIndex()) {
					   case 0:
							this.dialog.isCombineMode = false;
							if (this.midlet.inventory.getCount() > 1) {
								this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
							} else {
								this.dialog.setHandLabels(this.dialog.moveBackLabels);
							}
							this.dialog.isUseMenuOpen = true;
							break;
					   case 1:
							if ((this.dialog.isCandles || this.dialog.isCandle) && !this.midlet.torch4Lit) {
								this.midlet.torch4Lit = true;
								this.midlet.inventory.downgradeCandles();
								this.dialog.isMainMenu = true;
								this.dialog.setHandLabels(this.midlet.inventory.getItems());
								this.dialog.showMessage("Факел зажжен.");
								this.dialog.isCombineMode = false;
							} else if (this.dialog.isWax && !this.midlet.torch4Lit) {
								this.midlet.torch4Lit = true;
								this.midlet.inventory.removeItem("Воск");
								this.dialog.isMainMenu = true;
								this.dialog.setHandLabels(this.midlet.inventory.getItems());
								this.dialog.showMessage("Факел зажжен.");
								this.dialog.isCombineMode = false;
							} else {
								this.dialog.showMessage(this.midlet.defaultMessage());
							}
							break;
					   case 2:
							if ((this.dialog.isCandles || this.dialog.isCandle) && !this.midlet.torch3Lit) {
								this.midlet.torch3Lit = true;
								this.midlet.inventory.downgradeCandles();
								this.dialog.isMainMenu = true;
								this.dialog.setHandLabels(this.midlet.inventory.getItems());
								this.dialog.showMessage("Факел зажжен.");
								this.dialog.isCombineMode = false;
							} else if (this.dialog.isWax && !this.midlet.torch3Lit) {
								this.midlet.torch3Lit = true;
								this.midlet.inventory.removeItem("Воск");
								this.dialog.isMainMenu = true;
								this.dialog.setHandLabels(this.midlet.inventory.getItems());
								this.dialog.showMessage("Факел зажжен.");
								this.dialog.isCombineMode = false;
							} else {
								this.dialog.showMessage(this.midlet.defaultMessage());
							}
							break;
					}
					this.repaint();
					this.serviceRepaints();
					return;
				}
				// Only index 1 lights torch 5; any index other than 0 and 1 changes nothing but
				// still returns early.
				if (this.getGameAction(keyCode) == FIRE && this.dialog.isSelectedTarget) {
					switch (this.dialog.getHandIndex()) {
					   case 0:
							this.dialog.isSelectedTarget = false;
							if (this.midlet.inventory.getCount() > 1) {
								this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
							} else {
								this.dialog.setHandLabels(this.dialog.moveBackLabels);
							}
							this.dialog.isUseMenuOpen = true;
							break;
					   case 1:
							if ((this.dialog.isCandles || this.dialog.isCandle) && !this.midlet.torch5Lit) {
								this.midlet.torch5Lit = true;
								this.midlet.inventory.downgradeCandles();
								this.dialog.isMainMenu = true;
								this.dialog.setHandLabels(this.midlet.inventory.getItems());
								this.dialog.showMessage("Факел зажжен.");
								this.dialog.isSelectedTarget = false;
							} else if (this.dialog.isWax && !this.midlet.torch5Lit) {
								this.midlet.torch5Lit = true;
								this.midlet.inventory.removeItem("Воск");
								this.dialog.isMainMenu = true;
								this.dialog.setHandLabels(this.midlet.inventory.getItems());
								this.dialog.showMessage("Факел зажжен.");
								this.dialog.isSelectedTarget = false;
							} else {
								this.dialog.showMessage(this.midlet.defaultMessage());
							}
					}
					this.repaint();
					this.serviceRepaints();
					return;
				}
				// Unlike the lighting branches, this one does not return, so the press also
				// reaches dialog.keyPressed.
				if (this.getGameAction(keyCode) == FIRE && this.dialog.isDialogShown) {
					switch (this.dialog.getHandIndex()) {
					   case 0:
							this.dialog.isDialogShown = false;
							if (this.midlet.inventory.getCount() > 1) {
								this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
							} else {
								this.dialog.setHandLabels(this.dialog.moveBackLabels);
							}
							this.dialog.isUseMenuOpen = true;
							break;
					   case 1:
							this.dialog.showMessage(this.midlet.defaultMessage());
							break;
					}
				}
			}
		}
		// Each press not returned above is forwarded after the flags and labels change, so the
		// dialog handles it with the new menu.
		this.dialog.keyPressed(keyCode);
		// Once all five torches are lit, the next key press starts run() a single time.
		if (this.midlet.torch1Lit && this.midlet.torch2Lit && this.midlet.torch3Lit && this.midlet.torch4Lit && this.midlet.torch5Lit && !this.started) {
			// The thread is started under no lock here; run synchronizes on this canvas only for
			// its own wait.
			new Thread(this).start();
			this.started = true;
		}
		this.repaint();
		this.serviceRepaints();
		// A key with no game action, where getGameAction returns 0, opens the midlet's main menu
		// and records that it is open.
		if (this.getGameAction(keyCode) == 0) {
			this.midlet.showMainMenu();
			this.midlet.menuOpened = true;
		}
	}
}
