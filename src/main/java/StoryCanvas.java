/*
 * Runs the east tower scene: painting is handed to an InventoryScreen, and each key press becomes
 * a change to menus and item state. keyPressed first works through the eye menu. There a chain of
 * boolean flags records which menu level is showing and which object is being looked at, and a
 * FIRE press runs at most one branch, which clears its own flag and sets the next. It then handles
 * the hand menu, whose mode flags live on the view, for combining inventory items. Progress that
 * outlives this canvas, such as taken items and the intro flag, is written to the midlet. Local
 * flags are cleared whenever the view reports isGoingBack.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class StoryCanvas extends FullCanvas {

    /**
     * Shared game state: the inventory, the taken and crafted flags, and the scene-switching calls
     * all go through this reference.
     */
    private gameMIDlet midlet;
    /**
     * Holds the eye and hand cursor indexes, the label lists and the hand-menu mode flags that
     * keyPressed reads and rewrites.
     */
    private InventoryScreen view;
    // направления
    private String[] directions = {"Влево", "Вправо", "Вверх", "Вниз"};
    // текст для основных пунктов
    private String[] wallOptions = {"Деревянный ящик","Неприкрепленный кирпич", "Надписи на стенах", "Назад"};
    /**
     * Label list for the floor menu; the floor branch maps index 1 to rockPileSeen, index 2 to
     * hungerNoted and index 3 to ropeSeen.
     */
    private String[] cellarOptions = {"Деревянный ящик", "Пустая кастрюля", "Останки", "Назад"};
    /**
     * Label list for the window menu; index 1 selects chainSeen and index 2 selects windowSeen.
     */
    private String[] windowOptions = {"Окно", "Деревянный ящик", "Назад"};
    /**
     * Label list for the stairs menu; index 1 leads to the library confirmation.
     */
    private String[] stairOptions = {"Ступени в библиотеку", "Назад"};
    /**
     * Item submenu shared by every object looked at; the seen flags, not this list, decide which
     * object an action applies to.
     */
    private String[] itemOptions = {"Смотреть", "Взять", "Использовать", "Назад"};
    private String[] libraryOptions = {"Идти в библиотеку", "Назад"}; 
    /**
     * Each of these two-entry lists drives a key, candle or chain step: index 0 steps back a level
     * and index 1 moves forward.
     */
    private String[] rustyKeyOptions = {"Ржавый ключ", "Назад"};
    private String[] takeKeyOptions = {"Взять ключ", "Назад"};
    private String[] candleOptions = {"Свеча", "Назад"};
    private String[] takeCandleOptions = {"Взять свечу", "Назад"};
    private String[] brokenChainOptions = {"Сломанная цепочка", "Назад"};
    private String[] takeChainLinkOptions = {"Взять звено цепочки", "Назад"};
    // флаги открытых меню и выбранных предметов
    private boolean inSubMenu = false;
    /**
     * Menu-level flags: each FIRE branch clears its own flag before setting the next one, so
     * normally a single level is active at a time.
     */
    private boolean wallMenuOpen = false;
    private boolean floorMenuOpen = false;  
    private boolean windowMenuOpen = false;
    private boolean stairsMenuOpen = false;
    /**
     * Object flags: one is set on entering the item submenu and stays set through deeper
     * sub-menus, so the "back" choice can find which parent menu to reopen.
     */
    private boolean crateSeen = false;
    private boolean cornerSeen = false;
    private boolean ropeSeen = false;
    private boolean hungerNoted = false;
    private boolean rockPileSeen = false;
    private boolean windowSeen = false;
    private boolean chainSeen = false;
    private boolean libraryMenuOpen = false;
    private boolean candleMenuOpen = false;
    private boolean candleTakeMenuOpen = false;
    private boolean keyMenuOpen = false;
    private boolean keyTakeMenuOpen = false;
    private boolean chainMenuOpen = false;
    private boolean chainTakeMenuOpen = false;

    /**
     * The tower intro text is shown once per midlet, because eastTowerIntroShown is set right
     * after the first showing.
     */
    StoryCanvas(gameMIDlet midlet) {
        this.midlet = midlet;
        // The view is built fresh for each canvas, so the eye and hand cursors start from whatever
        // state InventoryScreen's constructor gives them.
        this.view = new InventoryScreen("/easttower_.png", "text #", this.midlet);
        if (!this.midlet.eastTowerIntroShown) {
            this.view.showMessage("Зайдя в башню, ты видишь лицо призрачной женщины, застывшее в ужасном, приглушенном крике. Ты видишь, как оно движется на тебя и затем исчезает в глубине крыши. Ты закрываешь лицо руками и, через некоторое время, все, что осталось – это вздыбившиеся волоски на твоих руках, вместе с холодным, черным страхом.");
            midlet.eastTowerIntroShown = true;
        } else {
            // On later visits a single-space message is passed in place of the intro.
            this.view.showMessage(" ");
        }
    }

    @Override
    public void paint(Graphics g) {
        this.view.paint(g);
    }

    @Override
    public void keyPressed(int keyCode) {
        // When the view signals a return, every local menu and object flag is cleared in one go,
        // so the next FIRE falls into the default-mode branch; isGoingBack is then reset so this
        // runs only once per signal.
        if (this.view.isGoingBack){
            this.wallMenuOpen = false;
            this.stairsMenuOpen = false;
            this.floorMenuOpen = false;
            this.windowMenuOpen = false;
            this.candleMenuOpen = false;
            this.ropeSeen = false;
            this.hungerNoted = false;
            this.candleTakeMenuOpen = false;
            this.keyMenuOpen = false;
            this.keyTakeMenuOpen = false;
            this.chainMenuOpen = false;
            this.chainTakeMenuOpen = false;
            this.libraryMenuOpen = false;
            this.windowSeen = false;
            this.chainSeen = false;
            this.rockPileSeen = false;
            this.crateSeen = false;
            this.cornerSeen = false;
            this.inSubMenu = false;
            this.view.isGoingBack = false;
        }
        
        // логика глаза
        if (this.view.isEyeMenuOpen()) {
            // From the direction list, cursor index 0 opens stairs, 1 window, 2 floor and 3 walls;
            // all area flags are cleared first, so only the chosen one is left set.
            if (getGameAction(keyCode) == FIRE && this.view.isDefaultMode) {
                this.wallMenuOpen = false;
                this.floorMenuOpen = false;
                this.windowMenuOpen = false;
                this.stairsMenuOpen = false;
                this.inSubMenu = false;
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.stairsMenuOpen = true;
                        this.view.setEyeLabels(stairOptions);
                        break;
                    case 1:
                        this.windowMenuOpen = true;
                        this.view.setEyeLabels(windowOptions);
                        break;
                    case 2:
                        this.floorMenuOpen = true;
                        this.view.setEyeLabels(cellarOptions);
                        break;
                    case 3: 
                        this.wallMenuOpen = true;
                        this.view.setEyeLabels(wallOptions);
                        break;
                }
                // Leaving default mode is what keeps later presses out of this branch and routes
                // them to the area flag set above.
                this.view.isDefaultMode = false;
            } else if (getGameAction(keyCode) == FIRE && this.wallMenuOpen) {
                this.crateSeen = false;
                this.cornerSeen = false;
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.view.isDefaultMode = true;
                        this.view.setEyeLabels(this.directions);
                        break;
                    case 1:
                        this.view.showMessage("Они нацарапаны на стене чем-то острым: \"Тах\". Я смутно вспоминаю легенду о вампирическом боге боли Тахе. Я слышал ее довольно давно и даже не уверен, что есть какая-то связь.");
                        break;
                    case 2: 
                        this.cornerSeen = true;
                        this.view.setEyeLabels(itemOptions);
                        break;
                    case 3:
                        this.crateSeen = true;
                        this.view.setEyeLabels(itemOptions);
                        break;
                }
                // Index 1 only shows a message, so the wall menu stays open for another choice.
                // Any other index closes it, and it enters the submenu unless index 0 has just
                // switched back to default mode.
                if(this.view.getEyeIndex() !=1){
                    this.wallMenuOpen = false;
                    if (!this.view.isDefaultMode){
                        this.inSubMenu = true;
                    }
                }
            } else if (getGameAction(keyCode) == FIRE && this.floorMenuOpen) {
                this.ropeSeen = false;
                this.hungerNoted = false;
                this.rockPileSeen = false;
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.view.isDefaultMode = true;
                        this.view.setEyeLabels(this.directions);
                        break;
                    case 1: 
                        this.rockPileSeen =true;
                        break;
                    case 2:
                        this.hungerNoted = true;
                        break;
                    case 3:
                        this.ropeSeen = true;
                        break;
                }
                if (!this.view.isDefaultMode) {
                    this.inSubMenu = true;
                    this.view.setEyeLabels(this.itemOptions);
                }
                this.floorMenuOpen = false;
            } else if (getGameAction(keyCode) == FIRE && this.windowMenuOpen) {
                this.chainSeen = false;
                this.windowSeen = false;
                switch (this.view.getEyeIndex()) {
                    case 0: 
                        this.view.isDefaultMode =true;
                        this.view.setEyeLabels(directions);
                        break;
                    case 1:
                        this.chainSeen = true;
                        this.view.setEyeLabels(itemOptions);
                        break;
                    case 2:
                        this.windowSeen = true;
                        this.view.setEyeLabels(itemOptions);
                        break;
                }
                this.windowMenuOpen = false;
                if (this.view.getEyeIndex() !=0){
                    this.inSubMenu =true;
                }
            } else if (getGameAction(keyCode) == FIRE && this.stairsMenuOpen) {
                this.libraryMenuOpen = false;
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.view.isDefaultMode = true;
                        this.view.setEyeLabels(directions);
                        break;
                    case 1:
                        this.libraryMenuOpen = true;
                        this.view.setEyeLabels(libraryOptions);
                        break;
                }
                this.stairsMenuOpen = false;
                if (!this.view.isDefaultMode) {
                    this.inSubMenu = true;
                }
            } else if (getGameAction(keyCode) == FIRE && this.inSubMenu) {
                // Confirmation list: index 0 reopens the stairs menu (whose branch then clears
                // libraryMenuOpen), and index 1 hands control to the midlet to change scene.
                if (this.libraryMenuOpen) {
                    switch (this.view.getEyeIndex()) {
                        case 0:
                            this.inSubMenu = false;
                            this.stairsMenuOpen = true;
                            this.view.setEyeLabels(stairOptions);
                            break;
                        case 1:
                            midlet.goToLibrary();
                            break;
                    }
                } else {
                    // Shared item submenu by index: 0 goes back, 1 is the take action, 2 always
                    // gives the default reply, and 3 describes the object.
                    switch (this.view.getEyeIndex()) {
                        case 0:
                            this.inSubMenu = false;
                            // The back choice picks the parent menu from whichever object flags
                            // are still set. The flags are left set, and the parent menu's branch
                            // clears them on its next FIRE.
                            if (this.crateSeen || this.cornerSeen) {
                                this.wallMenuOpen = true;
                                this.view.setEyeLabels(wallOptions);
                            }
                            if (this.ropeSeen || this.hungerNoted || this.rockPileSeen) {
                                this.floorMenuOpen = true;
                                this.view.setEyeLabels(cellarOptions);
                            }
                            if (this.windowSeen || this.chainSeen) {
                                this.windowMenuOpen = true;
                                this.view.setEyeLabels(windowOptions);
                            }
                            break;
                        case 1:
                            // The loose brick hides the key only until rustyKeyTaken is set. With
                            // the key already taken, the corner falls through to the default
                            // reply, because hungerNoted is false in that case.
                            if (this.cornerSeen && !midlet.rustyKeyTaken) {
                                this.view.showMessage("Да! Там лежит ключ.");
                                this.inSubMenu = false;
                                this.cornerSeen = false;
                                this.keyMenuOpen =true;
                                this.view.setEyeLabels(this.rustyKeyOptions);
                            } else if (!this.hungerNoted) {
                                this.view.showMessage(this.midlet.defaultMessage());
                            } else {
                                this.view.showMessage("Я сейчас не ощущаю потребность готовить еду.");
                            }
                            break;
                        case 2:
                            this.view.showMessage(this.midlet.defaultMessage());
                            break;
                        case 3:
                            // These checks are independent ifs, so for each object flag that is
                            // set, its description is passed to showMessage in turn.
                            if (this.crateSeen) {
                                this.view.showMessage("Старый ящик. Еще год, и он превратится в пыль.");
                            }
                            if (this.ropeSeen) {
                                this.view.showMessage("Старый ящик. Еще год, и он превратится в пыль.");
                            }
                            // Examining the chain object before the chain is taken also opens the
                            // broken-chain step; once brokenChainTaken is set, only the message is
                            // shown.
                            if (this.chainSeen && !midlet.brokenChainTaken) {
                                this.view.showMessage("Старый ящик. Еще год, и он превратится в пыль.");
                                this.inSubMenu = false;
                                this.chainSeen = false;
                                this.chainMenuOpen = true;
                                this.view.setEyeLabels(this.brokenChainOptions);
                            } else if (this.chainSeen && midlet.brokenChainTaken) {
                                this.view.showMessage("Старый ящик. Еще год, и он превратится в пыль.");
                            }
                            if (this.cornerSeen) {
                                this.view.showMessage("Имеет более темный оттенок серого и не выровнен, как другие кирпичи.");
                            }
                            if (this.hungerNoted) {
                                this.view.showMessage("Я не знаю, как эта вещь попала сюда.");
                            }
                            // The rock pile leads to the candle step only while candleTaken is
                            // false; afterwards it gets the shorter description.
                            if (this.rockPileSeen && !midlet.candleTaken) {
                                this.view.showMessage("Останки и гора камней, упавших с крыши.");
                                this.inSubMenu = false;
                                this.rockPileSeen = false;
                                this.candleMenuOpen = true;
                                this.view.setEyeLabels(candleOptions);
                            } else if (this.rockPileSeen && midlet.candleTaken) {
                                this.view.showMessage("Гора останков.");
                            }
                            if (this.windowSeen) {
                                this.view.showMessage("Маленькое окно, слишком высоко, чтобы добраться.");
                            }
                            break;
                    }
                }
            } else if (getGameAction(keyCode) == FIRE && this.candleMenuOpen) {
                this.candleTakeMenuOpen = false;
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.inSubMenu = true;
                        this.rockPileSeen = true;
                        this.view.setEyeLabels(this.itemOptions);
                        break;
                    case 1:
                        this.candleTakeMenuOpen = true;
                        this.view.setEyeLabels(takeCandleOptions);
                        break;
                }
                this.candleMenuOpen = false;
            } else if (getGameAction(keyCode) == FIRE && this.candleTakeMenuOpen) {
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.candleMenuOpen = true;
                        this.view.setEyeLabels(candleOptions);
                        break;
                    // Taking the candle records candleTaken on the midlet, so later examinations
                    // of the pile no longer offer it. It also restores the item submenu for the
                    // rock pile.
                    case 1:
                        this.rockPileSeen = true;
                        this.inSubMenu = true;
                        this.view.setEyeLabels(itemOptions);
                        midlet.candleTaken = true;
                        midlet.inventory.upgradeCandles();
                        this.view.showMessage("Неплохая свеча. Не знаю, что с ней делать, но у меня есть ощущение, что я ее где-то использую.");
                        break;
                }
                this.candleTakeMenuOpen = false;
            } else if (getGameAction(keyCode) == FIRE && this.keyMenuOpen) {
                this.keyTakeMenuOpen = false;
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.inSubMenu = true;
                        this.cornerSeen = true;
                        this.view.setEyeLabels(itemOptions);
                        break;
                    case 1:
                        this.keyTakeMenuOpen = true;
                        this.view.setEyeLabels(takeKeyOptions);
                        break;
                }
                this.keyMenuOpen = false;
            } else if (getGameAction(keyCode) == FIRE && this.keyTakeMenuOpen) {
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.keyMenuOpen = true;
                        this.view.setEyeLabels(this.rustyKeyOptions);
                        break;
                    // Taking the key sets rustyKeyTaken, which stops the brick from offering it
                    // again, and puts the key at the front of the inventory.
                    case 1:
                        this.cornerSeen = true;
                        this.inSubMenu = true;
                        this.view.setEyeLabels(this.itemOptions);
                        midlet.rustyKeyTaken = true;
                        this.midlet.inventory.addFirst("Ржавый ключ");
                        break;
                }
                this.keyTakeMenuOpen = false;
            } else if (getGameAction(keyCode) == FIRE && this.chainMenuOpen) {
                this.chainTakeMenuOpen = false;
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.inSubMenu = true;
                        this.chainSeen = true;
                        this.view.setEyeLabels(this.itemOptions);
                        break;
                    case 1: {
                        this.chainTakeMenuOpen = true;
                        this.view.setEyeLabels(takeChainLinkOptions);
                        break;
                    }
                }
                this.chainMenuOpen = false;
            } else if (getGameAction(keyCode) == FIRE && this.chainTakeMenuOpen) {
                switch (this.view.getEyeIndex()) {
                    case 0:
                        this.chainMenuOpen = true;
                        this.view.setEyeLabels(this.brokenChainOptions);
                        break;
                    // Taking the chain sets brokenChainTaken and adds the item, so examining the
                    // chain object afterwards only shows the message.
                    case 1:
                        this.chainSeen = true;
                        this.inSubMenu = true;
                        this.view.setEyeLabels(this.itemOptions);
                        midlet.brokenChainTaken = true;
                        this.midlet.inventory.addFirst("Сломанная цепочка");
                        break;
                }
                this.chainTakeMenuOpen = false;
            }
        }
        
        // логика руки
        if (this.view.isHandMenuOpen()) {
            // Before a new choice from the use menu, all four placeholder modes are cleared so
            // only the chosen one is active.
            if (getGameAction(keyCode) == FIRE && this.view.isUseMenuOpen) {
                this.view.isRetreatReady = false;
                this.view.isCombineMode = false;
                this.view.isSelectedTarget = false;
                this.view.isDialogShown = false;
                switch (this.view.getHandIndex()) {
                    // Index 0 switches the view to its action list, repaints at once and, through
                    // the check after the switch, returns before the view sees the key.
                    case 0:
                        this.view.setHandLabels(this.view.actionLabels);
                        this.view.isActionMenuOpen = true;
                        this.repaint();
                        this.serviceRepaints();
                        break;
                    // Indexes 1 to 4 each enable one placeholder mode and reuse a label list of
                    // matching length: two, three, four and four entries, matching the case counts
                    // in their branches below.
                    case 1:
                        this.view.isDialogShown = true;
                        this.view.setHandLabels(this.stairOptions);
                        break;
                    case 2:
                        this.view.isSelectedTarget = true;
                        this.view.setHandLabels(this.windowOptions);
                        break;
                    case 3:
                        this.view.isCombineMode = true;
                        this.view.setHandLabels(this.cellarOptions);
                        break;
                    case 4:
                        this.view.isRetreatReady = true;
                        this.view.setHandLabels(this.wallOptions);
                        break;
                    // Index 5 asks the midlet for the options of the inventory item at
                    // view.selectedIndex and shows them as the examine list.
                    case 5:
                        this.view.isExamineMode = true;
                        this.view.options = this.midlet.getItemOptions(this.midlet.inventory.getItems(), this.view.selectedIndex);
                        this.view.setHandLabels(this.view.options);
                        break;
                }
                this.view.isUseMenuOpen = false;
                // An early return here skips view.keyPressed and the main-menu check below, so the
                // same FIRE is not also handled by the view.
                if (this.view.isActionMenuOpen) {
                    return;
                }
            } else if (getGameAction(keyCode) == FIRE && this.view.isExamineMode) {
                // Any examine choice other than 0 tries a combination with the currently selected
                // item. Success or failure, it repaints and returns before the view handles the
                // key.
                if (this.view.getHandIndex() != 0) {
                    // Either order works: whiskey held with the handkerchief selected, or the
                    // reverse. Both items are removed and the torch is added at the front, then
                    // the label list is rebuilt from the updated inventory.
                    if ((this.view.isWhiskeyBottle && this.view.isSelectedItem("Носовой платок")) || (this.view.isHandkerchief && this.view.isSelectedItem("Бутылка виски"))) {
                        this.midlet.inventory.removeItem("Носовой платок");
                        this.midlet.inventory.removeItem("Бутылка виски");
                        this.midlet.inventory.addFirst("Самодельный факел");
                        this.view.isExamineMode = false;
                        this.view.isMainMenu = true;
                        this.view.setHandLabels(this.midlet.inventory.getItems());
                        midlet.torchMade = true;
                        this.view.showMessage("Я продел платок через бутылочное горлышко.");
                    } else if ((this.view.hasUnlitThing && this.view.isSelectedItem("Спички")) || (this.view.isMatches && this.view.isSelectedItem("Самодельный факел"))) {
                        this.midlet.inventory.removeItem("Спички");
                        this.view.isExamineMode = false;
                        this.view.isMainMenu = true;
                        this.view.setHandLabels(this.midlet.inventory.getItems());
                        midlet.torchLit = true;
                        this.view.showMessage("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы освещать им свой путь.");
                    } else if ((this.view.hasMedallionHalf1 && this.view.isSelectedItem("2-я половина медальона")) || (this.view.hasMedallionHalf2 && this.view.isSelectedItem("1-я половина медальона"))) {
                        this.midlet.inventory.removeItem("1-я половина медальона");
                        this.midlet.inventory.removeItem("2-я половина медальона");
                        this.midlet.inventory.addFirst("Медальон");
                        this.view.isExamineMode = false;
                        this.view.isMainMenu = true;
                        this.view.setHandLabels(this.midlet.inventory.getItems());
                        midlet.medallionAssembled = true;
                        this.view.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else {
                        this.view.showMessage(this.midlet.defaultMessage());
                    }
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                // Examine index 0 leaves examine mode and goes back to the inventory use menu.
                this.view.isExamineMode = false;
                this.view.setHandLabels(this.view.inventoryMenuLabels);
                this.view.isUseMenuOpen = true;
            } else if (getGameAction(keyCode) == FIRE && this.view.isRetreatReady) {
                // Placeholder mode: index 0 returns to the use menu, and the other indexes only
                // give the default reply.
                switch (this.view.getHandIndex()) {
                    case 0:
                        this.view.isRetreatReady = false;
                        // The back list depends on inventory size: with more than one item (e.g.
                        // 2) the full inventory menu returns, with one or none the view's
                        // moveBackLabels are shown.
                        if (this.midlet.inventory.getCount() > 1) {
                            this.view.setHandLabels(this.view.inventoryMenuLabels);
                        } else {
                            this.view.setHandLabels(this.view.moveBackLabels);
                        }
                        this.view.isUseMenuOpen = true;
                        break;
                    case 1:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                    case 2:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                    case 3:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == FIRE && this.view.isCombineMode) {
                // Same back handling as the mode above, with four entries.
                switch (this.view.getHandIndex()) {
                    case 0:
                        this.view.isCombineMode = false;
                        if (this.midlet.inventory.getCount() > 1) {
                            this.view.setHandLabels(this.view.inventoryMenuLabels);
                        } else {
                            this.view.setHandLabels(this.view.moveBackLabels);
                        }
                        this.view.isUseMenuOpen = true;
                        break;
                    case 1:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                    case 2:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                    case 3:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == FIRE && this.view.isSelectedTarget) {
                // Same back handling, with three entries, matching windowOptions.
                switch (this.view.getHandIndex()) {
                    case 0:
                        this.view.isSelectedTarget = false;
                        if (this.midlet.inventory.getCount() > 1) {
                            this.view.setHandLabels(this.view.inventoryMenuLabels);
                        } else {
                            this.view.setHandLabels(this.view.moveBackLabels);
                        }
                        this.view.isUseMenuOpen = true;
                        break;
                    case 1:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                    case 2:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                }
            } else if (getGameAction(keyCode) == FIRE && this.view.isDialogShown) {
                // Same back handling, with two entries, matching stairOptions.
                switch (this.view.getHandIndex()) {
                    case 0:
                        this.view.isDialogShown = false;
                        if (this.midlet.inventory.getCount() > 1) {
                            this.view.setHandLabels(this.view.inventoryMenuLabels);
                        } else {
                            this.view.setHandLabels(this.view.moveBackLabels);
                        }
                        this.view.isUseMenuOpen = true;
                        break;
                    case 1:
                        this.view.showMessage(this.midlet.defaultMessage());
                        break;
                }
            }
        }
        // The view processes the key only after this canvas has read its indexes, so every branch
        // above acts on the cursor position from before this press.
        this.view.keyPressed(keyCode);
        this.repaint();
        this.serviceRepaints();
        // A key with no game action (getGameAction returns 0) opens the midlet's main menu after
        // the repaint, and menuOpened records that on the midlet.
        if (getGameAction(keyCode) == 0) {
            this.midlet.showMainMenu();
            this.midlet.menuOpened = true;
        }
    }
}
