/*
 * Draws an animated bar sprite near the bottom-left of a 320-pixel-tall area and stacks up to five
 * bonus images over it, according to the level. The constructor loads every image, so it throws
 * IOException if any resource is missing. The bar starts hidden, and paint draws nothing until
 * setVisible(true) is called. Frame timing follows the shared GameScreen.frameCount counter rather
 * than its own clock.
 */
package com.rennolix.test;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BonusBar {

	private int barX;
	private int barY;
	/**
	 * Number of bonus images painted, from 1 to 5; 0 or any other value draws the bar alone.
	 */
	private int level; 
	private boolean visible;
	private Image bonusImage1;
	private Image bonusImage2;
	private Image bonusImage3;
	private Image bonusImage4;
	private Image bonusImage5;
	private Image barImage;
	private Sprite barSprite;

	public BonusBar() throws IOException {
		
		this.level = 0;
		this.visible = true;

		this.bonusImage1 = Image.createImage("/img/bonusbar/bonus1.png");
		this.bonusImage2 = Image.createImage("/img/bonusbar/bonus2.png");
		this.bonusImage3 = Image.createImage("/img/bonusbar/bonus3.png");
		this.bonusImage4 = Image.createImage("/img/bonusbar/bonus4.png");
		this.bonusImage5 = Image.createImage("/img/bonusbar/bonus5.png");

		this.barImage = Image.createImage("/img/bonusbar/bar2.png");
		// Splits bar2.png into 29x79 frames, so the sheet's width and height must be multiples of
		// these or the Sprite constructor throws.
		barSprite = new Sprite(this.barImage, (int) Math.floor(29),
				(int) Math.floor(79));
		// With a 79-pixel frame, the top edge lands at 320 - 79 - 3 = 238.
		barSprite.setPosition(4, 320
				- barSprite.getHeight() - 3);
		this.visible = false;
		
		// Integer division gives 29 / 2 + 4 = 18, half a frame width to the right of the bar's
		// left edge at 4.
		this.barX = barSprite.getWidth() / 2 + 4;
		// Top of the lowest bonus slot, 7 pixels plus one image height above the bottom edge.
		this.barY = 320 - this.bonusImage1.getHeight()
				- 7;
	}
	
	public final void setLevel(int level){
		this.level = level;
	}
	
	public final void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public final void paint(Graphics g) {
		
		if (this.visible) {

			barSprite.paint(g);

			// The frame advances after painting, so the new frame first shows on the next paint.
			if (GameScreen.frameCount % 4 == 0) {
				barSprite.nextFrame();
			}

			// Images stack upward from barY with bonusImage5 lowest. Slot n sits n * (h + 2)
			// higher, where h is bonusImage1's height for every slot; h = 10 puts bonusImage1 at
			// barY - 48 at level 5. Anchor 0 means top-left.
			if (this.level == 5) {
				g.drawImage(this.bonusImage5, barX, barY, 0);
				g.drawImage(this.bonusImage4, barX, barY - this.bonusImage1.getHeight() - 2, 0);
				g.drawImage(this.bonusImage3, barX, barY - (2 * this.bonusImage1.getHeight()
						+ 4), 0);
				g.drawImage(this.bonusImage2, barX, barY - (3 * this.bonusImage1.getHeight()
						+ 6), 0);
				g.drawImage(this.bonusImage1, barX, barY - (4 * this.bonusImage1.getHeight()
						+ 8), 0);
			} else if (this.level == 4) {
				g.drawImage(this.bonusImage5, barX, barY, 0);
				g.drawImage(this.bonusImage4, barX, barY - this.bonusImage1.getHeight() - 2, 0);
				g.drawImage(this.bonusImage3, barX, barY - (2 * this.bonusImage1.getHeight()
						+ 4), 0);
				g.drawImage(this.bonusImage2, barX, barY - (3 * this.bonusImage1.getHeight()
						+ 6), 0);
			} else if (this.level == 3) {
				g.drawImage(this.bonusImage5, barX, barY, 0);
				g.drawImage(this.bonusImage4, barX, barY - this.bonusImage1.getHeight()
						- 2, 0);
				g.drawImage(this.bonusImage3, barX, barY - (2 * this.bonusImage1.getHeight()
						+ 4), 0);
			} else if (this.level == 2) {
				g.drawImage(this.bonusImage5, barX, barY, 0);
				g.drawImage(this.bonusImage4, barX, barY - this.bonusImage1.getHeight()
						- 2, 0);
			} else if (this.level == 1) {
				g.drawImage(this.bonusImage5, barX, barY, 0);
			}
		}

	}

}
