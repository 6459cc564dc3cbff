/*
 * Shows the game-over dialog that Level draws over the board. showItems sets Game.gameOver and
 * shows the Save button only when there is a new best score. update acts on the first button that
 * fires: Save opens screen 11, which falls to getScreen's default and so opens PlayScreen; New
 * game restarts the board; every button returns to Level (screen 3).
 */
import javax.microedition.lcdui.Graphics;

/**
 * The game-over dialog (ScreenLayout.layoutData): score and time, and with a new best a Save
 * button that leads to the name entry.
 */
final class GameScreen extends BaseScreen {

    /**
     * These are row indexes in ScreenLayout.layoutData: row 5 is the labelled button with text 9,
     * and row 6 is the one with text 10.
     */
    private static final int SAVE = 5;
    private static final int NEW_GAME = 6;

    public void showItems() {
        super.showItems();
        Game.gameOver = true;
        // Widget.contains needs the widget to be visible, so a hidden Save button can't be
        // touched.
        items[SAVE].setVisible(GameBoard.getInstance().hasNewBest());
    }

    public void update() {
        if (!shown) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            if (items[i] != null && Game.isActivated(items[i])) {
                // getScreen has no id for this dialog, so setScreen hides only the current screen
                // and the dialog has to hide itself.
                hide();
                if (i == SAVE) {
                    Game.getInstance().setScreen(11);
                    return;
                }
                if (i == NEW_GAME) {
                    GameBoard.getInstance().restart();
                }
                Game.getInstance().setScreen(3);
                // Stops after the first fired button so the widgets, now hidden, are not checked
                // again.
                return;
            }
        }
    }

    public void paint(Graphics g) {
        if (!shown) {
            return;
        }
        super.paint(g);
        GameBoard board = GameBoard.getInstance();
        drawText(g, Game.titleFont, 1, "");
        drawText(g, getFont(), 2, board.getScoreText());
        drawText(g, getFont(), 3, board.getTimeText());
        if (board.hasNewBest()) {
            drawText(g, getFont(), 4, "");
        }
    }
}
