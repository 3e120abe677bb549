/*
 * Drives game A through the emulator's static helpers: each test opens the program, walks the menu
 * and sound prompt into a Canvas, then reads and writes game state by reflection and through
 * Canvas's static flags to force situations that real play would reach slowly. The helpers build
 * on each other: game opens a game, launched also cuts the intro countdown and waits for the
 * upward launch, steer and climb keep a falling player alive between obstacles, and take lays
 * bonuses on the player until a supplied condition holds. Flags such as frozen, energy, canMove,
 * exploding, dead and stage are static on Canvas, so tests set and read them on the class.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBManager;

import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.*;

/**
 * The jobs of game A. MicroEmulator 2.0.4's pixel-level collidesWith throws while the player shows a
 * frame other than 0, so a bonus or mine is laid on the player only at frame 0, until the game takes it.
 * The game's private fields (player, gameProcessor, score, layers) are reached by reflection.
 */
public class GameATest {


	/**
	 * The player is a static field of Canvas, so it is read from the class rather than from the
	 * game instance.
	 */
	private static Character player() throws Exception {
		return (Character)field( Canvas.class, "player" );
	}

	private static GameProcessor gp( Canvas game ) throws Exception {
		return (GameProcessor)field( game, "gameProcessor" );
	}

	private static int score( Canvas game ) throws Exception {
		return (Integer)field( game, "score" );
	}

	static Canvas game() {
		return game( 128, 160 );
	}

	/** Play from the menu on a screen of this size, sound prompt answered NO. */
	static Canvas game( int width, int height ) {
		start( width, height );
		choose( "SG:" );
		waitFor( "the sound prompt", () -> current() instanceof SoundCheckScreen );
		press( SOFT_RIGHT );
		waitFor( "the game", () -> current() instanceof Canvas );
		return (Canvas)current();
	}

	/** A game whose intro countdown is cut short: the player is launched. */
	private static Canvas launched() {
		return launched( 128, 160 );
	}

	private static Canvas launched( int width, int height ) {
		Canvas game = game( width, height );
		// The countdown is zeroed only after the intro is done, because TimeCalculator decrements
		// it only then; a positive speed is taken as the player moving up.
		waitFor( "the intro", () -> Canvas.isIntroDone( game ) );
		game.introCountdown = 0;
		waitFor( "the launch", () -> player().isVisible() && player().speed > 0 );
		return game;
	}

	/** Puts a falling player above the nearest obstacle below it, as steering there would, with the mines aside; false if none is in reach. */
	private static boolean steer( Canvas game ) throws Exception {
		// Each mine keeps its y but moves to x -100, so steering onto an obstacle never also lands
		// on a mine.
		for( java.lang.Object mine : gp( game ).mines.toArray() ) {
			((Sprite)mine).setPosition( -100, ((Sprite)mine).getY() );
		}
		Character p = player();
		Engel below = null;
		for( java.lang.Object o : gp( game ).engels.toArray() ) {
			Engel e = (Engel)o;
			// An obstacle qualifies when visible, below the player's feet (posY plus height) and
			// above y 150 near the bottom of the 160-pixel screen; among those the smallest y
			// wins, so with the feet at 60 and obstacles at 90 and 120, the one at 90 is chosen.
			if( e.isVisible() && e.y > p.posY + p.getHeight() && e.y < 150 && (below == null || e.y < below.y) ) {
				below = e;
			}
		}
		// Only a falling player is moved; the return value still reports whether an obstacle was
		// found, which callers use to decide on a super jump.
		if( p.speed < 0 && below != null ) {
			p.posX = below.x;
		}
		return below != null;
	}

	/** Gives a falling player a super jump, so the climb goes on. */
	private static void climb() throws Exception {
		// Acts only while the player falls or barely rises (speed under 2) and may move; energy is
		// set to 5 first so the SELECT press has something to spend.
		if( player().speed < 2 && Canvas.canMove ) {
			Canvas.energy = 5;
			press( SELECT );
		}
	}

