/*
 * Sprite placed once at (x, y) with the given visibility, keeping x and y as plain fields.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PositionedSprite extends Sprite {
	
	int x;
	int y;

	public PositionedSprite(Image image, int x, int y, boolean visible){
		super(image);
		this.x = x;
		this.y = y;
		setPosition(this.x, this.y);
		setVisible(visible);
	}
}
