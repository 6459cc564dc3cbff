/*
 * Runs an 8-by-10 board of 80 colored pieces. A tapped piece is moved along a shortest empty path
 * found by breadth-first search. A run of five or more same-colored pieces along any of four lines
 * is removed for points; otherwise three previewed pieces drop onto random empty cells. update()
 * is a per-frame state machine: 0 waits for taps, 1 steps the piece one cell per call, 2 reveals
 * and removes a match, and 3 waits for dropped pieces. It shares the colors, distances, frontier
 * and matchIndices arrays with the search and match helpers, and init() must run before update()
 * or any drawing.
 */
import javax.microedition.lcdui.Graphics;

final class GameBoard
{
    //raw variables
    private int originX = LayoutConstants.boardOrigin[0], originY = LayoutConstants.boardOrigin[1];

    //board state
    private int state;
    /**
     * Color of each cell, indexed by row * 8 + column; -1 means empty, otherwise 0 to 6.
     */
    private int colors[];
    /**
     * Search level of each empty cell reached from the selected piece, or -1 if not reached;
     * markChain reuses it, writing 0 on cells it has counted.
     */
    private int distances[];

    //detail
    private int selectedIndex;
    /**
     * Empty cell the selected piece is sent to, or -1 when no move is pending.
     */
    private int targetIndex;
    /**
     * Number of path steps the moving piece has already taken in state 1.
     */
    private int pathLength;
    /**
     * Color lifted off the selected cell while the piece travels along its path.
     */
    private int heldColor;
    private int matchCount;
    private int matchTotal;
    /**
     * Cells of the current match, sorted ascending by markChain so they can be revealed and
     * deduplicated in order.
     */
    private int matchIndices[];
    /**
     * Slots 0 to 2 hold the cells where the next pieces will appear (-1 for an unused slot); slots
     * 3 to 5 hold their colors in the same order.
     */
    private int hints[];



    //helpers
    private int depth;
    /**
     * Breadth-first search frontier; after commitMove it holds the move path, with frontier[k] the
     * cell at level k and the last entry the target.
     */
    private int frontier[];
    /**
     * Scratch buffer for the next search level, copied back into frontier because the current
     * level is read from frontier itself.
     */
    private int nextFrontier[];
    /**
     * Trail sprites for the current move: entry 0 is drawn at the start cell and entry i at
     * frontier[i - 1]; null when no trail is running.
     */
    private AnimatedSprite[] animations = null;
    /**
     * moveInfo[0] is the start cell of the move and moveInfo[1] the step count, which limits how
     * many trail sprites are advanced and drawn.
     */
    private int[] moveInfo = new int[2];


    public int elapsedSeconds = 0;
    private long lastTickMillis = 0L;
    public int score = 0;
    public int bestScore = 0;
    public String timeText="0:00:00";
    //delay counter
    private int waitTicks;
    //variable for timing
    private int hintLimit = 6;
    /**
     * Tick at which a revealed match is removed: one tick per matched cell plus the length of the
     * removal animation.
     */
    private int matchLimit = 11;
    /**
     * Position in matchIndices of the last cell whose removal animation has started.
     */
    private int revealIndex = -1;
    //finish matching check
    private boolean matchFound = false;
    private int lastTick = 0;

    //static
    private static GameBoard instance = null;
    private int frameCounter = 0;

    /**
     * Creates the shared board on the first call and returns that same object afterwards.
     */
    public static GameBoard getInstance()
    {
        if (instance == null)
            instance = new GameBoard();
        return instance;
    }

