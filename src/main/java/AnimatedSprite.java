import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Image structure used to store all the animations and frames (along with the information on their layout)
 */
public final class AnimatedSprite {

    private int[][] frames = null;
    private int[][][] animations = null;
    private int[][][] timings = null;
    private Image[] images = null;
    private int frameTicks = 0;
    private int frameIndex = 0;
    private int loopCount = 0;
    private int sequence = 0;
    private int pauseTicks = 0;
    private boolean finished = false;

    /**
     * Static parse cursor shared by all instances, so two sprites must never be parsed at once.
     */
    private static int readPos = 0;

    /**
     * Blank constructor
     */
    public AnimatedSprite() {
        images = null;
        frames = null;
        animations = null;
        timings = null;
    }

    /**
     * Fills an animated image with all required data
     * @param data Animated image with all frames, animations, and timings
     */
    public AnimatedSprite(byte[] data) {
        images = null;
        frames = null;
        animations = null;
        timings = null;

        // Parse the sprite data
        parse(data);
    }

    /**
     * Creates another animated sprite sharing this one's data; the playback state is not copied
     * @return A copy of the existing image
     */
    public final AnimatedSprite copy() {
        AnimatedSprite result = new AnimatedSprite();

        result.images = this.images;
        result.frames = this.frames;
        result.animations = this.animations;
        result.timings = this.timings;

        return result;
    }

    /**
     * Fill the object with frame data from the specified file data
     * Data layout: frame count and frames, animation count and animations,
     *  sequence count and sequences, then the image data of each image frame
     * @param data Sprite data
     */
    private void parse(byte[] data) {
        // Reads must follow the exact stream order: frames, animations, sequences, then image
        // data.
        readPos = 0;

        // Get the number of frames
        short frameCount = Util.readShort(data, readPos);
        readPos += 2;

        if (frameCount > 0) {
            frames = new int[frameCount][];


            for (int t = 0; t < frameCount; t++) {
                // frame index = t
                frames[t] = new int[8];

                frames[t][0] = t;

                // Frame type
                frames[t][6] = Util.readByte(data, readPos);
                readPos += 1;

                // Type 0 has image index, source x, source y, width and height; any other type has
                // width, height and a 32-bit color.
                if (frames[t][6] == 0) { // image frame
                    // image index
                    frames[t][1] = Util.readShort(data, readPos);
                    readPos += 2;

                    // source x
                    frames[t][2] = Util.readShort(data, readPos);
                    readPos += 2;

                    // source y
                    frames[t][3] = Util.readShort(data, readPos);
                    readPos += 2;

                    // width
                    frames[t][4] = Util.readShort(data, readPos);
                    readPos += 2;

                    // height
                    frames[t][5] = Util.readShort(data, readPos);
                    readPos += 2;
                }
                else { // rectangle frame
                    // width
                    frames[t][4] = Util.readShort(data, readPos);
                    readPos += 2;

                    // height
                    frames[t][5] = Util.readShort(data, readPos);
                    readPos += 2;

                    // color
                    frames[t][7] = Util.readInt(data, readPos);
                    readPos += 4;
                }
            }
        }

        // Get the number of animations
        short animationCount = Util.readShort(data, readPos);
        readPos += 2;
        if (animationCount > 0) {
            animations = new int[animationCount][][];

            for (int t = 0; t < animationCount; t++) {
                // animation index = t
                // Get the number of frames for each animation
                short seqCount = Util.readShort(data, readPos);
                readPos += 2;

                if (seqCount > 0) {
                    animations[t] = new int[seqCount][];

                    for (int s = 0; s < seqCount; s++) {
                        animations[t][s] = new int[4];

                        // Frame index to use for this point in the animation
                        animations[t][s][0] = Util.readShort(data, readPos);
                        readPos += 2;

                        // X coord used when drawing it
                        animations[t][s][1] = Util.readShort(data, readPos);
                        readPos += 2;

                        // Y coord
                        animations[t][s][2] = Util.readShort(data, readPos);
                        readPos += 2;

                        // Flags
                        animations[t][s][3] = Util.readByte(data, readPos);
                        readPos +=1;
                    }
                } else {
                    animations[t] = new int[0][];
                }
            }
        }

        // Get the number of sequences
        short sequenceCount = Util.readShort(data, readPos);
        readPos += 2;
        if (sequenceCount > 0) {
            timings = new int[sequenceCount][][];

            for (int t = 0; t < sequenceCount; t++) {

                // Get the number of frames for each sequence
                short frameCount2 = Util.readShort(data, readPos);
                readPos += 2;
                if (frameCount2 > 0) {
                    timings[t] = new int[frameCount2][];

                    for (int s = 0; s < frameCount2; s++) {
                        // Store frame data for each frame
                        timings[t][s] = new int[5];

                        // Fields are animation index, duration in ticks, x, y and a flag byte.
                        timings[t][s][0] = Util.readShort(data, readPos);
                        readPos += 2;

                        timings[t][s][1] = Util.readShort(data, readPos);
                        readPos += 2;

                        timings[t][s][2] = Util.readShort(data, readPos);
                        readPos += 2;

                        timings[t][s][3] = Util.readShort(data, readPos);
                        readPos += 2;

                        timings[t][s][4] = Util.readByte(data, readPos);
                        readPos += 1;


                    }
                } else {
                    timings[t] = new int[0][];
                }
            }
        }
        // Sized by frameCount, which must not be negative or this allocation throws; only image
        // frames get an image.
        images = new Image[frameCount];

        // Image blobs follow in frame order, each led by a 32-bit size.
        for (int t = 0; t < frameCount; t++) {
            if (frames[t][6] == 0) { // image frame

                // Get the image size memory
                int imageSize = Util.readInt(data, readPos);
                readPos += 4;

                // Create an image from the contents of this
                images[t] = Image.createImage(data, readPos, imageSize);

                // Each image frame now points at its own image
                frames[t][1] = t;
                frames[t][2] = 0;
                frames[t][3] = 0;

                readPos += imageSize;
            }

        }

    }
    /**
     * Gets the left value of an animation's bounding rectangle
     * @param frame Index of the animation
     * @return Left value of the bounding rectangle
     */
    public final int getFrameLeft(int frame) {
		FrameSize rect = getBoundingRect(frame);
		return rect.x;
    }

