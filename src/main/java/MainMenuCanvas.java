/*
 * Draws a full-screen main menu over a centered intro image and turns key presses into calls on
 * the owning gameMIDlet. Four layouts are chosen by two flags: midlet.noSavedGame, set in the
 * constructor from the save record store, drops the load row, and mnu, set through setInGameMenu,
 * adds resume and save rows. paint and keyPressed must agree on the order and count of rows,
 * because avancord gives both the cursor position and the index of the switch that picks an
 * action. Background threads running run() end the intro after a timed wait and, after a save,
 * clear the saved notice three seconds later.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Implements Runnable so that timed screen changes happen off the event thread; every thread
 * started here runs the same run() and decides from the flags what to wait for.
 */
class MainMenuCanvas extends FullCanvas implements Runnable {

    private gameMIDlet midlet;
    private Image introImage;
    private Image navcim, bavcim;
    private int level = 42;
    /**
     * Index of the highlighted row, counted from the top of whichever layout is showing;
     * keyPressed keeps it in 0..N-1 for that layout's N rows, and paint turns it into the cursor's
     * y.
     */
    private int avancord;
    /**
     * Cursor step per row, set in paint to 2*nrvn so the cursor moves by the same 20 pixels as the
     * labels.
     */
    private int usorinc;
    /**
     * Half the row step; paint sets it to 10 on every call, and labels are drawn 2*nrvn apart.
     */
    private int nrvn;
    /**
     * Horizontal distance from the screen center to each cursor image, set in paint to half the
     * width of a padded label.
     */
    private int spatere;
    private boolean mnu = false;
    /**
     * True while the saved notice is up; paint draws the notice and keyPressed ignores menu keys
     * until run() clears it.
     */
    private boolean jucnou = false;
    /**
     * When true, paint skips every menu layout and draws the credits text instead.
     */
    private boolean credits = false;

    /**
     * Loads the images and starts the intro thread before reading the save store, so the store
     * check runs during that thread's four-second wait.
     */
    MainMenuCanvas(gameMIDlet mnugame) 
    {
        midlet = mnugame;
        introImage = gameMIDlet.loadImage("/intro_.png");
        bavcim = gameMIDlet.loadImage("/cursor_.png");
        navcim = gameMIDlet.loadImage("/cursor1_.png");
        new Thread(this).start();
        // an empty save store means there is no game to load
        try
        {
        // Opening with create set to false throws RecordStoreNotFoundException, a
        // RecordStoreException, when no store exists, and the empty catch then leaves
        // midlet.noSavedGame as it was.
        RecordStore Recol = RecordStore.openRecordStore("gameMIDletSaveGame000",false);
           if(Recol.getNumRecords() <1){
              mnugame.noSavedGame = true;
                               }
           else
           {
              mnugame.noSavedGame = false;
           }
           Recol.closeRecordStore();
        }catch (RecordStoreException ex) {}
    }

    /**
     * The constructor's thread handles the intro, and each thread started after a save handles the
     * notice.
     */
    public void run() {
        if (!midlet.introShown) {
            synchronized (this) {
                try {
                    // Acts as a timed pause of up to four seconds; a key press in the meantime
                    // sets introShown itself, and this step then sets it again and repaints.
                    wait(4000);
                } catch (InterruptedException ie) {
                }
                midlet.introShown = true;
                repaint();
                serviceRepaints();
            }
        }
        // A thread started after a save finds introShown already true and comes straight here; it
        // holds the notice for about three seconds, then clears jucnou so keys work again.
        if (jucnou) {
            synchronized (this) {
                try {
                    wait(3000);
                } catch (InterruptedException ie) {
                }
                jucnou = false;
                repaint();
                serviceRepaints();
            }
        }
    }

