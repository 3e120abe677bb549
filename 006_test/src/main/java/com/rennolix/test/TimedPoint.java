package com.rennolix.test;

public final class TimedPoint {

	int x;
	int y;
	int z;
	long createdAt;

	public TimedPoint(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
		// Stamped with wall-clock milliseconds at construction.
		createdAt = System.currentTimeMillis();
	}
}