    /**
     * Gets the top value of an animation's bounding rectangle
     * @param frame Index of the animation
     * @return Top value of the bounding rectangle
     */
    public final int getFrameTop(int frame) {
		FrameSize rect = getBoundingRect(frame);
		return rect.y;
    }

    /**
     * Gets the width of the specified frame
     * @param frame Frame to get the item from
     * @return Width of that specific frame
     */
    public final int getWidth(int frame) {
            return frames[frame][4];
    }

    /**
     * Gets the height of the specified frame
     * @param frame Frame to get the item from
     * @return Height of that specific frame
     */
    public final int getHeight(int frame) {
            return frames[frame][5];
    }

    /**
     * Returns the entries of the first animation; the index is not used
     * @param animIdx Index of the animation
     * @return Entries of the first animation
     */
    public final int[][] getFrameBoxes(int animIdx) {
        return animations[0];
    }

    /**
     * Draw a specific frame
     * @param g Graphic surface
     * @param f Frame to use for the draw call
     * @param x Horizontal draw position
     * @param y Vertical draw position
     * @param flags Flags, 1 draws an image frame mirrored
     */
    public final void drawFrame(Graphics g, int f, int x, int y, int flags) {
        // Zero-size frames draw nothing and leave the clip untouched.
        int w = frames[f][4];
        int h = frames[f][5];
        if (w > 0 && h > 0) {

            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();

            // Clip the frame to the current clip area
            int x2 = x;
            int y2 = y;
            int w2 = x2+w;
            int h2 = y2+h;

            // Check x
            if (x < clipX) {
                x2 = clipX;
            }
            // Check y
            if (y < clipY) {
                y2 = clipY;
            }
            // Check width
            if (w2 > clipX+clipW) {
                w2 = clipX+clipW;
            }
            // Check height
            if (h2 > clipY+clipH) {
                h2 = clipY+clipH;
            }

            switch (frames[f][6]) {
                    case 0:
                            g.setClip(x2, y2, w2-x2, h2-y2);
                            // Flag 1 draws the region with transform 2, mirroring it.
                            if (flags == 1) {
                                    g.drawRegion(images[frames[f][1]], frames[f][2], frames[f][3], w, h, 2, x, y, 0);
                            } else {
                                  g.drawImage(images[frames[f][1]], x - frames[f][2], y - frames[f][3], 0);
                            }
                    break;

                    case 1:
                            // Filled rectangles widen the clip by one pixel.
                            g.setClip(x2, y2, w2-x2+1, h2-y2+1);

                            // The fill (background) color
                            g.setColor(frames[f][7]);
                            g.fillRect(x, y, w, h);

                    break;
                    case 2:
                            g.setClip(x2, y2, w2-x2, h2-y2);
                            // The stroke color
                            g.setColor(frames[f][7]);
                            g.drawRect(x, y, w - 1, h - 1);

                    break;
            }
            // The caller's clip is restored after every frame.
            g.setClip(clipX, clipY, clipW, clipH);

        }
    }

