/*
 * Pairs a search score with the move (column x, row y) that produced it.
 */
package clientplayer;

import java.awt.Point;

public class  Branch {
	double value;
	Point move;
	
	public Branch(double v, Point p)
	{
		value =v;
		move=p;
	}
	
}
