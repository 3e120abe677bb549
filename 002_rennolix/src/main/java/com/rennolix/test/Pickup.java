/*
 * Holds a pickup sprite placed at a given position. The constructor sets its value from kind and
 * arb. Kind "explode" is split into 12x15 frames, and "energy" is worth 100. "puan" is worth
 * 20+10*arb for arb 0 to 5; any other combination leaves value at 0.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Pickup extends Sprite {

   int posX, posY;
   String kind;
   int value;

   public Pickup(Image image, int posx, int posy, boolean visible,String kind,int arb) {
        super(image);
	this.posX = posx;
        this.posY = posy;      
        this.kind=kind;
        this.setPosition(posx,posy);
        this.setVisible(visible);
        if(kind.equals("explode"))
        {
        	this.setImage(image,(int)Math.ceil(12.0), (int)Math.ceil(15.0));
        }
        
        if(kind.equals("energy"))
        value=100;

        // For example arb 3 gives 50; an arb outside 0 to 5 matches no branch and leaves value 0.
        if(kind.equals("puan") && arb==0)
            value=20;
        else 
       if(kind.equals("puan") && arb==1)        
            value=30;
       else       
       if(kind.equals("puan") && arb==2)
            value=40;
        else
       if(kind.equals("puan") && arb==3)
            value=50;
        else
       if(kind.equals("puan") && arb==4)
            value=60;
        else
       if(kind.equals("puan") && arb==5)
            value=70;

        }

}