	/** Lays a bonus of this type on the player (where it is after the next frame's drift) until taken. */
	private static void take( Canvas game, String type, Callable<Boolean> taken ) throws Exception {
		GameProcessor gp = gp( game );
		// An ice bonus ("buz") goes to iceBonuses, every other type to bonuses, and the list
		// chosen here is where the new bonus is looked up and removed.
		Vector list = type.equals( "buz" ) ? gp.iceBonuses : gp.bonuses;
		// Keeps trying for up to 15 seconds, stopping early as soon as the condition reports the
		// bonus taken.
		for( long end = System.currentTimeMillis() + 15000; !taken.call() && System.currentTimeMillis() < end; ) {
			steer( game );
			Character p = player();
			if( p.getFrame() != 0 ) {
				pause( 30 );
				continue;
			}
			// The bonus is laid 4 pixels below the player's top, less the speed a rising, movable
			// player will climb in the next frame: with getY 80 and speed 6 it goes at y 78.
			int y = p.getY() + 4 - (Canvas.canMove && p.speed > 0 ? p.speed : 0);
			if( type.equals( "buz" ) ) {
				// Clearing the ice list first makes the bonus just added the only one, so
				// lastElement below is that bonus.
				list.removeAllElements();
				gp.addBuz( p.getX() + 4, y, true );
			} else {
				gp.addBonus( p.getX() + 5, y, true, type, 5 );
			}
			// The bonus just added is kept so it can be removed if the game does not take it.
			java.lang.Object bonus = list.lastElement();
			// Gives the game up to five pauses of 50 ms, 250 ms in all, to take the bonus before
			// it is withdrawn.
			for( int t = 0; t < 5 && !taken.call(); t++ ) {
				pause( 50 );
			}
			// An untaken bonus is removed so the next attempt lays a fresh one at the player's new
			// position instead of piling them up.
			if( !taken.call() ) {
				list.removeElement( bonus );
			}
		}
		assertTrue( type + " bonus taken", taken.call() );
	}

	/** Whether a pop-up shows these points. */
	private static boolean popup( Canvas game, int points ) throws Exception {
		// Looks through the game's bonusPopups vector for a BonusPuan carrying exactly these
		// points.
		for( java.lang.Object o : ((Vector)field( game, "bonusPopups" )).toArray() ) {
			if( ((BonusPuan)o).points == points ) {
				return true;
			}
		}
		return false;
	}

	/** Counts vibrations, which MicroEmulator's device otherwise ignores. */
	private static AtomicInteger vibrations() {
		AtomicInteger count = new AtomicInteger();
		Device device = DeviceFactory.getDevice();
		// Wraps whichever device is current at the call in a proxy that counts vibrate calls and
		// forwards every call, vibrate included, to that device, so behaviour is otherwise
		// unchanged.
		DeviceFactory.setDevice( (Device)Proxy.newProxyInstance( Device.class.getClassLoader(), new Class[] { Device.class },
				( proxy, method, args ) -> {
					if( method.getName().equals( "vibrate" ) ) {
						count.incrementAndGet();
					}
					return method.invoke( device, args );
				} ) );
		return count;
	}

	@Test
	public void playShowsTheSoundPromptThenTheIntroLaunchesThePlayer() throws Exception {
		Canvas game = game();
		// Before the launch the player is hidden; the countdown must then drop below 8 to show it
		// runs, and the launch must follow within 12 seconds.
		assertFalse( player().isVisible() );
		waitFor( "the intro countdown", () -> game.introCountdown < 8 );
		waitFor( "the launch", () -> game.introCountdown == 0 && player().isVisible() && player().speed > 0, 12000 );
	}

	@Test
	public void leftAndRightKeysMoveThePlayer() throws Exception {
		launched();
		int x = player().posX;
		hold( LEFT, 300 );
		assertTrue( player().posX < x );
		x = player().posX;
		hold( RIGHT, 300 );
		assertTrue( player().posX > x );
	}

	@Test
	public void rightKeyStopsAtThePlayAreaEdgeOnAWiderScreen() throws Exception {
		// On a 176x220 screen the player's right edge starts at 118 and RIGHT is held for a
		// second; the edge must stay at or under 130, so the bound is the play area, not the
		// screen width.
		launched( 176, 220 );
		player().posX = 118 - player().getWidth();
		hold( RIGHT, 1000 );
		assertTrue( player().posX + player().getWidth() <= 130 );
	}

