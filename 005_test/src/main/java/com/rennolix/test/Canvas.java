/*
 * Runs a vertical climbing game on a fixed 128 by 160 field centred on the screen. run() first
 * waits on a sound check screen, loads images, builds the player, a GameProcessor and a
 * LayerManager holding two backgrounds, and starts four timers; it then loops every 55 ms, turning
 * left and right key states into player moves and calling repaint. paint both draws and advances
 * the game: it scrolls and swaps backgrounds in staged phases, moves obstacles and bonuses by the
 * player's speed, tests collisions, raises the snow, and draws the score and game-over text. Many
 * flags are static and are read or written by the timers, the key handlers and paint, so the order
 * of steps inside paint matters.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player and the state flags declared static belong to the class, not to one instance, so the
 * constructor resets most of them and clearAll drops player and resets stage; package-private
 * statics can also be read by other classes in the package.
 */
public class Canvas extends JBGameCanvas implements Runnable {
    private Midlet midlet;
    private Random random;
    /**
     * Null before run() loads assets and again after clearAll, which is why paint and
     * gameOverScreen test it before use.
     */
    private static Character player;
    private Sprite bgSpriteA, bgSpriteB, startSprite;
    private Image bgImageA, bgImageB, startImage, saplanImage, explodeImage, superJumpImage, hazardHitImage;
    /**
     * Each phaseNDone flag marks one background swap; the tests in paint require the earlier
     * flags, so the swaps fire once each and in order 1 to 5.
     */
    private boolean phase1Done, phase2Done, phase3Done, phase4Done, phase5Done, ready, soundChecked, startMoving,
            scrolling, snowActive, started, puanTrigger, paused, explodeActive, snowHit, gameOverShown;
    /**
     * canMove is false while the player stands on an obstacle and stops climbing scroll; hitEngel
     * is recomputed each frame in paint; frozen is cleared by freezeTimer; dead and gameOver stop
     * most game updates.
     */
    static boolean canMove, exploding, frozen, gameOver, dead, hitEngel, windRight, windLeft;
    private static boolean hitRecorded;
    /**
     * frameCount rises by one per painted frame and drives animation rates through modulo tests;
     * stage is -1 during the start slide and then 0 to 5; stageCounter counts obstacles removed
     * since the last phase change.
     */
    static int frameCount, stageCounter, stage;
    /**
     * levelSeed is drawn from 2 to 10, gameCounter cycles 0 to 7, transitionState 1 holds the
     * backgrounds still, snowY is the top of the snow fill, and windDir is -1, 0 or 1.
     */
    private int levelSeed, gameCounter, transitionState, shakeOffset, climbed, shakeX, shakeY, score,
            bonusY = 0, bonusX = 0, bonusPoints, startPos, snowY, windDir, windRoll;
    /**
     * Seconds before the snow starts rising. snowTimer counts it down once loading is done.
     */
    int introCountdown = 5;
    /**
     * Seconds of freeze left after an ice pickup; reset to 6 on each pickup and drawn at the top
     * left while frozen.
     */
    int freezeCountdown = 6;
    /**
     * Seconds on an obstacle before the view is pulled down. landTimer counts it down.
     */
    int landCountdown = 2;
    /**
     * Starts true and windRoll starts 0, so for the first 15 s, until windTimer flips it, wind
     * blows right with windDir 1.
     */
    boolean randomWind;
    /**
     * Indexed by digit value 0 to 9; run() fills both arrays from the "10x10" text style.
     */
    private Image[] scoreDigits;
    private final Image[] bonusDigits;
    private Timer freezeTimer, landTimer, snowTimer, windTimer;
    private String scoreText;
    /**
     * Holds the floating point labels from pickups; bonusTaken draws them and checkTime drops each
     * one after about a second.
     */
    private final Vector bonusPuans;
    private GameProcessor gameProcessor;
    static int energy = 0;
    private LayerManager lm;

    private Image gameOverImage;
    private Image yourScoreImage;
    private Image continueImage;
    private Image scoreImage;
    private Image playerImage;
    private Image snowImage;
    private Sprite snowSprite;

    private Image kaybabaImage, kaybaba2Image, ruzgarImage, ruzgar2Image;

    private int moveDir = 0; //1=left 2=right
    /**
     * Copied from the jumpPower of a "kayan" obstacle and applied again each frame at the end of
     * paint; left or right input sets it back to 0.
     */
    private int pushAmount;
    /**
     * Set when the feet touch a "kayan" obstacle and cleared on contact with any other obstacle;
     * it picks a jump of 12 instead of 9 and keeps the end-of-paint push running.
     */
    private boolean kayanHit;
    /**
     * False until the first jump input; until then paint skips obstacle removal, collisions and
     * player.jump.
     */
    private boolean gameRunning;
    /**
     * Lets stage be set to 0 only once, on the first frame the start sprite is past the field.
     */
    private boolean startDone = false;

    /**
     * Only flags and containers are set here; images, sprites, timers and the GameProcessor are
     * created in run(), so paint shows "Loading..." until run() sets ready.
     */
    public Canvas(Midlet midlet) throws IOException {
        this.random = new Random();
        this.midlet = midlet;

        // Registers this canvas with the shared key adapter that keyPressed later asks to
        // translate raw key codes.
        KeyCodeAdapter.getInstance().setCanvas(this);
        setFullScreenMode(true);

        ready = false;
        soundChecked = false;
        canMove = true;
        phase1Done = false;
        phase2Done = false;
        phase3Done = false;
        phase4Done = false;
        phase5Done = false;
        exploding = false;
        scrolling = false;
        frozen = false;
        gameOver = false;
        started = false;
        paused = false;
        snowActive = false;
        puanTrigger = false;
        snowHit = false;
        gameOverShown = false;
        hitEngel = false;
        hitRecorded = false;
        explodeActive = false;
        dead = false;

        // Filled with digit images in run(); until then the entries are null.
        scoreDigits = new Image[10];
        bonusDigits = new Image[10];

        bonusPuans = new Vector();
        windDir = 0;
        windRight = false;
        windLeft = false;
        randomWind = true;
        kayanHit = false;
        gameRunning = false;
    }

