/*
 * Runs the program's online features against a separate Java process started from
 * stubs/GameServer.java on port 8765, with the latest version it reports chosen per test. Each
 * test starts that server before the program so the first request can reach it, and stopServer
 * destroys it after the test; one test starts none to see the unreachable case. URLs the program
 * hands over to open are checked in what is printed, so logOf captures System.out while an action
 * runs.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.JBManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Update check, score submission and more games against the stand-in of the game's server. */
public class OnlineTest {

	private Process server;

	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** Starts stubs/GameServer.java on the JAD's port with the given latest version. */
	private void server( String latest ) throws Exception {
		// Runs the current JVM's java launcher on the source file, passing the port and latest
		// version, with error output merged into standard output.
		server = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
				"../stubs/GameServer.java", "8765", latest ).redirectErrorStream( true ).start();
		byte[] banner = new byte[20];
		// Reading the first bytes of output blocks until the server prints, so the test goes on
		// only once the process is running.
		server.getInputStream().read( banner );
	}

	@After
	public void stopServer() throws Exception {
		if( server != null ) {
			server.destroy();
			// Waits for the process to end so the next test can start another on the same port.
			server.waitFor();
		}
	}

	private void check() {
		start( 128, 160 );
		choose( "CHECK:C0" );
		// The answer has arrived once the message is neither "Checking..." nor empty.
		waitFor( "the check's answer", () -> !node().getMessage().equals( "Checking..." ) && node().getMessage().length() > 0 );
	}

	/** Runs the action and returns what the program logged meanwhile, up to the URL that the host logs on a thread of its own. */
	private String logOf( Runnable action ) {
		PrintStream out = System.out;
		// Auto-flush makes each print reach the buffer at once; the old stream is restored in
		// finally even when the wait fails.
		System.setOut( new PrintStream( log, true ) );
		try {
			action.run();
			// Polls up to 5 seconds for the URL line that the host prints on its own thread.
			waitFor( "the URL logged", () -> log.toString().contains( "the following URL" ), 5000 );
		} finally {
			System.setOut( out );
		}
		return log.toString();
	}

	@Test
	public void newerVersionOffersDownloadThenExits() throws Exception {
		server( "9.0.0" );
		check();
		// 9.0.0 is newer than the 1.0.0 that another test finds up to date.
		assertEquals( "New version 9.0.0", node().getMessage() );
		JBMIDlet program = midlet();
		String logged = logOf( () -> {
			choose( "GO:download" );
			waitFor( "the program to end", () -> MIDletBridge.getMIDletContext( program ) == null );
		} );
		// The download URL is built from the server's host, port and the offered version.
		assertTrue( logged, logged.contains( "http://localhost:8765/download/rennolix-9.0.0.jad" ) );
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		server( "1.0.0" );
		check();
		assertEquals( "Up to date", node().getMessage() );
	}

	@Test
	public void stoppedServerIsNotReached() {
		// No server is started here, so the request fails.
		check();
		assertEquals( "Server not reached", node().getMessage() );
	}

	@Test
	public void submitAsksTheNameOnceAndShowsTheRank() throws Exception {
		server( "1.0.0" );
		start( 128, 160 );
		// Removing the stored name makes the program ask for one on the first submit.
		JBManager.getInstance().gameSettings.remove( "score:myname" );
		JBManager.getInstance().gameSettings.putAndSave( "score:mytop", "50" );
		choose( "TOP:T0" );
		choose( "SUBMIT:" );
		waitFor( "the name form", () -> current() instanceof Form );
		Form form = (Form)current();
		((javax.microedition.lcdui.TextField)form.get( 0 )).setString( "Ann" );
		command( "Submit" );
		waitFor( "the rank", () -> node().getMessage().startsWith( "Rank" ) );
		assertEquals( "Ann", JBManager.getInstance().gameSettings.get( "score:myname" ) );
		assertEquals( "Rank 1", node().getMessage() );
		// With the name now stored, a lower top of 20 is submitted without the form and ranks
		// second.
		JBManager.getInstance().gameSettings.putAndSave( "score:mytop", "20" );
		choose( "SUBMIT:" );
		waitFor( "the second rank", () -> node().getMessage().equals( "Rank 2" ) );
		assertNotEquals( Form.class, current().getClass() );
	}

	@Test
	public void moreGamesOpensItsUrlThenExits() {
		start( 128, 160 );
		JBMIDlet program = midlet();
		String logged = logOf( () -> {
			choose( "MG:" );
			waitFor( "the program to end", () -> MIDletBridge.getMIDletContext( program ) == null );
		} );
		// The query carries the program's version values and its id.
		assertTrue( logged, logged.contains( "?vj=1.0.0&vc=1.0.0&vg=1.0.0&id=rennolix&p=1&u=1" ) );
	}
}
