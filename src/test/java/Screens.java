import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drives the running game: touches go through the canvas, waits poll the game's state.
 */
final class Screens {

    abstract static class Until {
        abstract boolean done();
    }

    static void waitUntil(String what, Until until) throws InterruptedException {
        for (int i = 0; !until.done(); i++) {
            // Polls every 25 ms and fails after about 400 polls, which is roughly 10 s.
            if (i > 400) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(25);
        }
    }

    static void waitForScreen(final int id) throws InterruptedException {
        waitUntil("screen " + id, new Until() {
            boolean done() {
                return Game.state == id;
            }
        });
    }

    /**
     * Lays out the board: balls as pairs of cell and colour, then the three marker cells and
     * their colours; score 0.
     */
    static void layBoard(int[] balls, int[] markers) {
        // 80 cells, with -1 meaning empty, followed by three marker cells at 80 to 82 and their
        // colours at 83 to 85.
        int[] state = new int[86];
        for (int i = 0; i < 80; i++) {
            state[i] = -1;
        }
        for (int i = 0; i < balls.length; i += 2) {
            state[balls[i]] = balls[i + 1];
        }
        System.arraycopy(markers, 0, state, 80, 6);
        // This takes the same lock that state() takes, so the board is never seen half laid.
        synchronized (Game.getInstance()) {
            GameBoard board = GameBoard.getInstance();
            board.setState(state);
            board.score = 0;
            Game.isResume = true;
            board.init();
        }
    }

    /** The board's cells and markers, read between ticks */
    static int[] state() {
        synchronized (Game.getInstance()) {
            return GameBoard.getInstance().getState();
        }
    }

    static int cell(int i) {
        return state()[i];
    }

    static int ballCount() {
        int balls = 0;
        for (int i = 0; i < 80; i++) {
            balls += cell(i) == -1 ? 0 : 1;
        }
        return balls;
    }

    static void touchCell(int i) throws InterruptedException {
        // 8 columns of 30 px, with the board top at y 50. Cell 79 is touched at x 225, y 335.
        touch(i % 8 * 30 + 15, 65 + i / 8 * 30);
    }

    static void waitForCell(final int i, final int colour) throws InterruptedException {
        waitUntil("cell " + i + " to hold " + colour, new Until() {
            boolean done() {
                return cell(i) == colour;
            }
        });
    }

    /** Touches a ball, then a target cell, and waits for the ball to get there */
    static void move(int from, int to) throws InterruptedException {
        // The colour is read before the touch so the wait knows what must arrive at to.
        int colour = cell(from);
        touchCell(from);
        touchCell(to);
        waitForCell(to, colour);
    }

    /** A private field of the game, as the screens keep it */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the owner's own class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Level's dialog i: 0 help, 1 new game, 2 options, 3 game over */
    static BaseScreen control(int i) throws Exception {
        return ((BaseScreen[]) field(Level.getInstance(), "controls"))[i];
    }

    static void waitForDialog(final int i, final boolean shown) throws Exception {
        final BaseScreen dialog = control(i);
        waitUntil("dialog " + i + (shown ? " to open" : " to close"), new Until() {
            boolean done() {
                return dialog.isShown() == shown;
            }
        });
    }

    /** Touches the centre of the screen's button row */
    static void touchItem(ItemList screen, int row) throws InterruptedException {
        // Touches the centre of the row's frame, which is the row's position plus the frame's
        // bounding box.
        FrameSize rect = Game.sprite.getBoundingRect(Util.getId(screen.itemFlags, row));
        touch(Util.getX(screen.itemFlags, row) + rect.x + rect.width / 2,
                Util.getY(screen.itemFlags, row) + rect.y + rect.height / 2);
    }

    /** Something drawn over a painted screen */
    abstract static class Over {
        abstract void draw(Graphics g);
    }

    /**
     * Whether the screen shows text row `row` with value in place of "%s": drawing that text once
     * more over the screen changes no pixel.
     */
    static boolean shows(final ItemList screen, final TextLayout font, final int row, final String value) {
        return unchangedBy(screen, new Over() {
            void draw(Graphics g) {
                screen.drawText(g, font, row, value);
            }
        });
    }

    /** Whether the screen shows sprite frame `frame` with its top left at x, y */
    static boolean showsFrame(ItemList screen, final int frame, final int x, final int y) {
        return unchangedBy(screen, new Over() {
            void draw(Graphics g) {
                Game.sprite.drawFrame(g, frame, x, y, 0);
            }
        });
    }

    private static boolean unchangedBy(ItemList screen, Over over) {
        // Both images are painted under the game's lock, so no tick changes the screen between
        // them.
        Image shown = Image.createImage(240, 400);
        Image expected = Image.createImage(240, 400);
        synchronized (Game.getInstance()) {
            screen.paint(shown.getGraphics());
            Graphics g = expected.getGraphics();
            screen.paint(g);
            over.draw(g);
        }
        int[] a = new int[240 * 400];
        int[] b = new int[240 * 400];
        shown.getRGB(a, 0, 240, 0, 0, 240, 400);
        expected.getRGB(b, 0, 240, 0, 0, 240, 400);
        return java.util.Arrays.equals(a, b);
    }

    /**
     * The box {left, top, right, bottom} of the pixels that text row `row` of the screen draws,
     * wrapped to width when width is above 0, on a canvas that reaches past every screen edge.
     */
    static int[] inkBox(ItemList screen, TextLayout font, int row, String text, int width) {
        // The canvas is three screens wide and high, with the screen's origin moved to its middle.
        // Ink up to a full screen past any edge still lands on it and is counted.
        Image canvas = Image.createImage(720, 1200);
        Graphics g = canvas.getGraphics();
        g.fillRect(0, 0, 720, 1200);
        g.translate(240, 400);
        int x = Util.getX(screen.itemFlags, row), y = Util.getY(screen.itemFlags, row);
        int anchor = Util.getAnchor(screen.itemFlags, row);
        if (width > 0) {
            font.drawWrapped(g, text, x, y, width, anchor);
        } else {
            font.drawString(g, text, x, y, anchor);
        }
        int[] rgb = new int[720 * 1200];
        canvas.getRGB(rgb, 0, 720, 0, 0, 720, 1200);
        // With no ink, the box stays {720, 1200, -1, -1}.
        int[] box = {720, 1200, -1, -1};
        for (int i = 0; i < rgb.length; i++) {
            // Corner pixel 0 lies a full screen outside the drawn area and gives the background
            // colour.
            if (rgb[i] != rgb[0]) {
                // Right and bottom are the last inked pixel, inclusive, in screen coordinates.
                box[0] = Math.min(box[0], i % 720 - 240);
                box[1] = Math.min(box[1], i / 720 - 400);
                box[2] = Math.max(box[2], i % 720 - 240);
                box[3] = Math.max(box[3], i / 720 - 400);
            }
        }
        return box;
    }

    /** A touch at x, y, taken by the next tick */
    static void touch(int x, int y) throws InterruptedException {
        // The press goes straight to the canvas. The wait ends once the game has taken it and the
        // pointer no longer reads as down.
        Game.getInstance().pointerPressed(x, y);
        waitUntil("the touch to be taken", new Until() {
            boolean done() {
                return !Game.isPointerDown();
            }
        });
    }
}
