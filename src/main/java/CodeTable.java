/*
 * Holds a flat int table laid out as eleven rows of six values, one carrying a centred Graphics
 * anchor.
 */
import javax.microedition.lcdui.Graphics;

public final class CodeTable {
	
	public static final int[] values = {
		6,0,0,0,0,0,
		1,19,8,110,0,0,
		6,18,120,129,Graphics.HCENTER | Graphics.VCENTER,0,
		5,0,32,167,0,0,
		3,31,154,151,0,0,
		5,1,32,199,0,0,
		3,39,120,181,0,0,
		3,35,154,181,0,0,
		4,43,67,219,0,42,
		4,43,67,255,0,31,
		3,20,209,100,0,31
		};
	
}
