/*
 * Runs the game's start-up as a singleton screen: showItems loads two images into Game.buffers,
 * then each update call advances one stage and loads another group of assets into Game's static
 * fields (texts and language, sprites, fonts, screen layouts, sounds) before switching to screen
 * 3. Stages 0 and 7 hold for several calls while their sub-counters run. Each group of
 * Util.readEntry calls is bracketed by Util.loadNumbered and Util.release. paint draws a progress
 * bar from the sum of the three counters.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LoadingScreen extends ItemList
{
  private static LoadingScreen instance;

  /**
   * Current loading stage, 0 to 8; update changes it before running the matching case.
   */
  private int step;
  /**
   * subStep counts calls spent in stage 0 and ends at 2; subProgress counts sounds loaded in stage
   * 7 and ends at 7.
   */
  private int subStep;
  private int subProgress;

  LoadingScreen()
  {
    super();
    this.subStep = 0;
    this.subProgress = 0;
  }

  public static LoadingScreen getInstance()
  {
    if (instance == null) {
      instance = new LoadingScreen();
    }
    return instance;
  }

  public final void init(int[] layoutSettings, int settingCount) {
    super.init(layoutSettings, settingCount);
  }

  public final void showItems()
  {
    // Returns early once loaded, so showing the screen again neither reloads the images nor resets
    // the counters.
    if (isLoaded()) {
      return;
    }

    super.init(LayoutConfig.settings, 3);
    super.showItems();

    this.step = 0;
    this.subStep = 0;

    Util.loadNumbered(1, false);
    // Entries 1 and 0 of resource 1 become buffers[1] and buffers[0], both read before the single
    // release.
    Game.buffers = new Image[2];
    byte[] data = Util.readEntry(1, true);
    Game.buffers[1] = Image.createImage(data, 0, data.length);
    data = Util.readEntry(0, true);
    Game.buffers[0] = Image.createImage(data, 0, data.length);
    Util.release();
  }

  public final void update()
  {
    // Step 0 and step 7 repeat until their sub-steps are done
    if ((this.step == 0) && (this.subStep < 2))
      ;
    else if ((this.step != 7) || (this.subProgress >= 7))
      this.step += 1;
    // From a fresh showItems, the first two calls stay at stage 0 with subStep 0 then 1, and the
    // third sees subStep 2 and moves to stage 1. Each later call moves one stage, except stage 7,
    // which holds for seven calls.
    switch (this.step) {
    case 0:
      if (this.subStep == 0) {
        Util.loadNumbered(1, false);
      }
      if ((this.subStep != 1) && (this.subStep != 0)) {
        byte[] data = Util.readEntry(this.subStep, true);
        Game.buffers[this.subStep] = Image.createImage(data, 0, data.length);
      }
      this.subStep += 1;

      break;
    case 1:
      Util.release();
      Game.texts = new String[2][];
      for (int j = 0; j < 2; j++) {
        Game.texts[j] = Game.getInstance().loadTexts(j);
      }
      // Locale detection runs only when language holds 127. A locale starting with vi picks 1 and
      // any other picks 0, and a null or too-short locale throws inside the try and also gives 0.
      if (Game.language == 127) {
        String locale = System.getProperty("microedition.locale");
        try {
          locale = locale.substring(0, 2);
          if (locale.equals("vi")) {
            Game.language = 1;
          }
          else
            Game.language = 0;
        }
        catch (Exception ex) {
          Game.language = 0;
        }
      }
      Game.setLanguage(Game.language);
      break;
    case 2:
      break;
    case 3:
      Util.loadNumbered(7, false);

      Game.sprite = new AnimatedSprite(Util.readEntry(0, true));
      Game.hintFont = new AnimatedSprite(Util.readEntry(2, true));
      Game.spriteTemplate = new AnimatedSprite(Util.readEntry(4, true));
      Game.tileSprite = new AnimatedSprite(Util.readEntry(3, true));
      // All 81 cell sprites are copies of tileSprite, so it must be loaded just above.
      Game.cellSprites = new AnimatedSprite[81];
      for (int i = 0; i < 81; i++) {
        Game.cellSprites[i] = Game.tileSprite.copy();
      }
      Game.digitFont = new AnimatedSprite(Util.readEntry(5, true));
      Game.scoreFont = new AnimatedSprite(Util.readEntry(6, true));
      Game.spikeSprite = new AnimatedSprite(Util.readEntry(7, true));
      Util.release();

      break;
    case 4:
      Util.loadNumbered(0, false);

      Game.bannerFont = Util.loadFont(2, 3);
      Game.textLayout = Util.loadFont(0, 1);
      Game.titleFont = Util.loadFont(4, 5);

      Util.release();

      break;
    case 5:
      new Widget(0, 0, 240, 400);

      MessageBanner.getInstance().init(Game.bannerFont, 0, 16776960, 16711680);

      Level.getInstance().init(LayoutConstants.layoutRows, 9);

      AboutScreen.getInstance().init(ItemLayout.layoutData, 5);

      SettingsMenu.getInstance().init(ResultLayout.resultLayoutData, 9);
      PlayScreen.getInstance().init(Layout.layout, 33);
      HighScoreScreen.getInstance().init(MenuLayout.menuLayoutData, 15);

      break;
    case 6:
      MenuScreen2.getInstance().layout(Game.language);
      break;
    case 7:
      if (this.subProgress == 0) {
        Util.loadNumbered(6, false);
      }

      // Sound 0 opens resource 6 first. The step only advances once subProgress reaches 7,
      // so sounds 0 through 6 are loaded.
      Game.getInstance().loadSound(this.subProgress++);
      break;
    case 8:
      // Releases the sound resource left open through stage 7, then collects garbage before moving
      // to screen 3.
      Util.release();
      System.gc();
      Game.getInstance().setScreen(3);
      break;
    }
  }

  public final void paint(Graphics g)
  {
    g.setColor(3420722);
    g.fillRect(0, 0, 240, 400);
    super.paint(g);

    g.setColor(37701);
    g.fillRect(40, 370, 160, 16);
    g.setColor(12320580);
    g.fillRect(42, 372, 156, 12);
    g.setColor(37701);
    // 17 is the final sum 8 + 2 + 7, so the bar reaches the full 160 pixels at the last stage. For
    // example, stage 3 with subStep 2 gives 5 * 160 / 17 = 47 pixels.
    int i = (this.step + this.subStep + this.subProgress) * 160 / 17;
    g.fillRect(40, 370, i, 16);
  }

  public final void hide()
  {
    super.hide();
    // Only buffers[0] is dropped on hide; buffers[1] stays.
    Game.buffers[0] = null;
  }
}
