package com.rennolix.test;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;

/**
 * Game midlet
 */
public class Midlet extends JBMIDlet{

	private Canvas canvas;

	protected final void b() {
		try {
			canvas = new Canvas(this);
			a_2 = canvas;
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}
	}

	/**
	 * Music is stopped only while sound is enabled.
	 */
	protected final void c() {
		canvas.pause();
		if(MusicPlayer.getInstance().isPlaying())
			MusicPlayer.getInstance().stopMusic();
	}

	/**
	 * playMusic starts nothing unless sound was enabled.
	 */
	protected final void d() {
		canvas.resume();
		MusicPlayer.getInstance().playMusic();
	}

	protected final void c(String reason) {
		//Clear all internal&external resources in this method
		try {
			canvas.clearAll();
			canvas=null;
			// Only "self_destroy" also clears a_2. Exceptions are printed, not rethrown.
			if(reason.equals("self_destroy"))
				a_2 = null;
			KeyCodeAdapter.getInstance().setCanvas(null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
