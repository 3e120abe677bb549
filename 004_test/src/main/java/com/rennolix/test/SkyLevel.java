/*
 * Runs a background thread that fills and maintains the scenery and collectibles of a scrolling
 * sky level, keeping each kind in its own Vector. The constructor loads every image and then
 * starts the thread, which wakes every 45 ms and reads GameScreen.stage to decide which clouds,
 * stars, planes and balloon movement to add. In stages 3 and 5 it also swaps several images once.
 * Pillows and bonuses are queued separately through spawnWave, and the public move and remove
 * methods shift or prune each list. Those methods bound everything against a 176-wide, 220-high
 * area, and the stage flags, image fields and tick counter are shared between run and the other
 * methods.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Starts its own thread on itself from the constructor, so a SkyLevel begins spawning as soon as
 * it is built; the package-visible Vectors and the balloon sprite are the state it exposes.
 */
public final class SkyLevel implements Runnable 
{

	/**
	 * Actor elements appended in spawn order, so higher indices are newer; the solid-marking loops
	 * in run depend on this order when they leave the last few untouched.
	 */
	Vector pillows;
    /**
     * Clouds entering from the left, created at x equal to minus their width; addCloud keeps at
     * most two here.
     */
    Vector leftClouds;
    /**
     * Clouds entering from the right, created at x = 176; addCloud keeps at most two here.
     */
    Vector rightClouds;
    /**
     * Moved and pruned together with stars, but no method of this class adds to it.
     */
    Vector sparkles;
    /**
     * Capped at six entries by addStar, so the many addStar calls in run only top the list back up
     * after removeOffscreenStars frees slots.
     */
    Vector stars;
	/**
	 * Holds at most one sprite, because addPlane adds for direction 1 only while this list is
	 * empty.
	 */
	Vector leftBirds;
    /**
     * Holds at most one sprite, because addPlane adds for direction 2 only while this list is
     * empty.
     */
    Vector rightBirds;
	/**
	 * At most one pickup of type "buz", enforced by addBuzBonus.
	 */
	Vector buzBonuses;
    /**
     * Point, energy and explode pickups; removeBonus searches this list for all three types.
     */
    Vector bonuses;
	private Image brokenPillowImage;
	private Image pillowImage2;
	private Image pillowImage3;
	private Image pillowImage4;
	private Image pillowImage5;
	private Image pillowImage6;
	private Image pillowImage7;
	/**
	 * The three cloud images are replaced with other images on first entry to stage 3 and again to
	 * stage 5; clouds created after a swap use the new image.
	 */
	private Image cloudImage1;
	private Image cloudImage2;
	private Image cloudImage3;
	/**
	 * Its height is subtracted from new star y positions so stars start fully above the top edge;
	 * stage 3 replaces it.
	 */
	private Image starImage;
	private Image icePillowImage;
	private Image planeImage;
	private Image buzBonusImage;
	private Image zeppelinImage;
	private Image fallingPlaneImage;
	private Image explodeBonusImage;
	private Image pointBonusImage0;
	private Image energyBonusImage;
	/**
	 * Single source for every random position, image choice, mirror flag and bonus value in this
	 * class.
	 */
	private Random r = new Random();
    /**
     * Each level's own flag; clearing it ends the loop after its current sleep.
     */
    boolean running;
    /**
     * Runs this object's run loop; started as the constructor's last step.
     */
    private Thread t;

	/**
	 * Speed handed to every pillow created by spawnWave; set to 13 in the constructor and not
	 * changed here.
	 */
	private int fallSpeed;
    /**
     * Counts only unpaused loop passes that finish without an IOException; the stage 1 and 5
     * timers test it with modulo, so its value on entering a stage is whatever earlier stages
     * left.
     */
    private int tick;
    /**
     * While true, run still sleeps 45 ms per pass but spawns nothing and does not advance tick.
     */
    boolean paused;
    /**
     * One-shot guard so the stage 3 image swap and falling-plane launch happen once per instance;
     * nothing resets it.
     */
    private boolean nightStarted;
	/**
	 * One-shot guard for the stage 5 setup; it is left at its default false by the constructor and
	 * is never reset.
	 */
	private boolean monkeyStarted;
	private final Image pointBonusImage1;
	private final Image pointBonusImage2;
	private final Image pointBonusImage3;
	private final Image pointBonusImage4;
	/**
	 * Image for a "puan" bonus whose randomValue is 5.
	 */
	private final Image pointBonusImage;
	/**
	 * Starts fully below the 220 bound and rises 1 pixel per tick during stages 1, 3 and 5.
	 */
	Sprite balloon;
	private Image balloonImage;

