/*
 * Plain rectangle with a type code; all fields start at zero.
 */
package game.common;

public final class Slot
{
	public int x;
	
	public int y;
	
	public int width;
	
	public int height;
	
	public int type;
}
