import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text given to setText must end in '#'. Scanning indexes the characters until it finds '#', so
 * text without it runs past the array end.
 */
public class WrappedTextCanvas extends Canvas 
{
   private Vector lines;
   private String text;
   private int lineCount = 0;
   private int lineWidth = 24;
   private int offsetX
  ,offsetY;

   public void setPosition(int x, int y)
     { 
     offsetX = x;
     offsetY = y;
     }

   public void setLineWidth(int lw) { lineWidth=lw; }
      
  // determinarea nr de linii maxime
  private Vector wrapText(String str)
   {
      Vector inVec_=new Vector();

      char []endProp=new char[str.length()];
      char []newLine=new char[lineWidth];
      
      int i=0,e=0,p=0,h;
      int lastIndex;

      // extragerea carecterelor
      char[] totalC=str.toCharArray();
      
      // cat timp nu s-a atins caracterul terminator '#'
      while (totalC[i]!='#')
      {
           lastIndex=i;
           h=0;
                    
         // cat timp am mai putem adauga caractere intr-un rand
         // si nu am atins caracter terminator
         while((h<lineWidth) && (totalC[i]!='#'))
         {
            
          if(totalC[i]== ' ') 
          // cautam urmatorul cuvant
          {
             // cautam sfarsitul cuvantului urmator
             e=i+1;
             while((totalC[e] != ' ')&&(totalC[e] != '#'))
                   e++;
          
             // A word is kept only if a space or '#' follows it. The word after the last space
             // that comes just before '#' is never added, so texts end in " #".
             if (totalC[e] == '#')
                break;
             // The next word fits when its end index is no further than lineWidth characters past
             // the start of this line.
             if(e<=lastIndex + lineWidth)
                   {
                    newLine[h]= ' ';
                    h++; i++;
                   }
                else 
                  {
                  i++; // cuvantul urmator nu incape: sarim spatiul si trecem pe randul urmator
                  break;
                  }
          } 

         else 
         {
             newLine[h]= totalC[i];
             h++; i++;
         }
          
       }

      // se adauga spatiu la linie pentru a o aduce la aceeasi lungime
      for (p=h;p<lineWidth;p++)
      newLine[p]= ' ';

      inVec_.addElement(newLine);

     // e lands on '#' only after the final space has been reached, which ends wrapping. Text with
     // no spaces ends through the outer loop condition instead.
     if (totalC[e]=='#')  break;

      newLine = null;
      newLine =new char[lineWidth];

      }
      
      lineCount=inVec_.size();
      return inVec_;
   } // fin wrap

   public void paint(Graphics g) {
      int step;
      g.setColor(255, 255, 255);
      Font f = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
      g.setFont(f);
      step = f.getHeight();
      // Until setText is called lineCount is 0, so nothing is drawn and lines is never read. Each
      // line is shifted right by half its trailing padding; for example, 6 trailing spaces give 18
      // pixels and a shift of 9.
      for(int i=0;i<lineCount;i++) 
       g.drawChars((char [])lines.elementAt(i), 0, lineWidth,
     // centrare stanga/dreapta
           offsetX + nrSp((char [])lines.elementAt(i))/2
           ,offsetY + i*step,Graphics.HCENTER| Graphics.TOP);
   } //pain finish

  // latimea spatiilor de la sfarsitul randului (3 pixeli pe spatiu)
  private int nrSp(char [] a)
   {
   int i=0;
   while(i<lineWidth && a[lineWidth-1-i] == ' ') i++;
   return i*3;
   }

  public void setText(String txt)
   {
     text=txt;
     lines=wrapText(text);// determina pozitia textului de asezare pe linia lui
   }

}