    /**
     * Resets move and match state and blanks every sprite. Unless a game is being resumed, it
     * deals a fresh board of five random pieces and three previews; with Game.isResume set, it
     * relies on setState having filled colors and hints.
     */
    public final void init()
    {
        Util.logInfo("START INIT BOARD");
        state = 0;
        waitTicks = 0;
        selectedIndex = -1;
        targetIndex = -1;
        pathLength = 0;
        heldColor = -1;
        matchCount = 0;
        matchTotal = 0;
        hintLimit = 6;
        matchLimit = 11;

        // clear all sprites
        for (int i = 0; i < 80; i++)
            Game.cellSprites[i].reset();

        if (!Game.isResume)
        {
            Util.logInfo("START GENERATE BOARD");
            allocate();
            for (int i = 0; i < 80; i++)
            {
                colors[i] = -1;
                distances[i] = -1;
                frontier[i] = -1;
                nextFrontier[i] = -1;
                matchIndices[i] = -1;
            }
            for (int i = 0; i < 5; i++)
            {
                // Picks a random cell and walks forward, wrapping from 79 to 0, to the first empty
                // one; with at most five pieces placed, an empty cell always exists.
                int idx = Util.randomInt(80);
                while (colors[idx] != -1)
                    idx = idx < (80 - 1) ? ++idx : 0;
                colors[idx] = Util.randomInt(7);
                Util.logInfo("idx: " + idx + " color: " + colors[idx]);
            }
            generateHints();
            // Marks the board as live, so a later init keeps these pieces instead of dealing
            // again.
            Game.isResume = true;
        }

        // restore cell states
        for (int i = 0; i < 80; i++){
            // Rebuilds every sprite from colors: occupied cells get animation 1 and empty ones are
            // blanked.
            if (colors[i] != -1)
                setCellState(i, 1);
            else
                clearCell(i);
        }

        // setup hint markers
        for (int i = 0; i < 3; i++)
            if (hints[i] != -1)
                setCellColor(hints[i], hints[i + 3], 5);
        // Starts the one-second clock from now, so time spent before init is not counted.
        lastTickMillis = System.currentTimeMillis();
        frameCounter = 0;
    }

