/*
 * Runs one interactive scene on a full-screen canvas: paint draws a dark red backdrop, two images,
 * two choice menus and a wrapped message box. keyPressed moves a highlight between the left menu,
 * the message box and the right menu, and drives a small menu state machine over the inventory.
 * The state lives in lit flags on the menus and message box and in boolean flags on the
 * InventoryScreen object; each key press reads and flips them, then forces a repaint. After the
 * third use of one inventory entry, keyPressed starts a thread on this object whose run waits two
 * seconds and then asks the MIDlet for the next screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvasScreen extends FullCanvas implements Runnable
{
  private gameMIDlet midlet;
  private ChoiceMenu   leftMenu, rightMenu;
  private WrappedTextCanvas2 messageBox;
  private Image hellImage, frameImage;

  private InventoryScreen dialog;
  /**
   * Counts how many times the use action was confirmed on the item flagged isBookOfForgiveness;
   * values 0 to 2 pick the message shown, and reaching 3 starts the delayed screen change in
   * keyPressed.
   */
  private int dialogStep=0;
  private String [] draculaOption = {"\u0414\u0440\u0430\u043a\u0443\u043b\u0430"};

  private String [] mainOptions= {"\u0418\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044c","\u0414\u0440\u0430\u043a\u0443\u043b\u0430","\u041d\u0430\u0437\u0430\u0434"};

  private boolean pendingExit = false;
  /**
   * Set once the delay thread is started, so that later key presses with dialogStep at 3 or more
   * do not start another thread.
   */
  private boolean started=false;
  /**
   * Index of the inventory entry chosen in the main-menu state. It is kept so the examine branch
   * can ask the MIDlet for options of that same entry after the right menu has been refilled with
   * other labels.
   */
  int selectedIndex;

  
  GameCanvasScreen(gameMIDlet ms) 
  {
    midlet = ms;
    hellImage = gameMIDlet.loadImage("/hell_.png");
    frameImage = gameMIDlet.loadImage("/rama_cenusiu_.png");

    // Both menus are placed relative to the frame image drawn centred on screen. For a
    // 176-pixel-wide canvas and a 150-pixel frame, the left menu sits at x = 88 - 75 + 3 = 16 and
    // the right one at 88 + 75 - 32 = 131. frameImage must be loaded before this line because its
    // width is read here.
    leftMenu = new ChoiceMenu(getWidth() / 2 - (frameImage.getWidth()/2) + 3, getHeight() / 2+5, "ochi_rosu_.png", "ochi_verde_.png", draculaOption,1);

    rightMenu = new ChoiceMenu(getWidth() / 2 + (frameImage.getWidth()/2) - 32,getHeight() / 2, "mana1_.png", "mana2_.png", midlet.inventory.getItems(),2);
    // Every text given to the message box in this class ends with a '#' character.
    messageBox=new WrappedTextCanvas2("\u041f\u043e\u0434 \u0437\u0435\u043c\u043b\u0435\u0439. #");

    // The InventoryScreen is never painted here; keyPressed uses it only to hold the menu-state
    // flags, the action labels and the examine options.
    dialog =new InventoryScreen("/hell_.png","text #",midlet);
   
}
  /**
   * Draws back to front, so the menus and message box appear over the two images; the hell image
   * is centred at a quarter of the height and the frame at the middle.
   */
  public void paint(Graphics g) 
  {
    int width =getWidth();int height=getHeight();
    g.setColor(89,0,0);
    g.fillRect(0,0, width, height);

    g.drawImage(hellImage, width / 2, height/4,Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(frameImage, width / 2, height / 2,Graphics.HCENTER | Graphics.VCENTER);

    leftMenu.paint(g);
    rightMenu.paint(g);

    messageBox.paint(g);
  }
  /**
   * Runs on the thread started from keyPressed. wait is called inside synchronized(this) because
   * Object.wait requires holding the monitor. An interrupt only cuts the two-second pause short,
   * and the next screen is shown either way.
   */
  public void run() 
  {
    synchronized(this)
    {
      try 
      {
        wait(2000);
      } 
      catch (InterruptedException e) {}
      
      midlet.showNextScreen();
    }
  }
  /**
   * Handles focus first, then menu actions, then message scrolling, and finally repaints. Each
   * stage reads flags that the earlier stages may just have changed within the same key press.
   */
  public void keyPressed(int keyCode) 
  {
    // RIGHT moves focus one zone rightwards: from the left menu to the message box, or from the
    // message box to the right menu, which is refilled with the current inventory and reset to the
    // main-menu state. RIGHT while the right menu is lit changes nothing.
    if(getGameAction(keyCode) == RIGHT) 
    {
      if(leftMenu.lit) 
      {
        leftMenu.lit = false;
        messageBox.lightText=true;
        rightMenu.lit=false;
      } 
      else 
      {
          if (messageBox.lightText) 
          {
              dialog.isMainMenu = true;
              rightMenu.setOptions(midlet.inventory.getItems());
              leftMenu.lit = false;
              messageBox.lightText = false;
              rightMenu.lit=true;
          }
        }
    }
    // LEFT mirrors RIGHT: from the right menu to the message box, or from the message box to the
    // left menu with its single option restored.
    if(getGameAction(keyCode) == LEFT) 
    {
        if(rightMenu.lit)
        {
         leftMenu.lit = false;
         messageBox.lightText=true;
         rightMenu.lit=false;
        } 
        else 
        {
          if (messageBox.lightText) 
          {

            pendingExit = false;
            leftMenu.setOptions(draculaOption);
            leftMenu.lit = true;
            messageBox.lightText = false;
            rightMenu.lit=false;

          }
        }

    }
    if(leftMenu.lit && getGameAction(keyCode) == FIRE) 
    {
        messageBox.setText("\u0414\u0440\u0430\u043a\u0443\u043b\u0430. #");
    } 


     // UP and DOWN both wrap around here, with UP raising the index: with three options, UP on
     // index 2 gives 0 and DOWN on index 0 gives 2.
     if(rightMenu.lit)
     {
            if(getGameAction(keyCode) == UP) 
            {
              if (rightMenu.selectedIndex == rightMenu.getOptionCount()-1)
                rightMenu.selectedIndex=0;
              else
                rightMenu.selectedIndex++;
            } 
            else 
            {
                if(getGameAction(keyCode) == DOWN) 
                { 
                  if (rightMenu.selectedIndex == 0)
                    rightMenu.selectedIndex=rightMenu.getOptionCount()-1;
                  else
                    rightMenu.selectedIndex--;
                } 
                else 
                {
                    // The FIRE branches are chained with else and checked in the order main menu,
                    // action menu, use menu, examine mode. When more than one of these flags is
                    // set, only the first one acts on a press.
                    if(getGameAction(keyCode) == FIRE && dialog.isMainMenu) 
                    {
                      dialog.isPapyrus=false;
                      dialog.hasMedallion=false;
                      dialog.isBookOfForgiveness=false;

                      // All three item flags were just cleared, and at most one is set by exact
                      // comparison with the selected label, so a label matching none of them
                      // leaves all three false.
                      selectedIndex=rightMenu.getSelectedIndex();
                      if(rightMenu.getSelectedOption().compareTo("\u041f\u0430\u043f\u0438\u0440\u0443\u0441")==0)
                          dialog.isPapyrus=true;
                      if(rightMenu.getSelectedOption().compareTo("\u043c\u0435\u0434\u0430\u043b\u044c\u043e\u043d\u0430")==0)
                          dialog.hasMedallion=true;
                      if(rightMenu.getSelectedOption().compareTo("\u0422\u043e\u043c \u043f\u0440\u043e\u0449\u0435\u043d\u0438\u044f")==0)
                          dialog.isBookOfForgiveness=true;
                      
                      dialog.isMainMenu = false;
                      dialog.isActionMenuOpen = true;
                      rightMenu.setOptions(dialog.actionLabels);
                    } 
                    else 
                    {
                        if(getGameAction(keyCode) == FIRE && dialog.isActionMenuOpen) 
                        {
                            // In the action menu, index 0 returns to the inventory list, 1 opens
                            // the use menu built from mainOptions, and 2 shows a description
                            // chosen by whichever item flag was set when the item was picked.
                            switch(rightMenu.selectedIndex) 
                            {
                              case 0:
                                rightMenu.setOptions(midlet.inventory.getItems());
                                dialog.isActionMenuOpen = false;
                                dialog.isMainMenu = true;
                                break;
                              case 1:
                                dialog.isActionMenuOpen = false;
                                rightMenu.setOptions(mainOptions);
                                dialog.isUseMenuOpen = true;
                                break;
                              case 2:

                                if (dialog.isPapyrus)
                                    messageBox.setText("\u041f\u0443\u0442\u044c \u043a \u0443\u0431\u0435\u0436\u0438\u0449\u0443 \u0434\u043e\u043b\u0436\u0435\u043d \u0431\u044b\u0442\u044c \u043e\u0441\u0432\u0435\u0449\u0435\u043d \u043f\u044f\u0442\u044c\u044e \u043c\u0438\u0441\u0442\u0438\u0447\u0435\u0441\u043a\u0438\u043c\u0438 \u0444\u0430\u043a\u0435\u043b\u0430\u043c\u0438. \u0414\u0440\u0435\u0432\u043d\u0438\u0439 \u0440\u0438\u0442\u0443\u0430\u043b \u0432\u0430\u043c\u043f\u0438\u0440\u043e\u0432 \u0434\u043e\u043b\u0436\u0435\u043d \u0431\u044b\u0442\u044c \u0438\u0441\u043f\u043e\u043b\u043d\u0435\u043d \u0438 \u043f\u0443\u0442\u044c \u043f\u043e\u0434 \u0437\u0435\u043c\u043b\u044e \u043e\u0442\u043a\u0440\u043e\u0435\u0442\u0441\u044f. \u041f\u0435\u0440\u0432\u044b\u0439 \u0432\u0430\u043c\u043f\u0438\u0440 \u043f\u0440\u0438\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u0442\u0435\u0431\u044f, \u043a\u043e\u0433\u0434\u0430 \u0442\u044b \u0432\u043e\u0439\u0434\u0435\u0448\u044c \u0432 \u0435\u0433\u043e \u0434\u043e\u043c\u0435\u043d. #");

                                if (dialog.hasMedallion)
                                    messageBox.setText("\u041c\u0435\u0434\u0430\u043b\u044c\u043e\u043d, \u043a\u043e\u0442\u043e\u0440\u044b\u0439 \u044f \u0441\u043e\u0431\u0440\u0430\u043b \u0438\u0437 \u0434\u0432\u0443\u0445 \u043d\u0430\u0439\u0434\u0435\u043d\u043d\u044b\u0445 \u0447\u0430\u0441\u0442\u0435\u0439. #");

                                if (dialog.isBookOfForgiveness)
                                    messageBox.setText("\u041a\u043d\u0438\u0433\u0430, \u043d\u0435 \u043e\u0447\u0435\u043d\u044c \u0442\u043e\u043b\u0441\u0442\u0430\u044f, \u043d\u043e \u043e\u0447\u0435\u043d\u044c \u0441\u0442\u0430\u0440\u0430\u044f. \u041d\u0430\u043f\u0438\u0441\u0430\u043d\u0430 \u043d\u0430 \u0441\u0442\u0430\u0440\u043e\u043c \u044f\u0437\u044b\u043a\u0435 \u0420\u0443\u043c\u044b\u043d, \u043a\u043e\u0442\u043e\u0440\u044b\u0439 \u044f \u0438\u0437\u0443\u0447\u0430\u043b \u0442\u0440\u0438 \u0438\u043b\u0438 \u0447\u0435\u0442\u044b\u0440\u0435 \u0433\u043e\u0434\u0430 \u043d\u0430\u0437\u0430\u0434. #");
                                
                                break;
                            }
                        } 
                        else 
                        {
                            if(getGameAction(keyCode) == FIRE && dialog.isUseMenuOpen) 
                            {
                                switch(rightMenu.selectedIndex) 
                                {
                                  case 0:
                                      rightMenu.setOptions(dialog.actionLabels);
                                      dialog.isActionMenuOpen = true;
                                      dialog.isUseMenuOpen = false;
                                      break;
                                  case 1:
                                      // Only the flagged item advances dialogStep. The step 0 to
                                      // step 2 texts appear on successive uses, a fourth use shows
                                      // no new text, and the right menu goes back to the inventory
                                      // list each time.
                                      if (dialog.isBookOfForgiveness)
                                      {
                                         switch(dialogStep)
                                         {
                                            case 0:
                                              messageBox.setText("\u0412 \u0418\u043c\u044f \u041e\u0442\u0446\u0430... #");
                                              break;
                                            case 1:
                                              messageBox.setText("\u0438 \u0421\u044b\u043d\u0430... #");
                                              break;
                                            case 2:
                                              messageBox.setText("\u0438 \u0421\u0432\u044f\u0442\u043e\u0433\u043e \u0414\u0443\u0445\u0430! #");
                                              break;
                                          }
                                          
                                          dialogStep++;
                                          dialog.isMainMenu = true;
                                          rightMenu.setOptions(midlet.inventory.getItems());
                                      } 
                                      else 
                                        messageBox.setText(midlet.defaultMessage());
                                      
                                      break;
                                  case 2:
                                      // Options for examine mode come from the MIDlet, using the
                                      // inventory index saved when the item was picked rather than
                                      // the current right-menu index.
                                      dialog.isExamineMode = true;
                                      dialog.options=midlet.getItemOptions(midlet.inventory.getItems(),selectedIndex);
                                      rightMenu.setOptions(dialog.options);
                                      dialog.isUseMenuOpen = false;
                                      break;
                                }
                            } 
                            else 
                            {
                                if(getGameAction(keyCode) == FIRE && dialog.isExamineMode) 
                                {
                                    // In examine mode entry 0 leads back to the use menu; any
                                    // other entry shows the MIDlet's default message.
                                    if (rightMenu.selectedIndex == 0) 
                                    {
                                      dialog.isExamineMode = false;
                                      rightMenu.setOptions(mainOptions);
                                      dialog.isUseMenuOpen= true;
                                  } 
                                  else 
                                  {  
                                    messageBox.setText(midlet.defaultMessage());
                                  }
                                }
                            }
                        }
                    }
              }
        }
     }
       // Scrolling applies only while the message box has focus and its text does not fit.
       // scrollIndex stays between 0 and lineCount - 4, so with 7 lines it ranges from 0 to 3.
       if(messageBox.lightText==true && messageBox.fitsOnScreen==false) 
       {
          if(messageBox.scrollIndex == 0)
              messageBox.atStart=true;
          if(getGameAction(keyCode) == DOWN && messageBox.scrollIndex != (messageBox.lineCount - 4)) 
              messageBox.scrollIndex++;
          if(getGameAction(keyCode) == UP && messageBox.scrollIndex != 0) 
          {
              messageBox.scrollIndex--;
              if(messageBox.scrollIndex == 0)
                  messageBox.atStart=true;
          }
    }
    // The started flag keeps this to one thread, even though dialogStep stays at 3 or grows after
    // later uses.
    if (dialogStep==3 && !started) 
    {
      Thread d= new Thread(this);
      d.start();
      started=true;
    }
    
      // serviceRepaints blocks until the pending paint has run, so the screen shows the new state
      // before the main menu may be opened below.
      repaint();
      serviceRepaints();
     
      // key that maps to no game action
      if(getGameAction(keyCode) == 0) 
      {
          // A key with no game action matches none of the RIGHT, LEFT, UP, DOWN or FIRE checks
          // above, so it reaches this point having changed nothing but the repaint.
          midlet.showMainMenu();
          midlet.menuOpened = true;
      }
  }
}
