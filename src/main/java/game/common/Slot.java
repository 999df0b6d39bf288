package game.common;

/**
 * Plain holder for five integer values.
 */
public final class Slot
{
	public int valueA;
	
	public int valueB;
	
	public int valueC;
	
	public int valueD;
	
	public int valueE;
}
