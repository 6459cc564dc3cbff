import javax.microedition.lcdui.Graphics;

public final class ScreenLayout
{
    /**
     * These are the origin coordinates as a pair, in x then y order.
     */
    public static final int[] origin = {120, 200};

    /**
     * Game-over dialog: panel, title, score, time, new-best line, Save, New game, close and a
     * spare row.
     */
    public static final int[] layoutData = {
            1, 19, 8, 110, 0, 0,
            6, 7, 120, 129, Graphics.HCENTER | Graphics.VCENTER, 0,
            6, 1, 120, 160, Graphics.HCENTER | Graphics.TOP, 0,
            6, 2, 120, 180, Graphics.HCENTER | Graphics.TOP, 0,
            6, 8, 120, 200, Graphics.HCENTER | Graphics.TOP, 0,
            4, 43, 67, 222, 0, 9,
            4, 43, 67, 258, 0, 10,
            3, 20, 209, 100, 0, 0,
            6, -1, 0, 0, 0, 0
    };
}