    /**
     * Draws an animation sequence
     * @param g Graphic surface
     * @param seqIdx Frame to use for the draw call
     * @param x Horizontal draw position
     * @param y Vertical draw position
     */
    public final void drawSequence(Graphics g, int seqIdx, int x, int y) {

            // Each entry's offset is added to x and y.
            for (int f = 0; f < animations[seqIdx].length; f++) {

                    drawFrame(g, animations[seqIdx][f][0], x+animations[seqIdx][f][1], y+animations[seqIdx][f][2], animations[seqIdx][f][3]);
            }

    }
    /**
     * Draws the current frame of the running sequence
     * @param g Graphic surface
     * @param x Horizontal draw position
     * @param y Vertical draw position
     * @param flags Not used; the frame's own flags are used
     */
    public final void drawAnimated(Graphics g, int x, int y, int flags) {


            if (timings[sequence].length > 0) {
                    int flags2 = timings[sequence][frameIndex][4];


                    for (int f = 0; f < animations[timings[sequence][frameIndex][0]].length; f++) {

                        if (flags2 == 1) {
                              // Mirrored entries are placed right-to-left: offset plus frame width
                              // is subtracted from the anchor.
                              drawFrame(g, animations[timings[sequence][frameIndex][0]][f][0], x + timings[sequence][frameIndex][2] - (animations[timings[sequence][frameIndex][0]][f][1] + frames[animations[timings[sequence][frameIndex][0]][f][0]][4]), y+timings[sequence][frameIndex][3]+animations[timings[sequence][frameIndex][0]][f][2], flags2);
                        } else {
                              drawFrame(g, animations[timings[sequence][frameIndex][0]][f][0], x + timings[sequence][frameIndex][2] + animations[timings[sequence][frameIndex][0]][f][1], y+timings[sequence][frameIndex][3]+animations[timings[sequence][frameIndex][0]][f][2], flags2);
                        }
                    }
            }
    }

    /**
     * Reset animation data
     */
    public final void reset() {
        frameTicks = frameIndex = loopCount = 0;
        finished = false;

    }

    /**
     * Change the animation sequence, if not already changed
     * @param _value Animation sequence to be put into use
     */
    public final void setSequence(int _value) {
        if (sequence != _value) {
            reset();
            sequence = _value;
        }
    }

    /**
     * Get the currently running sequence
     * @return Sequence index
     */
    public final int getSequence() {
        return sequence;

    }

    /**
     * Advances the running sequence by one tick
     * @param loopCount Number of extra loops to play; -1 loops forever, 0 plays once
     */
    public final void advance(int loopCount) {

            if (pauseTicks != 0) {
                    pauseTicks -= 1;
                    return;
            }

            if (timings[sequence].length == 0) {
                    finished = true;
            }

            if (finished) {
                    return;
            }

            // Check if the frame ticks have reached the frame time length
            if (frameTicks >= timings[sequence][frameIndex][1]) {
                    // Make sure it hasn't reached the last one
                    if (frameIndex < (timings[sequence].length-1)) {
                            // Move onto the next
                            frameIndex += 1;
                    }
                    // Begin animation loop again
                    else {
                            // Negative value denotes repeating loop
                            if (loopCount == 0) {
                                    finished = true;
                            } else if (loopCount == -1) {
                                    frameIndex = this.loopCount = 0;
                            } else {
                                    // Animation loop hasn't completed yet
                                    if (this.loopCount < loopCount) {
                                            frameIndex = 0;
                                            this.loopCount += 1;
                                    } else {
                                            finished = true;
                                    }
                            }
                    }
                    // frameTicks is reset, then incremented below, so each later frame gets its
                    // duration; the first frame, counted from 0 by setSequence, gets one tick more.
                    frameTicks = 0;
            }
            frameTicks += 1;

    }

    /**
     * Checks to see if the current sequence has finished
     * @return True is the sequence has finished, false otherwise
     */
    public final boolean isFinished() {
        return finished;

    }
    /**
     * Get the total duration of the sequence
     */
    public final int getTotalDuration(int sq) {
        // Sum of frame durations, in ticks.
        int duration = 0;
        for (int i = 0; i < timings[sq].length; i++) {
                duration += timings[sq][i][1];
        }

        return duration;
    }

    /**
     * Get the bounding rectangle of the animation, skipping frames of type 3
     */
    public final FrameSize getBoundingRect(int frame) {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        // Type-3 frames never count; if the first frame is type 3 the box still starts from 0.
        if (animations[frame].length > 0) {
                if (frames[animations[frame][0][0]][6] != 3) {
                        left = animations[frame][0][1];
                        right = animations[frame][0][1]+frames[animations[frame][0][0]][4];
                        top = animations[frame][0][2];
                        bottom = animations[frame][0][2]+frames[animations[frame][0][0]][5];
                        }
        }

        for (int f = 1; f < animations[frame].length; f++) {

                int frame2 = animations[frame][f][0];

                if (frames[frame2][6] != 3) {
                        if (left > animations[frame][f][1]) {
                                left = animations[frame][f][1];
                        }
                        if (right < animations[frame][f][1]+frames[frame2][4]) {
                                right = animations[frame][f][1]+frames[frame2][4];
                        }
                        if (top > animations[frame][f][2]) {
                                top = animations[frame][f][2];
                        }
                        if (bottom < animations[frame][f][2]+frames[frame2][5]) {
                                bottom = animations[frame][f][2]+frames[frame2][5];
                        }
                }
        }
        // Returned as x, y, width, height; e.g. left -4, right 10 gives width 14.
        return new FrameSize(left, top, right-left, bottom-top);
       }
}
