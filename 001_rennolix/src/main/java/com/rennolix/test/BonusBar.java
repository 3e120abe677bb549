/*
 * Loads five level images and a bar strip, and keeps a level value, a visibility flag and an
 * anchor location for the level images. It starts hidden, with the bar and the bottom level image
 * set near the bottom edge given by Constants.res. When visible, paint draws the bar sprite and
 * then stacks one image per level upward from the anchor, but only while Canvas.energy is nonzero.
 * getBarSprite exposes the bar sprite to callers.
 */
package com.rennolix.test;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class BonusBar {

    /**
     * Anchor of the bottom level image; paint stacks the higher levels above it, at smaller y
     * values.
     */
    private int locationX, locationY;
    private int value = 0;
    private boolean visible = true;
    private Image bonusImage1;
    private Image bonusImage2;
    private Image bonusImage3;
    private Image bonusImage4;
    private Image bonusImage5;
    private Image barImage;
    private Sprite barSprite;

    public BonusBar() throws IOException {

        setValue(0);

        bonusImage1 = Image.createImage("/img/bonusbar/bonus1.png");
        bonusImage2 = Image.createImage("/img/bonusbar/bonus2.png");
        bonusImage3 = Image.createImage("/img/bonusbar/bonus3.png");
        bonusImage4 = Image.createImage("/img/bonusbar/bonus4.png");
        bonusImage5 = Image.createImage("/img/bonusbar/bonus5.png");

        barImage = Image.createImage("/img/bonusbar/bar2.png");

        // The bar image is cut into 9 equal frames across its width, so an image 90 pixels wide
        // gives frames 10 pixels wide.
        barSprite = new Sprite(barImage, barImage.getWidth() / 9, barImage.getHeight());
        
        // Puts the bar at x 2 with its bottom one pixel above Constants.res: a bar 8 pixels tall
        // sits at y 160 - 8 - 1 = 151.
        barSprite.setPosition(2, Constants.res - barSprite.getHeight() - 1);
        
        // The bar starts hidden, so paint draws nothing until setVisible(true) is called.
        setVisible(false);
        // With a level image 10 pixels tall the anchor is (7, 160 - 10 - 3) = (7, 147).
        setLocation(7, Constants.res - bonusImage1.getHeight() - 3);
    }

    public void setLocation(int x, int y) {
        locationX = x;
        locationY = y;
    }

    public int getX() {
        return locationX;
    }

    public int getY() {
        return locationY;
    }

    /**
     * No range check: values from 1 to 5 each draw that many level images, and any other value
     * draws only the bar.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * Each level is drawn bonusImage1's height plus 2 pixels above the one before. With images 10
     * pixels tall the y offsets are 0, -12, -24, -36 and -48, so value 3 draws bonusImage5,
     * bonusImage4 and bonusImage3 at y offsets 0, -12 and -24.
     */
    public void paint(Graphics g) {
        if (visible) {
            
            barSprite.paint(g);
            
            // When Canvas.energy is 0 the bar is still drawn but no level images are.
            if (Canvas.energy != 0) {

                if (this.getValue() == 5) {
                    g.drawImage(bonusImage5, locationX, locationY, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage4, locationX, locationY - bonusImage1.getHeight() - 2, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage3, locationX, locationY - (2 * bonusImage1.getHeight() + 4), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage2, locationX, locationY - (3 * bonusImage1.getHeight() + 6), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage1, locationX, locationY - (4 * bonusImage1.getHeight() + 8), Graphics.LEFT | Graphics.TOP);

                } else if (this.getValue() == 4) {
                    g.drawImage(bonusImage5, locationX, locationY, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage4, locationX, locationY - bonusImage1.getHeight() - 2, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage3, locationX, locationY - (2 * bonusImage1.getHeight() + 4), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage2, locationX, locationY - (3 * bonusImage1.getHeight() + 6), Graphics.LEFT | Graphics.TOP);
                } else if (this.getValue() == 3) {
                    g.drawImage(bonusImage5, locationX, locationY, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage4, locationX, locationY - bonusImage1.getHeight() - 2, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage3, locationX, locationY - (2 * bonusImage1.getHeight() + 4), Graphics.LEFT | Graphics.TOP);
                } else if (this.getValue() == 2) {

                    g.drawImage(bonusImage5, locationX, locationY, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(bonusImage4, locationX, locationY - bonusImage1.getHeight() - 2, Graphics.LEFT | Graphics.TOP);
                } else if (this.getValue() == 1) {

                    g.drawImage(bonusImage5, locationX, locationY, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }
    public Sprite getBarSprite(){
        return barSprite;
    }
}