    /**
     * Loads every image before starting the thread, so a missing resource throws IOException from
     * here and no thread is started; run can then rely on all image fields being set.
     */
    public SkyLevel() throws IOException 
    {
        this.pillows = new Vector();
        this.leftClouds = new Vector();
        this.rightClouds = new Vector();
        this.sparkles = new Vector();
        this.stars = new Vector();
        this.leftBirds = new Vector();
		this.rightBirds = new Vector();
		this.fallingPlanes = new Vector();
		this.buzBonuses = new Vector();
        this.bonuses = new Vector();
		// Each createImage reads a resource from the application's class path and throws
		// IOException if it is absent.
		cloudImage1 = Image.createImage("/img/bulut1.png");
		cloudImage2 = Image.createImage("/img/bulut2.png");
		cloudImage3 = Image.createImage("/img/bulut3.png");
		fallingPlaneImage = Image.createImage("/img/dusen_ucak.png");
		starImage = Image.createImage("/img/cloud.png");
		planeImage = Image.createImage("/img/ucak.png");
		zeppelinImage = Image.createImage("/img/zeplin.png");
		brokenPillowImage = Image.createImage("/img/kirilan_yastik.png");
		pillowImage2 = Image.createImage("/img/yastik2.png");
		pillowImage3 = Image.createImage("/img/yastik3.png");
		pillowImage4 = Image.createImage("/img/yastik4.png");
		pillowImage5 = Image.createImage("/img/yastik5.png");
		pillowImage6 = Image.createImage("/img/yastik6.png");
		pillowImage7 = Image.createImage("/img/yastik7.png");
		icePillowImage = Image.createImage("/img/buz_yastik.png");
		explodeBonusImage = Image.createImage("/img/Bonus/explodeBonus1.png");
		pointBonusImage0 = Image.createImage("/img/Bonus/puanBonus.png");
		pointBonusImage1 = Image.createImage("/img/Bonus/puanBonus1.png");
		pointBonusImage2 = Image.createImage("/img/Bonus/puanBonus2.png");
		pointBonusImage3 = Image.createImage("/img/Bonus/puanBonus3.png");
		pointBonusImage4 = Image.createImage("/img/Bonus/puanBonus4.png");
		pointBonusImage = Image.createImage("/img/Bonus/puanBonus5.png");
		energyBonusImage = Image.createImage("/img/Bonus/energyBonus.png");
        balloonImage = Image.createImage("/img/balon.png");
        balloon = new Sprite(balloonImage);
        // y = 220 + image height puts the balloon's top edge at the image height below the 220
        // bound, so it is hidden until it has risen that far.
        balloon.setPosition(31,220+(balloonImage.getHeight()));
        // Must be set before t.start(); otherwise the new thread could read false and leave run at
        // once.
        running = true;
        this.fallSpeed = 13;
        this.tick = 0;
        this.paused = false;
        this.nightStarted = false;
        // Thread creation comes last so run never sees a half-built object.
        this.t = new Thread(this);
        this.t.start();
    }

