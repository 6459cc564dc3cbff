/*
 * Runs the options dialog, which is drawn over Level. update acts on each fired item by its row:
 * row 4 toggles sound, rows 6 and 7 choose language 0 or 1, rows 8 and 9 hide the dialog and open
 * the screen with the same id, and row 10 only closes it. Sound and language changes are saved
 * through ConfigStore.save.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The options dialog (CodeTable): sound, language, results, about.
 */
final class OptionsMenu extends BaseScreen {

    /**
     * These are string ids for the sound state text.
     */
    private static final int SOUND_ON = 13;
    private static final int SOUND_OFF = 14;

    public void update() {
        if (!shown) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            if (items[i] != null && Game.isActivated(items[i])) {
                switch (i) {
                    case 4:
                        Game.sound = !Game.sound;
                        ConfigStore.getInstance().save();
                        break;
                    case 6:
                    case 7:
                        // Row 6 gives language 0 and row 7 gives language 1.
                        Game.setLanguage(i - 6);
                        ConfigStore.getInstance().save();
                        break;
                    case 8:
                    case 9:
                        // Level opens this dialog again on the way back
                        hide();
                        // The row index doubles as the screen id: 8 opens SettingsMenu (results)
                        // and 9 opens AboutScreen.
                        Game.getInstance().setScreen(i);
                        break;
                    case 10:
                        hide();
                        break;
                }
            }
        }
    }

    public void paint(Graphics g) {
        if (!shown) {
            return;
        }
        super.paint(g);
        // Row 2 is the title and has no %s value.
        drawText(g, Game.titleFont, 2, "");
        // The sound state stands beside its icon (row 3)
        getFont().drawString(g, Game.getString(Game.sound ? SOUND_ON : SOUND_OFF),
                Util.getX(itemFlags, 3) + 22, Util.getY(itemFlags, 3), 0);
    }
}
