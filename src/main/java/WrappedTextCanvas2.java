/*
 * Draws a message as up to four centred lines of fixed width near the bottom of the canvas. Each
 * paint re-runs wrapText on the stored text, which cuts it at spaces into lineWidth-character
 * arrays and sets lineCount. paint then chooses by lineCount how many lines to draw. Longer text
 * is shown as a four-line window starting at scrollIndex, which other code moves through the
 * public fields. setText replaces the text and puts the window back at the top.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WrappedTextCanvas2 extends Canvas {

    private String text;

    /**
     * Computed in paint, so it reflects the text of the last paint, not a text just passed to
     * setText.
     */
    protected boolean fitsOnScreen = false;
    public int lineCount = 0;
    public boolean lightText = true;
    public boolean atStart = true;
    public int scrollIndex = 0;
    /**
     * Static, so it is shared by every instance: changing it changes wrapping and drawing width
     * for all of them.
     */
    public static int lineWidth = 20;

    public WrappedTextCanvas2(String text) {
        this.text = text;
    }

    // splits '#'-terminated text into fixed-width lines, breaking at spaces
    private Vector wrapText(String text) {
        // Precondition: text must contain '#', since every scan stops only there; without it the
        // index runs past the array and throws ArrayIndexOutOfBoundsException. Text starting with
        // '#' gives an empty Vector.
        Vector lines = new Vector();
        char[] textChars = new char[text.length()];
        char[] lineChars = new char[lineWidth];
        int spoint = 0;
        int tpos = 0;

        textChars = text.toCharArray();
        nextLine:
        while (textChars[tpos] != '#') {
            int lineStart = tpos;
            int col = 0;
            while (true) {
                // A word longer than lineWidth is cut when col reaches lineWidth, and the rest
                // continues on the next line.
                if (col < lineWidth && textChars[tpos] != '#') {
                    if (textChars[tpos] != ' ') {
                        lineChars[col] = textChars[tpos];
                        ++col;
                        ++tpos;
                        continue;
                    }

                    // find the end of the next word
                    for (spoint = tpos + 1; textChars[spoint] != ' ' && textChars[spoint] != '#'; ++spoint) {
                    }

                    // spoint is the space after the next word, so keeping that word makes the line
                    // spoint - lineStart characters long. With lineWidth 20 and lineStart 0: a
                    // space at 12 with the next space at 20 keeps the word (20 <= 20). With the
                    // next space at 21, the space at 12 is dropped and the next line starts at 13.
                    if (textChars[spoint] != '#') {
                        if (spoint <= lineStart + lineWidth) {
                            lineChars[col] = ' ';
                            ++col;
                            ++tpos;
                            continue;
                        }

                        ++tpos;
                    }
                }

                // Padding with spaces to lineWidth; countTrailingSpaces later measures this
                // padding to centre the line.
                for (int i = col; i < lineWidth; ++i) {
                    lineChars[i] = ' ';
                }

                lines.addElement(lineChars);
                // Text is expected to end with a space before '#'. That final space finds '#' as
                // the next word end, so the line is closed and wrapping stops here.
                if (textChars[spoint] == '#') {
                    break;
                }

                // A new array per line is needed because the Vector keeps references; refilling
                // the same array would overwrite lines already added.
                lineChars = new char[lineWidth];
                continue nextLine;
            }
            break;
        }

        // Set as a side effect; paint reads it right after this call to choose how many lines to
        // draw.
        this.lineCount = lines.size();
        return lines;
    }

    public void paint(Graphics g) {
        // Wrapping is redone on every paint, so setText or a changed lineWidth takes effect on the
        // next repaint.
        Vector lines = this.wrapText(this.text);
        if (this.lineCount <= 4) {
            this.fitsOnScreen = true;
        } else {
            this.fitsOnScreen = false;
        }

        if (!this.lightText) {
            g.setColor(160, 153, 148);
        } else {
            g.setColor(255, 255, 255);
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        // Lines are 13 px apart and the first line's top is at y = 145, so the fourth line's top
        // is at 184.
        int dy = 13;
        int cx = getWidth() / 2;
        int y = 145;
        switch(this.lineCount) {
            case 1:
                // The line is centred including its padding, so it is
                // shifted right by half the padding: 6 trailing spaces give 18, so +9 px.
                g.drawChars((char[])lines.elementAt(0), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(0)) / 2, y, Graphics.TOP | Graphics.HCENTER);
                break;
            case 2:
                g.drawChars((char[])lines.elementAt(0), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(0)) / 2, y, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(1), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(1)) / 2, y + dy, Graphics.TOP | Graphics.HCENTER);
                break;
            case 3:
                g.drawChars((char[])lines.elementAt(0), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(0)) / 2, y, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(1), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(1)) / 2, y + dy * 1, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(2), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(2)) / 2, y + dy * 2, Graphics.TOP | Graphics.HCENTER);
                break;
            case 4:
                g.drawChars((char[])lines.elementAt(0), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(0)) / 2, y, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(1), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(1)) / 2, y + dy * 1, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(2), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(2)) / 2, y + dy * 2, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(3), 0, lineWidth, cx + countTrailingSpaces((char[])lines.elementAt(3)) / 2, y + dy * 3, Graphics.TOP | Graphics.HCENTER);
                break;
            // Text that is only '#' gives no lines, and nothing is drawn.
            case 0:
                break;
            // Reached with more than four lines. Four lines from scrollIndex are
            // read, so scrollIndex + 3 must be below lineCount, and scrollIndex must be at least 1
            // when atStart is false.
            default:
                if (!this.atStart) {
                    // The lines are erased in black, then the text colour is set again for the
                    // four lines drawn after this block.
                    int color = g.getColor();
                    g.setColor(0, 0, 0);
                    g.drawChars((char[])lines.elementAt(this.scrollIndex - 1), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex - 1)) / 2, y, Graphics.TOP | Graphics.HCENTER);
                    g.drawChars((char[])lines.elementAt(this.scrollIndex), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex)) / 2, y + dy * 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawChars((char[])lines.elementAt(this.scrollIndex + 1), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex + 1)) / 2, y + dy * 2, Graphics.TOP | Graphics.HCENTER);
                    g.drawChars((char[])lines.elementAt(this.scrollIndex + 2), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex + 2)) / 2, y + dy * 3, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(color);
                }

                // With atStart true (as after setText) the erase pass is skipped and the window is
                // drawn over the current background.
                g.drawChars((char[])lines.elementAt(this.scrollIndex), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex)) / 2, y, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(this.scrollIndex + 1), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex + 1)) / 2, y + dy * 1, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(this.scrollIndex + 2), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex + 2)) / 2, y + dy * 2, Graphics.TOP | Graphics.HCENTER);
                g.drawChars((char[])lines.elementAt(this.scrollIndex + 3), 0, lineWidth, cx + this.countTrailingSpaces((char[])lines.elementAt(this.scrollIndex + 3)) / 2, y + dy * 3, Graphics.TOP | Graphics.HCENTER);
        }

    }

    // trailing spaces of a line, times 3, used to center it horizontally
    private int countTrailingSpaces(char[] lineChars) {
        int result = 0;

        // Counts from the right and stops at the first non-space; the lineWidth bound keeps an
        // all-space line from indexing below 0. Such a line gives 20 * 3 = 60 for width 20.
        for(int i = 0; i < lineWidth && lineChars[lineWidth - 1 - i] == ' '; ++i) {
            ++result;
        }

        return result * 3;
    }

    public void setText(String text) {
        // Resets the window so the new text starts at its first line; atStart also skips the erase
        // pass on the next paint.
        this.text = text;
        this.atStart = true;
        this.scrollIndex = 0;
    }
}
