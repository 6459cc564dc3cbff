/*
 * Generates the numbered .bin packs the game loads: three font sprites with their character
 * layouts (pack 0), solid-colour PNGs (packs 1 and 2), the two text files (pack 3), eight tones
 * (pack 6) and the sheets of pack 7. Sprite collects frames, animations and sequences in memory
 * and bytes() serialises them, Bytes writes the little-endian numbers each format uses, and pack()
 * joins finished entries under an offset table. Each pack is written in one call that replaces its
 * file.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.imageio.ImageIO;

/**
 * Makes the resource packs in src/main/resources: placeholder art (plain rectangles and blank
 * PNGs), glyphs rendered from a system font, short tones, and the text tables of tools/texts.
 * Run from the project root: java tools/MakePacks.java
 */
public class MakePacks {

    /**
     * A relative path, so the tool has to run from the project root.
     */
    static final Path OUT = Paths.get("src/main/resources");

    public static void main(String[] args) throws Exception {
        byte[] en = Files.readAllBytes(Paths.get("tools/texts/en.txt"));
        byte[] vi = Files.readAllBytes(Paths.get("tools/texts/vi.txt"));
        // A TreeSet keeps each character once, in ascending order; all printable ASCII is included
        // whether or not the texts use it, and control characters such as newlines are left out.
        TreeSet<Character> set = new TreeSet<>();
        for (char c = ' '; c < 127; c++) {
            set.add(c);
        }
        for (char c : (new String(en, StandardCharsets.UTF_8) + new String(vi, StandardCharsets.UTF_8)).toCharArray()) {
            if (c >= ' ') {
                set.add(c);
            }
        }
        StringBuilder chars = new StringBuilder();
        set.forEach(chars::append);
        // The sorted characters, UTF-8 encoded, map frame i of each font to the i-th character;
        // all three fonts render the same string, so one layout fits each.
        byte[] layout = chars.toString().getBytes(StandardCharsets.UTF_8);

        pack(0, font(chars.toString(), 12, Font.PLAIN, 0xFFFFFF), layout,
                font(chars.toString(), 14, Font.BOLD, 0xFFFFFF), layout,
                font(chars.toString(), 16, Font.BOLD, 0xFFE070), layout);
        pack(1, png(200, 100, 0x3060A0), png(120, 90, 0xA06030));
        pack(2, png(100, 100, 0x60A040));
        pack(3, en, vi);
        byte[][] tones = new byte[8][];
        for (int i = 0; i < 8; i++) {
            // Each step adds 110 Hz and 10 ms: 300 Hz for 80 ms up to 1070 Hz for 150 ms.
            tones[i] = wav(300 + 110 * i, 80 + 10 * i);
        }
        pack(6, tones);
        // Entry order is the index the game reads: 5 and 6 are digit fonts, and entry 7 is a
        // sprite with no frames, animations or sequences, three zero counts.
        pack(7, ui(), new byte[0], hints(), tiles(), trail(),
                font("0123456789 :", 12, Font.BOLD, 0xFFFFFF),
                font("0123456789", 16, Font.BOLD, 0xFFE070), new Sprite().bytes());
    }

    /**
     * Ball colours; the index is the colour number in hints() and tiles().
     */
    static final int[] BALLS = {0xE04040, 0x40C040, 0x4060E0, 0xE0D040, 0xC040C0, 0x40C0C0, 0xE08030};