    /**
     * Advances one frame. It adds a second when more than 1000 ms have passed since the last
     * increment, runs the current state's step, then advances the move trail sprites.
     */
    public final void update()
    {
        frameCounter++;
        // At most one second is added per call, and the next second is measured from this call
        // rather than from the previous boundary.
        if (System.currentTimeMillis() - lastTickMillis > 1000)
        {
            elapsedSeconds++;
            lastTickMillis = System.currentTimeMillis();
        }

        switch (state)
        {
            case 0:
                if(selectedIndex != -1)
                    Level.getInstance().drawFooter();
                // handle pointer input
                if (Game.isPointerDown())
                {
                    // Converts the pointer to board-relative pixels; 30-pixel cells in 8 columns
                    // and 10 rows give a 240 by 300 area.
                    int px = Game.pointerX - originX;
                    int py = Game.pointerY - originY;
                    int col = -1;
                    if (px > 0 && px < 240
                            && py > 0 && py < 300)
                    {
                        // Example: px 95 and py 65 give row 2, column 3, cell 2 * 8 + 3 = 19; taps
                        // outside the area leave col at -1 and are ignored.
                        col = py / 30 * 8 + px / 30;
                    }
                    Util.logInfo("MOUSE DOWN: " + col);
                    if (col != -1)
                    {
                        // Tapping a piece selects it with animation 2 and returns the previous
                        // selection, if different, to animation 1.
                        if (colors[col] != -1)
                        {
                            if (selectedIndex != col && selectedIndex != -1)
                                setCellState(selectedIndex, 1);
                            selectedIndex = col;
                            setCellState(selectedIndex, 2);
                            Game.playEffect(5);
                        }
                        else if (selectedIndex != -1)
                        {
                            // Tapping an empty cell while a piece is selected searches for a path.
                            // If one exists, the piece is lifted off its cell and state 1 walks it
                            // to the target; otherwise only a sound plays.
                            targetIndex = col;

                            computeDistances();
                            if (commitMove())
                            {
                                heldColor = colors[selectedIndex];
                                colors[selectedIndex] = -1;
                                clearCell(selectedIndex);
                                state = 1;
                                Game.playEffect(4);
                            }
                            else
                            {
                                Game.playEffect(1);
                            }
                        }

                        Game.flushFrame();
                    }
                }
                break;
            case 1:
                // Once the piece has stepped through every cell before the target, it lands.
                // Example: with depth 3, the calls with pathLength 0 and 1 place it on frontier[0]
                // and frontier[1], and the call with pathLength 2 lands it.
                if (pathLength == depth - 1)
                {
                    finishMove();
                    // markChain appends to matchIndices starting at matchTotal, so the count must
                    // be cleared first.
                    matchTotal = 0;
                    markChain(targetIndex);
                    if (hasEnoughMatches())
                    {
                        state = 2;
                        waitTicks = 0;
                        lastTick = 0;
                        // Example: 5 matched cells and a removal animation of 8 ticks give
                        // matchLimit 12.
                        matchLimit = (matchTotal - 1) + (Game.cellSprites[targetIndex].getTotalDuration(heldColor * 6 + 3));
                    }
                    else
                    {
                        int hintPos;
                        // If the piece landed on a cell reserved for a preview, that preview moves
                        // to another random free cell before the previews drop.
                        if ((hintPos = hintIndexOf(targetIndex)) != -1)
                            placeHint(hintPos);
                        applyHints();
                    }

                    Level.getInstance().drawFooter();
                }
                else
                {
                    if (pathLength > 0)
                    {
                        // Empties the cell the piece just left and draws it on the next path cell;
                        // moveInfo[1] then lets one more trail sprite run.
                        colors[frontier[pathLength - 1]] = -1;
                        clearCell(frontier[pathLength - 1]);
                    }
                    colors[frontier[pathLength]] = heldColor;
                    setCellState(frontier[pathLength], 1);

                    pathLength++;
                    moveInfo[1] = pathLength;
                }
                break;
            case 2:
                waitTicks++;
                // After the match has finished animating, its cells are emptied and preview
                // markers are redrawn on preview cells that are empty now.
                if (matchFound)
                {
                    for (int i = 0; i < matchTotal; i++)
                    {
                        colors[matchIndices[i]] = -1;
                        clearCell(matchIndices[i]);
                    }
                    for (int i = 0; i < 3; i++)
                    {
                        if (hints[i] != -1)
                        {
                            if (colors[hints[i]] == -1) {
                                setCellColor(hints[i], hints[i + 3], 5);
                            }
                        }
                    }
                    // Score grows by n * (n - 4) for n removed cells: 5 gives 5, 6 gives 12, and a
                    // 9-cell cross gives 45.
                    score += matchTotal * (matchTotal - 5 + 1);
                    Level.getInstance().drawHeader();
                    // An emptied board gets the previews dropped right away; otherwise control
                    // returns to waiting for a tap.
                    if (isEmpty())
                    {
                        applyHints();
                    }
                    else
                    {
                        resetSelection();
                        state = 0;
                    }
                }
                else
                {
                    // Starts the removal animation of one more matched cell each tick, in
                    // ascending cell order; markChain already started the first one.
                    if (revealIndex < matchTotal)
                    {
                        if(waitTicks - lastTick >= 1)
                        {
                            revealIndex++;
                            lastTick = waitTicks;
                            if (revealIndex < matchTotal) 
                                setCellState(matchIndices[revealIndex], 3);
                            if (revealIndex == 1)
                                Game.playEffect(2);
                        }

                    }
                    else
                    {
                        // After every cell has been revealed, waits until matchLimit ticks have
                        // passed so the last animation can finish.
                        if(waitTicks > matchLimit){
                            matchFound = true;
                        }
                    }
                }

                Level.getInstance().drawFooter();
                break;
            case 3:
                waitTicks++;

                // Waits until the longest drop-in animation, counted in hintLimit, has run out.
                if (waitTicks > hintLimit)
                {
                    for (int i = 0; i < 3; i++)
                    {
                        if (hints[i] != -1)
                        {
                            colors[hints[i]] = hints[i + 3];
                            setCellColor(hints[i], hints[i + 3], 4);
                        }
                    }

                    // Checks lines through each dropped piece, clearing distances between checks,
                    // so one check can count cells another has already counted.
                    matchTotal = 0;
                    for (int i = 0; i < 3; i++)
                    {
                        for (int j = 0; j < 80; j++)
                            distances[j] = -1;
                        markChain(hints[i]);
                    }
                    // The list is sorted, so a cell that two hints' lines share is dropped here
                    // as a repeat of the one before it.
                    int kept = 0;
                    for (int i = 0; i < matchTotal; i++)
                    {
                        if (kept == 0 || matchIndices[kept - 1] != matchIndices[i])
                            matchIndices[kept++] = matchIndices[i];
                    }
                    matchTotal = kept;
                    // On a match, new previews are dealt before state 2 removes the line, and the
                    // timing uses the removal animation for the color of the lowest matched cell.
                    if (hasEnoughMatches())
                    {
                        Util.logDebug("matching array 2: ");
                        for (int i = 0; i < matchTotal; i++)
                        {
                            Util.logDebug(matchIndices[i] + " - ");
                        }
                        Util.logInfo("");
                        generateHints();

                        for (int i = 0; i < 3; i++)
                        {
                            if (hints[i] != -1)
                            {
                                setCellColor(hints[i], hints[i + 3], 5);
                            }
                        }
                        state = 2;
                        waitTicks = 0;
                        lastTick = 0;
                        int matchAreaIdx = matchIndices[0];
                        matchLimit = (matchTotal - 1) + (Game.cellSprites[matchAreaIdx].getTotalDuration(colors[matchAreaIdx] * 6 + 3));
                    }
                    else
                    {
                        // Without a match, fresh previews are dealt. A board with no empty cell
                        // left ends the game with sound 3 and the menu; otherwise play returns to
                        // state 0.
                        generateHints();
                        for (int i = 0; i < 3; i++)
                        {
                            if (hints[i] != -1)
                            {
                                setCellColor(hints[i], hints[i + 3], 5);
                            }
                        }
                        
                        if (countEmpty(colors, -1, 80) == 0)
                        {
                            Game.playEffect(3);
                            Level.getInstance().openMenu();
                        }
                        else
                        {
                            state = 0;
                        }
                    }


                }

                Level.getInstance().drawFooter();
                break;
            default:
                break;
        }

        // Trail sprites up to moveInfo[1] are advanced, and the array is released only when every
        // sprite, including those not yet started, reports finished.
        if(animations != null){
            boolean allDone = true;
            for(int i = 0; i < animations.length ; i++){
                if(i <= moveInfo[1]){
                    animations[i].advance(0);
                }
                if(!animations[i].isFinished()){
                    allDone = false;
                }
            }
            if(allDone){
                animations = null;
            }
        }
    }

