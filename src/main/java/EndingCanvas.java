/*
 * Draws the closing scene on a full-screen canvas and waits for the player to leave it. Each paint
 * draws a black background, one image centred in the top quarter and a framed image in the middle.
 * It then draws two ChoiceMenu widgets placed against the frame's inner edges, and a dialogue text
 * over them. A key press scrolls the dialogue when it does not fit. FIRE returns the player to the
 * midlet's main menu with in-game mode switched off.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class EndingCanvas extends FullCanvas {

    private gameMIDlet midlet;
    private ChoiceMenu draculaEyes;
    private ChoiceMenu manaOrbs;
    private WrappedTextCanvas2 dialogue;
    private Image deadImage;
    private Image frameImage;
    private String[] characterNames = new String[]{"Дракула"};

    EndingCanvas(gameMIDlet midlet) {
        this.midlet = midlet;
        deadImage = gameMIDlet.loadImage("/dead_.png");
        frameImage = gameMIDlet.loadImage("/rama_cenusiu_.png");
        // x puts the eyes 3 pixels inside the frame's left edge: on a 176-wide screen with a
        // 100-wide frame that is 88 - 50 + 3 = 41.
        draculaEyes = new ChoiceMenu(getWidth() / 2 - frameImage.getWidth() / 2 + 3, getHeight() / 2 + 5, "ochi_rosu_.png", "ochi_verde_.png", characterNames, 1);
        // Placed 32 pixels in from the frame's right edge and listing the current inventory names.
        manaOrbs = new ChoiceMenu(getWidth() / 2 + frameImage.getWidth() / 2 - 32, getHeight() / 2, "mana1_.png", "mana2_.png", midlet.inventory.getItems(), 2);
        dialogue = new WrappedTextCanvas2("\"Дракула теперь прощен. Я единственный, кто остался. Боже, помоги мне пройти через это…\" Ты накладываешь на себя заклинание прощения. Ты видишь, как твое тело теряет форму, пока не становится светом. Чистым светом. #");
    }

    public void paint(Graphics g) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.drawImage(deadImage, canvasWidth / 2, canvasHeight / 4, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(frameImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        draculaEyes.paint(g);
        manaOrbs.paint(g);
        dialogue.paint(g);
    }

    public void keyPressed(int key) {
        // Set on every press, so the scroll block below runs whenever the text does not fit.
        dialogue.lightText = true;
        if (dialogue.lightText && !dialogue.fitsOnScreen) {
            if (dialogue.scrollIndex == 0) {
                dialogue.atStart = true;
            }
            // Scrolling down stops at lineCount - 4: with 10 lines, DOWN stops at index 6.
            if (getGameAction(key) == DOWN && dialogue.scrollIndex != dialogue.lineCount - 4) {
                dialogue.scrollIndex++;
            }
            if (getGameAction(key) == UP && dialogue.scrollIndex != 0) {
                dialogue.scrollIndex--;
                if (dialogue.scrollIndex == 0) {
                    dialogue.atStart = true;
                }
            }
        }
        repaint();
        serviceRepaints();
        // The redraw above happens first, so a FIRE press still paints once before the main menu
        // takes over.
        if (getGameAction(key) == FIRE) {
            midlet.mainMenu.setInGameMenu(false);
            midlet.mainMenu.repaint();
            midlet.showMainMenu();
        }
    }
}
