/**
 * The touch box of a button row. A touch on a visible widget starts its delay; it fires that many
 * ticks later and is drawn pressed until then.
 */
final class Widget {

    private int x, y, width, height;

    private boolean visible = false;

    private int delay = 0;

    /** Tick on which a touched widget fires, -1 when it is not touched */
    private int fireTick = -1;

    private boolean fired = false;

    public Widget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Showing or hiding cancels a pending press.
        fireTick = -1;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean contains(int px, int py) {
        // An invisible widget never takes a touch.
        return visible && px >= x && py >= y && px < x + width && py < y + height;
    }

    public void press(int tick) {
        // With delay 0 it fires on the same tick, because isActivated calls fire right after
        // press.
        fireTick = tick + delay;
    }

    public boolean isPressed() {
        return fireTick != -1;
    }

    /**
     * True once, on the first call made on or after its firing tick.
     */
    public boolean fire(int tick) {
        // A late call still fires. For example, pressed at tick 10 with delay 3, it fires on the
        // first call at tick 13 or later.
        if (fireTick == -1 || tick < fireTick) {
            return false;
        }
        fireTick = -1;
        fired = true;
        return true;
    }

    /**
     * Ends the pressed look once the widget has fired.
     * @return True if it had fired since the last call
     */
    public boolean hide() {
        // Reads and clears fired; visibility is not touched.
        boolean wasFired = fired;
        fired = false;
        return wasFired;
    }
}
