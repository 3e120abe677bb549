/*
 * Player sprite with three strips: a 4-frame image passed in, a 3-frame image and a 5-frame image
 * loaded from resources. moveRight and moveLeft shift posX and pick the strip from the sign of
 * speed. jump runs the vertical motion once per call, bouncing below Constants.res and stopping at
 * a top margin of 20. crashNexplode sets speed from a force. Behaviour depends on Canvas's static
 * dead, exploding, canMove and frameCount, and a Timer task changes the frame and canMove on its
 * own thread. None of these methods call setPosition with posX and posY; only the constructor
 * does.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Character extends Sprite {

    Image standImage;
    private Image fallImage;
    private Image jumpImage;
    int posX;
    int posY;
    private boolean facingRight;
    /**
     * Vertical velocity: jump subtracts it from posY, so a positive value moves up, and a negative
     * value selects the fall strip.
     */
    int speed;
    private int crashForce;
    private int angle;
    /**
     * Amount taken from speed on each jump call, so a rise slows by 1 per call and then turns into
     * a fall.
     */
    private int jumpSpeed = 0;
    Timer timer;
    /**
     * Stops a second animation task from being scheduled while one is already pending; it is
     * cleared once canMove is true.
     */
    private boolean jumping;

    public Character(Image image, int x, int y) throws IOException {
        // The frame width is a quarter of the image width, giving 4 frames.
        super(image, image.getWidth() / 4, image.getHeight());
        this.posX = x;
        this.posY = y;
        setPosition(x, y);
        crashForce = 3;
        angle = 45;
        jumpSpeed = 1;

        standImage = image;
        // A missing resource throws an IOException out of the constructor.
        fallImage = Image.createImage("/img/havada2.png");
        jumpImage = Image.createImage("/img/ziplama2.png");

        timer = new Timer();

        facingRight = false;
        jumping = false;
    }

    public void kill() {
    }

    public void moveRight(int steps) throws IOException {

        // Once Canvas.dead is set nothing changes, not even posX.
        if (!Canvas.dead) {

            posX = posX + steps;

            facingRight = true;

            // A negative speed switches to the fall strip.
            if (speed < 0) {

                if (!Canvas.exploding) {

                    setImage(fallImage, fallImage.getWidth() / 3, fallImage.getHeight());
                    // The rectangle starts 5 pixels in, on the last row of the frame, and reaches
                    // 20 pixels below it. For a 20 by 30 frame it spans x 5 to 20 and y 29 to 49.
                    // Only this branch sets it; moveLeft does not.
                    defineCollisionRectangle(5, getHeight() - 1, getWidth() - 5, 20);

                    // The frame advances on every fourth canvas frame, or on every second while
                    // exploding, which keeps the current strip.
                    if (Canvas.frameCount % 4 == 0) {
                        nextFrame();
                    }

                } else {

                    if (Canvas.frameCount % 2 == 0) {
                        nextFrame();
                    }
                }
            } else {

                if (!Canvas.exploding) {

                    setImage(standImage, standImage.getWidth() / 4, standImage.getHeight());

                    if (Canvas.frameCount % 4 == 0) {
                        nextFrame();
                    }

                } else {

                    if (Canvas.frameCount % 2 == 0) {
                        nextFrame();
                    }
                }

            }
        }
    }

    /**
     * Works like moveRight with the step subtracted, but it defines no collision rectangle.
     */
    public void moveLeft(int steps) throws IOException {

        if (!Canvas.dead) {

            posX = posX - steps;

            facingRight = false;

            if (speed < 0) {

                if (!Canvas.exploding) {

                    setImage(fallImage, fallImage.getWidth() / 3, fallImage.getHeight());
                    if (Canvas.frameCount % 4 == 0) {
                        nextFrame();
                    }

                } else {

                    if (Canvas.frameCount % 2 == 0) {
                        nextFrame();
                    }
                }
            } else {

                if (!Canvas.exploding) {

                    setImage(standImage, standImage.getWidth() / 4, standImage.getHeight());
                    if (Canvas.frameCount % 4 == 0) {
                        nextFrame();
                    }

                } else {

                    if (Canvas.frameCount % 2 == 0) {
                        nextFrame();
                    }
                }
            }
        }
    }

    public void jump() throws IOException {

        if (!Canvas.dead) {
            
            // While held (canMove false) one task runs on the player's timer every 100 ms.
            // After a landing bounce (speed > 0) it steps the 5-frame jump strip and resumes
            // play at the last frame; a player standing still (speed <= 0, until a key sets
            // canMove) keeps the pose the canvas gives him. Either way the task then cancels
            // itself, and jumping is cleared once play resumes.
            if (!Canvas.canMove && !jumping) {

                setImage(jumpImage, jumpImage.getWidth() / 5, jumpImage.getHeight());

                setFrame(0);
                jumping = true;
                timer.schedule(new TimerTask() {
                    
                    public void run() {
                        if (speed > 0 && getFrame() < 4) {
                            nextFrame();
                            if (getFrame() < 4) {
                                return;
                            }
                            Canvas.canMove = true;
                        }
                        cancel();
                    }
                }, 0, 100);
            }

            // Vertical motion runs only once canMove is true, either after the timer task sets it
            // at the last jump frame or after a key sets it.
            if (Canvas.canMove) {

                jumping = false;
                if (posY < Constants.res) {

                    // Positive speed moves up, because y is reduced by it. For example, y
                    // 30 with speed 15 is clamped to 20.
                    speed -= jumpSpeed;

                    // keep the character below the top margin
                    if (posY - (speed) >= 20) {

                        posY -= speed;

                    } else {

                        posY = 20;
                    }
                }
                // Bounce: when falling below Constants.res, a speed from -10 to -1 loses jumpSpeed
                // before it flips, so -8 becomes -7 and then 7. A faster fall such as -12 flips to
                // 12 unchanged.
                if(posY>Constants.res && speed<0){
                    if(speed<=10 && speed>=-10){
                        speed+=jumpSpeed;
                    }
                    speed = -speed;
                }
                

                if (speed < 0) {

                    // Any fall clears exploding, so the fall strip takes over from the faster
                    // explode animation.
                    Canvas.exploding = false;

                    setImage(fallImage, fallImage.getWidth() / 3, fallImage.getHeight());

                    if (Canvas.frameCount % 4 == 0) {
                        nextFrame();
                    }

                } else {

                    if (!Canvas.exploding) {

                        setImage(standImage, standImage.getWidth() / 4, standImage.getHeight());

                        if (Canvas.frameCount % 4 == 0) {
                            nextFrame();
                        }

                    } else {

                        if (Canvas.frameCount % 2 == 0) {
                            nextFrame();
                        }
                    }

                }
            }
        }
    }

    public Sprite getSprite() {
        return this;
    }

    public void crashNexplode(int w) {

        this.crashForce = w;
        // Math.sin takes radians, so angle 45 gives about 0.851, and crashNexplode(10) sets speed
        // to (int) 8.51 = 8.
        speed = (int) (crashForce * Math.sin(angle));

    }
}
