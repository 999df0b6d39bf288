/*
 * Pairs a start and end Point, held by reference, with two index fields that the constructor
 * leaves at 0.
 */
package game.common;

import android.graphics.Point;

/**
 * 由起点和终点组成的线段
 */
public final class Segment {
	public Point start;
	public Point end;
	public int startIndex;
	public int endIndex;

	/**
	 * 构造方法
	 * 
	 * @param start
	 * @param end
	 */
	public Segment(Point start, Point end) {
		this.start = start;
		this.end = end;
	}
}
