/*
 * Draws a bonus meter near the bottom-left of a 160-pixel-tall area. The meter is an animated bar
 * sprite with a stack of up to five bonus images. setBonusLevel picks how many images are stacked,
 * and setVisible turns drawing on or off; the meter starts hidden.
 */
package com.rennolix.test;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BonusBar {

   /**
    * Levels 1 to 5 draw that many images; any other value draws only the bar.
    */
   private int bonusLevel;
   private Image bonus1Image;
   private Image bonus2Image;
   private Image bonus3Image;
   private Image bonus4Image;
   private Image bonus5Image;
   private Image barImage;
   private Sprite barSprite;
   private int barX;
   private int barY;
   private boolean visible;

   public BonusBar() throws IOException {
		this.bonusLevel=0;
		this.visible=true;
		bonus1Image = Image.createImage("/img/bonusbar/bonus1.png");
		bonus2Image = Image.createImage("/img/bonusbar/bonus2.png");
		bonus3Image = Image.createImage("/img/bonusbar/bonus3.png");
		bonus4Image = Image.createImage("/img/bonusbar/bonus4.png");
		bonus5Image = Image.createImage("/img/bonusbar/bonus5.png");
	 	barImage=Image.createImage("/img/bonusbar/bar2.png");
	 	// Frames are 15x40 (ceil of 14.5 and 39.5), so the bar sits at y 160-40-1=119.
	 	barSprite=new Sprite(barImage, (int)Math.ceil(14.5), (int)Math.ceil(39.5));
	 	barSprite.setPosition(2,160-barSprite.getHeight()-1);
	 	// Overrides the true set above, so nothing draws until setVisible(true).
	 	this.visible=false;
	 	// Integer division puts barX at 2+15/2=9. barY is 160 minus the bonus1 height minus 3,
	 	// e.g. 147 for a 10 px image.
	 	this.barX=2+barSprite.getWidth()/2;
	 	this.barY=160-bonus1Image.getHeight()-3;
	      }

	      public final void setBonusLevel(int level) {
		this.bonusLevel=level;
	      }

	      public final void setVisible(boolean visible) {
		this.visible=visible;
	      }
	      public final void paint(Graphics g)
	      {
	          // While hidden, nothing is drawn and the bar animation does not advance.
	          if(this.visible)
			{
	          barSprite.paint(g);
		      // Frames advance only on calls where frameCounter is a multiple of 4.
		      if (GameScreen.frameCounter%4 ==0) 
			{
	        	barSprite.nextFrame();
			}

			// Slot k is drawn at barY-k*(h+2), with h the bonus1 height, and bonus5 at the bottom.
			// With h 10 the slots fall at 147, 135, 123, 111 and 99; anchor 0 means top-left.
			if(this.bonusLevel==5) {
				g.drawImage(bonus5Image, this.barX, this.barY, 0);
				g.drawImage(bonus4Image, this.barX, this.barY-bonus1Image.getHeight()-2, 0);
				g.drawImage(bonus3Image, this.barX, this.barY-(2*bonus1Image.getHeight()+4), 0);
				g.drawImage(bonus2Image, this.barX, this.barY-(3*bonus1Image.getHeight()+6), 0);
				g.drawImage(bonus1Image, this.barX, this.barY-(4*bonus1Image.getHeight()+8), 0);
			}
			else if(this.bonusLevel==4) {
				g.drawImage(bonus5Image, this.barX, this.barY, 0);
				g.drawImage(bonus4Image, this.barX, this.barY-bonus1Image.getHeight()-2, 0);
				g.drawImage(bonus3Image, this.barX, this.barY-(2*bonus1Image.getHeight()+4), 0);
				g.drawImage(bonus2Image, this.barX, this.barY-(3*bonus1Image.getHeight()+6), 0);
			}	
			else if(this.bonusLevel==3) {
				g.drawImage(bonus5Image, this.barX, this.barY, 0);
				g.drawImage(bonus4Image, this.barX, this.barY-bonus1Image.getHeight()-2, 0);
				g.drawImage(bonus3Image, this.barX, this.barY-(2*bonus1Image.getHeight()+4), 0);
			}
			else if(this.bonusLevel==2) {
				g.drawImage(bonus5Image, this.barX, this.barY, 0);
				g.drawImage(bonus4Image, this.barX, this.barY-bonus1Image.getHeight()-2, 0);
			}
			else if(this.bonusLevel==1) {
				g.drawImage(bonus5Image, this.barX, this.barY, 0);
			}
			}
	      }
}
