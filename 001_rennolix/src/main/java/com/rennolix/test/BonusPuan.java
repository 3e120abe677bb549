package com.rennolix.test;

public class BonusPuan {

	int x,y;
	private int pos;
	long  createdTime;
	
	public BonusPuan(int x, int pos,int y) {
		
		this.x=x;
		this.pos=pos;
		this.y=y;
		createdTime=System.currentTimeMillis();
	
		
	}
	
	public long getAppTime(){
		return createdTime;
		
	}
	/**
	 * A positive dy lowers pos. Returns the new value.
	 */
	public int changePos(int dy){
		pos=pos-dy;
		return pos;
		
	}
}
