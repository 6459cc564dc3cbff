/*
 * Holds fixed layout numbers as static int arrays; offsets takes the first size metric and the
 * second plus 12, giving {154, 127}.
 */
import javax.microedition.lcdui.Graphics;

public final class LayoutTables
{
    public static final int cellLayout[] = {
            1, 6, 0, 356, 0, 0, 6, 22, 120, 379,
            Graphics.TOP | Graphics.LEFT, 0, 3, 26, 10, 367, 0, 0,
            3, 28, 210, 367, 0, 0
    };

    private static int sizeMetrics[] = {154, 115};
    private static int offsets[] = {sizeMetrics[0], sizeMetrics[1] + 12};

    static
    {
        int displayRect[] = {sizeMetrics[0], offsets[1] + 9};
    }
}
