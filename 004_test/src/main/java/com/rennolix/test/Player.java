/*
 * Player sprite that switches between frame sets according to its facing and the sign of
 * verticalSpeed. moveLeft and moveRight shift posX by 3 and pick the image, and setJumpPower
 * derives verticalSpeed. Both move methods read GameScreen.frameCount and
 * GameScreen.specialActive. The collision area is a small strip at the feet, redefined after each
 * image swap.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player 
extends Sprite {

	Image runImage;
	Image flyLeftImage;
	Image flyImage;
	Image flyDownImage;
	Image jumpImage;
	
	int posX;

	int posY;

	boolean facingRight;

	int gravity;
	
	int verticalSpeed;
	
	Timer timer;

	private int jumpPower;
	
	private int angle;

	public Player(Image image, int x, int y) throws IOException {
		
		// Frames are 20 by 32, since ceil(19.6) is 20. The sprite starts at (59, -70), above the y
		// 0 line.
		super(image, (int) Math.ceil(19.6), 32);
		gravity = 0;
		
		posX = 59;
		posY = -70;
		
		this.setPosition(59, -70);
		
		this.jumpPower = 3;
		this.angle = 45;
		
		this.gravity = 1;
		
		this.runImage = image;
		this.flyLeftImage = Image.createImage("/img/havada2.png");
		this.flyDownImage = Image.createImage("/img/havada21.png");
		this.flyImage = Image.createImage("/img/havada12.png");
		this.jumpImage = Image.createImage("/img/ziplama2.png");
		
		// For a 20 by 32 frame this gives x 7, y 31, width 6, height 10: a strip from the bottom
		// row downward, 7 pixels in from each side.
		this.defineCollisionRectangle(7, this.getHeight() - 1, this.getWidth() - 14, 10);

		timer = new Timer();
		facingRight = false;
	}
	
	public final void moveRight(int stepsize) throws IOException {
		posX = posX + 3;
		facingRight = true;

		// A negative verticalSpeed selects the set with 23-pixel-wide frames, and otherwise the
		// 20-pixel set is used.
		if (this.verticalSpeed < 0) {
			if (!GameScreen.specialActive) {
				this.setImage(this.flyDownImage, (int) Math.floor(23.1), (int) Math.floor(32.2));
				// Recomputed because the rectangle uses getWidth and getHeight, which follow the
				// new frame size. A 23-wide frame gives width 9.
				this.defineCollisionRectangle(7, this.getHeight() - 1, this.getWidth() - 14, 10);
				if (GameScreen.frameCount % 4 == 0) {
					this.nextFrame();
				}
			} else {
				// While specialActive is set, the current image is kept and animates twice as
				// fast, every second frame instead of every fourth.
				if (GameScreen.frameCount % 2 == 0) {
					this.nextFrame();
				}
			}
		} else {
			if (!GameScreen.specialActive) {
				this.setImage(this.flyImage, (int) Math.ceil(19.6), (int) Math.floor(32.2));
				this.defineCollisionRectangle(7, this.getHeight() - 1, this.getWidth() - 14, 10);
				if (GameScreen.frameCount % 4 == 0) {
					this.nextFrame();
				}
			} else {
				if (GameScreen.frameCount % 2 == 0) {
					this.nextFrame();
				}
			}
		}		
 	}

	public final void moveLeft(int stepsize) throws IOException {
		posX = posX - 3;
		facingRight = false;
		
		// Same choice as in moveRight, using the left-facing sets, while posX falls by 3.
		if (this.verticalSpeed < 0) {
			if (!GameScreen.specialActive) {
				this.setImage(flyLeftImage, (int) Math.floor(23.1), (int) Math.floor(32.2));
				this.defineCollisionRectangle(7, this.getHeight() - 1, this.getWidth() - 14, 10);
				if (GameScreen.frameCount % 4 == 0) {
					this.nextFrame();
				}
			} else {
				if (GameScreen.frameCount % 2 == 0) {
					this.nextFrame();
				}
			}			
		} else {
			if (!GameScreen.specialActive) {
				this.setImage(this.runImage, (int) Math.ceil(19.6), (int) Math.floor(32.2));
				this.defineCollisionRectangle(7, this.getHeight() - 1, this.getWidth() - 14, 10);
				if (GameScreen.frameCount % 4 == 0) {
					this.nextFrame();
				}			
			} else {
				if (GameScreen.frameCount % 2 == 0) {
					this.nextFrame();
				}
			}
		}
		
	} 
	
	public final void setJumpPower(int jumpPower) {
		this.jumpPower = jumpPower;
		// Math.sin takes radians, so angle 45 with power 3 gives (int)(3 * 0.851) = 2.
		this.verticalSpeed = (int) (this.jumpPower * Math.sin(this.angle));
	}
}
