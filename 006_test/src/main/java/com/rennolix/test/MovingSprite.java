/*
 * Sprite keeping its own x and y. moveY changes only the y field, while the drawn position changes
 * only through setPosition.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MovingSprite extends Sprite {
	
	int x;
	int y;
	
	public MovingSprite(Image image, int x, int y, boolean visible){
		super(image);
		this.x = x;
		this.y = y;
		setPosition(this.x, this.y);
		setVisible(visible);
	}
	
	public final void moveY(int pixels){
		y = y + pixels;
	}
}
