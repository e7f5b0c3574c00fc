/*
 * On the first start, constructing GameMain loads everything and sets GameMain.canvas, and its run
 * loop gets its own thread. Later calls only show the canvas again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it creates the game once, which loads the option tables, and
 * shows its canvas.
 */
public final class GameMidlet extends MIDlet {

    protected void startApp() {
        if (GameMain.canvas == null) {
            new Thread(new GameMain()).start();
        }
        Display.getDisplay(this).setCurrent(GameMain.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
