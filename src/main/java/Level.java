import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Level: containing the header, footer, board, and all the menu screens
 */
final class Level extends ItemList {

    private static Level instance = null;

    /**
     * Lazily created single shared level; not synchronized, so it is meant to be first reached
     * from one thread.
     */
    public static Level getInstance() {
        if (instance == null) {
            instance = new Level();
        }
        return instance;
    }
    /** GUI controls shown over the level */
    private BaseScreen[] controls = null;

    private static final int CONTROL_INTRO = 0;
    private static final int CONTROL_GAME = 1;
    private static final int CONTROL_OPTIONS = 2;
    private static final int CONTROL_ENDING = 3;

    private Image headerCache = null;
    private Image footerCache = null;
    private Image statusCache = null;
    private boolean resetPending = false;

    /**
     * Runs once per instance: a loaded level returns at once, so the controls are built a single
     * time and keep their state across later showItems calls.
     */
    public final void init(int[] items, int count) {
            if (this.isLoaded()) return;

        super.init(items, count);

        // Item slots can be null, so each is checked before its delay is set.
        for (int p = 0; p < getItemCount(); p++) {
            if (getItem(p) != null) {
                getItem(p).setDelay(10);
            }
        }
        // Load each control
        controls = new BaseScreen[4];

        controls[CONTROL_INTRO] = new MenuScreen();
        controls[CONTROL_INTRO].init(LevelData.levelData, 7);

        controls[CONTROL_OPTIONS] = new OptionsMenu();
        controls[CONTROL_OPTIONS].init(CodeTable.values, 11);

        controls[CONTROL_GAME] = new GameStage();
        controls[CONTROL_GAME].init(LayoutTables.cellLayout, 4);

        controls[CONTROL_ENDING] = new GameScreen();
        controls[CONTROL_ENDING].init(ScreenLayout.layoutData, 9);
    }

    /**
     * Sets mode 0 and ensures loading before the base class shows the items, since the visibility
     * toggles below rely on items already existing.
     */
    public final void showItems() {

         Game.setMode(0);

        init(LayoutConstants.layoutRows, 9);

        super.showItems();

        // Init board
        GameBoard.getInstance().init();

        // Init options
        if (Game.gameOver) {
            // Items 4 and 5 are shown one at a time: 5 when the game is over, 4 otherwise.
            items[4].setVisible(false);
            items[5].setVisible(true);
        } else {
            items[4].setVisible(true);
            items[5].setVisible(false);
        }

        // The ending control takes priority when state 11 comes with a new best score.
        if (Game.state == 11 && GameBoard.getInstance().hasNewBest()) {
            openMenu();
        } else if (!resetPending && Game.state == 8 || Game.state == 9) {
            activateControl(CONTROL_OPTIONS);
        }

        // Cleared only after the check above, so the pending reset blocks the state 8 options
        // control for exactly one showItems call.
        if (resetPending) {
            resetPending = false;
        }

        // The cache buffers are made once, sized from the bounding rectangle of each item's
        // sequence, and kept for later calls.
        if (headerCache == null) {
            FrameSize rect = Game.sprite.getBoundingRect(Util.getId(itemFlags, 0));
            headerCache = Image.createImage(rect.width, rect.height);
        }
        drawHeader();

        if (footerCache == null) {
            FrameSize rect = Game.sprite.getBoundingRect(Util.getId(itemFlags, 1));
            footerCache = Image.createImage(rect.width, rect.height);
        }
        drawFooter();

        if (statusCache == null) {
            FrameSize rect = Game.sprite.getBoundingRect(Util.getId(itemFlags, 2));
            // Redrawn on every showItems call so the cached status area matches the current items.
            statusCache = Image.createImage(rect.width, rect.height);        }
        drawStatus();
    }

