/*
 * Keeps the game's sprite lists and the images they share, fills them with each level's layout,
 * and drops items once they leave the playfield. The constructor loads every image and then starts
 * a thread. On each tick that thread runs addObjects, which prunes the lists through deleteObject
 * first, then tops each list up to its cap, steps the octopus sprite and updates the obstacles
 * from static fields of Canvas. Other code calls initGame for a level, scrolls items with the
 * change and engelKaydir methods, and removes them with the delete methods. All these methods work
 * on the same Vectors that the tick thread also changes.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Owns every scrolling object list and the images they share, and runs its own thread that calls
 * addObjects about every 55 ms until its running flag is cleared. The code treats 128 as
 * the playfield width and 160 as its height in pixels.
 */
public class GameProcessor implements Runnable {
	/**
	 * Obstacles in the order addEngel appended them. Position in this list matters, because the
	 * stage loops in addObjects and deleteEngel choose obstacles by index and not by y.
	 */
	Vector engels;
	/**
	 * Fish that start at an x from -127 to 0. addObject holds this list to at most two, and
	 * deleteObject drops a fish once it is past the right edge.
	 */
	Vector leftFish;
	/**
	 * Fish that start at an x from 128 to 383. This list is also capped at two, and a fish is
	 * dropped once it is fully past the left edge.
	 */
	Vector rightFish;
	/**
	 * addObject holds this list to at most eight entries and adds one per tick while it is below
	 * that cap.
	 */
	Vector bubbles1;
	/**
	 * Capped at four entries by addObject.
	 */
	Vector bubbles2;
	/**
	 * Holds at most one entry, because addObject adds only when the list is empty.
	 */
	Vector schools;

	/**
	 * Holds at most one entry, because only addBuz adds here and it does so only while the list is
	 * empty.
	 */
	Vector iceBonuses;
	/**
	 * Holds entries whose type is "puan", "explode" or "energy". deleteBonus finds an entry by
	 * reference.
	 */
	Vector bonuses;
	/**
	 * Holds at most one entry, added by group 6 of addObject.
	 */
	Vector mines;
	private Image brokenPillowImage;
	private Image stoneImage2;
	private Image stoneImage3;
	private Image stoneImage4;
	private Image stoneImage5;
	private Image stoneImage6;
	private Image iceBonusImage;
	private Image explodeBonusImage;
	private Image pointBonusImage;
	private Image energyBonusImage;
	private Image fishImage1;
	private Image fishImage2;
	private Image fishImage3;
	private Image icePillowImage;
	private Image bubbleImage1;
	private Image bubbleImage2;
	/**
	 * One generator shared by all spawn code, so level layouts and spawns draw from the same
	 * sequence.
	 */
	private Random random;
	boolean running;
	private Thread thread;
	/**
	 * Passed as the jumpPower of every obstacle that initGame creates.
	 */
	private int speed;
	/**
	 * Counts ticks of addObjects. The spawn and animation schedules there test it with modulo.
	 */
	private int frameCount;
	/**
	 * When true, run still loops and sleeps but skips addObjects.
	 */
	boolean paused;
	private boolean initialized;
	private Image pointBonusImage1;
	private Image pointBonusImage2;
	private Image pointBonusImage3;
	private Image pointBonusImage4;
	private Image pointBonusImage5;
	private Image fishImage4;
	/**
	 * deleteObject removes an entry from here once its y passes 160.
	 */
	Vector spareObjects;
	/**
	 * Package-visible, so other code can draw this sprite. addObjects moves it and steps its
	 * frames.
	 */
	Sprite octopusSprite;
	private Image octopusImage;
	private Image schoolImage;
	private Image mineImage;
	/**
	 * Package-visible image, loaded in the first try block of the constructor.
	 */
	Image hazardHitImage;

