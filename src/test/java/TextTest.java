/*
 * Checks text measuring and wrapping, where markup signs take no width and '&' breaks a line, and
 * the parsing of comma-separated number lists into arrays and rows.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TextTest {

    @Test
    public void marksTakeNoRoomAndLinesBreakAtAmpersandsAndWidth() throws Exception {
        Game.start();
        // The caret takes no width here, while the slash after it is measured.
        assertEquals(InputState.font.stringWidth("1/2"), TextUtil.measure("1^/2"));
        // The '#…/' and '$…/' marks measure as only their letters.
        assertEquals(InputState.font.stringWidth("ab"), TextUtil.measure("#a/$b/"));
        // Two ampersands in a row leave an empty line between them.
        assertArrayEquals(new String[] {"ab", "", "cd"}, GraphicsUtil.wrapLines("ab&&cd", 1000));
        int width = InputState.font.stringWidth("1111");
        // With four digits per line, "1^/11" still fits because the caret takes no width, and the
        // last digit spills onto a third line.
        assertArrayEquals(new String[] {"1111", "1^/11", "1"}, GraphicsUtil.wrapLines("11111^/111", width));
    }

    @Test
    public void numberListsParseIntoArraysAndRows() {
        // Only the requested two values are read, and spaces and signs are accepted.
        assertArrayEquals(new int[] {4, -5}, GraphicsUtil.parseIntArray("4, -5,6", 2));
        int[][] rows = GraphicsUtil.parseIntMatrix("1,2,3,4,5,6", 3);
        assertArrayEquals(new int[] {4, 5, 6}, rows[1]);
        // Six values in rows of three make two rows.
        assertEquals(2, rows.length);
    }
}
