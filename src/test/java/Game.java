/*
 * Drives one running MicroEmulator instance of the game from JUnit tests. start launches the
 * MIDlet on its first call only and resets the shared game state on every call. press feeds key
 * codes to the canvas and paints a frame after each one. Other helpers read back pixels, queued
 * message texts, the payment prompt and item counts, so tests can assert what a player would see.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

/**
 * Test helper: starts the real MIDlet in MicroEmulator once, then drives the game as a player does,
 * with the emulator's key codes, and paints its frames.
 */
final class Game {
    /**
     * Negative codes are the emulator's soft and arrow keys; tests also pass digit characters such
     * as '8' directly.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;

    /** The game on its start list with 5000 gold, no message, prompt or claimed reward. */
    static GameMain start() throws Exception {
        // The emulator starts once per JVM; later calls reuse the canvas.
        if (GameMain.canvas == null) {
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
            // The host sets the canvas current on its own thread.
            for (int i = 0; i < 100 && shown() == null; i++) {
                Thread.sleep(20);
            }
        }
        GameMain game = GameMain.canvas;
        // Tests share one game, so every field they touch is reset here, whatever an earlier test
        // left.
        game.currentMenu = null;
        game.startIndex = 0;
        game.messages.removeAllElements();
        game.prompt = null;
        GameMain.gold = 5000;
        EventRewards.currentEvent = -1;
        EventRewards.event0Done = false;
        return game;
    }

    static Displayable shown() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void press(int... keys) {
        for (int key : keys) {
            GameMain.canvas.keyPressed(key);
            // Painting after each key lets per-frame work, such as opening a queued message
            // dialog, happen as it does in play.
            paint();
        }
    }

    /** Opens an entry of the start list with the keys. */
    static void open(int entry) {
        // Expects the start list to be showing, and presses DOWN until the highlighted entry
        // matches.
        while (GameMain.canvas.startIndex != entry) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Paints a frame and returns it. */
    static Image paint() {
        Image frame = Image.createImage(GameMain.canvas.width, GameMain.canvas.height);
        GameMain.canvas.paint(frame.getGraphics());
        return frame;
    }

    /** A pixel's colour, without alpha. */
    static int pixel(Image frame, int x, int y) {
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte, so results compare with plain 0xRRGGBB values such as
        // 0xFFD000.
        return rgb[0] & 0xFFFFFF;
    }

    /** The texts of the messages waiting to show, in order, each followed by '\n'. */
    static String messages() {
        StringBuffer texts = new StringBuffer();
        for (int i = 0; i < GameMain.canvas.messages.size(); i++) {
            // Each queued message is an Object[] whose first element is its text.
            texts.append(((Object[]) GameMain.canvas.messages.elementAt(i))[0]).append('\n');
        }
        return texts.toString();
    }

    /** Waits for the game's next turn to show the payment prompt. */
    static String prompt() throws InterruptedException {
        // Returns null if no prompt appears within about 2 s.
        for (int i = 0; i < 100 && GameMain.canvas.prompt == null; i++) {
            Thread.sleep(20);
        }
        paint();
        return GameMain.canvas.prompt;
    }

    static int count(int id) {
        // Counts by the id of a newly created item for that id.
        return GameMain.canvas.inventory.countOf(ItemUtil.createItem(ItemUtil.entryOf(id)));
    }
}
