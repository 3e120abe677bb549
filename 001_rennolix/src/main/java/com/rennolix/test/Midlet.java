package com.rennolix.test;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;

/**
 * Game midlet
 */
public class Midlet extends JBMIDlet{

	private Canvas canvas;

	protected final void initGame() {
		try {
			canvas = new Canvas(this);
			game = canvas;
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}
	}

	/**
	 * Music is stopped only while sound is enabled.
	 */
	protected final void pauseGame() {
		canvas.pause();
		if(MusicPlayer.getInstance().isPlaying())
			MusicPlayer.getInstance().stopMusic();
	}

	/**
	 * playMusic starts nothing unless sound was enabled.
	 */
	protected final void resumeGame() {
		canvas.resume();
		MusicPlayer.getInstance().playMusic();
	}

	protected final void destroyGame(String reason) {
		//Clear all internal&external resources in this method
		try {
			canvas.clearAll();
			canvas=null;
			// Only "self_destroy" also clears game. Exceptions are printed, not rethrown.
			if(reason.equals("self_destroy"))
				game = null;
			KeyCodeAdapter.getInstance().setCanvas(null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
