/*
 * A game canvas that runs its own loop thread and draws a fixed 176x220 play area centred on the
 * screen. run() shows a sound-check screen, loads images, builds the player, the GameProcessor and
 * a LayerManager holding two background sprites, and starts four timers. It then polls held keys
 * and calls repaint() every 45 ms. paint() does the per-frame work: it scrolls the backgrounds and
 * changes stage, updates and draws obstacles, bonuses and flakes, and tests collisions. It also
 * raises a snow band that ends the game when it reaches the player, applies wind and sliding, and
 * draws the score. State is shared through static fields and package fields that the timer tasks
 * read or count down.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Canvas extends JBGameCanvas implements Runnable {
    private Midlet midlet;
    /**
     * Static, so it outlives this instance; clearAll() sets it to null and paint() returns early
     * while it is null.
     */
    private static Character player;
    private GameProcessor processor;
    private LayerManager layerManager;
    /**
     * Incremented once per drawn frame in paint(); animations step on multiples of 2, 3, 4, 5, 8
     * or 10 of it.
     */
    static int frameCount;
    /**
     * Counts obstacles removed past the bottom since the last background swap; reaching 50 clears
     * scrollHold.
     */
    static int stageCounter;
    /**
     * False while the player stands on an obstacle; it gates scrolling and the shifting of
     * obstacles, bonuses and snow.
     */
    static boolean canMove;
    static boolean exploding;
    private Random random = new Random();
    /**
     * Random level from 2 to 10 (nextInt(9) + 2), drawn on each obstacle removal but passed to
     * initGame only on every 8th.
     */
    private int nextLevel;
    /**
     * Obstacle removals modulo 8. run() starts it at 7, so the first removal wraps it to 0 and
     * already calls initGame.
     */
    private int engelCycle;
    private Sprite backgroundA;
    private Sprite backgroundB;
    private Sprite startSprite;
    /**
     * transitionShown, nightShown, transition2Shown and spaceShown are one-shot guards that make
     * the four background swaps happen once each, in that order.
     */
    private boolean transitionShown;
    private boolean nightShown;
    private boolean transition2Shown;
    private boolean spaceShown;
    private boolean scrollFinished;
    private Image backgroundImageA;
    private Image backgroundImageB;
    private Image startImage;
    private Image stuckImage;
    private Image explodeImage, superJumpImage, hazardHitImage;
    /**
     * 1 stops auto-scroll after a transition; paint() sets it back to 0 once stageCounter reaches
     * 50.
     */
    private int scrollHold;
    static int stage;
    /**
     * Vertical offset passed to layerManager.paint; its sign flips each exploding frame, and it is
     * set to 0 whenever player.speed is below 20.
     */
    private int shakeOffset;
    /**
     * Set on a frame where the player climbs above y 110; the next frame scrolls the layers and
     * clears it.
     */
    private boolean scrolling;
    /**
     * Once true, each scroll pass moves the layers 1 px instead of player.speed.
     */
    private boolean autoScroll;
    private Image[] scoreDigits;
    private int score;
    private String scoreText;
    private int climbed;
    /**
     * bonusShakeX and bonusShakeY start at 1 and are negated every frame, so ice bonuses get a
     * +1/-1 jitter on both axes.
     */
    private int bonusShakeX;
    private int bonusShakeY;
    private Timer snowTimer;
    private Timer freezeTimer;
    /**
     * Seconds before the snow band may be drawn, lowered by SnowCountdownTask after the sound
     * check.
     */
    int snowCountdown = 5;
    /**
     * Seconds of freeze left. An ice hit resets it to 6, FreezeCountdownTask lowers it, and
     * drawPuan shows it at the top left while frozen.
     */
    int freezeCountdown = 6;
    private boolean snowActive;
    /**
     * Set by touching an ice bonus and cleared by FreezeCountdownTask; while set, obstacles stop
     * moving and the snow stops rising.
     */
    static boolean frozen;
    static boolean gameOver;
    private boolean stopped;
    private boolean paused;
    /**
     * Raised only by energy bonuses, only before an explosion, and capped at 5.
     */
    static int energy = 0;
    private int bonusY = 0;
    private int bonusX = 0;
    private boolean showBonusPoints;
    private final Image[] bonusDigits;
    private int bonusPoints;
    /**
     * Floating point popups (BonusPuan); checkTime() drops each one 1000 ms after it was created.
     */
    private final Vector bonusPuans;
    private boolean soundChecked;
    private boolean explodeActive;
    private boolean loaded;
    static boolean dead;
    private Image gameOverImage;
    private Image yourScoreImage;
    private Image continueImage;
    private Image scoreValueImage;
    private Image airImage;
    private Image snowAnimImage;
    static boolean onEngel;
    /**
     * Makes the snap to an obstacle's top happen only on first contact; jumps and left/right moves
     * clear it.
     */
    private static boolean landed;
    private Timer landTimer;
    /**
     * LandCountdownTask lowers it once per second while onEngel holds; at 0, paint() pulls the
     * view down until the player is at y 110.
     */
    int landCountdown = 2;
    private Sprite snowSprite;
    private int snowStart;
    /**
     * y of the top of the white fill below the snow sprite; 220 (the bottom edge) means no fill,
     * and smaller values mean more snow.
     */
    private int snowTop;
    /**
     * Set by checkKarColl when the snow reaches the player; the band then stops its normal rise
     * and the player sinks.
     */
    private boolean buried;
    /**
     * Horizontal drift of -1, 0 or +1 applied to flakes each frame and added to or subtracted from
     * the player's 3-px step.
     */
    private int windDx;
    /**
     * frontFallRange and backFallRange bound the random per-frame fall of the front and back
     * flakes: 4 and 2 in wind, 2 and 1 when calm.
     */
    private int frontFallRange;
    private int backFallRange;
    private boolean snowCovered;
    static boolean windRight;
    static boolean windLeft;
    private Timer windTimer;
    /**
     * WindToggleTask flips this every 15 s; paint() derives windDx and the wind flags from it each
     * frame.
     */
    boolean windOn;
    /**
     * 0 selects right wind and 1 left. It is re-rolled on every calm frame, so a windy period
     * keeps one direction.
     */
    private int windDirection;
    private Image slideLeftImage;
    /**
     * 0 means none, 1 pushes left and 2 pushes right; a slider reverses it at the screen edges.
     */
    private int slideDirection = 0;
    private Image slideRightImage;
    private Image windLeftImage;
    private Image windRightImage;
    /**
     * jumpPower of the last slider stood on; left/right moves set it to 0, which stops the drift
     * after leaving a slider.
     */
    private int slideSpeed;
    private boolean onSlider;
    /**
     * False until the first jump key; paint() skips obstacle, bonus and hazard logic, and the
     * jump, until then.
     */
    private boolean started;
    private Sprite frozenSprite;
    private Image frozenImage;
    /**
     * Makes the assignment stage = 0 happen only once after the start image leaves the area.
     */
    private boolean startPassed = false;
            
    /**
     * Only resets flags and allocates the digit arrays and popup Vector. Images, sprites, the
     * player, the processor and the timers are created in run(), and paint() shows "Loading..."
     * until loaded is set there.
     */
    public Canvas(Midlet midlet) throws IOException {
    	this.midlet = midlet;
    	// Registers this canvas with the shared KeyCodeAdapter, which keyPressed() uses to map raw
    	// key codes.
    	KeyCodeAdapter.getInstance().setCanvas(this);
        setFullScreenMode(true);
        this.loaded = false;
        this.soundChecked = false;
        canMove = true;
        this.transitionShown = false;
        this.nightShown = false;
        this.transition2Shown = false;
        this.spaceShown = false;
        this.scrollFinished = false;
        exploding = false;
        this.autoScroll = false;
        frozen = false;
        gameOver = false;
        this.stopped = false;
        this.paused = false;
        this.snowActive = false;
        this.showBonusPoints = false;
        this.buried = false;
        this.snowCovered = false;
        onEngel = false;
        landed = false;
        this.explodeActive = false;
        dead = false;
        this.scoreDigits = new Image[10];
        this.bonusDigits = new Image[10];
        this.bonusPuans = new Vector();
        this.windDx = 0;
        this.frontFallRange = 4;
        this.backFallRange = 2;
        windRight = false;
        windLeft = false;
        this.windOn = true;
        this.onSlider = false;
        this.started = false;
    }

    /**
     * Runs once per repaint() from the loop. The frame body runs only after the sound check. The
     * snow band, wind, sliding, frozen overlay and score run on every loaded frame.
     */
    public void paint(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (!this.loaded) {
            graphics.setColor(255, 255, 255);
            graphics.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }

        if (this.soundChecked) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            
            // Centres the 176x220 area: on a 240x320 screen the origin moves by (32, 50), and
            // every coordinate below is inside that frame.
            graphics.translate((getWidth() - 176) / 2, (getHeight() - 220) / 2);
            graphics.setClip(0, 0, 176, 220);

            if (player == null) {
                return;
            }

            if (player.speed < 20) {
                this.shakeOffset = 0;
            }

            // During an explosion it vibrates for 45 ms if the "M2-vibration" setting is "ON",
            // flips shakeOffset and shakes each deer by it.
            if (exploding && !gameOver && !dead) {    // ~~~~~~~~   shake    ~~~~~~~~~
                if (JBManager.getInstance().menuSettings.get("M2-vibration").equals("ON")) 
                {
                    Display.getDisplay(this.midlet).vibrate(45);
                }
                this.shakeOffset = -this.shakeOffset;
                
                for (int i = 0; i < this.processor.leftDeer.size(); i++) {
                    ((Object) this.processor.leftDeer.elementAt(i)).shake(this.shakeOffset);
                }

                for (int i = 0; i < this.processor.rightDeer.size(); i++) {
                    ((Object) this.processor.rightDeer.elementAt(i)).shake(this.shakeOffset);
                }
            }
            this.bonusShakeX = -this.bonusShakeX;
            this.bonusShakeY = -this.bonusShakeY;

            for (int i = 0; i < this.processor.iceBonuses.size(); i++) {
                ((Bonus) this.processor.iceBonuses.elementAt(i)).shake(this.bonusShakeX, this.bonusShakeY);
            }

            // Backgrounds are drawn with the vertical shake offset before the start image and all
            // sprites drawn on top.
            for (int i = 0; i < this.layerManager.getSize(); i++) {
                this.layerManager.paint(graphics, 0, this.shakeOffset);
            }
            
            this.startSprite.paint(graphics);
            
            if (this.scrolling) {
            	
                // The start image slides down 1 px per scrolled frame. stage stays -1 until
                // it leaves the 220-px area, then becomes 0 once.
                this.startSprite.move(0, 1);
                
                if (this.startSprite.getY() < 220) {
                    stage = -1;
                } else if (!this.startPassed) {
                    stage = 0;
                    this.startPassed = true;
                }
            }

            // Backgrounds start with A at -220 (layer 0) and B at -440, 220 px apart, so when A
            // reaches 220, B is at 0. Removing A and appending it again after its new image puts B
            // at index 0, so the next test follows B.
            if (!this.transitionShown && this.layerManager.getLayerAt(0).getY() >= 220) {
                stage = 1;
                // scrollHold 1 stops auto-scroll at each transition. It restarts after 50
                // obstacles have been passed in the new stage, which is why stageCounter is
                // reset here.
                this.scrollHold = 1;
                this.transitionShown = true;
                this.layerManager.remove(this.backgroundA);
                this.backgroundImageA = null;
                try {
                    this.backgroundImageA = Image.createImage("/img/arkpln_gecis.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.backgroundA.setImage(this.backgroundImageA, this.backgroundImageA.getWidth(), this.backgroundImageA.getHeight());
                this.backgroundA.setPosition(0, -220);
                this.layerManager.append(this.backgroundA);
                stageCounter = 0;
            }

            // B, now layer 0, reaching 219 takes the night image and goes back to -220, above A,
            // which is at -1 by then.
            if (this.transitionShown && !this.nightShown && this.layerManager.getLayerAt(0).getY() == 219) {
                this.startSprite.setVisible(false);
                stage = 2;
                this.nightShown = true;
                this.layerManager.remove(this.backgroundB);
                this.backgroundImageB = null;
                try {
                    this.backgroundImageB = Image.createImage("/img/arkpln_gece.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.backgroundB.setImage(this.backgroundImageB, this.backgroundImageB.getWidth(), this.backgroundImageB.getHeight());
                this.backgroundB.setPosition(0, -220);
                this.layerManager.append(this.backgroundB);
                stageCounter = 0;
            }

            // A is layer 0 again; reaching 220 starts the second transition and again holds
            // auto-scroll until 50 more obstacles pass.
            if (this.transitionShown && this.nightShown && !this.transition2Shown && this.layerManager.getLayerAt(0).getY() == 220) {
                this.scrollHold = 1;
                stage = 3;
                this.transition2Shown = true;
                this.layerManager.remove(this.backgroundA);
                this.backgroundImageA = null;
                try {
                    this.backgroundImageA = Image.createImage("/img/arkpln_gecis2.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                this.backgroundA.setImage(this.backgroundImageA, this.backgroundImageA.getWidth(), this.backgroundImageA.getHeight());
                this.backgroundA.setPosition(0, -220);
                this.layerManager.append(this.backgroundA);
                stageCounter = 0;
            }

            // The last swap places B at -219 instead of -220, and B becomes layer 1.
            if (this.transitionShown && this.nightShown && this.transition2Shown && !this.spaceShown && this.layerManager.getLayerAt(0).getY() == 219) {
                stage = 4;
                this.spaceShown = true;
                this.layerManager.remove(this.backgroundB);
                this.backgroundImageB = null;

                try {
                    this.backgroundImageB = Image.createImage("/img/arkpln_uzay.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                this.backgroundB.setImage(this.backgroundImageB, this.backgroundImageB.getWidth(), this.backgroundImageB.getHeight());
                this.backgroundB.setPosition(0, -219);
                this.layerManager.append(this.backgroundB);
                stageCounter = 0;
            }

            // Once B's top reaches 0, scrollFinished is set; nothing in this class clears it, so
            // background scrolling stops for the rest of the game.
            if (this.spaceShown && this.layerManager.getLayerAt(1).getY() == 0) {
                stage = 5;
                this.scrollFinished = true;
            }

            // Uses the flag set by the previous frame's climb test. Auto mode moves each layer 1
            // px while scrollHold is 0; otherwise layers move by player.speed while the player is
            // above y 110.
            if (this.scrolling && !dead) {
                for (int i = 0; i < this.layerManager.getSize(); i++) {
                    if (!this.scrollFinished) {
                        if (this.autoScroll) {
                            if (this.scrollHold == 0) {
                                this.layerManager.getLayerAt(i).move(0, 1);
                            }
                            if (stageCounter >= 50) {
                                this.scrollHold = 0;
                            }
                        } else if (player.posY < 110 && player.speed > 0 && canMove) {
                            this.layerManager.getLayerAt(i).move(0, player.speed);
                        }
                    }
                }
                this.scrolling = false;
            }

            // Obstacles and bonuses move down by the player's speed whenever it is positive and
            // the player is free, so they keep pace with the backgrounds.
            if (canMove && player.speed > 0 && !dead && !gameOver) {
                this.processor.changeBonusPos(player.speed);
                this.processor.changeEngelPos(player.speed);
            }

            // The player stays hidden until the start image has slid down to y 10.
            if (this.startSprite.getY() >= 10) {
                player.setVisible(true);
            }

            // climbed stops growing before it would reach 220. startSprite starts at y 0 and only
            // moves down, so the first climb already turns autoScroll on.
            if (player.posY < 110 && player.speed > 0 && canMove) {
                if (this.climbed + player.speed < 220) {
                    this.climbed += player.speed;
                }

                if (this.startSprite.getY() >= 0) {
                    this.autoScroll = true;
                }
                this.scrolling = true;
            }

            // Back flakes animate every 3rd frame, drift by windDx and fall 1 to backFallRange px;
            // with a range of 2 that is 1 or 2 px.
            for (int i = 0; i < this.processor.snowFlakes2.size(); i++) {
                ((Object) this.processor.snowFlakes2.elementAt(i)).paint(graphics);
                if (frameCount % 3 == 0) {
                    ((Object) this.processor.snowFlakes2.elementAt(i)).nextFrame();
                }
                ((Object) this.processor.snowFlakes2.elementAt(i)).move(this.windDx, this.random.nextInt(this.backFallRange) + 1);
            }

            // Left deer animate every 4th frame and move by their own speedX.
            for (int i = 0; i < this.processor.leftDeer.size(); i++) {
                ((Object) this.processor.leftDeer.elementAt(i)).paint(graphics);
                if (frameCount % 4 == 0) {
                    ((Object) this.processor.leftDeer.elementAt(i)).nextFrame();
                }
                ((Object) this.processor.leftDeer.elementAt(i)).move(((Object) this.processor.leftDeer.elementAt(i)).speedX, 0);
            }

            // Obstacles are updated last to first. While frozen they are drawn but neither moved
            // nor animated.
            for (int i = this.processor.engels.size() - 1; i >= 0; --i)     // ~~~~  for Engels ~~~~
            {   
                if (!frozen) 
                {
                    ((Engel) this.processor.engels.elementAt(i)).moveEngel();
                    
                    // A "kirilan" obstacle marked dead by being landed on steps through frames 0
                    // to 2, one step per 4 frames, and is then hidden.
                    if (((Engel) this.processor.engels.elementAt(i)).getType().equals("kirilan") && ((Engel) this.processor.engels.elementAt(i)).dead && frameCount % 4 == 0) 
                    {
                        if (((Engel) this.processor.engels.elementAt(i)).getFrame() < 2) 
                        {
                            ((Engel) this.processor.engels.elementAt(i)).nextFrame();
                        } else {
                            ((Engel) this.processor.engels.elementAt(i)).setVisible(false);
                        }
                    }
                    // "kayan" and "kayan2" obstacles animate every 8th frame.
                    if ((((Engel) this.processor.engels.elementAt(i)).getType().equals("kayan") || ((Engel) this.processor.engels.elementAt(i)).getType().equals("kayan2")) && frameCount % 8 == 0) 
                    {
                        ((Engel) this.processor.engels.elementAt(i)).nextFrame();
                    }
                }
                ((Engel) this.processor.engels.elementAt(i)).paint(graphics);
            }

            // explodeActive is cleared when the explode bonus's animation reaches frame 2; all
            // point bonuses step every 5th frame.
            for (int i = 0; i < this.processor.pointBonuses.size(); i++)   // ~~~   for powerups   ~~~~~
            {
                ((Bonus) this.processor.pointBonuses.elementAt(i)).paint(graphics);
                
                if (((Bonus) this.processor.pointBonuses.elementAt(i)).getType().equals("explode") && this.explodeActive && ((Bonus) this.processor.pointBonuses.elementAt(i)).getFrame() == 2)
                {
                    this.explodeActive = false;
                }
                if (frameCount % 5 == 0) {
                    ((Bonus) this.processor.pointBonuses.elementAt(i)).nextFrame();
                }
            }

            for (int i = 0; i < this.processor.iceBonuses.size(); i++) {
                ((Bonus) this.processor.iceBonuses.elementAt(i)).paint(graphics);
            }

            // The snow test runs before the started check, so the snow can bury the player even
            // before the first jump.
            this.checkKarColl();

            if (this.started) {
                // snowActive is set on the first started frame and never cleared afterwards, so
                // the snow band is drawn from then on whatever snowCountdown holds.
                if (!this.snowActive && !gameOver) {
                    this.snowActive = true;
                }
                
                try {
                    this.processor.deleteObject();
                    this.processor.deleteBuz();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // Each pass tests the first obstacle, not element i. When it is below y 220 it is
                // removed, scores 5 and counts toward stageCounter.
                for (int i = 0; i < this.processor.engels.size(); i++) {
                    if (((Engel) this.processor.engels.firstElement()).y > 220) {
                        this.nextLevel = this.random.nextInt(9) + 2;
                        this.engelCycle++;
                        this.engelCycle %= 8;
                        if (this.engelCycle == 0) {
                            try {
                                this.processor.initGame(this.nextLevel);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        try {
                            this.processor.deleteEngel();
                            ++stageCounter;
                            this.score += 5;
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Landing uses a feet-only box: with a 30-px-wide sprite it is (7, height-1, 16,
                // 7), a strip starting at the bottom row and reaching 6 px below the sprite.
                player.defineCollisionRectangle(7, player.getHeight() - 1, player.getWidth() - 14, 7);
                // Recomputed each frame; it stays true only if some obstacle touches the feet box
                // this frame.
                onEngel = false;

                for (int i = 0; i < this.processor.engels.size(); i++) {
                    // Only land while falling or at the top of a jump (speed <= 0), so a
                    // rising player passes up through obstacles.
                    if (player.collidesWith((Engel) this.processor.engels.elementAt(i), false) && player.speed <= 0) {
                        canMove = false;
                        onEngel = true;
                        this.onSlider = false;
                        ((Engel) this.processor.engels.elementAt(i)).dead = true;
                        // Marking the obstacle dead starts the "kirilan" break animation above.
                        // The player is snapped so its bottom meets the obstacle's top only on
                        // first contact.
                        if (!landed) {
                            player.posY = ((Engel) this.processor.engels.elementAt(i)).y - player.getHeight();
                            landed = true;
                        }
                        // A movable obstacle carries the player by its speed, except while frozen
                        // or when the player touches either screen edge.
                        if (((Engel) this.processor.engels.elementAt(i)).isMovable() && !frozen && (player.posX + player.getWidth() < 176 && player.posX > 0))
                        {
                            player.posX = player.posX + ((Engel) this.processor.engels.elementAt(i)).getSpeed();
                        }

                        // A slider pushes the player by its jumpPower in slideDirection. Flipping
                        // 1 to 2 at the left edge lets the right-hand branch below move the player
                        // in the same frame. slideDirection 0 causes no push.
                        if (((Engel) this.processor.engels.elementAt(i)).getType().equals("kayan")) {
                            this.onSlider = true;
                            if (this.slideDirection == 1) {
                                player.setImage(this.slideLeftImage, this.slideLeftImage.getWidth() / 4, this.slideLeftImage.getHeight());
                                this.slideSpeed = ((Engel) this.processor.engels.elementAt(i)).jumpPower;

                                if (player.posX > 0) {
                                    player.posX -= ((Engel) this.processor.engels.elementAt(i)).jumpPower;
                                } else {
                                    this.slideDirection = 2;
                                }
                            }

                            if (this.slideDirection == 2) {
                                player.setImage(this.slideRightImage, this.slideRightImage.getWidth() / 4, this.slideRightImage.getHeight());
                                this.slideSpeed = ((Engel) this.processor.engels.elementAt(i)).jumpPower;

                                if (player.posX + player.getWidth() < 176) {
                                    player.posX += ((Engel) this.processor.engels.elementAt(i)).jumpPower;
                                } else {
                                    this.slideDirection = 1;
                                }
                            }

                            if (frameCount % 2 == 0) {
                                player.nextFrame();
                            }
                        }
                    }
                }

                // Leaving every obstacle frees scrolling and movement again.
                if (!onEngel) {
                    canMove = true;
                }

                if (!gameOver) {
                    // Pickups and hazards use the full sprite rectangle, unlike the feet box used
                    // for landing.
                    player.defineCollisionRectangle(0, 0, player.getWidth(), player.getHeight());
                    for (int i = 0; i < this.processor.iceBonuses.size(); i++) {
                        // Touching ice freezes the game, restarts the 6-second countdown, hides
                        // the bonus and deletes it as "buz".
                        if (player.collidesWith((Bonus) this.processor.iceBonuses.elementAt(i), false)) {
                            frozen = true;
                            this.freezeCountdown = 6;
                            ((Bonus) this.processor.iceBonuses.elementAt(i)).setVisible(false);
                            try {
                                this.processor.deleteBonus((Bonus) this.processor.iceBonuses.elementAt(i), "buz");
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    for (int i = 0; i < this.processor.pointBonuses.size(); i++) {
                        if (player.collidesWith((Bonus) this.processor.pointBonuses.elementAt(i), false)) {
                            if (((Bonus) this.processor.pointBonuses.elementAt(i)).getType().equals("explode")) {
                                // An explode bonus works only when no explosion is running. It
                                // switches the bonus to a 3-frame blast, the player to the
                                // 10-frame super-jump image, and calls crashNexplode(20), the call
                                // the jump keys make with 11 or 13.
                                if (!exploding) {
                                    ((Bonus) this.processor.pointBonuses.elementAt(i)).setImage(this.explodeImage, this.explodeImage.getWidth() / 3, this.explodeImage.getHeight());
                                    exploding = true;
                                    this.explodeActive = true;
                                    player.setImage(this.superJumpImage, this.superJumpImage.getWidth() / 10, this.superJumpImage.getHeight());
                                    player.crashNexplode(20);
                                }
                            } else if (((Bonus) this.processor.pointBonuses.elementAt(i)).getType().equals("puan")) {
                                // "puan" and "energy" bonuses add their getPuan() value to the
                                // score.
                                this.score += ((Bonus) this.processor.pointBonuses.elementAt(i)).getPuan();
                            } else if (((Bonus) this.processor.pointBonuses.elementAt(i)).getType().equals("energy")) {
                                this.score += ((Bonus) this.processor.pointBonuses.elementAt(i)).getPuan();
                                // Energy bonuses always add points, but energy rises only
                                // before an explosion and never above 5.
                                if (!exploding && energy < 5) {
                                    ++energy;
                                }
                            }


                            // "puan" and "energy" bonuses are hidden, get a popup at their
                            // position with their value, and are deleted. Explode bonuses are not
                            // deleted here.
                            try {
                                if (((Bonus) this.processor.pointBonuses.elementAt(i)).getType().equals("puan")) {
                                    ((Bonus) this.processor.pointBonuses.elementAt(i)).setVisible(false);
                                    this.showBonusPoints = true;
                                    this.bonusY = ((Bonus) this.processor.pointBonuses.elementAt(i)).getY();
                                    this.bonusX = ((Bonus) this.processor.pointBonuses.elementAt(i)).getX();
                                    this.bonusPoints = ((Bonus) this.processor.pointBonuses.elementAt(i)).getPuan();
                                    this.bonusPuans.addElement(new BonusPuan(this.bonusX, this.bonusY, this.bonusPoints));
                                    this.processor.deleteBonus((Bonus) this.processor.pointBonuses.elementAt(i), "puan");
                                } else if (((Bonus) this.processor.pointBonuses.elementAt(i)).getType().equals("energy")) {
                                    ((Bonus) this.processor.pointBonuses.elementAt(i)).setVisible(false);
                                    this.showBonusPoints = true;
                                    this.bonusY = ((Bonus) this.processor.pointBonuses.elementAt(i)).getY();
                                    this.bonusX = ((Bonus) this.processor.pointBonuses.elementAt(i)).getX();
                                    this.bonusPoints = ((Bonus) this.processor.pointBonuses.elementAt(i)).getPuan();
                                    this.bonusPuans.addElement(new BonusPuan(this.bonusX, this.bonusY, this.bonusPoints));
                                    this.processor.deleteBonus((Bonus) this.processor.pointBonuses.elementAt(i), "energy");
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    if (!gameOver) {
                        player.defineCollisionRectangle(0, 0, player.getWidth(), player.getHeight());
                        for (int i = 0; i < this.processor.risingObjects.size(); i++) {
                            // Touching any rising object switches it to the 5-frame hit image at
                            // frame 0, vibrates for 400 ms and sets dead.
                            if (player.collidesWith((Sprite) this.processor.risingObjects.elementAt(i), false)) {
                                ((Sprite) this.processor.risingObjects.elementAt(i)).setImage(this.hazardHitImage, this.hazardHitImage.getWidth() / 5, this.hazardHitImage.getHeight());
                                ((Sprite) this.processor.risingObjects.elementAt(i)).setFrame(0);
                                Display.getDisplay(this.midlet).vibrate(400);
                                dead = true;
                            }
                        }

                        // While dead, the player is lifted 14 px every frame this block runs.
                        if (dead) {
                            player.posY -= 14;
                            player.setPosition(player.posX, player.posY);
                        }
                    }
                }

                // The jump update runs every started frame until game over.
                try {
                    if (!gameOver) {
                        player.jump();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // Popups are drawn before the player so the player covers them.
            this.bonusTaken(graphics);

            if (player != null) {
                player.setPosition(player.posX, player.posY);
                player.paint(graphics);
            }

            if (!gameOver) {
                player.getY();
            }

            // Popups are expired here, after the frame has drawn them.
            this.checkTime();

            // Counted after the back layers but before the front flakes, so the two flake sets
            // animate on different counts.
            ++frameCount;
            if (!gameOver) {
                // Front flakes are drawn over the player and fall 1 to frontFallRange px per
                // frame.
                for (int i = 0; i < this.processor.snowFlakes.size(); i++) {
                    ((Object) this.processor.snowFlakes.elementAt(i)).paint(graphics);
                    if (frameCount % 4 == 0) {
                        ((Object) this.processor.snowFlakes.elementAt(i)).nextFrame();
                    }
                    ((Object) this.processor.snowFlakes.elementAt(i)).move(this.windDx, this.random.nextInt(this.frontFallRange) + 1);
                }
            }

        }
        
        // After 2 seconds on an obstacle (countdown 0), the view scrolls down 2 px per frame,
        // moving the player, obstacles and bonuses together until the player reaches y 110; then
        // the countdown restarts at 2.
        if (this.landCountdown == 0 && onEngel) 
        {
            if (player.getY() < 110) {
                player.posY += 2;
                this.processor.changeEngelPos(2);
                this.processor.changeBonusPos(2);
            } else {
                this.landCountdown = 2;
            }
        }

        // The snow edge has 4 frames and steps every 10th frame.
        this.snowSprite.paint(graphics);

        if (frameCount % 10 == 0) {
            this.snowSprite.nextFrame();
        }

        // Fills white from snowTop down behind the snow edge. The edge and fill rise 1 px per
        // frame unless the player is buried or the game is frozen.
        if (this.snowCountdown == 0 || this.snowActive) 
        {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, this.snowTop, 176, 220);
            if (!this.buried && !frozen) {
                this.snowSprite.move(0, -1);
                --this.snowTop;
            }
            // A buried player sinks 1 px per frame. When the player's y passes the snow sprite's y
            // plus the player's height (snow at 150, height 20: below 170) and snowTop is above 6,
            // the snow jumps 4 px, vibrates and sets snowCovered.
            if (this.buried) {
                ++player.posY;
                if (this.snowTop > 6 && player.getY() > this.snowSprite.getY() + player.getHeight()) {
                    this.snowSprite.move(0, -4);
                    this.snowTop -= 4;
                    this.snowCovered = true;
                    Display.getDisplay(this.midlet).vibrate(300);
                }
            }

            // Climbing pushes the snow band down by player.speed until its sprite is below 220.
            if (canMove && player.speed > 0 && !this.buried && this.snowSprite.getY() <= 220) {
                this.snowSprite.move(0, player.speed);
                this.snowTop += player.speed;
            }

        }

        this.gameOverScreen();

        // The game-over text is placed relative to snowTop so it rides up with the snow; the score
        // image is rebuilt on every frame.
        if (gameOver && this.snowCovered) {
            graphics.drawImage(this.gameOverImage, 88 - this.gameOverImage.getWidth() / 2, this.snowTop, 0);
            graphics.drawImage(this.yourScoreImage, 88, 175 + this.snowTop, Graphics.HCENTER | Graphics.VCENTER);
            this.scoreText = this.score + "";
            this.scoreValueImage = JBManager.getInstance().getTextImage(this.scoreText, "space_shadow");
            graphics.drawImage(this.scoreValueImage, 88, 192 + this.snowTop, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.continueImage, 88, 210 + this.snowTop, Graphics.HCENTER | Graphics.VCENTER);
        }	

        // Calm frames clear the drift and both wind flags and slow the flakes. Windy frames apply
        // the direction chosen during the last calm period.
        if (!this.windOn) 
        {
            this.windDx = 0;
            this.frontFallRange = 2;
            this.backFallRange = 1;
            windRight = false;
            windLeft = false;
            this.windDirection = this.random.nextInt(2);
        } 
        else 
        {
            if (this.windDirection == 0) 
            {
                windRight = true;
                this.windDx = 1;
            } 
            else 
            {
                windLeft = true;
                this.windDx = -1;
            }
            this.frontFallRange = 4;
            this.backFallRange = 2;
        }

        // canMove is true only when no obstacle is under the player. onSlider is cleared only by
        // landing on a non-"kayan" obstacle, so after leaving a slider the drift at slideSpeed
        // continues until a left/right move sets it to 0.
        if (canMove && this.onSlider) {
            if (this.slideDirection == 1) {
                if (player.posX > 0 && !gameOver) {
                    player.posX -= this.slideSpeed;
                } else {
                    this.slideDirection = 2;
                }
            }

            if (this.slideDirection == 2) {
                if (player.posX + player.getWidth() < 176 && !gameOver) {
                    player.posX += this.slideSpeed;
                } else {
                    this.slideDirection = 1;
                }
                
            }
        }

        // The frozen overlay is drawn over everything except the score.
        if (frozen) {
            this.frozenSprite.paint(graphics);
        }

        this.drawPuan(graphics);
    }

    /**
     * Called every frame; after game over it hides the frozen overlay and steps the player's frame
     * every 4th frame.
     */
    public void gameOverScreen() {
        if (gameOver) {
            this.frozenSprite.setVisible(false);
            
            if (player != null && frameCount % 4 == 0) {
                player.nextFrame();
            }
        }
    }

    /**
     * Draws each popup digit by digit from bonusDigits, starting at the popup's x.
     */
    public void bonusTaken(Graphics graphics) 
    {
        if (!gameOver && this.showBonusPoints) 
        {
            for (int i = 0; i < this.bonusPuans.size(); ++i) 
            {
                // Each floating number is drawn digit by digit from the digit images and moves up
                // via changePos(1) once per frame.
                String points = "" + ((BonusPuan) this.bonusPuans.elementAt(i)).points;
                int digitX = ((BonusPuan) this.bonusPuans.elementAt(i)).x;
                
                for (int j = 0; j < points.length(); ++j) 
                {
                    // A value of 25 becomes "2" and "5", drawing bonusDigits[2] and then
                    // bonusDigits[5] to its right.
                    int digit = Integer.parseInt(points.substring(j, j + 1));
                    // Only the first digit passes 1 to changePos; later digits pass 0, so a popup
                    // moves once per frame and all its digits share one y.
                    graphics.drawImage(this.bonusDigits[digit], digitX, ((BonusPuan) this.bonusPuans.elementAt(i)).changePos(j == 0 ? 1 : 0), Graphics.LEFT | Graphics.TOP);
                    digitX += this.bonusDigits[digit].getWidth();
                }
            }
        }
    }

    /**
     * Removes each popup older than 1000 ms.
     */
    public void checkTime() {
        long currentTimeMillis = System.currentTimeMillis();

        // Walks backwards so removing an element does not shift the ones still to be checked.
        for (int i = this.bonusPuans.size() - 1; i >= 0; --i) {
            if (currentTimeMillis - ((BonusPuan) this.bonusPuans.elementAt(i)).createdTime > 1000L) {
                this.bonusPuans.removeElementAt(i);
            }
        }

    }

    /**
     * Works on codes mapped by KeyCodeAdapter. 225 or 205 after game over submits the score, -201
     * or -202 opens the pause menu, and 221 or 202 jumps.
     */
    protected void keyPressed(final int keyCode) {
    	final int adoptKeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

        if ((adoptKeyCode == 225 || adoptKeyCode == 205) && gameOver) {
            this.initializeSubmitScoreScreen();
        }

        if (adoptKeyCode == -201 || adoptKeyCode == -202) {
            this.midlet.openPauseMenu();
        }

        if (adoptKeyCode == 221 || adoptKeyCode == 202) 
        {
            // A jump from a slider uses crashNexplode(13) and from other obstacles
            // crashNexplode(11); both free movement and clear landed.
            if (onEngel) {
                canMove = true;
                landed = false;

                if (this.onSlider) {
                    player.crashNexplode(13);
                } else {
                    player.crashNexplode(11);
                }
            }

            // The first jump key also starts the game, enabling the started-only logic in paint().
            if (!this.started) {
                canMove = true;
                landed = false;
                this.started = true;
                player.crashNexplode(11);
            }
        }
    }

    /**
     * Handles the same moves as run()'s key polling, but by game action. Action 0 with no burial
     * shows the stand image or a wind image, animated every 4th frame.
     */
    public void myKeyPressed(final int keyCode) throws IOException
    {
        final int gameAction = this.getGameAction(keyCode);
        
        if (gameAction == 0 && !this.buried) 
        {
            if (!windRight && !windLeft) 
            {
                player.setImage(player.standImage, player.standImage.getWidth() / 4, player.standImage.getHeight());
            } else if (windRight) {
                player.setImage(this.windRightImage, this.windRightImage.getWidth() / 4, this.windRightImage.getHeight());
            } else {
                player.setImage(this.windLeftImage, this.windLeftImage.getWidth() / 4, this.windLeftImage.getHeight());
            }
            
            if (frameCount % 4 == 0) {
                player.nextFrame();
            }
        }

        // FIRE after game over submits the score, like the mapped codes in keyPressed().
        if (gameAction == FIRE && gameOver) {
            this.initializeSubmitScoreScreen();
        }
        
        if (gameAction == UP) 
        {
            if (onEngel) {
                canMove = true;
                landed = false;

                if (this.onSlider) {
                    player.crashNexplode(13);
                } else {
                    player.crashNexplode(11);
                }
            }

            if (!this.started) {
                canMove = true;
                landed = false;
                this.started = true;
                player.crashNexplode(11);
            }
        }

        if (gameAction == LEFT) {
            landed = false;
            this.slideSpeed = 0;
            if (player.posX > 0 && !gameOver) {
                if (frameCount % 3 == 0) {
                    player.nextFrame();
                }
                this.slideDirection = 1;
                // Step is 3 - windDx: 2 px against a right wind, 4 px with a left wind. Moving
                // right uses 3 + windDx, the mirror image.
                player.moveLeft(3 - this.windDx);
            }
        }

        if (gameAction == RIGHT) 
        {
            landed = false;
            this.slideSpeed = 0;
            
            if (player.posX + player.getWidth() < 176 && !gameOver) 
            {
                if (frameCount % 3 == 0) {
                    player.nextFrame();
                }
                this.slideDirection = 2;
                player.moveRight(3 + this.windDx);
            }
        }
    }

    /**
     * Sets the loop's paused flag and calls processor.pause(); resume() clears both flags
     * directly.
     */
    public void pause() {
        this.paused = true;
        this.processor.pause();
    }

    public void resume() {
        this.paused = false;
        this.processor.paused = false;
    }

    /**
     * The score is drawn from x 131 at y 2, one digit image per character; with 8-px digits, 135
     * spans x 131 to 155. While frozen, the freeze seconds are drawn from x 8.
     */
    public void drawPuan(Graphics graphics) {
        if (!dead && !gameOver) {
            int digitX = 131;
            this.scoreText = "" + this.score;
            for (int i = 0; i < this.scoreText.length(); i++) {
                int digit = Integer.parseInt(this.scoreText.substring(i, i + 1));
                graphics.drawImage(this.scoreDigits[digit], digitX, 2, Graphics.LEFT | Graphics.TOP);
                digitX += this.scoreDigits[digit].getWidth();
            }
            if (frozen && !gameOver) {
                int freezeX = 8;
                this.scoreText = "" + this.freezeCountdown;
                for (int i = 0; i < this.scoreText.length(); i++) {
                    int digit = Integer.parseInt(this.scoreText.substring(i, i + 1));
                    graphics.drawImage(this.scoreDigits[digit], freezeX, 2, Graphics.LEFT | Graphics.TOP);
                    freezeX += this.scoreDigits[digit].getWidth();
                }
            }
        }
    }

    /**
     * Timers are cancelled and the loop is told to stop, then the thread sleeps 250 ms (more than
     * one 45 ms frame) before player and processor are nulled. Static fields outlive the instance,
     * so stage is reset here.
     */
    public void clearAll() {
        this.snowTimer.cancel();
        this.landTimer.cancel();
        this.windTimer.cancel();
        this.freezeTimer.cancel();
        // The player's own timer is cancelled only when a player exists; the static
        // GameProcessor.running flag is cleared too.
        if (player != null) player.timer.cancel();
        running = false;
        GameProcessor.running = false;
        try {
            Thread.sleep(250L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        this.processor = null;
        player = null;
        stage = 0;
    }

    /**
     * Saves the score as "score:mylast" and raises "score:mytop" if it is higher. Then it clears
     * the saved level and score, zeroes the score and hands control back to the midlet.
     */
    public void initializeSubmitScoreScreen() {
        JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer.toString(this.score));
        try {
            if (Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop")) < this.score) {
                JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(this.score));
            }
        } catch (Exception ex) {
            JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(this.score));
        }
        JBManager.getInstance().gameSettings.remove("lastLevel");
        JBManager.getInstance().gameSettings.remove("lastScore");
        this.score = 0;
        this.midlet.openPauseMenu();
        JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
        this.midlet.destroyGame("self_destroy");
    }
    
    /**
     * The thread entry. It blocks until the sound-check screen's thread ends, then loads
     * everything and runs the frame loop until running is false.
     */
    public void run() 
    {
        try 
        {
        	final SoundCheckScreen soundCheckScreen = new SoundCheckScreen(this.midlet);
            soundCheckScreen.show();
            Display.getDisplay(this.midlet).setCurrent(soundCheckScreen);
            soundCheckScreen.joinThread();
            // soundChecked gates the frame body in paint() and the freeze and snow timer ticks.
            this.soundChecked = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        Display.getDisplay(this.midlet).setCurrent(this);
        try {
            this.airImage = Image.createImage("/img/havadaBaba.png");
            this.backgroundImageA = Image.createImage("/img/arkpln_gunduz2.png");
            this.backgroundImageB = Image.createImage("/img/arkpln_gunduz.png");
            this.startImage = Image.createImage("/img/baslangic.png");
            this.snowAnimImage = Image.createImage("/img/kar_anim.png");
            this.stuckImage = Image.createImage("/img/saplanBaba.png");
            
            this.slideLeftImage = Image.createImage("/img/kaybaba.png");
            this.slideRightImage = Image.createImage("/img/kaybaba2.png");
            this.windLeftImage = Image.createImage("/img/ruzgarBaba.png");
            this.windRightImage = Image.createImage("/img/ruzgarBaba2.png");
            this.explodeImage = Image.createImage("/img/Bonus/explodeBonus2.png");
            this.superJumpImage = Image.createImage("/img/super_jump2.png");
            this.hazardHitImage = Image.createImage("/img/mayin_explode.png");
            
            this.frozenImage = Image.createImage("/img/don.png");
            this.frozenSprite = new Sprite(this.frozenImage);
            this.frozenSprite.setPosition(0, 0);
            this.frozenSprite.setVisible(true);
            this.snowSprite = new Sprite(this.snowAnimImage, this.snowAnimImage.getWidth() / 4, this.snowAnimImage.getHeight());
            this.snowSprite.setPosition(0, 220 - this.snowSprite.getHeight());
            this.gameOverImage = Image.createImage("/img/game_over.png");
            this.yourScoreImage = JBManager.getInstance().getTextImage(" Your Score :", "space_shadow");
            this.continueImage = JBManager.getInstance().getTextImage(" Continue ", "space_shadow");
            player = new Character(this.airImage, 133, 184);
            this.processor = new GameProcessor();
            this.processor.initGame(1);
            this.layerManager = new LayerManager();
            // Digit images are built from 9 down to 0 into the slot of their own value, so digit d
            // is drawn with scoreDigits[d].
            for (int i = 9; i >= 0; --i) {
                this.scoreDigits[i] = JBManager.getInstance().getTextImage(Integer.toString(i), "space_shadow");
            }
            for (int j = 9; j >= 0; --j) {
                this.bonusDigits[j] = JBManager.getInstance().getTextImage(Integer.toString(j), "space_shadow");
            }
            this.backgroundA = new Sprite(this.backgroundImageA);
            this.backgroundB = new Sprite(this.backgroundImageB);
            this.startSprite = new Sprite(this.startImage);
            this.startSprite.setPosition(0, 0);
            // Both backgrounds start above the view, A at -220 to 0 and B at -440 to -220, while
            // the start image covers 0 to 220.
            this.backgroundA.setPosition(0, -220);
            this.backgroundB.setPosition(0, -440);
            this.layerManager.append(this.backgroundA);
            this.layerManager.append(this.backgroundB);
            this.engelCycle = 7;
            frameCount = 0;
            stageCounter = 0;
            this.scrollHold = 0;
            // stage stays -1 until the start image scrolls out.
            stage = -1;
            this.shakeOffset = 0;
            this.climbed = 0;
            this.bonusShakeX = 1;
            this.bonusShakeY = 1;
            this.score = 0;
            this.snowTimer = new Timer();
            this.landTimer = new Timer();
            this.windTimer = new Timer();
            // Wind flips every 15 s starting at 15 s, and windOn starts true, so the first 15 s
            // are windy. The land, snow and freeze tasks tick every second from now.
            this.windTimer.schedule(new WindToggleTask(this), 15000L, 15000L);
            this.landTimer.schedule(new LandCountdownTask(this), 0L, 1000L);
            this.freezeTimer = new Timer();
            this.snowTimer.schedule(new SnowCountdownTask(this), 0L, 1000L);
            this.freezeTimer.schedule(new FreezeCountdownTask(this), 0L, 1000L);
            // Set only after every image loads; an IOException leaves it false and paint() keeps
            // showing "Loading...".
            this.loaded = true;
            this.snowStart = 0;
            this.snowTop = 220;
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
        // About 22 frames per second (1000 / 45). The 45-ms sleep runs even while paused, but then
        // no input is read and no repaint is requested.
        while (running) 
        {
            if (!this.paused) 
            {
            	// Left wins over right; with no key held and no burial, the player shows the stand
            	// or wind image for the current wind.
            	if (this.getKeyStates() != 0) {
                    try {
                        final int keyStates = this.getKeyStates();
                        // Left wins when both are held.
                        if ((keyStates & LEFT_PRESSED) != 0) {
                            landed = false;
                            this.slideSpeed = 0;

                            if (player.posX > 0 && !gameOver) {

                                if (frameCount % 3 == 0) {
                                    player.nextFrame();
                                }
                                this.slideDirection = 1;

                                player.moveLeft(3 - this.windDx);
                            }
                        } else if ((keyStates & RIGHT_PRESSED) != 0) {
                            landed = false;
                            this.slideSpeed = 0;

                            if (player.posX + player.getWidth() < 176 && !gameOver) {
                                if (frameCount % 3 == 0) {
                                    player.nextFrame();
                                }
                                this.slideDirection = 2;
                                player.moveRight(3 + this.windDx);
                            }
                        }
                    } catch (IOException ex3) {
                        ex3.printStackTrace();
                    }
                } else if (!this.buried) {
                    if (!windRight && !windLeft) {
                        player.setImage(player.standImage, player.standImage.getWidth() / 4, player.standImage.getHeight());
                    } else if (windRight) {
                        player.setImage(this.windRightImage, this.windRightImage.getWidth() / 4, this.windRightImage.getHeight());
                    } else {
                        player.setImage(this.windLeftImage, this.windLeftImage.getWidth() / 4, this.windLeftImage.getHeight());
                    }

                    if (frameCount % 4 == 0) {
                        player.nextFrame();
                    }
                }
                this.repaint();
            }

            try {
                Thread.sleep(45L);
            } catch (InterruptedException ex4) {
                ex4.printStackTrace();
            }
        }
    }

    /**
     * Tests the upper half of the player against the snow edge. On contact it ends the game and
     * buries the player with half its height under the edge: snow at 150 and height 20 give posY
     * 140. buried makes it fire only once.
     */
    public void checkKarColl() {
        if (!this.buried) {
            player.defineCollisionRectangle(0, 0, player.getWidth(), player.getHeight() / 2);

            if (player.collidesWith(this.snowSprite, false)) {
                gameOver = true;
                this.buried = true;
                player.setImage(this.stuckImage, this.stuckImage.getWidth() / 4, this.stuckImage.getHeight());
                player.posY = this.snowSprite.getY() - player.getHeight() / 2;
            }
        }
    }

    /**
     * Static accessor that lets the timer tasks read the private soundChecked flag.
     */
    static boolean isSoundChecked(final Canvas canvas) 
    {
        return canvas.soundChecked;
    }

}// end class Canvas
