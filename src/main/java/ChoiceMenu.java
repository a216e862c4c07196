/*
 * Draws one selectable image at fixed screen coordinates: unlit it shows only the background
 * image, lit it shows the lit image plus a black box listing the options upward from y, the
 * selected one in white and the rest in dark red. selectedIndex counts from the bottom of the
 * list, while getSelectedIndex and getSelectedOption convert it to a position in the options
 * array, which runs top to bottom. Layout 1 puts 12-pixel rows to the right of x, layout 2 puts
 * 10-pixel rows in a box ending at x.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChoiceMenu extends Canvas {

	public boolean lit=false;
	
	
	
	private Image backgroundImage;
	private Image litImage;
	private int x,y;
	private int layoutStyle;
	private String[] options; //сами слова, в порядке сверху вниз
	
	//номер выделенного слова, считая снизу списка
	public int selectedIndex=0;
	private Font font;
	
	//x,y -координаты экрана для Graphics.paint()
	//backgroundImageName - имя png-файла для неосвещенной картинки
	//litImageName - имя png-файла для ассоцированной освещенной картинки
	//options - слова глаголов для данного глагола
	//layoutStyle - 1: список справа от картинки, 2: слева
	
	public ChoiceMenu(int x_,int y_, String backgroundImageName, String litImageName, String[] options_, int layoutStyle) {
					
		x=x_;
		y=y_;
		this.layoutStyle=layoutStyle;
		options=options_;

		// A missing image is reported on standard output and left null instead of failing
		// construction.
		try{backgroundImage= Image.createImage("/"+backgroundImageName);}
		catch(IOException e){System.out.print("\n"+backgroundImageName+" = null\n");
	        backgroundImage=null;}

		try	{litImage=Image.createImage("/"+litImageName);}
		catch(IOException e){System.out.print("\n"+litImageName+" = null\n");
        litImage=null;}
		
		// Starting at options.length-1 selects the top word; with 3 options, selectedIndex 2 maps
		// to array index 3-2-1=0.
		selectedIndex=options.length-1;	
	}
	
	public void paint(Graphics g_) {
		// The font is set here because measureWidth reads it, and measureWidth is only called from
		// this method.
		font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	    g_.setFont(font);
					
		if(lit){
			g_.drawImage(litImage,x,y,0);
			if (layoutStyle==1){
		    g_.setColor(0,0,0);	   
		    g_.fillRect(x+22,y-options.length*12+10,measureWidth(),options.length*12+5);
		    // Row i draws options[length-i-1] at y-12*i, so with 3 options i=0 puts options[2] at
		    // y and i=2 puts options[0] at y-24; the row whose i equals selectedIndex is
		    // highlighted.
		    for(byte i=0;i<options.length;i++){
		    	if(i==selectedIndex)g_.setColor(255,255,255);
		    	else g_.setColor(154,26,22);    	
		    	g_.drawString(options[options.length-i-1],x+25,y-12*i,0);
		    }
			}
			else if (layoutStyle==2){
		    g_.setColor(0,0,0);	   
		    g_.fillRect(x-measureWidth(),y-options.length*10+10,measureWidth(),options.length*10+5);
		    for(byte i=0;i<options.length;i++){
		    	if(i==selectedIndex)g_.setColor(255,255,255);
		    	else g_.setColor(154,26,22);    	
		    	g_.drawString(options[options.length-i-1],x-measureWidth()+2,y-10*i,0);
		    }
			}
			}
	    else {
	    	g_.drawImage(backgroundImage,x,y,0);}
	}
	
	/**
	 * Returns 6 pixels plus the summed character widths of the option with the most characters; on
	 * a tie in length the first such option is measured.
	 */
	private int measureWidth() {
		int temp, temp2,maxlen,maxindex;
		maxlen=0;
		maxindex=0;
		temp2=6;
		for (int l=0;l<options.length; l++) {							
		   	if (maxlen < options[l].length()){
		   		maxlen =
		   			options[l].length();
		   		maxindex=l;}
		   	}	
		char strChar[]= new char[maxlen];
		options[maxindex].getChars(0,maxlen,strChar,0);
		
		for (temp=0; temp<maxlen; temp++) {
			temp2+=font.charWidth(strChar[temp]);
		}
		return temp2;		
	}
	
	
	
	
	 /**
	  * Resets the selection to the top word, as the constructor does.
	  */
	 public void setOptions(String[] options_) {
		options=options_;
		selectedIndex=options.length-1;	
	}
	
	 public int getOptionCount() {
		return options.length;
	}

	public String getSelectedOption() {
		return options[options.length-selectedIndex-1];
	}
	
	
	public int getSelectedIndex() {
		return options.length-selectedIndex-1;
	}
	
	
	
	
	
	/**
	 * Maps the selected option to a label: the single-candle word for the one-candle entry, one
	 * shared label for the 2 to 5 candle entries, and "NULL" for anything else.
	 */
	public String getCandleLabel() {
		if(options[options.length-selectedIndex-1]=="Свеча")
		return "Свеча";
		else if(options[options.length-selectedIndex-1]=="2 свечи")
		    return "C\u0432\u0435\u0447\u0435\u0439";
		else if(options[options.length-selectedIndex-1]=="3 свечи")
		    return "C\u0432\u0435\u0447\u0435\u0439";
		else if(options[options.length-selectedIndex-1]=="4 свечи")
		    return "C\u0432\u0435\u0447\u0435\u0439";
		else if(options[options.length-selectedIndex-1]=="5 свечи")
		    return "C\u0432\u0435\u0447\u0435\u0439";
		else return "NULL";
	}	
}
