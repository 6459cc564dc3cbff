/*
 * Lets the player type a name after a new best score. showItems clears the name. update maps each
 * fired key row to a glyph: '~' deletes a letter and other glyphs append one, up to 10 letters.
 * Back returns to Level without saving. Save rejects an empty name with a banner; otherwise it
 * stores the name, calls saveBest and opens the high score screen (5).
 */
import javax.microedition.lcdui.Graphics;

/**
 * The name entry (screen 11, Layout.layout): a key for each of Layout.glyphs, '~' deleting the
 * last letter; Save keeps the name with the new best score.
 */
final class PlayScreen extends ItemList {

    private static PlayScreen instance = null;

    /**
     * Key rows run from 3 up to PROMPT - 1. Row i types Layout.glyphs[i - 3], so row 3 gives glyph
     * 0 and row 29 gives glyph 26.
     */
    private static final int FIRST_KEY = 3;
    private static final int PROMPT = 30;
    private static final int BACK = 31;
    private static final int SAVE = 32;
    private static final int MAX_LENGTH = 10;

    private static final int EMPTY_NAME = 15;

    private String name = "";

    public static PlayScreen getInstance() {
        if (instance == null) {
            instance = new PlayScreen();
        }
        return instance;
    }

    public void showItems() {
        super.showItems();
        name = "";
    }

    public void update() {
        for (int i = 0; i < itemCount; i++) {
            // Text rows have no widget and are skipped, as are widgets that did not fire this
            // tick.
            if (items[i] == null || !Game.isActivated(items[i])) {
                continue;
            }
            if (i == BACK) {
                Game.getInstance().setScreen(3);
            } else if (i == SAVE) {
                save();
            } else if (Layout.glyphs[i - FIRST_KEY] == '~') {
                if (name.length() > 0) {
                    name = name.substring(0, name.length() - 1);
                }
            } else if (name.length() < MAX_LENGTH) {
                name += Layout.glyphs[i - FIRST_KEY];
            }
        }
    }

    private void save() {
        if (name.length() == 0) {
            // Shows string 15 in the banner and stays on this screen.
            MessageBanner.getInstance().show(Game.getString(EMPTY_NAME), 0, 185, 2000);
            return;
        }
        // HighScoreScreen draws this field as the best player's name.
        ConfigStore.getInstance().playerName = name;
        GameBoard.getInstance().saveBest();
        Game.getInstance().setScreen(5);
    }

    public void paint(Graphics g) {
        super.paint(g);
        for (int i = FIRST_KEY; i < PROMPT; i++) {
            // Each key's glyph is centred on its button with the title font.
            drawLabel(g, Game.titleFont, String.valueOf(Layout.glyphs[i - FIRST_KEY]), i, 0, 0);
        }
        // The typed name is centred at Layout.bounds[0], Layout.bounds[1].
        Game.titleFont.drawString(g, name, Layout.bounds[0], Layout.bounds[1], Graphics.HCENTER | Graphics.VCENTER);
        drawText(g, Game.textLayout, PROMPT, "");
    }
}
