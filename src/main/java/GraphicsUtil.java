/*
 * Shared drawing and text helpers. drawText and wrapLines follow the same mark rules that
 * TextUtil.measure skips, so measured widths match drawn widths. The preview fields are set by
 * showPreview and read by GameMain.paint. The split and parse helpers turn the option files'
 * separated text into string and int arrays.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing and parsing helpers shared by the panels. Texts may carry marks: '&' breaks the line,
 * '#' and '$' open a coloured run that '/' closes, and '^' makes the next character plain.
 */
public final class GraphicsUtil {

    /**
     * Characters that end a text run. '^' is handled separately, since it escapes one of these.
     */
    static final String marks = "&#$/";

    /** The icon that the craft panel previews, drawn by the canvas at previewX, previewY. */
    static Image preview;

    static int previewX;

    static int previewY;

    /** Returns current when it is already loaded, else the image at path. */
    static Image loadImage(Image current, String path) {
        // Passing the field that holds the image makes repeat calls load it only once.
        if (current != null) {
            return current;
        }
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            throw new RuntimeException("cannot load " + path);
        }
    }

    /** Draws text at x, y (top left) with its marks rendered, in the current colour. */
    static void drawText(Graphics g, String text, int x, int y) {
        // The colour in effect on entry; '/' restores it, and so does the end of the call.
        int base = g.getColor();
        int left = x;
        StringBuffer run = new StringBuffer();
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '&';
            // A trailing '^' with nothing after it is kept as text.
            if (c == '^' && i + 1 < text.length()) {
                run.append(text.charAt(++i));
            } else if (marks.indexOf(c) == -1) {
                run.append(c);
            } else {
                // Each run is drawn, then x moves past it. For example, '#Gold/' draws an empty
                // run, switches to yellow, draws 'Gold', then goes back to the base colour.
                g.drawString(run.toString(), x, y, Graphics.TOP | Graphics.LEFT);
                x += InputState.font.stringWidth(run.toString());
                run.setLength(0);
                if (c == '&') {
                    // '&' returns to the starting x and moves one font line down.
                    x = left;
                    y += TextUtil.lineHeight;
                } else {
                    g.setColor(c == '#' ? 0xFFFF00 : c == '$' ? 0xFF8000 : base);
                }
            }
        }
        g.setColor(base);
    }

    /** Draws the digits of text from a font image of ten charWidth x charHeight frames, 0 to 9. */
    static void drawLabel(Graphics g, Image font, int x, int y, String text, int spacing, int charWidth,
            int charHeight) {
        for (int i = 0; i < text.length(); i++) {
            // Each character's offset from '0' is the frame index, so only digits give valid
            // frames.
            drawRegion(g, font, x + i * (charWidth + spacing), y, charWidth, charHeight, text.charAt(i) - '0');
        }
    }

    /** Draws frame number frame of an image cut into w x h frames, left to right, then down. */
    static void drawRegion(Graphics g, Image image, int x, int y, int w, int h, int frame) {
        // For example, an 80-pixel-wide image of 8-pixel frames has 10 columns, so frame 12 is at
        // column 2, row 1, with source (16, h).
        int columns = image.getWidth() / w;
        g.drawRegion(image, frame % columns * w, frame / columns * h, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int thickness, int colour) {
        g.setColor(colour);
        for (int i = 0; i < thickness; i++) {
            // Thickness grows downward, one pixel row at a time.
            g.drawLine(x1, y1 + i, x2, y2 + i);
        }
    }

    /** A bar of height h whose white part shows rows first to last of total. */
    static void drawScrollBar(Graphics g, int x, int y, int w, int h, int first, int last, int total) {
        g.setColor(0x3D3D3D);
        g.fillRect(x, y, w, h);
        if (total > 0) {
            g.setColor(0xFFFFFF);
            // Integer division rounds both values down. For example, with h 100 and rows 5 to 10
            // of 40, the white part starts 12 pixels down and is 12 tall. With total 0, only the
            // grey background is drawn.
            g.fillRect(x, y + h * first / total, w, h * (last - first) / total);
        }
    }

    /** A red arrow pointing down at x, y. */
    static void drawSelector(Graphics g, int x, int y) {
        g.setColor(0xFF0000);
        // The tip is at (x, y), with an 8-pixel-wide base 6 pixels above it.
        g.fillTriangle(x - 4, y - 6, x + 4, y - 6, x, y);
    }

    static void showPreview(Image icon, int x, int y) {
        preview = icon;
        previewX = x;
        previewY = y;
    }

    /** Draws names one to a line, centred in the box; the selected one red when highlight is set. */
    static void drawMenu(GameMain canvas, String[] names, Graphics g, int selected, int x, int y, int w, int h,
            boolean highlight) {
        // The block of lines is centred vertically; with more names than fit, top lies above y.
        int top = y + (h - names.length * GameMain.lineHeight) / 2;
        for (int i = 0; i < names.length; i++) {
            g.setColor(highlight && i == selected ? 0xFF0000 : 0xFFFFFF);
            // Centred by plain stringWidth, and drawn without any mark handling.
            g.drawString(names[i], x + (w - InputState.font.stringWidth(names[i])) / 2,
                    top + i * GameMain.lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Breaks text at '&' and wherever a line would grow wider than maxWidth. */
    static String[] wrapLines(String text, int maxWidth) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            // '&' always ends a line, even an empty one, so two in a row give an empty line.
            if (text.charAt(i) == '&') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            // A '^' stays with the character that it makes plain.
            String piece = text.charAt(i) == '^' && i + 1 < text.length() ? text.substring(i, ++i + 1)
                    : text.substring(i, i + 1);
            // A piece starts a new line only when the current line is not empty, so a single piece
            // wider than maxWidth still gets a line of its own. Widths come from TextUtil.measure,
            // so marks take no room.
            if (line.length() > 0 && TextUtil.measure(line.toString() + piece) > maxWidth) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(piece);
        }
        // The last line is always added, so empty text gives one empty line.
        lines.addElement(line.toString());
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        // For example, split("a||b|", "|") gives "a", "", "b" and a last empty part. Text without
        // the separator comes back as one part.
        for (int end; (end = text.indexOf(separator, start)) != -1; start = end + separator.length()) {
            parts.addElement(text.substring(start, end));
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** The first count numbers of a comma-separated list. */
    static int[] parseIntArray(String text, int count) {
        // Fewer than count parts throws ArrayIndexOutOfBoundsException, and a part that is not a
        // number throws NumberFormatException.
        String[] parts = split(text, ",");
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /** A comma-separated list cut into rows of columns numbers. */
    static int[][] parseIntMatrix(String text, int columns) {
        // Splits twice: once here to count the parts, and once inside parseIntArray.
        int[] values = parseIntArray(text, split(text, ",").length);
        // For example, '7,3,9,1' with 2 columns gives {{7,3},{9,1}}. A leftover value that does
        // not fill a row makes rows[i / columns] throw.
        int[][] rows = new int[values.length / columns][columns];
        for (int i = 0; i < values.length; i++) {
            rows[i / columns][i % columns] = values[i];
        }
        return rows;
    }
}
