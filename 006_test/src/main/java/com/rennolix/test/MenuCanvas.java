/*
 * Full-screen prompt asking whether to enable sound, with YES at the bottom-left and NO at the
 * bottom-right. A key press sets SoundManager's state and then sets stopped. run polls every 50 ms
 * until stopped is true, so a caller that calls startThread and then joinThread blocks until a
 * choice is made.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable {

	private Thread thread;
	/**
	 * Volatile because keyPressed runs on the UI event thread while run reads the flag on its own
	 * thread.
	 */
	private volatile boolean stopped = false;
	
	private Image titleImage;
	private Image yesImage;
	private Image noImage;

	public MenuCanvas(Midlet midlet) throws java.io.IOException {
		this.setFullScreenMode(true);
		
		titleImage = JBManager.getInstance().getTextImage("ENABLE SOUNDS?", "space_shadow");
		yesImage = JBManager.getInstance().getTextImage("YES", "space_shadow");
		noImage = JBManager.getInstance().getTextImage("NO", "space_shadow");
	}
	
	public final void startThread(){
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Must follow startThread, since thread is assigned only there.
	 */
	public final void joinThread(){
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected final void keyPressed(int keyCode) {
		
		// Only -201 enables sound and starts playback, while -202 and 225 both disable it. Any
		// other code is ignored and the polling loop keeps running.
		switch(KeyCodeAdapter.getInstance().adoptKeyCode(keyCode)){
		case -202:
			SoundManager.getInstance().disable();
			stopped = true;
			break;
		case -201:
			SoundManager.getInstance().enable();
			SoundManager.getInstance().play();
			stopped = true;
			break;
		case 225:
			SoundManager.getInstance().disable();
			stopped = true;
			break;
		}
	}

	protected final void paint(Graphics graphics) {

		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		
		graphics.drawImage(titleImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
		
		graphics.drawImage(yesImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawImage(noImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}
	
	public final void run() {
		
		while (!stopped) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
