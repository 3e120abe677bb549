/*
 * Runs a background thread that, about every 45 ms, adds scenery sprites (clouds, flyers, falling
 * blobs, a rising balloon) for the current GameScreen.stageIndex and keeps the pillow sprites'
 * collectable flag and image in step with GameScreen.confused. spawnLevel fills the shared pillows
 * and bonus Vectors with a fixed pillow layout plus randomly placed bonuses for levels 1 to 10.
 * The public scroll methods shift sprites down by a given amount, and the removeOffscreen methods
 * drop those that have left the 240 by 320 field. All lists are package-visible Vectors shared
 * between the spawning thread and whatever code calls these methods. The thread starts inside the
 * constructor and is controlled only through the running and paused flags.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Implements Runnable so the constructor can hand this object to its own Thread; run is the
 * per-tick spawner and must not be called directly.
 */
public final class SpawnManager implements Runnable
{
    /**
     * PickupSprite pillows added only by spawnLevel; run flips their collectable flag in stages 2
     * to 4 and swaps their image on every tick.
     */
    Vector pillows;
    /**
     * MovingSprite clouds that enter at x equal to minus their width; spawnCloud keeps at most two
     * in this list.
     */
    Vector leftClouds;
    /**
     * MovingSprite clouds that enter at x 240; spawnCloud keeps at most two in this list.
     */
    Vector rightClouds;

    /**
     * PositionedSprite list that scrollBlobs and removeOffscreenBlobs handle together with
     * fallingBlobsExtra.
     */
    Vector fallingBlobs;
    /**
     * Receives every blob from spawnFallingBlob and is capped at six entries, so the per-tick
     * spawn calls only top it back up after removals.
     */
    Vector fallingBlobsExtra;

    /**
     * Flyers entering from the left; spawnFlyer adds one only when this list is empty, so it holds
     * zero or one sprite.
     */
    Vector leftFlyers;
    /**
     * Flyers entering from the right at x 243; like leftFlyers it never grows past one sprite.
     */
    Vector rightFlyers;

    /**
     * Ice bonus sprites tagged "buz"; spawnIceBonus adds one only when the list is empty.
     */
    Vector iceBonuses;
    /**
     * Holds every "puan", "explode" and "energy" bonus; removeBonus searches this one list for all
     * three types.
     */
    Vector pointBonuses;

    /**
     * Chosen in spawnPillow by pillowType 1 to 7; pillowImage1 is the only one paired with the
     * "kirilan" tag.
     */
    private Image pillowImage1, pillowImage2, pillowImage3, pillowImage4, pillowImage5, pillowImage6, pillowImage7;
    /**
     * Replaced by night images on entering stage 3 and by meteor images on entering stage 5, so
     * spawnCloud draws whatever set is current.
     */
    private Image cloudImage1, cloudImage2, cloudImage3;
    /**
     * Image for every falling blob; its height is subtracted from the spawn y so a new blob starts
     * fully above the top edge. Replaced once in stage 3.
     */
    private Image skyImage;
    /**
     * Shown on every pillow while GameScreen.confused is true, in 45 by 15 frames.
     */
    private Image iceCushionImage;
    /**
     * Left flyer image in stage 1; reloaded with a different image when stage 5 begins.
     */
    private Image planeImage;
    /**
     * Reloaded from its resource on each spawnIceBonus call, before the emptiness check.
     */
    private Image iceBonusImage;
    /**
     * Right flyer image; stage 1 and stage 5 both try to spawn it every fifth tick.
     */
    private Image zeppelinImage;
    /**
     * Used only for side 3 in spawnFlyer, which cuts it into 70 by 70 frames.
     */
    private Image crashPlaneImage;
    /**
     * Image for "explode" bonuses created by spawnBonus.
     */
    private Image explodeBonusImage;
    /**
     * Image for a "puan" bonus whose count is 0.
     */
    private Image puanBonusImage;
    /**
     * Image for "energy" bonuses; spawnBonus ignores count when picking it.
     */
    private Image energyBonusImage;


    /**
     * Images for "puan" bonuses with count 1 to 5; with puanBonusImage they cover the whole 0 to 5
     * range that nextInt(6) produces.
     */
    final private Image puanBonusImage1, puanBonusImage2, puanBonusImage3, puanBonusImage4, puanBonusImage5;
    /**
     * Single generator shared by spawnLevel and the run thread for every random position, type and
     * count.
     */
    private Random random;

