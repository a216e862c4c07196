/*
 * Runs the bedroom scene of a menu-driven adventure game on a Nokia FullCanvas, turning each key
 * press into menu changes, messages and updates of puzzle flags kept on the gameMIDlet. Drawing,
 * cursor movement and the message box belong to an InventoryScreen, which this class fills with
 * label arrays and then passes each key to after its own handling. keyPressed reads the cursor
 * index of either the look menu or the item menu, and private boolean flags record which list or
 * object is current, so that within each menu only the first matching FIRE branch runs. Flags on
 * the midlet, such as pokerTaken, wolfTalked, clockOpened, clockSet and monsterDefeated, decide
 * which lists appear and which actions succeed, and they keep that state when the player leaves
 * and re-enters the room. A key with no game action opens the midlet's main menu.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Extends Nokia's FullCanvas but still uses getGameAction and Canvas.FIRE, which it inherits from
 * the MIDP Canvas class.
 */
class RoomCanvas extends FullCanvas {
    /**
     * Holds the shared game state that this class reads and writes, and switches screens through
     * showHall, openSecretPassage and showMainMenu.
     */
    private gameMIDlet midlet;

    /**
     * Top level of the look menu. In the default-mode branch, cursor index 0 opens the wall, 1 the
     * window, 2 the bed and 3 the fireplace.
     */
    private String[] directionMenu = {"Влево", "Вправо", "Вверх", "Вниз"};
    /**
     * The handlers read every label array from its last entry backwards. Here index 0 is the back
     * entry, 1 the poker, 2 the vase and 3 the fireplace. The other menus below follow the same
     * reversed order.
     */
    private String[] fireplaceMenu = {"Камин", "Ваза", "Кочерга", "Назад"};
    /**
     * Shown once the poker is taken and no monster is present, or once the skull has been taken.
     * Without the poker entry, index 1 means the vase and index 2 means the fireplace.
     */
    private String[] fireplaceShortMenu = {"Камин", "Ваза", "Назад"};

    /**
     * Shown while the poker is taken and the monster is alive and undefeated. The maid entry comes
     * first, so index 3 reaches it.
     */
    private String[] atticMenu = {"Горничная ", "Камин", "Ваза", "Назад"};
    /**
     * Shown after monsterDefeated and before skullTaken. Index 3 then selects the skull and sets
     * trophySelected.
     */
    private String[] monsterSkullMenu = {"Череп демона", "Камин", "Ваза", "Назад"};
    private String[] bedMenu = {"Кровать", "Назад"};
    /**
     * Window list for when the maid is not in the room. Index 1 is the clock and index 2 is the
     * window.
     */
    private String[] windowMenu = {"Окно", "Часы", "Назад"};
    /**
     * Adds the maid as index 3. It is chosen when maidTransformed is set and monsterAlive is
     * clear.
     */
    private String[] windowAtticMenu = {"Горничная", "Окно", "Часы", "Назад"};
    private String[] wallMenu = {"Картина", "Дверь в холл ", "Медвежья шкура", "Назад"};
    /**
     * Action list for a selected object. The action-pending branch maps index 1 to use, 2 to take
     * and 3 to look.
     */
    private String[] lookTakeMenu = {"Смотреть", "Взять", "Использовать", "Назад"};
    /**
     * Replaces lookTakeMenu for the clock only when both wolfTalked and clockOpened are set. With
     * five entries, index 1 is the set-time entry, which sets clockSet.
     */
    private String[] clockMenu = {
            "Смотреть",
            "Взять",
            "Использовать",
            "Установить время на 1:00",
            "Назад"
    };
    /**
     * Index 1 tries to leave through the door and index 2 describes it.
     */
    private String[] doorMenu = {"Смотреть", "Открыть дверь", "Назад"};
    /**
     * Index 1 finds nothing. Index 2 searches under the sheets and opens the papyrus list.
     */
    private String[] underBedMenu = {"Под простынями", "Под кроватью", "Назад"};
    private String[] papyrusMenu = {"Папирус", "Назад"};
    /**
     * Index 1 reads the papyrus, which sets wolfTalked.
     */
    private String[] readPapyrusMenu = {"Читать папирус", "Назад"};
    /**
     * Index 1 answers the talk choice and index 2 describes the maid.
     */
    private String[] talkMenu = {"Смотреть", "Говорить", "Назад"};

    /**
     * Shown both by the generic look action on the papyrus and by the read action of the papyrus
     * branch. Only the read action sets wolfTalked.
     */
    private String wolfMessage = "\"Придет волк. Ты не будешь ждать его. Он будет знать когда, где и почему. Через час после полуночи твой дом будет открыт для него, приглашая темноту в тебя.\" #";
    /**
     * While set, the next FIRE goes to the fireplace branch. Each of these route flags sends the
     * next FIRE to one branch of keyPressed. A branch usually clears its own flag and sets the
     * flag of the list it shows.
     */
    private boolean mainMenuActive = false;
    private boolean bedMenuActive = false;
    private boolean windowMenuActive = false;
    private boolean wallMenuActive = false;

    /**
     * Object flags mark which object the look/take/use list acts on. They are cleared when their
     * parent branch fires again, or when the scene reports isGoingBack.
     */
    private boolean fireplaceSelected = false;
    private boolean vaseSelected = false;
    private boolean pokerSelected = false;
    
