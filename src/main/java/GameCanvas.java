/*
 * Runs one scene's menu logic on a Nokia full-screen canvas, adding submenu state on top of an
 * InventoryScreen that draws everything and owns the eye and hand menus. When the screen raises
 * isGoingBack, all local flags are reset first. On FIRE, the eye-menu cursor is then routed
 * through a chain of submenu states (area, item actions, planks), and the hand-menu cursor through
 * use, combine, target and tool submodes. Progress that must outlive the canvas lives on the
 * midlet: windowUnblocked, the torch and medallion flags, the inventory and the scene changes.
 * Except on a few early returns, the key is then forwarded to the screen and repainted, and keys
 * with no game action open the main menu.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class GameCanvas extends FullCanvas {
  /**
   * Game-wide state is read and changed through this reference, so the window, torch and medallion
   * progress and inventory changes survive when this canvas is replaced.
   */
  private gameMIDlet midlet;

  /**
   * Draws the scene and keeps both cursors and the hand-menu mode flags; this class only swaps
   * label arrays and reacts to FIRE before forwarding each key to it.
   */
  private InventoryScreen dialog;

  /**
   * Top-level eye labels; every back step in the eye submenus restores them together with
   * isDefaultMode = true.
   */
  private String[] directionOptions = { "Влево", "Вправо", "Вверх", "Вниз" };

  private String[] wallOptions = { "Стена замка", "Назад" };

  private String[] lookDownOptions = { "Вид на долину", "Назад" };

  private String[] moonOptions = { "Сияющая луна", "Окно", "Назад" };

  private String[] eastWingOptions = { "Окно в восточное крыло", "Назад" };

  /**
   * Item actions shared by the wall, window, east-wing and plank targets; the wallSeen,
   * windowBlocked, eastWingSeen, nailsFound and boardsFound flags tell which target they act on.
   */
  private String[] itemOptions = { "Смотреть", "Взять", "Использовать", "Назад" };

  /**
   * Shown both by the eye menu after looking at the blocked window and by the hand menu for the
   * crowbar step.
   */
  private String[] plankOptions = { "Планки", "Гвозди", "Назад" };

  /**
   * Only used in the hand menu, as the target list after use entry 2 and after backing out of the
   * crowbar step.
   */
  private String[] windowOptions = { "Окно", "Назад" };

  /**
   * True while the eye menu shows itemOptions; its branch sits before the plank branch, so it
   * takes the press whenever both flags are set.
   */
  private boolean menuOpen = false;

  private boolean directionMenuOpen = false;

  private boolean lookMenuOpen = false;

  private boolean moonMenuOpen = false;

  private boolean eastWingMenuOpen = false;

  private boolean wallSeen = false;

  /**
   * Marks the window as the item-menu target, not its state: it is set even after the window is
   * freed, and the real state comes from midlet.windowUnblocked.
   */
  private boolean windowBlocked = false;

  private boolean eastWingSeen = false;

  private boolean plankMenuOpen = false;

  private boolean boardsFound = false;

  private boolean nailsFound = false;

  /**
   * Hand-menu counterpart of plankMenuOpen, set after picking the window as a use target while it
   * is still blocked.
   */
  private boolean crowbarMenuOpen = false;

  GameCanvas(gameMIDlet midlet) {
    this.midlet = midlet;
    dialog = new InventoryScreen("/intermezzo1_.png", "text #", midlet);
    // ledgeIntroShown lives on the midlet, so a later GameCanvas for the same midlet shows a blank line
    // instead of repeating the opening thought.
    if (!midlet.ledgeIntroShown) {
      dialog.showMessage("Я сумасшедший? Какого черта я делаю?!");
      midlet.ledgeIntroShown = true;
    } else {
      dialog.showMessage(" ");
    }
  }

  public void paint(Graphics graphics) {
    dialog.paint(graphics);
  }

  public void keyPressed(int keyCode) {
    // Every local flag is cleared so no stale submenu or target survives a back request, and
    // isGoingBack is lowered so the reset runs once per request.
    if (dialog.isGoingBack) {
      this.menuOpen = false;
      this.directionMenuOpen = false;
      this.lookMenuOpen = false;
      this.moonMenuOpen = false;
      this.eastWingMenuOpen = false;
      this.wallSeen = false;
      this.windowBlocked = false;
      this.eastWingSeen = false;
      this.plankMenuOpen = false;
      this.boardsFound = false;
      this.nailsFound = false;
      crowbarMenuOpen = false;
      dialog.isGoingBack = false;
    }

    if (this.dialog.isEyeMenuOpen()) {
      // The branches are chained with else-if so one press moves
      // exactly one level, and a sub-menu opened here does not also handle the same press.
      if ((getGameAction(keyCode) == FIRE) && (this.dialog.isDefaultMode)) {
        // All submenu flags are cleared before one is chosen, so only the submenu picked by the
        // eye index is active afterwards; for example, index 1 opens the moon submenu with
        // moonOptions.
        this.directionMenuOpen = false;
        this.lookMenuOpen = false;
        this.moonMenuOpen = false;
        this.eastWingMenuOpen = false;
        this.menuOpen = false;
        switch (this.dialog.getEyeIndex()) {
        case 0:
          this.eastWingMenuOpen = true;
          this.dialog.setEyeLabels(this.eastWingOptions);
          break;
        case 1:
          this.moonMenuOpen = true;
          this.dialog.setEyeLabels(this.moonOptions);
          break;
        case 2:
          this.lookMenuOpen = true;
          this.dialog.setEyeLabels(this.lookDownOptions);
          break;
        case 3:
          this.directionMenuOpen = true;
          this.dialog.setEyeLabels(this.wallOptions);
        }

        // Leaving default mode stops this branch from catching the next FIRE, which then falls to
        // the flag set above.
        this.dialog.isDefaultMode = false;
      } else if ((getGameAction(keyCode) == FIRE) && (this.directionMenuOpen)) {
        // Index 1 makes the wall the target and index 0 goes back; wallSeen is cleared first so a
        // back step leaves no stale target, and menuOpen is set only when isDefaultMode shows no
        // back step happened.
        this.wallSeen = false;
        switch (this.dialog.getEyeIndex()) {
        case 1:
          this.wallSeen = true;
          this.dialog.setEyeLabels(this.itemOptions);
          break;
        case 0:
          this.dialog.isDefaultMode = true;
          this.dialog.setEyeLabels(this.directionOptions);
        }

        this.directionMenuOpen = false;
        if (!this.dialog.isDefaultMode) {
          this.menuOpen = true;
        }
      } else if ((getGameAction(keyCode) == FIRE) && (this.lookMenuOpen)) {
        // Index 1 only shows a message and keeps this submenu open; only index 0 leaves it.
        switch (this.dialog.getEyeIndex()) {
        case 1:
          this.dialog.showMessage("Впечатляет… Вид потрясающий, хотел бы только разделить его с Таней.. Увижу ли я ее снова?");
          break;
        case 0:
          this.lookMenuOpen = false;
          this.dialog.isDefaultMode = true;
          this.dialog.setEyeLabels(this.directionOptions);
        }
      } else if ((getGameAction(keyCode) == FIRE) && (this.moonMenuOpen)) {
        // Index 2 shows a message and keeps the submenu open; index 1 makes the window the target
        // whether or not it is still blocked.
        this.windowBlocked = false;
        switch (this.dialog.getEyeIndex()) {
        case 0:
          this.dialog.isDefaultMode = true;
          this.dialog.setEyeLabels(this.directionOptions);
          this.moonMenuOpen = false;
          break;
        case 1:
          this.windowBlocked = true;
          this.menuOpen = true;
          this.dialog.setEyeLabels(this.itemOptions);
          this.moonMenuOpen = false;
          break;
        case 2:
          this.dialog.showMessage("Это не хорошо. Не хорошо совсем.");
        }
      } else if ((getGameAction(keyCode) == FIRE) && (this.eastWingMenuOpen)) {
        // Same pattern as the wall submenu: index 1 targets the east wing, index 0 restores the
        // default labels, and the submenu closes either way.
        this.eastWingSeen = false;
        switch (this.dialog.getEyeIndex()) {
        case 1:
          this.eastWingSeen = true;
          this.menuOpen = true;
          this.dialog.setEyeLabels(this.itemOptions);
          break;
        case 0:
          this.dialog.isDefaultMode = true;
          this.dialog.setEyeLabels(this.directionOptions);
        }

        this.eastWingMenuOpen = false;
      } else if ((getGameAction(keyCode) == FIRE) && (this.menuOpen)) {
        // Index 0 is back. Each set target flag reopens its own submenu, and because these are
        // separate ifs, the last match decides the labels. Target flags stay set until their
        // submenu is entered again.
        switch (this.dialog.getEyeIndex()) {
        case 0:
          if (this.wallSeen) {
            this.directionMenuOpen = true;
            this.menuOpen = false;
            this.dialog.setEyeLabels(this.wallOptions);
          }
          if (this.windowBlocked) {
            this.moonMenuOpen = true;
            this.menuOpen = false;
            this.dialog.setEyeLabels(this.moonOptions);
          }
          if (this.eastWingSeen) {
            this.eastWingMenuOpen = true;
            this.menuOpen = false;
            this.dialog.setEyeLabels(this.eastWingOptions);
          }
          if (this.nailsFound || this.boardsFound) {
            this.menuOpen = false;
            this.plankMenuOpen = true;
            this.dialog.setEyeLabels(this.plankOptions);
          }
          break;
        // Take is checked in priority order: the window target reports it blocked until
        // midlet.windowUnblocked is set, then leads through goToLibrary, while the east wing leads
        // to enterEastWing. Nails and planks get the default message.
        case 1:
          if (this.wallSeen) {
            this.dialog.showMessage("Никак не смогу слезть, используя только пространство между камней.");
          } else if ((this.windowBlocked) && (!this.midlet.windowUnblocked)) {
            this.dialog.showMessage("Заблокировано.");
          } else if (this.eastWingSeen) {
            this.midlet.enterEastWing();
          } else if ((this.windowBlocked) && (this.midlet.windowUnblocked))
            this.midlet.goToLibrary();
          else {
            this.dialog.showMessage(this.midlet.defaultMessage());
          }
          break;
        // Use only has its own answers for the plank entries; every other target gets the midlet's
        // default message.
        case 2:
          if (this.boardsFound) {
            this.dialog.showMessage("Хотел бы.");
          } else if (this.nailsFound)
            this.dialog.showMessage("Используя что?");
          else {
            this.dialog.showMessage(this.midlet.defaultMessage());
          }
          break;
        // Look tests each target with separate ifs, so a later showMessage replaces an earlier
        // one. Looking at the still-blocked window opens the plank menu by clearing windowBlocked,
        // which the plank back step sets again.
        case 3:
          if (this.wallSeen) {
            this.dialog.showMessage("Стена составлена из огромных камней.");
          }
          if ((this.windowBlocked) && (!this.midlet.windowUnblocked)) {
            this.dialog.showMessage("Окно заблокировано! Я застрял?");
            this.menuOpen = false;
            this.windowBlocked = false;
            this.plankMenuOpen = true;
            this.dialog.setEyeLabels(this.plankOptions);
          } else if ((this.windowBlocked) && (this.midlet.windowUnblocked)) {
            this.dialog.showMessage("Окно теперь свободно.");
          }
          if (this.eastWingSeen) {
            this.dialog.showMessage("Мой путь в восточное крыло, теперь, когда дверь в библиотеку заблокирована.");
          }
          if (this.nailsFound) {
            this.dialog.showMessage("Железные гвозди.");
          }
          if (this.boardsFound)
            this.dialog.showMessage("Обычные доски, но если у меня нет инструментов, я не смогу их вытащить.");
        }
      }
      else if ((getGameAction(keyCode) == FIRE) && (this.plankMenuOpen)) {
        // nailsFound marks the nails entry and boardsFound the planks entry. Both are cleared
        // first so at most one is set; back instead restores windowBlocked so the item menu
        // targets the window again.
        this.nailsFound = false;
        this.boardsFound = false;
        switch (this.dialog.getEyeIndex()) {
        case 1:
          this.nailsFound = true;
          break;
        case 2:
          this.boardsFound = true;
          break;
        case 0:
          this.plankMenuOpen = false;
          this.windowBlocked = true;
        }

        // Runs for every plank index, so nails, planks and back all land in the item menu;
        // plankMenuOpen stays set for nails and planks, but the item-menu branch comes first in
        // the chain.
        this.menuOpen = true;
        this.dialog.setEyeLabels(this.itemOptions);
      }

    }

    // Only FIRE is handled here; isUseMenuOpen is the top level, and each of the other flags marks
    // one submode opened from it.
    if ((this.dialog.isHandMenuOpen()) &&
      (getGameAction(keyCode) == FIRE)) {
      if (this.dialog.isUseMenuOpen) {
        // The submode flags are cleared first so the chosen index sets at most one of them;
        // isActionMenuOpen is not cleared here.
        this.dialog.isRetreatReady = false;
        this.dialog.isCombineMode = false;
        this.dialog.isSelectedTarget = false;
        this.dialog.isDialogShown = false;
        switch (this.dialog.getHandIndex()) {
        case 0:
          this.dialog.setHandLabels(this.dialog.actionLabels);
          this.dialog.isActionMenuOpen = true;
          // Painted at once because this path returns below, before the final forward and repaint.
          repaint();
          serviceRepaints();
          break;
        case 1:
          this.dialog.isDialogShown = true;
          this.dialog.setHandLabels(this.eastWingOptions);
          break;
        case 2:
          this.dialog.isSelectedTarget = true;
          this.dialog.setHandLabels(this.windowOptions);
          break;
        case 3:
          this.dialog.showMessage("Ничего нет.");
          break;
        case 4:
          this.dialog.isRetreatReady = true;
          this.dialog.setHandLabels(this.wallOptions);
          break;
        case 5:
          this.dialog.isCombineMode = true;
          // The combine list is built by the midlet from the inventory items and the screen's
          // selected index.
          this.dialog.options = this.midlet.getItemOptions(this.midlet.inventory.getItems(), this.dialog.selectedIndex);
          this.dialog.setHandLabels(this.dialog.options);
        }

        // Entry 3 only shows a message, so the use menu stays open for it; every other index
        // leaves it.
        if (this.dialog.getHandIndex() != 3) {
          this.dialog.isUseMenuOpen = false;
        }
        // Returning skips dialog.keyPressed, so the screen does not also act on the press that
        // opened the action menu.
        if (this.dialog.isActionMenuOpen) {
          return;
        }
      } else if (this.dialog.isCombineMode) {
        // Index 0 returns to the use menu; any other index tries the current pair. Each recipe
        // accepts both orders, a screen flag on one side and the selected name on the other, e.g.
        // whiskey bottle with handkerchief yields the torch.
        if (this.dialog.getHandIndex() != 0)
        {
          if (((this.dialog.isWhiskeyBottle) && 
            (this.dialog.isSelectedItem("Носовой платок"))) || ((this.dialog
            .isHandkerchief) && (this.dialog.isSelectedItem("Бутылка виски")))) {
            this.midlet.inventory.removeItem("Носовой платок");
            this.midlet.inventory.removeItem("Бутылка виски");
            this.midlet.inventory.addFirst("Самодельный факел");
            this.dialog.isCombineMode = false;
            this.dialog.isMainMenu = true;
            this.dialog.setHandLabels(this.midlet.inventory.getItems());
            this.midlet.torchMade = true;
            this.dialog.showMessage("Я продел платок через бутылочное горлышко.");
          } else if (((this.dialog.hasUnlitThing) && 
            (this.dialog
            .isSelectedItem("Спички"))) || ((this.dialog
            .isMatches) && (this.dialog
            .isSelectedItem("Самодельный факел")))) {
            // Lighting removes only the matches; the torch item keeps its name, and the lit state
            // lives in midlet.torchLit.
            this.midlet.inventory.removeItem("Спички");
            this.dialog.isCombineMode = false;
            this.dialog.isMainMenu = true;
            this.dialog.setHandLabels(this.midlet.inventory.getItems());
            this.midlet.torchLit = true;

            this.dialog.showMessage("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы освещать им свой путь.");
          }
          else if (((this.dialog.hasMedallionHalf1) && 
            (this.dialog
            .isSelectedItem("2-я половина медальона"))) || ((this.dialog
            .hasMedallionHalf2) && (this.dialog
            .isSelectedItem("1-я половина медальона")))) {
            this.midlet.inventory.removeItem("1-я половина медальона");
            this.midlet.inventory.removeItem("2-я половина медальона");
            this.midlet.inventory.addFirst("Медальон");
            this.dialog.isCombineMode = false;
            this.dialog.isMainMenu = true;
            this.dialog.setHandLabels(this.midlet.inventory.getItems());
            this.midlet.medallionAssembled = true;
            this.dialog.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
          } else {
            this.dialog.showMessage(this.midlet.defaultMessage()); } 
          // Whether or not a recipe matched, the press ends here after an immediate repaint,
          // without forwarding the key to the screen.
          repaint();
          serviceRepaints();
          return;
        }
        else {
          this.dialog.isCombineMode = false;
          this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
          this.dialog.isUseMenuOpen = true;
        } 
      } else if ((getGameAction(keyCode) == FIRE) && 
        (this.dialog.isRetreatReady)) {
        switch (this.dialog.getHandIndex()) {
        case 0:
          this.dialog.isRetreatReady = false;
          // With more than one item the full use menu returns; with one or none only the move-back
          // labels, e.g. a count of 1 shows moveBackLabels.
          if (this.midlet.inventory.getCount() > 1)
            this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
          else {
            this.dialog.setHandLabels(this.dialog.moveBackLabels);
          }
          this.dialog.isUseMenuOpen = true;
          break;
        case 1:
          this.dialog.showMessage(this.midlet.defaultMessage());
        }

      } else if ((getGameAction(keyCode) == FIRE) && 
        (this.dialog.isSelectedTarget)) {
        // Cleared first so that only index 1 on a still-blocked window leaves it set.
        this.crowbarMenuOpen = false;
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
          if (!this.midlet.windowUnblocked) {
            this.dialog.isSelectedTarget = false;
            this.crowbarMenuOpen = true;
            this.dialog.setHandLabels(this.plankOptions);
          } else {
            this.dialog.showMessage(this.midlet
              .defaultMessage());
          }
        }

      }
      else if ((getGameAction(keyCode) == FIRE) && 
        (this.crowbarMenuOpen)) {
        switch (this.dialog.getHandIndex()) {
        case 0:
          this.dialog.isSelectedTarget = true;
          this.crowbarMenuOpen = false;
          this.dialog.setHandLabels(this.windowOptions);
          break;
        case 1:
          // The pliers free the window for good and are used up; midlet.windowUnblocked is what
          // the eye menu's take step checks before goToLibrary. The early return shows the item
          // list without forwarding the key.
          if (this.dialog.isPliers) {
            this.dialog.showMessage("Я использовал плоскогубцы, чтобы вытащить гвозди. Теперь окно свободно.");
            this.midlet.windowUnblocked = true;
            this.midlet.inventory.removeItem("Плоскогубцы");
            this.dialog.isMainMenu = true;

            this.crowbarMenuOpen = false;
            this.dialog.setHandLabels(this.midlet.inventory.getItems());
            repaint();
            serviceRepaints();
            return;
          }
          this.dialog.showMessage(this.midlet.defaultMessage());
          break;
        case 2:
          this.dialog.showMessage(this.midlet.defaultMessage());
        }
      } else if ((getGameAction(keyCode) == FIRE) && 
        (this.dialog.isDialogShown)) {
        // Same back step as the other submodes; index 1 only gives the default message.
        switch (this.dialog.getHandIndex()) {
        case 0:
          this.dialog.isDialogShown = false;
          if (this.midlet.inventory.getCount() > 1)
            this.dialog.setHandLabels(this.dialog.inventoryMenuLabels);
          else {
            this.dialog.setHandLabels(this.dialog.moveBackLabels);
          }
          this.dialog.isUseMenuOpen = true;
          break;
        case 1:
          this.dialog.showMessage(this.midlet.defaultMessage());
        }
      }
    }

    // Every press not returned above reaches the screen after the flags here are updated.
    this.dialog.keyPressed(keyCode);
    repaint();
    serviceRepaints();

    // getGameAction returns 0 for keys with no game action, so such keys open the main menu after
    // the screen has seen them, and the midlet records that it opened.
    if (getGameAction(keyCode) == 0) {
      this.midlet.showMainMenu();
      this.midlet.menuOpened = true;
    }
  }
}
