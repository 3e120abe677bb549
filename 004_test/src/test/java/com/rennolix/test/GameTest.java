/*
 * Drives game B through the running Midlet at 176x220, reading and setting private game state by
 * reflection with the emulator's field helper, pressing keys and sampling the display image for
 * colours. intro starts the program and answers the sound prompt, and playing then cuts the uncle
 * intro short and waits until the hero is in the air. play wraps waitFor with a steering step that
 * keeps a falling hero over a pillow, so long waits do not end in a fall. take spawns a level and
 * pins one bonus to the hero until it counts as taken.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBManager;

import java.awt.image.BufferedImage;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.*;

/** The game jobs of 004 (game B at 176x220), played through the real Midlet. */
public class GameTest {


	private static Player hero() throws Exception {
		// The hero is read from a static field of GameScreen, not from the screen instance.
		return (Player)field( GameScreen.class, "hero" );
	}

	private static SkyLevel scene( GameScreen game ) throws Exception {
		return (SkyLevel)field( game, "levels" );
	}

	/** True if a pixel of this colour is on the screen. */
	private static boolean shows( int rgb ) {
		// The display image is cast down to its AWT image so each pixel can be read; the scan
		// returns at the first match, so an absent colour costs all 38720 pixels of a 176x220
		// screen.
		BufferedImage screen = (BufferedImage)((J2SEMutableImage)DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
		for( int y = 0; y < screen.getHeight(); y++ ) {
			for( int x = 0; x < screen.getWidth(); x++ ) {
				// The alpha byte is masked off so the pixel compares as 0xRRGGBB.
				if( (screen.getRGB( x, y ) & 0xFFFFFF) == rgb ) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits while playing: a falling hero is placed over the nearest pillow below it, as a good player steers. */
	private static void play( String what, Callable<Boolean> condition ) {
		waitFor( what, () -> {
			Player hero = hero();
			// Only a falling hero (vertical speed below zero) that is active is steered; a rising
			// one is left alone.
			if( hero != null && hero.verticalSpeed < 0 && GameScreen.heroActive ) {
				Actor below = null;
				for( Object o : (Vector)scene( (GameScreen)current() ).pillows ) {
					Actor pillow = (Actor)o;
					// A pillow counts as below when its top lies lower than 3 px above the hero's
					// feet; among those, the smallest y is the nearest.
					if( pillow.isVisible() && pillow.y > hero.posY + hero.getHeight() - 3 && (below == null || pillow.y < below.y) ) {
						below = pillow;
					}
				}
				if( below != null ) {
					// Centres the hero on the pillow: a pillow at x 40 and 30 wide with a hero 20
					// wide gives 40 + 15 - 10 = 45.
					hero.posX = below.x + below.getWidth() / 2 - hero.getWidth() / 2;
				}
			}
			// Steering runs before each check, so the condition sees the placed hero; the wait
			// gives up after 15000 ms.
			return condition.call();
		}, 15000 );
	}

	private static GameScreen intro() {
		return intro( 176, 220 );
	}

	/** Starts the program on a screen of this size, chooses Play and answers the sound prompt with NO. */
	private static GameScreen intro( int width, int height ) {
		start( width, height );
		choose( "SG:" );
		waitFor( "the sound prompt", () -> current() instanceof MenuCanvas );
		press( SOFT_RIGHT );
		waitFor( "the game", () -> current() instanceof GameScreen );
		return (GameScreen)current();
	}

	/** Starts a game with the intro shortened to its last second. */
	private static GameScreen playing() throws Exception {
		return playing( 176, 220 );
	}

	private static GameScreen playing( int width, int height ) throws Exception {
		GameScreen game = intro( width, height );
		// Setting uncleStage to 1 jumps the intro's stage counter to its last step.
		game.uncleStage = 1;
		waitFor( "the hero in the air", () -> (Boolean)field( game, "fightStarted" ) && hero().isVisible() );
		return game;
	}

	private interface Taken {
		boolean by( Pickup bonus ) throws Exception;
	}

	/** Spawns a level with the game's own code and puts its bonus of this kind on the hero until it is taken. */
	private static Pickup take( GameScreen game, int level, String kind, Taken taken ) throws Exception {
		scene( game ).spawnWave( level );
		// Ice bonuses are kept in their own list, apart from the other bonus kinds.
		Vector list = "buz".equals( kind ) ? scene( game ).buzBonuses : scene( game ).bonuses;
		Pickup bonus = null;
		for( Object o : list ) {
			// The last bonus of this kind in list order is the one kept.
			bonus = ((Pickup)o).kind.equals( kind ) ? (Pickup)o : bonus;
		}
		Pickup placed = bonus;
		play( "the hero to take the " + kind + " bonus", () -> {
			placed.x = hero().posX;
			placed.y = hero().posY;
			placed.setPosition( placed.x, placed.y );
			// With no check given, the bonus counts as taken once the game has removed it from its
			// list.
			return taken == null ? !list.contains( placed ) : taken.by( placed );
		} );
		return placed;
	}

	@Test
	public void playShowsTheSoundPromptThenTheUncleLaunchesTheHero() throws Exception {
		GameScreen game = intro();
		assertFalse( hero().isVisible() );
		waitFor( "the uncle to fall onto the sofa", () -> (Boolean)field( game, "fightStarted" ), 12000 );
		assertFalse( ((Sprite)field( game, "uncle" )).isVisible() );
		assertEquals( 1, ((Sprite)field( game, "sofa" )).getFrame() );
		assertTrue( hero().verticalSpeed > 0 );
		waitFor( "the hero to show", () -> hero().isVisible() );
	}

	@Test
	public void rightStopsAtThePlayAreaEdgeOnAWiderScreen() throws Exception {
		playing( 240, 320 );
		// Puts the hero's right edge at x 166 before holding RIGHT.
		hero().posX = 166 - hero().getWidth();
		hold( RIGHT, 1000 );
		// the bound is tested with the frame shown at each step; a wider falling frame may follow
		assertTrue( hero().posX + 20 <= 179 );
	}

	@Test
	public void leftAndRightSteerTheHero() throws Exception {
		playing();
		int x = hero().posX;
		play( "the hero to go left", () -> {
			press( LEFT );
			return hero().posX < x;
		} );
		int left = hero().posX;
		play( "the hero to go right", () -> {
			press( RIGHT );
			return hero().posX > left;
		} );
	}

	@Test
	public void theHeroBouncesOnPillowsAgainAndAgain() throws Exception {
		playing();
		// Slot 0 counts bounces; slot 1 is set while the hero is inactive on a pillow, and a
		// bounce is counted when he is active again and rising.
		int[] bounces = { 0, 0 };
		play( "five bounces", () -> {
			if( !GameScreen.heroActive ) {
				bounces[1] = 1;
			} else if( bounces[1] == 1 && hero().verticalSpeed > 0 ) {
				bounces[0]++;
				bounces[1] = 0;
			}
			return bounces[0] == 5;
		} );
	}

	@Test
	public void aPointBonusAddsItsValue() throws Exception {
		GameScreen game = playing();
		int score = (Integer)field( game, "score" ), passed = GameScreen.kills;
		Pickup bonus = take( game, 3, "puan", null );
		// The test allows 5 points for each kill counted while waiting, so only the rest must
		// cover the bonus value.
		assertTrue( (Integer)field( game, "score" ) - score - 5 * (GameScreen.kills - passed) >= bonus.value );
	}

	@Test
	public void anEnergyBonusFillsTheBarAndFireSpendsItOnABoost() throws Exception {
		GameScreen game = playing();
		take( game, 2, "energy", null );
		assertTrue( (Integer)field( game, "energy" ) >= 1 );
		play( "the energy bar", () -> shows( 0xFFFF00 ) );
		play( "the boost", () -> {
			press( SELECT );
			return (Integer)field( game, "energy" ) == 0;
		} );
		assertTrue( GameScreen.specialActive && hero().verticalSpeed > 0 );
		play( "the bar to hide", () -> !shows( 0xFFFF00 ) );
	}

	@Test
	public void anExplodeBonusBlowsTheHeroUp() throws Exception {
		GameScreen game = playing();
		// Here the bonus counts as taken when specialActive turns on, not when it leaves the list.
		Pickup bonus = take( game, 4, "explode", b -> GameScreen.specialActive );
		assertTrue( hero().verticalSpeed > 0 );
		assertEquals( 9, bonus.getRawFrameCount() );
	}

	@Test
	public void anIceBonusFreezesThePillowsForSixSeconds() throws Exception {
		GameScreen game = playing();
		take( game, 5, "buz", null );
		assertTrue( GameScreen.confused );
		play( "icy pillows", () -> shows( 0xB0E0FF ) );
		play( "the thaw", () -> {
			// toArray gives a snapshot, so the loop is not disturbed if the game changes the list
			// meanwhile.
			for( Object o : scene( game ).buzBonuses.toArray() ) {
				((Pickup)o).y = 1000; // dodges new ice
			}
			return !GameScreen.confused && !shows( 0xB0E0FF );
		} );
	}

	@Test
	public void theStagesAdvance() throws Exception {
		GameScreen game = playing();
		LayerManager layers = (LayerManager)field( game, "layers" );
		play( "the world to scroll", () -> (Boolean)field( game, "descended" ) );
		for( int stage = 1; stage <= 5; stage++ ) {
			int next = stage;
			pause( 300 );
			// kills is set to 50 before each stage, so that count does not hold back the stage
			// change.
			GameScreen.kills = 50;
			// the backgrounds are placed just short of the next change, as a long climb would take them
			layers.getLayerAt( stage < 5 ? 0 : 1 ).setPosition( 0, stage < 5 ? 210 : -9 );
			play( "stage " + next, () -> GameScreen.stage == next );
		}
	}

	@Test
	public void starsAreDrawn() throws Exception {
		playing();
		play( "a star on the screen", () -> shows( 0xDCDCDC ) );
	}

	@Test
	public void fallingOffAfterABonusEndsInTheCrushAndSavesTheScore() throws Exception {
		GameScreen game = playing();
		// A stored top score of 0 means any score from the bonus beats it and is saved as the new
		// top.
		JBManager.getInstance().gameSettings.putAndSave( "score:mytop", "0" );
		take( game, 3, "puan", null );
		waitFor( "the fall", () -> {
			if( hero().verticalSpeed < 0 && GameScreen.heroActive && !(Boolean)field( GameScreen.class, "gameOver" ) ) {
				// Until the game is over, a falling active hero is pushed to y 219, the bottom row
				// of the 220-pixel screen.
				hero().posY = 219;
			}
			return (Boolean)field( game, "deathStarted" );
		} );
		String score = field( game, "score" ).toString();
		waitFor( "the top score node", () -> current() == midlet().app && "T0".equals( node().getId() ), 20000 );
		assertTrue( (Boolean)field( game, "uncleHit" ) );
		assertEquals( "top:start", field( midlet().app, "mode" ) );
		assertEquals( score, JBManager.getInstance().gameSettings.get( "score:mylast" ) );
		assertEquals( score, JBManager.getInstance().gameSettings.get( "score:mytop" ) );
		// Going back to the main menu and choosing Play again shows that a new game can start
		// after the crush.
		choose( "VN:M0" );
		choose( "SG:" );
		waitFor( "a new game's sound prompt", () -> current() instanceof MenuCanvas );
	}
}
