/*
 * Draws a timed, flashing banner of wrapped text as one shared instance. init must run first to
 * set the renderer and colours. show records the message, position and start time and sizes the
 * box. update hides it once the duration has passed, and paint fills the box, flashes its frame
 * and draws the text centred.
 */
import javax.microedition.lcdui.Graphics;

final class MessageBanner {
	
	private static MessageBanner instance = null;
	
	private String text = "";
	
	private boolean visible = false;
	
	private long startTime = 0;
	
	private int posX, posY, width, height;
	
	/**
	 * A duration of -1 means the banner never hides itself in update.
	 */
	private long duration = -1;
	
	private TextLayout renderer = null;
	
	private int bgColor = -1;
	
	private int flashColor = -16711681;
	
	private int alternateColor = -65536;
	
	public static MessageBanner getInstance() {
		
		if (instance == null) {
			instance = new MessageBanner();
		}
		
		return instance;
		
	}
	
	public void init(TextLayout renderer, int bgColor, int frameColor, int flickerColor) {
		
		this.renderer = renderer;
		
		this.bgColor = 0;
		
		this.flashColor = flickerColor;
		
		this.alternateColor = frameColor;
		
		width = 240;
		height = 30;
		
	}
	
	public void show(String message, int x, int y, long duration) {
		
		visible = true;
		
		startTime = Util.now();
		
		text = message;
		
		this.duration = duration;
		
		posX = x;
		posY = y;
		
		// TODO 50 and 30 not magic numbers
		
		int stringHeight = renderer.getStringHeight(renderer.wrapText(message, width));
		
		height = 30;
		
		// The box is only ever 30 or 50 high: wrapped text 45 high gets 50, while text 20 high
		// keeps 30.
		if (height < stringHeight) {
			height = 50;
		}
		
	}
	
	public void hide() {
		visible = false;		
	}
	
	public void update() {
		
		if (!visible) {
			return;
		}
		
		if (duration != -1 && (Util.now() - startTime) >= duration) {
			hide();
		}
		
	}
	
	public void paint(Graphics g) {
		
		if (!visible) {
			return;
		}
		
		// TODO make this a 9-piece image
		g.setColor(bgColor);
		
		g.fillRect(posX, posY, width, height);
		
		int color = flashColor;
		
		// Each 200 ms period uses the alternate colour for its first 100 ms; at 350 ms after show,
		// 350 % 200 = 150, so the flash colour is used.
		if (((Util.now() - startTime) % 200) < 100) {
			color = alternateColor;
		}
		g.setColor(color); 
		g.drawRect(posX, posY, width - 1, height);
		
		// x 120 is the centre of the 240-wide box when posX is 0.
		renderer.drawWrapped(g, text, 120, posY + (height >> 1), width, Graphics.HCENTER | Graphics.VCENTER);
		
	}
	
}