	@Test
	public void upKeyDoesNotMoveThePlayer() throws Exception {
		launched();
		int x = player().posX;
		// UP must leave posX unchanged, as it has no horizontal effect.
		hold( UP, 300 );
		assertEquals( x, player().posX );
	}

	@Test
	public void landsOnObstaclesAndBouncesAgainAndAgain() throws Exception {
		Canvas game = launched();
		for( int i = 1; i <= 3; i++ ) {
			// with no obstacle left in reach, the energy's super jump climbs on
			waitFor( "landing " + i, () -> { if( !steer( game ) ) { climb(); } return !Canvas.canMove; } );
			// A landing is seen as canMove going false; the bounce is canMove back on with a
			// positive speed.
			waitFor( "bounce " + i, () -> { steer( game ); return Canvas.canMove && player().speed > 0; } );
		}
	}

	@Test
	public void pointBonusAddsItsPoints() throws Exception {
		Canvas game = launched();
		int before = score( game );
		// The pop-up of 70 marks the taken bonus; the score is checked with >= because the climb
		// may add points meanwhile.
		take( game, "puan", () -> popup( game, 70 ) );
		assertTrue( score( game ) >= before + 70 );
	}

	@Test
	public void energyBonusFillsTheBar() throws Exception {
		Canvas game = launched();
		// Energy is zeroed first so any positive value proves the bonus filled it.
		Canvas.energy = 0;
		take( game, "energy", () -> Canvas.energy > 0 );
	}

	@Test
	public void explodeBonusGivesASuperJump() throws Exception {
		Canvas game = launched();
		take( game, "explode", () -> Canvas.exploding );
		// The super jump shows on a sprite sheet of 10 raw frames and a rising speed.
		assertEquals( 10, player().getRawFrameCount() );
		assertTrue( player().speed > 0 );
	}

	@Test
	public void iceBonusFreezesTheObstaclesForAWhile() throws Exception {
		Canvas game = launched();
		take( game, "buz", () -> Canvas.frozen );
		Vector engels = gp( game ).engels;
		// The first obstacle showing 6 raw frames is taken as the icy image.
		waitFor( "ice obstacles", () -> ((Engel)engels.firstElement()).getRawFrameCount() == 6 );
		waitFor( "the countdown", () -> game.freezeCountdown < 6 );
		// Setting the countdown to 1 lets AnimationTimer's next tick bring it to 0 and clear
		// frozen, instead of waiting out the full count.
		game.freezeCountdown = 1;
		waitFor( "the thaw", () -> !Canvas.frozen && ((Engel)engels.firstElement()).getRawFrameCount() != 6 );
	}

	@Test
	public void fireKeySpendsEnergyOnASuperJump() throws Exception {
		Canvas game = launched();
		// Vibration is switched on before counting, so the shake on a super jump is expected to
		// vibrate.
		JBManager.getInstance().menuSettings.put( "M2-vibration", "ON" );
		AtomicInteger vibrations = vibrations();
		waitFor( "a fall", () -> player().speed < 0 && Canvas.canMove );
		Canvas.energy = 3;
		press( SELECT );
		// All 3 energy units are spent at once and the player rises faster than 20 on the 10-frame
		// sheet.
		assertTrue( Canvas.energy == 0 && player().speed > 20 && player().getRawFrameCount() == 10 );
		waitFor( "the shake's vibration", () -> vibrations.get() > 0 );
		waitFor( "the next fall", () -> { steer( game ); return player().speed < 0 && Canvas.canMove; } );
		Canvas.energy = 1;
		// The '5' key is a second trigger for the super jump; with only 1 unit the test asks for a
		// speed over 10.
		press( '5' );
		assertTrue( Canvas.energy == 0 && player().speed > 10 );
	}