    /**
     * Set while the sheets/under-bed list is showing. The bed branch sets it without setting
     * actionPending, so FIRE reaches its own branch further down the chain.
     */
    private boolean underSheetsSelected = false;

    private boolean windowSelected = false;
    private boolean clockSelected = false;
    private boolean pictureSelected = false;
    private boolean doorSelected = false;
    private boolean stuffedAnimalSelected = false;
    private boolean trophySelected = false;
    /**
     * Set while an object's action list is showing. It sends FIRE to the shared look/take/use
     * branch.
     */
    private boolean actionPending = false;
    private boolean papyrusSelected = false;
    /**
     * Set while the papyrus list is showing, and cleared again by the papyrus branch on its next
     * FIRE.
     */
    private boolean papyrusMenuActive = false;
    /**
     * Set while the talk list for the maid is showing. The window branch clears it at the start of
     * each of its runs.
     */
    private boolean talkMenuActive = false;
    /**
     * Controls the two-line overlay drawn in paint. It is cleared at the top of every keyPressed,
     * so the overlay stays only until the next key.
     */
    private boolean transformedMessageShown = false;
    private InventoryScreen scene;

    /**
     * Builds the scene and chooses the opening message and the maid's visibility from the midlet
     * flags.
     */
    RoomCanvas(gameMIDlet gm) { 
        midlet = gm;
        
		// Creates the scene with the bedroom image and a starting text. The message is replaced in
		// each branch below.
		scene = new InventoryScreen("/BEDROOM_.png", "text #", midlet);

		// roomDescribed lives on the midlet, so the long introduction is shown only on the first
		// visit, even when this canvas is built again.
		if (!midlet.roomDescribed) {
		      scene.showMessage(
    			"Ты находишь себя посередине комнаты, " +
    			"лежащим на кровати и ощущающим странный холод. Ты медленно вспоминаешь о путешествии в замок, " +
    			"о глупом любопытстве, которое заставило тебя покинуть группу, " +
    			"и чувствуешь немного страха, зная, что сейчас ночь и ты заперт в замке Дракулы."
			);
		    // Set right after the introduction, so later constructions take the else branch.
		    midlet.roomDescribed = true;
		} else {
		
			// On later visits, a transformed monster that is alive and undefeated triggers a
			// warning. Otherwise a single space replaces the message.
			if(midlet.maidTransformed && midlet.monsterAlive && !midlet.monsterDefeated){
				scene.showMessage("Горничная превратилась в монстра!");
			} else {
		        scene.showMessage(" ");
			}
			
		}
		
    	// The two visible branches differ only in monsterAlive. So the character shows whenever
    	// maidTransformed is set and monsterDefeated is clear.
    	if(midlet.maidTransformed && !midlet.monsterAlive && !midlet.monsterDefeated)
    		scene.isCharacterVisible = true;
    	else if(midlet.maidTransformed && midlet.monsterAlive && !midlet.monsterDefeated)
    		scene.isCharacterVisible = true;
    	else
    		scene.isCharacterVisible = false;
	}

    /**
     * Paints the scene first and the overlay second, so the overlay is not drawn over. The lines
     * start a sixth of the way down the screen, and the second line is 16 pixels lower.
     */
    public void paint(Graphics g) {
        scene.paint(g);
        
        if (transformedMessageShown) {
		    g.drawString("Горничная трансформировалась", getWidth() / 2, getHeight() / 6, Graphics.HCENTER | Graphics.TOP);
		    g.drawString("в злого монстра!", getWidth() / 2, getHeight() / 6 + 16, Graphics.HCENTER | Graphics.TOP);
		}
        
}

