import javax.microedition.lcdui.Graphics;

/**
 * A screen built from a row table (six ints a row: type, id, x, y, anchor, extra). Button rows
 * (types 3 and 4) get a Widget; the other rows are only drawn.
 */
class ItemList {

    /** Row table */
    protected int[] itemFlags = null;

    protected int itemCount = 0;

    /** A widget per button row, null elsewhere */
    protected Widget[] items = null;

    /**
     * Takes the row table once; later calls are ignored.
     */
    public void init(int[] rows, int count) {
        // A second call keeps the first table.
        if (isLoaded()) {
            return;
        }
        itemFlags = rows;
        itemCount = count;
        // One slot per row. Non-button rows stay null, so callers must check for null.
        items = new Widget[count];
        for (int i = 0; i < count; i++) {
            if (isButton(i)) {
                FrameSize rect = Game.sprite.getBoundingRect(Util.getId(rows, i));
                // The touch box is the sequence bounds moved to the row position. For example, x
                // 210 with rect.x -4 gives a box starting at 206.
                items[i] = new Widget(Util.getX(rows, i) + rect.x, Util.getY(rows, i) + rect.y, rect.width, rect.height);
            }
        }
    }

    public final boolean isLoaded() {
        return items != null;
    }

    public final int getItemCount() {
        return itemCount;
    }

    public final Widget getItem(int i) {
        return items[i];
    }

    private boolean isButton(int row) {
        // The type is the first of the row's six ints.
        return itemFlags[row * 6] == 3 || itemFlags[row * 6] == 4;
    }

    private void setItemsVisible(boolean visible) {
        for (int i = 0; i < itemCount; i++) {
            if (items[i] != null) {
                items[i].setVisible(visible);
            }
        }
    }

    public void showItems() {
        // Every button is shown, including ones a screen hides again after this call (GameScreen's
        // Save).
        setItemsVisible(true);
    }

    public void update() {
    }

    public void paint(Graphics g) {
        paintItems(g, 0, 0);
    }

    /**
     * Draws the rows moved by dx, dy; text rows (type 6) are left to the screen.
     */
    public void paintItems(Graphics g, int dx, int dy) {
        for (int i = 0; i < itemCount; i++) {
            int id = Util.getId(itemFlags, i);
            int x = Util.getX(itemFlags, i) + dx;
            int y = Util.getY(itemFlags, i) + dy;
            // Type 6 and unknown types draw nothing here.
            switch (itemFlags[i * 6]) {
                case 1:
                    Game.sprite.drawSequence(g, id, x, y);
                    break;
                case 2:
                    g.drawImage(Game.buffers[id], x, y, Util.getAnchor(itemFlags, i));
                    break;
                case 3:
                case 4:
                    // A hidden button is neither drawn nor touchable.
                    if (!items[i].isVisible()) {
                        break;
                    }
                    // A pressed button is drawn one pixel down and right
                    int shift = items[i].isPressed() ? 1 : 0;
                    Game.sprite.drawSequence(g, id, x + shift, y + shift);
                    if (Util.isLabelledButton(itemFlags, i)) {
                        drawLabel(g, BaseScreen.getFont(), Game.getString(Util.getExtra(itemFlags, i)), i,
                                dx + shift, dy + shift);
                    }
                    break;
                case 5:
                    // A centred row stands with the frame's middle on x, y
                    int anchor = Util.getAnchor(itemFlags, i);
                    // For example, a 40-wide frame centred at x 120 is drawn from x 100.
                    x -= (anchor & Graphics.HCENTER) != 0 ? Game.sprite.getWidth(id) >> 1 : 0;
                    y -= (anchor & Graphics.VCENTER) != 0 ? Game.sprite.getHeight(id) >> 1 : 0;
                    Game.sprite.drawFrame(g, id, x, y, 0);
                    break;
            }
        }
    }

    /**
     * Draws text centred on the sequence of row `row`, moved by dx, dy.
     */
    protected final void drawLabel(Graphics g, TextLayout font, String text, int row, int dx, int dy) {
        FrameSize rect = Game.sprite.getBoundingRect(Util.getId(itemFlags, row));
        // Centre of the bounds: x + rect.x + rect.width / 2, and likewise for y.
        font.drawString(g, text, Util.getX(itemFlags, row) + dx + rect.x + (rect.width >> 1),
                Util.getY(itemFlags, row) + dy + rect.y + (rect.height >> 1), Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws text row `row` with each "%s" of its string replaced by value.
     */
    protected final void drawText(Graphics g, TextLayout font, int row, String value) {
        // The row id picks the string from the current language's table.
        font.drawString(g, Util.replaceAll(Game.getString(Util.getId(itemFlags, row)), "%s", value),
                Util.getX(itemFlags, row), Util.getY(itemFlags, row), Util.getAnchor(itemFlags, row));
    }

    public void hide() {
        // Before init there are no widgets, so nothing is hidden.
        if (isLoaded()) {
            setItemsVisible(false);
        }
    }
}
