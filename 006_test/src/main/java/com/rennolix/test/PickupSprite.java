/*
 * Sprite for an item at (x, y) with a bounce speed, numeric kind and kind name, starting
 * uncollected at level 1. The kind name "kirilan" splits the image into 45x15 frames.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PickupSprite extends Sprite {

	Image image;
	int x;
	int y;
	Image baseImage;
	int bounceSpeed;
	boolean collectable;
	int kind;
	String kindName;
	boolean collected;
	int level;
	
	public PickupSprite(Image frames, int x, int y, int bounceSpeed,
			boolean visible, boolean collectable, int kind,
			String kindName) {

		super(frames);
		
		this.kind = kind;
		this.collectable = collectable;

		this.image = frames;
		this.x = x;
		this.y = y;
		this.bounceSpeed = bounceSpeed;
		this.kindName = kindName;
		this.collectable = collectable;
		setPosition(this.x, this.y);
		setVisible(visible);
		this.baseImage = frames;
		this.level = 1;
		
		if (kindName.equals("kirilan")) {
			this.setImage(this.image, (int) Math.ceil(45),
					(int) Math.ceil(15));
		}
		this.collected = false;
		
		// Level is read once at construction and only for stage 5: passedCount 250 gives 2, and
		// 350 gives 3 because the second check runs after the first.
		if(GameScreen.stageIndex == 5 && GameScreen.passedCount > 200){
			this.level = 2;
		}
		if(GameScreen.stageIndex == 5 && GameScreen.passedCount > 300){
			this.level = 3;
		}
	}
}
