import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The high score screen (screen 5, MenuLayout): the best player's name, best score and its time,
 * kept in a cached image, and a help button with its own help dialog.
 */
final class HighScoreScreen extends ItemList {

    private static HighScoreScreen instance = null;

    private static final int HELP = 6;
    private static final int BACK = 7;

    private MenuScreen help = new MenuScreen();

    private Image playerInfo = null;

    public static HighScoreScreen getInstance() {
        if (instance == null) {
            instance = new HighScoreScreen();
        }
        return instance;
    }

    public void showItems() {
        super.showItems();
        drawPlayerInfo();
    }

    /**
     * Draws the screen with the player info into the cache.
     */
    public void drawPlayerInfo() {
        if (playerInfo == null) {
            // Made once at 240 by 400 and redrawn on each showItems, so a new name or best shows
            // on the next visit.
            playerInfo = Image.createImage(240, 400);
        }
        Graphics g = playerInfo.getGraphics();
        // Draws the rows into the cache, not onto the screen.
        super.paint(g);
        GameBoard board = GameBoard.getInstance();
        drawText(g, Game.titleFont, 2, "");
        drawText(g, Game.textLayout, 3, ConfigStore.getInstance().playerName);
        drawText(g, Game.textLayout, 4, board.getBestText());
        drawText(g, Game.textLayout, 5, board.timeText);
    }

    public void update() {
        // While help is open it takes every update, so this screen's buttons cannot fire under it.
        if (help.isShown()) {
            help.update();
            return;
        }
        if (Game.isActivated(items[HELP])) {
            help.setMode(1);
        } else if (Game.isActivated(items[BACK])) {
            Game.getInstance().setScreen(3);
        }
    }

    public void paint(Graphics g) {
        // Only the cache is drawn. Changes show after the next drawPlayerInfo.
        g.drawImage(playerInfo, 0, 0, 0);
        help.paint(g);
    }
}
