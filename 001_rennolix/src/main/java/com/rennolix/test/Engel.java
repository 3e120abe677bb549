/*
 * Sprite that stores a jumpPower and a type string, with optional back-and-forth horizontal
 * movement between x 0 and Constants.width. Type "kirilan" cuts the image into 3 frames. The step
 * size is fixed at construction from Canvas.stage and Canvas.stageCounter, and moveEngel advances
 * the position by one step per call.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Engel extends Sprite {

    Image image;
    int x;
    int y;
    int jumpPower;
    private boolean movable;
    private int  moveSpeed;
    private int moveState;
    private Image oldImage;
    private String type;
    boolean dead;

    public Engel(Image image, int x, int y, int jumpPower, boolean show, boolean movable, int moveState, String type) {

        super(image);
        this.moveState = moveState;
        this.movable = movable;
        this.image = image;
        this.x = x;
        this.y = y;
        this.jumpPower = jumpPower;
        this.type = type;
        this.movable = movable;
        setPosition(x, y);

        setVisible(show);
        oldImage = image;
        moveSpeed = 1;
        if (type.equals("kirilan")) {
            setImage(this.image, this.image.getWidth() / 3, this.image.getHeight());
        }
        dead = false;
        // The second check overrides the first, so stage 5 with counter 350 gives speed 3, and
        // with counter 250 gives 2.
        if (Canvas.stage == 5 && Canvas.stageCounter > 200) {
            moveSpeed = 2;
        }
        if (Canvas.stage == 5 && Canvas.stageCounter > 300) {
            moveSpeed = 3;
        }

    }

    /**
     * moveState 1 moves right and 2 moves left; any other state never moves. When a turn happens
     * in state 1, the state 2 block runs in the same call. For example, width 30, speed 2 and x 97
     * give 97 + 30 + 2 = 129 > 128, so speed becomes -2 and x then moves to 95.
     */
    public void moveEngel() {


        if (movable) {

            if (moveState == 1) {

                if (x + this.getWidth() + moveSpeed > Constants.width) {
                    moveSpeed = -moveSpeed;
                    moveState = 2;
                }

                // The sign check stops state 1 from moving left when a negative speed is set
                // through setMoveSpeed.
                if (moveSpeed > 0) {
                    x += this.moveSpeed;

                }
                setPosition(x, y);
            }

            if (moveState == 2) {
                if (x <= 0) {
                    moveSpeed = -moveSpeed;
                    moveState = 1;
                }

                if (moveSpeed < 0) {
                    x += this.moveSpeed;

                }
                setPosition(x, y);
            }
        }
    }

    public Image getOldImage() {

        return oldImage;
    }

    /**
     * Changes x and y without calling setPosition; for a movable instance the next moveEngel call
     * applies them.
     */
    public void shake(int sarsintiX, int sarsintiY) {
        this.x += sarsintiX;
        this.y += sarsintiY;
    }

    public void setMovable(boolean move) {
        this.movable = move;
    }

    public void setMoveSpeed(int moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public boolean isMovable() {
        return movable;
    }

    public int getSpeed() {
        return moveSpeed;
    }

    public String getType() {
        return type;
    }
}
