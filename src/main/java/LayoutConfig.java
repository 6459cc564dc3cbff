import javax.microedition.lcdui.Graphics;

public final class LayoutConfig {

	/**
	 * Loading screen: the two loading images and a spare row.
	 */
	public static final int[] settings = {
		2,0,120,130,Graphics.HCENTER | Graphics.VCENTER,0,
		2,1,120,280,Graphics.HCENTER | Graphics.VCENTER,0,
		6,-1,0,0,0,0
		};

}