	@Test
	public void vibrationOffKeepsTheSuperJumpStill() throws Exception {
		launched();
		JBManager.getInstance().menuSettings.put( "M2-vibration", "OFF" );
		AtomicInteger vibrations = vibrations();
		waitFor( "a fall", () -> player().speed < 0 && Canvas.canMove );
		Canvas.energy = 5;
		// With vibration OFF the jump still starts, seen by exploding after 500 ms, while the
		// counter stays at 0.
		press( SELECT );
		pause( 500 );
		assertTrue( Canvas.exploding );
		assertEquals( 0, vibrations.get() );
	}

	@Test
	public void backgroundStagesAdvanceWhileClimbing() throws Exception {
		Canvas game = launched();
		LayerManager layers = (LayerManager)field( game, "layers" );
		// reachedTop turns true once the start image has scrolled away, after which stages can
		// change.
		waitFor( "the start image gone", () -> (Boolean)field( game, "reachedTop" ) );
		// the backgrounds are put a pixel before each stage's mark, and the wait for 50 obstacles is cut
		int[] layer = { 0, 0, 0, 0, 1 }, y = { 159, 158, 159, 158, -1 };
		for( int s = 1; s <= 5; s++ ) {
			// the game swaps a background at each stage: its paint is let finish first
			waitFor( "both backgrounds", () -> layers.getSize() == 2 );
			pause( 100 );
			// For stage s, layer layer[s-1] goes to y[s-1]; stages 1 to 4 move layer 0 to 159 or
			// 158 and stage 5 moves layer 1 to -1.
			layers.getLayerAt( layer[s - 1] ).setPosition( 0, y[s - 1] );
			Canvas.stageCounter = 50;
			int stage = s;
			// Keeps the player alive by steering and super jumps until Canvas.stage reaches this
			// stage.
			waitFor( "stage " + s, () -> { steer( game ); climb(); return Canvas.stage == stage; } );
		}
	}

	@Test
	public void mineEndsTheRunAndAWorseScoreKeepsTheTop() throws Exception {
		Canvas game = launched();
		// A top score of 99999 makes this run's score the worse one.
		JBManager.getInstance().gameSettings.put( "score:mytop", "99999" );
		Vector mines = gp( game ).mines;
		waitFor( "a mine hit", () -> {
			Character p = player();
			((Sprite)mines.firstElement()).setPosition( p.getX() + 4, p.getFrame() == 0 ? p.getY() + 5 : 400 );
			return Canvas.dead;
		} );
		// The score is captured before SELECT leaves the dead screen.
		String score = "" + score( game );
		press( SELECT );
		// The top-score node T0 on the MIDlet's app shows that the run has ended.
		waitFor( "the top score node", () -> current() == midlet().app && "T0".equals( node().getId() ) );
		// The run's score is saved as the last score while the better top score stays as it was.
		assertEquals( score, JBManager.getInstance().gameSettings.get( "score:mylast" ) );
		assertEquals( "99999", JBManager.getInstance().gameSettings.get( "score:mytop" ) );
	}

	@Test
	public void fallingOffSavesTheScoreThenPlayStartsAgain() throws Exception {
		Canvas game = launched();
		// A top of 0 lets any positive score become the new top.
		JBManager.getInstance().gameSettings.put( "score:mytop", "0" );
		waitFor( "some points", () -> score( game ) > 0 );
		waitFor( "the fall off", () -> {
			if( player().speed < 0 && Canvas.canMove ) {
				// A falling player is moved to y 159, the bottom row of the 160-pixel screen, so
				// it falls off.
				player().posY = 159;
			}
			// The run ends when the static gameOver is set and the obstacle list has been emptied.
			return (Boolean)field( Canvas.class, "gameOver" ) && gp( game ).engels.isEmpty();
		} );
		String score = "" + score( game );
		waitFor( "the top score node", () -> current() == midlet().app && "T0".equals( node().getId() ) );
		assertEquals( "top:start", field( midlet().app, "mode" ) );
		assertEquals( score, JBManager.getInstance().gameSettings.get( "score:mylast" ) );
		assertEquals( score, JBManager.getInstance().gameSettings.get( "score:mytop" ) );
		// Back to the main menu and Play again must reach a new sound prompt after the game over.
		choose( "VN:M0" );
		choose( "SG:" );
		waitFor( "a new game", () -> current() instanceof SoundCheckScreen );
	}
}