    /**
     * Draws the preview color labels at fixed label positions, the elapsed time in digitFont, and
     * the running move trail.
     */
    public final void drawBoard(Graphics g)
    {
        // render hint labels

        for (int i = 0; i < 3; i++)
        {
            if (hints[i] != -1)
                Game.hintFont.drawFrame(g, hints[i + 3], LayoutConstants.labelPos[i << 1], LayoutConstants.labelPos[(i << 1) + 1], 0);
        }

        // render elapsed time

        int dx, dy;
        String t = getTimeText();
        dx = LayoutConstants.timePos[0];
        dy = LayoutConstants.timePos[1];

        for (int i = 0; i < t.length(); i++)
        {
            // Digits map to frames 0 to 9 and ':' to frame 11; each glyph is followed by one pixel
            // of spacing.
            int idx = t.charAt(i) - '0';
            if(t.charAt(i) == ':') idx = 11;
            Game.digitFont.drawFrame(g, idx, dx, dy, 0);
            dx += Game.digitFont.getWidth(idx) + 1;
        }

        if (animations != null)
        {
            // Trail sprite 0 sits at the start cell and sprite i at path cell i - 1, so the trail
            // follows the piece; finished sprites are skipped.
            for(int i = 0; i <= moveInfo[1]; i++){
                if(animations[i].isFinished()){
                    continue;
                }
                animations[i].advance(0);
                int c = moveInfo[0];
                if(i > 0)c = frontier[i-1];
                animations[i].drawAnimated(g, colX(c), rowY(c), 0);
            }
        }
    }

    // left-pad a number with zeros to width digits
    private static String formatNumber(int value, int width)
    {
        // Example: formatNumber(42, 5) gives "00042"; numbers already as long as width are
        // returned unchanged.
        String text = "" + value;
        while (text.length() < width)
            text = "0" + text;
        return text;
    }

    /**
     * Each character's offset from '0' is used as the scoreFont frame, with two pixels between
     * glyphs, so text is expected to hold digits only.
     */
    public static void drawNumber(Graphics g, String text, int x, int y)
    {
        for (int i = 0; i < text.length(); i++)
        {
            int idx = text.charAt(i) - '0';
            Game.scoreFont.drawFrame(g, idx, x, y, 0);
            x += Game.scoreFont.getWidth(idx) + 2;
        }
    }

    /**
     * Draws every cell sprite shifted down by viewH. Animations 1 and 2 are advanced with -1 and
     * all others with 0. A finished removal animation (3) is not drawn.
     */
    public final void drawCells(Graphics g, int viewW, int viewH)
    {
        for (int i = 0; i < 80; i++)
        {
            int cx = colX(i);
            int cy = viewH + rowY(i);

            if(Game.cellSprites[i].getSequence() % 6 == 2
                || Game.cellSprites[i].getSequence() % 6 == 1){
                Game.cellSprites[i].advance(-1);
            }
            else
                Game.cellSprites[i].advance(0);
            if(Game.cellSprites[i].getSequence() % 6 == 3 && Game.cellSprites[i].isFinished() ){
                continue;
            }
            Game.cellSprites[i].drawAnimated(g, cx, cy, 0);

        }
    }

    public final String getScoreText()
    {
        return formatNumber(score, 5);
    }

    public final String getBestText()
    {
        return formatNumber(bestScore, 5);
    }

