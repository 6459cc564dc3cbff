/**
 * A kinetic scroller.
 */
final class KineticScroller {

    // Content position
    private int offsetX = 0;
    public int offsetY = 0;

    // Scroller capabilities
    public boolean horizontalEnabled = true; // default is true
    private boolean verticalEnabled = true; // default is true

    // Model velocity
    private float velocityX = 0;
    private float velocityY = 0;

    // Friction coefficient
    private float friction = 0.5f;

    // Input handling
    private int lastX = 0;
    private int lastY = 0;

    // Scrolling state
    private boolean released;
    private boolean moving = false;

    // Ranges
    private int minOffset = 0;
    private int contentLength = 1500;
    private int rangeX = minOffset;
    /**
     * Evaluated once at construction, so with the 1500 content length the vertical range is 1320
     * and later changes to contentLength do not move it.
     */
    private int rangeY = contentLength - 180;

    /**
     * Ctor
     */
    public KineticScroller(int scrollerType,
                           int width,
                           int height,
                           int maxOffset) {
    }

    /**
     * Process state changes.
     */
    public final void advance() {
        // Stops only when idle or, after release, when one axis is disabled and the other axis has
        // slowed to 0.3 or less.
        if (!moving || (released && ((!horizontalEnabled && Math.abs(velocityY) <= 0.3f) || (!verticalEnabled && Math.abs(velocityX) <= 0.3F)))) {
            moving = false;
        } else {

            // The cast truncates, so a velocity of 0.9 adds nothing.
            offsetX += (int) velocityX;
            offsetY += (int) velocityY;

            // Pulls back past the top edge by the friction share: with 0.5, an offset of 40
            // becomes 20.
            int newOffsetY1 = offsetY - (int) (offsetY * friction);
            // Pulls back past the bottom edge: with rangeY 1320 and offsetY -1340, (1320 - 1340) *
            // 0.5 = -10, so the offset becomes -1330.
            int newOffsetY2 = offsetY - (int) ((rangeY + offsetY) * friction);
            int newOffsetX1 = offsetX - (int) (offsetX * friction);
            int newOffsetX2 = offsetX - (int) ((rangeX + offsetX) * friction);

            if (horizontalEnabled) {

                offsetX = (offsetX > 0 ? newOffsetX1 : offsetX < -rangeX ? newOffsetX2 : offsetX);

                // Velocity decays by 30% per advance on enabled axes only.
                velocityX *= 0.7f;
            }

            if (verticalEnabled) {
                offsetY = (offsetY > 0 ? newOffsetY1 : offsetY < -rangeY ? newOffsetY2 : offsetY);
                velocityY *= 0.7f;
            }
        }
    }


    /**
     * Start press.
     */
    public final void press(int x, int y) {
        lastX = x;
        lastY = y;
        // Until release, advance ignores the low-velocity stop rule.
        released = false;
    }

    /**
     * Process drag movement.
     */
    public final void drag(int x, int y) {
        // Halving damps input: a 10-pixel drag adds 5 to velocity.
        float dx = (x - lastX) * 0.5F;
        float dy = (y - lastY) * 0.5F;

        lastX = x;
        lastY = y;

        velocityX += dx;
        velocityY += dy;

        // Same low-velocity stop rule as advance, but it applies before release.
        if ((!horizontalEnabled && Math.abs(velocityY) <= 0.3f) ||
                (!verticalEnabled && Math.abs(velocityX) <= 0.3F)) {
            moving = false;
        } else {
            moving = true;
        }
    }

    /**
     * Marks the touch as released.
     */
    public final void release() {
        released = true;
    }


    /**
     * Reset state.
     */
    public final void reset() {
        // Leaves moving and released untouched.
        offsetX = 0;
        offsetY = 0;

        velocityX = 0;
        velocityY = 0;

        lastX = 0;
        lastY = 0;
    }
}