    /** Sprite 0: the UI sheet, a sequence for each row id of the layout tables, frames 0, 1 and 46 */
    static byte[] ui() {
        Sprite s = new Sprite();
        s.rect(1, 16, 16, 0xE0E060);
        s.rect(1, 16, 16, 0x60C0E0);
        // Zero-size placeholder frames pad the list so the next rect lands at index 46.
        while (s.frames.size() < 46) {
            s.rect(1, 0, 0, 0);
        }
        s.rect(1, 8, 8, 0xA0B0E0);
        s.box(1, 240, 400, 0x1E2438, 0x1E2438);
        s.box(2, 240, 70, 0x2C3A60, 0x8090C0);
        s.box(3, 32, 32, 0x3C4C7C, 0xA0B0E0);
        s.box(6, 240, 44, 0x402830, 0xC08080);
        s.box(7, 240, 50, 0x14182A, 0x14182A);
        s.box(8, 240, 300, 0x1A2036, 0x1A2036);
        // One 30-pixel cell frame is placed 80 times in animation 8, eight per row: cell 17 sits
        // at x 30, y 60, and ten rows fill the 240 by 300 box drawn just before it.
        int cell = s.rect(2, 30, 30, 0x343E60);
        for (int i = 0; i < 80; i++) {
            s.add(8, cell, i % 8 * 30, i / 8 * 30);
        }
        s.box(9, 240, 50, 0x14182A, 0x505A80);
        int[] bar = {0x607080, 0x4080C0, 0xC08040, 0xC0A020, 0x40A060, 0x8060C0};
        for (int i = 0; i < bar.length; i++) {
            s.box(10 + i, 32, 32, bar[i], 0xE0E0F0);
        }
        s.box(19, 224, 190, 0x26304E, 0xC0C8F0);
        s.box(20, 24, 24, 0xB03030, 0xF0A0A0);
        s.box(22, 24, 24, 0xC07020, 0xF0C0A0);
        s.box(26, 24, 24, 0x30A040, 0xA0F0B0);
        s.box(28, 24, 24, 0xB03030, 0xF0A0A0);
        s.box(31, 60, 24, 0x405080, 0xC0C8F0);
        s.box(35, 30, 24, 0xA03030, 0xC0C8F0);
        s.box(39, 30, 24, 0x3060A0, 0xC0C8F0);
        s.box(43, 106, 28, 0x405080, 0xC0C8F0);
        return s.bytes();
    }

    /** Sprite 2: the next-ball markers of the header, a frame per colour */
    static byte[] hints() {
        Sprite s = new Sprite();
        for (int c : BALLS) {
            // Frame index equals the colour number.
            s.rect(1, 14, 14, c);
        }
        return s.bytes();
    }

    /**
     * Sprite 3: the ball tile, sequence colour * 6 + n: 0 blank, 1 resting, 2 selected, 3 cleared,
     * 4 appearing, 5 the next-ball marker.
     */
    static byte[] tiles() {
        Sprite s = new Sprite();
        // Animation 0 is a single zero-size frame, shown by each colour's blank sequence.
        s.add(0, s.rect(1, 0, 0, 0), 0, 0);
        for (int c = 0; c < BALLS.length; c++) {
            // Each colour takes four animations, so colour 2 uses 9 to 12 and its sequences are 12
            // to 17.
            int a = 1 + c * 4;
            // All four sizes are centred on (15, 15): 4 + 22/2, 8 + 14/2, 12 + 6/2 and 11 + 8/2.
            s.add(a, s.rect(1, 22, 22, BALLS[c]), 4, 4);
            s.add(a + 1, s.rect(1, 14, 14, BALLS[c]), 8, 8);
            s.add(a + 2, s.rect(1, 6, 6, BALLS[c]), 12, 12);
            s.add(a + 3, s.rect(1, 8, 8, BALLS[c]), 11, 11);
            s.sequence(0, 1);
            s.sequence(a, 10);
            // Selected alternates the large and middle sizes for 3 ticks each; cleared then
            // shrinks and appearing grows through three sizes, 2 ticks per size.
            s.sequence(a, 3, a + 1, 3);
            s.sequence(a, 2, a + 1, 2, a + 2, 2);
            s.sequence(a + 2, 2, a + 1, 2, a, 2);
            s.sequence(a + 3, 1);
        }
        return s.bytes();
    }