    /**
     * Splits elapsedSeconds into hours, minutes and seconds; minutes and seconds get two digits,
     * hours are not padded. Example: 3725 gives "1:02:05".
     */
    public final String getTimeText()
    {
        int h, m, s;

        h = elapsedSeconds / 3600;
        m = (elapsedSeconds - h * 3600) / 60;
        s = elapsedSeconds - h * 3600 - m * 60;

        int[] temp = new int[5];
        temp[0] = h;
        if (m < 10)
        {
            temp[1] = 0;
            temp[2] = m;
        }
        else
        {
            temp[1] = m / 10;
            temp[2] = m % 10;
        }
        if (s < 10)
        {
            temp[3] = 0;
            temp[4] = s;
        }
        else
        {
            temp[3] = s / 10;
            temp[4] = s % 10;
        }

        return new StringBuffer().append(temp[0]).append(":").append(temp[1]).append(temp[2]).append(":").append(temp[3]).append(temp[4]).toString();
    }

    /**
     * Packs the board for saving into 86 ints: entries 0 to 79 from colors and 80 to 85 the six
     * hint entries; returns null before the board arrays exist.
     */
    public final int[] getState()
    {
        if (colors == null)
            return null;

        int[] state = new int[86];

        for (int i = 0; i < 80; i++)
            state[i] = colors[i];

        for (int i = 0; i < 6; i++)
            state[i + 80] = hints[i];

        return state;
    }

    /**
     * Reverse of getState, so state must hold at least 86 ints in that layout; the arrays are
     * created first if no board was dealt yet.
     */
    public final void setState(int[] state)
    {
        if (colors == null)
            allocate();

        for (int i = 0; i < 80; i++)
            colors[i] = state[i];

        for (int i = 0; i < 6; i++)
            hints[i] = state[i + 80];
    }

    // ── animation helpers ──────────────────────────────────────────

    // set cell to the given animation of its current color
    private void setCellState(int cellIdx, int animIndex)
    {
        setCellColor(cellIdx, colors[cellIdx], animIndex);
    }

    // set cell to the given animation of a color
    private static void setCellColor(int cellIdx, int colorIdx, int animIndex)
    {
        Game.cellSprites[cellIdx].setSequence(colorIdx * 6 + animIndex);
    }

    // remove animation from a cell (blank)
    private static void clearCell(int cellIdx)
    {
        Game.cellSprites[cellIdx].setSequence(0);
    }

    private boolean isEmpty()
    {
        boolean empty = true;
        for (int i = 0; i < colors.length; i++)
            if (colors[i] != -1)
            {
                empty = false;
                break;
            }
        return empty;
    }


    /**
     * Drops each preview onto its cell with animation 4 and sets hintLimit to the longest of those
     * animations, never below 6 ticks. It then hands control to state 3, which checks for matches
     * after the wait.
     */
    private void applyHints()
    {
        for (int i = 0; i < 3; i++)
        {
            if (hints[i] != -1)
            {
                colors[hints[i]] = hints[i + 3];
                setCellColor(hints[i], hints[i + 3], 4);
            }
        }

        hintLimit = 6;
        for (int i = 0; i < 3; i++)
            if (hints[i] != -1 && hintLimit < Game.cellSprites[hints[i]].getTotalDuration(hints[i + 3] * 6 + 4))
            {
                hintLimit = Game.cellSprites[hints[i]].getTotalDuration(hints[i + 3] * 6 + 4);
            }

        waitTicks = 0;
        resetSelection();
        state = 3;
    }

    public final boolean hasNewBest()
    {
        if (score > bestScore)
            return true;
        return false;
    }

    /**
     * Stores a score above the best together with the current time text, persists it through
     * ConfigStore and redraws the header; does nothing otherwise.
     */
    public final void saveBest()
    {
        if (hasNewBest())
        {
            bestScore = score;
            timeText = getTimeText();
            ConfigStore.getInstance().save();
            Level.getInstance().drawHeader();
        }
    }

    public final void restart()
    {
        score = 0;
        elapsedSeconds = 0;
        // Clearing Game.isResume before init makes init deal a new board instead of keeping the
        // old one.
        Game.isResume = false;
        Game.gameOver = false;
        init();
        ConfigStore.getInstance().save();
        // repaint header so score shows 0
        Level.getInstance().drawHeader();
        Level.getInstance().drawFooter();
    }

    public static void saveBoard()
    {
        // Sets Game.isResume first so a later init keeps the stored board instead of dealing a new
        // one.
        Game.isResume = true;
        BoardStore.getInstance().save();
    }

    public static void loadBoard()
    {
        BoardStore.getInstance().load();
    }