    public void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // Drawn centered on every paint, so the intro image is also the background of the menus
        // and the credits.
        g.drawImage(introImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(font);
        nrvn = 10;
        usorinc = 2 * nrvn;
        // With a label width of 120 pixels, spatere is 60, and on a 176-pixel-wide screen the two
        // cursors are centered at x=28 and x=148.
        spatere = (font.stringWidth("  Загрузить___игру  ")) / 2;
        // The menu is drawn only after the intro and never over the credits; this branch holds the
        // layouts that include the load row.
        if (midlet.introShown && !credits && !midlet.noSavedGame) {
            if (!mnu) {
                // Five rows span 8*nrvn=80 pixels; for h=208, prop_y=104-50-5=49, labels sit at
                // 49, 69, 89, 109 and 129, and avancord=2 puts both cursors at 89 plus half the
                // font height, beside the third label.
                int prop_y = (h / 2) - (5 * nrvn) - 5;
                g.drawImage(navcim, w / 2 - spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(bavcim, w / 2 + spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                g.drawString("Новая игра", w / 2, prop_y, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Загрузить игру", w / 2, prop_y + 2 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Помощь", w / 2, prop_y + 4 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Авторы", w / 2, prop_y + 6 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Выход", w / 2, prop_y + 8 * nrvn, Graphics.TOP | Graphics.HCENTER);
            } else {
                // Seven rows span 12*nrvn=120 pixels; for h=208, prop_y=104-70-15=19 and the last
                // label sits at 139.
                int prop_y = h / 2 - 7 * nrvn - 15;
                g.drawImage(navcim, w / 2 - spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(bavcim, w / 2 + spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                g.drawString("Продолжить", w / 2, prop_y, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Новая игра", w / 2, prop_y + 2 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Загрузить игру", w / 2, prop_y + 4 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Сохранить игру", w / 2, prop_y + 6 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Помощь", w / 2, prop_y + 8 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Авторы", w / 2, prop_y + 10 * nrvn, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Выход", w / 2, prop_y + 12 * nrvn, Graphics.TOP | Graphics.HCENTER);
            }
            // Drawn after the rows so it covers them: a black box 2*tw by 2*th centered on the
            // screen, with the text drawn at anchor 0 (TOP|LEFT) from w/2 - tw/2 and h/2 - th/2 so
            // it lands in the middle of the box.
            if (jucnou) {
                int th = font.getHeight();
                int tw = font.stringWidth("Игра сохранена");
                g.setColor(0, 0, 0);
                g.fillRect(w / 2 - tw, h / 2 - th, 2 * tw, 2 * th);
                g.setColor(255, 255, 255);
                g.drawString("Игра сохранена", w / 2 - tw / 2, h / 2 - th / 2, 0);
            }
        } else {
            // Same layouts without the load row, used when the constructor found no records in the
            // save store.
            if (midlet.introShown && !credits && midlet.noSavedGame) {
                if (!mnu) {
                    // Four rows span 6*nrvn=60 pixels; prop_y is h/2 - 45.
                    int prop_y = (h / 2) - (4 * nrvn) - 5;
                    g.drawImage(navcim, w / 2 - spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(bavcim, w / 2 + spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(255, 255, 255);
                    g.drawString("Новая игра", w / 2, prop_y, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Помощь", w / 2, prop_y + 2 * nrvn, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Авторы", w / 2, prop_y + 4 * nrvn, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Выход", w / 2, prop_y + 6 * nrvn, Graphics.TOP | Graphics.HCENTER);
                } else {
                    // Six rows span 10*nrvn=100 pixels; prop_y is h/2 - 60.
                    int prop_y = h / 2 - 6 * nrvn;
                    g.drawImage(navcim, w / 2 - spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(bavcim, w / 2 + spatere, prop_y + avancord * usorinc + font.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(255, 255, 255);
                    g.drawString("Продолжить", w / 2, prop_y, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Новая игра", w / 2, prop_y + 2 * nrvn, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Сохранить игру", w / 2, prop_y + 4 * nrvn, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Помощь", w / 2, prop_y + 6 * nrvn, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Авторы", w / 2, prop_y + 8 * nrvn, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Выход", w / 2, prop_y + 10 * nrvn, Graphics.TOP | Graphics.HCENTER);
                }
                if (jucnou) {
                    int th = font.getHeight();
                    int tw = font.stringWidth("Игра сохранена");
                    g.setColor(0, 0, 0);
                    g.fillRect(w / 2 - tw, h / 2 - th, 2 * tw, 2 * th);
                    g.setColor(255, 255, 255);
                    g.drawString("Игра сохранена", w / 2 - tw / 2, h / 2 - th / 2, 0);
                }
            }
        }
        // Credits use fixed left-aligned positions: x=10 for headings, 2*x for the indented lines
        // and a 12-pixel line step, so the twelfth line is at y=5+11*12=137 whatever the screen
        // size.
        if (credits) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            int x = 10;
            int y = 5;
            g.setColor(255, 255, 255);
            int nr = 12;
            g.drawString("Produced by :", x, y, 0);
            g.drawString("SAMPLE STUDIO", x, y + nr, 0);
            g.drawString("www.studio.example", x, y + 2 * nr, 0);
            g.drawString("Team :", x, y + 3 * nr, 0);
            g.drawString("Game designer: ", x, y + 4*nr, 0);
            g.drawString("John Doe", x * 2, y + 5 * nr, 0);
            g.drawString("Programmer:", x, y + 6 * nr, 0);
            g.drawString("Jane Roe", x * 2, y + 7 * nr, 0);
            g.drawString("Porting:", x, y + 8 * nr, 0);
            g.drawString("Alex Smith, Sam Jones", x * 2, y + 9 * nr, 0);
            g.drawString("2D Artist:", x, y + 10 * nr, 0);
            g.drawString("Chris Brown", x * 2, y + 11 * nr, 0);
        }
    }

    // Not synchronized: run() calls serviceRepaints() while it holds this canvas's lock, and that
    // waits for the event thread, which is also the thread that calls keyPressed.
    public void keyPressed(int keyCode) {
        // Any key during the intro ends it at once and is not also used as a menu key.
        if (!midlet.introShown) {
            midlet.introShown = true;
        } else {
            // Row counts here mirror paint: 5 rows, or 7 in-game, with a saved game; 4, or 6
            // in-game, without one. Each case must match the label drawn at that index.
            if (midlet.introShown && !credits && !midlet.noSavedGame) {
                if (!jucnou) {
                    if (!mnu) {
                        if (getGameAction(keyCode) == Canvas.DOWN) {
                            // DOWN wraps from the last row to the first: with 5 rows, 4 becomes
                            // (4+1)%5=0, and UP from 0 wraps back to 4.
                            avancord = (avancord + 1) % 5;

                        } else {
                            if (getGameAction(keyCode) == Canvas.UP) {
                                avancord--;
                                if (avancord < 0) {
                                    avancord = 4;
                                }
                            } else {
                                if (getGameAction(keyCode) == Canvas.FIRE) {
                                    switch (avancord) {
                                        case 0:
                                            midlet.startNewGame();
                                            break;
                                        case 1:
                                            midlet.loadGame();
                                            break;
                                        case 2:
                                            midlet.showHelp();
                                            break;
                                        case 3:
                                            // Setting credits hides the menu in paint; the next
                                            // key clears it through the last branch below.
                                            credits = true;
                                            break;
                                        case 4:
                                            midlet.exitGame();
                                            // Returns before the repaint at the end, since the
                                            // game is exiting.
                                            return;

                                    }
                                }
                            }
                        }
                    } else {
                        if (getGameAction(keyCode) == Canvas.DOWN) {
                            avancord = (avancord + 1) % 7;

                        } else {
                            if (getGameAction(keyCode) == Canvas.UP) {
                                avancord--;
                                if (avancord < 0) {
                                    avancord = 6;
                                }
                            } else {
                                if (getGameAction(keyCode) == Canvas.FIRE) {
                                    switch (avancord) {
                                        case 0:
                                            midlet.resumeGame();
                                            break;
                                        case 1:
                                            midlet.startNewGame();
                                            break;
                                        case 2:
                                            midlet.loadGame();
                                            break;
                                        case 3:
                                            midlet.saveGame();
                                            // The notice is forced onto the screen before the
                                            // timer thread starts; that thread waits three
                                            // seconds, clears jucnou and repaints.
                                            jucnou = true;
                                            repaint();
                                            serviceRepaints();
                                            new Thread(this).start();
                                            break;
                                        case 4:
                                            midlet.showHelp();
                                            break;
                                        case 5:
                                            credits = true;
                                            break;
                                        case 6:
                                            midlet.exitGame();
                                            return;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else {
            // Same handling for the layouts without the load row, so every action after the
            // missing row sits one index earlier than above.
            if (midlet.introShown && !credits && midlet.noSavedGame) {
                if (!jucnou) {
                    if (!mnu) {
                        if (getGameAction(keyCode) == Canvas.DOWN) {
                            // With 4 rows, 3 becomes (3+1)%4=0; UP from 0 wraps to 3.
                            avancord = (avancord + 1) % 4;

                        } else {
                            if (getGameAction(keyCode) == Canvas.UP) {
                                avancord--;
                                if (avancord < 0) {
                                    avancord = 3;
                                }
                            } else {
                                if (getGameAction(keyCode) == Canvas.FIRE) {
                                    switch (avancord) {
                                        case 0:
                                            midlet.startNewGame();
                                            break;
                                        case 1:
                                            midlet.showHelp();
                                            break;
                                        case 2:
                                            credits = true;
                                            break;
                                        case 3:
                                            midlet.exitGame();
                                            return;

                                    }
                                }
                            }
                        }
                    } else {
                        if (getGameAction(keyCode) == Canvas.DOWN) {
                            // With 6 rows, 5 becomes (5+1)%6=0; UP from 0 wraps to 5.
                            avancord = (avancord + 1) % 6;

                        } else {
                            if (getGameAction(keyCode) == Canvas.UP) {
                                avancord--;
                                if (avancord < 0) {
                                    avancord = 5;
                                }
                            } else {
                                if (getGameAction(keyCode) == Canvas.FIRE) {
                                    switch (avancord) {
                                        case 0:
                                            midlet.resumeGame();
                                            break;
                                        case 1:
                                            midlet.startNewGame();
                                            break;
                                        case 2:
                                            // Same save sequence as in the seven-row layout, at
                                            // index 2 here because the load row is absent.
                                            midlet.saveGame();
                                            jucnou = true;
                                            repaint();
                                            serviceRepaints();
                                            new Thread(this).start();
                                            break;
                                        case 3:
                                            midlet.showHelp();
                                            break;
                                        case 4:
                                            credits = true;
                                            break;
                                        case 5:
                                            midlet.exitGame();
                                            return;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached only while the credits are showing; any key returns to the menu with
                // avancord unchanged.
                if (midlet.introShown && credits) {
                    credits = false;
                }
            }}
        }
        // Repaints after each handled key so the cursor move or the chosen screen shows at once.
        repaint();
        serviceRepaints();
    }

    /**
     * Picks the layout with resume and save rows when true; it neither resets avancord nor
     * repaints, so the new layout appears on the next paint.
     */
    public void setInGameMenu(boolean mnu) {
        this.mnu = mnu;
    }

    /**
     * Only sets the flag; the credits appear on the next paint.
     */
    public void showCredits() {
        credits = true;
    }
}
