/*
 * Static state shared by the canvas and the panels. keyPressed sets keys before a panel's
 * handleKey reads it, and run keeps repainting while either flag is set.
 */
import javax.microedition.lcdui.Font;

/**
 * The key being handled as a bit (up 1, down 2, left 4, right 8, fire 16, left soft key 32, right
 * soft key 64, digit d: 1 shifted left by d + 7), and the flags that keep the canvas repainting.
 */
public final class InputState {
    static int keys;
    /** Set while the craft panel is open. */
    static boolean redraw;
    /** Set while the shop is open. */
    static boolean shopOpen;
    static Font font = Font.getDefaultFont();
}
