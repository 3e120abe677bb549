/*
 * Stores a bonus's x, pos and points, records its creation time, and changePos lowers pos by dy
 * and returns it.
 */
package com.rennolix.test;

public class BonusPuan {

	int x,points;
	private int pos;
	long  createdTime;
	
	public BonusPuan(int x, int pos,int points) {
		
		this.x=x;
		this.pos=pos;
		this.points=points;
		createdTime=System.currentTimeMillis();
	
		
	}
	
	public long getAppTime(){
		return createdTime;
		
	}
	public int changePos(int dy){
		pos=pos-dy;
		return pos;
		
	}
}
