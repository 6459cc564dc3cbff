import javax.microedition.lcdui.Graphics;

/**
 * A menu-type screen. Expects components
 * help, title, and return.
 */
final class MenuScreen extends BaseScreen
{
  private String label = "";

  /**
   * Component index to be used as help label.
   */
  private int helpRow;

  /**
   * Current menu mode. 0 -> Game menu, 1 -> High scores menu
   */
  private int mode = 0;
  
  /**
   * Shows the screen in the game menu mode.
   */
  public final void showItems()
  {
    setMode(0);
  } 

  public final void init(int[] menuScreenComponentIDs, int count)
  {
    // Stops the base screen from initializing again on every setMode call.
    if (isLoaded()) return;
    
    super.init(menuScreenComponentIDs, count);
    // Component 6 is the Back entry handled in update.
    getItem(6).setDelay(10);
  }

  public final void setMode(int v) {
    init(LevelData.levelData, 7);
    super.showItems();
    // Mode 1 uses the help component 4, every other mode component 3
    helpRow = (v == 1) ? 4 : 3;
    mode = v;
  }

  public final void update()
  {
    if (!shown)
      return;

    super.update();

    // Selections and keyboard shortcuts
    for (int i = 0; i < itemCount; i++)
      if (items[i] != null && Game.isActivated(items[i]))
        switch (i)
        {
          case 6: // Back
            onExit();
            break;

          default:
        }

  } // update

  public final void paint(Graphics g)
  {

    if (!shown)
      return;

    super.paint(g);

    // Title
    TextLayout titleRenderer = Game.titleFont;
    titleRenderer.drawString(g, Game.getString(Util.getId(itemFlags, 2)),
                      Util.getX(itemFlags, 2),
                      Util.getY(itemFlags, 2),
                      Util.getAnchor(itemFlags, 2));


    // Help text with the label filled in
    TextLayout textRenderer = Game.textLayout;
    String help = Game.getString(Util.getId(itemFlags, helpRow));
    // Every "%s" in the help text is replaced by the label before it is wrapped.
    textRenderer.drawWrapped(g, Util.replaceAll(help, "%s", label),
                       Util.getX(itemFlags, helpRow),
                       Util.getY(itemFlags, helpRow),
                       160,
                       Util.getAnchor(itemFlags, helpRow));
  }

  public final void hide() {
    super.hide();
  }

  public final void onExit()
  {
    // The board restarts only when the level has enough score, and that check runs before the
    // screen is left.
    if(Level.hasEnoughScore())
      GameBoard.getInstance().restart();

    super.onExit();    
    // Modes other than 0 and 1 redraw nothing after exit.
    switch(mode) {
      case 0: Level.getInstance().drawStatus(); break;
      case 1: HighScoreScreen.getInstance().drawPlayerInfo(); break;
    }
  }
}
