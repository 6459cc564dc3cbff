/*
 * Shows a four-item stage overlay whose update and paint do nothing until it is shown. Activating
 * item 2 restarts the board and switches to screen 3. Activating any item hides the overlay, and
 * hiding also redraws the level status.
 */
import javax.microedition.lcdui.Graphics;

final class GameStage extends BaseScreen {
	
	public void init(int[] layoutData, int regCount) {
		
		if (isLoaded()) {
			return;
		}
		
		super.init(layoutData, regCount);
		
	}
	
	public void showItems() {
		
		active = false;
		
		init(LayoutTables.cellLayout, 4);
		
		super.showItems();
		
		// Both delays are set on each showing, after the base class has shown the items.
		items[2].setDelay(10);
		items[3].setDelay(10);
		
	}
	
	public void update() {

		if (!shown) {
			return;
		}
	
		for (int i = 0; i < itemCount; ++i) {
			
			if ((items[i] != null) && Game.isActivated(items[i])) {

				switch(i) {
				case 2:
					GameBoard.getInstance().restart();
					Game.getInstance().setScreen(3);
				break;

				default:
				break;

				}
				
				// Reached for any activated item, including those the switch ignores.
				hide();
				
			}
			
		}							
		
	}
	
	public void paint(Graphics g) {
		
		if (!shown) {
			return;
		}
		
		super.paint(g);
		
		// Item 1's packed flags hold the string id in the id field and the text box in the rest.
		Game.textLayout.drawString(g, Game.getInstance().getString(Util.getId(itemFlags, 1)), 
				Util.getX(itemFlags, 1), 
				Util.getY(itemFlags, 1), 
				Util.getAnchor(itemFlags, 1));
		
	}
	
	public void hide() {
		
		super.hide();
	
		Level.getInstance().drawStatus();
	
	}

}
