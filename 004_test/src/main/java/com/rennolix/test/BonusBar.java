/*
 * Draws an animated bar sprite near the left edge with up to five bonus segments stacked on it,
 * and setBonusLevel picks how many segments paint draws. The constructor loads all six images and
 * throws IOException when Image.createImage cannot read one. The bar stays hidden until
 * setVisible(true). paint is meant to run every frame, because it reads GameScreen.frameCount to
 * pace the bar's animation.
 */
package com.rennolix.test;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BonusBar {

	private int bonusLevel  = 0;

	private boolean visible = true;

	private Image bonus1Image;
	
	private Image bonus2Image;
	
	private Image bonus3Image;
	
	private Image bonus4Image;
	
	private Image bonus5Image;
	
	private Image barImage;
	
	private Sprite barSprite;

	private int barX;

	private int barY;

	public BonusBar() throws IOException {
		super();
		this.bonus1Image = Image.createImage("/img/bonusbar/bonus1.png");
		this.bonus2Image = Image.createImage("/img/bonusbar/bonus2.png");
		this.bonus3Image = Image.createImage("/img/bonusbar/bonus3.png");
		this.bonus4Image = Image.createImage("/img/bonusbar/bonus4.png");
		this.bonus5Image = Image.createImage("/img/bonusbar/bonus5.png");
		this.barImage = Image.createImage("/img/bonusbar/bar2.png");
		
		// floor(20.3) is 20 and floor(55.3) is 55, so frames are 20 by 55 pixels. The sprite sits
		// at x 2 with its bottom 2 pixels above y 220.
		this.barSprite = new Sprite(this.barImage, (int) Math.floor(20.3), (int) Math.floor(55.3));
		this.barSprite.setPosition(2, 220 - this.barSprite.getHeight() - 2);
		
		// This replaces the field's true initializer, so a new bar draws nothing until
		// setVisible(true).
		this.visible = false;
		
		// Segments start 2 pixels right of half the frame width, so a 20-pixel frame gives x 12.
		this.barX = this.barSprite.getWidth() / 2 + 2;
		
		// barY is the top of the lowest segment, 4 pixels above y 220 once that segment's height
		// is taken off.
		this.barY = 220 - this.bonus1Image.getHeight() - 4;
	}

	public final void setBonusLevel(int level) {
		this.bonusLevel = level;
	}

	public final void setVisible(boolean b) {
		this.visible = b;
	}
	// Segments are stacked upward from the bottom, one per bonus level.
	public final void paint(Graphics g) {
		if (visible) {
			this.barSprite.paint(g);
			// Advances one frame every fourth game frame, and Sprite.nextFrame wraps back to the
			// first frame after the last.
			if (GameScreen.frameCount % 4 == 0) {
				this.barSprite.nextFrame();
			}
			// Each segment sits bonus1Image's height plus 2 above the one below. With 10-pixel
			// segments, level 3 draws at barY, barY-12 and barY-24. Anchor 0 means TOP|LEFT. A
			// level outside 1 to 5 draws the bar alone.
			if (this.bonusLevel == 5) {
				g.drawImage(this.bonus5Image, barX, barY, 0);
				g.drawImage(this.bonus4Image, barX, barY - bonus1Image.getHeight() - 2 , 0);
				g.drawImage(this.bonus3Image, barX, barY - (2 * bonus1Image.getHeight() + 4), 0);
				g.drawImage(this.bonus2Image, barX, barY - ( 3 * bonus1Image.getHeight() + 6) , 0);
				g.drawImage(this.bonus1Image, barX, barY - ( 4 * bonus1Image.getHeight() + 8) , 0);
			} else if (this.bonusLevel == 4) {
				g.drawImage(this.bonus5Image, barX, barY, 0);
				g.drawImage(this.bonus4Image, barX, barY - bonus1Image.getHeight() - 2 , 0);
				g.drawImage(this.bonus3Image, barX, barY - (2 * bonus1Image.getHeight() + 4), 0);
				g.drawImage(this.bonus2Image, barX, barY - ( 3 * bonus1Image.getHeight() + 6) , 0);				
			} else if (this.bonusLevel == 3) {
				g.drawImage(this.bonus5Image, barX, barY, 0);
				g.drawImage(this.bonus4Image, barX, barY - bonus1Image.getHeight() - 2 , 0);
				g.drawImage(this.bonus3Image, barX, barY - (2 * bonus1Image.getHeight() + 4), 0);
			} else if (this.bonusLevel == 2) {
				g.drawImage(this.bonus5Image, barX, barY, 0);
				g.drawImage(this.bonus4Image, barX, barY - bonus1Image.getHeight() - 2 , 0);				
			} else if (this.bonusLevel == 1) {
				g.drawImage(this.bonus5Image, barX, barY, 0);				
			} 
		}
	}
}
