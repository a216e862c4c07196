/*
 * A full-screen room scene that draws through an InventoryScreen, adds mirror and vase overlays on
 * top, and turns FIRE presses into menu moves. keyPressed first clears every menu flag when the
 * inventory screen reports a return. It then handles the eye menu (pick an object, then an action
 * on it), then the hand menu (item use and joining the medallion halves), and finally passes the
 * key to ins and repaints. Using the action on the second object once starts run on its own thread
 * to animate the overlays and sets midlet.mirrorsBroken, which changes every label set afterwards.
 * Keys with no game action open the midlet's main menu.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MirrorCanvas extends FullCanvas implements Runnable {

	private gameMIDlet midlet;

	private Image mirrorImage;

	private Image st;
	private Image res;

	private InventoryScreen ins;

	/**
	 * Top-level labels, put back whenever index 0 of an object submenu is chosen.
	 */
	private String[] directions = {"Влево", "Вправо", "Вверх", "Вниз"};
	private String[] pRus = {"Зеркало", "Назад"};
	/**
	 * Several arrays hold the same entries but are separate objects; which one is shown encodes
	 * the submenu and whether the mirrors are broken.
	 */
	private String[] pRusMirror = {"Зеркало", "Назад"};
	private String[] pRusMirrorTrue = {"Зеркало", "Назад"};
	private String[] pBrokenMirrorRus = {"Разбитое зеркало", "Назад"};
	private String[] pTunnelRus = {"Секретный туннель", "Разбитое зеркало", "Назад"};
	private String[] pBrokenMirrorTrue = {"Разбитое зеркало", "Назад"};
	private String[] pDoorRus = {"Дверь в западное крыло", "Назад"};
	private String[] iRus = {"Смотреть", "Взять", "Использовать", "Назад"};
	private String[] pDoorOpen = {"Открыть дверь", "Назад"};

	int location;

	/**
	 * True while the second-level menu (the action list, or the door's open prompt) is showing.
	 */
	private boolean menuItem = false;

	/**
	 * At most one of these four is set at a time, marking which object submenu the next FIRE
	 * belongs to.
	 */
	private boolean menuMirror = false;
	private boolean menuTunnel = false;
	private boolean menuTrue = false;
	private boolean menuDoor = false;

	/**
	 * Records which object the action list was opened from, so its back entry can return to the
	 * right submenu.
	 */
	private boolean action = false;
	private boolean talk = false;
	private boolean look = false;

	private boolean stop = false;
	private boolean pressed = false;

	/**
	 * Inverted flag: paint draws mirrorImage only while this is false.
	 */
	private boolean stair = true;
	private boolean st1 = false;
	private boolean res1 = false;

	MirrorCanvas(gameMIDlet midlet) {
		this.midlet = midlet;
		ins = new InventoryScreen("/mirror_.png", "text #", midlet);

		// The flag lives on the midlet, so the intro appears once even if this canvas is created
		// again.
		if (!midlet.mirrorIntroShown) {
			ins.showMessage("Зеркальные комнаты! Какой безумный мозг мог сотворить эти кривые зеркала? Все искажено, извращая разум и души каждого существа!");
			midlet.mirrorIntroShown = true;
		} else {
			ins.showMessage(" ");
		}

		mirrorImage = midlet.loadImage("/mirror__.png");
		st = midlet.loadImage("/vaza1_.png");
		res = midlet.loadImage("/vaza2_.png");
	}

	public void paint(Graphics g) {
		ins.paint(g);

		// ins paints first so the overlays land on top; st wins over res if both flags were set.
		if (!stair) g.drawImage(mirrorImage, 0, 0, 0);
		if (st1) g.drawImage(st, 45, 2, 0);
		else if (res1) g.drawImage(res, 45, 2, 0);
	}

	// Flickers the mirror overlay, then shows the two vase images in turn.
	public void run() {
    	ins.showMessage(" ");

		// wait() needs the monitor, so the block is synchronized; here it serves as a timed pause,
		// and an interrupt stops the sequence with the flags left as they were.
		synchronized (this) {
			try {
				stair = false;
				repaint();
				// serviceRepaints forces each frame onto the screen before the pause, giving about
				// 250, 250 and 600 ms of flicker, 600 ms of the first vase, 3000 ms of the second,
				// then a reset.
				serviceRepaints();

				wait(250);

				stair = true;
				repaint();
				serviceRepaints();

				wait(250);

				stair = false;
				repaint();
				serviceRepaints();

				wait(600);

				st1 = true;
				repaint();
				serviceRepaints();

				wait(600);

				st1 = false;
				res1 = true;
				repaint();
				serviceRepaints();

				wait(3000);

				st1 = false;
				res1 = false;
				stair = true;
				repaint();
				serviceRepaints();

			} catch (InterruptedException e) {
			}
		}
	}

	public void keyPressed(int keyCode) {
		// A return signalled by ins drops all local menu state before this key is handled.
		if (ins.isGoingBack) {
				menuItem = false;

				menuMirror = false;
				menuTunnel = false;
				menuTrue = false;
				menuDoor = false;

				action = false;
				talk = false;
				look = false;

				stop = false;
				pressed = false;

				ins.isGoingBack = false;
			}

		// The label lets the door menu's unmatched index leave the whole eye-menu block with break
		// menu.
		menu:
		if (ins.isEyeMenuOpen()) {
			if ((getGameAction(keyCode) == FIRE) && (ins.isDefaultMode)) {
				menuMirror = false;
				menuTunnel = false;
				menuTrue = false;
				menuDoor = false;

				menuItem = false;

				// The labels chosen depend on mirrorsBroken; for example, index 2 with broken
				// mirrors gives pTunnelRus, whose three entries make case 2 in the tunnel submenu
				// reachable.
				switch (ins.getEyeIndex()) {
					case 0:
						menuDoor = true;

						ins.setEyeLabels(pDoorRus);
						break;
					case 1:
						menuTrue = true;

						if (!midlet.mirrorsBroken) ins.setEyeLabels(pRusMirrorTrue);
						else ins.setEyeLabels(pBrokenMirrorTrue);
						break;
					case 2:
						menuTunnel = true;

						if (!midlet.mirrorsBroken) ins.setEyeLabels(pRusMirror);
						else ins.setEyeLabels(pTunnelRus);
						break;
					case 3:
						menuMirror = true;

						if (!midlet.mirrorsBroken) ins.setEyeLabels(pRus);
						else ins.setEyeLabels(pBrokenMirrorRus);
						break;
				}

				ins.isDefaultMode = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuMirror)) {
				look = false;

				// Index 0 goes back to the direction labels; index 1 opens the action list and
				// remembers this object via look.
				switch (ins.getEyeIndex()) {
					case 0:
						ins.isDefaultMode = true;

						ins.setEyeLabels(directions);
						break;
					case 1:
						look = true;
						menuItem = true;

						ins.setEyeLabels(iRus);
						break;
				}

				menuMirror = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuTunnel)) {
				talk = false;

				switch (ins.getEyeIndex()) {
					case 0:
						ins.isDefaultMode = true;

						ins.setEyeLabels(directions);
						break;
					case 1:
						talk = true;
						menuItem = true;

						ins.setEyeLabels(iRus);
						break;
					case 2:
						// Reachable only with the three-entry tunnel labels, that is after the
						// mirrors are broken.
						midlet.enterTunnel();
						break;
				}

				menuTunnel = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuTrue)) {
				action = false;

				switch (ins.getEyeIndex()) {
					case 0:
						ins.isDefaultMode = true;

						ins.setEyeLabels(directions);
						break;
					case 1:
						action = true;
						menuItem = true;

						ins.setEyeLabels(iRus);
						break;
				}

				menuTrue = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuDoor)) {
				pressed = false;

				switch (ins.getEyeIndex()) {
					case 0:
						ins.isDefaultMode = true;

						ins.setEyeLabels(directions);
						break;
					case 1:
						pressed = true;
						menuItem = true;

						ins.setEyeLabels(pDoorOpen);
						break;
				}

				menuDoor = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuItem)) {
				// Door prompt: index 1 enters the west wing; index 0 and the return from a wing
				// change both restore the door submenu; any other index leaves via break menu.
				if (pressed) {
					switch (ins.getEyeIndex()) {
						case 0:
							break;
						case 1:
							if (pressed) midlet.enterWestWing();
							break;
						default:
							break menu;
					}

					menuItem = false;
					pressed = false;

					menuDoor = true;

					ins.setEyeLabels(pDoorRus);
				} else {
					// Action list: index 0 returns to the remembered object's submenu, 1 and 2
					// give the default message, and 3 shows a text specific to that object.
					switch (ins.getEyeIndex()) {
						case 0:
							menuItem = false;

							if (look) {
								menuMirror = true;

								if (!midlet.mirrorsBroken) ins.setEyeLabels(pRus);
								else ins.setEyeLabels(pBrokenMirrorRus);
							}

							if (talk) {
								menuTunnel = true;

								if (!midlet.mirrorsBroken) ins.setEyeLabels(pRusMirror);
								else ins.setEyeLabels(pTunnelRus);
							}

							if (action) {
								menuTrue = true;

								if (!midlet.mirrorsBroken) ins.setEyeLabels(pRusMirrorTrue);
								else ins.setEyeLabels(pBrokenMirrorTrue);
							}

							break;
						case 1:
							ins.showMessage(midlet.defaultMessage());
							break;
						case 2:
							ins.showMessage(midlet.defaultMessage());

							break;
						case 3:
							if (look) {
								if (!midlet.mirrorsBroken) ins.showMessage("Ты смотришь в зеркало и, медленно, видишь, как твое изображение превращается в пейзаж, становящийся более знакомым секунда за секундой. \"Моя старая улочка!\" Ты видишь как ты, двенадцати-тринадцати лет, играешь на мостовой. Внезапно вспоминаешь: человек появляется из-за бакалеи, держащий пистолет, он останавливается прямо за спиной женщины и стреляет ей в голову. Все это время ты просто стоял там, смотрел. Мог ли я остановить это? Одна слезинка падает по твоей щеке.");
								else ins.showMessage("Ничего.");
							}

							if (talk) {
								if (!midlet.mirrorsBroken) ins.showMessage("Ты видишь стареющего человека, сидящего в кафе и медленно пьющего кофе у стойки. \"Выглядит немного как кафе, в которое я хожу. Ей!. Это и есть мое кафе!\" И человек, которого ты видишь – это ты. Через несколько мгновений ты умрешь. Ты готов? \"Это не может быть! Что ты делаешь со мной?? Кто ты? Останови это... пожалуйста...\" Напуганный и потерянный, ты отворачиваешься от этого проклятого зеркала.");
								else ins.showMessage("Ничего.");
							}

							if (action) {
								if (!midlet.mirrorsBroken) {
									// The thread starts before mirrorsBroken is set, but the
									// animation does not read it; from then on this action only
									// answers with the short reply.
									new Thread(this).start();

									midlet.mirrorsBroken = true;
								} else {
									ins.showMessage("Ничего.");
								}
							}

							break;
					}
				}
			}
		}

		if (ins.isHandMenuOpen()) {
			if ((getGameAction(keyCode) == FIRE) && (ins.isUseMenuOpen)) {
				ins.isRetreatReady = false;
				ins.isCombineMode = false;
				ins.isSelectedTarget = false;
				ins.isDialogShown = false;

				// Hand index 0 opens the action labels, 1 to 4 show an object label set with a
				// matching flag, and 5 enters examine mode with options built for the selected
				// inventory item.
				switch (ins.getHandIndex()) {
					case 0:
						ins.setHandLabels(ins.actionLabels);

						ins.isActionMenuOpen = true;

						repaint();
						serviceRepaints();

						break;
					case 1:
						ins.isDialogShown = true;

						ins.setHandLabels(pDoorRus);
						break;
					case 2:
						ins.isSelectedTarget = true;

						if (!midlet.mirrorsBroken) ins.setHandLabels(pRusMirrorTrue);
				        else ins.setHandLabels(pBrokenMirrorTrue);
						break;
					case 3:
						ins.isCombineMode = true;

						if (!midlet.mirrorsBroken) ins.setHandLabels(pRusMirror);
				        else ins.setHandLabels(pTunnelRus);
						break;
					case 4:
						ins.isRetreatReady = true;

						if (!midlet.mirrorsBroken) ins.setHandLabels(pRus);
						else ins.setHandLabels(pBrokenMirrorRus);
						break;
					case 5:
						ins.isExamineMode = true;

						ins.options = midlet.getItemOptions(midlet.inventory.getItems(), ins.selectedIndex);

						ins.setHandLabels(ins.options);
						break;
				}

				ins.isUseMenuOpen = false;

				// Returning here skips ins.keyPressed, so the newly opened action menu does not
				// also receive this FIRE.
				if (ins.isActionMenuOpen) return;
			} else if ((getGameAction(keyCode) == FIRE) && (ins.isExamineMode)) {
				if (ins.getHandIndex() == 0) {
					ins.isExamineMode = false;

					ins.setHandLabels(ins.inventoryMenuLabels);

					ins.isUseMenuOpen = true;
				} else {
					// Combining the two medallion halves
					if (((ins.hasMedallionHalf1) && (ins.isSelectedItem("2-я половина медальона"))) ||
						((ins.hasMedallionHalf2) && (ins.isSelectedItem("1-я половина медальона")))) {
						// Both halves are removed and the whole medallion is put first, then the
						// hand menu is reloaded with the full inventory.
						midlet.inventory.removeItem("1-я половина медальона");
						midlet.inventory.removeItem("2-я половина медальона");
						midlet.inventory.addFirst("Медальон");

						ins.isExamineMode = false;

						ins.isMainMenu = true;
						ins.setHandLabels(midlet.inventory.getItems());

						midlet.medallionAssembled = true;

						ins.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
					} else {
						ins.showMessage(midlet.defaultMessage());
					}

					repaint();
					serviceRepaints();

					// Returns before ins.keyPressed so the press is not handled a second time.
					return;
				}
			} else if ((getGameAction(keyCode) == FIRE) && (ins.isRetreatReady || ins.isCombineMode || ins.isSelectedTarget || ins.isDialogShown)) {
				if (ins.getHandIndex() == 0) {
					ins.isRetreatReady = false;

					// With more than one item the full inventory menu comes back; otherwise only
					// the move-back labels are shown.
					if (midlet.inventory.getCount() > 1) ins.setHandLabels(ins.inventoryMenuLabels);
					else ins.setHandLabels(ins.moveBackLabels);
					ins.isUseMenuOpen = true;
				} else {
					ins.showMessage(midlet.defaultMessage());
				}
			}
		}

		// Every key not returned early reaches ins after the local handling, so its navigation
		// sees the labels set above.
		ins.keyPressed(keyCode);

		repaint();
		serviceRepaints();

		// Keys that have no game action
		if (getGameAction(keyCode) == 0) {
			midlet.showMainMenu();

			// Set after showMainMenu so the midlet knows the main menu was opened from this scene.
			midlet.menuOpened = true;
		}
	}
}
