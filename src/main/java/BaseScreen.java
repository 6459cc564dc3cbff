/**
 * A dialog that Level draws over the board; shown from showItems until hide.
 */
class BaseScreen extends ItemList {

    /** Whether the dialog is shown */
    protected boolean shown = false;

    protected boolean active = false;

    public final boolean isShown() {
        return shown;
    }

    public void showItems() {
        super.showItems();
        shown = true;
    }

    public void hide() {
        super.hide();
        shown = false;
    }

    public void onExit() {
        hide();
    }

    /**
     * A fired labelled button (type 4) closes the dialog.
     */
    public void update() {
        // Rows without a widget or without a label are skipped before isActivated, so a touch on
        // them stays waiting for the next check.
        for (int i = 0; i < itemCount; i++) {
            if (items[i] != null && Util.isLabelledButton(itemFlags, i) && Game.isActivated(items[i])) {
                onExit();
            }
        }
    }

    public static TextLayout getFont() {
        return Game.textLayout;
    }
}