    // ── setup ──────────────────────────────────────────────────────

    private void allocate()
    {
        // Allocates the arrays only once; later calls keep the existing contents.
        if (colors == null)
        {
            colors = new int[80];
            distances = new int[80];
            frontier = new int[80];
            nextFrontier = new int[80];
            matchIndices = new int[80];
            hints = new int[6];
        }
    }

    // ── coordinate helpers ─────────────────────────────────────────

    private int colX(int idx)
    {
        // Example: cell 19 is column 3, so x = originX + 90; rowY gives row 2, so y = originY +
        // 60.
        int x = idx % 8;
        return originX + x * 30;
    }

    private int rowY(int idx)
    {
        int y = idx / 8;
        return originY + y * 30;
    }

    // ── BFS / pathfinding ──────────────────────────────────────────

    private void computeDistances()
    {
        // Clears earlier search results, then searches outward from the selected cell; depth ends
        // as the level at which targetIndex was reached.
        for (int i = 0; i < 80; i++)
        {
            distances[i] = -1;
            frontier[i] = -1;
            nextFrontier[i] = -1;
        }
        depth = 0;

        frontier[0] = selectedIndex;
        floodFill(frontier, 1, depth);
    }

    private void floodFill(int[] current, int count, int dist)
    {
        int newCount = 0;
        // Neighbor offsets are left, right, up and down; the edge tests stop a step from wrapping
        // onto the next row or leaving the board.
        int offsets[] = {-1, 1, -8, 8};
        for (int i = 0; i < count; i++)
        {
            int idx = current[i];
            for (int dir = 0; dir < 4; dir++)
            {
                if ((dir == 0 && isLeftCol(idx)) ||
                        (dir == 1 && isRightCol(idx)) ||
                        (dir == 2 && isTopRow(idx)) ||
                        (dir == 3 && isBottomRow(idx)))
                    continue;
                int ni = idx + offsets[dir];
                // Only empty, not yet labeled cells join the next level, so the occupied start
                // cell keeps -1.
                if (colors[ni] != -1 || distances[ni] != -1)
                    continue;
                distances[ni] = dist;
                nextFrontier[newCount++] = ni;
            }
        }
        for (int i = 0; i < newCount; i++)
            frontier[i] = nextFrontier[i];
        // Stops when the target has a level or nothing new was found; otherwise recurses with
        // depth raised by one, so distances[targetIndex] equals depth when reached. Example: a
        // target next to the selected cell gets level 0 and depth stays 0.
        if (isReachable() || newCount <= 0)
            return;
        else
            floodFill(frontier, newCount, ++depth);
    }

    private boolean commitMove()
    {
        if (!isReachable())
            return false;

        // Fills frontier[0] to frontier[depth - 1] with the path and then stores the target after
        // it, so depth becomes the number of steps. Example: an adjacent target leaves frontier[0]
        // = target and depth 1.
        traceBack(targetIndex, depth);
        frontier[depth++] = targetIndex;

        if (depth > 0)
        {
            // One trail sprite per step plus two, each a fresh copy of Game.spriteTemplate
            // starting at sequence 0.
            animations = new AnimatedSprite[depth + 2];
            for(int i = 0 ; i < animations.length; i++){
                animations[i] = Game.spriteTemplate.copy();
                animations[i].setSequence(0);
            }

            moveInfo[0] = selectedIndex;
            moveInfo[1] = pathLength;
        }

        return true;
    }

    private void traceBack(int idx, int d)
    {
        // Walks back from idx, choosing the first neighbor (left, right, up, down) whose level is
        // exactly one lower and writing it to frontier[d - 1], until d reaches 0; starting from
        // the target's level, this yields frontier[k] at level k.
        int prev = 0;
        int offsets[] = {-1, 1, -8, 8};
        if (d == 0)
            return;
        for (int dir = 0; dir < 4; dir++)
        {
            if ((dir == 0 && isLeftCol(idx)) ||
                    (dir == 1 && isRightCol(idx)) ||
                    (dir == 2 && isTopRow(idx)) ||
                    (dir == 3 && isBottomRow(idx)))
                continue;
            prev = idx + offsets[dir];
            if (distances[idx] - distances[prev] == 1)
            {
                frontier[d - 1] = prev;
                break;
            }
        }
        if (selectedIndex != prev)
            traceBack(prev, d - 1);
    }

    // ── match detection ────────────────────────────────────────────

