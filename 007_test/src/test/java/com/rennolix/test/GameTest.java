package com.rennolix.test;

import com.rennolix.jbf.JBManager;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.*;

/** Game C at 176x220 played with keys: sound prompt, start screen, climb, stones, snow. */
public class GameTest {

	private static Canvas game;

	/** Reads a private part of the game. */

	private static Character baba() throws Exception {
		return (Character)field( Canvas.class, "player" );
	}

	private static GameProcessor stones() throws Exception {
		return (GameProcessor)field( game, "processor" );
	}

	/** Starts the program, chooses Play, answers NO to the sound prompt and waits for the start screen. */
	private static Canvas game() {
		start( 176, 220 );
		choose( "SG:" );
		waitFor( "the sound prompt", () -> current() instanceof SoundCheckScreen );
		press( SOFT_RIGHT );
		waitFor( "the start screen", () -> current() instanceof Canvas && (Boolean)field( current(), "loaded" ) );
		return game = (Canvas)current();
	}

	/** The colour the display shows in the middle of Baba. */
	private static int shown() throws Exception {
		Character baba = baba();
		J2SEDeviceDisplay display = (J2SEDeviceDisplay)DeviceFactory.getDevice().getDeviceDisplay();
		BufferedImage screen = (BufferedImage)((J2SEMutableImage)display.getDisplayImage()).getImage();
		return screen.getRGB( (game.getWidth() - 176) / 2 + baba.getX() + baba.getWidth() / 2,
				(game.getHeight() - 220) / 2 + baba.getY() + baba.getHeight() / 2 ) & 0xFFFFFF;
	}

	/** The colour of a pose image. */
	private static int colour( String image ) throws Exception {
		int[] pixel = new int[1];
		Image.createImage( "/img/" + image + ".png" ).getRGB( pixel, 0, 1, 0, 0, 1, 1 );
		return pixel[0] & 0xFFFFFF;
	}

	/** Turns the wind off and on, as the wind timer does, until it blows to this side (0: calm). */
	private static void wind( int side ) {
		waitFor( "the wind", () -> {
			game.windOn = false;
			pause( 150 );
			game.windOn = side != 0;
			pause( 150 );
			return side > 0 ? Canvas.windRight : side < 0 ? Canvas.windLeft : !Canvas.windRight && !Canvas.windLeft;
		} );
	}

	/** Holds the key from x 60 and gives Baba's usual step in px. */
	private static int step( int key ) throws Exception {
		Character baba = baba();
		baba.posX = 60;
		Thread held = new Thread( () -> hold( key, 400 ) );
		held.start();
		int[] steps = new int[10];
		for( int x = baba.posX, now; held.isAlive(); x = now, pause( 1 ) ) {
			now = baba.posX;
			steps[Math.min( Math.abs( now - x ), 9 )]++;
		}
		int usual = 1;
		for( int d = 1; d < 9; d++ ) {
			usual = steps[d] > steps[usual] ? d : usual;
		}
		return usual;
	}

	/** Starts the climb from high up and puts a new stone of this kind under Baba at the top of his jump. */
	private static Engel standOn( int kind, boolean moving ) throws Exception {
		game();
		Character baba = baba();
		baba.posY = 40;
		press( UP );
		waitFor( "the top of the jump", () -> baba.speed <= 0 );
		stones().addEngel( 0, 0, 0, true, kind, moving, 1 );
		Engel stone = (Engel)stones().engels.lastElement();
		stone.y = baba.posY + baba.getHeight();
		// where no other stone is near; MicroEmulator lets a crumbling stone collide over all 3 frames
		stone.x = 4;
		for( boolean near = true; near; stone.x += near ? 1 : 0 ) {
			near = false;
			for( int i = 0; i < stones().engels.size(); i++ ) {
				Engel other = (Engel)stones().engels.elementAt( i );
				near |= other != stone && other.isVisible() && Math.abs( other.y - stone.y ) < 14
						&& other.x < stone.x + 42 && stone.x < other.x + other.getOldImage().getWidth() + 10;
			}
		}
		baba.posX = stone.x;
		stone.setPosition( stone.x, stone.y );
		waitFor( "Baba on the stone", () -> stone.dead && Canvas.onEngel );
		return stone;
	}

	/** Jumps without a stone above, so Baba falls back into the rising snow, then presses fire. */
	private static void buried() throws Exception {
		game();
		press( UP );
		waitFor( "the snow to reach Baba", () -> Canvas.gameOver );
		press( SELECT );
		waitFor( "the top scores", () -> current() == midlet().app && "T0".equals( node().getId() ) );
	}

