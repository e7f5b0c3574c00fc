/**
 * Text measures in InputState.font. The marks that GraphicsUtil.drawText renders take no room.
 */
public final class TextUtil {
    /**
     * Read once, when the class loads; GameMain adds 4 to it for menu rows.
     */
    static int lineHeight = InputState.font.getHeight();

    /**
     * Drops the same marks as drawText and keeps the character after '^', so widths match the
     * drawn text. For example, '#Gold/' measures as 'Gold'.
     */
    static int measure(String text) {
        StringBuffer plain = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '^' && i + 1 < text.length()) {
                plain.append(text.charAt(++i));
            } else if (GraphicsUtil.marks.indexOf(c) == -1) {
                plain.append(c);
            }
        }
        return InputState.font.stringWidth(plain.toString());
    }
}