    /**
     * While any control reports itself shown, all controls are updated and the level's own
     * logic is skipped for this tick.
     */
    public final void update() {
		boolean controlShown = false;
		for (int s = 0; s < controls.length; s++) {
            if (controls[s].isShown()) {
                controlShown = true;
                break;
            }
        }
        if (controlShown) {
            for (int s = 0; s < controls.length; s++) {
                controls[s].update();
            }
            return;
        }

        // Update the menu
        MenuScreen2.getInstance().update();
		// An open menu takes all input; score, items and touches wait until it closes.
		if (MenuScreen2.isOpen())
			return;

        // Update score
        GameBoard.getInstance().update();

        // Makes sure the status area is redrawn at most once in the loop below, however many items
        // hide.
        boolean statusDrawn = false;

        // Redraw the status area when flagged
        if (Game.statusDirty) {
            drawStatus();
        }

        // Handle the items (for each touched item)
        for (int o = 0; o < itemCount; o++) {
            // The first item whose hide() returns true triggers one status redraw.
            if (!statusDrawn && items[o] != null) {
                if (items[o].hide()) {
                    statusDrawn = true;
                    drawStatus();
                }
            }

            // Only touched items act; cases follow item indices, not the CONTROL_* constants.
            if (items[o] != null && Game.isActivated(items[o])) {
                switch (o) {

                    case 8: MenuScreen2.getInstance().open(2, Game.texts, BaseScreen.getFont()); break;
                    case 6: Game.getInstance().setScreen(5); break;
                    case 7: controls[CONTROL_GAME].showItems(); break;
                    // Marks a reset so the next showItems does not open the options control for
                    // state 8.
                    case 5: Game.getInstance().setScreen(8); resetPending = true; break;
                    case 4: controls[CONTROL_INTRO].showItems(); break;
                    case 3: controls[CONTROL_OPTIONS].showItems(); break;

                }
                // Every handled touch saves the board, whatever the case was.
                GameBoard.saveBoard();
            }
        }

        // Show the intro control once the score is high enough
        if (hasEnoughScore()) {
            controls[CONTROL_INTRO].showItems();
        }

    }

    /**
     * The three cached areas are drawn first, then the board, the controls and the menu on top, so
     * later layers cover earlier ones.
     */
    public final void paint(Graphics g) {
        g.drawImage(headerCache, Util.getX(itemFlags, 0), Util.getY(itemFlags, 0), 0);
        g.drawImage(footerCache, 0, Util.getY(itemFlags, 1), 0);
        g.drawImage(statusCache, Util.getX(itemFlags, 2), Util.getY(itemFlags, 2), 0);

        // Draw the board
        GameBoard.getInstance().drawBoard(g);

        // Draw the controls
        for (int r = 0; r < controls.length; r++) {
            controls[r].paint(g);
        }

        MenuScreen2.getInstance().paint(g);

    }

    public final void hide() {
        super.hide();
    }

    /**
     * Show the ending control
     */
    public final void openMenu() {
        controls[CONTROL_ENDING].showItems();
    }

    /**
     * Determines whether the intro control should be shown
     * @return True if the game is not over and the score is at least 50
     */
    public static boolean hasEnoughScore() {
        return !Game.gameOver && GameBoard.getInstance().score >= 50;
    }

    /**
     * Draw just the top portion of the screen to cache
     */
    public final void drawHeader() {
        Graphics g = headerCache.getGraphics();

        // Draw the section
        Game.sprite.drawSequence(g, Util.getId(itemFlags, 0), Util.getX(itemFlags, 0), Util.getY(itemFlags, 0));

        // Draw the score texts
        GameBoard.drawNumber(g, GameBoard.getInstance().getScoreText(), LayoutConstants.scorePos[0], LayoutConstants.scorePos[1]);
        GameBoard.drawNumber(g, GameBoard.getInstance().getBestText(), LayoutConstants.bestPos[0], LayoutConstants.bestPos[1]);

    }

    public final void drawFooter() {
        Graphics g = footerCache.getGraphics();

        // Draw the section
        Game.sprite.drawSequence(g, Util.getId(itemFlags, 1), 0, 0);
        // Offset by the negated field so the cells land in the footer cache's local coordinates.
        GameBoard.getInstance().drawCells(g, 0, -Util.getY(itemFlags, 1));
    }

    public final void drawStatus() {

        Graphics g = statusCache.getGraphics();

        // Draw the section
        Game.sprite.drawSequence(g, Util.getId(itemFlags, 2), 0, 0);

        // Items are painted with negated offsets so they land in the status cache's local
        // coordinates.
        paintItems(g, -Util.getX(itemFlags, 2), -Util.getY(itemFlags, 2));
    }

    public final void selectFirst() {
        activateControl(CONTROL_INTRO);
    }
    /**
     * Activate the specified control
     * @param controlLevel number of the control to activate
     */
    private void activateControl(int controlLevel) {
            controls[controlLevel].showItems();
    }
}
