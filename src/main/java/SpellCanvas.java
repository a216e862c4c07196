/*
 * Runs a letter-entry puzzle in which the player spells up to nine Cyrillic letters with multi-tap
 * digit keys, and key -5 checks the word against a fixed target. keyPressed updates the pending
 * letter, the committed buffer and a few drawing flags, then refresh makes paint run at once, and
 * paint reads those flags to draw only what changed. Pressing the same digit again cycles the
 * pending letter in place, while a different digit commits it and starts a new letter in the next
 * slot. A match opens the chapel door on the midlet and adds "Нож" to its inventory; either way
 * the game resumes.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SpellCanvas extends FullCanvas {

	/**
	 * Number of letter slots, used for the buffer size, for the full-input checks in paint and
	 * keyPressed, and for centring the underline.
	 */
	private int       maxLength = 9;
	/**
	 * Count of letters written into buffer. The letter on screen stays pending and is only counted
	 * when a different digit key is pressed, so after nine typed letters this is 8; a tenth digit
	 * key makes it 9 and further input stops.
	 */
	private int       filledCount = 0;
	private char[]    buffer = new char[maxLength];

	/**
	 * Starts as -4 so the first digit press never counts as a repeat of the previous key.
	 */
	private int       lastKey = -4;
	/**
	 * 1-based position of currentChar within the current key's letter group; it wraps after 4, or
	 * after 5 for key '3'.
	 */
	private int       cycleIndex = 1;
	/**
	 * Pending letter drawn at cursorX; a space means nothing has been typed yet, so there is
	 * nothing to commit.
	 */
	private char      currentChar = ' ';
	/**
	 * Glyph that paint erases, by redrawing it in the background colour, before drawing a cycled
	 * replacement at the same spot.
	 */
	private  char     previousChar = ' ';
	/**
	 * When true the next paint moves cursorX one slot right before drawing; when false it redraws
	 * in the same slot.
	 */
	private boolean   advancing = true;
	private boolean   introDrawn = false;
	/**
	 * Zero means unset, so the first paint derives the value from the screen width.
	 */
	private int       cursorX = 0;
	private int       underlineX = 0;
	/**
	 * Tells the next paint to move the underline one slot right.
	 */
	private boolean   underlineActive = false;
	/**
	 * True at the start and after key -4. It makes the underline move once per new letter: -4
	 * moves it and sets this, so the following new digit key does not move it again; without -4,
	 * the new digit key moves it.
	 */
	private boolean   firstPress = true;

	private Image cemeteryImage, greyBranchImage, redEyeImage, manaImage;
	private gameMIDlet midlet;

	SpellCanvas(gameMIDlet midlet)
	{
		this.midlet = midlet;

		// Untyped slots must hold spaces so the buffer can be turned into a nine-character string
		// for comparison.
		for(int i = 0;i < maxLength;i++)
			buffer[i] = ' ';

		cemeteryImage = gameMIDlet.loadImage("/cemetery_.png");
		greyBranchImage = gameMIDlet.loadImage("/rama_cenusiu_.png");
		redEyeImage = gameMIDlet.loadImage("/ochi_rosu_.png");
		manaImage = gameMIDlet.loadImage("/mana1_.png");

		midlet.chapelDoorTried = true;
	}

	public void paint(Graphics g)
	{
		int width = getWidth();
		int height = getHeight();

		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL); 

		g.setFont(font);

		// Width of one letter slot: two widths of 'A'.
		int glphsOffset = font.charWidth('A') * 2;

		// Both origins are set on the first paint. For example, with width 176 and 'A' 5 px wide,
		// the slot is 10, cursorX becomes 88 - 60 = 28 and underlineX becomes 88 - 4*10 - 2 = 46,
		// since maxLength / 2 is integer division giving 4.
		if(cursorX <= 0) /* origin for writting */
			cursorX = width / 2 - 6 * glphsOffset;
		if(underlineX <= 0) /* origin for the underline */
			underlineX = width / 2 - maxLength / 2 * glphsOffset - (font.charWidth('A') / 2);

		// Row of the underline; letters are drawn top-left anchored one font height above it so
		// they sit on the line.
		int drellyPosY = height / 2 + font.getHeight() * 6;

		g.setColor(0xff, 0xff, 0xff);

		// The screen is filled only here, on the first paint; later paints draw over the previous
		// frame, so erasing means drawing in the background colour.
		if(introDrawn == false)
		{
			g.setColor(0x59, 0x0, 0x0);
			g.fillRect(0, 0, width, height);

			g.drawImage(cemeteryImage, width / 2, height / 4, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(greyBranchImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(redEyeImage, getWidth()/2 - greyBranchImage.getWidth()/2 + 3, getHeight()/2 + 5 , 0);
			g.drawImage(manaImage, getWidth()/2 + greyBranchImage.getWidth()/2 - 32, getHeight()/2, 0);

			g.setColor(0xff, 0xff, 0xff);

			g.drawLine(underlineX, drellyPosY, underlineX + glphsOffset, drellyPosY);

			int rowHeight = font.getHeight();
			// Each += moves down one row before its line is drawn, so the first text line lands
			// two rows below centre.
			int introY = height / 2 + rowHeight;

			g.drawString("Я могу выцарапать", width / 2, introY += rowHeight, Graphics.TOP | Graphics.HCENTER);
			g.drawString("этим буквы. Что мне", width / 2, introY += rowHeight, Graphics.TOP | Graphics.HCENTER);
			g.drawString("написать?", width / 2, introY += rowHeight, Graphics.TOP | Graphics.HCENTER);

			introDrawn = true;
		}

		// Once filledCount reaches nine, nothing more is drawn.
		if(filledCount != maxLength)
		{
			// In the width-176 example the first letter is drawn at 28 + 10 = 38, because
			// advancing starts true.
			if(advancing)
				cursorX += glphsOffset;
			else
			{
				g.setColor(0x59, 0x0, 0x0);
					g.drawChar(previousChar, cursorX, drellyPosY - font.getHeight(), 0);
			}
			g.setColor(0xff, 0xff, 0xff);
				g.drawChar(currentChar, cursorX, drellyPosY - font.getHeight(), 0);

			// Erase the old underline, shift it one slot and draw it again.
			if(underlineActive)
			{
				g.setColor(0x59, 0x0, 0x0);
					g.drawLine(underlineX, drellyPosY, underlineX + glphsOffset, drellyPosY);

				underlineX += glphsOffset;

				g.setColor(0xff, 0xff, 0xff);
					g.drawLine(underlineX, drellyPosY, underlineX + glphsOffset, drellyPosY);
			}
		}
	}

	/**
	 * Digit key codes compare equal to the char codes '2' to '9'. Each key maps to four letters in
	 * alphabet order, five for '3'. Keys other than digits, -4 and -5 do nothing.
	 */
	public void keyPressed(int keyCode)
	{
		// Once filledCount reaches maxLength, this switch is skipped; only key -5 below still
		// acts.
		if(filledCount != maxLength)
			switch(keyCode)
			{
				case -4: /* right key ends cycling, so the next digit key starts a new letter */
					// Moves the underline only if a digit was pressed since the last -4, so
					// repeated -4 presses never move it twice.
					if(!firstPress)
					{
						underlineActive = true;
						firstPress = true;
					}
					else
						underlineActive = false;

					lastKey = keyCode;
					advancing = false;
					refresh();
					break;
				case '2':
					// Same key again: replace the pending letter in place with the next in the
					// group, wrapping 4 back to 1. Pressing '2' three times shows а, then б, then
					// в.
					if(keyCode == lastKey)
					{
						underlineActive = false;
						advancing       = false;

						if(cycleIndex == 4)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'а';
								break;
							case 2:
								currentChar = 'б';
								break;
							case 3:
								currentChar = 'в';
								break;
							case 4:
								currentChar = 'г';
								break;
						}
					}
					else
					{
						// A new key commits the pending letter, if any, and starts the new group
						// at its first letter. The guard keeps the write inside the array while
						// the count still rises.
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						// Moves the underline with the new letter unless -4 already moved it.
						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'а';
					}
					// Recorded so that pressing this key again cycles, while clearing firstPress
					// lets the next new key move the underline.
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				case '3':
					// Same logic as key '2' with the branches swapped; this group has five
					// letters, so the wrap happens after 5.
					if(keyCode != lastKey)
					{
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'д';
					}
					else
					{
						underlineActive = false;
						advancing  = false;

						if(cycleIndex == 5)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'д';
								break;
							case 2:
								currentChar = 'е';
								break;
							case 3:
								currentChar = 'ё';
								break;
							case 4:
								currentChar = 'ж';
								break;
							case 5:
								currentChar = 'з';
								break;
						}
					}
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				// This and the remaining digit cases repeat the four-letter pattern of key '2'
				// with their own letters.
				case '4':
					if(keyCode != lastKey)
					{
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'и';
					}
					else
					{
						underlineActive = false;
						advancing  = false;

						if(cycleIndex == 4)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'и';
								break;
							case 2:
								currentChar = 'й';
								break;
							case 3:
								currentChar = 'к';
								break;
							case 4:
								currentChar = 'л';
								break;
						}
					}
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				case '5':
					if(keyCode != lastKey)
					{
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'м';
					}
					else
					{
						underlineActive = false;
						advancing  = false;

						if(cycleIndex == 4)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'м';
								break;
							case 2:
								currentChar = 'н';
								break;
							case 3:
								currentChar = 'о';
								break;
							case 4:
								currentChar = 'п';
								break;
						}
					}
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				case '6':
					if(keyCode != lastKey)
					{
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'р';
					}
					else
					{
						underlineActive = false;
						advancing  = false;

						if(cycleIndex == 4)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'р';
								break;
							case 2:
								currentChar = 'с';
								break;
							case 3:
								currentChar = 'т';
								break;
							case 4:
								currentChar = 'у';
								break;
						}
					}
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				case '7':
					if(keyCode != lastKey)
					{
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'ф';
					}
					else
					{
						underlineActive = false;
						advancing  = false;

						if(cycleIndex == 4)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'ф';
								break;
							case 2:
								currentChar = 'х';
								break;
							case 3:
								currentChar = 'ц';
								break;
							case 4:
								currentChar = 'ч';
								break;
						}
					}
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				case '8':
					if(keyCode != lastKey)
					{
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'ш';
					}
					else
					{
						underlineActive = false;
						advancing  = false;

						if(cycleIndex == 4)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'ш';
								break;
							case 2:
								currentChar = 'щ';
								break;
							case 3:
								currentChar = 'ъ';
								break;
							case 4:
								currentChar = 'ы';
								break;
						}
					}
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				// Last group, ending the alphabet at я.
				case '9':
					if(keyCode != lastKey)
					{
						if(currentChar != ' ')
						{
							if(filledCount < maxLength)
								buffer[filledCount] = currentChar;

							++filledCount;
						}

						if(firstPress)
							underlineActive = false;
						else
							underlineActive = true;

						advancing  = true;
						cycleIndex = 1;
						currentChar = 'ь';
					}
					else
					{
						underlineActive = false;
						advancing  = false;

						if(cycleIndex == 4)
							cycleIndex = 1;
						else
							++cycleIndex;

						previousChar = currentChar;

						switch(cycleIndex)
						{
							case 1:
								currentChar = 'ь';
								break;
							case 2:
								currentChar = 'э';
								break;
							case 3:
								currentChar = 'ю';
								break;
							case 4:
								currentChar = 'я';
								break;
						}
					}
					lastKey = keyCode;
					firstPress = false;
					refresh();
					break;
				default:
					break;
			}

		// Key -5 is handled even when all nine slots are filled. The pending letter is stored
		// without advancing filledCount; when filledCount is already 9 it is dropped. Untyped
		// slots keep their spaces, so only a full nine-letter word can equal the target. Either
		// way the game resumes, and only a match sets chapelDoorOpen and adds the item.
		if(keyCode == -5)
		{
			if(filledCount < maxLength)
				buffer[filledCount] = currentChar;
				
			// Always nine characters long, so compareTo returns 0 only for an exact nine-letter
			// match.
			String str = new String(buffer);

			if(str.compareTo("елогратах") == 0)
			{
				midlet.chapelDoorOpen = true;
				midlet.inventory.addFirst("Нож");
				midlet.resumeGame();
			}
			else
				midlet.resumeGame();
		}
	}

	/**
	 * serviceRepaints blocks until paint has run, so the flags set by one key are drawn before the
	 * next key changes them.
	 */
	public void refresh() {
		repaint();
		serviceRepaints();
	}
}
