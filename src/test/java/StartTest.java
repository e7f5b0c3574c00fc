/*
 * Checks the start list: each of its five entries opens its screen and BACK returns to the list,
 * digit keys act as arrows and FIRE, and queued messages show one at a time with a key closing
 * each.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void eachEntryOfTheStartListOpensItsScreenAndBackReturns() throws Exception {
        GameMain game = Game.start();
        assertSame(game, Game.shown());
        // Entries 0 and 1 are both ShopPanel, the buying and the selling shop.
        Class[] screens = {ShopPanel.class, ShopPanel.class, CraftPanel.class, ItemMenuPage.class, MenuScreen.class};
        for (int entry = 0; entry < screens.length; entry++) {
            Game.open(entry);
            assertEquals(screens[entry], game.currentMenu.getClass());
            Game.press(Game.BACK);
            assertNull(game.currentMenu);
            // Closing a screen is expected to clear both input flags.
            assertFalse(InputState.shopOpen || InputState.redraw);
        }
    }

    @Test
    public void digitKeysMoveAndChooseLikeTheArrows() throws Exception {
        GameMain game = Game.start();
        Game.press('8', '8', '2');
        // '8' twice moves down from 0 to 2, and '2' moves up to 1.
        assertEquals(1, game.startIndex);
        Game.press('2', '2');
        // '2' twice goes up from 1 to 0, then wraps to the last entry, 4.
        assertEquals(4, game.startIndex);
        Game.press('5');
        assertTrue(game.currentMenu instanceof MenuScreen);
    }

    @Test
    public void messagesShowOneAtATimeAndAKeyClosesEach() throws Exception {
        GameMain game = Game.start();
        GameMain.showMessage("a");
        GameMain.showMessage("b", 100);
        // The paint opens the first message's dialog.
        Game.paint();
        assertTrue(GameMain.dialogOpen);
        Game.press(Game.FIRE);
        // The first key closes "a", leaving "b" queued.
        assertEquals("b\n", Game.messages());
        assertNull(game.currentMenu);
        Game.press(Game.FIRE);
        assertFalse(GameMain.dialogOpen);
    }
}