	@Test
	public void soundPromptYesPlaysMusicAndOpensTheGame() {
		start( 176, 220 );
		choose( "SG:" );
		waitFor( "the sound prompt", () -> current() instanceof SoundCheckScreen );
		press( SOFT_LEFT );
		waitFor( "the game", () -> current() instanceof Canvas );
		assertTrue( MusicPlayer.getInstance().isPlaying() );
	}

	@Test
	public void startScreenPoseFollowsTheWind() throws Exception {
		game();
		assertEquals( 133, baba().posX );
		assertEquals( 184, baba().posY );
		for( int side : new int[] { 1, 0, -1 } ) {
			String pose = side > 0 ? "ruzgarBaba2" : side < 0 ? "ruzgarBaba" : "havadaBaba";
			wind( side );
			waitFor( pose, () -> shown() == colour( pose ) );
		}
	}

	@Test
	public void upOrTwoClimbsFromStoneToStone() throws Exception {
		game();
		Character baba = baba();
		for( int jump = 0; jump < 4; jump++ ) {
			Engel next = null;
			for( int i = 0; i < stones().engels.size(); i++ ) {
				Engel stone = (Engel)stones().engels.elementAt( i );
				int above = baba.posY + baba.getHeight() - stone.y;
				// the highest stone he can reach, one that stays put if there is one
				if( stone.isVisible() && above > 8 && above <= 76 && (next == null
						|| next.isMovable() && !stone.isMovable() || next.isMovable() == stone.isMovable() && stone.y < next.y) ) {
					next = stone;
				}
			}
			assertNotNull( "a stone within reach", next );
			baba.posX = next.x;
			press( jump % 2 == 0 ? UP : '2' );
			waitFor( "take-off " + jump, () -> !Canvas.onEngel );
			waitFor( "landing " + jump, () -> Canvas.onEngel );
		}
	}

	@Test
	public void leftAndRightMoveWithAndAgainstTheWind() throws Exception {
		game().snowCountdown = 99; // the snow waits
		wind( 0 );
		int right = step( RIGHT ), left = step( LEFT );
		wind( 1 );
		assertTrue( step( RIGHT ) > right );
		assertTrue( step( LEFT ) < left );
		wind( -1 );
		assertTrue( step( RIGHT ) < right );
		assertTrue( step( LEFT ) > left );
	}

	@Test
	public void movingStoneCarriesHim() throws Exception {
		Engel stone = standOn( 2, true );
		int x = stone.x, on = baba().posX - x;
		waitFor( "Baba to ride the stone", () -> Math.abs( stone.x - x ) > 3 && baba().posX - stone.x == on );
	}

	@Test
	public void crumblingStoneCrumbles() throws Exception {
		Engel stone = standOn( 1, false );
		waitFor( "the stone to crumble away", () -> !stone.isVisible() );
		assertEquals( 2, stone.getFrame() );
		waitFor( "Baba to fall", () -> baba().posY > stone.y );
	}

	@Test
	public void slidingStoneKeepsTheSlidePoseWhileHeStands() throws Exception {
		standOn( 7, false );
		hold( LEFT, 150 );
		int from = Canvas.frameCount + 2;
		waitFor( "the next frames", () -> Canvas.frameCount >= from );
		boolean slide = false;
		while( Canvas.frameCount < from + 15 ) {
			int shown = shown();
			assertNotEquals( "the jump pose while standing", colour( "ziplama2" ), shown );
			slide |= shown == colour( "kaybaba" ) || shown == colour( "kaybaba2" );
			pause( 10 );
		}
		assertTrue( slide );
	}

	@Test
	public void snowEndsTheGameAndFireSavesTheScore() throws Exception {
		JBManager.getInstance().gameSettings.remove( "score:mytop" );
		buried();
		// one stone left the bottom during the jump
		assertEquals( "5", JBManager.getInstance().gameSettings.get( "score:mylast" ) );
		assertEquals( "5", JBManager.getInstance().gameSettings.get( "score:mytop" ) );
		choose( "VN:M0" );
		choose( "SG:" );
		waitFor( "Play to start another game", () -> current() instanceof SoundCheckScreen );
	}

	@Test
	public void aLowerScoreKeepsTheTopScore() throws Exception {
		JBManager.getInstance().gameSettings.putAndSave( "score:mytop", "1000" );
		buried();
		assertEquals( "5", JBManager.getInstance().gameSettings.get( "score:mylast" ) );
		assertEquals( "1000", JBManager.getInstance().gameSettings.get( "score:mytop" ) );
	}

	@Test
	public void upInMidAirDoesNotJumpAgain() throws Exception {
		game();
		press( UP );
		waitFor( "Baba falling", () -> baba().speed < 0 );
		press( UP );
		assertTrue( baba().speed < 0 );
	}
}
