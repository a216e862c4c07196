import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MirrorCanvas extends FullCanvas implements Runnable {

	private gameMIDlet midlet;

	private Image mirrorImage;

	private Image st;
	private Image res;

	private InventoryScreen ins;

	private String[] directions = {"Влево", "Вправо", "Вверх", "Вниз"};
	private String[] pRus = {"Зеркало", "Назад"};
	private String[] pRusMirror = {"Зеркало", "Назад"};
	private String[] pRusMirrorTrue = {"Зеркало", "Назад"};
	private String[] pBrokenMirrorRus = {"Разбитое зеркало", "Назад"};
	private String[] pTunnelRus = {"Секретный туннель", "Разбитое зеркало", "Назад"};
	private String[] pBrokenMirrorTrue = {"Разбитое зеркало", "Назад"};
	private String[] pDoorRus = {"Дверь в западное крыло", "Назад"};
	private String[] iRus = {"Смотреть", "Взять", "Использовать", "Назад"};
	private String[] pDoorOpen = {"Открыть дверь", "Назад"};

	int location;

	private boolean menuItem = false;

	private boolean menuMirror = false;
	private boolean menuTunnel = false;
	private boolean menuTrue = false;
	private boolean menuDoor = false;

	private boolean action = false;
	private boolean talk = false;
	private boolean look = false;

	private boolean stop = false;
	private boolean pressed = false;

	private boolean stair = true;
	private boolean st1 = false;
	private boolean res1 = false;

	MirrorCanvas(gameMIDlet midlet) {
		this.midlet = midlet;
		ins = new InventoryScreen("/mirror_.png", "text #", midlet);

		// The flag lives on the midlet, so the intro text appears only for the first canvas built.
		if (!midlet.mirrorIntroShown) {
			ins.setText("Зеркальные комнаты! Какой безумный мозг мог сотворить эти кривые зеркала? Все искажено, извращая разум и души каждого существа!");
			midlet.mirrorIntroShown = true;
		} else {
			ins.setText(" ");
		}

		mirrorImage = midlet.loadImage("/mirror__.png");
		st = midlet.loadImage("/vaza1_.png");
		res = midlet.loadImage("/vaza2_.png");
	}

	public void paint(Graphics g) {
		ins.paint(g);

		// The overlay is drawn while stair is false. If st1 and res1 are both set, st1 wins.
		if (!stair) g.drawImage(mirrorImage, 0, 0, 0);
		if (st1) g.drawImage(st, 45, 2, 0);
		else if (res1) g.drawImage(res, 45, 2, 0);
	}

	// Flickers the mirror overlay, then shows the two vase images in turn.
	public void run() {
    	// The text is cleared outside the lock, before the first frame of the animation.
    	ins.clear();

		// wait() needs this object's monitor, so the whole sequence holds it and wait serves as a
		// timed pause. The steps add up to 250 + 250 + 600 + 600 + 3000 = 4700 ms.
		synchronized (this) {
			try {
				stair = false;
				repaint();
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

				// Reached only if no wait was interrupted. An InterruptedException skips the
				// remaining steps and leaves the flags as last set.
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
		// When ins asks for a reset, all local menu state is cleared before this key is handled.
		if (ins.resetMenus) {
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

				ins.resetMenus = false;
			}

		// This label lets the door submenu leave the whole menu block early through break menu.
		menu:
		if (ins.isMenuActive()) {
			if ((getGameAction(keyCode) == FIRE) && (ins.directionMenu)) {
				menuMirror = false;
				menuTunnel = false;
				menuTrue = false;
				menuDoor = false;

				menuItem = false;

				// Selection follows the directions array: 0 opens the door menu, 1 menuTrue, 2
				// menuTunnel, 3 menuMirror.
				switch (ins.getMenuSelection()) {
					case 0:
						menuDoor = true;

						ins.setMenu(pDoorRus);
						break;
					case 1:
						menuTrue = true;

						if (!midlet.mirrorsBroken) ins.setMenu(pRusMirrorTrue);
						else ins.setMenu(pBrokenMirrorTrue);
						break;
					case 2:
						menuTunnel = true;

						if (!midlet.mirrorsBroken) ins.setMenu(pRusMirror);
						else ins.setMenu(pTunnelRus);
						break;
					case 3:
						menuMirror = true;

						if (!midlet.mirrorsBroken) ins.setMenu(pRus);
						else ins.setMenu(pBrokenMirrorRus);
						break;
				}

				ins.directionMenu = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuMirror)) {
				look = false;

				switch (ins.getMenuSelection()) {
					case 0:
						ins.directionMenu = true;

						ins.setMenu(directions);
						break;
					case 1:
						look = true;
						menuItem = true;

						ins.setMenu(iRus);
						break;
				}

				menuMirror = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuTunnel)) {
				talk = false;

				switch (ins.getMenuSelection()) {
					case 0:
						ins.directionMenu = true;

						ins.setMenu(directions);
						break;
					case 1:
						talk = true;
						menuItem = true;

						ins.setMenu(iRus);
						break;
					// This third entry exists only in pTunnelRus, so the tunnel can be entered
					// only once the mirrors are broken.
					case 2:
						midlet.enterTunnel();
						break;
				}

				menuTunnel = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuTrue)) {
				action = false;

				switch (ins.getMenuSelection()) {
					case 0:
						ins.directionMenu = true;

						ins.setMenu(directions);
						break;
					case 1:
						action = true;
						menuItem = true;

						ins.setMenu(iRus);
						break;
				}

				menuTrue = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuDoor)) {
				pressed = false;

				switch (ins.getMenuSelection()) {
					case 0:
						menuTrue = true;

						ins.setMenu(pRusMirrorTrue);
						break;
					case 1:
						pressed = true;
						menuItem = true;

						ins.setMenu(pDoorOpen);
						break;
				}

				menuDoor = false;
			} else if ((getGameAction(keyCode) == FIRE) && (menuItem)) {
				if (pressed) {
					switch (ins.getMenuSelection()) {
						case 0:
							break;
						case 1:
							if (pressed) midlet.openWestDoor();
							break;
						// Any other index skips the reset below, so the door submenu stays open.
						// Inventory handling and ins.keyPressed still run for this key.
						default:
							break menu;
					}

					menuItem = false;
					pressed = false;

					menuDoor = true;

					ins.setMenu(pDoorRus);
				} else {
					// look, talk and action record which object menu led here. Selection 0 returns
					// to that menu, choosing the broken or unbroken variant.
					switch (ins.getMenuSelection()) {
						case 0:
							menuItem = false;

							if (look) {
								menuMirror = true;

								if (!midlet.mirrorsBroken) ins.setMenu(pRus);
								else ins.setMenu(pBrokenMirrorRus);
							}

							if (talk) {
								menuTunnel = true;

								if (!midlet.mirrorsBroken) ins.setMenu(pRusMirror);
								else ins.setMenu(pTunnelRus);
							}

							if (action) {
								menuTrue = true;

								if (!midlet.mirrorsBroken) ins.setMenu(pRusMirrorTrue);
								else ins.setMenu(pBrokenMirrorTrue);
							}

							break;
						case 1:
							ins.setText(midlet.getFailText());
							break;
						case 2:
							ins.setText(midlet.getFailText());

							break;
						case 3:
							if (look) {
								if (!midlet.mirrorsBroken) ins.setText("Ты смотришь в зеркало и, медленно, видишь, как твое изображение превращается в пейзаж, становящийся более знакомым секунда за секундой. \"Моя старая улочка!\" Ты видишь как ты, двенадцати-тринадцати лет, играешь на мостовой. Внезапно вспоминаешь: человек появляется из-за бакалеи, держащий пистолет, он останавливается прямо за спиной женщины и стреляет ей в голову. Все это время ты просто стоял там, смотрел. Мог ли я остановить это? Одна слезинка падает по твоей щеке.");
								else ins.setText("Ничего.");
							}

							if (talk) {
								if (!midlet.mirrorsBroken) ins.setText("Ты видишь стареющего человека, сидящего в кафе и медленно пьющего кофе у стойки. \"Выглядит немного как кафе, в которое я хожу. Ей!. Это и есть мое кафе!\" И человек, которого ты видишь – это ты. Через несколько мгновений ты умрешь. Ты готов? \"Это не может быть! Что ты делаешь со мной?? Кто ты? Останови это... пожалуйста...\" Напуганный и потерянный, ты отворачиваешься от этого проклятого зеркала.");
								else ins.setText("Ничего.");
							}

							if (action) {
								if (!midlet.mirrorsBroken) {
									// The animation runs on its own thread so this handler returns
									// while run() waits. The flag is set when the animation
									// starts, not when it ends.
									new Thread(this).start();

									midlet.mirrorAnimationPlayed = true;
								} else {
									ins.setText("Ничего.");
								}
							}

							break;
					}
				}
			}
		}

		if (ins.isInventoryActive()) {
			if ((getGameAction(keyCode) == FIRE) && (ins.inventoryMenu)) {
				ins.fourthObjectMenu = false;
				ins.thirdObjectMenu = false;
				ins.secondObjectMenu = false;
				ins.firstObjectMenu = false;

				switch (ins.getInventorySelection()) {
					case 0:
						ins.setInventoryMenu(ins.exitOptions);

						ins.closed = true;

						// Closing returns below before ins.keyPressed and the trailing repaint, so
						// this repaint is done here first.
						repaint();
						serviceRepaints();

						break;
					case 1:
						ins.firstObjectMenu = true;

						ins.setInventoryMenu(pDoorRus);
						break;
					case 2:
						ins.secondObjectMenu = true;

						if (!midlet.mirrorsBroken) ins.setMenu(pRusMirrorTrue);
				        else ins.setMenu(pBrokenMirrorTrue);
						break;
					case 3:
						ins.thirdObjectMenu = true;

						if (!midlet.mirrorsBroken) ins.setMenu(pRusMirror);
				        else ins.setMenu(pTunnelRus);
						break;
					case 4:
						ins.fourthObjectMenu = true;

						if (!midlet.mirrorsBroken) ins.setMenu(pRus);
						else ins.setMenu(pBrokenMirrorRus);
						break;
					case 5:
						ins.itemMenu = true;

						ins.items = midlet.buildItemMenu(midlet.inventory.getItems(), location);

						ins.setInventoryMenu(ins.items);
						break;
				}

				ins.inventoryMenu = false;

				if (ins.closed) return;
			} else if ((getGameAction(keyCode) == FIRE) && (ins.itemMenu)) {
				if (ins.getInventorySelection() == 0) {
					ins.itemMenu = false;

					ins.setInventoryMenu(ins.inventoryOptions);

					ins.inventoryMenu = true;
				} else {
					// Combining the two medallion halves
					if (((ins.firstHalfSelected) && (ins.isSelected("2-я половина медальона"))) ||
						((ins.secondHalfSelected) && (ins.isSelected("1-я половина медальона")))) {
						// Either half may be selected first. Both halves are removed before the
						// medallion is added, and the early return skips ins.keyPressed.
						midlet.inventory.remove("1-я половина медальона");
						midlet.inventory.remove("2-я половина медальона");
						midlet.inventory.add("Медальон");

						ins.itemMenu = false;

						ins.itemsCombined = true;
						ins.setInventoryMenu(midlet.inventory.getItems());

						midlet.medallionAssembled = true;

						ins.setText("Я сложил вместе две части, и они схватились, как будто приклеенные.");
					} else {
						ins.setText(midlet.getFailText());
					}

					repaint();
					serviceRepaints();

					return;
				}
			} else if ((getGameAction(keyCode) == FIRE) && (ins.fourthObjectMenu || ins.thirdObjectMenu || ins.secondObjectMenu || ins.firstObjectMenu)) {
				if (ins.getInventorySelection() == 0) {
					ins.fourthObjectMenu = false;

					// Going back shows the full options when more than one item is held, otherwise
					// the single-item list.
					if (midlet.inventory.size() > 1) ins.setInventoryMenu(ins.inventoryOptions);
					else ins.setInventoryMenu(ins.singleItemOptions);
					ins.inventoryMenu = true;
				} else {
					ins.setText(midlet.getFailText());
				}
			}
		}

		ins.keyPressed(keyCode);

		repaint();
		serviceRepaints();

		// Keys that have no game action
		if (getGameAction(keyCode) == 0) {
			// This runs after ins.keyPressed and the repaint, so ins still receives a key that has
			// no game action before the main menu is shown.
			midlet.showMainMenu();

			midlet.mainMenuShown = true;
		}
	}
}
