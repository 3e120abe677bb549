package com.rennolix.test;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.JBRecordStore;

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
		press( RIGHT );
		assertEquals( "OFF", JBManager.getInstance().menuSettings.get( "M2-vibration" ) );
		// what a restart reads back from the record store
		assertEquals( "OFF", new JBRecordStore( "MENU_SETTINGS" ).get( "M2-vibration" ) );
		choose( "VN:M0" );
		waitFor( "main menu", () -> "M0".equals( node().getId() ) );
		JBMIDlet program = midlet();
		choose( "EG:" );
		waitFor( "the program to end", () -> MIDletBridge.getMIDletContext( program ) == null );
	}
}
