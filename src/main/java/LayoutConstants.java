import javax.microedition.lcdui.Graphics;

public final class LayoutConstants {

	/**
	 * Level rows: header, board and bar (drawn into Level's caches), then the bar's buttons:
	 * options, help, results (in help's place after a game over), high score, new game, language.
	 */
	public static final int[] layoutRows = {
		1,7,0,0,0,0,
		1,8,0,50,0,0,
		1,9,0,350,0,0,
		3,10,8,359,0,0,
		3,11,56,359,0,0,
		3,12,56,359,0,0,
		3,13,104,359,0,0,
		3,14,152,359,0,0,
		3,15,200,359,0,0
		};

	/** Board origin: x, y */
	public static final int[] boardOrigin = {0, 50};

	/** Score and best score in the header cache */
	public static final int[] scorePos = {6, 17};
	public static final int[] bestPos = {174, 17};

	/** The timer */
	public static final int[] timePos = {91, 31};

	/** The three next-ball markers, x and y each */
	public static final int[] labelPos = {95, 8, 113, 8, 131, 8};

}
