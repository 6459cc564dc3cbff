public final class LayoutOrigin
{
    /**
     * These are the origin coordinates as a pair, in x then y order.
     */
    public static final int[] origin = {120, 200};
}
