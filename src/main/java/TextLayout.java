import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font: glyph i of the sprite draws character i of the layout string. Sequence 0 of the
 * sprite spans one glyph cell, which gives the line height.
 */
final class TextLayout {

    private AnimatedSprite glyphs;

    private String characters = "";

    private int lineHeight;

    public TextLayout(AnimatedSprite glyphs, byte[] layout) {
        this.glyphs = glyphs;
        try {
            characters = new String(layout, "UTF-8");
        } catch (Exception e) {
            // no characters: nothing is drawn
        }
        // Every line is as high as the bounds of sequence 0.
        lineHeight = glyphs.getBoundingRect(0).height;
    }

    public int stringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            // A character not in the layout string adds no width and is not drawn.
            int frame = characters.indexOf(s.charAt(i));
            if (frame != -1) {
                width += glyphs.getWidth(frame);
            }
        }
        return width;
    }

    /**
     * Draws one line at x, y placed by a MIDP anchor (0 = TOP | LEFT).
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            // For example, a 50-wide string at x 120 starts at 95.
            x -= stringWidth(s) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(s);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= lineHeight >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= lineHeight;
        }
        for (int i = 0; i < s.length(); i++) {
            int frame = characters.indexOf(s.charAt(i));
            if (frame != -1) {
                glyphs.drawFrame(g, frame, x, y, 0);
                x += glyphs.getWidth(frame);
            }
        }
    }

    /**
     * Breaks the text at spaces into lines no wider than width; a longer word stands alone.
     */
    public String[] wrapText(String s, int width) {
        Vector lines = new Vector();
        String[] words = Util.split(s, " ");
        String line = "";
        for (int i = 0; i < words.length; i++) {
            String next = line.length() == 0 ? words[i] : line + " " + words[i];
            // A word breaks only a non-empty line, so a word wider than width stands alone on its
            // own line.
            if (line.length() > 0 && stringWidth(next) > width) {
                lines.addElement(line);
                next = words[i];
            }
            line = next;
        }
        // The last line is always added, so the result has at least one line.
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public int getStringHeight(String[] lines) {
        return lines.length * lineHeight;
    }

    /**
     * Draws the text wrapped to width; the anchor places the whole block and aligns each line.
     */
    public void drawWrapped(Graphics g, String s, int x, int y, int width, int anchor) {
        String[] lines = wrapText(s, width);
        int height = getStringHeight(lines);
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= height;
        }
        for (int i = 0; i < lines.length; i++) {
            // The block is already placed vertically, so each line keeps only the horizontal part
            // of the anchor.
            drawString(g, lines[i], x, y + i * lineHeight, anchor & (Graphics.HCENTER | Graphics.RIGHT));
        }
    }
}