    private void markChain(int startIdx)
    {
        // Counts same-colored pieces in an unbroken run on each side of startIdx along four lines:
        // horizontal, vertical and both diagonals. A line counts when it has at least 4 pieces
        // besides startIdx, and its cells are appended to matchIndices. The last path search set
        // levels only on cells that were empty then, so occupied cells still read -1 here.
        boolean hasMatch = false;

        int ci = startIdx;
        matchCount = 0;
        int c = ci;
        int matchBuf[] = new int[80];

        do
        {
            // The column test stops the leftward run at the board edge instead of wrapping onto
            // the previous row.
            if (ci <= 0 || isLeftCol(ci))
                break;
            ci--;
            if (distances[ci] != -1 || colors[ci] != colors[c])
                break;
            matchBuf[matchCount++] = ci;
            distances[ci] = 0;
        }
        while (true);
        ci = c;
        if (c != -1)
        {
            do
            {
                if (ci >= 79 || isRightCol(ci))
                    break;
                ci++;
                if (distances[ci] != -1 || colors[ci] != colors[c])
                    break;
                matchBuf[matchCount++] = ci;
                distances[ci] = 0;
            }
            while (true);
        }
        if (matchCount >= 4)
        {
            for (int i = 0; i < matchCount; i++)
                matchIndices[i + matchTotal] = matchBuf[i];
            matchTotal += matchCount;
            hasMatch = true;
        }
        // vertical check
        ci = startIdx;
        c = ci;
        matchCount = 0;
        matchBuf = new int[80];
        do
        {
            if (isTopRow(ci))
                break;
            ci -= 8;
            if (distances[ci] != -1 || colors[ci] != colors[c])
                break;
            matchBuf[matchCount++] = ci;
            distances[ci] = 0;
        }
        while (true);
        ci = c;
        if (c != -1)
        {
            do
            {
                if (isBottomRow(ci))
                    break;
                ci += 8;
                if (distances[ci] != -1 || colors[ci] != colors[c])
                    break;
                matchBuf[matchCount++] = ci;
                distances[ci] = 0;
            }
            while (true);
        }
        if (matchCount >= 4)
        {
            for (int i = 0; i < matchCount; i++)
                matchIndices[i + matchTotal] = matchBuf[i];
            matchTotal += matchCount;
            hasMatch = true;
        }

        // diagonal check 1 (top-left to bottom-right)
        ci = startIdx;
        c = ci;
        matchCount = 0;
        matchBuf = new int[80];

        do
        {
            if(isLeftCol(ci) || isTopRow(ci))
                break;
            // Diagonal steps: -9 is up-left and +9 down-right, while -7 and +7 below are up-right
            // and down-left; each is bounded by both a row and a column test.
            ci -= 9;
            if (distances[ci] != -1 || colors[ci] != colors[c])
                break;
            matchBuf[matchCount++] = ci;
            distances[ci] = 0;
        }
        while (true);
        ci = c;
        if (c != -1)
        {
            do
            {
                if (isRightCol(ci) || isBottomRow(ci))
                    break;
                ci += 9;
                if (distances[ci] != -1 || colors[ci] != colors[c])
                    break;
                matchBuf[matchCount++] = ci;
                distances[ci] = 0;
            }
            while (true);
        }
        if (matchCount >= 4)
        {
            for (int i = 0; i < matchCount; i++)
                matchIndices[i + matchTotal] = matchBuf[i];
            matchTotal += matchCount;
            hasMatch = true;
        }
        // diagonal check 2 (top-right to bottom-left)
        ci = startIdx;
        c = ci;
        matchCount = 0;
        matchBuf = new int[80];

        do
        {
            if (isRightCol(ci) || isTopRow(ci))
                break;
            ci -= 7;
            if (distances[ci] != -1 || colors[ci] != colors[c])
                break;
            matchBuf[matchCount++] = ci;
            distances[ci] = 0;
        }
        while (true);
        ci = c;
        if (c != -1)
        {
            do
            {
                if (isLeftCol(ci) || isBottomRow(ci))
                    break;
                ci += 7;
                if (distances[ci] != -1 || colors[ci] != colors[c])
                    break;
                matchBuf[matchCount++] = ci;
                distances[ci] = 0;
            }
            while (true);
        }
        if (matchCount >= 4)
        {
            for (int i = 0; i < matchCount; i++)
                matchIndices[i + matchTotal] = matchBuf[i];
            matchTotal += matchCount;
            hasMatch = true;
        }

        if (hasMatch)
        {
            // The start cell joins only when some line matched; the whole list, including entries
            // from earlier calls, is then sorted ascending and the first cell's removal animation
            // is started.
            matchIndices[matchTotal++] = startIdx;
            int buf[] = matchIndices;
            int count = matchTotal;
            for (int i = 0; i < count; i++)
            {
                for (int j = i + 1; j < count; j++)
                {
                    if (buf[i] > buf[j])
                    {
                        int temp2 = buf[i];
                        buf[i] = buf[j];
                        buf[j] = temp2;
                    }
                }
            }
            matchFound = false;
            revealIndex = 0;

            setCellState(matchIndices[revealIndex], 3);
        }
    }

