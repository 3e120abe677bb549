/*
 * A Sprite that the constructor places at (x, y), sets visible or hidden, and gives speedX from
 * xid. It cuts the image into equal frames by type: four across for "kar1" or "kar2", and three
 * for "geyik", where any other type keeps the whole image as one frame.
 */
package com.rennolix.test;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Decoration object sprite for this game
 * 
 * 
 */
public class Object extends Sprite {

 private int  y;
private Random random=new Random();
boolean hit;
int variant;
int speedX;
	/**
	 * Constructor
	 * 
	 * @param image
	 * @param x
	 * @param y
	 * @param isVisible
	 * @param xid
	 * @param type
	 */
	public Object(Image image, int x, int y, boolean isVisible, int xid, String type) {
		super(image);
		this.y=y;
		speedX=xid;
		
      hit=false;
		setPosition(x, y);
		setVisible(isVisible);
		if(type.equals("kar1")){
			setImage(image, image.getWidth()/4, image.getHeight());
			
		}
		if(type.equals("kar2")){
			setImage(image, image.getWidth()/4, image.getHeight());
			
		}
		
		if(type.equals("geyik")){
			// nextInt(4)+1 gives a variant from 1 to 4.
			variant=random.nextInt(4)+1;
			setImage(image, image.getWidth()/3, image.getHeight());
			if(xid==2){
				System.out.println(" sadasf ");
				setTransform(TRANS_MIRROR);
			}
			
		}
		
		
	}

	public void shake(int dy) {
		
		// Moves only this private copy of y; the sprite position set by setPosition stays
		// unchanged.
		y += dy;
	

	}
	
	
	
	

	
	
}
