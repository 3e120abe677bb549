/*
 * Process-wide singleton that plays one looping MIDI resource while enabled. Sound starts
 * disabled. play builds a new Player each call, and stop releases it only while a player exists
 * and sound is still enabled, so stop must come before disable to end playback.
 */
package com.rennolix.test;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
	
	private static final SoundManager instance = new SoundManager();
	
	private Player player;
	
	private boolean enabled = false;
	private int volume = 100;

	private SoundManager() {
	}
	
	public static SoundManager getInstance(){
		return instance;
	}

	public final void enable(){
		enabled = true;
	}

	public final void disable(){
		enabled = false;
	}

	public final void play(){

		if(enabled){
			try {
				player = Manager.createPlayer(getClass().getResourceAsStream(
						"/framework/runawayfive.mid"), "audio/midi");
				player.prefetch();
		        VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
		        // VolumeControl levels run from 0 to 100, so this is full volume.
		        vc.setLevel(volume);  
		        // A loop count of -1 repeats playback until the player is stopped.
		        player.setLoopCount(-1);
				player.start();
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean isEnabled(){
		return enabled;
	}
	
	public final void stop(){
		if(player != null && enabled){
			player.deallocate();
			player.close();
			player = null;
		}
	}
}
