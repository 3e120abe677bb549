/*
 * Checks two framework behaviours through the emulator: the vibration setting toggles with RIGHT
 * and is written to the MENU_SETTINGS record store, and JBHexWriter reads a font table of about
 * 60000 characters in full.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.JBRecordStore;
import com.rennolix.jbf.text.JBHexWriter;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.assertEquals;

public class MenuTest {

	@Test
	public void vibrationSettingIsSavedInRms() {
		start( 128, 160 );
		choose( "VN:M2" );
		waitFor( "settings", () -> "M2".equals( node().getId() ) );
		assertEquals( "ON", JBManager.getInstance().menuSettings.get( "M2-vibration" ) );
		// RIGHT flips the vibration value from ON to OFF.
		press( RIGHT );
		assertEquals( "OFF", JBManager.getInstance().menuSettings.get( "M2-vibration" ) );
		// what a restart reads back from the record store
		assertEquals( "OFF", new JBRecordStore( "MENU_SETTINGS" ).get( "M2-vibration" ) );
		choose( "VN:M0" );
		waitFor( "main menu", () -> "M0".equals( node().getId() ) );
		JBMIDlet program = midlet();
		// EG: ends the program, seen when the MIDlet's context is gone.
		choose( "EG:" );
		waitFor( "the program to end", () -> MIDletBridge.getMIDletContext( program ) == null );
	}

	@Test
	public void aFontTableLongerThanTheReadBufferIsReadWhole() throws Exception {
		start( 128, 160 );
		StringBuffer table = new StringBuffer( "3F:0:0:10:10:\n" );
		// Entries run from 0x100 upward so none repeats the 41 entry, and lines are added until
		// the table reaches 60000 characters.
		for( int i = 0; table.length() < 60000; i++ ) {
			table.append( Integer.toHexString( 0x100 + i ).toUpperCase() ).append( ":10:0:10:10:\n" );
		}
		// The entry that getImage( "A" ) is expected to use comes last, so its width of 6 is found
		// only when the whole file is read.
		table.append( "41:0:0:6:10:\n" );
		// The file goes into the test classes directory, so "/long_font.txt" resolves as a
		// classpath resource.
		File classes = new File( MenuTest.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
		try( FileWriter out = new FileWriter( new File( classes, "long_font.txt" ) ) ) {
			out.write( table.toString() );
		}
		assertEquals( 6, new JBHexWriter( "/framework/10x10.png", "/long_font.txt" ).getImage( "A" ).getWidth() );
	}
}
