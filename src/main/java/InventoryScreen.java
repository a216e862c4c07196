/*
 * Draws a room screen and routes key presses among three focusable parts: a direction menu on the
 * left, a wrapped text dialog in the middle and an inventory menu on the right. Each focus change
 * lights exactly one of eyeSelector.lit, dialog.lightText and handSelector.lit, and LEFT and RIGHT
 * step focus between neighbours. In the inventory menu, FIRE on an item sets one item flag and
 * swaps in the action labels. A second FIRE picks an action by index: it returns to the list,
 * opens the use labels, or writes that item's description into the dialog. The public flags, index
 * getters and label setters let other game code read which choice was made and steer the screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class InventoryScreen extends FullCanvas
{
  /**
   * Supplies the images, the inventory items and the story flags maidTransformed, monsterAlive,
   * mirrorsBroken and torchLit that paint and keyPressed read.
   */
  private gameMIDlet midlet;
  /**
   * Left-side menu; it starts with directionLabels and gets them back whenever LEFT returns focus
   * to it from the dialog.
   */
  private ChoiceMenu eyeSelector;
  /**
   * Right-side menu whose options switch between inventory item names, actionLabels and the use
   * labels, depending on isMainMenu and isActionMenuOpen.
   */
  private ChoiceMenu handSelector;
  private Image backgroundImage;
  private Image frameImage;
  /**
   * Middle text box; keyPressed scrolls it while it has focus and writes item descriptions into
   * it.
   */
  private WrappedTextCanvas2 dialog;
  /**
   * isDefaultMode and isGoingBack are only ever set true in this class, when LEFT moves focus from
   * the dialog to the eye menu, and are never cleared here.
   */
  public boolean isDefaultMode = true;
  public boolean isGoingBack = false;
  /**
   * Hand index captured when an item is confirmed with FIRE, so it still identifies the item after
   * the menu's options change to actionLabels.
   */
  public int selectedIndex;
  /**
   * Each item flag marks the inventory item last confirmed with FIRE; all of them are cleared
   * before the next label match and by resetFlags.
   */
  public boolean isHandkerchief = false;
  public boolean isGlasses = false;
  public boolean isPoker = false;
  public boolean isSelectionPending = false;
  public boolean isActionMenuOpen = false;
  /**
   * isMainMenu and isActionMenuOpen choose what FIRE does in the hand menu: the first confirms an
   * item, the second runs an action; when both are false FIRE does nothing in this class.
   */
  public boolean isMainMenu = true;
  /**
   * Set when action index 1 swaps in the use labels.
   */
  public boolean isUseMenuOpen = false;
  public boolean isExamineMode = false;
  public boolean isCombineMode = false;
  public boolean isRetreatReady = false;
  public boolean isSelectedTarget = false;
  public boolean isDialogShown = false;
  public boolean isIronKey = false;
  public boolean isRope = false;
  public boolean isMatches = false;
  public boolean isRopeLadder = false;
  public boolean isPliers = false;
  public boolean isWax = false;
  public boolean isPapyrus = false;
  public boolean isRustyKey = false;
  public boolean isWhiskeyBottle = false;
  /**
   * hasUnlitThing and hasHomemadeTorch are tied to the same inventory label, and midlet.torchLit
   * decides which one gets set.
   */
  public boolean hasUnlitThing = false;
  public boolean hasHomemadeTorch = false;
  public boolean isKnife = false;
  public boolean hasMedallionHalf1 = false;
  public boolean isBlackLeaves = false;
  public boolean isAltMode = false;
  public boolean isBrokenChain = false;
  public boolean isOil = false;
  public boolean isBookOfForgiveness = false;
  public boolean hasMedallionHalf2 = false;
  public boolean hasMedallion = false;
  public boolean isDemonSkull = false;
  public boolean isCandle = false;
  public boolean isCandles = false;
  public Image maidImage;
  public Image monsterImage;
  public Image crackImage;
  /**
   * Kept so paint can tell when the mirror background is shown and draw the cracks over it.
   */
  public String backgroundPath;
  /**
   * Nothing in this class sets it, and paint draws no figure while it is false.
   */
  public boolean isCharacterVisible = false;
  /**
   * The hand menu shows actionLabels after an item is confirmed, then inventoryMenuLabels or
   * moveBackLabels after action index 1, the former only when the inventory holds more than one
   * item.
   */
  public String[] directionLabels = { "Влево", "Вправо", "Вверх", "Вниз" };
  public String[] actionLabels = { "Смотреть", "Использовать с", "Назад" };
  public String[] moveBackLabels = { "Влево", "Вправо", "Вверх", "Вниз", "Назад" };
  public String[] inventoryMenuLabels = { "Инвентарь", "Влево", "Вправо", "Вверх", "Вниз", "Назад" };
  public String[] sideMenuLabels = { "Влево", "Вправо", "Вверх", "Назад" };
  public String[] inventoryNavLabels = { "Инвентарь", "Влево", "Вправо", "Вверх", "Назад" };
  public String[] options;

  /**
   * Loads every image up front because the selector positions are computed from the frame width.
   * The hand menu starts with the current inventory items.
   */
  InventoryScreen(String imagePath, String text, gameMIDlet midlet)
  {
    this.midlet = midlet;
    this.backgroundPath = imagePath;
    this.backgroundImage = gameMIDlet.loadImage(imagePath);
    this.frameImage = gameMIDlet.loadImage("/rama_cenusiu_.png");
    this.maidImage = gameMIDlet.loadImage("/slujnica_.png");
    this.monsterImage = gameMIDlet.loadImage("/monstru_.png");
    this.crackImage = gameMIDlet.loadImage("/crapaturi_.png");
    // The eye menu sits just inside the frame's left edge and the hand menu inside its right edge.
    // For example, a screen 176 wide with a frame 170 wide gives eye x = 88 - 85 + 3 = 6 and hand
    // x = 88 + 85 - 32 = 141.
    this.eyeSelector = new ChoiceMenu(
            getWidth() / 2 - this.frameImage.getWidth() / 2 + 3,
            getHeight() / 2 + 15,
            "ochi_rosu_.png",
            "ochi_verde_.png",
            this.directionLabels,
            1);
    this.handSelector = new ChoiceMenu(
            getWidth() / 2 + this.frameImage.getWidth() / 2 - 32,
            getHeight() / 2 + 10,
            "mana1_.png",
            "mana2_.png",
            midlet.inventory.getItems(),
            2);
    this.dialog = new WrappedTextCanvas2(text);
  }

  /**
   * Paints back to front. The dark red fill covers any area the background does not reach, then
   * come the background, the frame at y 10, the figure and the crack overlay. Both menus and the
   * dialog are drawn last so they stay on top.
   */
  public void paint(Graphics graphics)
  {
    int i = getWidth();
    int j = getHeight();
    graphics.setColor(89, 0, 0);
    graphics.fillRect(0, 0, i, j);
    graphics.drawImage(this.backgroundImage, 0, 0, 0);
    graphics.drawImage(this.frameImage, 0, 10, 0);
    // The figure is drawn only while the apparition is active, the mirror is uncracked and
    // isCharacterVisible is set. monsterAlive picks the monster image over the maid.
    if ((this.midlet.maidTransformed) && (!this.midlet.monsterAlive) && (!this.midlet.mirrorsBroken) && (this.isCharacterVisible))
      graphics.drawImage(this.maidImage, 100, 35, 0);
    else if ((this.midlet.maidTransformed) && (this.midlet.monsterAlive) && (!this.midlet.mirrorsBroken) && (this.isCharacterVisible))
      graphics.drawImage(this.monsterImage, 60, 45, 0);
    // Cracks are drawn over the whole screen from the origin, after the figure, only on the mirror
    // background and only once mirrorsBroken is set.
    if ((this.backgroundPath == "/mirror_.png") && (this.midlet.mirrorsBroken))
      graphics.drawImage(this.crackImage, 0, 0, 0);
    this.eyeSelector.paint(graphics);
    this.handSelector.paint(graphics);
    this.dialog.paint(graphics);
  }

  /**
   * Keys map to MIDP game actions. Focus
   * moves along eye, dialog, hand: RIGHT steps toward the hand menu and LEFT steps back toward the
   * eye menu.
   */
  public void keyPressed(int keyCode)
  {
    // RIGHT moves focus from the eye menu to the dialog, and from the dialog to the hand menu.
    // There is no branch for RIGHT while the hand menu has focus, so focus stays there.
    if (getGameAction(keyCode) == RIGHT)
      if (this.eyeSelector.lit)
      {
        this.eyeSelector.lit = false;
        this.dialog.lightText = true;
        this.handSelector.lit = false;
      }
      else if (this.dialog.lightText)
      {
        // Clearing the flags first puts the hand menu back in main-menu mode, so its first FIRE
        // confirms an item. The reload replaces any action or use labels last shown with the
        // current items.
        resetFlags();
        this.handSelector.setOptions(this.midlet.inventory.getItems());
        this.eyeSelector.lit = false;
        this.dialog.lightText = false;
        this.handSelector.lit = true;
      }
    // LEFT mirrors RIGHT. There is no branch for it while the eye menu has focus.
    if (getGameAction(keyCode) == LEFT)
      if (this.handSelector.lit)
      {
        this.eyeSelector.lit = false;
        this.dialog.lightText = true;
        this.handSelector.lit = false;
      }
      else if (this.dialog.lightText)
      {
        // Returning to the eye menu restores the direction labels and raises isDefaultMode and
        // isGoingBack.
        this.isDefaultMode = true;
        this.isGoingBack = true;
        this.eyeSelector.setOptions(this.directionLabels);
        this.eyeSelector.lit = true;
        this.dialog.lightText = false;
        this.handSelector.lit = false;
      }
    // Both menus wrap. UP moves to the next index and goes from the last to 0, and DOWN moves to
    // the previous one and goes from 0 to the last. With four directions, DOWN at 0 lands on 3.
    if (this.eyeSelector.lit)
      if (getGameAction(keyCode) == UP)
      {
        if (this.eyeSelector.selectedIndex == this.eyeSelector.getOptionCount() - 1)
          this.eyeSelector.selectedIndex = 0;
        else
          this.eyeSelector.selectedIndex += 1;
      }
      else if (getGameAction(keyCode) == DOWN)
        if (this.eyeSelector.selectedIndex == 0)
          this.eyeSelector.selectedIndex = (this.eyeSelector.getOptionCount() - 1);
        else
          this.eyeSelector.selectedIndex -= 1;
    if (this.handSelector.lit)
    {
      if (getGameAction(keyCode) == UP)
      {
        if (this.handSelector.selectedIndex == this.handSelector.getOptionCount() - 1)
          this.handSelector.selectedIndex = 0;
        else
          this.handSelector.selectedIndex += 1;
      }
      else if (getGameAction(keyCode) == DOWN)
        if (this.handSelector.selectedIndex == 0)
          this.handSelector.selectedIndex = (this.handSelector.getOptionCount() - 1);
        else
          this.handSelector.selectedIndex -= 1;
      // Confirming an item first clears every item flag and then compares the highlighted label
      // against each known name, so only the matching flag ends up set.
      if ((getGameAction(keyCode) == FIRE) && (this.isMainMenu))
      {
        this.isGlasses = false;
        this.isPoker = false;
        this.isIronKey = false;
        this.isMatches = false;
        this.isRope = false;
        this.isRopeLadder = false;
        this.isPliers = false;
        this.isHandkerchief = false;
        this.isWax = false;
        this.isPapyrus = false;
        this.isRustyKey = false;
        this.isWhiskeyBottle = false;
        this.hasUnlitThing = false;
        this.hasHomemadeTorch = false;
        this.isKnife = false;
        this.hasMedallionHalf1 = false;
        this.isBlackLeaves = false;
        this.isCandle = false;
        this.isCandles = false;
        this.isBrokenChain = false;
        this.hasMedallionHalf2 = false;
        this.isOil = false;
        this.hasMedallion = false;
        this.isBookOfForgiveness = false;
        this.isDemonSkull = false;
        // Read before setOptions below swaps the list to actionLabels, while the index still
        // points at the item.
        this.selectedIndex = this.handSelector.getSelectedIndex();
        if (this.handSelector.getSelectedOption().compareTo("Очки") == 0)
          this.isGlasses = true;
        if (this.handSelector.getSelectedOption().compareTo("Кочерга") == 0)
          this.isPoker = true;
        if (this.handSelector.getSelectedOption().compareTo("Железный ключ") == 0)
          this.isIronKey = true;
        if (this.handSelector.getSelectedOption().compareTo("Спички") == 0)
          this.isMatches = true;
        if (this.handSelector.getSelectedOption().compareTo("Веревка") == 0)
          this.isRope = true;
        if (this.handSelector.getSelectedOption().compareTo("Веревочная лестница") == 0)
          this.isRopeLadder = true;
        if (this.handSelector.getSelectedOption().compareTo("Плоскогубцы") == 0)
          this.isPliers = true;
        if (this.handSelector.getSelectedOption().compareTo("Носовой платок") == 0)
          this.isHandkerchief = true;
        if (this.handSelector.getSelectedOption().compareTo("Воск") == 0)
          this.isWax = true;
        if (this.handSelector.getSelectedOption().compareTo("Папирус") == 0)
          this.isPapyrus = true;
        if (this.handSelector.getSelectedOption().compareTo("Ржавый ключ") == 0)
          this.isRustyKey = true;
        if (this.handSelector.getSelectedOption().compareTo("Бутылка виски") == 0)
          this.isWhiskeyBottle = true;
        if (this.handSelector.getSelectedOption().compareTo("Нож") == 0)
          this.isKnife = true;
        if (this.handSelector.getSelectedOption().compareTo("1-я половина медальона") == 0)
          this.hasMedallionHalf1 = true;
        if (this.handSelector.getSelectedOption().compareTo("2-я половина медальона") == 0)
          this.hasMedallionHalf2 = true;
        if (this.handSelector.getSelectedOption().compareTo("Медальон") == 0)
          this.hasMedallion = true;
        // candle entries are matched on a separate label of the selected item
        if (this.handSelector.getCandleLabel().compareTo("Свеча") == 0)
          this.isCandle = true;
        if (this.handSelector.getCandleLabel().compareTo("Cвечей") == 0)
          this.isCandles = true;
        if (this.handSelector.getSelectedOption().compareTo("Черные листья") == 0)
          this.isBlackLeaves = true;
        if (this.handSelector.getSelectedOption().compareTo("Сломанная цепочка") == 0)
          this.isBrokenChain = true;
        if (this.handSelector.getSelectedOption().compareTo("Масло") == 0)
          this.isOil = true;
        if (this.handSelector.getSelectedOption().compareTo("Том прощения") == 0)
          this.isBookOfForgiveness = true;
        if (this.handSelector.getSelectedOption().compareTo("Череп демона") == 0)
          this.isDemonSkull = true;
        // The same label sets hasHomemadeTorch only once midlet.torchLit is true. Before that it
        // sets hasUnlitThing, which gives the item a different description.
        if (this.midlet.torchLit)
        {
          if (this.handSelector.getSelectedOption().compareTo("Самодельный факел") == 0)
            this.hasHomemadeTorch = true;
        }
        else if (this.handSelector.getSelectedOption().compareTo("Самодельный факел") == 0)
          this.hasUnlitThing = true;
        // From here the menu shows actionLabels and the next FIRE goes to the action branch.
        this.isMainMenu = false;
        this.isActionMenuOpen = true;
        this.handSelector.setOptions(this.actionLabels);
      }
      else if ((getGameAction(keyCode) == FIRE) && (this.isActionMenuOpen))
        switch (this.handSelector.selectedIndex)
        {
        // Index 0 shows the inventory again in main-menu mode; the item flags stay set until the
        // next confirmation.
        case 0:
          this.handSelector.setOptions(this.midlet.inventory.getItems());
          this.isActionMenuOpen = false;
          this.isMainMenu = true;
          break;
        // Index 1 leaves both isMainMenu and isActionMenuOpen false, so further FIRE presses do
        // nothing here until a focus change calls resetFlags.
        case 1:
          this.isActionMenuOpen = false;
          if (this.midlet.inventory.getCount() > 1)
            this.handSelector.setOptions(this.inventoryMenuLabels);
          else
            this.handSelector.setOptions(this.moveBackLabels);
          this.isUseMenuOpen = true;
          break;
        // Index 2 writes the flagged item's description. The menu stays on actionLabels in action
        // mode, so pressing FIRE again writes the same text again. If several flags were set, the
        // last matching setText would win, and with none set the text is unchanged.
        case 2:
          if (this.isPoker)
            this.dialog.setText("Этим можно раздробить чью-нибудь голову. #");
          if (this.isGlasses)
            this.dialog.setText("Мои старые очки.. В основном я использую их для чтения. #");
          if (this.isIronKey)
            this.dialog.setText("Железный ключ… Где мне его использовать? #");
          if (this.isMatches)
            this.dialog.setText("Я мог бы разжечь огонь этим... #");
          if (this.isRope)
            this.dialog.setText("Просто толстая веревка, не слишком длинная, но надежная. Похоже, что ее принесли сюда из другого места.#");
          if (this.isRopeLadder)
            this.dialog.setText("Одна единица веревочной лестницы. Сделана из железа и веревки. О да – у меня есть навыки. #");
          if (this.isPliers)
            this.dialog.setText("Плоскогубцы. Хороши для любых ситуаций. #");
          if (this.isHandkerchief)
            this.dialog.setText("Просто белый платок. Я всегда ношу его с собой. #");
          if (this.isWax)
            this.dialog.setText("Немного расплавленного воска. #");
          if (this.isPapyrus)
            this.dialog.setText("Путь к убежищу должен быть освещен пятью мистическими факелами. Древний ритуал вампиров должен быть исполнен и путь под землю откроется. Первый вампир приветствует тебя, когда ты войдешь в его домен. #");
          if (this.isRustyKey)
            this.dialog.setText("Ключ. #");
          if (this.isWhiskeyBottle)
            this.dialog.setText("Полупустая бутылка виски. Этикетки нет, но запах приятный. #");
          if (this.hasUnlitThing)
            this.dialog.setText("Незажженная штука. #");
          if (this.hasHomemadeTorch)
            this.dialog.setText("Зажечь самодельный факел. #");
          if (this.isCandle)
            this.dialog.setText("Свеча. #");
          if (this.isCandles)
            this.dialog.setText("Несколько свечей. #");
          if (this.isBlackLeaves)
            this.dialog.setText("Несколько черных листьев. #");
          if (this.isBrokenChain)
            this.dialog.setText("Думаю -  это серебро. Жаль, что сломанная. #");
          if (this.hasMedallionHalf1)
            this.dialog.setText("Это одна половинка старого медальона. На одной стороне я вижу женщину в какой-то короне. Половинке короны, на самом деле. #");
          if (this.hasMedallionHalf2)
            this.dialog.setText("Похоже, что это вторая часть медальона, найденного раньше. #");
          if (this.hasMedallion)
            this.dialog.setText("Медальон, который я собрал из двух найденных частей. #");
          if (this.isOil)
            this.dialog.setText("Это масло, найденное в Комнате кормления. Как мне его использовать? #");
          if (this.isBookOfForgiveness)
            this.dialog.setText("Книга, не очень толстая, но очень старая. Написана на старом языке Румын, который я изучал три или четыре года назад. #");
          if (this.isDemonSkull)
            this.dialog.setText("Череп монстра, которого я убил в Комнатах Сна. #");
          if (this.isKnife)
            this.dialog.setText("Старый нож, у него изогнутое лезвие и красиво украшенная рукоять. #");
        }
      }
    // scroll the dialog text when it does not fit on screen
    if ((this.dialog.lightText) && (!this.dialog.fitsOnScreen))
    {
      if (this.dialog.scrollIndex == 0)
        this.dialog.atStart = true;
      if ((getGameAction(keyCode) == DOWN) && (this.dialog.scrollIndex != this.dialog.lineCount - 4))
        this.dialog.scrollIndex += 1;
      if ((getGameAction(keyCode) == UP) && (this.dialog.scrollIndex != 0))
      {
        this.dialog.scrollIndex -= 1;
        if (this.dialog.scrollIndex == 0)
          this.dialog.atStart = true;
      }
    }
  }

  /**
   * True while the direction menu holds focus.
   */
  public boolean isEyeMenuOpen()
  {
    return this.eyeSelector.lit;
  }

  public boolean isHandMenuOpen()
  {
    return this.handSelector.lit;
  }

  public void setEyeLabels(String[] labels)
  {
    this.eyeSelector.setOptions(labels);
  }

  public void setHandLabels(String[] labels)
  {
    this.handSelector.setOptions(labels);
  }

  /**
   * Appends " #" so the text ends with the same marker as the descriptions set in keyPressed.
   */
  public void showMessage(String message)
  {
    this.dialog.setText(message + " #");
  }

  public int getEyeIndex()
  {
    return this.eyeSelector.selectedIndex;
  }

  public int getHandIndex()
  {
    return this.handSelector.selectedIndex;
  }

  /**
   * Exact, case-sensitive match against the label now highlighted in the hand menu, whichever
   * option set it holds.
   */
  public boolean isSelectedItem(String itemName)
  {
    return this.handSelector.getSelectedOption().compareTo(itemName) == 0;
  }

  /**
   * Puts every mode and item flag back to its starting value: isMainMenu becomes true and all the
   * others false. isDefaultMode, isGoingBack, isCharacterVisible and selectedIndex are left alone.
   */
  private void resetFlags()
  {
    this.isHandkerchief = false;
    this.isGlasses = false;
    this.isPoker = false;
    this.isSelectionPending = false;
    this.isActionMenuOpen = false;
    this.isMainMenu = true;
    this.isUseMenuOpen = false;
    this.isExamineMode = false;
    this.isCombineMode = false;
    this.isRetreatReady = false;
    this.isSelectedTarget = false;
    this.isDialogShown = false;
    this.isIronKey = false;
    this.isRope = false;
    this.isMatches = false;
    this.isRopeLadder = false;
    this.isPliers = false;
    this.isWax = false;
    this.isPapyrus = false;
    this.isRustyKey = false;
    this.isWhiskeyBottle = false;
    this.hasUnlitThing = false;
    this.hasHomemadeTorch = false;
    this.isKnife = false;
    this.hasMedallionHalf1 = false;
    this.isBlackLeaves = false;
    this.isAltMode = false;
    this.isBrokenChain = false;
    this.isOil = false;
    this.isBookOfForgiveness = false;
    this.hasMedallionHalf2 = false;
    this.hasMedallion = false;
    this.isDemonSkull = false;
    this.isCandle = false;
    this.isCandles = false;
  }

  /**
   * Gives the dialog focus the same way RIGHT does from the eye menu, without touching any flags.
   */
  public void showDialog()
  {
    this.eyeSelector.lit = false;
    this.dialog.lightText = true;
    this.handSelector.lit = false;
  }
}
