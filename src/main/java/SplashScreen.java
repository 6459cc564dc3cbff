/*
 * Shows a splash image for about three seconds, then switches to screen 1. showItems reads the
 * image from entry 0 after Util.loadNumbered(2, false), starts the timer and loads settings and
 * the board. update compares elapsed time with 3000 ms, paint fills the background and centres the
 * image, and hide drops the image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashScreen extends ItemList {
	
	private static SplashScreen instance = null;
	
	private Image splashImage = null;
	
	private long startTime;
	
	public static SplashScreen getInstance() {
		
		if (instance == null) {
			instance = new SplashScreen();
		}
		
		return instance;
		
	}
	
	public void showItems() {
		
		try {
			
			Util.loadNumbered(2, false);
			
			byte[] data = Util.readEntry(0, true);
			splashImage = Image.createImage(data, 0, data.length);
			
			Util.release();
		}
		catch (Exception e) {
			
			// the splash image stays null
		}
		
		startTime = System.currentTimeMillis();
		
		// The settings and the board are loaded before the timer starts counting toward the
		// switch.
		ConfigStore.getInstance().load();
		
		GameBoard.getInstance().loadBoard();
		
	}
	
	public void update() {
		
		// More than 3000 ms must have passed; exactly 3000 does not switch yet.
		if (System.currentTimeMillis() - startTime > 3000L) {			
			Game.getInstance().setScreen(1);
		}
		
	}
	
	public void paint(Graphics g) {
		
		g.setColor(0x343232);
		g.fillRect(0, 0, 240, 400);
		
		// Subtracting half the width and height puts the image's centre on the origin; a 100x60
		// image at origin (120,200) is drawn from (70,170).
		g.drawImage(splashImage, ScreenLayout.origin[0] - (splashImage.getWidth() >> 1), ScreenLayout.origin[1] - (splashImage.getHeight() >> 1), 0);
		
	}
	
	public void hide() { 
		
		splashImage = null;
		
	}
	
}
