/*
 * Runs the scrolling playfield of a vertical game: obstacles, bonuses, fish, bubbles, a swirl, a
 * mine and an animated octopus, each kind held in its own Vector. The constructor loads every
 * image and then starts a thread whose run loop calls addObjects about every 45 ms unless paused.
 * Each pass prunes objects that have left the 240-wide, 320-high area these bounds use. It then
 * tops each decorative kind back up to its cap and applies per-stage behaviour read from
 * Canvas.stage and Canvas.frozen, writing Canvas.stageCounter in stage 5. initGame fills the
 * obstacle and bonus lists for a level, and the public change, delete and add methods scroll,
 * prune and add items; the loop itself calls none of them except deleteObject and addObject.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameProcessor implements Runnable
{
    /**
     * Obstacles (Engel) in the order they were added. deleteEngel always removes the first one,
     * and the stage checks in addObjects make all but the last few movable, so list order, not y,
     * decides which obstacles those calls touch.
     */
    Vector engels;
    /**
     * Fish entering from the left at a negative x. addObject caps this list at two, and
     * deleteObject drops a fish once it is past the right edge.
     */
    Vector leftFish;
    /**
     * Fish entering from the right at x 240 or more. addObject caps this list at two, and
     * deleteObject drops a fish once it is fully past the left edge.
     */
    Vector rightFish;
    
    /**
     * Bubbles that start below the bottom edge, capped at eight by addObject; deleteObject drops
     * one once it is fully above the top.
     */
    Vector bubbles;
    /**
     * A second bubble kind with a cap of four and the same removal rule as bubbles.
     */
    Vector bubbles2;
    /**
     * Holds at most one swirl; it starts at y -320 and is dropped once its y passes 320.
     */
    Vector swirls;
    /**
     * Ice bonuses. addBuz adds only while this list is empty, so it holds at most one.
     */
    Vector buzBonuses;
    /**
     * Point, energy and explode bonuses share this list; deleteBonus and deleteBuz search it for
     * all three kinds.
     */
    Vector bonuses;  
    /**
     * Holds at most one mine, started below the bottom edge and dropped once it is fully above the
     * top.
     */
    Vector mines;
    
    
    private Image brokenPillowImage;
    private Image stoneImage2;
    private Image stoneImage3;
    private Image stoneImage4;
    private Image stoneImage5;
    private Image stoneImage6;
    private Image buzBonusImage;
    private Image explodeBonusImage;
    private Image pointBonusImage;
    private Image energyBonusImage;
    private Image fishImage1;
    private Image fishImage2;
    private Image fishImage3;
    private Image fishImage4;
    private Image icePillowImage;
    private Image bubbleImage1;
    private Image bubbleImage2;
    
    /**
     * Shared by the level layouts in initGame and by every spawn in addObject. Because it uses the
     * default seed, positions and types differ from run to run.
     */
    private Random random = new Random();
    /**
     * Each GameProcessor's own flag. Setting it false ends its loop.
     */
    boolean running;
    /**
     * The loop thread, started as the constructor's last step.
     */
    private Thread thread;
    /**
     * Set to 13 in the constructor and passed as jumpPower to every obstacle that initGame adds.
     */
    private int obstacleSpeed;
    /**
     * Counts passes of addObjects from 0. The fish spawns run when it is a multiple of 100,
     * including the very first pass, and the octopus frame steps when it is a multiple of 4.
     */
    private int frameCount;
    /**
     * Checked by run before each pass. While it is true the loop still sleeps but skips
     * addObjects, so nothing spawns, is pruned or animates.
     */
    boolean paused;
    private boolean initialized;
    /**
     * The five numbered point images, which addBonus chooses for "puan" with dir 1 to 5. They are
     * final, so they are set only once, in the constructor.
     */
    private final Image pointBonusImage1, pointBonusImage2, pointBonusImage3, pointBonusImage4, pointBonusImage5;
    private Image swirlImage;
    /**
     * deleteObject drops an entry from this list once its y passes 320.
     */
    Vector strayObjects;
    
    /**
     * A six-frame strip that addObjects animates and moves only in stages 1 and 3.
     */
    Sprite octopusSprite;
    private Image octopusImage;
    Image mineExplodeImage;
    private Image mineImage;
    
    /**
     * Loads every image from the /img resources. If any one fails to load, the IOException leaves
     * the constructor and the thread is never started.
     */
    public GameProcessor() throws IOException
    {    
    	engels = new Vector();
    	leftFish = new Vector();
    	rightFish = new Vector();
    	bubbles = new Vector();
    	bubbles2 = new Vector();
    	swirls = new Vector();
    	strayObjects = new Vector();
    	mines = new Vector();
    	
    	bubbleImage1 = Image.createImage("/img/kabarcik1.png");
        bubbleImage2 = Image.createImage("/img/kabarcik2.png");
        mineImage = Image.createImage("/img/mayin.png");
        mineExplodeImage = Image.createImage("/img/mayin_explode.png");
        
        buzBonuses = new Vector();                              
        bonuses = new Vector();
        
        fishImage1 = Image.createImage("/img/balik1.png");
        fishImage2 = Image.createImage("/img/balik2.png");
        fishImage3 = Image.createImage("/img/balik3.png");
        fishImage4 = Image.createImage("/img/balik4.png");
    
        swirlImage = Image.createImage("/img/suru.png");
        brokenPillowImage = Image.createImage("/img/kirilan_yastik.png");
        stoneImage2 = Image.createImage("/img/tas2.png");
        stoneImage3 = Image.createImage("/img/tas3.png");
        stoneImage4 = Image.createImage("/img/tas4.png");
        stoneImage5 = Image.createImage("/img/tas5.png");
        stoneImage6 = Image.createImage("/img/tas6.png");
        icePillowImage = Image.createImage("/img/buz_yastik.png");
        explodeBonusImage = Image.createImage("/img/Bonus/explodeBonus1.png");
        pointBonusImage = Image.createImage("/img/Bonus/puanBonus.png");
        pointBonusImage1 = Image.createImage("/img/Bonus/puanBonus1.png");
        pointBonusImage2 = Image.createImage("/img/Bonus/puanBonus2.png");
        pointBonusImage3 = Image.createImage("/img/Bonus/puanBonus3.png");
        pointBonusImage4 = Image.createImage("/img/Bonus/puanBonus4.png");
        pointBonusImage5 = Image.createImage("/img/Bonus/puanBonus5.png");
        energyBonusImage = Image.createImage("/img/Bonus/energyBonus.png");
        octopusImage = Image.createImage("/img/ahtapot.png");
        // Each frame is one sixth of the image width and the full image height, so the strip holds
        // six frames side by side. Example: a 300 by 50 image gives 50 by 50 frames.
        octopusSprite = new Sprite(octopusImage, octopusImage.getWidth()/6, octopusImage.getHeight());
        // Starts at x 45 with its top at 320 plus the image height, below the bottom edge used
        // here, so in stage 1 it rises into view.
        octopusSprite.setPosition(45,320+octopusImage.getHeight());
        obstacleSpeed = 13;
        frameCount = 0;
        paused = false;
        initialized = false;
        running = true;
        // Started last, so the loop finds every image, list and flag already set.
        thread = new Thread(this);
        thread.start();
    }
    
    /**
     * Adds the obstacle and bonus layout for the given number, 1 to 10. Any other value adds
     * nothing. The lists are not cleared first, so calling it twice stacks two layouts. Every
     * obstacle starts at a fixed x and a negative y, above the top edge, so it scrolls in. The
     * obstacle type is random.nextInt(6)+1, in 1..6, so type 7 of addEngel is never picked here.
     * The moveState is random.nextInt(2)+1, either 1 or 2. Bonus x is random.nextInt(190)+30, in
     * 30..219, and bonus y is in -319..0. A "puan" dir of nextInt(6) gives 0..5, which covers all
     * six point images.
     */
    public void initGame(int level) throws IOException
    {   
        // Each level adds eight obstacles, and the stage loops in addObjects count from the end of
        // that list. Level 1 places obstacles only, with no bonuses.
        if(level == 1)
        {    
             addEngel(171, -45, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(49, -52, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(143, -110, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2) + 1);
             addEngel(33, -174, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2) + 1);
             addEngel(125, -181, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2) + 1);
             addEngel(158, -227, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2) + 1);          
             addEngel(41, -250, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2) + 1);
             addEngel(125, -291, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2) + 1);
        }
        if(level == 2)
        {
             addEngel(29, -53, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(177, -75, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(56, -104, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(89, -143, obstacleSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2)+1);
             addEngel(17, -185, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(16, -233, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(176, -286, obstacleSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2)+1);
             addEngel(96, -309, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             // An "energy" bonus keeps its random dir, but addBonus picks its image from the type
             // alone.
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "energy", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "energy", random.nextInt(6));
        }
        if(level == 3)
        {
             addEngel(187, -21, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(98, -53, obstacleSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2)+1);
             addEngel(11, -95, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(135, -143, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);             
             addEngel(57, -197, obstacleSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2)+1);
             addEngel(45, -227, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(148, -271, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(77, -317, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        if(level == 4)
        {    
        	addEngel(38, -30, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	addEngel(126, -72, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	addEngel(170, -103, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	addEngel(28, -160, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	addEngel(187, -211, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	addEngel(66, -236, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        	addEngel(14, -261, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	addEngel(98, -303, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        	
        	addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
            addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
            addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
            addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "explode", random.nextInt(6));
            addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
            addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
            addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
            addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        if(level == 5)
        {
             addEngel(111, -38, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(158, -104, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(123, -129, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(165, -175, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(29, -210, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(155, -234, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);  
             addEngel(178, -295, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(16, -305, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             
             // y -10 places the ice bonus just above the top. addBuz adds it only when no ice
             // bonus exists, so calling initGame while one is still present adds no second one.
             addBuz(random.nextInt(220-30)+30, -10, true);
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        if(level == 6)
        {    
             addEngel(104, -27, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(13, -73, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(166, -97, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(91, -175, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(108, -227, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(23, -277, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);  
             addEngel(165, -300, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(6, -309, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        if(level == 7)
        {    
             addEngel(187, -16, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(108, -80, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(29, -133, obstacleSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2)+1);
             addEngel(162, -169, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             addEngel(131, -198, obstacleSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2)+1);
             addEngel(160, -247, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);             
             addEngel(29, -279, obstacleSpeed, true, random.nextInt(6) + 1, true, random.nextInt(2)+1);
             addEngel(180, -313, obstacleSpeed, true, random.nextInt(6) + 1, false, random.nextInt(2)+1);
             
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "energy", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             // For "explode" the dir, here 0..4, does not change the image addBonus picks.
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "explode", random.nextInt(5));          
        }
        
        if(level == 8)
        {
             addEngel(18, -28, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(172, -46, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(74, -130, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(96, -162, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(169, -228, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(18, -232, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(33, -306, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             // Added after the -306 obstacle even though it sits lower on screen, so it comes
             // later in the list. deleteEngel therefore reaches it after that one, and the stage
             // loops in addObjects spare it first.
             addEngel(143, -271, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "explode", random.nextInt(5));
             addBuz(random.nextInt(220-30)+30, -10, true);
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        
        if(level == 9)
        {    
             addEngel(176, -39, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(106, -83, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(177, -133, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(74, -175, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(18, -198, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);  
             addEngel(72, -228, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(165, -251, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(114, -310, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
        
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
        }
        if(level == 10)
        {    
             addEngel(146, -21, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(33, -58, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(177, -108, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(96, -142, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(146, -224, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);  
             addEngel(38, -238, obstacleSpeed, true, random.nextInt(6)+1, true, random.nextInt(2)+1);
             addEngel(8, -301, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
             addEngel(166, -306, obstacleSpeed, true, random.nextInt(6)+1, false, random.nextInt(2)+1);
        
             addBuz(random.nextInt(220-30)+30, -10, true);
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "puan", random.nextInt(6));
             addBonus(random.nextInt(220-30)+30, -random.nextInt(320), true, "energy", random.nextInt(5));
        }
    }
    
    /**
     * One pass of the loop. Pruning comes first so the size caps in addObject count only objects
     * still in play. Then come spawning, the stage logic and the ice-image swap, and frameCount
     * advances last.
     */
    public void addObjects() throws IOException
    {  
        deleteObject();
        
        // Called every pass, but addObject adds a bubble only while fewer than eight exist; bubble
        // positions are randomised inside addObject.
        addObject(0, 0, true, 3, 3, 0, "kabarcik1");
        addObject(0, 0, true, 4, 4, 0, "kabarcik2");
        // Type 5 adds a swirl only when none exists, so this refills it on the pass right after
        // the old one is pruned.
        addObject(0, 0, true,  4, 5, 1, "suru1"); 
        
        
	        // True on the first pass, since frameCount starts at 0. Each call asks for one fish:
	        // type 1 from the left, type 2 from the right, with y in 0..159. nextInt(4)+1 gives
	        // 1..4 and nextInt(3)+1 gives 1..3, choosing among the fish images. The two-per-side
	        // cap means some of these calls add nothing.
	        if(frameCount%100==0)
	        {
	           addObject(0, random.nextInt(160), true, random.nextInt(4)+1, 1, 3, "");
	           addObject(0, random.nextInt(160), true, random.nextInt(3)+1, 1, 3, ""); 
	           addObject(0, random.nextInt(160), true, random.nextInt(3)+1, 2, 2, "");
	           addObject(0, random.nextInt(160), true, random.nextInt(4)+1, 2, 2, "");
	        }
	        
	        // Tried every pass but added only when no mine exists, so a new one appears on the
	        // pass after the old one is pruned.
	        addObject(0, 0, true, 0, 6, 0, "mayin");
	        
	        if(Canvas.stage == 1)
	        {    
		        
		        if(frameCount%100==0)
		        {          
		        	// Stage 1 makes two more right-side attempts with fish image 3, still limited
		        	// by the two-fish cap on that side.
		        	addObject(0, random.nextInt(160), true, 3, 2, 2, "");
		            addObject(0, random.nextInt(160), true, 3, 2, 3, ""); 
		        }
		        
		        // With the 45 ms sleep, the frame changes about every 180 ms plus the time the
		        // four passes take.
		        if(frameCount% 4 ==0)
		        {
		        	octopusSprite.nextFrame();
		        }
		        	
		        // Rises 1 px per pass until its bottom edge reaches y 0. Example: with a 50 px
		        // tall image it starts at y 370 and stops at y -50 after 420 passes.
		        if(octopusSprite.getY()+octopusSprite.getHeight()>0)	
		        	octopusSprite.move(0, -1);
		    }
	        
	        if(Canvas.stage == 3)
	        {
			    if(frameCount% 4 ==0)
			    {
			    	octopusSprite.nextFrame();
			    }
			    		
			    // In stage 3 it sinks 1 px per pass until its top reaches y 320.
			    if(octopusSprite.getY()<320)	
			    	octopusSprite.move(0, 1);		    	
	        }
	        
	        if(Canvas.stage == 5)
	        {
	        	// While in stage 5, stageCounter is held at 0 on every pass.
	        	Canvas.stageCounter = 0;
	        }
        
        if(Canvas.stage == 2)
        {    
        	// All obstacles except the last seven become movable. Example: with the eight a level
        	// adds, i covers only index 0; with seven or fewer the bound is 0 or negative and
        	// nothing changes. Stage 3 spares six and stage 4 spares four, so more obstacles move
        	// as the stage number rises.
        	for(int i=0; i<engels.size()-7; i++)
               ((Engel)engels.elementAt(i)).setMovable(true);        	
        }
        
        if(Canvas.stage == 3)
        {    
        	for(int i=0; i<engels.size()-6; i++)
               ((Engel)engels.elementAt(i)).setMovable(true);
        }
        
        if(Canvas.stage == 4)
        {    
        	for(int i=0; i<engels.size()-4; i++)
               ((Engel)engels.elementAt(i)).setMovable(true);
        }  
       
        
        // Runs on every pass, not just when frozen changes. While it is set, every obstacle shows
        // the ice image cut into 6 frames. Otherwise each obstacle gets its old image back with 45
        // by 15 frames.
        if(Canvas.frozen)
        { 
           for(int i=0; i<engels.size(); i++)
           {
        	   	((Engel)engels.elementAt(i)).setImage(icePillowImage,icePillowImage.getWidth()/6, icePillowImage.getHeight());
           }        	
        }
        else
        { 
           for(int i=0; i<engels.size(); i++)
        	   ((Engel)engels.elementAt(i)).setImage(((Engel)engels.elementAt(i)).getOldImage(),45,15);
        }       
        
        // Incremented last, so the %100 and %4 checks above see this pass's count before it grows.
        frameCount++;
    }
    
    /**
     * The type checks are independent ifs. "explode" and "energy" choose their image from the type
     * alone, while "puan" uses dir 0..5 to pick pointBonusImage or one of the five numbered
     * images. A "puan" with dir outside 0..5, or any other type, adds nothing. Example: ("puan",
     * 3) adds a bonus drawn with pointBonusImage3.
     */
    public void addBonus(int x, int y, boolean movable, String type, int dir)
    {
       if(type.equals("explode"))
          bonuses.addElement(new Bonus(explodeBonusImage, x, y, movable, type, dir));
       if(type.equals("puan") && dir == 0)
          bonuses.addElement(new Bonus(pointBonusImage, x, y, movable, type, dir));
       else if(type.equals("puan") && dir == 1) 
    	   bonuses.addElement(new Bonus(pointBonusImage1, x, y, movable, type, dir));
       else if(type.equals("puan") && dir == 2) 
    	   bonuses.addElement(new Bonus(pointBonusImage2, x, y, movable, type, dir));
       else if(type.equals("puan") && dir == 3) 
    	   bonuses.addElement(new Bonus(pointBonusImage3, x, y, movable, type, dir));
       else if(type.equals("puan") && dir == 4) 
    	   bonuses.addElement(new Bonus(pointBonusImage4, x, y, movable, type, dir));
       else if(type.equals("puan") && dir == 5) 
    	   bonuses.addElement(new Bonus(pointBonusImage5, x, y, movable, type, dir));
       if(type.equals("energy"))
    	  bonuses.addElement(new Bonus(energyBonusImage, x, y, movable, type, dir));
    }
    
    
    /**
     * Types 1 and 7 share the broken-pillow image, but only type 1 gets the id "kirilan". Types
     * 2..6 use the matching stone image with an empty id. Any other type adds nothing, and
     * jumpPower, show, movable and moveState are handed to the Engel as given.
     */
    public void addEngel(int x, int y, int jumpPower, boolean show, int type, boolean movable, int moveState)
    {    
          if(type == 1)
             engels.addElement(new Engel(brokenPillowImage, x, y, jumpPower, show, movable, moveState, "kirilan")); 
          if(type == 2)
             engels.addElement(new Engel(stoneImage2, x, y, jumpPower, show, movable, moveState, ""));
          if(type == 3)
             engels.addElement(new Engel(stoneImage3, x, y, jumpPower, show, movable, moveState, "")); 
          if(type == 4)
             engels.addElement(new Engel(stoneImage4, x, y, jumpPower, show, movable, moveState, ""));
          if(type == 5)
             engels.addElement(new Engel(stoneImage5, x, y, jumpPower, show, movable, moveState, ""));
          if(type == 6)
             engels.addElement(new Engel(stoneImage6, x, y, jumpPower, show, movable, moveState, "")); 
          if(type == 7)
             engels.addElement(new Engel(brokenPillowImage, x, y, jumpPower, show, movable, moveState, ""));    
    }
        
     public void addBuz(int x, int y, boolean movable) throws IOException
     {    
    	   buzBonusImage = null;
    	   // The image is loaded again on every call, even when the list is full and nothing is
    	   // added, so the IOException can come from any call.
    	   buzBonusImage = Image.createImage("/img/Bonus/buz_bonus.png"); 
           // only one ice bonus at a time
           if(buzBonuses.size()<=0)
           {
        	   // dir is random.nextInt(5), in 0..4.
        	   buzBonuses.addElement(new Bonus(buzBonusImage, x, y, movable, "buz", random.nextInt(5)));
           }
     }
     
     /**
      * Matches by reference (==), so only that exact Bonus object is removed. "buz" searches
      * buzBonuses, while "puan", "explode" and "energy" all search bonuses, so the type given must
      * belong to the list that holds the bonus. Any other type removes nothing.
      */
     public void deleteBonus(Bonus bonus, String type) throws IOException
     {
        if(type.equals("buz"))
        {
           for(int i=0; i<buzBonuses.size(); i++)
           {
        	   if(((Bonus)buzBonuses.elementAt(i)) == bonus)
        	   {
               	 buzBonuses.removeElementAt(i);    
        	   }    	         
           }
        }
        
        if(type.equals("puan"))
        {    
           for(int i=0; i<bonuses.size(); i++)
           {    
        	   if(((Bonus)bonuses.elementAt(i)) == bonus)
        	   {
               	 bonuses.removeElementAt(i);    
        	   }
           }                
        }
        
        if(type.equals("explode"))
        {
           for(int i=0; i<bonuses.size(); i++)
           {
        	   if(((Bonus)bonuses.elementAt(i)) == bonus)
        	   {
               	 bonuses.removeElementAt(i);    
        	   } 
           }            
        }
        
        if(type.equals("energy"))
        {
           for(int i=0; i<bonuses.size(); i++)
           {
        	   if(((Bonus)bonuses.elementAt(i)) == bonus)
        	   {
               	 bonuses.removeElementAt(i);    
        	   } 
           }            
        }       
     }
     
     /**
      * Despite the name, this also moves ordinary bonuses. posY is updated first and the sprite
      * position is then copied from posX and posY, so both stay in step.
      */
     public void changeBuzPos(int stepSize)
     {
     	// A positive stepSize moves bonuses down, since y grows downward on the screen.
     	for(int i=0; i<buzBonuses.size(); i++)
     	{	 	    
     		((Bonus)buzBonuses.elementAt(i)).posY = ((Bonus)buzBonuses.elementAt(i)).posY + stepSize;
            ((Bonus)buzBonuses.elementAt(i)).setPosition(((Bonus)buzBonuses.elementAt(i)).posX, ((Bonus)buzBonuses.elementAt(i)).posY);
    	}
     	
     	for(int i=0; i<bonuses.size(); i++)
     	{	 	    
     		((Bonus)bonuses.elementAt(i)).posY = ((Bonus)bonuses.elementAt(i)).posY + stepSize;
           ((Bonus)bonuses.elementAt(i)).setPosition(((Bonus)bonuses.elementAt(i)).posX, ((Bonus)bonuses.elementAt(i)).posY);
    	}
    }
     
     /**
      * Despite the name, this also drops ordinary bonuses. A bonus goes once its posY passes 320
      * plus its own height, fully below the bottom edge.
      */
     public void deleteBuz() throws IOException
     {
    	for(int i=0; i<buzBonuses.size(); i++)
    	{
    	   // Example: a bonus 20 px tall is dropped once its posY exceeds 340.
    	   if(((Bonus)buzBonuses.elementAt(i)).posY > (320+((Bonus)buzBonuses.elementAt(i)).getHeight()))
    	   {	   
              buzBonuses.removeElementAt(i);             
    	   }	
         }
    	
    	for(int i=0; i<bonuses.size(); i++)
    	{
    	   if(((Bonus)bonuses.elementAt(i)).posY > (320+((Bonus)bonuses.elementAt(i)).getHeight()))
    	   {	   
              bonuses.removeElementAt(i);
                        
    	   }	
         }
     }
     
     /**
      * Spawns one object of the given type while that kind is below its cap. Type 1 adds a left
      * fish and type 2 a right fish, two each, with the image chosen by i in 1..4. Type 3 adds a
      * bubble (eight), 4 a second bubble (four), 5 a swirl (one) and 6 a mine (one). Positions
      * come from the ranges below; only fish take the y passed in, and for fish the id is replaced
      * by the image name. Here Object is the package's own sprite type, not java.lang.Object.
      */
     public void addObject(int x, int y, boolean movable, int i, int type, int dir, String id)
     {    
    	if(type ==1 && leftFish.size()<2)
    	{
           if(i == 1)
           {
        	  id = "balik1"; 
              // x is in -239..0, so the fish starts at or beyond the left edge.
              leftFish.addElement(new Object(fishImage1, -random.nextInt(240), y, movable, dir, id));
           }
           if(i == 2)
           {
        	  id = "balik2"; 
              leftFish.addElement(new Object(fishImage2, -random.nextInt(240), y, movable, dir, id));
           }
           if(i == 3)
           {
        	  id = "balik3";
              leftFish.addElement(new Object(fishImage3, -random.nextInt(240), y, movable, dir, id));
           }
           if(i == 4)
           {
        	  id = "balik4"; 
              leftFish.addElement(new Object(fishImage4, -random.nextInt(240), y, movable, dir, id));
           }
       }
    	
       if(type == 2 && rightFish.size()<2)
       {
    	  if(i == 1)
          {
             id="balik1";
             // x is in 240..719, so the fish starts at or beyond the right edge.
             rightFish.addElement(new Object(fishImage1, random.nextInt(480)+240, y, movable, dir, id));
          }
          if(i == 2)
          {
        	 id="balik2";
             rightFish.addElement(new Object(fishImage2, random.nextInt(480)+240, y, movable, dir, id));
          }
          if(i == 3)
          {
             id="balik3";
             rightFish.addElement(new Object(fishImage3, random.nextInt(480)+240, y, movable, dir, id));
          }
          if(i == 4)
          {
             id="balik4";
             rightFish.addElement(new Object(fishImage4, random.nextInt(480)+240, y, movable, dir, id));
          }
       }
       if(type == 3)
       {
          if(bubbles.size()<8) 	  
	          bubbles.addElement(new Object(bubbleImage1, random.nextInt(240), random.nextInt(990-620)+320, movable, dir, id));          
       }
       if(type == 4 && bubbles2.size()<4)
       {
          // y is in 320..959 and x in 0..239.
          bubbles2.addElement(new Object(bubbleImage2, random.nextInt(240), random.nextInt(640)+320, movable, dir, id));
       }
       if(type == 5 && swirls.size()<=0)
       {
          // y -320 puts the swirl a full 320 above the top; x is in 0..239.
          swirls.addElement(new Object(swirlImage, random.nextInt(240), -320, movable, dir, id));
       }
       if(type == 6 && mines.size()<=0)
       {
          // x runs from 0 to 239 minus a fifth of the mine image width. Example: a 100 px wide
          // image gives x in 0..219. y in 320..959 starts the mine below the bottom edge.
          mines.addElement(new Object(mineImage, random.nextInt(240- mineImage.getWidth()/5), random.nextInt(640)+320, movable, dir, id));
       }
     }
       
     /**
      * Moves only the two fish lists vertically by yPos; bubbles, swirls and mines are not shifted
      * here.
      */
     public void changeobjectPos(int yPos)
     { 
        for(int i=0; i<leftFish.size(); i++)
        {
           ((Object)leftFish.elementAt(i)).move(0, yPos);
        }   
        
        for(int i=0; i<rightFish.size(); i++)
        {     
           ((Object)rightFish.elementAt(i)).move(0, yPos);
        }
     }
    
     /**
      * Updates the stored y first and then copies x and y to the sprite, so the field and the
      * drawn position stay equal.
      */
     public void changeEngelPos(int yPos)
     {       
        for(int i=0; i<engels.size(); i++)
        {
           ((Engel)engels.elementAt(i)).y = ((Engel)engels.elementAt(i)).y + yPos;
           ((Engel)engels.elementAt(i)).setPosition(((Engel)engels.elementAt(i)).x, ((Engel)engels.elementAt(i)).y);
        }                 
     }
     
     /**
      * Has the same effect as changeEngelPos: every obstacle's y moves by the given amount and
      * its sprite position follows.
      */
     public void engelKaydir(int yPos)
     {
       for(int i=0; i<engels.size(); i++)
       {
          ((Engel)engels.elementAt(i)).y = ((Engel)engels.elementAt(i)).y + yPos;
          ((Engel)engels.elementAt(i)).setPosition(((Engel)engels.elementAt(i)).x, ((Engel)engels.elementAt(i)).y);
       }              
     }
     
     /**
      * Removes the oldest obstacle in list order, not the lowest one on screen, after clearing its
      * image field. On an empty list, firstElement throws NoSuchElementException.
      */
     public void deleteEngel() throws IOException
     {    
    	((Engel)engels.firstElement()).image = null;
    	
    	engels.removeElement(engels.firstElement());
     }
     
     public void deleteObject()
     {          
        // Runs from the end so that removing an element does not shift the ones still to be
        // visited.
        for(int i=leftFish.size()-1; i>=0; i--)
        {    
           // A left fish goes once its x passes 240 plus its width, fully off the right side.
           if(((Object)leftFish.elementAt(i)).getX() > 240+((Object)leftFish.elementAt(i)).getWidth())
           {   
        	  leftFish.removeElementAt(i);
           }
        }
        
        for(int i=rightFish.size()-1; i>=0; i--)
        {    
           // A right fish goes once it is fully off the left side.
           if(((Object)rightFish.elementAt(i)).getX() < 0-((Object)rightFish.elementAt(i)).getWidth())
           {   
        	     rightFish.removeElementAt(i);
           }
        }        
        
        for(int i=bubbles.size()-1; i>=0; i--)
        {   
        	// Bubbles rise, so they go once their bottom edge is above y 0.
        	if(((Object)bubbles.elementAt(i)).getY()+((Object)bubbles.elementAt(i)).getHeight() < 0)
        	{    
        	    bubbles.removeElementAt(i);
           	}
        }
        
        for(int i=bubbles2.size()-1; i>=0; i--)
        {   
        	if(((Object)bubbles2.elementAt(i)).getY()+((Object)bubbles2.elementAt(i)).getHeight() < 0)
        	{    
        	    bubbles2.removeElementAt(i);
           	}
        }
        
        for(int i=0; i<swirls.size(); i++)
        {   
        	// Swirls move down and go once their top passes 320.
        	if(((Object)swirls.elementAt(i)).getY() > 320)
        	{    
        	    swirls.removeElementAt(i);
           	}
        }        
        
        for(int i=0; i<strayObjects.size(); i++)
        {
        	if(((Object)strayObjects.elementAt(i)).getY() > 320)
        	{
        	    strayObjects.removeElementAt(i);
           	}
        } 
        
        for(int i=mines.size()-1; i>=0; i--)
        {    
        	// Mines go once they are fully above the top, as bubbles do.
        	if(((Object)mines.elementAt(i)).getY()+((Object)mines.elementAt(i)).getHeight() < 0)
        	{    
        		mines.removeElementAt(i);
           	}
        }
     }
     
     /**
      * Only sets the flag; run keeps looping and sleeping but skips addObjects while the flag
      * stays true.
      */
     public void pause()
     {
    	paused = true;
     }
     
     public void run() 
     {     
        // Checked once per pass, so after running is cleared the current pass and its sleep still
        // finish, about one pass plus 45 ms.
        while(running)
        {
           if(!paused)
           {    
           	   try{
                  // An IOException is printed and the loop goes on to the next pass.
                  addObjects();
                }
           	   catch(IOException e)
           	   {
           		  e.printStackTrace();
           	   }
           }                
           try {
                // The sleep runs even while paused, so a paused loop still wakes about 22 times a
                // second.
                Thread.sleep(45);
           } catch (InterruptedException e) 
           {
                // An interrupt is printed and does not end the loop; only running does.
                e.printStackTrace();
           }
        }    
     }
}
