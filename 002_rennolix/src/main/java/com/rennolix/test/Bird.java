/*
 * Draws the player bird as an animated sprite cut into frames from one of five sheets. Both move
 * methods shift the posX field by 2 px and set the facing. The sheet is picked by the sign of vy
 * and by GameScreen.specialActive, and frames advance according to GameScreen.frameCounter.
 * setSpeed derives vy, so the alt sheets appear only after it has produced a negative value.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bird extends Sprite {
    Image glideImage;
    Image glideAltImage;
    Image flapImage;
    Image flapAltImage;
    Image jumpImage;
    /**
     * These fields are kept apart from the Sprite's own position; in this class, setPosition is
     * called only in the constructor.
     */
    int posX, posY;
    boolean facingRight;
    int vy;
    private int speed;
    private int angle;
    int gravity = 0;
    Timer timer;


   public Bird(Image image, int x, int y) throws IOException {
    	
        	// Frames are 14x23 from the first sheet, and the bird starts at (42, -50), above the
        	// top edge.
        	super(image,(int)Math.ceil(14.0), 23);
             posY = -50;
           	 posX = 42;
           	 this.setPosition(posX, posY);
           	 speed=3;
           	 angle=45;
           	 gravity=1;
           	 
        	glideImage = image;
        	// Any sheet that fails to load throws IOException out of the constructor.
        	glideAltImage = Image.createImage("/img/havada2.png");
        	flapAltImage=Image.createImage("/img/havada21.png");
        	flapImage=Image.createImage("/img/havada12.png");
        	jumpImage=Image.createImage("/img/ziplama2.png");
		
        	// With a 14x23 frame this gives x 5, y 22, width 9 and height 20.
        	defineCollisionRectangle(5,this.getHeight() - 1, this.getWidth() - 5, 20);
        	timer=new Timer(); 
        	facingRight=false;
        }
        
 /**
  * Moves 2 px right. A negative vy selects the alt sheets. While specialActive is set
  * the sheet is not swapped and frames advance every 2nd tick instead of every 4th.
  */
 public final void moveRight(int dummy) throws IOException {
        	posX += 2;
        facingRight=true;
        if(vy<0)
        {
        	if(!GameScreen.specialActive)
        	{
	            // The alt sheets use 17-wide frames (ceil of 16.5), so the collision rectangle is
	            // rebuilt from the new width, 17-5=12.
	            this.setImage(flapAltImage, (int)Math.ceil(16.5), (int)Math.floor(23));
	            defineCollisionRectangle(5,this.getHeight() - 1, this.getWidth() - 5, 20);
	            if (GameScreen.frameCounter%4 ==0) 
	            {
	                this.nextFrame();
	            } 
        	} else 		
	            if (GameScreen.frameCounter%2 ==0) 
	            {
	                this.nextFrame();
	            } 

        } else
        {
        	if(!GameScreen.specialActive)
        	{
	            // Back to 14-wide frames, giving a collision width of 9.
	            this.setImage(flapImage, (int)Math.ceil(14.0), (int)Math.floor(23));
	            defineCollisionRectangle(5,this.getHeight() - 1, this.getWidth() - 5, 20);
	            if (GameScreen.frameCounter%4 ==0) 
	            {
	                this.nextFrame();
	            } 
        	} else 		
	            if (GameScreen.frameCounter%2 ==0) 
	            {
	                this.nextFrame();
	            } 
        }
	            
        }
        
 /**
  * Moves 2 px left, using the same sheet and timing rules as moveRight but with the glide sheets.
  */
 public final void moveLeft(int dummy) throws IOException {
        	posX -= 2;
        	
        facingRight=false;
        	if(vy<0)
        	{
        		
        		if(!GameScreen.specialActive)
        		{
	            // Same 17-wide alt framing as moveRight, using the glide alt sheet.
	            this.setImage(glideAltImage, (int)Math.ceil(16.5), (int)Math.floor(23));
	            defineCollisionRectangle(5,this.getHeight() - 1, this.getWidth() - 5, 20);
	            if (GameScreen.frameCounter%4 ==0) 
	            {
	                this.nextFrame();
	            } 
        		} else 		
		            if (GameScreen.frameCounter%2 ==0) 
		            {
		                this.nextFrame();
		            } 

        	} else
        	{
        		if(!GameScreen.specialActive)
        		{
	            // Same 14-wide framing as moveRight, using the glide sheet.
	            this.setImage(glideImage, (int)Math.ceil(14.0), (int)Math.floor(23));
	            defineCollisionRectangle(5,this.getHeight() - 1, this.getWidth() - 5, 20);
	            if (GameScreen.frameCounter%4 ==0) 
	            {
	                this.nextFrame();
	            } 
        		} else 		
	            if (GameScreen.frameCounter%2 ==0) 
	            {
	                this.nextFrame();
	            } 
        	}
        }
        
public final void setSpeed(int speed)
{
	this.speed=speed;
	// Math.sin takes radians. With angle 45 and speed 3, 3*sin(45) is about 2.55, truncated to 2.
	// Until this runs, vy is 0.
	vy =(int)(speed * Math.sin(angle));
}

}