    /**
     * Each manager's own flag; clearing it stops its run loop after the current 45 ms sleep.
     */
    boolean running;
    /**
     * Holds the thread started in the constructor; nothing else in this class reads it.
     */
    private Thread gameThread;
    /**
     * Passed as the speed of every pillow spawnLevel creates; set to 13 in the constructor and not
     * changed here.
     */
    private int pillowSpeed;
    /**
     * Holds the falling-plane sprite spawned once on entering stage 3; spawnFlyer keeps it at zero
     * or one entry.
     */
    Vector crashedPlanes;
    /**
     * Counts unpaused ticks that finish without an IOException; run uses it modulo 100, 700 and 5
     * to space out spawns.
     */
    private int frameCounter;
    /**
     * When true, run skips all spawning and image work but keeps sleeping 45 ms per loop, so
     * clearing it resumes on the next tick.
     */
    boolean paused;
    /**
     * One-shot guard for the stage 3 image swap; set only after all night images load, so a failed
     * load is retried on the next tick.
     */
    private boolean nightMode;
    /**
     * One-shot guard for the stage 5 swap; not assigned in the constructor, so it starts at the
     * Java default false.
     */
    private boolean meteorMode;
    /**
     * Package-visible sprite that starts below the bottom edge and is moved up one pixel per tick
     * in stages 1, 3 and 5.
     */
    Sprite balloonSprite;
    /**
     * Source image for balloonSprite; stage 5 replaces it and resizes the sprite's frame to the
     * new image.
     */
    private Image balloonImage;

    /**
     * Loads every image before starting the thread; Image.createImage throws IOException for a
     * missing resource, which aborts construction before any thread exists.
     */
    public SpawnManager() throws IOException
    {
        // All lists are created before the thread starts, because run reads them on its first
        // tick.
        random = new Random();
        this.pillows = new Vector();
        this.leftClouds = new Vector();
        this.rightClouds = new Vector();

        this.fallingBlobs = new Vector();
        this.fallingBlobsExtra = new Vector();

        this.leftFlyers = new Vector();
        this.rightFlyers = new Vector();
        this.crashedPlanes = new Vector();

        this.iceBonuses = new Vector();
        this.pointBonuses = new Vector();

        // Daytime cloud images; the later stage swaps assign new Image objects to these same
        // fields.
        this.cloudImage1 = Image.createImage("/img/bulut1.png");
        this.cloudImage2 = Image.createImage("/img/bulut2.png");
        this.cloudImage3 = Image.createImage("/img/bulut3.png");
        this.crashPlaneImage = Image.createImage("/img/dusen_ucak.png");

        this.skyImage = Image.createImage("/img/cloud.png");
        this.planeImage = Image.createImage("/img/ucak.png");
        this.zeppelinImage = Image.createImage("/img/zeplin.png");

        this.pillowImage1 = Image.createImage("/img/kirilan_yastik.png");
        this.pillowImage2 = Image.createImage("/img/yastik2.png");
        this.pillowImage3 = Image.createImage("/img/yastik3.png");
        this.pillowImage4 = Image.createImage("/img/yastik4.png");
        this.pillowImage5 = Image.createImage("/img/yastik5.png");
        this.pillowImage6 = Image.createImage("/img/yastik6.png");
        this.pillowImage7 = Image.createImage("/img/yastik7.png");

        this.iceCushionImage = Image.createImage("/img/buz_yastik.png");
        this.explodeBonusImage = Image.createImage("/img/Bonus/explodeBonus1.png");

        this.puanBonusImage = Image.createImage("/img/Bonus/puanBonus.png");
        this.puanBonusImage1 = Image.createImage("/img/Bonus/puanBonus1.png");
        this.puanBonusImage2 = Image.createImage("/img/Bonus/puanBonus2.png");
        this.puanBonusImage3 = Image.createImage("/img/Bonus/puanBonus3.png");
        this.puanBonusImage4 = Image.createImage("/img/Bonus/puanBonus4.png");
        this.puanBonusImage5 = Image.createImage("/img/Bonus/puanBonus5.png");

        this.energyBonusImage = Image.createImage("/img/Bonus/energyBonus.png");

        // The balloon starts at x 45 and y 320 plus its height, one image height below the bottom
        // edge; e.g. a 40 px image starts at y 360 and reaches y 0 after 360 ticks.
        this.balloonImage = Image.createImage("/img/balon.png");
        this.balloonSprite = new Sprite(balloonImage);
        this.balloonSprite.setPosition(45, 320 + balloonImage.getHeight());

        // These flags are set before the thread starts so the first tick already sees running true
        // and paused false.
        this.running = true;
        // Pillow speed read by every spawnLevel call; pillows fall at this rate relative to the
        // scroll.
        this.pillowSpeed = 13;
        this.frameCounter = 0;
        this.paused = false;
        this.nightMode = false;

        this.gameThread = new Thread(this);
        // run begins on the new thread from this point, once every field it reads is assigned.
        this.gameThread.start();
    }

