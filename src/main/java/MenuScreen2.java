/*
 * Shows a pop-up list of languages that paint draws while it is open. open records the row count,
 * the text tables and the font, and centres the box. The next waiting touch closes it in update: a
 * touch inside picks that row's language and saves the settings, and a touch anywhere else only
 * closes the list. open is a static flag, while the list contents are instance fields.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The language chooser: a framed list of the languages, each by its own name, the current one
 * marked. A touch on a row chooses it; a touch elsewhere closes the list.
 */
final class MenuScreen2 {

    private static MenuScreen2 instance = null;

    private static boolean open = false;

    /**
     * The box covers x 40 to 199, and each row is 30 pixels tall.
     */
    private static final int LEFT = 40;
    private static final int WIDTH = 160;
    private static final int ROW_HEIGHT = 30;

    private int selected = 0;
    private int count = 0;
    private int top = 0;
    private String[][] texts = null;
    private TextLayout font = null;

    public static MenuScreen2 getInstance() {
        if (instance == null) {
            instance = new MenuScreen2();
        }
        return instance;
    }

    public static boolean isOpen() {
        return open;
    }

    /**
     * Marks the current language.
     */
    public void layout(int language) {
        selected = language;
    }

    public void open(int count, String[][] texts, TextLayout font) {
        this.count = count;
        this.texts = texts;
        this.font = font;
        // Centres the list on y 200. With count 2 the list is 60 tall, so top is 170 and the rows
        // span 170 to 229.
        top = 200 - count * ROW_HEIGHT / 2;
        open = true;
    }

    public void update() {
        if (!open || !Game.isPointerDown()) {
            return;
        }
        int x = Game.pointerX - LEFT;
        int y = Game.pointerY - top;
        if (x >= 0 && x < WIDTH && y >= 0 && y < count * ROW_HEIGHT) {
            // The row index is the language index. For example, with top 170 a touch at y 205
            // gives 35 / 30 = 1. setLanguage calls layout, which marks the row, and save stores
            // Game.language.
            Game.setLanguage(y / ROW_HEIGHT);
            ConfigStore.getInstance().save();
        }
        // Clears the waiting touch so no widget checked later in the tick acts on it.
        Game.flushFrame();
        open = false;
    }

    public void paint(Graphics g) {
        if (!open) {
            return;
        }
        g.setColor(0);
        g.fillRect(LEFT, top, WIDTH, count * ROW_HEIGHT);
        g.setColor(0xFFFF00);
        g.drawRect(LEFT, top, WIDTH - 1, count * ROW_HEIGHT);
        for (int i = 0; i < count; i++) {
            if (i == selected) {
                g.setColor(0xFF0000);
                // The red mark sits 4 pixels inside its row, 151 wide and 22 tall.
                g.drawRect(LEFT + 4, top + i * ROW_HEIGHT + 4, WIDTH - 9, ROW_HEIGHT - 8);
            }
            // Each row shows string 0 of that language's own table, centred at x 120.
            font.drawString(g, texts[i][0], LEFT + WIDTH / 2, top + i * ROW_HEIGHT + ROW_HEIGHT / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
