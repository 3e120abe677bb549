package com.rennolix.test;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The stand strip has 4 frames, the fall strip 3 and the jump strip 5.
 */
public class Character extends Sprite {

    private Image standImage;
    private Image fallImage;
    private Image jumpImage;
    int x;
    int y;
    private boolean facingRight;
    int verticalSpeed;
    private int crashForce;
    private int angle;
    private int jumpSpeed = 0;
    Timer timer;
    private boolean jumping;

    public Character(Image image, int x, int y) throws IOException {
        super(image, image.getWidth() / 4, image.getHeight());
        this.x = x;
        this.y = y;
        setPosition(x, y);
        crashForce = 3;
        angle = 45;
        jumpSpeed = 1;

        standImage = image;
        fallImage = Image.createImage("/img/havada2.png");
        jumpImage = Image.createImage("/img/ziplama2.png");

        timer = new Timer();

        facingRight = false;
        jumping = false;
    }

    public void kill() {
    }

    public void moveRight(int steps) {

        // A dead character does not move. Frames advance every 4th frame normally and every 2nd
        // while exploding.
        if (!Canvas.dead) {

            x = x + steps;

            facingRight = true;

            // A negative verticalSpeed switches to the fall strip.
            if (verticalSpeed < 0) {

                if (!Canvas.exploding) {

                    setImage(fallImage, fallImage.getWidth() / 3, fallImage.getHeight());
                    // Only moveRight redefines the collision rectangle.
                    defineCollisionRectangle(5, getHeight() - 1, getWidth() - 5, 20);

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

    public void moveLeft(int steps) {

        if (!Canvas.dead) {

            x = x - steps;

            facingRight = false;

            if (verticalSpeed < 0) {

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

    public void jump() {

        if (!Canvas.dead) {
            
            // Each start schedules another repeating task that clears jumping, first immediately
            // and then every 100 ms.
            if (!Canvas.canMove && !jumping) {

                setImage(jumpImage, jumpImage.getWidth() / 5, jumpImage.getHeight());

                setFrame(0);
                jumping = true;
                timer.schedule(new TimerTask() {
                    
                    public void run() {
                        jumping = false;
                    }
                }, 0, 100);
            }

            if (Canvas.canMove) {

                if (y < 160) {

                    // Positive verticalSpeed moves up, because y is reduced by it. For example, y
                    // 30 with speed 15 is clamped to 20.
                    verticalSpeed -= jumpSpeed;

                    // keep the character below the top margin
                    if (y - (verticalSpeed) >= 20) {

                        y -= verticalSpeed;

                    } else {

                        y = 20;
                    }
                }
                // Below 160 with negative speed, the speed moves one step toward zero and flips
                // sign, e.g. -5 becomes -4 and then 4.
                if(y>160 && verticalSpeed<0){
                    if(verticalSpeed<=10 && verticalSpeed>=-10){
                        verticalSpeed+=jumpSpeed;
                    }
                    verticalSpeed = -verticalSpeed;
                }
                

                if (verticalSpeed < 0) {

                    Canvas.exploding = false;

                    boolean a = facingRight;


                    setImage(fallImage, fallImage.getWidth() / 3, fallImage.getHeight());

                    if (Canvas.frameCount % 4 == 0) {
                        nextFrame();
                    }

                } else {

                    if (!Canvas.exploding) {

                        boolean a = facingRight;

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
        // Math.sin takes radians, so angle 45 is 45 radians (sin about 0.85). With w = 3 this
        // gives (int) 2.55 = 2.
        verticalSpeed = (int) (crashForce * Math.sin(angle));

    }
}
