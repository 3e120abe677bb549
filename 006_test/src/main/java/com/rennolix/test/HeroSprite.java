/*
 * Player sprite that tracks its own x and y apart from the Sprite position, starting at (85,
 * -100). It swaps between left- and right-facing standing and falling sheets as it moves. The move
 * methods shift x and choose a sheet by the sign of velocityY. While GameScreen.specialActive is
 * set, they keep the current image and only advance frames, and do so twice as often. The
 * constructor loads four more images and throws IOException if any is missing.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HeroSprite extends Sprite {

	Image standImage;
	Image fallImage;
	Image standRightImage;
	Image fallRightImage;
	Image jumpImage;
	int x = 85;
	int y = -100;
	boolean facingRight;
	int velocityY;
	private int speed = 3;
	private int angle = 45;

	int gravity = 0;

	Timer frameTimer;

	/**
	 * frameWidth and frameHeight are ignored: frames are always 28x46. The passed image is kept as
	 * standImage.
	 */
	public HeroSprite(Image image, int frameWidth, int frameHeight) throws IOException {
		super(image, (int) Math.ceil(28), 46);
		setPosition(85, -100);
		// Overrides the field initializer's 0.
		gravity = 1;

		standImage = image;
		fallImage = Image.createImage("/img/havada2.png");
		fallRightImage = Image.createImage("/img/havada21.png");
		standRightImage = Image.createImage("/img/havada12.png");
		jumpImage = Image.createImage("/img/ziplama2.png");
		// A 5-pixel strip at the feet: for a 28x46 frame it starts at (10, 44) and is 8 wide.
		this.defineCollisionRectangle(10, this.getHeight() - 2,
				this.getWidth() - 20, 5);
		frameTimer = new Timer();
		facingRight = false;
	}

	public final void moveRight(int pixels) throws IOException {
		// The step is fixed at 4 pixels whatever pixels holds.
		x += 4;
		facingRight = true;

		// Each image swap reapplies the collision box, since its width follows the frame width (33
		// gives 13). Frames advance every 4th tick normally and every 2nd while specialActive.
		if (velocityY < 0) {
			if (!GameScreen.specialActive) {

				this.setImage(fallRightImage, (int) Math.floor(33),
						(int) Math.floor(46));
				this.defineCollisionRectangle(10, this.getHeight() - 2,
						this.getWidth() - 20, 5);

				if (GameScreen.frameCount % 4 == 0) {
					nextFrame();
				}
			}else{
				if (GameScreen.frameCount % 2 == 0) {
					nextFrame();
				}
			}
		}else{
			if (!GameScreen.specialActive) {
				this.setImage(standRightImage, (int) Math.ceil(28),
						(int) Math.floor(46));
				this.defineCollisionRectangle(10, this.getHeight() - 2,
						this.getWidth() - 20, 5);

				if (GameScreen.frameCount % 4 == 0) {
					nextFrame();
				}
			} else{
				if (GameScreen.frameCount % 2 == 0) {
					nextFrame();
				}	
			}
		}
	}

	public final void moveLeft(int pixels) throws IOException {

		x -= 4;
		facingRight = false;
		
		// Mirrors moveRight, using the left-facing fallImage and standImage.
		if (velocityY < 0) {
			if (!GameScreen.specialActive) {

				this.setImage(fallImage, (int) Math.floor(33),
						(int) Math.floor(46));
				this.defineCollisionRectangle(10, this.getHeight() - 2,
						this.getWidth() - 20, 5);

				if (GameScreen.frameCount % 4 == 0) {
					nextFrame();
				}
			}else{
				if (GameScreen.frameCount % 2 == 0) {
					nextFrame();
				}
			}
		}else{
			if (!GameScreen.specialActive) {
				this.setImage(standImage, (int) Math.ceil(28),
						(int) Math.floor(46));
				this.defineCollisionRectangle(10, this.getHeight() - 2,
						this.getWidth() - 20, 5);

				if (GameScreen.frameCount % 4 == 0) {
					nextFrame();
				}
			} else{
				if (GameScreen.frameCount % 2 == 0) {
					nextFrame();
				}	
			}
		}
	}

	/**
	 * velocityY is set only here, and the move methods read its sign. Math.sin takes radians, so
	 * sin(45) is about 0.85: speed 10 gives velocityY 8 after truncation, and a negative speed
	 * gives a negative value that selects the falling images.
	 */
	public final void setSpeed(int pixelsPerSecond) {
		speed = pixelsPerSecond;
		velocityY = (int) (speed * Math.sin(angle));
	}
}
