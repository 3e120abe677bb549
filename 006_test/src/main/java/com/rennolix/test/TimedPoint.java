/*
 * A value at a point, stamped with its creation time in milliseconds.
 */
package com.rennolix.test;

public final class TimedPoint {

	int x;
	int y;
	int value;
	long createdAt;

	public TimedPoint(int x, int y, int value) {
		this.x = x;
		this.y = y;
		this.value = value;
		createdAt = System.currentTimeMillis();
	}
}