    // ── hint system ────────────────────────────────────────────────

    private static boolean containsHint(int hints[], int idx, int count)
    {
        for (int i = 0; i < count; i++)
            if (idx == hints[i])
                return true;

        return false;
    }

    /**
     * Counts the entries equal to target among the first length.
     */
    private static int countEmpty(int arr[], int target, int length)
    {
        int cnt = 0;
        for (int i = 0; i < length; i++)
            if (target == arr[i])
                cnt++;

        return cnt;
    }

    /**
     * Returns the preview slot 0 to 2 reserved for cellIdx, or -1.
     */
    private int hintIndexOf(int cellIdx)
    {
        for (int i = 0; i < 3; i++)
            if (hints[i] == cellIdx)
                return i;

        return -1;
    }

    private void placeHint(int hintSlot)
    {
        // Moves one preview slot to a random empty cell not used by another preview, probing
        // forward and wrapping from 79 to 0; the slot's color is kept.
        int idx = Util.randomInt(80);
        while (colors[idx] != -1 || containsHint(hints, idx, 3))
            idx = idx < (80 - 1) ? ++idx : 0;
        hints[hintSlot] = idx;
    }

    private void generateHints()
    {
        // Resets all slots to -1, then gives as many slots as there are empty cells, up to three,
        // a distinct random empty cell and a random color 0 to 6. Example: with 2 empty cells,
        // slots 0 and 1 are filled and slot 2 stays -1.
        Util.logInfo("START GENERATE HINT");
        int maxHints = 3;
        int emptyCount = countEmpty(colors, -1, 80);
        if (emptyCount > maxHints)
            emptyCount = maxHints;
        Util.logInfo("len: " + emptyCount);
        
        for(int i =0; i<maxHints;i++)
            hints[i] = -1;
        for (int slot = 0; slot < emptyCount; slot++)
        {
            int idx = Util.randomInt(80);
            while (colors[idx] != -1 || containsHint(hints, idx, 3))
                idx = idx < (80 - 1) ? ++idx : 0;
            hints[slot] = idx;
            hints[slot + maxHints] = Util.randomInt(7);
            Util.logInfo("HINT idx: " + idx + " color: " +  hints[slot + maxHints]);
        }
    }

    // ── boundary checks ────────────────────────────────────────────

    private static boolean isTopRow(int idx)
    {
        if (idx < 8)
            return true;
        return false;
    }

    private static boolean isBottomRow(int idx)
    {
        // Row 9 holds cells 72 to 79.
        if (idx > 71)
            return true;
        return false;
    }

    private static boolean isLeftCol(int idx)
    {
        if ((idx % 8) == 0)
            return true;
        return false;
    }

    private static boolean isRightCol(int idx)
    {
        if ((idx % 8) == 7)
            return true;
        return false;
    }

    private boolean isReachable()
    {
        if (distances[targetIndex] != -1)
            return true;
        return false;
    }

    private boolean hasEnoughMatches()
    {
        // Five cells, the start plus four along a line, is the smallest match.
        if (matchTotal >= 5)
            return true;
        return false;
    }

    private void resetSelection()
    {
        // selectedIndex is cleared in finishMove, not here.
        targetIndex = -1;
        heldColor = -1;
    }

    private void finishMove()
    {
        // Empties the last intermediate path cell and lands the piece on the target; path steps
        // blank each cell they leave, so markers on preview cells still empty are redrawn.
        if (pathLength > 0)
        {
            colors[frontier[pathLength - 1]] = -1;
            clearCell(frontier[pathLength - 1]);
        }

        colors[targetIndex] = heldColor;
        setCellState(targetIndex, 1);
        for (int i = 0; i < 3; i++){
            if (hints[i] != -1)
            {
                if (colors[hints[i]] == -1) {
                    setCellColor(hints[i], hints[i + 3], 5);
                }
            }
        }
        // Leaves state 0 with no selection and no steps taken for the next tap.
        pathLength = 0;
        selectedIndex = -1;

        Util.logInfo("FINISH MOVE!!!!!!!!!!!!!");
    }
}
