/*
 * Holds an obstacle sprite placed at a given position, carrying its value, index, kind and flags.
 * For kind "kirilan" the image is split into 23x8 frames. difficulty starts at 1 and is raised
 * from GameScreen state read once, at construction.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Obstacle extends Sprite {
    Image image;
    Image baseImage;
    int value;
    boolean enabled;
    int posX, posY;
    String kind;
    int index;
    boolean hit;

int difficulty;

   public Obstacle(Image image,int posx, int posy,int value,boolean visible,boolean enabled,int index,String kind) {
        super(image);
        this.index=index;
        this.enabled=enabled;
        this.image = image;
        this.posX = posx;
        this.posY = posy;      
        this.value = value;
        this.kind=kind;
        this.enabled=enabled;
        this.setPosition(posx,posy);
        this.setVisible(visible);
        
        baseImage=image;
        difficulty=1;
        if(kind.equals("kirilan"))
        this.setImage(this.image, (int)Math.ceil(22.5), (int)Math.ceil(7.5));
	      hit=false;
	    // Checked in order, so in phase 5 a killCount of 201 to 300 gives 2 and above 300 gives 3;
	    // later changes to killCount do not affect an existing obstacle.
	    if(GameScreen.levelPhase==5 && GameScreen.killCount>200)	
	      difficulty=2;
	    if(GameScreen.levelPhase==5 && GameScreen.killCount>300)	
	      difficulty=3;
      }
}