    /** Sprite 4: sequence 0, the mark a moving ball leaves */
    static byte[] trail() {
        Sprite s = new Sprite();
        // Both trail frames are centred on (15, 15) as well, shown for 2 ticks each.
        s.add(0, s.rect(1, 10, 10, 0x8090B0), 10, 10);
        s.add(1, s.rect(1, 6, 6, 0x8090B0), 12, 12);
        s.sequence(0, 2, 1, 2);
        return s.bytes();
    }

    /** A glyph frame per character, a space as a blank (type 3) frame; sequence 0 spans one glyph */
    static byte[] font(String chars, int size, int style, int colour) throws Exception {
        Font font = new Font("DejaVu Sans", style, size);
        // Metrics come from a throwaway 1x1 image; every glyph frame, spaces included, gets the
        // font's full line height.
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
        Sprite s = new Sprite();
        for (char c : chars.toCharArray()) {
            int w = fm.charWidth(c);
            if (c == ' ') {
                // A space is a blank type 3 frame of the space's advance width, with no image.
                s.rect(3, w, fm.getHeight(), 0);
                continue;
            }
            // The glyph image is the character's advance wide and a line tall, with the baseline
            // at the ascent; with antialiasing off, each pixel is either the one colour or
            // transparent.
            BufferedImage img = new BufferedImage(w, fm.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setFont(font);
            g.setColor(new Color(colour));
            g.drawString(String.valueOf(c), 0, fm.getAscent());
            // image() reads the PNG back for its size and records it as a type 0 frame.
            s.image(encode(img));
        }
        // Frame 1 is used when the first character is a space, as in the sorted sets, because a
        // type 3 frame is left out of an animation's bounding box (see SpriteTest).
        s.add(0, chars.charAt(0) == ' ' ? 1 : 0, 0, 0);
        return s.bytes();
    }

    static byte[] png(int w, int h, int colour) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(colour));
        g.fillRect(0, 0, w, h);
        return encode(img);
    }

    static byte[] encode(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A tone as 8 kHz 8-bit mono WAV */
    static byte[] wav(int hz, int ms) {
        // At 8 kHz there are 8 samples per millisecond, so 80 ms is 640 samples.
        int n = 8 * ms;
        Bytes b = new Bytes();
        // The RIFF size is 36 header bytes plus the data; the fmt chunk says PCM, mono, 8000
        // samples and 8000 bytes per second, 1-byte blocks, 8 bits.
        b.ascii("RIFF").s32(36 + n).ascii("WAVEfmt ").s32(16).s16(1).s16(1).s32(8000).s32(8000).s16(1).s16(8);
        b.ascii("data").s32(n);
        for (int i = 0; i < n; i++) {
            // Unsigned 8-bit samples centre on 128; the amplitude of 60 fades linearly to 0, so
            // early samples swing between 68 and 188 and the last are near 128.
            b.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / 8000.0) * (n - i) / n));
        }
        return b.toByteArray();
    }

    /** Util's pack format: entry count + 1 as 16 bits, the offsets as 32 bits, then the data */
    static void pack(int n, byte[]... entries) throws Exception {
        Bytes b = new Bytes();
        b.s16(entries.length + 1);
        // Offsets start at 0 and count from the data after the table; entry i spans offsets i to
        // i+1, so pack(3, en, vi) with 100- and 80-byte texts writes count 3 and offsets 0, 100,
        // 180, and an empty entry gets two equal offsets.
        int offset = 0;
        b.s32(offset);
        for (byte[] e : entries) {
            offset += e.length;
            b.s32(offset);
        }
        for (byte[] e : entries) {
            b.write(e, 0, e.length);
        }
        Files.write(OUT.resolve(n + ".bin"), b.toByteArray());
    }

    /** Little-endian writer */
    static class Bytes extends ByteArrayOutputStream {
        /**
         * write(int) keeps only the low eight bits, so each call emits one byte.
         */
        Bytes s16(int v) {
            write(v);
            write(v >> 8);
            return this;
        }

        Bytes s32(int v) {
            return s16(v).s16(v >> 16);
        }

        /**
         * Writes each char's low byte, which only fits single-byte characters such as the RIFF
         * tags.
         */
        Bytes ascii(String s) {
            for (char c : s.toCharArray()) {
                write(c);
            }
            return this;
        }
    }

    /** The format AnimatedSprite.parse reads */
    static class Sprite {
        /**
         * frames and images run in parallel: images holds the PNG of a type 0 frame and null for a
         * drawn rectangle.
         */
        List<int[]> frames = new ArrayList<>();
        List<byte[]> images = new ArrayList<>();
        /**
         * Kept sorted by index so bytes() can write animations in order and fill the gaps.
         */
        TreeMap<Integer, List<int[]>> animations = new TreeMap<>();
        List<int[]> sequences = new ArrayList<>();

        int rect(int type, int w, int h, int colour) {
            frames.add(new int[] {type, w, h, colour});
            images.add(null);
            return frames.size() - 1;
        }

        int image(byte[] png) throws Exception {
            BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(png));
            int f = rect(0, img.getWidth(), img.getHeight(), 0);
            images.set(f, png);
            return f;
        }

        void add(int animation, int frame, int x, int y) {
            animations.computeIfAbsent(animation, k -> new ArrayList<>()).add(new int[] {frame, x, y});
        }

        /** A filled box with a one-pixel border */
        void box(int animation, int w, int h, int fill, int line) {
            // The fill goes first so the border lines lie over it; for 240 by 70 the lines sit at
            // y 0 and 69 and at x 0 and 239, reusing one horizontal and one vertical frame.
            add(animation, rect(1, w, h, fill), 0, 0);
            int across = rect(1, w, 1, line);
            int down = rect(1, 1, h, line);
            add(animation, across, 0, 0);
            add(animation, across, 0, h - 1);
            add(animation, down, 0, 0);
            add(animation, down, w - 1, 0);
        }

        /** Pairs of animation index and duration */
        void sequence(int... pairs) {
            sequences.add(pairs);
        }

        byte[] bytes() {
            Bytes b = new Bytes();
            b.s16(frames.size());
            for (int[] f : frames) {
                b.write(f[0]);
                // Image frames carry three zero 16-bit values, then width and height; drawn frames
                // carry width, height and a 32-bit colour.
                if (f[0] == 0) {
                    b.s16(0).s16(0).s16(0).s16(f[1]).s16(f[2]);
                } else {
                    b.s16(f[1]).s16(f[2]).s32(f[3]);
                }
            }
            // The count is the highest used index + 1, and unused indices are written as empty
            // animations, so ui(), whose highest is 43, writes 44.
            int count = animations.isEmpty() ? 0 : animations.lastKey() + 1;
            b.s16(count);
            for (int a = 0; a < count; a++) {
                List<int[]> entries = animations.getOrDefault(a, new ArrayList<>());
                b.s16(entries.size());
                for (int[] e : entries) {
                    // Each placement is frame, x, y and a zero byte.
                    b.s16(e[0]).s16(e[1]).s16(e[2]).write(0);
                }
            }
            b.s16(sequences.size());
            for (int[] pairs : sequences) {
                b.s16(pairs.length / 2);
                for (int i = 0; i < pairs.length; i += 2) {
                    // Each step is animation and duration followed by five zero bytes.
                    b.s16(pairs[i]).s16(pairs[i + 1]).s16(0).s16(0).write(0);
                }
            }
            // The PNGs follow in frame order, each after its 32-bit length, for image frames only,
            // so they line up with the type 0 frames in order.
            for (byte[] png : images) {
                if (png != null) {
                    b.s32(png.length);
                    b.write(png, 0, png.length);
                }
            }
            return b.toByteArray();
        }
    }
}