    /**
     * The game block needs ready and soundChecked; with both true it draws and updates the world,
     * and the snow, game-over, wind and push steps after it run once the loading text is no longer
     * shown.
     */
    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!ready) {
            g.setColor(255, 255, 255);
            g.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
            return;
        }
        if (soundChecked) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Centres the 128 by 160 field; on a 240 by 320 screen the origin moves to (56, 80)
            // and drawing is clipped to the field.
            g.translate((getWidth() - 128) / 2, (getHeight() - 160) / 2);
            g.setClip(0, 0, 128, 160);
            // player is null after clearAll, so painting stops here once the game is torn down.
            if (player == null) {
                return;
            }
            // Below a speed of 20, the screen shake amount is reset to zero.
            if (player.speed < 20) {
                shakeOffset = 0;
            }
            // Vibration here depends on the "M2-vibration" menu setting being "ON"; the later 300
            // ms and 400 ms vibrations do not check it.
            if (exploding && !gameOver && !dead) {
                if (JBManager.getInstance().menuSettings.get("M2-vibration").equals("ON"))
                    Display.getDisplay(this.midlet).vibrate(45);
                // Negated every frame, so the shake passed to the deer alternates between
                // +shakeOffset and -shakeOffset.
                this.shakeOffset = -this.shakeOffset;
                for (int i = 0; i < this.gameProcessor.leftDeer.size(); i++) {
                    ((Object) this.gameProcessor.leftDeer.elementAt(i)).shake(this.shakeOffset);
                }
                for (int i = 0; i < this.gameProcessor.rightDeer.size(); i++) {
                    ((Object) this.gameProcessor.rightDeer.elementAt(i)).shake(this.shakeOffset);
                }
            }

            // Both start at 1 in run(), so ice bonuses get alternating +1 and -1 offsets on
            // successive frames.
            this.shakeX = -this.shakeX;
            this.shakeY = -this.shakeY;
            for (int i = 0; i < this.gameProcessor.iceBonuses.size(); i++) {
                ((Bonus) this.gameProcessor.iceBonuses.elementAt(i)).shake(this.shakeX, this.shakeY);
            }

            // Draws the layer manager with its view origin moved down by shakeOffset.
            for (int i = 0; i < this.lm.getSize(); i++) {
                this.lm.paint(g, 0, this.shakeOffset);
            }

            // startSprite starts at y 0 covering the field and slides down only on frames where
            // startMoving was set by the previous frame.
            this.startSprite.paint(g);
            // The start sprite slides down 1 px per frame. stage stays -1 while it is still
            // inside the 160 px field and becomes 0 exactly once after it leaves.
            if (this.startMoving) {
                this.startSprite.move(0, 1);
                if (this.startSprite.getY() < 160) {
                    stage = -1;
                } else {
                    if (!this.startDone) {
                        stage = 0;
                        this.startDone = true;
                    }
                }

            }
            // Each phase removes a background and appends it again, so the sprite at index 0
            // alternates between bgSpriteA and bgSpriteB and every phase tests whichever sprite is
            // now first; the reloaded sprite is put at y -160, directly above the field.
            if ((!this.phase1Done) && (this.lm.getLayerAt(0).getY() >= 160)) {
                stage = 1;
                this.transitionState = 1;
                this.phase1Done = true;
                this.lm.remove(this.bgSpriteA);

                this.bgImageA = null;
                try {
                    this.bgImageA = Image.createImage("/img/arkpln_gecis.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.bgSpriteA.setImage(bgImageA, bgImageA.getWidth(), bgImageA.getHeight());
                this.bgSpriteA.setPosition(0, -160);
                this.lm.append(this.bgSpriteA);
                stageCounter = 0;
            }
            // The exact tests against 159 and 160 can only match because layers move 1 px per
            // frame while scrolling, so a layer passes through every value.
            if ((this.phase1Done) && (!this.phase2Done) && (this.lm.getLayerAt(0).getY() == 159)) {
                this.startSprite.setVisible(false);
                stage = 2;
                this.phase2Done = true;
                this.lm.remove(this.bgSpriteB);

                this.bgImageB = null;
                try {
                    this.bgImageB = Image.createImage("/img/arkpln_gece.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.bgSpriteB.setImage(bgImageB, bgImageB.getWidth(), bgImageB.getHeight());
                this.bgSpriteB.setPosition(0, -160);
                this.lm.append(this.bgSpriteB);
                stageCounter = 0;
            }
            // Like phase 1, this sets transitionState to 1 and so holds the backgrounds until 50
            // more obstacles are removed.
            if ((this.phase1Done) && (this.phase2Done) && (!this.phase3Done) && (this.lm.getLayerAt(0).getY() == 160)) {
                this.transitionState = 1;
                stage = 3;
                this.phase3Done = true;
                this.lm.remove(this.bgSpriteA);


                this.bgImageA = null;
                try {
                    this.bgImageA = Image.createImage("/img/arkpln_gecis2.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.bgSpriteA.setImage(this.bgImageA, this.bgImageA.getWidth(), this.bgImageA.getHeight());
                this.bgSpriteA.setPosition(0, -160);
                this.lm.append(this.bgSpriteA);
                stageCounter = 0;
            }
            // The new sprite is placed at -159 rather than -160.
            if ((this.phase1Done) && (this.phase2Done) && (this.phase3Done) && (!this.phase4Done) && (this.lm.getLayerAt(0).getY() == 159)) {
                stage = 4;
                this.phase4Done = true;
                this.lm.remove(this.bgSpriteB);


                this.bgImageB = null;
                try {
                    this.bgImageB = Image.createImage("/img/arkpln_uzay.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.bgSpriteB.setImage(this.bgImageB, this.bgImageB.getWidth(), this.bgImageB.getHeight());
                this.bgSpriteB.setPosition(0, -159);
                this.lm.append(this.bgSpriteB);
                stageCounter = 0;
            }

            // Looks at index 1 instead of index 0; once phase5Done is set the background move loop
            // below does nothing, so the last background stays put.
            if ((this.phase4Done) && (this.lm.getLayerAt(1).getY() == 0)) {
                stage = 5;
                this.phase5Done = true;
            }


            // While scrolling, transitionState 1 (set by phases 1 and 3) holds the backgrounds
            // still until stageCounter reaches 50. stageCounter is reset at each phase and counts
            // obstacles removed off the bottom, so the scroll resumes after 50 more obstacles
            // pass.
            if ((startMoving) && (!dead)) {

                // Runs only on frames after one where the player climbed, since startMoving is set
                // further down in this same method and cleared right after this loop.
                for (int i = 0; i < this.lm.getSize(); i++)
                    if (!this.phase5Done) {
                        if (this.scrolling) {
                            if (this.transitionState == 0) {
                                this.lm.getLayerAt(i).move(0, 1);
                            }
                            if (stageCounter >= 50) {
                                this.transitionState = 0;
                            }

                        } else if ((player.posY < 80) && (player.speed > 0) && (canMove)) {
                            this.lm.getLayerAt(i).move(0, player.speed);
                        }
                    }
                // Cleared here so background and start sprite movement needs a fresh climbing
                // frame each time.
                startMoving = false;
            }
            // Obstacles and bonuses get the player's speed only while climbing freely, so they
            // shift with the view and stop while standing or after death or game over.
            if ((canMove) && (player.speed > 0) && ((!dead) && (!gameOver))) {

                this.gameProcessor.changeBonusPos(player.speed);
                this.gameProcessor.changeEngelPos(player.speed);
            }
            // The player is made visible once the start sprite has slid 10 px down.
            if (this.startSprite.getY() >= 10) {
                player.setVisible(true);
            }
            if ((player.posY < 80) && (player.speed > 0) && (canMove)) {
                // climbed stays below 160. At 150 with speed 12 it stays at 150.
                if (this.climbed + player.speed < 160)
                    this.climbed += player.speed;
                // The start sprite begins at y 0 and only moves down, so scrolling turns on at the
                // first climbing frame and stays on.
                if (this.startSprite.getY() >= 0) {
                    this.scrolling = true;
                }
                this.startMoving = true;
            }


            // Each background flake is drawn, advanced one animation frame every 3rd frame, and
            // moved by windDir across and 10 down.
            for (int i = 0; i < this.gameProcessor.snowFlakes2.size(); i++) {
                ((Object) this.gameProcessor.snowFlakes2.elementAt(i)).paint(g);


                if (frameCount % 3 == 0) {
                    ((Object) this.gameProcessor.snowFlakes2.elementAt(i)).nextFrame();
                }
                ((Object) this.gameProcessor.snowFlakes2.elementAt(i)).move(windDir, 10);
            }

            // Left deer animate every 4th frame and move by their own speedX.
            for (int i = 0; i < this.gameProcessor.leftDeer.size(); i++) {
                ((Object) this.gameProcessor.leftDeer.elementAt(i)).paint(g);


                if (frameCount % 4 == 0) {
                    ((Object) this.gameProcessor.leftDeer.elementAt(i)).nextFrame();
                }
                ((Object) this.gameProcessor.leftDeer.elementAt(i)).move(((Object) this.gameProcessor.leftDeer.elementAt(i)).speedX, 0);
            }
            // Walked from the end; while frozen, obstacles are neither moved nor animated but are
            // still painted.
            for (int i = this.gameProcessor.engels.size() - 1; i >= 0; i--) {
                if (frozen != true) {
                    ((Engel) this.gameProcessor.engels.elementAt(i)).moveEngel();
                    // A "kirilan" obstacle that has been stood on (dead) advances one frame every
                    // 4th frame up to frame 2. It is then hidden.
                    if ((((Engel) this.gameProcessor.engels.elementAt(i)).getType().equals("kirilan")) &&
                            (((Engel) this.gameProcessor.engels.elementAt(i)).dead)) {

                        if (frameCount % 4 == 0) {
                            if (((Engel) this.gameProcessor.engels.elementAt(i)).getFrame() < 2) {
                                ((Engel) this.gameProcessor.engels.elementAt(i)).nextFrame();
                            } else {
                                ((Engel) this.gameProcessor.engels.elementAt(i)).setVisible(false);
                            }
                        }

                    }
                    // Both "kayan" and "kayan2" obstacles animate every 8th frame, independent of
                    // whether the player is on them.
                    if ((((Engel) this.gameProcessor.engels.elementAt(i)).getType().equals("kayan")) || (((Engel) this.gameProcessor.engels.elementAt(i)).getType().equals("kayan2"))) {

                        if (frameCount % 8 == 0) {
                            ((Engel) this.gameProcessor.engels.elementAt(i)).nextFrame();
                        }

                    }
                }
                ((Engel) this.gameProcessor.engels.elementAt(i)).paint(g);
            }

            // Point bonuses animate every 5th frame; once an "explode" bonus shows frame 2 while
            // explodeActive, that flag is cleared.
            for (int i = 0; i < this.gameProcessor.pointBonuses.size(); i++) {
                ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).paint(g);

                if ((((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getType().equals("explode")) &&
                        (this.explodeActive) && (((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getFrame() == 2)) {
                    this.explodeActive = false;
                }
                if (frameCount % 5 == 0) {
                    ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).nextFrame();
                }
            }

            for (int i = 0; i < this.gameProcessor.iceBonuses.size(); i++) {
                ((Bonus) this.gameProcessor.iceBonuses.elementAt(i)).paint(g);
            }

            // The snow test runs before the obstacle and bonus checks, so the frame the snow
            // reaches the player already has gameOver set.
            checkKarColl();
            if (gameRunning) {


                // The snow starts rising on the first jump even if introCountdown has not reached
                // 0.
                if (!(this.snowActive) && !(gameOver)) {
                    this.snowActive = true;
                }
                // Both GameProcessor cleanup calls run every frame once the game has started; an
                // IOException is only printed.
                try {
                    this.gameProcessor.deleteObject();
                    this.gameProcessor.deleteBuz();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < this.gameProcessor.engels.size(); i++) {


                    // Tests only the first obstacle, once per element. Each pass that finds it
                    // below y 160 deletes one obstacle, adds 5 points and bumps stageCounter.
                    // gameCounter starts at 7, so the first removal wraps it to 0 and calls
                    // initGame. After that, initGame runs on every 8th removal, with a seed from 2
                    // to 10.
                    if (((Engel) this.gameProcessor.engels.firstElement()).y > 160) {
                        this.levelSeed = (this.random.nextInt(9) + 2);
                        this.gameCounter += 1;
                        this.gameCounter %= 8;
                        if (this.gameCounter == 0) {
                            try {
                                this.gameProcessor.initGame(this.levelSeed);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            this.gameProcessor.deleteEngel();
                            stageCounter++;
                            this.score += 5;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only a strip at the player's feet counts for landing. It is inset 5 px on each
                // side, starts at the last row and is 5 px tall. Contact also requires speed <= 0.
                player.defineCollisionRectangle(5, player.getHeight() - 1, player.getWidth() - 10, 5);

                // Recomputed every frame. If no obstacle touches the feet strip, canMove goes back
                // to true below.
                hitEngel = false;

                // Contact only counts while speed is 0 or less, so a player moving up through an
                // obstacle from below does not land on it.
                for (int i = 0; i < this.gameProcessor.engels.size(); i++) {
                    if ((player.collidesWith((Engel) this.gameProcessor.engels.elementAt(i), false)) && (player.speed <= 0)) {

                        // Marking the obstacle dead is what starts a "kirilan" obstacle breaking
                        // in the drawing loop above.
                        canMove = false;
                        hitEngel = true;
                        this.kayanHit = false;
                        ((Engel) this.gameProcessor.engels.elementAt(i)).dead = true;
                        // Snaps the feet to the obstacle top only on the first contact frame; with
                        // an obstacle at y 100 and a 30 px tall player, posY becomes 70. Left,
                        // right or jump input clears hitRecorded.
                        if ((!hitRecorded)) {
                            player.posY = (((Engel) this.gameProcessor.engels.elementAt(i)).y - player.getHeight());
                            hitRecorded = true;
                        }
                        // A movable obstacle carries the player by its speed each frame, but only
                        // while not frozen and while the player is strictly inside the 0 to 128
                        // field.
                        if (((((Engel) this.gameProcessor.engels.elementAt(i)).isMovable())) && (!frozen)) {
                            if ((player.posX + player.getWidth() < 128 && player.posX > 0)) {
                                player.posX += ((Engel) this.gameProcessor.engels.elementAt(i)).getSpeed();
                            }
                        }
                        // A "kayan" obstacle carries the player by its jumpPower in moveDir and reverses
                        // at x 0 or at the 128 px right edge. The second test is not an else, so a
                        // reversal at the left edge moves the player right on the same frame.
                        if (((Engel) this.gameProcessor.engels.elementAt(i)).getType().equals("kayan")) {

                            // Set even when moveDir is 0, in which case neither branch below moves
                            // the player.
                            this.kayanHit = true;

                            if (this.moveDir == 1) {

                                player.setImage(this.kaybabaImage, kaybabaImage.getWidth() / 4, kaybabaImage.getHeight());

                                this.pushAmount = ((Engel) this.gameProcessor.engels.elementAt(i)).jumpPower;

                                if (player.posX > 0) {

                                    player.posX -= ((Engel) this.gameProcessor.engels.elementAt(i)).jumpPower;
                                } else {
                                    this.moveDir = 2;
                                }
                            } if (this.moveDir == 2) {
                                player.setImage(this.kaybaba2Image, kaybaba2Image.getWidth() / 4, kaybaba2Image.getHeight());

                                this.pushAmount = ((Engel) this.gameProcessor.engels.elementAt(i)).jumpPower;

                                if (player.posX + player.getWidth() < 128) {
                                    player.posX += ((Engel) this.gameProcessor.engels.elementAt(i)).jumpPower;
                                } else {
                                    this.moveDir = 1;
                                }
                            }


                            if (frameCount % 2 == 0) {
                                player.nextFrame();
                            }


                        }
                    }
                }
                // With no feet contact this frame, climbing and scrolling are allowed again.
                if (!hitEngel)
                    canMove = true;

                // Bonuses and hazards use the whole sprite, so the feet-only rectangle set above
                // is replaced first.
                if (gameOver != true) {
                    player.defineCollisionRectangle(0, 0, player.getWidth(), player.getHeight());
                    for (int i = 0; i < this.gameProcessor.iceBonuses.size(); i++) {
                        if ((player.collidesWith((Bonus) this.gameProcessor.iceBonuses.elementAt(i), false))) {
                            // An ice bonus freezes obstacle motion and the rising snow for
                            // freezeCountdown seconds. freezeTimer takes 1 off freezeCountdown each second
                            // and clears frozen at 0, so a fresh pickup lasts about 6 s.
                            frozen = true;
                            freezeCountdown = 6;
                            ((Bonus) this.gameProcessor.iceBonuses.elementAt(i)).setVisible(false);
                            try {
                                this.gameProcessor.deleteBonus((Bonus) this.gameProcessor.iceBonuses.elementAt(i), "buz");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // "puan" and "energy" pickups add getPuan to the score; an "explode" pickup
                    // instead switches the bonus to the explosion image and starts a super jump,
                    // unless a shake is already running.
                    for (int i = 0; i < this.gameProcessor.pointBonuses.size(); i++) {
                        if ((player.collidesWith((Bonus) this.gameProcessor.pointBonuses.elementAt(i), false))) {
                            if (!((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getType().equals("explode")) {
                                if (((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getType().equals("puan")) {
                                    this.score += ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getPuan();
                                } else if (((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getType().equals("energy")) {

                                    // Energy pickups score like "puan" pickups. They also raise
                                    // energy up to a cap of 5, but only while the screen is
                                    // not shaking.
                                    this.score += ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getPuan();
                                    if(!exploding){
                                        if (energy < 5) {
                                            energy++;
                                        }

                                    }



                                }
                            } else if (!exploding) {
                                ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).setImage(explodeImage, explodeImage.getWidth() / 3, explodeImage.getHeight());
                                // exploding makes paint vibrate and shake the deer each frame;
                                // nothing shown in this class sets it back to false.
                                exploding = true;
                                this.explodeActive = true;

                                player.setImage(superJumpImage, superJumpImage.getWidth() / 10, superJumpImage.getHeight());

                                // The same call the jump keys make with 9, or 12 on a "kayan"
                                // obstacle, here given 20.
                                player.crashNexplode(20);

                            }

                            // Only "puan" and "energy" pickups are removed here, each leaving a
                            // BonusPuan label at the bonus position; puanTrigger lets bonusTaken
                            // start drawing labels.
                            try {
                                if (((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getType().equals("puan")) {
                                    ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).setVisible(false);
                                    this.puanTrigger = true;
                                    this.bonusY = ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getY();
                                    this.bonusX = ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getX();
                                    this.bonusPoints = ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getPuan();
                                    this.bonusPuans.addElement(new BonusPuan(this.bonusX, this.bonusY, this.bonusPoints));
                                    this.gameProcessor.deleteBonus((Bonus) this.gameProcessor.pointBonuses.elementAt(i), "puan");
                                } else if (((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getType().equals("energy")) {
                                    ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).setVisible(false);
                                    this.puanTrigger = true;
                                    this.bonusY = ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getY();
                                    this.bonusX = ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getX();
                                    this.bonusPoints = ((Bonus) this.gameProcessor.pointBonuses.elementAt(i)).getPuan();
                                    this.bonusPuans.addElement(new BonusPuan(this.bonusX, this.bonusY, this.bonusPoints));

                                    this.gameProcessor.deleteBonus((Bonus) this.gameProcessor.pointBonuses.elementAt(i), "energy");

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    if (gameOver != true) {
                        player.defineCollisionRectangle(0, 0, player.getWidth(), player.getHeight());
                        // Touching a rising object switches it to the hazard hit image at frame 0,
                        // vibrates for 400 ms and sets dead.
                        for (int i = 0; i < this.gameProcessor.risingObjects.size(); i++) {
                            if ((player.collidesWith((Object) this.gameProcessor.risingObjects.elementAt(i), false))) {

                                ((Object) this.gameProcessor.risingObjects.elementAt(i)).setImage(hazardHitImage, hazardHitImage.getWidth() / 5, hazardHitImage.getHeight());
                                ((Object) this.gameProcessor.risingObjects.elementAt(i)).setFrame(0);
                                Display.getDisplay(this.midlet).vibrate(400);
                                dead = true;
                            }
                        }
                        // Once dead, the player moves up 10 px per frame; dead also stops
                        // background scrolling, obstacle movement and the score display.
                        if (dead) {
                            player.posY -= 10;
                            player.setPosition(player.posX, player.posY);
                        }
                    }
                }

                // player.jump runs every frame until game over; an IOException is only printed.
                try {
                    if (gameOver != true) {
                        player.jump();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // Labels are drawn before the player, so the player appears above them.
            bonusTaken(g);
            if (player != null) {
                player.setPosition(player.posX, player.posY);
                player.paint(g);
            }
            if (gameOver != true) {
                player.getY();
            }

            checkTime();
            frameCount++;


            // Foreground flakes are drawn after the player, so they cover it, and move by windDir
            // across and 20 down.
            if (gameOver != true) {
                for (int i = 0; i < this.gameProcessor.snowFlakes.size(); i++) {
                    ((Object) this.gameProcessor.snowFlakes.elementAt(i)).paint(g);

                    if (frameCount % 4 == 0) {
                        ((Object) this.gameProcessor.snowFlakes.elementAt(i)).nextFrame();
                    }

                    ((Object) this.gameProcessor.snowFlakes.elementAt(i)).move(windDir, 20);
                }
            }
        }
        // landTimer lowers landCountdown by one each second while hitEngel holds. After about 2 s on an
        // obstacle, the view is pulled down 2 px per frame until the player's Y reaches 80.
        // landCountdown then returns to 2.
        if (landCountdown == 0 && hitEngel) {
            // Moving the player and every obstacle and bonus by the same 2 px keeps their
            // positions relative to each other while the view is lowered.
            if (player.getY() < 80) {
                player.posY += 2;
                gameProcessor.changeEngelPos(2);
                gameProcessor.changeBonusPos(2);
            } else {
                landCountdown = 2;
            }
        }
        // Drawn every frame even before the snow rises; it sits with its bottom on the field's
        // lower edge until then.
        snowSprite.paint(g);
        if (frameCount % 3 == 0) {
            snowSprite.nextFrame();
        }

        // The fill starts at snowY, which run() sets to 160, so nothing is visible until it rises;
        // it then moves up 1 px per frame unless the player was hit or the freeze is on.
        if (introCountdown == 0 || snowActive) {


            g.setColor(0x54D8F5);
            g.fillRect(0, this.snowY, 128, 160);

            if (this.snowHit != true && !frozen) {
                snowSprite.move(0, -1);

                snowY--;
            }

            // After the snow has caught the player, the player sinks 1 px per frame, and each time
            // it is more than its own height below the snow sprite top the snow jumps 3 px, sets
            // gameOverShown and vibrates; the test on snowY > 6 stops this near the top, for
            // example at 4 after a jump from 7.
            if ((this.snowHit)) {
                player.posY = player.posY + 1;
                if ((snowY > 6)) {
                    if (player.getY() > (snowSprite.getY() + player.getHeight())) {
                        snowSprite.move(0, -3);
                        snowY -= 3;
                        gameOverShown = true;
                        Display.getDisplay(midlet).vibrate(300);

                    }
                }

            }
            // Climbing pushes the snow back down by speed, but only while the snow sprite's top is
            // at or above y 160.
            if (canMove && player.speed > 0 && !snowHit && snowSprite.getY() <= 160) {
                snowSprite.move(0, player.speed);
                snowY += player.speed;
            }
        }

        // Only animates the player while the game is over.
        gameOverScreen();

        // The game-over texts are placed relative to snowY, so they rise with the snow.
        if ((gameOver) && gameOverShown) {
            // The title's top edge sits on snowY and the labels sit 125, 137 and 150 px below it;
            // the score image is rebuilt from score on every frame.
            g.drawImage(this.gameOverImage, 64 - this.gameOverImage.getWidth() / 2, snowY, 0);

            g.drawImage(this.yourScoreImage, 64, 125 + snowY, Graphics.HCENTER | Graphics.VCENTER);
            this.scoreText = (score + "");
            scoreImage = JBManager.getInstance().getTextImage(scoreText, "10x10");
            g.drawImage(this.scoreImage, 64, 137 + snowY, Graphics.HCENTER | Graphics.VCENTER);
           g.drawImage(this.continueImage,64,150+snowY,Graphics.HCENTER | Graphics.VCENTER);
        }
        // windTimer flips randomWind every 15 s. While wind is off, windRoll is re-rolled every
        // frame. When wind turns on, the last roll fixes the direction: 0 blows right (windDir 1),
        // 1 blows left (windDir -1).
        if (randomWind != true) {
            windDir = 0;
            windRight = false;
            windLeft = false;
            windRoll = random.nextInt(2);

        } else {
            if (windRoll == 0) {
                windRight = true;
                windDir = 1;
            } else {
                windLeft = true;
                windDir = -1;
            }
        }
        // Runs after leaving an obstacle too, because kayanHit is only cleared by the next
        // obstacle contact; the player keeps drifting by pushAmount each frame, reversing at the
        // edges, until left or right input zeroes pushAmount.
        if(canMove && kayanHit){
            if(moveDir == 1){
                if(player.posX > 0 && gameOver !=true){
                    player.posX-= pushAmount;
                }else{
                    moveDir = 2;
                }
            }if(moveDir == 2){
                if( player.posX + player.getWidth() < 128 && gameOver !=true){
                    player.posX+= pushAmount;
                }else{
                    moveDir = 1;
                }
            }
        }
        // The score is drawn last, on top of everything else in the field.
        drawPuan(g);
    }

    /**
     * Advances the player one animation frame on every 4th frame while the game is over.
     */
    public void gameOverScreen() {
        if ((gameOver) && (player != null)) {

            if ((frameCount % 4 == 0)) {
                player.nextFrame();
            }
        }
    }

    /**
     * Each label is drawn digit by digit from its x; a label of 25 draws the 2 image and then the
     * 5 image right after it.
     */
    public void bonusTaken(Graphics g) {
        int scoreXpos;
        if (gameOver != true) {
            if (this.puanTrigger == true) {
                for (int i = 0; i < this.bonusPuans.size(); i++) {
                    String points = ("" + ((BonusPuan) this.bonusPuans.elementAt(i)).points);
                    scoreXpos = ((BonusPuan) this.bonusPuans.elementAt(i)).x;
                    for (int i2 = 0; i2 < points.length(); i2++) {
                        int digit = Integer.parseInt(points.substring(i2, i2 + 1));
                        // The y comes from changePos, which gets 1 only for a label's first digit
                        // and 0 for the rest.
                        g.drawImage(bonusDigits[digit], scoreXpos, ((BonusPuan) this.bonusPuans.elementAt(i)).changePos(i2 == 0 ? 1 : 0), Graphics.TOP | Graphics.LEFT);
                        scoreXpos += bonusDigits[digit].getWidth();
                    }
                }
            }
        }
    }

    /**
     * Walks backwards so a removal does not shift the entries still to be checked. A label is
     * dropped once it is more than 1000 ms past its createdTime.
     */
    public void checkTime() {
        long currentTime = System.currentTimeMillis();
        for (int i = this.bonusPuans.size() - 1; i >= 0; i--) {
            if (currentTime - ((BonusPuan) this.bonusPuans.elementAt(i)).createdTime > 1000) {
                this.bonusPuans.removeElementAt(i);
            }
        }
    }

    /**
     * The key code is translated through KeyCodeAdapter and the resulting numbers are compared
     * against fixed values; nothing is handled before ready.
     */
    @Override
    protected void keyPressed(int keyCode) {
        if(ready){
            int totCommand = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
            // These two codes only act after game over, when they save the score and leave the
            // game.
            if (totCommand == 225 || totCommand == 205) {
                if (gameOver) {
                    initializeSubmitScoreScreen();
                }
            }


            // Either of these codes opens the pause menu through the midlet.
            if (totCommand == -201 || totCommand == -202) {
                this.midlet.openPauseMenu();
            }

            // A jump from an obstacle is 12 on a "kayan" obstacle and 9 on others; the first jump
            // also starts the game, and both parts can act on one press.
            if (totCommand == 221 || totCommand == 202) {

                if (hitEngel) {
                    canMove = true;
                    hitRecorded = false;
                    if (kayanHit) {
                        player.crashNexplode(12);
                    } else {
                        player.crashNexplode(9);
                    }
                }
                if (!gameRunning) {
                    canMove = true;
                    hitRecorded = false;
                    gameRunning = true;
                    player.crashNexplode(9);
                }
            }
        }
    }

    /**
     * Does the same work as the key polling in run(), but driven by the game action of one key
     * code.
     */
    public void myKeyPressed(int keyCode) throws IOException {


        int gameAction = this.getGameAction(keyCode);

        // Game action 0 means the code maps to no action; then the idle image is picked from the
        // wind state, as in the run loop.
        if (gameAction == 0) {
            if (!this.snowHit) {
                if ((windRight == false && windLeft == false)) {
                    player.setImage(player.standImage, player.standImage.getWidth() / 4, player.standImage.getHeight());
                } else {
                    if (windRight) {
                        player.setImage(this.ruzgar2Image, ruzgar2Image.getWidth() / 4, ruzgar2Image.getHeight());
                    } else {
                        player.setImage(this.ruzgarImage, ruzgarImage.getWidth() / 4, ruzgarImage.getHeight());
                    }
                }
                if (frameCount % 4 == 0) {
                    player.nextFrame();
                }
            }
        }
        // After game over, FIRE saves the score and leaves the game, as codes 225 and 205 do in
        // keyPressed.
        if (gameAction == FIRE) {
            if (gameOver) {
                initializeSubmitScoreScreen();
            }
        }
        if (gameAction == UP) {

            if (hitEngel) {
                canMove = true;
                hitRecorded = false;
                if (kayanHit) {
                    player.crashNexplode(12);
                } else {
                    player.crashNexplode(9);
                }
            }
            if (!gameRunning) {
                canMove = true;
                hitRecorded = false;
                gameRunning = true;
                player.crashNexplode(9);
            }
        }


        // Wind changes side steps: with windDir 1 moveLeft gets 1, with windDir -1 it gets 3.
        if (gameAction == LEFT) {

            hitRecorded = false;
            pushAmount = 0;
            if (player.posX > 0 && gameOver != true) {
                if (frameCount % 3 == 0)
                    player.nextFrame();
                moveDir = 1;
                player.moveLeft(2 - windDir);
            }

        }
        // Right makes two calls, so with windDir 1 moveRight gets 3 and then 2, and with windDir 0
        // it gets 2 twice.
        if (gameAction == RIGHT) {
            hitRecorded = false;
            pushAmount = 0;
            if ((player.posX + player.getWidth() < 128) && gameOver != true) {
                if (frameCount % 3 == 0)
                    player.nextFrame();
                moveDir = 2;
                player.moveRight(2 + windDir);
                player.moveRight(2);
            }
        }
    }

    /**
     * While paused, the run loop skips key handling and repaint but keeps sleeping.
     */
    public void pause() {
        this.paused = true;
        this.gameProcessor.pause();
    }

    /**
     * Only the GameProcessor flag paused is cleared here.
     */
    public void resume() {
        this.paused = false;
        this.gameProcessor.paused = false;
    }

    /**
     * Draws the score and, while frozen, the freeze countdown, but only while the player is alive
     * and the game is not over.
     */
    public void drawPuan(Graphics g) {
        int x;
        if((!dead)&&!gameOver){
            x=96;

            // Digits are laid out from x 96 at y -5; a score of 135 draws 1, 3 and 5 side by side,
            // each placed after the previous digit's width.
            this.scoreText = ("" + score);
            for (int i = 0; i < this.scoreText.length(); i++) {
                int digit = Integer.parseInt(this.scoreText.substring(i, i + 1));
                g.drawImage(this.scoreDigits[digit], x, -5, Graphics.TOP | Graphics.LEFT);
                x += this.scoreDigits[digit].getWidth();
            }
            // The freeze countdown is drawn from x 8 at y 2 with the same digit images.
            if (frozen && !gameOver) {
                x=8;
                this.scoreText = ("" + freezeCountdown);

                for (int i = 0; i < this.scoreText.length(); i++) {
                    int digit = Integer.parseInt(this.scoreText.substring(i, i + 1));
                    g.drawImage(this.scoreDigits[digit], x, 2, Graphics.TOP | Graphics.LEFT);
                    x += this.scoreDigits[digit].getWidth();
                }

            }
        }

    }

    /**
     * Cancels the four timers and the player's timer, then stops the run loop and the
     * GameProcessor by clearing their running flags.
     */
    public void clearAll() {
        this.freezeTimer.cancel();
        this.snowTimer.cancel();
        this.windTimer.cancel();
        this.landTimer.cancel();
        if (player != null) player.timer.cancel();
        this.running = false;
        GameProcessor.running = false;
        try {
            // The run loop sleeps 55 ms per pass, so this 250 ms pause gives it time to see
            // running false before the processor and player are set to null.
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.gameProcessor = null;
        player = null;
        stage = 0;
    }

    /**
     * Saves this score as the last score before score is reset, so the stored values use the final
     * total.
     */
    public void initializeSubmitScoreScreen() {
        JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer.toString(score));
        try {
            // A missing or non-numeric "score:mytop" throws, and the catch then stores the current
            // score as the top score.
            if (Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop")) < score)
                JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(score));
        } catch (Exception e) {
            JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(score));
        }
        // Clears the stored level and score before the game is left.
        JBManager.getInstance().gameSettings.remove("lastLevel");
        JBManager.getInstance().gameSettings.remove("lastScore");
        score = 0;
        // After the pause menu opens, a "TOP:T0" action is queued and the game is destroyed.
        this.midlet.openPauseMenu();
        JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
        this.midlet.destroyGame("self_destroy");

    }

    /**
     * Shows the sound check screen and waits for it. soundChecked becomes true only if that succeeds,
     * and paint draws the game only while soundChecked.
     */
    public void run() {
        try {
            SoundCheckScreen soundCheckScreen = new SoundCheckScreen(this.midlet);
            soundCheckScreen.show();
            // Shows the sound check screen; joinThread waits for it before soundChecked is set.
            Display.getDisplay(this.midlet).setCurrent(soundCheckScreen);
            soundCheckScreen.joinThread();
            this.soundChecked = true;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Switches back to this canvas even when the sound check threw.
        Display.getDisplay(this.midlet).setCurrent(this);
        try {

            playerImage = Image.createImage("/img/havadaBaba.png");
            bgImageA = Image.createImage("/img/arkpln_gunduz2.png");
            bgImageB = Image.createImage("/img/arkpln_gunduz.png");
            startImage = Image.createImage("/img/baslangic.png");
            snowImage = Image.createImage("/img/kar_anim.png");
            saplanImage = Image.createImage("/img/saplanBaba.png");
            kaybabaImage = Image.createImage("/img/kaybaba.png");
            kaybaba2Image = Image.createImage("/img/kaybaba2.png");
            ruzgarImage = Image.createImage("/img/ruzgarBaba.png");
            ruzgar2Image = Image.createImage("/img/ruzgarBaba2.png");
            explodeImage = Image.createImage("/img/Bonus/explodeBonus2.png");
            superJumpImage = Image.createImage("/img/super_jump2.png");
            hazardHitImage = Image.createImage("/img/mayin_explode.png");
            // The snow image holds 4 frames side by side and the sprite is placed with its bottom
            // on the field's lower edge at 160.
            snowSprite = new Sprite(snowImage, snowImage.getWidth() / 4, snowImage.getHeight());
            snowSprite.setPosition(0, 160 - snowSprite.getHeight());
            gameOverImage = Image.createImage("/img/game_over.png");
            yourScoreImage = JBManager.getInstance().getTextImage(" Your Score :", "space_shadow");
            continueImage = JBManager.getInstance().getTextImage(" Continue ", "10x10");
            player = new Character(this.playerImage, 95,131);
            this.gameProcessor = new GameProcessor();
            // The first level is built with seed 1; later rebuilds in paint use seeds from 2 to
            // 10.
            this.gameProcessor.initGame(1);
            this.lm = new LayerManager();
            // Digit images are looked up by the digit's value, so index i holds the image for the
            // text of i.
            for (int i = 9; i >= 0; i--)
                this.scoreDigits[i] = JBManager.getInstance().getTextImage(Integer.toString(i), "10x10");
            for (int i = 9; i >= 0; i--)
                this.bonusDigits[i] = JBManager.getInstance().getTextImage(Integer.toString(i), "10x10");

            this.bgSpriteA = new Sprite(bgImageA);
            this.bgSpriteB = new Sprite(bgImageB);
            this.startSprite = new Sprite(startImage);
            this.startSprite.setPosition(0, 0);
            // Backgrounds are stacked above the field: A directly above at -160 and B above that
            // at -320, while the start sprite covers the field at y 0.
            this.bgSpriteA.setPosition(0, -160);
            this.bgSpriteB.setPosition(0, -160 * 2);
            this.lm.append(this.bgSpriteA);
            this.lm.append(this.bgSpriteB);
            this.gameCounter = 7;
            frameCount = 0;
            stageCounter = 0;
            this.transitionState = 0;
            stage = -1;
            this.shakeOffset = 0;
            this.climbed = 0;
            this.shakeX = 1;
            this.shakeY = 1;
            this.score = 0;
            // Timers are created only here, so clearAll needs run() to have reached this point.
            this.freezeTimer = new Timer();
            this.snowTimer = new Timer();
            this.windTimer = new Timer();
            // The first toggle comes after 15 s, then one every 15 s.
            this.windTimer.schedule(new TimerTask() {
                public void run() {
                    // switches the wind on and off
                    Canvas.this.randomWind = !Canvas.this.randomWind;
                }
            }
                    , 15000L, 15000L);


            // Ticks once a second but counts only after the sound check, so introCountdown goes
            // from 5 to 0 about 5 s later.
            this.snowTimer.schedule(new TimerTask() {
                public void run() {
                    // counts down until the snow starts rising
                    if (Canvas.this.soundChecked && Canvas.this.introCountdown != 0) {
                        Canvas.this.introCountdown -= 1;
                    }
                }
            }, 0L, 1000L);
            this.landTimer = new Timer();
            // Takes one second off freezeCountdown per tick while frozen and clears frozen at 0,
            // so a pickup lasts about 6 s.
            this.freezeTimer.schedule(new TimerTask() {
                public void run() {
                    // counts down the freeze picked up from an ice bonus
                    if (frozen) {
                        Canvas.this.freezeCountdown -= 1;
                        if (Canvas.this.freezeCountdown <= 0) {
                            frozen = false;
                        }
                    }
                }
            }
                    , 0L, 1000L);
            // Counts down only while standing on an obstacle, and landCountdown is reset only in
            // paint, so a partial count carries over to the next obstacle.
            this.landTimer.schedule(new TimerTask() {
                public void run() {
                    // delay before the view is pulled down while standing on an obstacle
                    if (hitEngel && Canvas.this.landCountdown != 0) {
                        Canvas.this.landCountdown -= 1;
                    }
                }
            }
                    , 0L, 1000L);
            // Set after all assets and timers exist, so paint stops showing "Loading..." only when
            // everything it uses has been built.
            this.ready = true;
            this.startPos = 0;
            this.snowY = 160;
        } catch (IOException e) {

            e.printStackTrace();
        }
        // Each pass polls keys and repaints unless paused, then sleeps 55 ms, giving about 18
        // passes a second.
        while (this.running) {
            if (!paused) {
                if (this.getKeyStates() != 0) {

                    try {
                        int keyStates;
                        // Left is tested first, so when both are held only the left move happens.
                        if (((keyStates = this.getKeyStates()) & (LEFT_PRESSED)) != 0) {

                            hitRecorded = false;
                            this.pushAmount = 0;
                            if (player.posX > 0 && gameOver != true) {
                                if (frameCount % 3 == 0)
                                    player.nextFrame();
                                this.moveDir = 1;
                                player.moveLeft(2 - windDir);
                            }
                        } else if ((keyStates & RIGHT_PRESSED) != 0) {

                            hitRecorded = false;
                            this.pushAmount = 0;
                            if ((player.posX + player.getWidth() < 128) && gameOver != true) {
                                if (frameCount % 3 == 0)
                                    player.nextFrame();
                                this.moveDir = 2;
                                player.moveRight(2 + windDir);
                                player.moveRight(2);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no key held the idle image follows the wind; once snowHit is set the
                    // stuck image is left as it is.
                    if (!this.snowHit) {
                        if ((windRight == false && windLeft == false)) {
                            player.setImage(player.standImage, player.standImage.getWidth() / 4, player.standImage.getHeight());
                        } else {
                            if (windRight) {
                                player.setImage(this.ruzgar2Image, ruzgar2Image.getWidth() / 4, ruzgar2Image.getHeight());
                            } else {
                                player.setImage(this.ruzgarImage, ruzgarImage.getWidth() / 4, ruzgarImage.getHeight());
                            }
                        }
                        if (frameCount % 3 == 0) {
                            player.nextFrame();
                        }
                    }
                }

                repaint();
            }
            try {
                Thread.sleep(55L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tests only the top half of the player against the snow sprite, so the game ends when the
     * snow reaches the head half.
     */
    public void checkKarColl() {
        if (this.snowHit != true) {

            player.defineCollisionRectangle(0, 0, player.getWidth(), player.getHeight() / 2);
            if (player.collidesWith(snowSprite, false)) {
                gameOver = true;
                this.snowHit = true;
                player.setImage(this.saplanImage, saplanImage.getWidth() / 4, saplanImage.getHeight());
                // Places the player so half of it sits above the snow sprite's top; with the snow
                // top at 100 and a 30 px tall player, posY becomes 85.
                player.posY = snowSprite.getY() - player.getHeight() / 2;
            }
        }
    }
}
