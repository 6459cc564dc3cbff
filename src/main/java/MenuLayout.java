import javax.microedition.lcdui.Graphics;

public final class MenuLayout {

	/**
	 * High score screen: background, panel, title, name, best score, best time, help, back, then
	 * spare rows.
	 */
	public static final int[] menuLayoutData = {
		1,1,0,0,0,0,
		1,19,8,110,0,0,
		6,11,120,129,Graphics.HCENTER | Graphics.VCENTER,0,
		6,5,24,160,0,0,
		6,3,24,182,0,0,
		6,4,24,204,0,0,
		4,43,67,255,0,16,
		3,22,210,367,0,0,
		6,-1,0,0,0,0,
		6,-1,0,0,0,0,
		6,-1,0,0,0,0,
		6,-1,0,0,0,0,
		6,-1,0,0,0,0,
		6,-1,0,0,0,0,
		6,-1,0,0,0,0
		};

}
