package com.rennolix.test;

import java.util.TimerTask;

class WindToggleTask extends TimerTask 
{
    private final Canvas canvas;
    
    WindToggleTask(final Canvas canvas) 
    {
        this.canvas = canvas;
    }
    
    /**
     * Flips windOn each time it runs. The first run, after 15 s, turns the initial wind off.
     */
    public void run() 
    {
        if (!this.canvas.windOn) {
        	this.canvas.windOn = true;
            return;
        }
        
        this.canvas.windOn = false;
    }
}
