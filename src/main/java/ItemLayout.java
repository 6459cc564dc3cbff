import javax.microedition.lcdui.Graphics;

public final class ItemLayout {

	/**
	 * About screen: background, loading image 1, version text, a spare row, back.
	 */
	public static final int[] layoutData = {
		1,1,0,0,0,0,
		2,1,120,150,Graphics.HCENTER | Graphics.VCENTER,0,
		6,12,120,260,Graphics.HCENTER | Graphics.TOP,0,
		6,-1,0,0,0,0,
		3,22,210,367,0,0
		};

}
