/*
 * Seven six-value entries, matching the count of 7 Level passes with this table to its intro
 * control.
 */
import javax.microedition.lcdui.Graphics;

public final class LevelData
{
	public final static int[] levelData = new int[]
	{
		6,-1,0,0,0,0,1,19,8,110
		,0,0,6,21,120,129,Graphics.HCENTER|Graphics.VCENTER,0,6,23,120
		,200,Graphics.HCENTER|Graphics.VCENTER,0,6,24,120,200,Graphics.HCENTER|Graphics.VCENTER,0,4,43,67
		,250,0,41,3,20,210,100,0,0
	};
}
