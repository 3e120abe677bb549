/*
 * Sprite placed at a given position and visibility whose point value is set from its type string,
 * with shake moving it by an offset; "energy" scores 100 and "explode" cuts the image into 17 by
 * 10 pixel frames.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Bonus extends Sprite
{
	private int puan;
	int posX;
	int posY;
	private  String type;
	public Bonus (Image brickImage, int x, int y,boolean b,String type,int i)
	{
		super(brickImage);
		posX=x;
	    posY=y;
		this.type=type;     
	setPosition(x,y);
	    setVisible(b);
	 if (type.equals("explode"))
	   this.setImage(brickImage,17, 10);
	
	 if (type.equals("energy"))
		 puan=100;
	 if (type.equals("puan"))
	   { 
		 // Each step of i adds 10, so i 3 gives 50; an i outside 0 to 5, or a type other than
		 // these three, leaves puan at 0.
		 if(i==0)
		     puan=20;
		 else if(i==1)
		     puan=30;
		 else if(i==2)
		     puan=40;
		 else if(i==3)
		     puan=50;
		 else if(i==4)
		     puan=60;
		 else if(i==5)
		     puan=70;
	   }
	}
	public String getType()
	{
		return type;
	}

	
	public int getPuan()
	{
		return puan;
	}
	
	public void shake(int x,int y)
	{
		posX=posX+x;
	    posY=posY+y;
	    setPosition(posX,posY);
	}

}
