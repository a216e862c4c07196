/*
 * Full-screen canvas that shows one of three text screens, picked by scene: a two-page story intro
 * (1), a single text page (2) or a four-step tutorial (3). paint clears to black and, for the
 * chosen scene, draws the intro image and wrapped text. It uses one shared WrappedTextCanvas whose
 * position, line width and text are reset before every paint. keyPressed moves between pages or
 * tutorial steps and, on FIRE, calls exitScene, which sets finished and reports to the midlet
 * through a callback for that scene. Every key press repaints and waits for the paint to finish.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class StoryCanvas2
extends FullCanvas {

	/**
	 * Set true only by exitScene and never cleared in this class.
	 */
	boolean finished;
	private gameMIDlet midlet;
	/**
	 * Only 1, 2 and 3 are handled; any other value paints a plain black screen and ignores keys
	 * apart from repainting.
	 */
	private int scene;
	private Image introImage;
	private Image cursorImage;
	private Image cursor1Image;
	private WrappedTextCanvas textBox;
	/**
	 * Tutorial page index, kept within 0..3 by keyPressed.
	 */
	private int step;
	/**
	 * Scene 1 only: false shows the first page, true the second.
	 */
	private boolean pageTwo;

	StoryCanvas2(gameMIDlet midlet, int scene) {
		this.finished = false;
		this.step = 0;
		this.pageTwo = false;
		this.midlet = midlet;
		this.scene = scene;
		this.introImage = gameMIDlet.loadImage("/intro_.png");
		this.cursor1Image = gameMIDlet.loadImage("/cursor1_.png");
		this.cursorImage = gameMIDlet.loadImage("/cursor_.png");
		this.textBox = new WrappedTextCanvas();
	}

	public void paint(Graphics g) {
		int y;
		int w = this.getWidth();
		int h = this.getHeight();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, w, h);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		if (this.scene == 1) {
			// Anchor 3 is HCENTER|VCENTER, so the image is centred on the screen.
			g.drawImage(this.introImage, w / 2, h / 2, 3);
			g.setColor(255, 255, 255);
			if (!this.pageTwo) {
				this.textBox.setPosition(w / 2, 7);
				this.textBox.setLineWidth(27);
				this.textBox.setText("В 2004 году Йельский университет начинает программу, включающую исследования величайших мифов человечества. Пять студентов направляются на первую задачу в Румынию, чтобы отыскать секреты Влада Тепеса, правителя Валачии и его замка. # ");
				this.textBox.paint(g);
			} else {
				this.textBox.setPosition(w / 2, 10);
				this.textBox.setLineWidth(26);
				this.textBox.setText("\"Меня зовут Дерек Смит. Большая часть замка закрыта для публики. Итак, я решил пробраться в комнаты сна. Внезапно я почувствовал как мышцы медленно расслабляются и я засыпаю на мягких простынях.\" #");
				this.textBox.paint(g);
			}
		} else if (this.scene == 2) {
			g.setColor(255, 255, 255);
			this.textBox.setPosition(w / 2, 2);
			this.textBox.setLineWidth(26);
			this.textBox.setText("\"Затем, пока ты ходишь по этой земле ты и твои дети будут держаться за темноту. Ты будешь пить только кровь. Ты будешь есть только золу. Ты будешь всегда каким был при смерти, никогда не умирая, живя дальше. Ты будешь вечно идти в темноте, все, к чему ты прикоснешься, распадется в ничто, до последних дней.\" #");
			this.textBox.paint(g);
		} else if (this.scene == 3) {
			g.drawImage(this.introImage, w / 2, h / 2, 3);
			g.setColor(255, 255, 255);
			// Footer row sits eight cursor1 heights above the bottom; with 10-pixel images on a
			// 208-pixel screen y is 128 and items are drawn at 131.
			y = h - 8 * this.cursor1Image.getHeight();
			switch (this.step) {
				case 0: {
					this.textBox.setPosition(w / 2, 10);
					this.textBox.setLineWidth(26);
					this.textBox.setText("Интерфейс состоит из трех полей: кнопки \"глаза\" слева, текстового поля в центре экрана мобильного и кнопки \"руки\" справой стороны. Переход между ними делается через клавиши \"вправо\" и \"влево\". #");
					this.textBox.paint(g);
					// cursor1 is drawn on steps 0 to 2 and cursorImage on steps 1 to 3, so the
					// first step lacks cursorImage and the last lacks cursor1, matching the limits
					// in keyPressed.
					g.drawImage(this.cursor1Image, 8 * this.cursor1Image.getWidth(), y + 3, 0);
					// Anchor 16|1 is TOP|HCENTER, centring the page counter on x.
					g.drawString("1 / 4", 6 * this.cursorImage.getWidth(), y + 3, 16 | 1);
					break;
				}
				case 1: {
					this.textBox.setPosition(w / 2, 10);
					this.textBox.setLineWidth(26);
					this.textBox.setText("Кпопка глаза – это основной путь к изучению мира Дракулы. Нажимая ее, ты можешь смотреть влево, вправо, наверх и вниз комнаты. #");
					this.textBox.paint(g);
					g.drawImage(this.cursorImage, this.cursorImage.getWidth() + 12, y + 3, 0);
					g.drawImage(this.cursor1Image, 8 * this.cursor1Image.getWidth(), y + 3, 0);
					g.drawString("2 / 4", 6 * this.cursorImage.getWidth(), y + 3, 16 | 1);
					break;
				}
				case 2: {
					this.textBox.setPosition(w / 2, 10);
					this.textBox.setLineWidth(26);
					this.textBox.setText("Нажимая ее еще раз, выводится список предметов из этой области и после этого список доступных действий для выбранного предмета. Кнопка руки твой инвентарь, место куда помещаются предметы, взятые с собой. #");
					this.textBox.paint(g);
					g.drawImage(this.cursorImage, this.cursorImage.getWidth() + 12, y + 3, 0);
					g.drawImage(this.cursor1Image, 8 * this.cursor1Image.getWidth(), y + 3, 0);
					g.drawString("3 / 4", 6 * this.cursorImage.getWidth(), y + 3, 16 | 1);
					break;
				}
				case 3: {
					this.textBox.setPosition(w / 2, 10);
					this.textBox.setLineWidth(26);
					this.textBox.setText("Когда выбираешь предмет в инвентаре, появляются два действия: \"смотреть\" и \"использовать с\". Можно посмотреть на предмет, что может помочь, или использовать его с  другими предметами, для прохождения игры. #");
					this.textBox.paint(g);
					g.drawImage(this.cursorImage, this.cursorImage.getWidth() + 12, y + 3, 0);
					g.drawString("4 / 4", 6 * this.cursorImage.getWidth(), y + 3, 16 | 1);
				}
			}
		}
	}

	public void keyPressed(int key) {
		if (this.scene == 1) {
			// The first FIRE only switches to page two; a second FIRE leaves the scene. Other keys
			// just repaint.
			if (this.getGameAction(key) == FIRE && !this.pageTwo) {
				this.pageTwo = true;
			} else if (this.getGameAction(key) == FIRE && this.pageTwo) {
				this.exitScene();
			}
		} else if (this.scene == 2) {
			if (this.getGameAction(key) == FIRE) {
				this.exitScene();
			}
		} else if (this.scene == 3) {
			// Increment first, then clamp: RIGHT on step 3 makes it 4, which is reset to 3. LEFT
			// on step 0 likewise goes back to 0.
			if (this.getGameAction(key) == RIGHT && ++this.step > 3) {
				this.step = 3;
			}
			if (this.getGameAction(key) == LEFT && --this.step < 0) {
				this.step = 0;
			}
			// FIRE leaves the tutorial from any step, not just the last.
			if (this.getGameAction(key) == FIRE) {
				this.exitScene();
			}
		}
		this.repaint();
		// Forces the pending paint to run before returning, so the new page is on screen when the
		// key handler ends.
		this.serviceRepaints();
	}

	private void exitScene() {
		// Set before the midlet callback, so anything that checks finished during that callback
		// already sees true.
		this.finished = true;
		if (this.scene == 2) {
			this.midlet.onCurseFinished();
		} else if (this.scene == 1) {
			this.midlet.onStoryFinished();
		} else if (this.scene == 3) {
			this.midlet.onTutorialFinished();
		}
	}
}