	public GameProcessor() {
		// Every list is created before the thread starts at the end of the constructor, because
		// the first addObjects call reads them at once.
		this.engels = new Vector();
		this.leftFish = new Vector();
		this.rightFish = new Vector();
		this.bubbles1 = new Vector();
		this.bubbles2 = new Vector();
		this.schools = new Vector();
		this.spareObjects = new Vector();
		this.mines = new Vector();
	    
	    this.random = new Random();
	    
	    // If any load in this block throws, that image and each later one in the block stay null.
	    // The constructor still finishes and starts the thread.
	    try {
	      this.bubbleImage1 = Image.createImage("/img/kabarcik1.png");
	      this.bubbleImage2 = Image.createImage("/img/kabarcik2.png");
	      this.mineImage = Image.createImage("/img/mayin.png");
	      this.hazardHitImage = Image.createImage("/img/mayin_explode.png");
	    } catch (IOException e) {}
	    this.iceBonuses = new Vector();

	    this.bonuses = new Vector();
	    // Same rule as the first block. octopusSprite is built only if every load before it in
	    // this block succeeds, and otherwise it stays null.
	    try {
	      this.fishImage1 = Image.createImage("/img/balik1.png");
	      this.fishImage2 = Image.createImage("/img/balik2.png");
	      this.fishImage3 = Image.createImage("/img/balik3.png");
	      this.fishImage4 = Image.createImage("/img/balik4.png");
	      this.schoolImage = Image.createImage("/img/suru.png");
	      this.brokenPillowImage = Image.createImage("/img/kirilan_yastik.png");
	      this.stoneImage2 = Image.createImage("/img/tas2.png");
	      this.stoneImage3 = Image.createImage("/img/tas3.png");
	      this.stoneImage4 = Image.createImage("/img/tas4.png");
	      this.stoneImage5 = Image.createImage("/img/tas5.png");
	      this.stoneImage6 = Image.createImage("/img/tas6.png");
	      this.icePillowImage = Image.createImage("/img/buz_yastik.png");
	      this.explodeBonusImage = Image.createImage("/img/Bonus/explodeBonus1.png");
	      this.pointBonusImage = Image.createImage("/img/Bonus/puanBonus.png");
	      this.pointBonusImage1 = Image.createImage("/img/Bonus/puanBonus1.png");
	      this.pointBonusImage2 = Image.createImage("/img/Bonus/puanBonus2.png");
	      this.pointBonusImage3 = Image.createImage("/img/Bonus/puanBonus3.png");
	      this.pointBonusImage4 = Image.createImage("/img/Bonus/puanBonus4.png");
	      this.pointBonusImage5 = Image.createImage("/img/Bonus/puanBonus5.png");
	      this.energyBonusImage = Image.createImage("/img/Bonus/energyBonus.png");
	      this.octopusImage = Image.createImage("/img/ahtapot.png");
	      // The image is cut into six frames of equal width. For example, an image 120 pixels wide
	      // gives six frames 20 pixels wide, each as tall as the image.
	      this.octopusSprite = new Sprite(this.octopusImage, this.octopusImage.getWidth() / 6, this.octopusImage.getHeight());
	      // The sprite's height equals the image height, so its top sits one full height below the
	      // 160 bottom edge. For example, a height of 30 puts y at 190.
	      this.octopusSprite.setPosition(22, 160 + this.octopusImage.getHeight());
	    } catch (IOException e) {}
	    // running must be true before the thread starts, or run() exits at once. Each GameProcessor
	    // has its own, so a new game does not revive the thread of the one before.
	    running = true;
	    // Set before any initGame call, so every obstacle gets a jumpPower of 10 unless speed
	    // changes.
	    this.speed = 10;
	    this.frameCount = 0;
	    
	    this.paused = false;
	    this.initialized = false;
	    
	    // Started last, so every field above is set before the first tick runs.
	    this.thread = new Thread(this);
	    this.thread.start();
	}
	
