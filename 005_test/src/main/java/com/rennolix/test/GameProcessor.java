/*
 * Holds the game's moving things: obstacles in engels, two bonus lists, two snow lists, two deer
 * lists and three other lists. It also runs a background thread that keeps them tidy. The
 * constructor loads every image and then starts that thread; every 55 ms it prunes objects that
 * have left the field and, based on Canvas.stage, switches a leading slice of engels to movable.
 * initGame fills engels and pointBonuses with a fixed per-level layout in 128x160 units, and the
 * add methods pick an image from a type code and scale the position. The shift and delete methods
 * move lists vertically and remove entries. The static running flag, paused, and Canvas's stage
 * and wind fields steer the loop and the spawning.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameProcessor implements Runnable {
    /**
     * Obstacles in insertion order. Order matters: addObjects makes the first size()-k entries
     * movable, and deleteEngel always drops index 0, so the earliest-added entries are the ones
     * affected first.
     */
    Vector engels;
    /**
     * Holds at most 2 entries, enforced in addObject; each starts at or left of x 0 and is pruned
     * in deleteObject once it is past the right edge.
     */
    Vector leftDeer;
    Vector rightDeer;
    /**
     * snowFlakes and snowFlakes2 are capped separately at 200 entries each, and both are pruned
     * once y passes Constants.res.
     */
    Vector snowFlakes;
    Vector snowFlakes2;
    /**
     * Pruned in deleteObject when an entry's y passes Constants.res, the same rule as the snow
     * lists.
     */
    private Vector extraObjects;
    /**
     * Searched for the type "buz" in deleteBonus, shifted by changeBonusPos and pruned by
     * deleteBuz; addBonus never puts anything here.
     */
    Vector iceBonuses;
    /**
     * Receives both "puan" and "energy" bonuses from addBonus, which is why deleteBonus searches
     * this list for either type.
     */
    Vector pointBonuses;
    Vector risingObjects;
    private Image kirilanStoneImage;
    private Image stone2Image;
    private Image stone3Image;
    private Image stone4Image;
    private Image stone5Image;
    private Image stone6Image;
    private Image snow2Image;
    private Image puanBonusImage;
    private Image snowImage;
    /**
     * Shared by the level layouts and the spawn positions; each nextInt(n) call yields 0 to n-1.
     */
    private Random random = new Random();
    /**
     * Static, so it is shared by every instance. The constructor sets it true, and clearing it
     * ends the loop of each GameProcessor thread at its next check.
     */
    static boolean running;
    private Thread thread;
    /**
     * Counts addObjects calls since construction; only the constructor resets it to 0.
     */
    private int frameCount;
    /**
     * While true, the worker keeps waking every 55 ms but skips addObjects, so nothing is pruned
     * or made movable.
     */
    boolean paused;
   
    /**
     * Indexed by bonus value: addBonus uses puanBonusImage for value 0 and puanBonusNImage for
     * value N, from 1 to 11.
     */
    private final Image puanBonus1Image;
    private final Image puanBonus2Image;
    private final Image puanBonus3Image;
    private final Image puanBonus4Image;
    private final Image puanBonus5Image;
    private final Image puanBonus6Image;
    private final Image puanBonus7Image;
    private final Image puanBonus8Image;
    private final Image puanBonus9Image;
    private final Image puanBonus10Image;
    private final Image puanBonus11Image;
    private Vector otherObjects;
    private Image kayanStoneImage;
    private Image energyBonusImage;

	
	/**
	 * Each Image.createImage throws IOException if its resource cannot be loaded. That exception
	 * leaves the constructor before the thread is started, so no worker ever runs for a partly
	 * built object.
	 */
	public GameProcessor() throws IOException {
		engels = new Vector();
		leftDeer = new Vector();
		rightDeer = new Vector();
		snowFlakes = new Vector();
		snowFlakes2 = new Vector();
		extraObjects = new Vector();
		otherObjects = new Vector();
		risingObjects = new Vector();
		this.snowImage = Image.createImage("/img/kar.png");
		this.snow2Image = Image.createImage("/img/kar2.png");
		iceBonuses = new Vector();
		pointBonuses = new Vector();
		kirilanStoneImage = Image.createImage("/img/kirilan_tas.png");
		stone2Image = Image.createImage("/img/tas2.png");
		stone3Image = Image.createImage("/img/tas3.png");
		stone4Image = Image.createImage("/img/tas4.png");
		stone5Image = Image.createImage("/img/tas5.png");
		stone6Image = Image.createImage("/img/tas6.png");
		kayanStoneImage = Image.createImage("/img/kay_tas.png");
		puanBonusImage = Image.createImage("/img/Bonus/puanBonus.png");
		puanBonus1Image = Image.createImage("/img/Bonus/puanBonus1.png");
		puanBonus2Image = Image.createImage("/img/Bonus/puanBonus2.png");
		puanBonus3Image = Image.createImage("/img/Bonus/puanBonus3.png");
		puanBonus4Image = Image.createImage("/img/Bonus/puanBonus4.png");
		puanBonus5Image = Image.createImage("/img/Bonus/puanBonus5.png");
		puanBonus6Image = Image.createImage("/img/Bonus/puanBonus6.png");
		puanBonus7Image = Image.createImage("/img/Bonus/puanBonus7.png");
		puanBonus8Image = Image.createImage("/img/Bonus/puanBonus8.png");
		puanBonus9Image = Image.createImage("/img/Bonus/puanBonus9.png");
		puanBonus10Image = Image.createImage("/img/Bonus/puanBonus10.png");
		puanBonus11Image = Image.createImage("/img/Bonus/puanBonus11.png");
		energyBonusImage = Image.createImage("/img/Bonus/energyBonus.png");
		// Setting the static flag here also lets the loop of an earlier instance keep going if its
		// thread has not yet seen the flag cleared.
		GameProcessor.running = true;
		// The thread starts inside the constructor, and run() calls addObjects at once. Every
		// vector, image and count it touches must therefore exist before this line, which is why
		// all of them are set above.
		this.frameCount = 0;
		this.paused = false;
		this.thread = new Thread(this);
		this.thread.start();
	}
	
	/**
	 * Appends a fixed layout for the given level to engels and, from level 2 on, to pointBonuses.
	 * Nothing is cleared first, so a second call stacks another set on top. Levels other than 1 to
	 * 10 add nothing. Every level places 8 engels with jumpPower 0. Levels 2 to 10 place 8, 9, 7,
	 * 9, 9, 2, 6, 4 and 4 bonuses, and level 1 places none. Coordinates are in 128x160 units, and
	 * addEngel and addBonus scale them.
	 */
	public void initGame(int level) throws IOException{
		
		
			if (level==1){	
				// Level 1 is the only level whose obstacles start at positive y. Its first
				// obstacle always uses stone type 3 and is not movable, and nextInt(6)+1 limits
				// the rest to types 1 to 6, so type 7 never appears here. moveState nextInt(2)+1 is
				// always 1 or 2.
				this.addEngel(85, 137,0,false, 3,false, random.nextInt(2) + 1);
		        // The first two level 1 entries pass show false; every later entry here, and every
		        // entry in levels 2 to 10, passes true.
		        this.addEngel(24, 126,0,false,random.nextInt(6) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(71, 105,0,true,random.nextInt(6) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(16, 85,0,true,random.nextInt(6) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(62, 69,0,true,random.nextInt(6) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(79, 46,0,true,random.nextInt(6) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(20, 32,0,true,random.nextInt(6) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(62, 10,0,true,random.nextInt(6) + 1, false, random.nextInt(2) + 1);
			}
			if (level==2){
				
				// From level 2 on, each y is negative, so these obstacles start above the top
				// edge. Stone types come from nextInt(7)+1, so any of types 1 to 7, including the
				// "kayan" type 7, can appear.
				this.addEngel(14, -19,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(88, -32,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(28, -52,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(44, -71,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(8, -92,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(29, -121,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(88, -134,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(48, -154,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        // Bonus x is 15 to 117 and y is -159 to 0 in layout units. value nextInt(12) is 0
		        // to 11, so every draw maps to one of the twelve puan images. For example, draws
		        // of 0 and 40 place the bonus at (15, -40) before scaling.
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        
			}
			if (level==3){
				this.addEngel(93, -10,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(49, -26,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(5, -51,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(67, -71,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(28, -98,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(22, -119,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(74, -135,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(38, -158,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));

			}
			if (level==4){
				
				this.addEngel(19, -15,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(63, -36,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(85, -61,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(14, -80,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(93, -102,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(33, -118,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(7, -130,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(49, -151,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));

			}
			if (level==5){
				
				this.addEngel(55, -19,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(79, -45,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(61, -64,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(82, -87,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(14, -105,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(77, -121,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(89, -147,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(8, -152,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(103)+15,-random.nextInt(160), true,"puan",random.nextInt(12));
				
				
			}
			if (level==6){
				
				this.addEngel(52, -17,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(6, -38,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(83, -49,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(45, -75,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(54, -106,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(11, -128,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(82, -150,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(3, -154,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        // Levels 6 to 10 narrow bonus x to 30 to 107 (nextInt(78)+30). This keeps bonuses
		        // further from both side edges than the 15 to 117 range of levels 2 to 5.
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
			}
			if (level==7){
				
				this.addEngel(93, -15,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(54, -36,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(14, -61,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(81, -76,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(65, -99,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(80, -123,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(14, -139,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(90, -156,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        // Level 7 places only two bonuses, the fewest of levels 2 to 10.
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		       
			}
			if (level==8){
				
				this.addEngel(9, -14,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(86, -32,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(37, -51,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(48, -76,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(84, -99,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(9, -116,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        // Here the entry at y -153 is added before the one at -135, so list order does not
		        // follow height; addObjects and deleteEngel go by list index, not by y.
		        this.addEngel(16, -153,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(71, -135,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
			}
			if (level==9){
				
				this.addEngel(88, -19,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(53, -41,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(88, -66,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(37, -76,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(9, -99,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(36, -114,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(82, -131,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(57, -155,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
			}
			if (level==10){
				
				this.addEngel(73, -10,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(16, -29,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(88, -46,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(48, -63,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(73, -90,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(19, -106,0,true,random.nextInt(7) + 1, true, random.nextInt(2) + 1);
		        this.addEngel(42, -135,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addEngel(83, -153,0,true,random.nextInt(7) + 1, false, random.nextInt(2) + 1);
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));
		        this.addBonus(random.nextInt(78)+30,-random.nextInt(160), true,"puan",random.nextInt(12));

		        
			}
					
	}
	
		/**
		 * Called once per worker tick. It prunes first, then sets movable on a leading slice of
		 * engels: all but the last 6, 5, 4 or 2 for stages 1 to 4, and all of them for stage 5.
		 * With 8 engels, that is 2, 3, 4, 6 and 8. If the list is shorter than the count held
		 * back, the loop bound is zero or negative and no engel changes. Other stage values change
		 * nothing, and movable is only ever set to true here.
		 */
		public void addObjects() {
			deleteObject();
			
			// The higher the level, the more obstacles are set moving
			if (Canvas.stage==1){
				for (int i = 0; i < engels.size()-6; i++) {
					Engel e = (Engel) engels.elementAt(i);
					e.setMovable(true);
					}
			}
			if (Canvas.stage==2){
				for (int i = 0; i < engels.size()-5; i++) {
					Engel e = (Engel) engels.elementAt(i);
					e.setMovable(true);
					}
			}
			
			if (Canvas.stage==3){
				for (int i = 0; i < engels.size()-4; i++) {
					Engel e = (Engel) engels.elementAt(i);
					e.setMovable(true);
					}
			}
			if (Canvas.stage==4){
				for (int i = 0; i < engels.size()-2; i++) {
					Engel e = (Engel) engels.elementAt(i);
					e.setMovable(true);
					}
			}
			if (Canvas.stage==5){
				for (int i = 0; i < engels.size(); i++) {
					Engel e = (Engel) engels.elementAt(i);
					e.setMovable(true);
					}
			}
			
			// Counts only ticks that were not paused, since run skips this whole method while
			// paused.
			frameCount++;
		}
	
		
		/**
		 * Picks the image from type and value and appends the bonus to pointBonuses. "puan" with
		 * value 0 to 11 and "energy" with any value are added. Any other type, or a puan value
		 * outside 0 to 11, adds nothing. type must not be null, because equals is called on it.
		 */
		public void addBonus(int x, int y, boolean movable, String type,int value){
			// The layouts are written for a 128x160 field and scaled to the build's field size.
			x = x * Constants.width / 128;
			// Multiplying before dividing keeps precision, and int division truncates toward zero.
			// With Constants.res 200, y -19 gives -3800 / 160 = -23.75, which is stored as -23.
			y = y * Constants.res / 160;
			if (type.equals("puan") && value == 0){
				pointBonuses.addElement(new Bonus(puanBonusImage,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 1){
				pointBonuses.addElement(new Bonus(puanBonus1Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 2){
				pointBonuses.addElement(new Bonus(puanBonus2Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 3){
				pointBonuses.addElement(new Bonus(puanBonus3Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 4){
				pointBonuses.addElement(new Bonus(puanBonus4Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 5){
				pointBonuses.addElement(new Bonus(puanBonus5Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 6){
				pointBonuses.addElement(new Bonus(puanBonus6Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 7){
				pointBonuses.addElement(new Bonus(puanBonus7Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 8){
				pointBonuses.addElement(new Bonus(puanBonus8Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 9){
				pointBonuses.addElement(new Bonus(puanBonus9Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 10){
				pointBonuses.addElement(new Bonus(puanBonus10Image,x,y,movable,type,value));
			}else
			if (type.equals("puan") && value == 11){
				pointBonuses.addElement(new Bonus(puanBonus11Image,x,y,movable,type,value));
			}
			// This is a separate if, outside the puan chain, so it is tested even after a puan
			// match; both cannot match, because type can equal only one of the two strings.
			if (type.equals("energy")){
				pointBonuses.addElement(new Bonus(energyBonusImage,x,y,movable,type,value));
			}
			
			
		}
		
		
	
	/**
	 * Appends one obstacle whose image is chosen by stoneType 1 to 7. Type 1 also passes the tag
	 * "kirilan", type 7 passes "kayan", and types 2 to 6 pass an empty tag. Any other stoneType
	 * adds nothing, so engels grows by at most one per call.
	 */
	public void addEngel(int x, int y, int jumpPower,boolean show, int stoneType, boolean movable, int moveState) {
		// The layouts are written for a 128x160 field and scaled to the build's field size.
		x = x * Constants.width / 128;
		y = y * Constants.res / 160;
		if (stoneType == 1){
			engels.addElement(new Engel(kirilanStoneImage,x,y,jumpPower, show,movable,moveState,"kirilan"));
        }
		if (stoneType == 2){
			engels.addElement(new Engel(stone2Image,x,y,jumpPower,show,movable,moveState,""));
         }
		if (stoneType == 3){
			engels.addElement(new Engel(stone3Image,x,y,jumpPower,show,movable,moveState,""));
         }
		if (stoneType == 4){
			engels.addElement(new Engel(stone4Image,x,y,jumpPower,show,movable,moveState,""));
         }
		if (stoneType == 5){
			engels.addElement(new Engel(stone5Image,x,y,jumpPower,show,movable,moveState,""));
         }
		if (stoneType == 6){
			engels.addElement(new Engel(stone6Image,x,y,jumpPower,show,movable,moveState,""));
         }
		if (stoneType == 7){
			engels.addElement(new Engel(kayanStoneImage,x,y,jumpPower,show,movable,moveState,"kayan"));
         }
    }
	
	/**
	 * Removes the entry that is the same object as bonus, compared with ==, not equals. "buz"
	 * searches iceBonuses, while "puan" and "energy" both search pointBonuses, matching where
	 * addBonus stores them. An unknown type, or a bonus not in the list, leaves both lists as they
	 * were.
	 */
	public void deleteBonus(Bonus bonus,String type) throws IOException{
		if (type.equals("buz")){

			for (int i = 0; i < iceBonuses.size(); i++) {
               if((Bonus)iceBonuses.elementAt(i)==bonus){
	            	   iceBonuses.removeElementAt(i);
            	   
               }
			}
		}
		
		if (type.equals("puan")){

			for (int i = 0; i < pointBonuses.size(); i++) {
               if((Bonus)pointBonuses.elementAt(i)==bonus){
            	   pointBonuses.removeElementAt(i);
               }
			}
		}
		
		if (type.equals("energy")){

			for (int i = 0; i < pointBonuses.size(); i++) {
               if((Bonus)pointBonuses.elementAt(i)==bonus){
            	   pointBonuses.removeElementAt(i);
               }
			}
		}
	}
	/**
	 * Shifts both bonus lists. The field posY is written first and then passed to setPosition, which
	 * keeps the two in step.
	 */
	public void changeBonusPos(int y) {
		for (int i = 0; i < iceBonuses.size(); i++) {
			Bonus b = (Bonus) iceBonuses.elementAt(i);
			// With screen y growing downward, a positive y moves bonuses toward the bottom edge,
			// where deleteBuz later drops them.
			b.posY += y;
			b.setPosition(b.posX, b.posY);
		}
		
		for (int i = 0; i < pointBonuses.size(); i++) {
			Bonus b = (Bonus) pointBonuses.elementAt(i);
			b.posY += y;
			b.setPosition(b.posX, b.posY);
		}
	}

	/**
	 * A bonus is dropped only after it has passed y = Constants.res (160 here) by its own height. For example, a bonus
	 * 10 high goes once y exceeds 170.
	 */
	public void deleteBuz() throws IOException {

		for (int i = 0; i < iceBonuses.size(); i++) {
           if(((Bonus)iceBonuses.elementAt(i)).posY>Constants.res+((Bonus)iceBonuses.elementAt(i)).getHeight()){
        	   iceBonuses.removeElementAt(i);
           }
		}
		
		// pointBonuses uses the same height margin, so puan and energy bonuses leave by the same
		// rule as the iceBonuses entries.
		for (int i = 0; i < pointBonuses.size(); i++) {
	           if(((Bonus)pointBonuses.elementAt(i)).posY>Constants.res+((Bonus)pointBonuses.elementAt(i)).getHeight()){
	        	   pointBonuses.removeElementAt(i);
	           }
			}
	}
	
	/**
	 * Spawns one object into the list chosen by type: 1 is leftDeer, 2 is rightDeer, 3 is
	 * snowFlakes and 4 is snowFlakes2; other types add nothing. The x argument is not read, so
	 * start x always comes from random. mode matters only for types 1 and 2, which need mode 1.
	 * isRandom, fallingSpeed and para go straight to the Object constructor.
	 */
	public void addObject(int x, int y, boolean isRandom, int mode, int type, int fallingSpeed, String para) {
        // A third call while 2 remain is ignored until deleteObject prunes one. Start x is -127 to
        // 0, at or left of the left edge, and y is the y argument as given, with no scaling.
        if (type == 1 && leftDeer.size() < 2 && mode == 1) {
        	para = "geyik";
            leftDeer.addElement(new Object(null, -random.nextInt(128), y, isRandom, fallingSpeed,para));
        }
        // Start x is 128 to 383, at or right of the 128-wide layout's right edge. For both deer
        // lists, para is replaced with "geyik" whatever the caller passed.
        if (type == 2 && rightDeer.size() < 2 && mode == 1) {
        	para = "geyik";
            rightDeer.addElement(new Object(null, random.nextInt(256) + 128, y, isRandom, fallingSpeed,para));
        }
        if (type == 3) {
            // windRight takes priority over windLeft when both are set. Each snow list is capped
            // at 200 flakes, and once full, further calls add nothing. Start y is always -159 to
            // 0.
            if (Canvas.windRight) {
                // Start x depends on the wind: -63 to 0 with windRight, 64 to 191 with windLeft,
                // and 0 to 127 with no wind.
                if (snowFlakes.size() < 200) {
                    snowFlakes.addElement(new Object(this.snowImage, -random.nextInt(64), -random.nextInt(160), isRandom, fallingSpeed,para));
                }
            }
            else if (Canvas.windLeft) {
                if (snowFlakes.size() < 200) {
                	snowFlakes.addElement(new Object(this.snowImage, random.nextInt(128) + 64, -random.nextInt(160), isRandom, fallingSpeed,para));
                }
            }
            else if (snowFlakes.size() < 200) {
                snowFlakes.addElement(new Object(this.snowImage, random.nextInt(128), -random.nextInt(160), isRandom, fallingSpeed,para));
            }
        }
        if (type == 4) {
            if (Canvas.windRight) {
                // Same placement and 200 cap as type 3, but in snowFlakes2 with snow2Image; the
                // two lists fill independently of each other.
                if (snowFlakes2.size() < 200) {
                    snowFlakes2.addElement(new Object(this.snow2Image, -random.nextInt(64), -random.nextInt(160), isRandom, fallingSpeed,para));
                }
            }
            else if (Canvas.windLeft) {
                if (snowFlakes2.size() < 200) {
                	snowFlakes2.addElement(new Object(this.snow2Image, random.nextInt(128) + 64, -random.nextInt(160), isRandom, fallingSpeed,para));
                }
            }
            else if (snowFlakes2.size() < 200) {
            	snowFlakes2.addElement(new Object(this.snow2Image, random.nextInt(128), -random.nextInt(160), isRandom, fallingSpeed,para));
            }
        }
    }

	/**
	 * Shifts pointBonuses through Bonus.move instead of writing posY and calling setPosition as
	 * changeBonusPos does. iceBonuses are not moved here.
	 */
	public void changeobjectPos(int y) {
		for (int i = 0; i < pointBonuses.size(); i++) {
			Bonus b = (Bonus) pointBonuses.elementAt(i);
			b.move(0, y);
		}
	}

	/**
	 * Writes the field y first and then passes it to setPosition, so the stored y and the drawn
	 * position stay equal.
	 */
	public void changeEngelPos(int y) {
		for (int i = 0; i < engels.size(); i++) {
			Engel e = (Engel) engels.elementAt(i);
			e.y += y;
			e.setPosition(e.x, e.y);
		}
	}

	/**
	 * Same steps as changeEngelPos: each engel's y grows by the argument and its position is set
	 * to match.
	 */
	public void engelKaydir(int y) {
		for (int i = 0; i < engels.size(); i++) {
			Engel e = (Engel) engels.elementAt(i);
			e.y += y;
			e.setPosition(e.x, e.y);
		}
	}

	/**
	 * Drops the first engel, the earliest added that is still in the list, and clears its image
	 * reference before removal. engels must not be empty, because firstElement throws
	 * NoSuchElementException on an empty Vector.
	 */
	public void deleteEngel() throws IOException {
		((Engel)engels.firstElement()).image = null;
		engels.removeElement(((Engel)engels.firstElement()));
	}
	/**
	 * Removes objects that have left the field. The loops over leftDeer, rightDeer, both snow
	 * lists and risingObjects walk from the end, so removing index i does not move any
	 * not-yet-visited lower index.
	 */
	public void deleteObject() {
		
		for (int i = leftDeer.size()-1; i >= 0 ; i--) {
			
            // A left deer is removed once its x passes Constants.width (128 here) plus its width. For example, with width
            // 20 it goes when x exceeds 148.
            if(((Object)leftDeer.elementAt(i)).getX()>Constants.width+((Object)leftDeer.elementAt(i)).getWidth()){
            	leftDeer.removeElementAt(i);
            }
           
		}
		for (int i = rightDeer.size()-1; i >= 0 ; i--) {
			 
	            // A right deer goes once x is below minus its width, fully past the left edge.
	            // With width 20, it is removed at x -21 but kept at x -20.
	            if(((Object)rightDeer.elementAt(i)).getX()<0-((Object)rightDeer.elementAt(i)).getWidth()){
	            	rightDeer.removeElementAt(i);
	            }
	          
			}
		
		for (int i = snowFlakes.size()-1; i >= 0 ; i--) {
            // Snowflakes are removed once y exceeds Constants.res. Their height is not taken into account.
            if(((Object)snowFlakes.elementAt(i)).getY()>Constants.res){
            	snowFlakes.removeElementAt(i);
            }
           
		}
		
		for (int i = snowFlakes2.size()-1; i >= 0 ; i--) {
            if(((Object)snowFlakes2.elementAt(i)).getY()>Constants.res){
            	snowFlakes2.removeElementAt(i);
            }
           
		}
		
		for (int i = 0; i < extraObjects.size(); i++) {
            if(((Object)extraObjects.elementAt(i)).getY()>Constants.res){
            	extraObjects.removeElementAt(i);
            }
           
		}
		
		for (int i = 0; i < otherObjects.size(); i++) {
            if(((Object)otherObjects.elementAt(i)).getY()>Constants.res){
            	otherObjects.removeElementAt(i);
            }
           
		}
		for (int i = risingObjects.size()-1; i >= 0; i--) {
            // Removed once its bottom edge, y + height, is above 0. With height 12, y -13 gives -1
            // and is removed, while y -12 gives 0 and is kept.
            if(((Object)risingObjects.elementAt(i)).getY()+((Object)risingObjects.elementAt(i)).getHeight()<0){
            	risingObjects.removeElementAt(i);
            }
		}
	}

	/**
	 * Only sets the flag. The worker keeps looping and sleeping, and it resumes calling addObjects
	 * as soon as paused is false again.
	 */
	public void pause() {
		this.paused = true;
	}

	/**
	 * Worker loop started by the constructor. While running is true, it calls addObjects unless
	 * paused, then sleeps 55 ms. That gives at most about 18 ticks a second (1000 / 55 ≈ 18.2),
	 * fewer when addObjects takes time. After running is cleared, the thread may still finish its
	 * current sleep, up to 55 ms, before it exits.
	 */
	public void run() {

	        while (GameProcessor.running) {
		if(!paused){
			this.addObjects();
		} 
		 try {
             Thread.sleep(55L);
             
         }
         catch (InterruptedException ex2) {
             // An interrupt only cuts the sleep short; the trace is printed and the loop goes on,
             // so only clearing running ends the thread.
             ex2.printStackTrace();
         }
	    }
	}
}