    /**
     * Adds the fixed pillow pattern and bonuses for one level to the existing lists without
     * clearing them; a level outside 1 to 10 adds nothing.
     */
    public final void spawnLevel(final int level) throws IOException
    {

        // Each spawnPillow call gets a fixed x and a negative y so the eight pillows start
        // staggered above the screen; pillowType is nextInt(6) + 1, from 1 to 6, and image is
        // nextInt(2) + 1, 1 or 2.
        if (level == 1)
        {
            // Example: if nextInt(6) returns 0 the pillow gets type 1, which picks pillowImage1
            // with the "kirilan" tag, placed at x 171, y -45.
            this.spawnPillow(171, -45, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(49, -52, pillowSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2) + 1);
            this.spawnPillow(143, -110, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(33, -174, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(125, -181, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(158, -227, pillowSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2) + 1);
            this.spawnPillow(41, -250, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(125, -291, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
        }
        // Level 2 adds eight pillows, eight "puan" bonuses and two "energy" bonuses.
        if (level == 2)
        {
            this.spawnPillow(29, -53, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(177, -75, pillowSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2) + 1);
            this.spawnPillow(56, -104, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(89, -143, pillowSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2) + 1);
            this.spawnPillow(17, -185, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(16, -233, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(176, -286, pillowSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2) + 1);
            this.spawnPillow(96, -309, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);

            // Bonus x is nextInt(190) + 30, from 30 to 219; y is minus nextInt(320), from -319 to
            // 0; count nextInt(6) from 0 to 5 picks one of the six puan images.
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            // For "energy" the count only travels into the EffectSprite; spawnBonus uses the
            // energy image whatever its value.
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "energy", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "energy", random.nextInt(6));
        }
        // Level 3 adds eight pillows and nine "puan" bonuses.
        if (level == 3)
        {
            this.spawnPillow(187, -21, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(98, -53, pillowSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2) + 1);
            this.spawnPillow(11, -95, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(135, -143, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(57, -197, pillowSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2) + 1);
            this.spawnPillow(45, -227, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(148, -271, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);
            this.spawnPillow(77, -317, pillowSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2) + 1);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
       // Level 4 adds eight pillows, seven "puan" bonuses and one "explode" bonus.
       if (level == 4) {
        	this.spawnPillow(38, -30, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(126, -72, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(170, -103, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(28, -160, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(187, -211, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(66, -236, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(14, -261, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(98, -303, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            // The explode bonus also goes into pointBonuses and is removed from there by
            // removeBonus.
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "explode", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        // Level 5 adds eight pillows, one ice bonus and nine "puan" bonuses.
        if (level == 5)
        {
        	this.spawnPillow(111, -38, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(158, -104, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(123, -129, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(165, -175, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(29, -210, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(155, -234, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(178, -295, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(16, -305, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);

            // The ice bonus starts at y -10 just above the top edge and is skipped if one is
            // already in iceBonuses; it can throw IOException while reloading its image.
            this.spawnIceBonus(random.nextInt(190) + 30, -10, true);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        // Level 6 adds eight pillows and nine "puan" bonuses.
        if (level == 6)
        {
        	this.spawnPillow(104, -27, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(13, -73, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(166, -97, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(91, -175, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(108, -227, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(23, -277, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(165, -300, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(6, -309, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        // Level 7 adds eight pillows, one "energy", two "puan" and one "explode" bonus.
        if (level == 7)
        {
        	this.spawnPillow(187, -16, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(108, -80, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(29, -133, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(162, -169, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(131, -198, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(160, -247, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(29, -279, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(180, -313, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "energy", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            // This explode count uses nextInt(5), so it ranges 0 to 4 and is stored in the sprite
            // as is.
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "explode", random.nextInt(5));
        }
        // Level 8 adds eight pillows, one "explode" bonus, one ice bonus and six "puan" bonuses.
        if (level == 8)
        {
        	this.spawnPillow(18, -28, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(172, -46, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(74, -130, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(96, -162, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(169, -228, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(18, -232, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(33, -306, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(143, -271, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "explode", random.nextInt(5));
            this.spawnIceBonus(random.nextInt(190) + 30, -10, true);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        // Level 9 adds eight pillows and four "puan" bonuses.
        if (level == 9)
        {
        	this.spawnPillow(176, -39, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(106, -83, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(177, -133, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(74, -175, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(18, -198, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(72, -228, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(165, -251, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(114, -310, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        // Level 10 adds eight pillows, one ice bonus, four "puan" bonuses and one "energy" bonus.
        if (level == 10)
        {
        	this.spawnPillow(146, -21, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(33, -58, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(177, -108, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(96, -142, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(146, -224, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(38, -238, pillowSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	this.spawnPillow(8, -301, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	this.spawnPillow(166, -306, pillowSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);

            this.spawnIceBonus(random.nextInt(190) + 30, -10, true);

            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "puan", random.nextInt(6));
            this.spawnBonus(random.nextInt(190) + 30, -random.nextInt(320), true, "energy", random.nextInt(5));
        }
    }

    /**
     * Adds at most one EffectSprite to pointBonuses per call: "explode" and "energy" each use
     * their own image, "puan" picks an image by count 0 to 5, and any other type or a puan count
     * outside 0 to 5 adds nothing.
     */
    private void spawnBonus(final int x, final int y, final boolean scrolling, final String type, final int count)
    {
        // This test is separate from the puan chain below; since one string can match only one
        // type, the separate tests cannot add two sprites.
        if (type.equals("explode"))
        {
            this.pointBonuses.addElement(new EffectSprite(this.explodeBonusImage, x, y, true, type, count));
        }
        // The else-if chain maps count 0 to puanBonusImage and counts 1 to 5 to puanBonusImage1
        // through puanBonusImage5; the count is also passed into the sprite.
        if (type.equals("puan") && count == 0)
        {
            this.pointBonuses.addElement(new EffectSprite(this.puanBonusImage, x, y, true, type, count));
        }
        else if (type.equals("puan") && count == 1)
        {
            this.pointBonuses.addElement(new EffectSprite(this.puanBonusImage1, x, y, true, type, count));
        }
        else if (type.equals("puan") && count == 2)
        {
            this.pointBonuses.addElement(new EffectSprite(this.puanBonusImage2, x, y, true, type, count));
        }
        else if (type.equals("puan") && count == 3)
        {
            this.pointBonuses.addElement(new EffectSprite(this.puanBonusImage3, x, y, true, type, count));
        }
        else if (type.equals("puan") && count == 4)
        {
            this.pointBonuses.addElement(new EffectSprite(this.puanBonusImage4, x, y, true, type, count));
        }
        else if (type.equals("puan") && count == 5)
        {
            this.pointBonuses.addElement(new EffectSprite(this.puanBonusImage5, x, y, true, type, count));
        }
        // Energy bonuses share pointBonuses with point bonuses, so scrolling and offscreen removal
        // treat them alike.
        if (type.equals("energy"))
        {
            this.pointBonuses.addElement(new EffectSprite(this.energyBonusImage, x, y, true, type, count));
        }
    }

    /**
     * Creates one PickupSprite for pillowType 1 to 7 and appends it to pillows; any other type
     * adds nothing, and the sprite always gets true for its scrolling flag.
     */
    private void spawnPillow(final int x, final int y, final int speed,
                             final boolean scrolling, final int pillowType, final boolean rotated, final int image)
    {
        if (pillowType == 1)
        {
            // Type 1 is the only pillow built with the "kirilan" tag; types 2 to 7 get an empty
            // tag.
            this.pillows.addElement(new PickupSprite(this.pillowImage1, x, y, speed, true, rotated, image, "kirilan"));
        }
        if (pillowType == 2)
        {
            this.pillows.addElement(new PickupSprite(this.pillowImage2, x, y, speed, true, rotated, image, ""));
        }
        if (pillowType == 3)
        {
            this.pillows.addElement(new PickupSprite(this.pillowImage3, x, y, speed, true, rotated, image, ""));
        }
        if (pillowType == 4)
        {
            this.pillows.addElement(new PickupSprite(this.pillowImage4, x, y, speed, true, rotated, image, ""));
        }
        if (pillowType == 5)
        {
            this.pillows.addElement(new PickupSprite(this.pillowImage5, x, y, speed, true, rotated, image, ""));
        }
        if (pillowType == 6)
        {
            this.pillows.addElement(new PickupSprite(this.pillowImage6, x, y, speed, true, rotated, image, ""));
        }
        if (pillowType == 7)
        {
            this.pillows.addElement(new PickupSprite(this.pillowImage7, x, y, speed, true, rotated, image, ""));
        }
    }

    /**
     * Reloads the ice bonus image, then adds a "buz" EffectSprite at the given x and y -10 only
     * when iceBonuses is empty; the count passed to the sprite is nextInt(5), 0 to 4.
     */
    private void spawnIceBonus(final int x, final int y, final boolean scrolling) throws IOException {
        // The image load comes before the emptiness test, so an IOException here stops the call
        // even when no bonus would be added.
        this.iceBonusImage=null;
        this.iceBonusImage=Image.createImage("/img/Bonus/buz_bonus.png");

        // only one ice bonus on screen at a time
        if (this.iceBonuses.size() <= (0)) {
            this.iceBonuses.addElement(new EffectSprite(this.iceBonusImage, x, -10, true, "buz", random.nextInt(5)));
        }

    }

    /**
     * Removes a bonus by reference: "buz" searches iceBonuses, while "puan", "explode" and
     * "energy" all search pointBonuses; an unknown type removes nothing.
     */
    public final void removeBonus(final EffectSprite bonus, final String type) throws IOException
    {
        if (type.equals("buz"))
        {
            // Matching uses ==, so only the exact sprite object passed in is removed, not another
            // sprite with the same position or image.
            for (int i = 0; i < this.iceBonuses.size(); ++i)
            {
                if ((EffectSprite) this.iceBonuses.elementAt(i) == bonus)
                {
                    this.iceBonuses.removeElementAt(i);
                }
            }
        }
        // The type string selects which list is searched; passing a pointBonuses sprite with type
        // "buz" would search iceBonuses and leave it in place.
        if (type.equals("puan"))
        {
            for (int i = 0; i < this.pointBonuses.size(); ++i)
            {
                if ((EffectSprite) this.pointBonuses.elementAt(i) == bonus)
                {
                    this.pointBonuses.removeElementAt(i);
                }
            }
        }
        // Explode bonuses were added to pointBonuses by spawnBonus, so they are looked up there
        // too.
        if (type.equals("explode"))
        {
            for (int i = 0; i < this.pointBonuses.size(); ++i)
            {
                if ((EffectSprite) this.pointBonuses.elementAt(i) == bonus)
                {
                    this.pointBonuses.removeElementAt(i);
                }
            }
        }
        // Energy bonuses also live in pointBonuses.
        if (type.equals("energy"))
        {
            for (int i = 0; i < this.pointBonuses.size(); ++i)
            {
                if ((EffectSprite) this.pointBonuses.elementAt(i) == bonus)
                {
                    this.pointBonuses.removeElementAt(i);
                }
            }
        }
    }

    /**
     * Moves every ice and point bonus down by y pixels, updating both the sprite's own y field and
     * its drawn position so the two stay equal; a negative y moves them up.
     */
    public final void scrollBonuses(final int y)
    {
        // The stored y is changed first and then copied into setPosition, which keeps the field
        // and the Sprite position in step.
        for (int i = 0; i < this.iceBonuses.size(); i++)
        {
            ((EffectSprite) this.iceBonuses.elementAt(i)).y += y;
            ((EffectSprite) this.iceBonuses.elementAt(i)).setPosition(((EffectSprite) this.iceBonuses.elementAt(i)).x,
                    ((EffectSprite) this.iceBonuses.elementAt(i)).y);
        }
        for (int i = 0; i < this.pointBonuses.size(); i++)
        {
            ((EffectSprite) this.pointBonuses.elementAt(i)).y += y;
            ((EffectSprite) this.pointBonuses.elementAt(i)).setPosition(((EffectSprite) this.pointBonuses.elementAt(i)).x,
                    ((EffectSprite) this.pointBonuses.elementAt(i)).y);
        }
    }

    /**
     * Drops bonuses whose y has passed 320 plus their own height, so a sprite is removed only once
     * it is fully below the bottom edge.
     */
    public final void removeOffscreenBonuses() throws IOException
    {
        for (int i = 0; i < this.iceBonuses.size(); ++i)
        {
            // Example: a bonus 20 px tall is removed once its y exceeds 340.
            if (((EffectSprite) this.iceBonuses.elementAt(i)).y > 320 + ((EffectSprite) this.iceBonuses.elementAt(i)).getHeight())
            {
                this.iceBonuses.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.pointBonuses.size(); ++i)
        {
            if (((EffectSprite) this.pointBonuses.elementAt(i)).y > 320 + ((EffectSprite) this.pointBonuses.elementAt(i)).getHeight())
            {
                this.pointBonuses.removeElementAt(i);
            }
        }
    }

    /**
     * Adds a cloud of type 1 to 3 on side 1 (left, starting at minus its width) or side 2 (right,
     * starting at x 240), each side capped at two clouds; other side or type values add nothing.
     */
    private void spawnCloud(final int y, final boolean scrolling, final int type, final int side)
    {
        // Because of the cap of two, stage 3 and stage 5 can call this every tick without the
        // lists growing.
        if (side == 1 && this.leftClouds.size() < 2)
        {
            if (type == 1)
            {
                // Starting at minus the image width places the cloud just outside the left edge;
                // e.g. a 60 px cloud starts at x -60.
                this.leftClouds.addElement(new MovingSprite(this.cloudImage1, -this.cloudImage1.getWidth(), y, true));
            }
            if (type == 2)
            {
                this.leftClouds.addElement(new MovingSprite(this.cloudImage2, -this.cloudImage2.getWidth(), y, true));
            }
            if (type == 3)
            {
                this.leftClouds.addElement(new MovingSprite(this.cloudImage3, -this.cloudImage3.getWidth(), y, true));
            }
        }
        // Right-side clouds use the same three images but start at x 240, the right edge.
        if (side == 2 && this.rightClouds.size() < 2)
        {
            if (type == 1)
            {
                this.rightClouds.addElement(new MovingSprite(this.cloudImage1, 240, y, true));
            }
            if (type == 2)
            {
                this.rightClouds.addElement(new MovingSprite(this.cloudImage2, 240, y, true));
            }
            if (type == 3)
            {
                this.rightClouds.addElement(new MovingSprite(this.cloudImage3, 240, y, true));
            }
        }
    }

    /**
     * Adds one blob using the current skyImage to fallingBlobsExtra while it holds fewer than six;
     * at the cap the call does nothing.
     */
    private void spawnFallingBlob(final int x, final int y, final boolean scrolling, final int numberCount)
    {
        // The cap makes the many calls per tick in run refill only the slots freed by
        // removeOffscreenBlobs.
        if (this.fallingBlobsExtra.size() < 6)
        {
            this.fallingBlobsExtra.addElement(new PositionedSprite(this.skyImage, x, y, true));
        }
    }

    /**
     * Moves both blob lists down by y pixels; run itself calls this with 2 in stages 3, 4 and 5.
     */
    public final void scrollBlobs(final int y)
    {
        for (int i = 0; i < this.fallingBlobs.size(); i++)
        {
            ((PositionedSprite) this.fallingBlobs.elementAt(i)).y += y;
            ((PositionedSprite) this.fallingBlobs.elementAt(i)).setPosition(((PositionedSprite) this.fallingBlobs.elementAt(i)).x,
                    ((PositionedSprite) this.fallingBlobs.elementAt(i)).y);
        }

        for (int i = 0; i < this.fallingBlobsExtra.size(); i++)
        {
            ((PositionedSprite) this.fallingBlobsExtra.elementAt(i)).y += y;
            ((PositionedSprite) this.fallingBlobsExtra.elementAt(i)).setPosition(((PositionedSprite) this.fallingBlobsExtra.elementAt(i)).x,
                    ((PositionedSprite) this.fallingBlobsExtra.elementAt(i)).y);
        }
    }

    /**
     * Moves every pillow down by y pixels, keeping its y field and Sprite position equal.
     */
    public final void scrollPillows(final int y)
    {
        for (int i = 0; i < this.pillows.size(); i++)
        {
            ((PickupSprite) this.pillows
                    .elementAt(i)).y += y;
            ((PickupSprite) this.pillows
                    .elementAt(i)).setPosition(((PickupSprite) this.pillows
                    .elementAt(i)).x, ((PickupSprite) this.pillows
                    .elementAt(i)).y);
        }
    }

    /**
     * Drops left clouds once x passes 240 plus their width and right clouds once x falls below
     * minus their width, i.e. after each has crossed the whole field.
     */
    public final void removeOffscreenClouds()
    {
        for (int i = 0; i < this.leftClouds.size(); ++i)
        {
            // Example: a left cloud 60 px wide, which started at x -60, is removed once its x
            // exceeds 300.
            if (((MovingSprite) this.leftClouds.elementAt(i)).x > 240 + ((MovingSprite) this.leftClouds.elementAt(i)).getWidth())
            {
                this.leftClouds.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.rightClouds.size(); ++i)
        {
            // Mirror of the left test: a 60 px right cloud is removed once x is below -60.
            if (((MovingSprite) this.rightClouds.elementAt(i)).x < 0 - ((MovingSprite) this.rightClouds.elementAt(i)).getWidth())
            {
                this.rightClouds.removeElementAt(i);
            }
        }
    }

    /**
     * Removes blobs from both lists whose y has passed 320 plus their height, freeing slots for
     * spawnFallingBlob.
     */
    public final void removeOffscreenBlobs()
    {
        for (int i = 0; i < this.fallingBlobs.size(); ++i)
        {
            if (((PositionedSprite) this.fallingBlobs
                    .elementAt(i)).y > 320 + ((PositionedSprite) this.fallingBlobs
                    .elementAt(i)).getHeight())
            {
                this.fallingBlobs.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.fallingBlobsExtra.size(); ++i)
        {
            if (((PositionedSprite) this.fallingBlobsExtra
                    .elementAt(i)).y > 320 + ((PositionedSprite) this.fallingBlobsExtra
                    .elementAt(i)).getHeight())
            {
                this.fallingBlobsExtra.removeElementAt(i);
            }
        }
    }

    /**
     * Spawns a flyer on side 1 (left), side 2 (right) or side 3 (falling plane), each only when
     * its list is empty; side 3 ignores flyerImage and uses crashPlaneImage.
     */
    private void spawnFlyer(final int y, final boolean scrolling, final Image flyerImage, final int side)
    {
        if (side == 1 && this.leftFlyers.size() <= 0)
        {
            // The start x is minus the width of cloudImage1, not of flyerImage, so it follows
            // whichever cloud set is loaded.
            this.leftFlyers.addElement(new MovingSprite(flyerImage, -cloudImage1.getWidth(), y, true));
        }
        if (side == 2 && this.rightFlyers.size() <= 0)
        {
            // Right flyers start at x 243, just beyond the right edge.
            this.rightFlyers.addElement(new MovingSprite(flyerImage, 243, y, true));
        }
        if (side == 3 && this.crashedPlanes.size() <= 0)
        {
            // The falling plane starts at x 243 and is then cut into 70 by 70 frames through
            // setImage on the sprite just added.
            this.crashedPlanes.addElement(new MovingSprite(crashPlaneImage, 243, y, true));
            ((MovingSprite) crashedPlanes.lastElement()).setImage(this.crashPlaneImage, 70, 70);
        }
    }

    /**
     * Drops left flyers past 240 plus their width and right or falling flyers whose right edge is
     * left of x 0, letting spawnFlyer create the next one.
     */
    public final void removeOffscreenFlyers()
    {
        for (int i = 0; i < this.leftFlyers.size(); ++i)
        {
            if (((MovingSprite) this.leftFlyers
                    .elementAt(i)).x > 240 + ((MovingSprite) this.leftFlyers
                    .elementAt(i)).getWidth())
            {
                this.leftFlyers.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.rightFlyers.size(); ++i)
        {
            // x plus width below 0 is the same test as x below minus width used for right clouds.
            if (((MovingSprite) this.rightFlyers
                    .elementAt(i)).x + ((MovingSprite) this.rightFlyers
                    .elementAt(i)).getWidth() < 0)
            {
                this.rightFlyers.removeElementAt(i);
            }
        }
        for (int i = 0; i < this.crashedPlanes.size(); ++i)
        {
            if (((MovingSprite) this.crashedPlanes
                    .elementAt(i)).x + ((MovingSprite) this.crashedPlanes
                    .elementAt(i)).getWidth() < 0)
            {
                this.crashedPlanes.removeElementAt(i);
            }
        }
    }

    /**
     * Each loop reads GameScreen.stageIndex and spawns that stage's sprites, then sets pillow
     * flags and images, then sleeps 45 ms; the loop exits only when running is cleared.
     */
    public final void run()
    {
        while (this.running)
        {
            // While paused the body below is skipped and frameCounter stays fixed, but the sleep
            // still runs so the thread does not spin.
            if (!this.paused)
            {
                try
                {

                    // Stage 0 only tops up falling blobs; the first call uses minus nextInt(240)
                    // for x, from -239 to 0, and the second uses 0 to 239.
                    if (GameScreen.stageIndex == 0)
                    {
                        // The y is minus nextInt(320) minus the sky image height; e.g. with a 30
                        // px image and a roll of 100 the blob starts at y -130, above the top.
                        this.spawnFallingBlob(-random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                    }

                    // Stage 1 spawns clouds, a plane and a zeppelin on a frame schedule plus blobs
                    // every tick, and lifts the balloon.
                    if (GameScreen.stageIndex == 1)
                    {
                        // Frame 0 and every hundredth frame try one cloud per side; the cap of two
                        // per side still applies.
                        if (this.frameCounter % 100 == 0)
                        {
                            this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 1);
                            this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 2);
                        }
                        // Every 700th frame tries a left plane; frame 0 also qualifies since 0 %
                        // 700 is 0.
                        if (this.frameCounter % 700 == 0)
                        {
                            this.spawnFlyer(random.nextInt(160), true, this.planeImage, 1);
                        }
                        // Every fifth frame tries a right zeppelin, so a new one appears within
                        // five ticks after the previous one is removed.
                        if (this.frameCounter % 5 == 0)
                        {
                            this.spawnFlyer(random.nextInt(160), true, this.zeppelinImage, 2);
                        }
                        this.spawnFallingBlob(-random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);

                        // One pixel up per tick; at 45 ms sleep per tick that is roughly 22 pixels
                        // per second, less whatever time the tick's work takes.
                        this.balloonSprite.move(0,-1);
                    }

                    // Stage 3 switches to night images on its first tick, then every tick fills
                    // clouds and blobs to their caps, scrolls blobs by 2 and lifts the balloon.
                    if (GameScreen.stageIndex == 3)
                    {
                        // switch to night images once
                        if (!this.nightMode)
                        {
                            // The balloon is put back below the bottom edge so it rises again from
                            // the start position in this stage.
                            this.balloonSprite.setPosition(45, 320 + balloonImage.getHeight());
                            this.cloudImage1 = null;
                            this.cloudImage2 = null;
                            this.cloudImage3 = null;
                            this.skyImage = null;

                            // nightMode is set only after all four loads succeed; if one throws,
                            // the catch below skips the rest of the tick and the next tick repeats
                            // the whole switch.
                            this.skyImage = Image.createImage("/img/yildiz.png");
                            this.cloudImage1 = Image.createImage("/img/gece_bulut1.png");
                            this.cloudImage2 = Image.createImage("/img/gece_bulut2.png");
                            this.cloudImage3 = Image.createImage("/img/gece_bulut3.png");
                            this.nightMode = true;
                            // Spawns the falling plane once at y -10 as part of the switch;
                            // spawnFlyer skips it if crashedPlanes is not empty.
                            this.spawnFlyer(-10, true, this.planeImage, 3);
                        }

                        // Two calls per side each tick keep both cloud lists at the cap of two.
                        this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 1);
                        this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 1);

                        this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 2);
                        this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 2);

                        // Eight blob spawns per tick, though fallingBlobsExtra stops accepting new
                        // ones at six entries.
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);

                        // The run thread moves blobs down 2 px per tick here itself, in addition
                        // to any scrolling done by callers.
                        this.scrollBlobs(2);
                        this.balloonSprite.move(0,-1);
                    }

                    // Stage 4 keeps the night images and only refills and scrolls blobs.
                    if (GameScreen.stageIndex == 4)
                    {
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);


                        this.scrollBlobs(2);
                    }
                    // Stage 5 switches to the space image set on its first tick, then spawns
                    // clouds, blobs and flyers like stage 1 and scrolls blobs.
                    if (GameScreen.stageIndex == 5){
                        // switch to space images once
                        if (!this.meteorMode)
                        {
                            // Resets GameScreen.passedCount once as part of the switch, together
                            // with the balloon position.
                            GameScreen.passedCount = 0;
                            this.balloonSprite.setPosition(45, 320 + balloonImage.getHeight());
                            this.cloudImage1 = null;
                            this.cloudImage2 = null;
                            this.cloudImage3 = null;
                            this.planeImage=null;
                            this.zeppelinImage=null;
                            // The left and right flyer images are replaced here, so later
                            // spawnFlyer calls in this stage use the new images.
                            this.planeImage=Image.createImage("/img/roket.png");
                            this.zeppelinImage=Image.createImage("/img/uydu.png");
                            this.balloonImage=null;
                            this.balloonImage = Image.createImage("/img/maymun.png");
                            // The sprite's frame size is set to the whole new image, so the sprite
                            // shows it as a single frame.
                            this.balloonSprite.setImage(this.balloonImage, this.balloonImage.getWidth(), this.balloonImage.getHeight());
                            this.cloudImage1 = Image.createImage("/img/Meteor/meteor1.png");
                            this.cloudImage2 = Image.createImage("/img/Meteor/meteor2.png");
                            this.cloudImage3 = Image.createImage("/img/Meteor/meteor3.png");
                            // Set last so that a failed load above leaves meteorMode false and the
                            // switch is retried next tick.
                            this.meteorMode = true;
                        }
                        // One call per side per tick, still limited to two clouds per side by
                        // spawnCloud.
                        this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 1);
                        this.spawnCloud(random.nextInt(160), true, random.nextInt(3) + 1, 2);

                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);
                        this.spawnFallingBlob(random.nextInt(240), -random.nextInt(320) - this.skyImage.getHeight(), true, 2);


                        // Same flyer schedule as stage 1: a left flyer try every 700th frame and a
                        // right flyer try every fifth.
                        if (this.frameCounter % 700 == 0)
                        {
                            this.spawnFlyer(random.nextInt(160), true, this.planeImage, 1);
                        }
                        if (this.frameCounter % 5 == 0)
                        {
                            this.spawnFlyer(random.nextInt(160), true, this.zeppelinImage, 2);
                        }
                        this.balloonSprite.move(0,-1);
                        this.scrollBlobs(2);

                    }

                    // Marks all pillows except the last seven as collectable; with eight pillows
                    // only index 0 qualifies, and with seven or fewer the loop does not run.
                    if (GameScreen.stageIndex == 2)
                    {
                        for (int i = 0; i < this.pillows.size() - 7; i++)
                        {
                            ((PickupSprite) this.pillows
                                    .elementAt(i)).collectable = true;
                        }
                    }
                    // Stage 3 leaves the last six uncollectable; with eight pillows indices 0 and
                    // 1 become collectable.
                    if (GameScreen.stageIndex == 3)
                    {
                        for (int i = 0; i < this.pillows.size() - 6; i++)
                        {
                            ((PickupSprite) this.pillows
                                    .elementAt(i)).collectable = true;
                        }
                    }
                    // Stage 4 leaves the last four uncollectable; with eight pillows indices 0 to
                    // 3 become collectable.
                    if (GameScreen.stageIndex == 4)
                    {
                        for (int i = 0; i < this.pillows.size() - 4; i++)
                        {
                            ((PickupSprite) this.pillows
                                    .elementAt(i)).collectable = true;
                        }
                    }


                    // Pillow images are reset on every tick, so the ice image shows only while
                    // GameScreen.confused stays true and each pillow's baseImage returns the tick
                    // after it clears.
                    if (GameScreen.confused)
                    {
                        // Every pillow gets iceCushionImage in 45 by 15 frames; Math.ceil of a
                        // whole number leaves 45 and 15 unchanged.
                        for (int i = 0; i < this.pillows.size(); i++)
                        {
                            ((PickupSprite) this.pillows.elementAt(i))
                                    .setImage(this.iceCushionImage,
                                            (int) Math.ceil(45), (int) Math.ceil(15));
                        }
                    }
                    else
                    {
                        // Restores each pillow's own baseImage with the same 45 by 15 frame size.
                        for (int i = 0; i < this.pillows.size(); i++)
                        {
                            ((PickupSprite) this.pillows.elementAt(i))
                                    .setImage(
                                            ((PickupSprite) this.pillows.elementAt(i)).baseImage,
                                            (int) Math.ceil(45), (int) Math.ceil(15));
                        }
                    }

                    // Counted only when the tick completes, so ticks that end in an IOException do
                    // not advance the spawn schedule.
                    ++this.frameCounter;
                }
                catch (IOException e)
                {
                    // An IOException from an image load is printed and the loop continues, so the
                    // thread keeps running and the load is tried again on the next tick.
                    e.printStackTrace();
                }
            }
            try
            {
                // Fixed 45 ms pause per loop, also while paused; the time to stop after running is
                // cleared is at most one tick plus this sleep.
                Thread.sleep(45);
            }
            catch (InterruptedException e1)
            {
                // An interrupt only cuts the current sleep short and is printed; the loop still
                // continues while running is true.
                e1.printStackTrace();
            }
        }
    }
}