    /**
     * Queues one of ten fixed layouts, each with eight pillows placed above the top edge (negative
     * y) so they enter from above, plus random bonuses for waves 2 to 10; any other wave number
     * adds nothing. Pillow type is r.nextInt(6)+1, giving 1 to 6, and mirrorNum is r.nextInt(2)+1,
     * giving 1 or 2. Wave 1 has no bonuses. Nothing already in the lists is removed, so calling it
     * twice stacks two layouts.
     */
    public final void spawnWave(int wave) throws IOException 
    {

    	if (wave==1)
        {
			// The fixed y values run from -31 down to -203, spacing the eight pillows vertically
			// so they appear one after another as they move down.
			addPillow(119, -31, fallSpeed , true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(34, -36, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(100, -77, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(23, -121, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(87, -126, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(110, -158, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(28, -175, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(87, -203, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
        }
        
        if (wave==2)
        {
			addPillow(20, -37, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(123, -52, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(39, -72, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1); 
			addPillow(62, -100, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(11, -129, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(11, -163 , fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(123, -200, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(67, -216, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			// x = r.nextInt(141)+21 gives 21 to 161 and y = -r.nextInt(220) gives -219 to 0; the
			// last argument, 0 to 5, picks one of six point images in addBonus.
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			// Energy bonuses use a single image whatever randomValue is; the value is still stored
			// in the Pickup.
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"energy",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"energy",r.nextInt(6));			
		}
        if (wave==3)
        {
			addPillow(130, -14, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(68, -37, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(7, -66, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(94, -100, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(39, -137, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(31, -158, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(103, -189, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(53, -221, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
        }
        
        if (wave==4)
        {
			addPillow(26, -21, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(88, -50, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(118, -72, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(19, -112, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(130, -147, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(46, -165, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(9, -182, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(68, -212, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			// The one explode bonus in wave 4 gets a randomValue from 0 to 5, while waves 7 and 8
			// use r.nextInt(5), giving 0 to 4.
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"explode",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
        }
        
        if (wave==5)
        {
			addPillow(77, -26, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(110, -72, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(86, -90, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(115, -122, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(20, -147, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(108, -163, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(124, -206, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(11, -213, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			// The y argument is not used by addBuzBonus, which always places the bonus at -10, and
			// it adds nothing if a "buz" bonus is still present.
			addBuzBonus(r.nextInt(141)+21, -10, true);
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(141)+21, -r.nextInt(220), true,"puan",r.nextInt(6));
        }
        
        if (wave==6)
        {
			addPillow(72, -18, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(9, -51, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(116, -67, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(63, -122, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(75, -158, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(16, -193, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(115, -210, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(4, -216, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			// From wave 6 on, bonus x is r.nextInt(126)+30, narrowing the range to 30 to 155.
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
        }
        
        if (wave==7)
        {
			addPillow(130, -11, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(75, -56, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(20, -93, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(113, -118, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(91, -138, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(112, -172, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(20, -195, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(125, -219, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"energy",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"explode",r.nextInt(5));
		}
        if (wave==8)
        {
			addPillow(12, -19, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(120, -32, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(51, -91, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(67, -113, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(118, -159, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(12, -162, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(23, -214, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(100, -189, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"explode",r.nextInt(5));
			// Skipped without effect if the buz bonus from wave 5 is still in buzBonuses.
			addBuzBonus(r.nextInt(126)+30, -10, true);
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
        }
        
        if (wave==9)
        {
			addPillow(123, -27, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(74, -58, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(123, -93, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(51, -122, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(12, -138, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(50, -159, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(115, -175, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(79, -217, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
        }
        
        if (wave==10)
        {
			addPillow(102, -14, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(23, -40, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(123, -75, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(67, -99, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(102, -156, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(26, -166, fallSpeed, true,r.nextInt(6)+1,true,r.nextInt(2)+1);
			addPillow(5, -210, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			addPillow(116, -214, fallSpeed, true,r.nextInt(6)+1,false,r.nextInt(2)+1);
			// Same one-at-a-time rule as the earlier buz bonuses.
			addBuzBonus(r.nextInt(126)+30, -10, true);
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"puan",r.nextInt(6));
			addBonus(r.nextInt(126)+30, -r.nextInt(220), true,"energy",r.nextInt(5));
        }
        
            
    }

    /**
     * Picks the image from type and randomValue and appends one Pickup to bonuses; the Pickup
     * keeps type and randomValue so removeBonus and other code can tell it apart. Every Pickup is
     * built with solid true. An unknown type, or "puan" with a value outside 0 to 5, adds nothing.
     */
    private void addBonus(int x, int y, boolean solid,String type,int randomValue) 
    {
    	// The three type tests are separate, but a string equals at most one of them, so each call
    	// adds at most one element.
    	if (type.equals("explode"))
    	{
    		this.bonuses.addElement(new Pickup(this.explodeBonusImage, x, y, true, type, randomValue));	
		}
        
    	// Example: ("puan", 3) fails the checks for 0, 1 and 2 and matches here on the fourth
    	// test, adding a Pickup with pointBonusImage3.
    	if (type.equals("puan") && randomValue == 0)
    	{
    		this.bonuses.addElement(new Pickup(this.pointBonusImage0, x, y, true, type, randomValue));	
		}
		else if (type.equals("puan") && randomValue == 1)
		{
    		this.bonuses.addElement(new Pickup(this.pointBonusImage1, x, y, true, type, randomValue));	
		}
		else if (type.equals("puan") && randomValue == 2)
		{
    		this.bonuses.addElement(new Pickup(this.pointBonusImage2, x, y, true, type, randomValue));	
		}
		else if (type.equals("puan") && randomValue == 3)
		{
    		this.bonuses.addElement(new Pickup(this.pointBonusImage3, x, y, true, type, randomValue));	
		}
		else if (type.equals("puan") && randomValue == 4)
		{
    		this.bonuses.addElement(new Pickup(this.pointBonusImage4, x, y, true, type, randomValue));	
		}
		else if (type.equals("puan") && randomValue == 5)
		{
    		this.bonuses.addElement(new Pickup(this.pointBonusImage, x, y, true, type, randomValue));	
		}
    	
    	if (type.equals("energy"))
    	{
    		this.bonuses.addElement(new Pickup(this.energyBonusImage, x, y, true, type, randomValue));	
		}

    }

    /**
     * Maps randomNum 1 to 7 onto a pillow image and appends an Actor with that image, the given
     * position and speed, the mirror values and a tag. Only 1 gets the tag "kirilan"; the rest get
     * an empty tag. Values outside 1 to 7 add nothing, and every Actor is built with solid true.
     * Each Actor keeps its own image, which run uses to restore it after the confused state ends.
     */
    private void addPillow(int x, int y, int speed, boolean solid,int randomNum,boolean mirrored,int mirrorNum) 
    {
		if (randomNum == 1)
		{
			pillows.addElement(new Actor(brokenPillowImage, x, y, speed, true,mirrored,mirrorNum,"kirilan"));				
		}
		if (randomNum == 2)
		{			
			pillows.addElement(new Actor(pillowImage2, x, y, speed, true,mirrored,mirrorNum,""));			
		}        
		if (randomNum == 3)
		{
			pillows.addElement(new Actor(pillowImage3, x, y, speed, true,mirrored,mirrorNum,""));				
		}
		if (randomNum == 4)
		{
			pillows.addElement(new Actor(pillowImage4, x, y, speed, true,mirrored,mirrorNum,""));	
		}
		if (randomNum == 5)
		{
			pillows.addElement(new Actor(pillowImage5, x, y, speed, true,mirrored,mirrorNum,""));		
		}
		if (randomNum == 6)
		{
			pillows.addElement(new Actor(pillowImage6, x, y, speed, true,mirrored,mirrorNum,""));		
		}
		if (randomNum == 7)
		{
			pillows.addElement(new Actor(pillowImage7, x, y, speed, true,mirrored,mirrorNum,""));		
		}        
    }

    /**
     * Loads the image again on every call, even when the one-bonus cap means nothing is added. The
     * y argument is replaced by -10, and the Pickup gets type "buz" and a randomValue from 0 to 4.
     */
    private void addBuzBonus(int x, int y, boolean solid) throws IOException 
    {
        this.buzBonusImage = null;
		this.buzBonusImage = Image.createImage("/img/Bonus/buz_bonus.png");
        // Only one buz bonus may exist at a time; once it is removed, the next wave that calls
        // this can add another.
        if (buzBonuses.size() <= 0 ) 
        {
            this.buzBonuses.addElement(new Pickup(this.buzBonusImage, x, -10, true,"buz",r.nextInt(5)));
        }
    }

    /**
     * Routes by type: "buz" searches buzBonuses, while "puan", "explode" and "energy" search
     * bonuses. Matching uses == on references, so the caller must pass the same Pickup instance
     * taken from the list; an equal but distinct object is not removed. An unrecognised type
     * removes nothing.
     */
    public final void removeBonus(Pickup bonus,String type) throws IOException 
    {
    	if (type.equals("buz"))
    	{

			for (int i = 0; i < this.buzBonuses.size(); ++i) 
			{
				if (((Pickup) this.buzBonuses.elementAt(i)) == bonus) 
				{
					this.buzBonuses.removeElementAt(i);
				}
			}
		}
    	
    	if (type.equals("puan"))
    	{

			for (int i = 0; i < this.bonuses.size(); ++i) 
			{
				if (((Pickup) this.bonuses.elementAt(i)) == bonus) 
				{
					this.bonuses.removeElementAt(i);
				}
			}
		}
    	
    	if (type.equals("explode"))
    	{

			for (int i = 0; i < this.bonuses.size(); ++i) 
			{
				if (((Pickup) this.bonuses.elementAt(i)) == bonus) 
				{
					this.bonuses.removeElementAt(i);
				}
			}
		}
    	
    	if (type.equals("energy"))
    	{

			for (int i = 0; i < this.bonuses.size(); ++i) 
			{
				if (((Pickup) this.bonuses.elementAt(i)) == bonus) 
				{
					this.bonuses.removeElementAt(i);
				}
			}
		}
    }

    /**
     * Adds y to each pickup's stored y, so a positive y moves it down. It then pushes the stored x
     * and y into the sprite with setPosition, because the fields and the sprite's own position are
     * separate and must be kept in step.
     */
    public final void moveBonuses(int y) 
    {
        for (int i = 0; i < buzBonuses.size(); i++) 
        {
        	((Pickup)(buzBonuses.elementAt(i))).y += y;
            ((Pickup)(buzBonuses.elementAt(i))).setPosition(((Pickup)(buzBonuses.elementAt(i))).x, ((Pickup)(buzBonuses.elementAt(i))).y);
        }
        for (int i = 0; i < bonuses.size(); i++) 
        {
        	((Pickup)(bonuses.elementAt(i))).y += y;
            ((Pickup)(bonuses.elementAt(i))).setPosition(((Pickup)(bonuses.elementAt(i))).x, ((Pickup)(bonuses.elementAt(i))).y);
        }
    }

    /**
     * Drops pickups whose y has passed 220 plus their own height. Example: a 16-pixel-high bonus
     * is dropped once y exceeds 236. Pickups above the top edge (negative y) are kept, which is
     * why freshly spawned bonuses survive until they scroll in.
     */
    public final void removeOffscreenBonuses() throws IOException 
    {
        for (int i = 0; i < this.buzBonuses.size(); ++i) 
        {
            if (((Pickup)(buzBonuses.elementAt(i))).y > 220 + (((Pickup)(buzBonuses.elementAt(i))).getHeight())) 
            {
                this.buzBonuses.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.bonuses.size(); ++i) 
        {
            if (((Pickup)(bonuses.elementAt(i))).y > 220 + (((Pickup)(bonuses.elementAt(i))).getHeight())) 
            {
                this.bonuses.removeElementAt(i);
            }
        }
    }

    /**
     * dir 1 adds to leftClouds and dir 2 to rightClouds; type 1 to 3 picks the image, and any
     * other dir or type adds nothing. Each side is capped at two clouds, so frequent calls only
     * refill free slots. run passes y from r.nextInt(110), giving 0 to 109.
     */
    private void addCloud(int y, boolean solid, int type,int dir) 
    {
    	if (dir == 1)
    	{
        if (leftClouds.size() < 2) 
        {
        	if (type == 1)
        	{
                // x = minus the image width puts the cloud's right edge exactly at 0, just outside
                // the left side.
                this.leftClouds.addElement(new MovingSprite(cloudImage1, -cloudImage1.getWidth(), y, true));
			}
        	if (type == 2)
        	{
                this.leftClouds.addElement(new MovingSprite(cloudImage2, -cloudImage2.getWidth(), y, true));
			}
        	if (type == 3)
        	{
                this.leftClouds.addElement(new MovingSprite(cloudImage3, -cloudImage3.getWidth(), y, true));
			}
        }
    	}
    	if (dir == 2)
    	{
        {
            if (rightClouds.size() < 2) 
            {
            	if (type == 1)
            	{
            		// x = 176 puts the cloud's left edge on the right bound, just outside the
            		// visible width.
            		this.rightClouds.addElement(new MovingSprite(cloudImage1, 176, y, true));
				}
            	if (type == 2)
            	{
            		this.rightClouds.addElement(new MovingSprite(cloudImage2, 176, y, true));
				}
            	if (type == 3)
            	{
            		this.rightClouds.addElement(new MovingSprite(cloudImage3, 176, y, true));
				}
            }
        }
    	}        
    }

    /**
     * Adds a star only while fewer than six exist; only x and y affect the sprite, which always
     * uses the current starImage. In run, y = -r.nextInt(220) - star height ranges from
     * -(height+219) to -height, so a new star starts fully above the top edge.
     */
    private void addStar(int x, int y, boolean solid,int bgImageIndex) 
    {
        if (this.stars.size() < 6) 
        {
            this.stars.addElement(new PositionedSprite(this.starImage, x, y, true));
        }
    }

    /**
     * Shifts sparkles and stars by y and syncs each sprite with setPosition. run calls it with 2
     * in stages 3, 4 and 5, so stars fall 2 pixels per 45 ms pass.
     */
    public final void moveStars(int y) 
    {
        for (int i = 0; i < sparkles.size(); i++) 
        {
        	((PositionedSprite)(sparkles.elementAt(i))).y += y;
            ((PositionedSprite)(sparkles.elementAt(i))).setPosition(((PositionedSprite)(sparkles.elementAt(i))).x, ((PositionedSprite)(sparkles.elementAt(i))).y);
        }
        for (int i = 0; i < stars.size(); i++) 
        {
        	((PositionedSprite)(stars.elementAt(i))).y += y;
            ((PositionedSprite)(stars.elementAt(i))).setPosition(((PositionedSprite)(stars.elementAt(i))).x, ((PositionedSprite)(stars.elementAt(i))).y);
        }
    }

    /**
     * Shifts every pillow's stored y and syncs the sprite position, in the same way as
     * moveBonuses.
     */
    public final void movePillows(int y) 
    {
        for (int i = 0; i < this.pillows.size(); i++) 
        {
        	((Actor)(pillows.elementAt(i))).y += y;
            ((Actor)(pillows.elementAt(i))).setPosition(((Actor)(pillows.elementAt(i))).x, ((Actor)(pillows.elementAt(i))).y);
        }
    }

    /**
     * A left cloud is removed only after x passes 176 plus its width, and a right cloud only after
     * x drops below minus its width. Each is removed only on the side opposite to where it
     * entered, and until then it keeps one of its side's two slots.
     */
    public final void removeOffscreenClouds() 
    {
        for (int i = 0; i < this.leftClouds.size(); ++i) 
        {
            if (((MovingSprite)(leftClouds.elementAt(i))).x > 176 + ((MovingSprite)(leftClouds.elementAt(i))).getWidth()) 
            {
                this.leftClouds.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.rightClouds.size(); ++i) 
        {
            if (((MovingSprite)(rightClouds.elementAt(i))).x < 0 - ((MovingSprite)(rightClouds.elementAt(i))).getWidth()) 
            {
                this.rightClouds.removeElementAt(i);
            }
        }
    }

    /**
     * Removes sprites whose y passes 220 plus their height; this frees slots under the six-star
     * cap so addStar can add more.
     */
    public final void removeOffscreenStars() 
    {
        for (int i = 0; i < this.sparkles.size(); ++i) 
        {
            if (((PositionedSprite)(sparkles.elementAt(i))).y > 220 + (((PositionedSprite)(sparkles.elementAt(i))).getHeight())) 
            {
                this.sparkles.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.stars.size(); ++i) 
        {
            if (((PositionedSprite)(stars.elementAt(i))).y > 220 + (((PositionedSprite)(stars.elementAt(i))).getHeight())) 
            {
                this.stars.removeElementAt(i);
            }
        }
    }

	/**
	 * Filled only by addPlane with direction 3; created in the constructor with the other lists.
	 */
	Vector fallingPlanes; 
	/**
	 * dir 1 starts at x equal to minus cloudImage1's width, and dir 2 and dir 3 start at x = 179.
	 * Each direction adds only while its list is empty. Direction 3 always uses fallingPlaneImage,
	 * whatever img is passed.
	 */
	private void addPlane(int y, boolean solid,Image img,int dir) 
	{
		if (dir==1 && leftBirds.size() <= 0)
		{
			// The start offset is taken from cloudImage1, so after the stage 3 or stage 5 image
			// swap it follows the width of the new cloud image.
			this.leftBirds.addElement(new MovingSprite(img, -cloudImage1.getWidth(), y, true));
		}
		if (dir==2 && rightBirds.size() <= 0) 
		{
			this.rightBirds.addElement(new MovingSprite(img, 179, y, true));

		}
		if (dir==3 && fallingPlanes.size() <= 0)
		{
			this.fallingPlanes.addElement(new MovingSprite(fallingPlaneImage, 179, y, true));
			((MovingSprite)(this.fallingPlanes.lastElement())).setImage(fallingPlaneImage, 49, 49);
		}
	}

	/**
	 * Left planes go once x passes 176 plus their width, and right and falling planes once their
	 * right edge (x plus width) is below 0. Each removal empties its one-slot list, so the next
	 * addPlane for that direction can spawn again.
	 */
	public final void removeOffscreenPlanes() 
	{
		for (int i = 0; i < this.leftBirds.size(); ++i) 
		{
			if (((MovingSprite)(leftBirds.elementAt(i))).x > 176 + ((MovingSprite)(leftBirds.elementAt(i))).getWidth()) 
			{
				this.leftBirds.removeElementAt(i);
			}
		}
		for (int i = 0; i < this.rightBirds.size(); ++i) 
		{
			if (((MovingSprite)(rightBirds.elementAt(i))).x+((MovingSprite)(rightBirds.elementAt(i))).getWidth() < 0) 
			{
				this.rightBirds.removeElementAt(i);
			}
		}
		for (int i = 0; i < this.fallingPlanes.size(); ++i)
		{
			if (((MovingSprite)(fallingPlanes.elementAt(i))).x+((MovingSprite)(fallingPlanes.elementAt(i))).getWidth() < 0) 
			{
				this.fallingPlanes.removeElementAt(i);
			}
		}
	}

	/**
	 * Each 45 ms pass that is not paused does three things in order. It spawns scenery for the
	 * current GameScreen.stage, marks older pillows solid for stages 2 to 4, then applies or
	 * removes the ice image on every pillow. An IOException from an image reload is printed, skips
	 * the tick increment and the loop goes on; an interrupt during sleep is printed and also
	 * continues. Only clearing running ends the loop.
	 */
	public final void run() 
	{
        while (running) 
        {
            if (!paused) 
            {
                try 
                {
                    if (GameScreen.stage == 0) 
                    {
                        // The first call draws x from -175 to 0 and the second from 0 to 175; the
                        // six-star cap limits how many exist at once.
                        addStar(-r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
                    }
                                        
                    if (GameScreen.stage == 1) 
                    {
                        // At 45 ms per pass, 100 ticks is about 4.5 seconds of sleep, so each side
                        // gets a cloud attempt at roughly that interval; plane attempts every 700
                        // ticks come roughly every 31.5 seconds.
                        if (this.tick % 100 == 0) {
                            addCloud(r.nextInt(110),true,r.nextInt(3)+1,1);
                            addCloud(r.nextInt(110),true,r.nextInt(3)+1,2);
                        }
                        if (this.tick % 700 == 0) 
                        {
                            addPlane(r.nextInt(110),true,planeImage,1);//ucak
                        }
                        // Tried every 5 ticks, but rightBirds holds only one, so a new zeppelin
                        // appears within 5 ticks of the previous one being removed.
                        if (this.tick % 5 == 0) 
                        {
                            addPlane(r.nextInt(110),true,zeppelinImage,2);//zeppelin
                        }
                        
                        addStar(-r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
                        
                        // Moves the balloon up 1 pixel per tick; starting at 220 plus its height,
                        // it takes that many ticks to reach the 220 line.
                        this.balloon.move(0, -1);                        
                    }
					if (GameScreen.stage == 3) 
					{
						if (!this.nightStarted) 
						{
							// Puts the balloon back below the bottom edge, at x 45 instead of 31,
							// so it rises again for this stage.
							this.balloon.setPosition(45,220+(this.balloonImage.getHeight()));
							cloudImage1 = null;
							cloudImage2 = null;
							cloudImage3 = null;							
							starImage = null;
							// The star image is replaced before the addStar calls below, which
							// read its height.
							starImage = Image.createImage("/img/yildiz.png");							
							cloudImage1 = Image.createImage("/img/gece_bulut1.png");
							cloudImage2 = Image.createImage("/img/gece_bulut2.png");
							cloudImage3 = Image.createImage("/img/gece_bulut3.png");
							this.nightStarted = true;
							// Launches the single falling plane at y -10, only on this first night
							// pass.
							addPlane(-10,true,planeImage,3);//ucak
						}
                        // Two attempts per side each tick; with the two-cloud cap they only refill
                        // free slots.
                        addCloud(r.nextInt(110),true,r.nextInt(3)+1,1);
                        addCloud(r.nextInt(110),true,r.nextInt(3)+1,1);
						addCloud(r.nextInt(110),true,r.nextInt(3)+1,2);
                        addCloud(r.nextInt(110),true,r.nextInt(3)+1,2);

						// Eight attempts each tick against the six-star cap, so the star count
						// stays close to full.
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
                        addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
                        addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						
                        this.moveStars(2);		
						this.balloon.move(0, -1);                        
					}											
                     
					// Stage 4 only refills and moves stars; clouds, planes and the balloon are not
					// touched.
					if (GameScreen.stage == 4)
					{
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						
						this.moveStars(2);			
				    }       
					if (GameScreen.stage == 5)
					{
						// One-time setup for stage 5, guarded by monkeyStarted.
						if (!this.monkeyStarted) 
						{
							// Clears the shared kill count on first entry to this stage.
							GameScreen.kills = 0;
							this.balloon.setPosition(45,220+(this.balloonImage.getHeight()));
							cloudImage1 = null;
							cloudImage2 = null;
							cloudImage3 = null;
							planeImage = null;
							zeppelinImage = null;
							// Later dir 1 and dir 2 planes use these new images; planes already
							// created are not touched here.
							planeImage = Image.createImage("/img/roket.png");
							zeppelinImage = Image.createImage("/img/uydu.png");
							this.balloonImage = null;
							this.balloonImage = Image.createImage("/img/maymun.png");
							// Passing the full width and height as the frame size makes the new
							// balloon image a single frame.
							this.balloon.setImage(this.balloonImage,this.balloonImage.getWidth(),this.balloonImage.getHeight());
				            // Later clouds use these images; the star image is not replaced here,
				            // so stage 5 stars keep whichever image was last loaded.
				            cloudImage1 = Image.createImage("/img/Meteor/meteor1.png");
				            cloudImage2 = Image.createImage("/img/Meteor/meteor2.png");
				            cloudImage3 = Image.createImage("/img/Meteor/meteor3.png");
							this.monkeyStarted = true;
						}
						addCloud(r.nextInt(110),true,r.nextInt(3)+1,1);
						addCloud(r.nextInt(110),true,r.nextInt(3)+1,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
						addStar(r.nextInt(176),-r.nextInt(220) - this.starImage.getHeight() , true,2);
					
						// Same plane timers as stage 1, now drawing with the replaced plane
						// images.
						if (this.tick % 700 == 0) 
						{
							addPlane(r.nextInt(110),true,planeImage,1);//ucak
						}
						if (this.tick % 5 == 0) 
						{
							addPlane(r.nextInt(110),true,zeppelinImage,2);//zeppelin
						}						
						this.balloon.move(0, -1);         
						this.moveStars(2);		   				   
					}       
							
                    // all pillows except the newest few become solid
                    if (GameScreen.stage == 2) 
                    {
						// Example: with 20 pillows, indices 0 to 12 are set solid and the newest 7
						// are left as they are; with 7 or fewer the bound is zero or negative and
						// nothing changes. solid is only ever set to true here, never cleared.
						for (int i = 0; i < this.pillows.size()-7; ++i) 
                        {
                                ((Actor)(pillows.elementAt(i))).solid = true;
                        }
                    }                               
					// Stage 3 leaves the newest 6 pillows alone.
					if (GameScreen.stage == 3) 
					{
						for (int i = 0; i < this.pillows.size()-6; ++i) 
						{
								((Actor)(pillows.elementAt(i))).solid = true;
						}
					}                               
					if (GameScreen.stage == 4) 
					{
						// Stage 4 leaves only the newest 4 pillows alone.
						for (int i = 0; i < this.pillows.size()-4; ++i) 
						{
								((Actor)(pillows.elementAt(i))).solid = true;
						}
					}                               
                    // Re-applied on every pass, so toggling GameScreen.confused changes the look
                    // of all pillows within one tick. The frame size is Math.ceil(31.5) = 32 by
                    // Math.ceil(10.5) = 11.
                    if (GameScreen.confused) 
                    {
                        for (int i = 0; i < this.pillows.size(); ++i) 
                        {
                            ((Actor)(pillows.elementAt(i))).setImage(icePillowImage, (int) Math.ceil(31.5), (int) Math.ceil(10.5));
                        }
                    } 
                    else 
                    {
                        // Restores each Actor's own stored image with the same 32 by 11 frame
                        // size; this also runs on every pass when not confused.
                        for (int i = 0; i < this.pillows.size(); ++i) 
                        {
                            ((Actor)(pillows.elementAt(i))).setImage(((Actor)(pillows.elementAt(i))).image, (int) Math.ceil(31.5), (int) Math.ceil(10.5));

                        }
                    }
                    // Reached only when every step above finishes without an IOException, so a
                    // failed image load leaves tick unchanged for that pass.
                    ++this.tick;
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
            try     
            {
                // Sleeps on every pass, paused or not, so a paused level still checks its flags
                // about 22 times a second.
                Thread.sleep(45);
            } 
            catch (InterruptedException e) 
            {
                // An interrupt does not stop the thread; only running being false ends the loop.
                e.printStackTrace();
            }
        }
    }

}
