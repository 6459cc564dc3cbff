/*
 * Boots the emulator once, then runs each check inside it by naming a static method of this class:
 * one waits for screen 3 and checks the board and a pixel of the finished loading bar, the other
 * loads numbered packs through Util and reads their entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void start() throws Throwable {
        Emulator.start(true);
    }

    @Test
    public void startShowsTheBoardWithFiveBalls() throws Throwable {
        Emulator.run(StartTest.class, "reachBoard");
    }

    public static void reachBoard() throws Exception {
        Screens.waitForScreen(3);
        assertEquals(5, Screens.ballCount());
        // the finished loading bar shows its progress colour over the inner fill
        Image bar = Image.createImage(240, 400);
        // buffers[0] holds a 1x1 image only while the loading screen paints and is set back to
        // null right after.
        Game.buffers[0] = Image.createImage(1, 1);
        LoadingScreen.getInstance().paint(bar.getGraphics());
        Game.buffers[0] = null;
        int[] pixel = new int[1];
        bar.getRGB(pixel, 0, 1, 120, 378, 1, 1);
        assertEquals(37701, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void packsAreReadThroughTheMidletsResources() throws Throwable {
        Emulator.run(StartTest.class, "readPacks");
    }

    public static void readPacks() throws Exception {
        Screens.waitForScreen(3);
        assertTrue(Util.loadNumbered(3, false));
        assertEquals("English", new String(Util.readEntry(0, true), "UTF-8").substring(0, 7));
        // Pack 3 holds the two texts MakePacks writes, English then Vietnamese, so index 2 is past
        // the end.
        assertNull("past the last entry", Util.readEntry(2, true));
        assertTrue(Util.loadNumbered(7, false));
        // Entry 1 of pack 7 is written with no bytes.
        assertNull("an empty entry", Util.readEntry(1, true));
        // MakePacks writes no pack 5.
        assertFalse(Util.loadNumbered(5, false));
        Util.release();
    }
}
