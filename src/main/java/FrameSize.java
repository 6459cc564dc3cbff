/**
 * A rectangle as x, y, width and height, as AnimatedSprite.getBoundingRect returns it.
 */
final class FrameSize {

    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * x and y are an offset from the point a sequence is drawn at; ItemList adds them to the row
     * position.
     */
    public FrameSize(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