	/**
	 * Appends the fixed obstacle layout and random bonuses for levels 1 to 10 and never clears the
	 * lists first. Any other level adds nothing. Engel type is 1..6, so type 7 is never produced
	 * here, and moveState is 1..2.
	 */
	public void initGame(int level) throws IOException
	  {
	    // Level 1 appends eight obstacles and no bonuses.
	    if (level == 1)
	    {
	      // The arguments are x, y, jumpPower, show, type, movable and moveState. Every y in these
	      // tables is negative, so every obstacle starts above the top edge, at an x from 3 to 93.
	      addEngel(85, -22, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(24, -26, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(71, -55, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(16, -87, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(62, -90, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(79, -113, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(20, -125, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(62, -145, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	    }
	    if (level == 2)
	    {
	      addEngel(14, -26, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(88, -37, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(28, -52, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(44, -71, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(8, -92, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(8, -116, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(88, -143, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(48, -154, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      
	      // x is nextInt(103) + 15, which gives 15..117. y is the negated nextInt(160), which
	      // gives -159..0. The variant 0..5 picks one of six images in addBonus, so a "puan" call
	      // always adds an entry.
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      // For "energy" the variant is stored but does not change the image.
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "energy", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "energy", this.random.nextInt(6));
	    }
	    if (level == 3)
	    {
	      addEngel(93, -10, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(49, -26, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(5, -47, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(67, -71, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(28, -98, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(22, -113, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(74, -135, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(38, -158, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      // Level 3 adds nine "puan" bonuses and no other kind.
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	    }
	    if (level == 4)
	    {
	      addEngel(19, -15, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(63, -36, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(85, -51, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(14, -80, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(93, -105, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(33, -118, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(7, -130, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(49, -151, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      // addBonus uses the same image for "explode" whatever the variant.
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "explode", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	    }
	    if (level == 5)
	    {
	      addEngel(55, -19, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(79, -52, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(61, -64, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(82, -87, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(14, -105, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(77, -117, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(89, -147, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(8, -152, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      
	      // The ice item always starts at y = -10. addBuz adds it only if iceBonuses is empty, so
	      // one left from an earlier level blocks this one.
	      addBuz(this.random.nextInt(103) + 15, -10, true);
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      // Level 5 ends with nine "puan" bonuses after its single ice item.
	      addBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	    }
	    if (level == 6)
	    {
	      addEngel(52, -13, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(6, -36, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(83, -48, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(45, -87, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(54, -113, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(11, -138, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(82, -150, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(3, -154, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      
	      // From level 6 on, bonus x is nextInt(78) + 30, which gives 30..107, a band narrower
	      // than the 15..117 of earlier levels.
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      // Level 6 adds nine "puan" bonuses and no other kind.
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	    }
	    if (level == 7)
	    {
	      addEngel(93, -8, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(54, -40, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(14, -66, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(81, -84, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(65, -99, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(80, -123, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(14, -139, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(90, -156, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      
	      // Level 7 adds four bonuses in all: one "energy", two "puan" and one "explode".
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "energy", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      // nextInt(5) gives 0..4. addBonus ignores the variant when it picks the "explode" image.
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "explode", this.random.nextInt(5));
	    }
	    if (level == 8)
	    {
	      addEngel(9, -14, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(86, -23, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(37, -65, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(48, -81, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(84, -114, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(9, -116, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(16, -153, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      // This y of -135 comes after the -153 above, so list order here does not follow height.
	      // deleteEngel and the stage loops go by list index.
	      addEngel(71, -135, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      
	      // Level 8 adds one "explode" bonus, one ice item and six "puan" bonuses.
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "explode", this.random.nextInt(5));
	      addBuz(this.random.nextInt(78) + 30, -10, true);
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	    }
	    if (level == 9)
	    {
	      addEngel(88, -19, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(53, -41, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(88, -66, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(37, -87, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(9, -99, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(36, -114, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(82, -125, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(57, -155, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      
	      // Level 9 adds only four "puan" bonuses.
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	    }
	    if (level == 10)
	    {
	      addEngel(73, -10, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(16, -29, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(88, -54, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(48, -71, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(73, -112, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(19, -119, this.speed, true, this.random.nextInt(6) + 1, true, this.random.nextInt(2) + 1);
	      addEngel(4, -150, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      addEngel(83, -153, this.speed, true, this.random.nextInt(6) + 1, false, this.random.nextInt(2) + 1);
	      
	      // Level 10 adds one ice item, four "puan" bonuses and one "energy" bonus.
	      addBuz(this.random.nextInt(78) + 30, -10, true);
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan", this.random.nextInt(6));
	      // With type "energy", any variant from nextInt(5) still adds the entry.
	      addBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "energy", this.random.nextInt(5));
	    }
	  }
	
	public void addObjects()
    {
      // Pruning comes first, so the caps checked in addObject count only the items still on the
      // playfield.
      deleteObject();
      // Group 3 with mode 0. The bubbles1 list grows by one per tick until it holds eight.
      addObject(0, 0, true, 3, 3, 0, "kabarcik1");
      // Group 4 with mode 0. The bubbles2 list grows by one per tick until it holds four.
      addObject(0, 0, true, 4, 4, 0, "kabarcik2");
      // Group 5 with mode 1. The variant is ignored for this group, and an entry is added only
      // when the schools list is empty.
      addObject(0, 0, true, 4, 5, 1, "suru1");

      // frameCount is 0 on the first tick, so fish spawn at once and then every 100 ticks. That is
      // at least 100 × 55 ms = 5.5 s apart, since the time addObjects takes adds to each tick.
      if (this.frameCount % 100 == 0)
      {
        // Group 1 with a variant of 1..4, a y of 0..79 and mode 3. With the cap of two, both calls
        // add a fish only when leftFish is empty.
        addObject(0, this.random.nextInt(80), true, this.random.nextInt(4) + 1, 1, 3, "");
        // The variant here is 1..3, so this call never produces the fourth fish image.
        addObject(0, this.random.nextInt(80), true, this.random.nextInt(3) + 1, 1, 3, "");
        
        // Group 2 with mode 2. It is capped at two like the left side.
        addObject(0, this.random.nextInt(80), true, this.random.nextInt(3) + 1, 2, 2, "");
        addObject(0, this.random.nextInt(80), true, this.random.nextInt(4) + 1, 2, 2, "");
      }
      // Group 6 with variant 0. The mine needs no fish variant, and it is added only when the
      // mines list is empty.
      addObject(0, 0, true, 0, 6, 0, "mayin");
      // Canvas here is this package's class, because the lcdui Canvas is not imported. stage,
      // stageCounter and frozen are its static fields.
      if (Canvas.stage == 1)
      {
        if (this.frameCount % 100 == 0)
        {
          // These extra right-side fish always use variant 3. They still count against the cap of
          // two, so they add nothing when rightFish is full.
          addObject(0, this.random.nextInt(80), true, 3, 2, 2, "");
          addObject(0, this.random.nextInt(80), true, 3, 2, 3, "");
        }
        // The frame advances on one tick in four, which is roughly every 220 ms.
        if (this.frameCount % 4 == 0) {
          this.octopusSprite.nextFrame();
        }
        // The sprite rises 1 pixel per tick until its bottom edge reaches the top. From the start
        // at y = 160 + h, that takes 160 + 2h ticks. For example, h = 30 gives 220 ticks, about 12
        // s.
        if (this.octopusSprite.getY() + this.octopusSprite.getHeight() > 0) {
          this.octopusSprite.move(0, -1);
        }
      }
      if (Canvas.stage == 3)
      {
        if (this.frameCount % 4 == 0) {
          this.octopusSprite.nextFrame();
        }
        // The sprite descends 1 pixel per tick and stops once its top reaches y = 160.
        if (this.octopusSprite.getY() < 160) {
          this.octopusSprite.move(0, 1);
        }
      }
      if (Canvas.stage == 5) {
        // While stage is 5, stageCounter is reset on every tick.
        Canvas.stageCounter = 0;
      }
      if (Canvas.stage == 2) {
        // Every obstacle except the last seven in the list is made movable. With eight obstacles,
        // i runs only over 0. With fewer than eight, the loop does not run.
        for (int i = 0; i <= this.engels.size() - 8; i++) {
          ((Engel)this.engels.elementAt(i)).setMovable(true);
        }
      }
      if (Canvas.stage == 3) {
        // Every obstacle except the last six is made movable. With eight obstacles this covers
        // indices 0 and 1.
        for (int i = 0; i <= this.engels.size() - 7; i++) {
          ((Engel)this.engels.elementAt(i)).setMovable(true);
        }
      }
      if (Canvas.stage == 4) {
        // Every obstacle except the last four is made movable. With eight obstacles this covers
        // indices 0 to 3. No loop here sets movable back to false, so a later stage keeps what an
        // earlier one set.
        for (int i = 0; i <= this.engels.size() - 5; i++) {
          ((Engel)this.engels.elementAt(i)).setMovable(true);
        }
      }
      // The image is reset on every tick, so turning frozen off restores each obstacle's old
      // image on the next tick. The ice image is split into six frames by width.
      if (Canvas.frozen) {
        for (int i = 0; i < this.engels.size(); i++) {
          ((Engel)this.engels.elementAt(i)).setImage(this.icePillowImage, this.icePillowImage.getWidth() / 6, this.icePillowImage.getHeight());
        }
      } else {
        // Every restored image gets a frame of 23 by 8, since ceil(22.5) = 23 and ceil(7.5) = 8,
        // whatever image that obstacle uses.
        for (int i = 0; i < this.engels.size(); i++) {
          ((Engel)this.engels.elementAt(i)).setImage(((Engel)this.engels.elementAt(i)).getOldImage(), (int)Math.ceil(22.5D), (int)Math.ceil(7.5D));
        }
      }
      // The increment comes after every check, so the modulo tests on the first tick see 0.
      this.frameCount += 1;
    }
	
	public void addBonus(int x, int y, boolean active, String type, int variant)
	  {
	    // The tests are separate ifs, so each known type adds at most one entry, and an unknown
	    // type adds nothing.
	    if (type.equals("explode")) {
	      this.bonuses.addElement(new Bonus(this.explodeBonusImage, x, y, active, type, variant));
	    }
	    // The "puan" variants 0 to 5 map to six images. Any other variant with "puan" adds
	    // nothing.
	    if ((type.equals("puan")) && (variant == 0)) {
	      this.bonuses.addElement(new Bonus(this.pointBonusImage, x, y, active, type, variant));
	    } else if ((type.equals("puan")) && (variant == 1)) {
	      this.bonuses.addElement(new Bonus(this.pointBonusImage1, x, y, active, type, variant));
	    } else if ((type.equals("puan")) && (variant == 2)) {
	      this.bonuses.addElement(new Bonus(this.pointBonusImage2, x, y, active, type, variant));
	    } else if ((type.equals("puan")) && (variant == 3)) {
	      this.bonuses.addElement(new Bonus(this.pointBonusImage3, x, y, active, type, variant));
	    } else if ((type.equals("puan")) && (variant == 4)) {
	      this.bonuses.addElement(new Bonus(this.pointBonusImage4, x, y, active, type, variant));
	    } else if ((type.equals("puan")) && (variant == 5)) {
	      this.bonuses.addElement(new Bonus(this.pointBonusImage5, x, y, active, type, variant));
	    }
	    // "energy" uses one image for every variant.
	    if (type.equals("energy")) {
	      this.bonuses.addElement(new Bonus(this.energyBonusImage, x, y, active, type, variant));
	    }
	  }
	
	public void addEngel(int x, int y, int jumpPower, boolean show, int type, boolean movable, int moveState)
	  {
	    // Types 1 and 7 share one image, and only type 1 gets the "kirilan" tag. A type outside
	    // 1..7 adds nothing.
	    if (type == 1) {
	      this.engels.addElement(new Engel(this.brokenPillowImage, x, y, jumpPower, show, movable, moveState, "kirilan"));
	    }
	    if (type == 2) {
	      this.engels.addElement(new Engel(this.stoneImage2, x, y, jumpPower, show, movable, moveState, ""));
	    }
	    if (type == 3) {
	      this.engels.addElement(new Engel(this.stoneImage3, x, y, jumpPower, show, movable, moveState, ""));
	    }
	    if (type == 4) {
	      this.engels.addElement(new Engel(this.stoneImage4, x, y, jumpPower, show, movable, moveState, ""));
	    }
	    if (type == 5) {
	      this.engels.addElement(new Engel(this.stoneImage5, x, y, jumpPower, show, movable, moveState, ""));
	    }
	    if (type == 6) {
	      this.engels.addElement(new Engel(this.stoneImage6, x, y, jumpPower, show, movable, moveState, ""));
	    }
	    if (type == 7) {
	      this.engels.addElement(new Engel(this.brokenPillowImage, x, y, jumpPower, show, movable, moveState, ""));
	    }
	  }
	
	public void addBuz(int x, int y, boolean active)
	  {
	    // The image is cleared and reloaded before the size check runs, so each call loads it even
	    // when nothing is added.
	    this.iceBonusImage = null;
	    try
	    {
	      this.iceBonusImage = Image.createImage("/img/Bonus/buz_bonus.png");
	    }
	    catch (IOException e) {}
	    // Adds only to an empty list, which keeps iceBonuses at one entry at most. The variant is
	    // 0..4.
	    if (this.iceBonuses.size() <= 0) {
	      this.iceBonuses.addElement(new Bonus(this.iceBonusImage, x, y, active, "buz", this.random.nextInt(5)));
	    }
	  }
	
	  public void deleteBonus(Bonus bonus, String type) throws IOException
	  {
	    // Entries are matched with == on the reference, not with equals. "buz" searches
	    // iceBonuses, and the other three types search bonuses, so the type must match the list
	    // the entry is in. Any other type removes nothing.
	    if (type.equals("buz")) {
	      for (int i = 0; i < this.iceBonuses.size(); i++) {
	        if ((Bonus)this.iceBonuses.elementAt(i) == bonus)
	        {
	          this.iceBonuses.removeElementAt(i);
	        }
	      }
	    }
	    if (type.equals("puan")) {
	      for (int i = 0; i < this.bonuses.size(); i++) {
	        if ((Bonus)this.bonuses.elementAt(i) == bonus)
	        {
	          this.bonuses.removeElementAt(i);
	        }
	      }
	    }
	    if (type.equals("explode")) {
	      for (int i = 0; i < this.bonuses.size(); i++) {
	        if ((Bonus)this.bonuses.elementAt(i) == bonus)
	        {
	          this.bonuses.removeElementAt(i);
	        }
	      }
	    }
	    if (type.equals("energy")) {
	      for (int i = 0; i < this.bonuses.size(); i++) {
	        if ((Bonus)this.bonuses.elementAt(i) == bonus)
	        {
	          this.bonuses.removeElementAt(i);
	        }
	      }
	    }
	  }
	  
	  public void changeBuzPos(int offset)
	  {
	    // posY is a field kept apart from the sprite position, so both are updated. A positive
	    // offset moves items down the screen.
	    for (int i = 0; i < this.iceBonuses.size(); i++)
	    {
	      ((Bonus)this.iceBonuses.elementAt(i)).posY += offset;
	      ((Bonus)this.iceBonuses.elementAt(i)).setPosition(((Bonus)this.iceBonuses.elementAt(i)).posX, ((Bonus)this.iceBonuses.elementAt(i)).posY);
	    }
	    // The regular bonuses move by the same offset as the ice item.
	    for (int i = 0; i < this.bonuses.size(); i++)
	    {
	      ((Bonus)this.bonuses.elementAt(i)).posY += offset;
	      ((Bonus)this.bonuses.elementAt(i)).setPosition(((Bonus)this.bonuses.elementAt(i)).posX, ((Bonus)this.bonuses.elementAt(i)).posY);
	    }
	  }
	  
	  public void deleteBuz() throws IOException
	  {
	    for (int i = 0; i < this.iceBonuses.size(); i++) {
	      // An item is removed once posY passes 160 plus its own height. For example, a height of
	      // 16 removes it at posY 177 or more.
	      if (((Bonus)this.iceBonuses.elementAt(i)).posY > 160 + ((Bonus)this.iceBonuses.elementAt(i)).getHeight())
	      {
	        this.iceBonuses.removeElementAt(i);
	      }
	    }
	    for (int i = 0; i < this.bonuses.size(); i++) {
	      if (((Bonus)this.bonuses.elementAt(i)).posY > 160 + ((Bonus)this.bonuses.elementAt(i)).getHeight())
	      {
	        this.bonuses.removeElementAt(i);
	      }
	    }
	  }

	  /**
	   * group picks the target list, and each list has its own cap. A group outside 1..6 adds
	   * nothing. The x and y arguments matter only where used: fish take y, and every other x or y
	   * comes from random.
	   */
	  public void addObject(int x, int y, boolean active, int variant, int group, int mode, String name)
	  {
	    // For groups 1 and 2, name is overwritten with the fish name that matches the variant. A
	    // variant outside 1..4 adds nothing.
	    if ((group == 1) && (this.leftFish.size() < 2)) {
	      if (variant == 1)
	      {
	        name = "balik1";
	        // x is the negated nextInt(128), which gives -127..0, so the fish starts at or beyond
	        // the left edge.
	        this.leftFish.addElement(new Object(this.fishImage1, -this.random.nextInt(128), y, active, mode, name));
	      }
	      if (variant == 2)
	      {
	        name = "balik2";
	        this.leftFish.addElement(new Object(this.fishImage2, -this.random.nextInt(128), y, active, mode, name));
	      }
	      if (variant == 3)
	      {
	        name = "balik3";
	        this.leftFish.addElement(new Object(this.fishImage3, -this.random.nextInt(128), y, active, mode, name));
	      }
	      if (variant == 4)
	      {
	        name = "balik4";
	        this.leftFish.addElement(new Object(this.fishImage4, -this.random.nextInt(128), y, active, mode, name));
	      }
	    }
	    if ((group == 2) && (this.rightFish.size() < 2)) {
	      if (variant == 1)
	      {
	        name = "balik1";
	        // x is 128..383, so the fish starts at or beyond the right edge of the 128-pixel-wide
	        // field.
	        this.rightFish.addElement(new Object(this.fishImage1, this.random.nextInt(256) + 128, y, active, mode, name));
	      }
	      if (variant == 2)
	      {
	        name = "balik2";
	        this.rightFish.addElement(new Object(this.fishImage2, this.random.nextInt(256) + 128, y, active, mode, name));
	      }
	      if (variant == 3)
	      {
	        name = "balik3";
	        this.rightFish.addElement(new Object(this.fishImage3, this.random.nextInt(256) + 128, y, active, mode, name));
	      }
	      if (variant == 4)
	      {
	        name = "balik4";
	        this.rightFish.addElement(new Object(this.fishImage4, this.random.nextInt(256) + 128, y, active, mode, name));
	      }
	    }
	    if ((group == 3) && (this.bubbles1.size() < 8)) {
	      // y is 160..369, which is below the bottom edge.
	      this.bubbles1.addElement(new Object(this.bubbleImage1, this.random.nextInt(128), this.random.nextInt(210) + 160, active, mode, name));
	    }
	    if ((group == 4) && (this.bubbles2.size() < 4)) {
	      // y is 160..479, so these entries start lower and more spread out than bubbles1.
	      this.bubbles2.addElement(new Object(this.bubbleImage2, this.random.nextInt(128), this.random.nextInt(320) + 160, active, mode, name));
	    }
	    if ((group == 5) && (this.schools.size() <= 0)) {
	      // The entry starts at y = -160, a full playfield height above the top.
	      this.schools.addElement(new Object(this.schoolImage, this.random.nextInt(128), -160, active, mode, name));
	    }
	    if ((group == 6) && (this.mines.size() <= 0)) {
	      // x leaves room for one fifth of the image width inside 128. For example, an image 80
	      // wide reserves 16 pixels, so x is 0..111.
	      this.mines.addElement(new Object(this.mineImage, this.random.nextInt(128 - this.mineImage.getWidth() / 5), this.random.nextInt(320) + 160, active, mode, name));
	    }
	  }
	  public void changeobjectPos(int offset)
	  {
	    // Only the two fish lists move here, through the sprite's own move. Bubbles, schools and
	    // mines do not move here.
	    for (int i = 0; i < this.leftFish.size(); i++) {
	      ((Object)this.leftFish.elementAt(i)).move(0, offset);
	    }
	    for (int i = 0; i < this.rightFish.size(); i++) {
	      ((Object)this.rightFish.elementAt(i)).move(0, offset);
	    }
	  }
	  
	  public void changeEngelPos(int offset)
	  {
	    // The x and y fields are kept in step with the sprite position. A positive offset moves
	    // obstacles down.
	    for (int i = 0; i < this.engels.size(); i++)
	    {
	      ((Engel)this.engels.elementAt(i)).y += offset;
	      ((Engel)this.engels.elementAt(i)).setPosition(((Engel)this.engels.elementAt(i)).x, ((Engel)this.engels.elementAt(i)).y);
	    }
	  }
	  public void engelKaydir(int offset)
	  {
	    // Does the same update as changeEngelPos: y is shifted by offset and the sprite position
	    // is synced.
	    for (int i = 0; i < this.engels.size(); i++)
	    {
	      ((Engel)this.engels.elementAt(i)).y += offset;
	      ((Engel)this.engels.elementAt(i)).setPosition(((Engel)this.engels.elementAt(i)).x, ((Engel)this.engels.elementAt(i)).y);
	    }
	  }
	  public void deleteEngel() throws IOException
	  {
	    ((Engel)this.engels.firstElement()).image = null;
	    // Only the list head is dropped, which is the earliest obstacle still in the list and not
	    // always the lowest. On an empty list, firstElement throws NoSuchElementException.
	    this.engels.removeElement(this.engels.firstElement());
	  }
	  
	  public void deleteObject()
	  {
	    // The loop runs backwards, so removing index i does not shift elements not yet visited.
	    for (int i = this.leftFish.size() - 1; i >= 0; i--) {
	      // A fish is removed once its x passes 128 plus its width. For example, a width of 20
	      // removes it when x is over 148.
	      if (((Object)this.leftFish.elementAt(i)).getX() > 128 + ((Object)this.leftFish.elementAt(i)).getWidth())
	      {
	        this.leftFish.removeElementAt(i);
	      }
	    }
	    for (int i = this.rightFish.size() - 1; i >= 0; i--) {
	      // A fish is removed once its right edge is left of 0, that is, when x is less than minus
	      // its width.
	      if (((Object)this.rightFish.elementAt(i)).getX() < 0 - ((Object)this.rightFish.elementAt(i)).getWidth())
	      {
	        this.rightFish.removeElementAt(i);
	      }
	    }
	    for (int i = this.bubbles1.size() - 1; i >= 0; i--) {
	      // A bubble is removed once its bottom edge, y plus height, is above the top.
	      if (((Object)this.bubbles1.elementAt(i)).getY() + ((Object)this.bubbles1.elementAt(i)).getHeight() < 0)
	      {
	        this.bubbles1.removeElementAt(i);
	      }
	    }
	    for (int i = this.bubbles2.size() - 1; i >= 0; i--) {
	      if (((Object)this.bubbles2.elementAt(i)).getY() + ((Object)this.bubbles2.elementAt(i)).getHeight() < 0)
	      {
	        this.bubbles2.removeElementAt(i);
	      }
	    }
	    for (int i = 0; i < this.schools.size(); i++) {
	      // An entry is removed once its top passes the bottom edge at 160.
	      if (((Object)this.schools.elementAt(i)).getY() > 160)
	      {
	        this.schools.removeElementAt(i);
	      }
	    }
	    for (int i = 0; i < this.spareObjects.size(); i++) {
	      if (((Object)this.spareObjects.elementAt(i)).getY() > 160)
	      {
	        this.spareObjects.removeElementAt(i);
	      }
	    }
	    for (int i = this.mines.size() - 1; i >= 0; i--) {
	      // A mine is removed once its bottom edge is above the top.
	      if (((Object)this.mines.elementAt(i)).getY() + ((Object)this.mines.elementAt(i)).getHeight() < 0)
	      {
	        this.mines.removeElementAt(i);
	      }
	    }
	  }
	  
	  public void pause()
	  {
	    // run keeps looping and sleeping while paused, and it calls addObjects again as soon as
	    // paused is false.
	    this.paused = true;
	  }
	  
	  public void run()
	  {
	    // running is read once per pass, so clearing it stops the thread after at most one more
	    // tick and sleep.
	    while (running)
	    {
	      if (!this.paused) {
	        try
	        {
	          // never taken; keeps the IOException handler below legal
	          if (false) {
	            throw (IOException) null;
	          }
	          // Runs on this thread, not the caller's, so it changes the lists at the same time as
	          // other code that reads them.
	          addObjects();
	        }
	        catch (IOException e)
	        {
	          e.printStackTrace();
	        }
	      }
	      try
	      {
	        // The sleep is fixed, so each tick lasts 55 ms plus the time addObjects takes.
	        Thread.sleep(55L);
	      }
	      catch (InterruptedException e)
	      {
	        // An interrupt is printed and ignored, and the loop goes on, so interrupting the
	        // thread does not stop it.
	        e.printStackTrace();
	      }
	    }
	  }
}
