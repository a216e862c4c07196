/*
 * Runs the cellar scene: key presses drive a two-level menu on an InventoryScreen, where the eye
 * menu picks a spot, then a target, then an action, and the hand menu handles using inventory
 * items. Local boolean flags record which eye submenu or target is active, while the hand-menu
 * state lives in fields of the InventoryScreen itself. Both are checked before the key is
 * forwarded to menu.keyPressed. Progress is kept on the gameMIDlet (candle, medallion, carving),
 * and once all three are set a background thread calls midlet.onCellarSolved after about a second.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class CellarCanvas extends FullCanvas implements Runnable{

	/**
	 * Shows the long intro text only on the first visit, tracked by midlet.cellarIntroShown; later
	 * visits get a single-space message instead.
	 */
	CellarCanvas(gameMIDlet midlet) {
		this.midlet=midlet;
		this.menu=new InventoryScreen("/cellar_.png","text #",midlet);
		if (!(midlet.cellarIntroShown)) {
			menu.showMessage("Ты осторожно поднимаешься и пробуешь себя отряхнуть. Единственный источник света находится в проеме потолка. Ты пробуешь понять, где ты, хотя и знаешь это уже. Подвал. \"Интересно, сколько времени может кто-то пробыть здесь? Сколько времени могу я пробыть здесь?\"");
			midlet.cellarIntroShown=true;}
		else{menu.showMessage(" ");}
	 }
	/**
	 * Drawing is left entirely to the InventoryScreen.
	 */
	public void paint(Graphics g) {
		menu.paint(g);
					}
	/**
	 * Checks cellarSolved once, then waits on this canvas's own monitor for up to 1000 ms before
	 * reporting the solve; wait must be called inside synchronized(this), and an interrupt just
	 * ends the pause early.
	 */
	public void run(){
		if(!(midlet.cellarSolved))
		{	synchronized(this){
				try {this.wait(1000);} catch (InterruptedException ex) { }	
				midlet.onCellarSolved();}}
		
	}
	
	private gameMIDlet midlet;
	private InventoryScreen menu;
	/**
	 * Keeps keyPressed from starting more than one solve thread.
	 */
	private boolean started=false;
	
	/**
	 * Label arrays handed to the InventoryScreen; the handlers below act on the chosen entry by
	 * index, so reordering an array changes which branch runs.
	 */
	private String[] directionOptions={"Влево","Вправо","Вверх","Вниз"};
	private String[] objectOptions={"Скелет","Резьба на камне","Назад"};
	private String[] candleOptions={"Свеча","Назад"};
	private String[] passageOptions={"Проем","Кандалы","Назад"};
	private String[] mirrorOptions={"Проход в комнаты зеркал","Назад"};
	private String[] itemOptions={"Смотреть","Взять","Использовать","Назад"};
	/**
	 * actionPending means the itemOptions actions are shown, the in*Menu flags mark which eye
	 * submenu is open, and the is* flags remember which target the actions apply to, so index 0 of
	 * the actions can return to the right submenu.
	 */
	private boolean actionPending=false;
	private boolean inObjectMenu=false;
	private boolean inCandleMenu=false;
	private boolean inPassageMenu=false;
	private boolean inMirrorMenu=false;
	private boolean isPrison=false;
	private boolean isIronWall=false;
	private boolean pendingFlag=false;	
	private boolean isUnluckyLad=false;	
	private boolean wasPlaced=false;
	private boolean isPlainCandle=false;

	public void keyPressed(int i) {
	// The solve thread starts on the first key press, whatever the key, after candle, assembled
	// medallion and read carving are all recorded on the midlet.
	if(midlet.hasCandle&&midlet.medallionAssembled){
		if(midlet.carvingRead){
		if(!started)
		{
			Thread thread = new Thread(this);  
			thread.start();  
			started=true;
		}}}	
		
// When the InventoryScreen reports a back step, every local flag is cleared so the next FIRE is
// read in the default direction menu; the screen's flag is reset so this runs once per back step.
if(menu.isGoingBack){
actionPending=false;
inObjectMenu=false;
inCandleMenu=false;
inPassageMenu=false;
inMirrorMenu=false;
isPrison=false;
isIronWall=false;
pendingFlag=false;
isUnluckyLad=false;
wasPlaced=false;
isPlainCandle=false;
menu.isGoingBack=false;}
	
			if(menu.isEyeMenuOpen()){
				// From the direction labels, indices 0, 1 and 3 open their submenus; index 2 opens
				// the candle submenu only while no candle has been taken, so the candle cannot be
				// picked up twice.
				if(getGameAction(i)==Canvas.FIRE&&menu.isDefaultMode){
					
					inObjectMenu=false;
					inCandleMenu=false;
					inPassageMenu=false;
					inMirrorMenu=false;
					
					switch (menu.getEyeIndex()){
					case 0:		
						inMirrorMenu=true;
						menu.setEyeLabels(mirrorOptions);
						menu.isDefaultMode=false;
						break;
					case 1:		
						inPassageMenu=true;
						menu.setEyeLabels(passageOptions);
						menu.isDefaultMode=false;
						break;
					case 2:
						if(!(midlet.hasCandle))
				           {
						inCandleMenu=true;
						menu.setEyeLabels(candleOptions);
						menu.isDefaultMode=false;
				           }
				           else{menu.showMessage("Ничего нет.");}
						break;
					case 3:
						inObjectMenu=true;
						menu.setEyeLabels(objectOptions);
						menu.isDefaultMode=false;
						break;
					}
				}
				else if(getGameAction(i)==Canvas.FIRE&&inObjectMenu)
				{	isUnluckyLad=false;
					switch (menu.getEyeIndex())
					{

					case 0:	
						inObjectMenu=false;
						menu.isDefaultMode=true;	
						menu.setEyeLabels(directionOptions);	
						break;
					case 1:
						menu.showMessage("Это третий и последний бог, насколько я помню. Он был первым сыном Лилит и стал вампирическим богом крови. Он также самый могущественный из всех трех богов.");
						midlet.carvingRead=true;												
						break;	
					case 2:
						inObjectMenu=false;
						isUnluckyLad=true;
						actionPending=true;
						menu.setEyeLabels(itemOptions);	
						break;	
					}
				}
				else if(getGameAction(i)==Canvas.FIRE&&inCandleMenu){
				    isPlainCandle=false;
					switch (menu.getEyeIndex()){
					case 0:		
						menu.isDefaultMode=true;
						menu.setEyeLabels(directionOptions);		
						break;
					case 1:		
						isPlainCandle=true;
						actionPending=true;
						menu.setEyeLabels(itemOptions);		
						break;	
					}
					// The candle submenu closes after any choice; only index 1 leads on to the
					// item actions.
					inCandleMenu=false;	
				}
				else if(getGameAction(i)==Canvas.FIRE&&inPassageMenu){
				isPrison=false;
				isIronWall=false;
					switch (menu.getEyeIndex()){
					case 0:		
						menu.isDefaultMode=true;
						menu.setEyeLabels(directionOptions);		
						break;
					case 1:	
						isIronWall=true;
						menu.setEyeLabels(itemOptions);		
						break;
					case 2:		
						isPrison=true;
						menu.setEyeLabels(itemOptions);
						break;
						}
							// Only indices 1 and 2 pick a target, so actionPending is set just for
							// those; index 0 has already gone back to directions.
							inPassageMenu=false;		
							if(menu.getEyeIndex()!=0){
							actionPending=true;}
				}
				else if(getGameAction(i)==Canvas.FIRE&&inMirrorMenu){
					// Index 1 leaves the cellar through the midlet; index 0 returns to the
					// directions.
					switch (menu.getEyeIndex()){
					case 0:		
						menu.isDefaultMode=true;
						menu.setEyeLabels(directionOptions);				
						break;
					case 1:		
						midlet.enterMirrorRoom();
						break;
					}
					inMirrorMenu=false;
				}
				
				
				else if(getGameAction(i)==Canvas.FIRE&&actionPending){
					
					// Index 0 goes back to the submenu whose target flag is set, index 1 and the
					// non-candle case of index 2 show the midlet's default message, index 2 on the
					// candle takes it and upgrades the inventory candles, and index 3 describes
					// the flagged target. This branch is tested last because the submenu flags are
					// all false once actionPending is true.
					switch (menu.getEyeIndex()){
					case 0:	
						actionPending=false;
						if(isPrison||isIronWall){
							inPassageMenu=true;	
							menu.setEyeLabels(passageOptions);
							}
						if(isUnluckyLad)
						{
							inObjectMenu=true;
						menu.setEyeLabels(objectOptions);}
						if(isPlainCandle)
						{
						inCandleMenu=true;		
						menu.setEyeLabels(candleOptions);}
							
						break;	
					case 1:
						menu.showMessage(midlet.defaultMessage());							
						break;	
					case 2:
						if(isPlainCandle)
						{	menu.showMessage("Свеча подобрана");
							midlet.hasCandle=true;
							midlet.inventory.upgradeCandles();
							menu.isDefaultMode=true;
							menu.setEyeLabels(directionOptions);
							isPlainCandle=false;
						}
						else menu.showMessage(midlet.defaultMessage());							
						break;	
					case 3:
						
						if(isPrison)
						{
						menu.showMessage("Решетка. Эта комната, очевидно, использовалась как тюрьма.");
						}
						if(isIronWall){
						menu.showMessage("Железные, привинченные к каменной стене."); 
						}
						if(isUnluckyLad){
						menu.showMessage("Несчастливый парень.");
						}
						if(isPlainCandle){ 
						menu.showMessage("Простая свеча.");
						}		
						break;	
					}	
				}
				
				
			}
			if(menu.isHandMenuOpen()){
				// FIRE in the use menu clears the screen's four submenu flags and opens one of
				// them by index; index 5 instead builds item-specific options from
				// midlet.getItemOptions for the selected inventory item.
				if(getGameAction(i)==Canvas.FIRE&&menu.isUseMenuOpen){
					menu.isRetreatReady=false;
					menu.isCombineMode=false;
					menu.isSelectedTarget=false;
					menu.isDialogShown=false;
					switch (menu.getHandIndex()){
					case 0:	
						menu.setHandLabels(menu.actionLabels);
						menu.isActionMenuOpen=true;
						menu.isUseMenuOpen=false;
						repaint();serviceRepaints();
						break;				
					case 1:		
						menu.isDialogShown=true;
						menu.setHandLabels(mirrorOptions);
						menu.isUseMenuOpen=false;
						break;
					case 2:		
						menu.isSelectedTarget=true;
						menu.setHandLabels(passageOptions);
						menu.isUseMenuOpen=false;
						break;
					case 3:		
						
						if(!(midlet.hasCandle))
				           {
						menu.isCombineMode=true;
						 menu.setHandLabels(candleOptions);
						menu.isUseMenuOpen=false;
				           }
				           else{menu.showMessage("Ничего нет.");}						
						break;
					case 4:		
						menu.isRetreatReady=true;
						 menu.setHandLabels(objectOptions);
						menu.isUseMenuOpen=false;
						break;
					case 5:		
						menu.isExamineMode=true;
						menu.options=midlet.getItemOptions(midlet.inventory.getItems(),menu.selectedIndex);
						menu.setHandLabels(menu.options);
						menu.isUseMenuOpen=false;
						break;
					}
					// Opening the action menu returns early, after the repaint above, so the key
					// is neither passed to menu.keyPressed nor checked for the main menu.
					if(menu.isActionMenuOpen)
					{
							return;}
					}
				else if(getGameAction(i)==Canvas.FIRE&&menu.isExamineMode){
					switch (menu.getHandIndex()){
					case 0:		
						menu.isExamineMode=false;
						menu.setHandLabels(menu.inventoryMenuLabels);
						menu.isUseMenuOpen=true;
						break;
						// For any index but 0, if the selected item is the half that complements
						// the one already held, both halves are removed, the whole medallion is
						// added at the front of the inventory, and medallionAssembled is set, one
						// of the three conditions for the solve thread.
						default:
								// две половины медальона складываются в целый
								if(menu.hasMedallionHalf1&&menu.isSelectedItem("2-я половина медальона")
							||menu.hasMedallionHalf2&&menu.isSelectedItem("1-я половина медальона"))	
								{
									midlet.inventory.removeItem("2-я половина медальона");
									midlet.inventory.removeItem("1-я половина медальона");
									midlet.inventory.addFirst("Медальон");
									
									menu.isExamineMode=false;	
									menu.isMainMenu=true;
									menu.setHandLabels(midlet.inventory.getItems());	
									midlet.medallionAssembled=true;
									menu.showMessage("Я сложил вместе две части, и они схватились, как будто приклеенные.");
									}									
							else{
							menu.showMessage(midlet.defaultMessage());	}	
			repaint();serviceRepaints();
							// Returns without forwarding the key to the InventoryScreen, having
							// already repainted.
							return;
					}
				}
				else if(getGameAction(i)==Canvas.FIRE&&menu.isRetreatReady){
					switch (menu.getHandIndex()){
					case 0:
						menu.isRetreatReady=false;						
							// Going back from a hand submenu restores the full inventory labels
							// when more than one item is held, otherwise only the move-back
							// labels; the same rule repeats in the three branches below.
							if(midlet.inventory.getCount()>1){
							menu.setHandLabels(menu.inventoryMenuLabels);							
						}						
						else menu.setHandLabels(menu.moveBackLabels);
					menu.isUseMenuOpen=true;
						break;
					case 1:		
						menu.showMessage(midlet.defaultMessage());							
						break;	
					case 2:		
						menu.showMessage(midlet.defaultMessage());							
						break;	
					}
				}
				else if(getGameAction(i)==Canvas.FIRE&&menu.isCombineMode){
					switch (menu.getHandIndex()){
					case 0:		
						menu.isCombineMode=false;		
						if(midlet.inventory.getCount()>1){
							menu.setHandLabels(menu.inventoryMenuLabels);							
						}						
						else menu.setHandLabels(menu.moveBackLabels);							
						menu.isUseMenuOpen=true;
						break;
					case 1:		
						menu.showMessage(midlet.defaultMessage());							
						break;
					}
				}
				else if(getGameAction(i)==Canvas.FIRE&&menu.isSelectedTarget){
					switch (menu.getHandIndex()){
					case 0:		
						menu.isSelectedTarget=false;						
						if(midlet.inventory.getCount()>1){
							menu.setHandLabels(menu.inventoryMenuLabels);							
						}						
						else menu.setHandLabels(menu.moveBackLabels);	
						menu.isUseMenuOpen=true;
						break;
					
					case 1:		
						menu.showMessage(midlet.defaultMessage());							
						break;	
					case 2:		
						menu.showMessage(midlet.defaultMessage());							
						break;	
					}
				}
				else if(getGameAction(i)==Canvas.FIRE&&menu.isDialogShown){
					switch (menu.getHandIndex()){
					case 0:		
						menu.isDialogShown=false;
						if(midlet.inventory.getCount()>1){
							menu.setHandLabels(menu.inventoryMenuLabels);							
						}						
						else menu.setHandLabels(menu.moveBackLabels);	
					menu.isUseMenuOpen=true;
						break;
					case 1:		
						menu.showMessage(midlet.defaultMessage());							
						break;

				
					}
				}
				
				
			}
			// The key is forwarded after the local handling, so the InventoryScreen sees labels
			// and flags already updated, and serviceRepaints makes the paint finish before this
			// method returns.
			menu.keyPressed(i);
			repaint();	
			serviceRepaints();	
			// клавиша без игрового действия (например, софт-клавиша)
			if(getGameAction(i)==0){midlet.showMainMenu();midlet.menuOpened=true;}
					}
	
}
