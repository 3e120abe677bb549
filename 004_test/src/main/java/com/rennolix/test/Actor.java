/*
 * Game-object sprite that stores its start position, kind, name and flags, and takes a level from
 * GameScreen's stage and kill count when it is built.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Actor 
extends Sprite {

	Image image;
	
	Image sourceImage;
	
	int kind;
	
	int x;
	
	int y;
	
	boolean collided;
	
	boolean solid;
	
	int extra;
	
	String name;
	
	int level;
	
	public Actor(Image image, int x, int y, int extra, boolean visible, boolean solid, int kind, String name) {
		super(image);
		this.kind = kind;
		this.solid = solid;
		this.sourceImage = image;
		this.x = x;
		this.y = y;
		this.extra = extra;
		this.name = name;
		this.solid = solid;
		this.setPosition(x, y);
		this.setVisible(visible);
		this.image = image;
		this.level = 1;

		// Frames become 32 by 11, since ceil(31.5) is 32 and ceil(10.5) is 11.
		if (name.equals("kirilan")) {
			this.setImage(sourceImage, (int) Math.ceil(31.5), (int) Math.ceil(10.5));
		}
		
		collided = false;

		// On stage 5, 250 kills give level 2, and 301 kills reach the later check, which raises
		// the level to 3.
		if (GameScreen.stage == 5 && GameScreen.kills > 200) {
			this.level = 2;
		}
		if (GameScreen.stage == 5 && GameScreen.kills > 300) {
			this.level = 3;
		}
	}
}
