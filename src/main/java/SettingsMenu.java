/*
 * Shows the results screen. paint draws the rows, then fills text rows 2 to 6 with the title, this
 * game's score and time, the best score, and the stored time of the best game. update returns to
 * Level (screen 3) when the back button fires.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The results screen (screen 8, ResultLayout): score and time of the game, the best score and its
 * time.
 */
final class SettingsMenu extends ItemList {

    private static SettingsMenu instance = null;

    private static final int BACK = 7;

    public static SettingsMenu getInstance() {
        if (instance == null) {
            instance = new SettingsMenu();
        }
        return instance;
    }

    public void update() {
        // Row 7 is the only button row in ResultLayout.
        if (Game.isActivated(items[BACK])) {
            Game.getInstance().setScreen(3);
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        GameBoard board = GameBoard.getInstance();
        drawText(g, Game.titleFont, 2, "");
        drawText(g, Game.textLayout, 3, board.getScoreText());
        drawText(g, Game.textLayout, 4, board.getTimeText());
        drawText(g, Game.textLayout, 5, board.getBestText());
        // timeText is the best game's time, loaded and saved by ConfigStore.
        drawText(g, Game.textLayout, 6, board.timeText);
    }
}
