/*
 * Runs the main hall scene. On each key press, boolean flags record which list the eye menu or
 * hand menu is showing, the cursor index picks the next label list, and shared progress on the
 * MIDlet and its inventory is updated. The eye menu moves from directions to a location submenu,
 * then to an object's action list, and from the knight picture into a hidden safe and its key. The
 * hand menu combines inventory items or uses them on doors. The key is then passed to the screen
 * and repainted, unless a branch returned early.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class HallCanvas extends FullCanvas {
   /**
    * Shared game object: holds cross-scene progress flags and the inventory, and performs scene
    * changes such as entering the wings or the cemetery.
    */
   private gameMIDlet midlet;
   /**
    * Draws the scene and owns the eye and hand menus, including their label lists, cursor indices
    * and mode flags, which this class reads and sets on each key.
    */
   private InventoryScreen screen;
   /**
    * Top-level label list of the eye menu; it is restored whenever a location submenu is left by
    * its back entry.
    */
   private String[] directionLabels;
   private String[] cemeteryOptions;
   private String[] kitchenOptions;
   private String[] hallOptions;
   private String[] entranceOptions;
   /**
    * Action list for pictures and torches. Counted from the back, case 1 is "Использовать" (use),
    * case 2 "Взять" (take), case 3 "Смотреть" (look), and case 0 is back.
    */
   private String[] itemOptions;
   /**
    * Two-entry list shared by every door: case 0 goes back, case 1 tries to open whichever door
    * flag is set.
    */
   private String[] doorOptions;
   /**
    * Lists for the hidden safe and its key. In both, case 0 goes back one step and case 1 goes
    * deeper: open the safe, or take the key.
    */
   private String[] safeOptions;
   private String[] keyOptions;
   /**
    * Set while the eye menu shows the matching location submenu. After a default-mode FIRE at most
    * one of these four is set, since all are cleared before the switch.
    */
   private boolean cemeteryMenu;
   private boolean kitchenMenu;
   private boolean hallMenu;
   private boolean entranceMenu;
   /**
    * Object flags that mark which door, picture or torch the current action list belongs to. They
    * are cleared when their location submenu handles a FIRE and on going back; pictureViewed is
    * also cleared when the safe opens.
    */
   private boolean openDoorChoice;
   private boolean pictureViewed;
   private boolean kitchenDoorOpen;
   private boolean kitchenPicture;
   private boolean westWing;
   private boolean eastWing;
   private boolean guestRooms;
   private boolean mainEntrance;
   private boolean firstFolder;
   private boolean secondFolder;
   /**
    * Set while an object's item or door list is showing; it routes FIRE to the action handling.
    */
   private boolean actionPending;
   /**
    * These are set only while actionPending is false. That matters because the actionPending
    * branch is tested before them in keyPressed.
    */
   private boolean safeOpen;
   private boolean keyFound;

   HallCanvas(gameMIDlet midlet) {
      this.directionLabels = new String[]{"Влево", "Вправо", "Вверх", "Вниз"};
      this.cemeteryOptions = new String[]{"Дверь на кладбище", "Картина", "Назад"};
      this.kitchenOptions = new String[]{"Дверь на кухню", "Картина", "Назад"};
      this.hallOptions = new String[]{"Дверь в западное крыло", "Комнаты сна", "Дверь в восточное крыло", "Назад"};
      this.entranceOptions = new String[]{"Главный вход", "Первый факел.", "Второй факел.", "Назад"};
      this.itemOptions = new String[]{"Смотреть", "Взять", "Использовать", "Назад"};
      this.doorOptions = new String[]{"Открыть дверь", "Назад"};
      this.safeOptions = new String[]{"Тайник", "Назад"};
      this.keyOptions = new String[]{ "Взять ключ", "Назад"};
      this.cemeteryMenu = false;
      this.kitchenMenu = false;
      this.hallMenu = false;
      this.entranceMenu = false;
      this.openDoorChoice = false;
      this.pictureViewed = false;
      this.kitchenDoorOpen = false;
      this.kitchenPicture = false;
      this.westWing = false;
      this.eastWing = false;
      this.guestRooms = false;
      this.mainEntrance = false;
      this.firstFolder = false;
      this.secondFolder = false;
      this.actionPending = false;
      this.safeOpen = false;
      this.keyFound = false;
      this.midlet = midlet;
      // A new screen per canvas, so menu modes and cursor positions start from whatever
      // InventoryScreen's constructor sets on each entry to the hall.
      this.screen = new InventoryScreen("/hall_.png", "text #", midlet);
      // The intro text plays only on the first construction in a game, because the MIDlet flag
      // keeps it from repeating. Later entries pass a single space instead.
      if (!midlet.hallIntroShown) {
         this.screen.showMessage("Роскошное величие главного холла, едва различимое в полутьме, заставило меня вспомнить все хэллоуинские истории о домах с призраками, которыми пугали меня, когда я был ребенком.");
         midlet.hallIntroShown = true;
      } else {
         this.screen.showMessage(" ");
      }

      // Runs on every construction, so "Папирус" is dropped from the inventory whenever the hall
      // is entered, not only the first time.
      midlet.inventory.removeItem("Папирус");
   }

   public void paint(Graphics g) {
      // All drawing is delegated to the screen; this canvas holds only input state.
      this.screen.paint(g);
   }

   // Game action 0 means the key maps to no game action.
   public void keyPressed(int keyCode) {
      // When the screen signals a return, every local flag is cleared so no submenu or object
      // state outlives it. The screen flag is reset too, so this happens once per signal.
      if (this.screen.isGoingBack) {
         this.cemeteryMenu = false;
         this.kitchenMenu = false;
         this.hallMenu = false;
         this.entranceMenu = false;
         this.openDoorChoice = false;
         this.pictureViewed = false;
         this.kitchenDoorOpen = false;
         this.kitchenPicture = false;
         this.westWing = false;
         this.eastWing = false;
         this.guestRooms = false;
         this.mainEntrance = false;
         this.firstFolder = false;
         this.secondFolder = false;
         this.actionPending = false;
         this.safeOpen = false;
         this.keyFound = false;
         this.screen.isGoingBack = false;
      }

      // Eye-menu handling is one if-else chain tested in order, so only the first matching flag
      // acts on a FIRE. Submenu flags are tested before actionPending, safeOpen and keyFound.
      if (this.screen.isEyeMenuOpen()) {
         if (this.getGameAction(keyCode) == FIRE && this.screen.isDefaultMode) {
            this.cemeteryMenu = false;
            this.kitchenMenu = false;
            this.hallMenu = false;
            this.entranceMenu = false;
            // Case 0 acts as the back entry in every submenu here, and the other cases follow each
            // label array from its last entry to its first. So case 1 of hallOptions is the east door, case 2 "Комнаты
            // сна" and case 3 is the west door, and a new label changes which case it lands on.
            switch(this.screen.getEyeIndex()) {
            // Worked trace: with the cursor at index 2 in default mode, kitchenMenu is set and
            // kitchenOptions replaces the labels. The next FIRE then reaches the kitchen branch
            // below.
            case 0:
               this.entranceMenu = true;
               this.screen.setEyeLabels(this.entranceOptions);
               break;
            case 1:
               this.hallMenu = true;
               this.screen.setEyeLabels(this.hallOptions);
               break;
            case 2:
               this.kitchenMenu = true;
               this.screen.setEyeLabels(this.kitchenOptions);
               break;
            case 3:
               this.cemeteryMenu = true;
               this.screen.setEyeLabels(this.cemeteryOptions);
            }

            // Leaving default mode is what routes the next FIRE past this first branch to the
            // submenu branches.
            this.screen.isDefaultMode = false;
         } else if (this.getGameAction(keyCode) == FIRE && this.cemeteryMenu) {
            // Clearing the object flags first means only the one chosen now stays set; on back
            // (case 0) both stay clear.
            this.openDoorChoice = false;
            this.pictureViewed = false;
            switch(this.screen.getEyeIndex()) {
            case 0:
               this.screen.isDefaultMode = true;
               this.screen.setEyeLabels(this.directionLabels);
               break;
            case 1:
               this.pictureViewed = true;
               this.screen.setEyeLabels(this.itemOptions);
               break;
            case 2:
               this.openDoorChoice = true;
               this.screen.setEyeLabels(this.doorOptions);
            }

            this.cemeteryMenu = false;
            // actionPending is raised only for a real object choice. Going back to directions
            // leaves it clear, so the next FIRE goes to the default-mode branch.
            if (this.screen.getEyeIndex() != 0) {
               this.actionPending = true;
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.kitchenMenu) {
            this.kitchenDoorOpen = false;
            this.kitchenPicture = false;
            switch(this.screen.getEyeIndex()) {
            case 0:
               this.screen.isDefaultMode = true;
               this.screen.setEyeLabels(this.directionLabels);
               break;
            case 1:
               this.kitchenPicture = true;
               this.screen.setEyeLabels(this.itemOptions);
               break;
            case 2:
               this.kitchenDoorOpen = true;
               this.screen.setEyeLabels(this.doorOptions);
            }

            this.kitchenMenu = false;
            if (this.screen.getEyeIndex() != 0) {
               this.actionPending = true;
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.hallMenu) {
            // All three hall doors share doorOptions; only the flag set here tells the door
            // handling which door it is.
            this.westWing = false;
            this.eastWing = false;
            this.guestRooms = false;
            switch(this.screen.getEyeIndex()) {
            case 0:
               this.screen.isDefaultMode = true;
               this.screen.setEyeLabels(this.directionLabels);
               break;
            case 1:
               this.eastWing = true;
               this.screen.setEyeLabels(this.doorOptions);
               break;
            case 2:
               this.guestRooms = true;
               this.screen.setEyeLabels(this.doorOptions);
               break;
            case 3:
               this.westWing = true;
               this.screen.setEyeLabels(this.doorOptions);
            }

            this.hallMenu = false;
            if (this.screen.getEyeIndex() != 0) {
               this.actionPending = true;
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.entranceMenu) {
            // The main entrance gets the door list and the two torches get the item list, so the
            // actionPending branch treats the torches like pictures.
            this.mainEntrance = false;
            this.firstFolder = false;
            this.secondFolder = false;
            switch(this.screen.getEyeIndex()) {
            case 0:
               this.screen.isDefaultMode = true;
               this.screen.setEyeLabels(this.directionLabels);
               break;
            case 1:
               this.secondFolder = true;
               this.screen.setEyeLabels(this.itemOptions);
               break;
            case 2:
               this.firstFolder = true;
               this.screen.setEyeLabels(this.itemOptions);
               break;
            case 3:
               this.mainEntrance = true;
               this.screen.setEyeLabels(this.doorOptions);
            }

            this.entranceMenu = false;
            if (this.screen.getEyeIndex() != 0) {
               this.actionPending = true;
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.actionPending) {
            // Splits on the list on screen. If no picture or torch flag is set, the door list is
            // showing; otherwise the item list is.
            if (!this.pictureViewed && !this.kitchenPicture && !this.firstFolder && !this.secondFolder) {
               // If no door flag is set either, the FIRE does nothing here.
               if (this.openDoorChoice || this.kitchenDoorOpen || this.westWing || this.eastWing || this.guestRooms || this.mainEntrance) {
                  switch(this.screen.getEyeIndex()) {
                  // Back from a door list reopens the submenu the door came from. The door flag
                  // itself stays set until that submenu handles its next FIRE.
                  case 0:
                     this.actionPending = false;
                     if (this.openDoorChoice) {
                        this.cemeteryMenu = true;
                        this.screen.setEyeLabels(this.cemeteryOptions);
                     }

                     if (this.kitchenDoorOpen) {
                        this.kitchenMenu = true;
                        this.screen.setEyeLabels(this.kitchenOptions);
                     }

                     if (this.westWing || this.eastWing || this.guestRooms) {
                        this.hallMenu = true;
                        this.screen.setEyeLabels(this.hallOptions);
                     }

                     if (this.mainEntrance) {
                        this.entranceMenu = true;
                        this.screen.setEyeLabels(this.entranceOptions);
                     }
                     break;
                  case 1:
                     // Doors are tested in this order and the first match wins. The kitchen and
                     // guest-room doors open with no condition, the east door needs
                     // ironDoorOpened, the west door rustyDoorOpened, and the cemetery door
                     // cameFromCemetery. The main entrance matches none of these, so it always
                     // reports locked.
                     if (this.kitchenDoorOpen) {
                        this.midlet.openKitchenDoor();
                     } else if (this.guestRooms) {
                        this.midlet.openDoor();
                     } else if (this.midlet.ironDoorOpened && this.eastWing) {
                        this.midlet.enterEastWing();
                     } else if (this.midlet.rustyDoorOpened && this.westWing) {
                        // The first west-wing visit needs neither flag set, and it sets
                        // westWingUnlocked. Any visit gets in once torchLit is set, which only
                        // lighting the torch sets. A first visit followed by no torch falls to the
                        // refusal.
                        if (!this.midlet.westWingUnlocked && !this.midlet.torchLit) {
                           this.midlet.westWingAsked = true;
                           this.midlet.westWingUnlocked = true;
                           this.midlet.enterWestWing();
                        } else if (this.midlet.torchLit) {
                           this.midlet.enterWestWing();
                        } else {
                           this.screen.showMessage("\"Я не пойду туда.\"");
                        }
                     } else if (this.openDoorChoice && this.midlet.cameFromCemetery) {
                        this.midlet.enterCemetery();
                     } else {
                        // A locked door leaves actionPending set, so the door list stays and the
                        // player can only go back or try again.
                        this.screen.showMessage("Заперто!");
                     }
                  }
               }
            } else {
               // On the item list these ifs are not exclusive, so each set object flag adds its
               // message. For example, index 3 (look) on the first torch shows "Их всего два и все
               // еще темно...".
               switch(this.screen.getEyeIndex()) {
               case 0:
                  this.actionPending = false;
                  if (this.kitchenPicture) {
                     this.kitchenMenu = true;
                     this.screen.setEyeLabels(this.kitchenOptions);
                  }

                  if (this.pictureViewed) {
                     this.cemeteryMenu = true;
                     this.screen.setEyeLabels(this.cemeteryOptions);
                  }

                  if (this.firstFolder || this.secondFolder) {
                     this.entranceMenu = true;
                     this.screen.setEyeLabels(this.entranceOptions);
                  }
                  break;
               // Use: on the knight picture, ironKeyTaken decides between revealing the safe and
               // reporting it empty.
               case 1:
                  if (this.firstFolder || this.secondFolder) {
                     this.screen.showMessage("Не хочу ничего поджигать.");
                  }

                  if (this.kitchenPicture) {
                     this.screen.showMessage(this.midlet.defaultMessage());
                  }

                  if (this.pictureViewed && !this.midlet.ironKeyTaken) {
                     this.screen.showMessage("Картина использовалась как прикрытие для небольшого тайника.");
                     // actionPending and pictureViewed are cleared so the next FIRE passes the
                     // actionPending branch and reaches the safeOpen branch.
                     this.actionPending = false;
                     this.pictureViewed = false;
                     this.safeOpen = true;
                     this.screen.setEyeLabels(this.safeOptions);
                  } else if (this.pictureViewed && this.midlet.ironKeyTaken) {
                     this.screen.showMessage("Тайник теперь пуст.");
                  }
                  break;
               // Take: every object refuses with its own line, and nothing is added to the
               // inventory.
               case 2:
                  if (this.firstFolder) {
                     this.screen.showMessage("От этого станет только тяжелее.");
                  }

                  if (this.secondFolder) {
                     this.screen.showMessage("Слишком высоко, чтобы добраться.");
                  }

                  if (this.pictureViewed) {
                     this.screen.showMessage("Я не вор. К тому же, она слишком большая.");
                  }

                  if (this.kitchenPicture) {
                     this.screen.showMessage("Если я не выберусь, что мне делать с ней? Носить с собой?");
                  }
                  break;
               // Look: describes the torches or one of the two pictures.
               case 3:
                  if (this.firstFolder || this.secondFolder) {
                     this.screen.showMessage("Их всего два и все еще темно...");
                  }

                  if (this.pictureViewed) {
                     this.screen.showMessage("Большая картина старого рыцаря. Что-то не так, она, похоже, приварена к стене.");
                  }

                  if (this.kitchenPicture) {
                     this.screen.showMessage("Это портрет старой дамы, сидящей в кресле с маленьким ребенком на руках. Ее глаза чрезвычайно яркие, она кажется почти живой.");
                  }
               }
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.safeOpen) {
            // Back from the safe (case 0) restores the knight picture's item list with both its
            // flags, so the picture branch handles the next FIRE.
            switch(this.screen.getEyeIndex()) {
            case 0:
               this.pictureViewed = true;
               this.actionPending = true;
               this.screen.setEyeLabels(this.itemOptions);
               break;
            case 1:
               // Opening the safe needs no check here; the safe list is reached only from the
               // picture's use action while ironKeyTaken is false, or by going back from the key
               // list.
               this.keyFound = true;
               this.screen.showMessage("Минутку… там железный ключ.");
               this.screen.setEyeLabels(this.keyOptions);
            }

            this.safeOpen = false;
         } else if (this.getGameAction(keyCode) == FIRE && this.keyFound) {
            switch(this.screen.getEyeIndex()) {
            case 0:
               this.safeOpen = true;
               this.screen.setEyeLabels(this.safeOptions);
               break;
            case 1:
               // Taking the key sets ironKeyTaken, so from now on the picture's use action reports
               // an empty safe. The hand list is refreshed at once so it shows the key.
               this.midlet.ironKeyTaken = true;
               this.midlet.inventory.addFirst("Железный ключ");
               this.screen.setHandLabels(this.midlet.inventory.getItems());
               this.actionPending = true;
               this.pictureViewed = true;
               this.screen.setEyeLabels(this.itemOptions);
            }

            // keyFound is cleared in both cases, which hands control to safeOpen or to the
            // picture's item list.
            this.keyFound = false;
         }
      }

      // Hand-menu handling runs after the eye menu on the same key. Like the eye menu, it is one
      // if-else chain over the screen's mode flags.
      if (this.screen.isHandMenuOpen()) {
         if (this.getGameAction(keyCode) == FIRE && this.screen.isUseMenuOpen) {
            // The four target-list modes are cleared so that the switch below sets at most one of
            // them.
            this.screen.isRetreatReady = false;
            this.screen.isCombineMode = false;
            this.screen.isSelectedTarget = false;
            this.screen.isDialogShown = false;
            // Case 0 opens the action list. Cases 1 to 4 reuse the eye menu's location lists as
            // targets for the selected item, each with its own mode flag. Case 5 asks the MIDlet
            // for the options of the item at screen.selectedIndex.
            switch(this.screen.getHandIndex()) {
            case 0:
               this.screen.setHandLabels(this.screen.actionLabels);
               this.screen.isActionMenuOpen = true;
               this.repaint();
               this.serviceRepaints();
               break;
            case 1:
               this.screen.isDialogShown = true;
               this.screen.setHandLabels(this.entranceOptions);
               break;
            case 2:
               this.screen.isSelectedTarget = true;
               this.screen.setHandLabels(this.hallOptions);
               break;
            case 3:
               this.screen.isCombineMode = true;
               this.screen.setHandLabels(this.kitchenOptions);
               break;
            case 4:
               this.screen.isRetreatReady = true;
               this.screen.setHandLabels(this.cemeteryOptions);
               break;
            case 5:
               this.screen.isExamineMode = true;
               this.screen.options = this.midlet.getItemOptions(this.midlet.inventory.getItems(), this.screen.selectedIndex);
               this.screen.setHandLabels(this.screen.options);
            }

            // If the action list is open, the handler returns before screen.keyPressed and the
            // main-menu check; case 0 has already repainted.
            this.screen.isUseMenuOpen = false;
            if (this.screen.isActionMenuOpen) {
               return;
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.screen.isExamineMode) {
            // Index 0 is back; any other index tries to combine the selected item with another.
            if (this.screen.getHandIndex() != 0) {
               // A pair matches in either order: the picked flag marks the first item and
               // isSelectedItem checks the second. Any other pair gets the default message and
               // leaves combine mode on.
               if (this.screen.isRope && this.screen.isSelectedItem("Кочерга") || this.screen.isPoker && this.screen.isSelectedItem("Веревка")) {
                  this.midlet.inventory.removeItem("Веревка");
                  this.midlet.inventory.removeItem("Кочерга");
                  this.midlet.inventory.addFirst("Веревочная лестница");
                  this.screen.isExamineMode = false;
                  this.screen.isMainMenu = true;
                  this.screen.setHandLabels(this.midlet.inventory.getItems());
                  this.midlet.ropeLadderMade = true;
                  this.screen.showMessage("Шикарно! Я только что свил веревочную лестницу из одной веревки. Может быть, я  смогу использовать ее где-нибудь.");
               } else if (this.screen.isWhiskeyBottle && this.screen.isSelectedItem("Носовой платок") || this.screen.isHandkerchief && this.screen.isSelectedItem("Бутылка виски")) {
                  this.midlet.inventory.removeItem("Носовой платок");
                  this.midlet.inventory.removeItem("Бутылка виски");
                  this.midlet.inventory.addFirst("Самодельный факел");
                  this.screen.isExamineMode = false;
                  this.screen.isMainMenu = true;
                  this.screen.setHandLabels(this.midlet.inventory.getItems());
                  this.midlet.torchMade = true;
                  this.screen.showMessage("Я продел платок через бутылочное горлышко.");
               } else if (this.screen.hasUnlitThing && this.screen.isSelectedItem("Спички") || this.screen.isMatches && this.screen.isSelectedItem("Самодельный факел")) {
                  // Only the matches are consumed and the torch stays in the inventory; torchLit
                  // is the flag the west-wing door checks.
                  this.midlet.inventory.removeItem("Спички");
                  this.screen.isExamineMode = false;
                  this.screen.isMainMenu = true;
                  this.screen.setHandLabels(this.midlet.inventory.getItems());
                  this.midlet.torchLit = true;
                  this.screen.showMessage("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы осветить им свой путь.");
               } else if (this.screen.hasMedallionHalf1 && this.screen.isSelectedItem("2-я половина медальона") || this.screen.hasMedallionHalf2 && this.screen.isSelectedItem("1-я половина медальона")) {
                  this.midlet.inventory.removeItem("1-я половина медальона");
                  this.midlet.inventory.removeItem("2-я половина медальона");
                  this.midlet.inventory.addFirst("Медальон");
                  this.screen.isExamineMode = false;
                  this.screen.isMainMenu = true;
                  this.screen.setHandLabels(this.midlet.inventory.getItems());
                  this.midlet.medallionAssembled = true;
                  this.screen.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
               } else {
                  this.screen.showMessage(this.midlet.defaultMessage());
               }

               this.repaint();
               this.serviceRepaints();
               // The early return skips screen.keyPressed for this FIRE and the in-game menu check,
               // so the list set above stays as it is. The repaint has to happen here because the
               // one at the end is skipped.
               return;
            }

            // Back from examine mode always restores the full inventory root, without the
            // item-count check the other modes use.
            this.screen.isExamineMode = false;
            this.screen.setHandLabels(this.screen.inventoryMenuLabels);
            this.screen.isUseMenuOpen = true;
         } else if (this.getGameAction(keyCode) == FIRE && this.screen.isRetreatReady) {
            // Retreat mode runs over cemeteryOptions, so case 1 is the picture and case 2 the
            // door; both only give the default message.
            switch(this.screen.getHandIndex()) {
            case 0:
               this.screen.isRetreatReady = false;
               // The root list depends on the item count: inventoryMenuLabels is used for more than
               // one item, moveBackLabels otherwise.
               if (this.midlet.inventory.getCount() > 1) {
                  this.screen.setHandLabels(this.screen.inventoryMenuLabels);
               } else {
                  this.screen.setHandLabels(this.screen.moveBackLabels);
               }

               this.screen.isUseMenuOpen = true;
               break;
            case 1:
               this.screen.showMessage(this.midlet.defaultMessage());
               break;
            case 2:
               this.screen.showMessage(this.midlet.defaultMessage());
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.screen.isCombineMode) {
            // Combine mode runs over kitchenOptions: back returns to the root list, while the
            // picture and the door only give the default message.
            switch(this.screen.getHandIndex()) {
            case 0:
               this.screen.isCombineMode = false;
               if (this.midlet.inventory.getCount() > 1) {
                  this.screen.setHandLabels(this.screen.inventoryMenuLabels);
               } else {
                  this.screen.setHandLabels(this.screen.moveBackLabels);
               }

               this.screen.isUseMenuOpen = true;
               break;
            case 1:
               this.screen.showMessage(this.midlet.defaultMessage());
               break;
            case 2:
               this.screen.showMessage(this.midlet.defaultMessage());
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.screen.isSelectedTarget) {
            // Only two item-and-door pairs do anything here. Any other choice gets the default
            // message and leaves target mode on.
            switch(this.screen.getHandIndex()) {
            case 0:
               this.screen.isSelectedTarget = false;
               if (this.midlet.inventory.getCount() > 1) {
                  this.screen.setHandLabels(this.screen.inventoryMenuLabels);
               } else {
                  this.screen.setHandLabels(this.screen.moveBackLabels);
               }

               this.screen.isUseMenuOpen = true;
               break;
            case 1:
               // Using the iron key on the east-wing door spends it and sets ironDoorOpened, which
               // the door handling checks for the east-wing door. Returning right away keeps
               // screen.keyPressed from seeing this FIRE.
               if (this.screen.isIronKey) {
                  this.screen.showMessage("Дверь в восточное крыло теперь открыта.");
                  this.midlet.inventory.removeItem("Железный ключ");
                  this.midlet.ironDoorOpened = true;
                  this.screen.isSelectedTarget = false;
                  this.screen.isMainMenu = true;
                  this.screen.setHandLabels(this.midlet.inventory.getItems());
                  this.repaint();
                  this.serviceRepaints();
                  return;
               }

               this.screen.showMessage(this.midlet.defaultMessage());
               break;
            case 2:
               this.screen.showMessage(this.midlet.defaultMessage());
               break;
            case 3:
               // The rusty key on the west door spends the key and sets rustyDoorOpened, the flag
               // the west-wing check needs. It returns early for the same reason as the iron key.
               if (this.screen.isRustyKey) {
                  this.screen.showMessage("Дверь в западное крыло теперь открыта.");
                  this.midlet.inventory.removeItem("Ржавый ключ");
                  this.midlet.rustyDoorOpened = true;
                  this.screen.isSelectedTarget = false;
                  this.screen.isMainMenu = true;
                  this.screen.setHandLabels(this.midlet.inventory.getItems());
                  this.repaint();
                  this.serviceRepaints();
                  return;
               }

               this.screen.showMessage(this.midlet.defaultMessage());
            }
         } else if (this.getGameAction(keyCode) == FIRE && this.screen.isDialogShown) {
            // Dialog mode runs over entranceOptions: back returns to the root, while the entrance
            // and both torches only give the default message.
            switch(this.screen.getHandIndex()) {
            case 0:
               this.screen.isDialogShown = false;
               if (this.midlet.inventory.getCount() > 1) {
                  this.screen.setHandLabels(this.screen.inventoryMenuLabels);
               } else {
                  this.screen.setHandLabels(this.screen.moveBackLabels);
               }

               this.screen.isUseMenuOpen = true;
               break;
            case 1:
               this.screen.showMessage(this.midlet.defaultMessage());
               break;
            case 2:
               this.screen.showMessage(this.midlet.defaultMessage());
               break;
            case 3:
               this.screen.showMessage(this.midlet.defaultMessage());
            }
         }
      }

      // Every key that reaches this point goes to the screen after the local handling, so the
      // screen works on the flags and labels just set above.
      this.screen.keyPressed(keyCode);
      this.repaint();
      this.serviceRepaints();
      // Any key with no game action opens the menu. The screen has already handled the key and
      // repainted before this runs.
      if (this.getGameAction(keyCode) == 0) {
         this.midlet.showMainMenu();
         this.midlet.menuOpened = true;
      }

   }
}
