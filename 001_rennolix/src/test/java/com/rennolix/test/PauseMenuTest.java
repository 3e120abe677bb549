/*
 * Each test opens a game with GameATest.game, presses the left soft key to reach the pause node P0
 * on the MIDlet's app, picks one choice by its command string and waits for the screen it leads
 * to. CONTINUE: must return to the same Canvas, RG: to a new sound prompt and then a different
 * Canvas, MM: to main menu M0 from which Play works again, and ED: must end the MIDlet.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The pause menu of a running game: continue, restart, main menu, exit. */
public class PauseMenuTest {

	/** Starts the program and a game, answers the sound prompt with NO and opens the pause menu. */
	private static Canvas paused() {
		Canvas game = GameATest.game();
		press( SOFT_LEFT );
		waitFor( "the pause menu", () -> current() == midlet().app && "P0".equals( node().getId() ) );
		return game;
	}

	@Test
	public void continueResumesTheGame() {
		Canvas game = paused();
		choose( "CONTINUE:" );
		// The same Canvas instance is expected, so continuing keeps the game rather than
		// rebuilding it.
		waitFor( "the game again", () -> current() == game );
	}

	@Test
	public void restartStartsANewGame() {
		Canvas game = paused();
		choose( "RG:" );
		waitFor( "the new game's sound prompt", () -> current() instanceof SoundCheckScreen );
		press( SOFT_RIGHT );
		// A different Canvas instance proves a new game was built.
		waitFor( "a new game", () -> current() instanceof Canvas && current() != game );
	}

	@Test
	public void mainMenuEndsTheGame() {
		paused();
		choose( "MM:" );
		waitFor( "the main menu", () -> current() == midlet().app && "M0".equals( node().getId() ) );
		choose( "SG:" );
		waitFor( "Play to start another game", () -> current() instanceof SoundCheckScreen );
	}

	@Test
	public void exitEndsTheProgram() {
		paused();
		JBMIDlet program = midlet();
		choose( "ED:" );
		waitFor( "the program to end", () -> MIDletBridge.getMIDletContext( program ) == null );
	}
}
