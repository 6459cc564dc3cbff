/*
 * Runs the about screen as one shared instance. showItems loads its five-item layout once. update
 * sends activation of item 4 to screen 3, and paint adds a text line carrying the application's
 * version.
 */
import javax.microedition.lcdui.Graphics;

final class AboutScreen extends ItemList {
	
	private static AboutScreen instance = null;
	
	public static AboutScreen getInstance() {
		
		if (instance == null) {
			instance = new AboutScreen();
		}
		
		return instance;
		
	}
	
	public void init(int[] layoutData, int regCount) {
		
		// A loaded screen returns here, so the delay below is set only on the first load.
		if (isLoaded()) {
			return;
		}
		
		super.init(layoutData, regCount);
		
		// Item 4 is the one update reacts to.
		items[4].setDelay(10);
		
	}
	
	public void showItems() {
		
		init(ItemLayout.layoutData, 5);
		
		super.showItems();
		
	}
	
	public void update() {

		for (int i = 0; i < itemCount; ++i) {
			
			if ((items[i] != null) && Game.isActivated(items[i])) {
				
				switch(i) {

				case 4:
					Game.getInstance().setScreen(3);
				break;

				default:
				break;

				}
				
			}
			
		}							
		
	}
	
	public void paint(Graphics g) {
		
		super.paint(g);
		
		// The string picked by item 2's id field has each "%s" replaced by the MIDlet-Version
		// property, and is drawn at the position and anchor packed in the same flags.
		String message = Util.replaceAll(Game.getInstance().getString(Util.getId(itemFlags, 2)), "%s", "" +
				Game.getMidlet().getAppProperty("MIDlet-Version"));
		
		Game.textLayout.drawString(g, message, 
				Util.getX(itemFlags, 2),
				Util.getY(itemFlags, 2), Util.getAnchor(itemFlags, 2));
		
	}
	
	public void hide() {
		
		super.hide();
	
	}
	
}
