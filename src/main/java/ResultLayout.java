import javax.microedition.lcdui.Graphics;

public final class ResultLayout {

	/**
	 * Results screen: background, panel, title, score, time, best score, best time, back and a
	 * spare row.
	 */
	public static final int[] resultLayoutData = {
		1,1,0,0,0,0,
		1,19,8,110,0,0,
		6,42,120,129,Graphics.HCENTER | Graphics.VCENTER,0,
		6,1,24,160,0,0,
		6,2,24,182,0,0,
		6,3,24,204,0,0,
		6,4,24,226,0,0,
		3,22,210,367,0,0,
		6,-1,0,0,0,0
		};

}