    /**
     * Handles one key in a fixed order: its own menu logic, then scene.keyPressed, then a repaint,
     * then the main-menu check. Some item-menu branches return early and skip the later steps.
     */
    public void keyPressed(int keyCode) {
    	
    	//Если показывалось сообщение о трансформации
    	//То при нажатии любой клавиши продолжить
    	transformedMessageShown = false;
    	
        // Whenever the scene reports isGoingBack, every local route and object flag is cleared,
        // which returns the look menu to its default routing. Resetting isGoingBack makes this
        // happen only once per report.
        if (scene.isGoingBack) {
            mainMenuActive = false;
            bedMenuActive = false;
            windowMenuActive = false;
            wallMenuActive = false;

            fireplaceSelected = false;
            vaseSelected = false;
            pokerSelected = false;
            
            underSheetsSelected = false;
            windowSelected = false;
            clockSelected = false;
            pictureSelected = false;
            doorSelected = false;
            stuffedAnimalSelected = false;
            trophySelected = false;
            actionPending = false;
            papyrusSelected = false;
            papyrusMenuActive = false;
            talkMenuActive = false;

            scene.isGoingBack = false;
        }

        // Меню осмотра
        if (scene.isEyeMenuOpen()) {
            // Блок выбора действия
            if ((getGameAction(keyCode) == Canvas.FIRE) && (scene.isDefaultMode)) {
                // Default-mode branch, run on FIRE over the direction list. All four list flags
                // and actionPending are cleared before one is set, so a stale flag cannot catch
                // the next FIRE. The branches below are tested in order, and only the first match
                // runs.
                mainMenuActive = false;
                bedMenuActive = false;
                windowMenuActive = false;
                wallMenuActive = false;
                actionPending = false;

                switch (scene.getEyeIndex()) { /*Верхнее меню комнаты*/
                    case 0: {
                        wallMenuActive = true;
                        scene.setEyeLabels(wallMenu);
                    }
                    break;
                    case 1: {
                        windowMenuActive = true;
                        // The maid entry is added only when she has transformed and monsterAlive
                        // is clear. The talk list is reached through that entry.
                        if(midlet.maidTransformed && !midlet.monsterAlive) {
                        	scene.setEyeLabels(windowAtticMenu);
                        }
                        else {
                        	scene.setEyeLabels(windowMenu);
                        }
                    }
                    break;
                    case 2: {
                        bedMenuActive = true;
                        scene.setEyeLabels(bedMenu);
                    }
                    break;
                    case 3: {
                        // These four tests cover every case. Without the poker the full list is
                        // shown. With the poker and a live, undefeated monster the maid list is
                        // shown. With a defeated monster and the skull still present the skull
                        // list is shown. Otherwise the short list is shown. For example, with
                        // pokerTaken, monsterAlive, monsterDefeated and skullTaken all set, the
                        // second half of the last test matches.
                        mainMenuActive = true;
                        //Меню в зависимости от ситуации
								if(!midlet.pokerTaken) //кочерга на месте
									scene.setEyeLabels(fireplaceMenu);
								else if(midlet.pokerTaken && midlet.monsterAlive && !midlet.monsterDefeated) //кочергу взяли, монстр жив
									scene.setEyeLabels(atticMenu);
								else if(midlet.pokerTaken && midlet.monsterAlive && midlet.monsterDefeated && !midlet.skullTaken) //монстра убили, череп на месте
									scene.setEyeLabels(monsterSkullMenu);
								else if((midlet.pokerTaken && !midlet.monsterAlive) || 
													(midlet.pokerTaken && midlet.monsterDefeated && midlet.skullTaken)) //монстра нет или череп забран
									scene.setEyeLabels(fireplaceShortMenu);
                    }
                    break;
                    default:
                        break;
                }
                // Leaving default mode here means the next FIRE is routed by the list flag just
                // set.
                scene.isDefaultMode = false;
            }
            // Блок каминного меню (действия с выбранным из меню действием)
            else if ((getGameAction(keyCode) == Canvas.FIRE) && mainMenuActive) {
                // Fireplace branch. The object flags are cleared before the index picks one. The
                // mapping depends on pokerTaken because the poker entry drops out of the list once
                // the poker is taken.
                fireplaceSelected = false;

				vaseSelected = false;
				pokerSelected = false;
				
				transformedMessageShown = false;
				trophySelected = false;
				
				if(!midlet.pokerTaken){
					switch (scene.getEyeIndex()) { /*Меню каминного зала пока не забрали кочергу*/
								case 0: {
								    // Index 0 is the back entry. It restores default mode, and the
								    // check below then leaves actionPending clear.
								    scene.isDefaultMode = true;
								    scene.setEyeLabels(directionMenu);
								}
								break;
								case 1: {
								    pokerSelected = true;
								    scene.setEyeLabels(lookTakeMenu);
								}
								break;
								case 2: {
								    vaseSelected = true;
								    scene.setEyeLabels(lookTakeMenu);
								}
								break;
								case 3: {
								    fireplaceSelected = true;
								    scene.setEyeLabels(lookTakeMenu);
								}
								break;
								default:
								    break;
							}
							// actionPending is set exactly when an object was picked, because only
							// index 0 restores default mode.
							mainMenuActive = false;
							if (!scene.isDefaultMode)
							    actionPending = true; //если вышли из default - значит, выбрали чтото
				} else {
					switch (scene.getEyeIndex()) { /*Меню каминного зала после того, как забрали кочергу */
								case 0: {
								    scene.isDefaultMode = true;
								    scene.setEyeLabels(directionMenu);
								}
								break;
								case 1: {
								    vaseSelected = true;
								    scene.setEyeLabels(lookTakeMenu);
								}
								break;
								case 2: {
								    fireplaceSelected = true;
								    scene.setEyeLabels(lookTakeMenu);
								}
								break;
								case 3: {
									// Before monsterDefeated, the maid entry only raises the
									// overlay. The check below then leaves mainMenuActive set, so
									// the same list keeps handling FIRE.
									if(!midlet.monsterDefeated)
										transformedMessageShown = true;
									else {
								    	// Once the monster is defeated, index 3 is the skull entry
								    	// of monsterSkullMenu and opens the action list for it.
								    	trophySelected = true;
								    	mainMenuActive = false;
								    	actionPending = true;
								    	scene.setEyeLabels(lookTakeMenu);
									}

								}
								break;
								default:
								    break;
							}
							// Skipped when the overlay was raised, so mainMenuActive stays true
							// and actionPending stays clear.
							if (!transformedMessageShown){
								mainMenuActive = false;
								if (!scene.isDefaultMode)
							    	actionPending = true; //если вышли из default - значит, выбрали чтото
							}
				}


            }
            // Блок кроватного меню (действия с кроватью)
            else if ((getGameAction(keyCode) == Canvas.FIRE) && bedMenuActive) {
                // Bed branch. Index 1 opens the sheets/under-bed list. It does not set
                // actionPending, so the underSheetsSelected branch handles the next FIRE.
                underSheetsSelected = false;

                switch (scene.getEyeIndex()) {
                    case 0: {
                        scene.isDefaultMode = true;
                        scene.setEyeLabels(directionMenu);
                    }
                    break;
                    case 1: {
                        underSheetsSelected = true;
                        scene.setEyeLabels(underBedMenu);
                    }
                    break;
                    default:
                        break;
                }
                bedMenuActive = false;
            }
            // Блок оконного меню (действия с окном)
            else if ((getGameAction(keyCode) == Canvas.FIRE) && windowMenuActive) {
                // Window branch. The clock, window and talk flags are cleared first, so only the
                // choice made now routes the next FIRE.
                windowSelected = false;
                clockSelected = false;
               
                talkMenuActive = false;

                switch (scene.getEyeIndex()) {
                    case 0: {
                        scene.isDefaultMode = true;
                        scene.setEyeLabels(directionMenu);
                    }
                    break;
                    case 1: {
                        clockSelected = true;
                        // This is the same condition that the action branch uses to recognise the
                        // clock list. So the five-entry list is shown exactly when that branch
                        // will read it.
                        if (midlet.wolfTalked && midlet.clockOpened)
                            scene.setEyeLabels(clockMenu);
                        else
                            scene.setEyeLabels(lookTakeMenu);
                    }
                    break;
                    case 2: {
                        windowSelected = true;
                        scene.setEyeLabels(lookTakeMenu);
                    }
                    break;
                    case 3: {
                        talkMenuActive = true;
                        scene.setEyeLabels(talkMenu);
                    }
                    break;
                    default:
                        break;
                }
                windowMenuActive = false;
                // The talk list is kept out of the action branch, so the talkMenuActive branch
                // below handles it instead.
                if (!scene.isDefaultMode && !talkMenuActive) actionPending = true;
            }
            // Блок дополнительного меню (если выбрано действие "Говорить")
            else if ((getGameAction(keyCode) == Canvas.FIRE) && talkMenuActive) {
                switch (scene.getEyeIndex()) {
                    case 0: {
                        // talkMenuActive stays set here. The window branch comes earlier in the
                        // chain and clears it on the next FIRE.
                        windowMenuActive = true;
                        scene.setEyeLabels(windowAtticMenu);
                    }
                    break;
                    case 1: {
                        scene.showMessage("Она выглядит очень занятой.");
                    }
                    break;
                    case 2: {
                        scene.showMessage("Старая горничная! Откуда она взялась? Ты не припоминаешь о встрече с ней раньше… тем не менее, неплохо, что она появилась – этому месту необходима серьезная уборка.");
                    }
                    default:
                        break;
                }
            }
            // Блок настенного меню (действия со стеной)
            else if ((getGameAction(keyCode) == Canvas.FIRE) && wallMenuActive) {
                // Wall branch. Index 1 is the bear skin, 2 is the door and 3 is the picture,
                // following the reversed order of wallMenu.
                pictureSelected = false;
                doorSelected = false;
                stuffedAnimalSelected = false;

                switch (scene.getEyeIndex()) {
                    case 0: {
                        scene.isDefaultMode = true;
                        scene.setEyeLabels(directionMenu);
                    }
                    break;
                    case 1: {
                        stuffedAnimalSelected = true;
                        scene.setEyeLabels(lookTakeMenu);
                    }
                    break;
                    case 2: {
                        doorSelected = true;
                        // The door gets its own list, which the action branch recognises through
                        // doorSelected.
                        scene.setEyeLabels(doorMenu);
                    }
                    break;
                    case 3: {
                        pictureSelected = true;
                        scene.setEyeLabels(lookTakeMenu);
                    }
                    break;
                    default:
                        break;
                }
                wallMenuActive = false;
                if (!scene.isDefaultMode) actionPending = true;
            }
            // Блок действий из любого меню
            else if ((getGameAction(keyCode) == Canvas.FIRE) && actionPending) {

                // Блок с контекстными меню и предыдущими действиями, указывавшими на дверь и часы
                if ((midlet.wolfTalked && clockSelected && midlet.clockOpened) || doorSelected) {
                    // The outer test passes for either the five-entry clock list or the door list.
                    // With doorSelected clear, only clockSelected can have passed it, so this
                    // branch reads the clock list.
                    if (midlet.wolfTalked && midlet.clockOpened && !doorSelected) {
                        switch (scene.getEyeIndex()) {
                            case 0: {
                                windowMenuActive = true;
                                // Returns to the window with the same choice the window branch
                                // makes, written with the opposite condition.
                                if (!midlet.maidTransformed || midlet.monsterAlive) {
                                    scene.setEyeLabels(windowMenu);
                                } else {
                                    scene.setEyeLabels(windowAtticMenu);
                                }
                                actionPending = false;
                            }
                            break;

                            case 1: {
                                // clockSet is what the door checks before letting the player
                                // leave. Using the clock a second time only reports that the door
                                // is open.
                                if (!midlet.clockSet) {
                                    scene.showMessage("Похоже, что перевод часов запустил какой-то секретный механизм, который открыл дверь.");
                                    midlet.clockSet = true;
                                } else scene.showMessage("Дверь уже открыта.");
                            }
                            break;
                            case 2: {
                                scene.showMessage("Дверца часов уже открыта.");
                            }
                            break;
                            case 3: {
                                scene.showMessage(midlet.defaultMessage());
                            }
                            break;
                            case 4: {
                                scene.showMessage("Очень хорошая вещь.");
                            }
                            break;

                            default:
                                break;
                        }
                    } else if (doorSelected) {
                    	switch (scene.getEyeIndex()) {
                        	case 0: {
                            	// Back returns to the wall list and clears actionPending, so the
                            	// wall branch takes the next FIRE.
                            	wallMenuActive = true;
                            	scene.setEyeLabels(wallMenu);
                            	actionPending = false;
                        	}
                        	break;
                        	case 1: {
                    			// Leaving needs clockSet first. After that, a monster that is
                    			// alive and not yet defeated still blocks the door. Only when both
                    			// checks pass is showHall called.
                    			if(!midlet.clockSet) //часы ещё не переведены
		                        	scene.showMessage("Застряла. И сильно. Тогда как мне попасть туда? ");
								else
									if(midlet.monsterAlive && !midlet.monsterDefeated)
			                        	scene.showMessage("Не могу идти, мне надо убить монстра. ");
		                            else
		                            	midlet.showHall();
                        	}
                        	break;
                        	case 2: {

                        		scene.showMessage("Выглядит тяжелой. Зачем кому-то делать такую  большую дверь в спальню. ");
                        	}
                        	break;
							default:
							    break;
                    	}
                    }
                }
                // Блок с действиями, не указывавшими на дверь и часы
                else {
                    // Generic actions for any object picked through lookTakeMenu. The same index
                    // means the same verb for every object.
                    switch (scene.getEyeIndex()) {
                        case 0: {
                            // Back returns to the parent list that matches the set object flag.
                            // The object flag itself stays set until that parent branch clears it
                            // on its next FIRE.
                            if (trophySelected) {
                                mainMenuActive = true;
                                scene.setEyeLabels(monsterSkullMenu);
                            }
                            if (fireplaceSelected || vaseSelected || pokerSelected) {
                                mainMenuActive = true;
                                // Repeats the fireplace list choice. The middle test leaves out
                                // monsterDefeated because the previous test already caught an
                                // undefeated live monster.
                                if(!midlet.pokerTaken)
	                                scene.setEyeLabels(fireplaceMenu);
								else if(midlet.monsterAlive && !midlet.monsterDefeated)
	                                scene.setEyeLabels(atticMenu);
								else if(midlet.monsterAlive && !midlet.skullTaken)
	                                scene.setEyeLabels(monsterSkullMenu);
								else
	                                scene.setEyeLabels(fireplaceShortMenu);
                            }
                            if (windowSelected || clockSelected) {
                                windowMenuActive = true;
                                // The same window list rule as the window branch, so back shows
                                // the list that was left.
                                if (midlet.maidTransformed && !midlet.monsterAlive) scene.setEyeLabels(windowAtticMenu);
                                else scene.setEyeLabels(windowMenu);
                            }
                            if (pictureSelected || doorSelected || stuffedAnimalSelected) {
                                wallMenuActive = true;
                                scene.setEyeLabels(wallMenu);
                            }
                            if (papyrusSelected) {
                                papyrusMenuActive = true;
                                scene.setEyeLabels(papyrusMenu);
                            }
                            // Clearing actionPending lets the parent list flag set above route the
                            // next FIRE.
                            actionPending = false;
                        }
                        break;
                        // Use is index 1 of lookTakeMenu.
                        case 1: {
                            // The order of the checks matters. The clock is tested before the
                            // other objects, and moving the vase needs maidTransformed. The
                            // picture opens the passage only once vaseMoved is set.
                            if (clockSelected && !midlet.clockOpened)
                                scene.showMessage("Маленькая дверца, блокируюшая доступ к механизму часов.");
                            else if (clockSelected && midlet.clockOpened)
                                scene.showMessage("Дверца часов уже открыта. ");
                            else if (pictureSelected && !midlet.vaseMoved)
                                scene.showMessage("Может быть позже.");
                            else if (pictureSelected && midlet.vaseMoved) midlet.openSecretPassage();
                            else if (stuffedAnimalSelected)
                                scene.showMessage("Мне не так холодно. ");
                            else if (vaseSelected && midlet.maidTransformed) {
                                // Moving the vase sets vaseMoved, the flag that lets the picture's
                                // use action call openSecretPassage.
                                scene.showMessage("Я подвинул вазу, и картина на стене открыла секретный проход. ");
                                midlet.vaseMoved = true;
                            } else scene.showMessage("Не могу это сейчас использовать.");
                        }
                        break;
                        case 2: {
                            // Take on the skull adds it to the inventory and switches to the short
                            // fireplace list, since skullTaken now rules out the skull list.
                            if (trophySelected) {
                                scene.showMessage("Я возьму. ");
                                midlet.skullTaken = true;
                                midlet.inventory.addFirst("Череп демона");
                                mainMenuActive = true;
                                trophySelected = false;
                                actionPending = false;
                                scene.setEyeLabels(fireplaceShortMenu);
                            } else
                            if (pokerSelected) {
                                scene.showMessage("Полезная вещь. Возьму. ");
                                midlet.pokerTaken = true;
                                midlet.inventory.addFirst("Кочерга");
                                // Rebuilds the item menu from the inventory, so the poker can be
                                // chosen there straight away.
                                scene.setHandLabels(midlet.inventory.getItems());
                                mainMenuActive = true;
								
								pokerSelected = false;
                                actionPending = false;
                                scene.setEyeLabels(fireplaceShortMenu);
                                
                            } 
                            else scene.showMessage(midlet.defaultMessage());
                        }
                        break;
                        case 3: {
                            // One independent test per object flag. Normally only one flag is set,
                            // so one description appears.
                            if (fireplaceSelected) scene.showMessage("Да это отличный камин! Жаль, что нет огня. ");
                            if (vaseSelected) scene.showMessage("Пыльная ваза.");
                            if (pokerSelected) scene.showMessage("Этим можно раздробить чью-нибудь голову. ");
                            if (windowSelected) scene.showMessage("Очень большое окно. Человек легко бы поместился в раму. ");
                            if (clockSelected) scene.showMessage("Очень неплохая вещь. ");
                            if (pictureSelected) scene.showMessage("Это должно быть родственник Дракулы. ");
                            if (stuffedAnimalSelected) scene.showMessage("Большое животное, теперь большое мертвое животное. ");
                            if (papyrusSelected) scene.showMessage(wolfMessage);
                            if (trophySelected) scene.showMessage("Череп монстра, которого я убил в Комнатах сна. ");
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
            // Блок меню под кроватью
            else if ((getGameAction(keyCode) == Canvas.FIRE) && underSheetsSelected) {
                // Sheets/under-bed branch. Its flag is cleared only when index 0 or index 2 leads
                // to another list. Index 1 keeps this list active.
                switch (scene.getEyeIndex()) {

                    case 0: {
                        bedMenuActive = true;
                        scene.setEyeLabels(bedMenu);
                        underSheetsSelected = false;
                    }
                    break;
                    case 1: {
                    	scene.showMessage("Ничего… Мне надо было догадаться.");
                    }
                    break;
                    case 2: {
                        // The papyrus is found under the sheets. papyrusMenuActive routes the next
                        // FIRE to the papyrus branch.
                        papyrusMenuActive = true;
                        scene.setEyeLabels(papyrusMenu);
                        underSheetsSelected = false;
                    }
                    break;
                    default:
                        break;
                }
            }
            // Блок меню папируса
            else if ((getGameAction(keyCode) == Canvas.FIRE) && papyrusMenuActive) {
                // Papyrus branch. Index 1 opens the read list, which the papyrusSelected branch
                // handles. Index 0 returns to the sheets/under-bed list.
                papyrusSelected = false;

                switch (scene.getEyeIndex()) {
                    case 0: {
                        underSheetsSelected = true;
                        scene.setEyeLabels(underBedMenu);
                    }
                    break;
                    case 1: {
                        papyrusSelected = true;
                        scene.setEyeLabels(readPapyrusMenu);
                    }
                    break;
                    default:
                        break;
                }
                papyrusMenuActive = false;
            }
            // Блок действий после того, как мы "прочитали папирус"
            else if ((getGameAction(keyCode) == Canvas.FIRE) && papyrusSelected) {
                switch (scene.getEyeIndex()) {
                    case 0: {
                        papyrusSelected = false;
                        papyrusMenuActive = true;
                        scene.setEyeLabels(papyrusMenu);
                    }
                    break;
                    case 1: {
                        scene.showMessage(wolfMessage);
                        // Reading sets wolfTalked, one of the two conditions, together with
                        // clockOpened, for the clock list with the set-time entry.
                        midlet.wolfTalked = true;
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        // Меню предметов
        if (scene.isHandMenuOpen()) {
            // Блок главного меню
            if ((getGameAction(keyCode) == Canvas.FIRE) && scene.isUseMenuOpen) {
                // Top of the item menu. All four target flags are cleared before the index picks
                // one, so only one of them routes the next FIRE. The target lists reuse the
                // look-menu label arrays.
                scene.isRetreatReady = false;
                scene.isCombineMode = false;
                scene.isSelectedTarget = false;
                scene.isDialogShown = false;

                // Index 0 opens the scene's action list, 1 the wall, 2 the window, 3 the bed, 4
                // the fireplace, and 5 item combining.
                switch (scene.getHandIndex()) {
                    case 0: {
                        scene.setHandLabels(scene.actionLabels);
                        scene.isActionMenuOpen = true;
                        // Repaints here because the early return below skips the shared repaint at
                        // the end of the method.
                        repaint();
                        serviceRepaints();
                    }
                    break;
                    case 1: {
                        scene.isDialogShown = true;
                        scene.setHandLabels(wallMenu);
                    }
                    break;
                    case 2: {
                        scene.isSelectedTarget = true;
                        scene.setHandLabels(windowMenu);
                    }
                    break;
                    case 3: {
                        scene.isCombineMode = true;
                        scene.setHandLabels(bedMenu);
                    }
                    break;
                    case 4: {
                        scene.isRetreatReady = true;
                        // The same rule as the look menu, except that the skull list is never
                        // offered here. After the poker is taken, a defeated monster always gets
                        // the short list.
                        if (!midlet.pokerTaken) scene.setHandLabels(fireplaceMenu);
                        else if (midlet.pokerTaken && midlet.monsterAlive && !midlet.monsterDefeated)
                              scene.setHandLabels(atticMenu);
                        else if ((midlet.pokerTaken && !midlet.monsterAlive)
                                || (midlet.pokerTaken && midlet.monsterDefeated))
                                scene.setHandLabels(fireplaceShortMenu);
                    }
                    break;
                    case 5: {
						scene.isExamineMode = true;
                        // For combining, the list comes from the inventory passed through
                        // getItemOptions together with the currently selected item.
                        scene.options = midlet.getItemOptions(midlet.inventory.getItems(), scene.selectedIndex);
                        scene.setHandLabels(scene.options);
                    }
                    break;
                    default:
                        break;
                }
                scene.isUseMenuOpen = false;
                // When the action list was opened, this press does not reach scene.keyPressed or
                // the closing repaint.
                if (scene.isActionMenuOpen) return;
            }
            // Блок меню инвентаря
            else if ((getGameAction(keyCode) == Canvas.FIRE) && scene.isExamineMode) {
                // Index 0 leaves combining and returns to the inventory menu labels, reopening the
                // top item menu.
                if (scene.getHandIndex() == 0) {
                    scene.isExamineMode = false;
                    scene.setHandLabels(scene.inventoryMenuLabels);
                    scene.isUseMenuOpen = true;
                } else {
                    // Each recipe accepts either order, matching a flag on the scene for the held
                    // item against the name of the selected item. Both ingredients are removed by
                    // name, the result is added at the front, and the item list is rebuilt.
                    if ((scene.isRope && scene.isSelectedItem("Кочерга"))
                            || (scene.isPoker && scene.isSelectedItem("Веревка"))) {

                        midlet.inventory.removeItem("Веревка");
                        midlet.inventory.removeItem("Кочерга");
                        midlet.inventory.addFirst("Веревочная лестница");
                        scene.isExamineMode = false;
                        scene.isMainMenu = true;
                        scene.setHandLabels(midlet.inventory.getItems());

                        // The midlet flag records the ladder, so other screens can test it.
                        midlet.ropeLadderMade = true;
                        scene.showMessage("Шикарно! Я только что свил веревочную лестницу из одной веревки. " +
                                "Может быть, я  смогу использовать ее где-нибудь."); 
                    } else if ((scene.isWhiskeyBottle && scene.isSelectedItem("Носовой платок"))
                            || (scene.isHandkerchief && scene.isSelectedItem("Бутылка виски"))) {
                        midlet.inventory.removeItem("Носовой платок");
                        midlet.inventory.removeItem("Бутылка виски");
                        midlet.inventory.addFirst("Самодельный факел");
                        scene.isExamineMode = false;
                        scene.isMainMenu = true;
                        scene.setHandLabels(midlet.inventory.getItems());

                        // torchMade marks the unlit torch. Lighting it is a separate recipe with
                        // the matches.
                        midlet.torchMade = true;
                        scene.showMessage("Я продел платок через бутылочное горлышко.");
                    } else if ((scene.hasUnlitThing && scene.isSelectedItem("Спички"))
                            || (scene.isMatches && scene.isSelectedItem("Самодельный факел"))) {

                        // Only the matches are used up. The torch stays in the inventory, and
                        // torchLit records that it is burning.
                        midlet.inventory.removeItem("Спички");
                        scene.isExamineMode = false;
                        scene.isMainMenu = true;
                        scene.setHandLabels(midlet.inventory.getItems());

                        midlet.torchLit = true;
                        scene.showMessage("Я поджег свободный конец платка. Я теперь могу использовать его, чтобы освещать им свой путь.");
                    } else if ((scene.hasMedallionHalf1 && scene.isSelectedItem("2-я половина медальона"))
                            || (scene.hasMedallionHalf2 && scene.isSelectedItem("1-я половина медальона"))) {
                        midlet.inventory.removeItem("1-я половина медальона");
                        midlet.inventory.removeItem("2-я половина медальона");
                        midlet.inventory.addFirst("Медальон");
                        scene.isExamineMode = false;
                        scene.isMainMenu = true;
                        scene.setHandLabels(midlet.inventory.getItems());

                        // medallionAssembled is set together with the new Медальон item.
                        midlet.medallionAssembled = true;
                        scene.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
                    } else scene.showMessage(midlet.defaultMessage());
                    // For any index other than 0 the press ends here, so scene.keyPressed does not
                    // also handle this FIRE.
                    repaint();
                    serviceRepaints();
                    return;
                }
            }
            // Блок применения предметов к камину
            else if ((getGameAction(keyCode) == Canvas.FIRE) && scene.isRetreatReady) {
                // Fireplace targets. Before the poker is taken, no entry has an effect apart from
                // going back.
                if (!midlet.pokerTaken) {
                    switch (scene.getHandIndex()) {
                        case 0: {
                            scene.isRetreatReady = false;
                            // The back target opens the inventory menu labels when more than one
                            // item is held, and the scene's back-only labels otherwise. Every
                            // target branch uses this rule.
                            if (midlet.inventory.getCount() > 1) scene.setHandLabels(scene.inventoryMenuLabels);
                            else scene.setHandLabels(scene.moveBackLabels);
                            scene.isUseMenuOpen = true;
                        }
                        break;
                        case 1: {
                            scene.showMessage(midlet.defaultMessage());
                        }
                        break;
                        case 2: {
                            scene.showMessage(midlet.defaultMessage());
                        }
                        break;
                        case 3: {
                            scene.showMessage(midlet.defaultMessage());
                        }
                        break;
                        default:
                            break;
                    }
                } else {
                    switch (scene.getHandIndex()) {
                        case 0: {
                            scene.isRetreatReady = false;
                            if (midlet.inventory.getCount() > 1) scene.setHandLabels(scene.inventoryMenuLabels);
                            else scene.setHandLabels(scene.moveBackLabels);
                            scene.isUseMenuOpen = true;
                        }
                        break;
                        case 1: {
                            scene.showMessage(midlet.defaultMessage());
                        }
                        break;
                        case 2: {
                            scene.showMessage(midlet.defaultMessage());
                        }
                        break;
                        case 3: {
                            // Index 3 is the maid entry of atticMenu. Using the book of
                            // forgiveness on her sets monsterDefeated, which opens the skull list
                            // and lets the door check pass.
                            if (scene.isBookOfForgiveness) {
                                midlet.monsterDefeated = true;
                                scene.isRetreatReady = false;
                                scene.isMainMenu = true;
                                scene.setHandLabels(midlet.inventory.getItems());
                                scene.showMessage("Монстр исчезает исчезает в воздухе, оставляя что-то на полу…");
                                repaint();
                                serviceRepaints();
                                return;
                            } else scene.showMessage(midlet.defaultMessage());
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
            // Блок применения предметов к кровати
            else if ((getGameAction(keyCode) == Canvas.FIRE) && scene.isCombineMode) {
                // Bed targets. No item has an effect here apart from going back.
                switch (scene.getHandIndex()) {
                    case 0: {
                        scene.isCombineMode = false;
                        if (midlet.inventory.getCount() > 1) scene.setHandLabels(scene.inventoryMenuLabels);
                        else scene.setHandLabels(scene.moveBackLabels);
                        scene.isUseMenuOpen = true;
                    }
                    break;
                    case 1: {
                        scene.showMessage(midlet.defaultMessage());
                    }
                    break;
                    default:
                        break;
                }
            }
            // Блок действий с предметами (к окну)
            else if ((getGameAction(keyCode) == Canvas.FIRE) && scene.isSelectedTarget) {
                switch (scene.getHandIndex()) {
                    case 0: {
                        scene.isSelectedTarget = false;
                        if (midlet.inventory.getCount() > 1) scene.setHandLabels(scene.inventoryMenuLabels);
                        else scene.setHandLabels(scene.moveBackLabels);
                        scene.isUseMenuOpen = true;
                    }
                    break;
                    case 1: {
                        // The glasses are the only item that works on the clock (index 1). They
                        // set clockOpened, are removed, and the item list is rebuilt before the
                        // early return.
                        if (scene.isGlasses) {
                            scene.showMessage("Ты использовал оправу очков, чтобы открыть дверцу часов.");
                            midlet.clockOpened = true;
                            midlet.inventory.removeItem("Очки");
                            scene.isSelectedTarget = false;
                            scene.isMainMenu = true;
                            scene.setHandLabels(midlet.inventory.getItems());
                            repaint();
                            serviceRepaints();
                            return;
                        } else scene.showMessage(midlet.defaultMessage());
                    }
                    break;
                    case 2: {
                        scene.showMessage(midlet.defaultMessage());
                    }
                    break;
                    default:
                        break;
                }
            }
            // Блок применения предметов к стене
            else if ((getGameAction(keyCode) == Canvas.FIRE) && scene.isDialogShown) {
                // Wall targets. Every item gives the default message.
                switch (scene.getHandIndex()) {
                    case 0: {
                        scene.isDialogShown = false;
                        if (midlet.inventory.getCount() > 1) scene.setHandLabels(scene.inventoryMenuLabels);
                        else scene.setHandLabels(scene.moveBackLabels);
                        scene.isUseMenuOpen = true;
                    }
                    break;
                    case 1: {
                        scene.showMessage(midlet.defaultMessage());
                    }
                    break;
                    case 2: {
                        scene.showMessage(midlet.defaultMessage());
                    }
                    break;
                    case 3: {
                        scene.showMessage(midlet.defaultMessage());
                    }
                    break;
                    default:
                        break;
                }
                // These lines change look-menu state: wallMenuActive is cleared, and actionPending
                // follows the scene's isDefaultMode.
                wallMenuActive = false;
                if (!scene.isDefaultMode) actionPending = true;
            }
        }
        // The scene sees every key not taken by an early return, and only after this method has
        // read its cursor indices. So the indices used above are those from before the scene acts
        // on the key.
        scene.keyPressed(keyCode);
        repaint();
        serviceRepaints();

        // Клавиша без игрового действия
        if (getGameAction(keyCode) == 0) {
            // getGameAction returns 0 for a key mapped to no game action. Such keys open the
            // midlet's main menu after the scene has handled them, and menuOpened records this.
            midlet.showMainMenu();
            midlet.menuOpened = true;
        }
    }
}
