/*
 * Checks the craft panel through real key presses: a helper stocks a fresh inventory with the
 * recipe's materials, opens the panel and moves onto the weapons tab's recipe, and each test then
 * crafts or backs out. The tests read the results from the message queue, the static gold and the
 * inventory counts. Game.start resets the shared state first, so the tests do not depend on each
 * other.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CraftTest {

    private static GameMain withMaterials() throws Exception {
        GameMain game = Game.start();
        // A fresh inventory makes the counts exactly what is added below, so 6 − 5 = 1 and 2 − 2 =
        // 0 after one craft.
        game.inventory = new Inventory();
        game.inventory.addItem(ItemUtil.createItem(ItemUtil.entryOf(30)), 6);
        game.inventory.addItem(ItemUtil.createItem(ItemUtil.entryOf(31)), 2);
        // Entry 2 of the start list is the CraftPanel, as StartTest checks.
        Game.open(2);
        // The weapons tab's recipe, 炎莽剑: five 铁矿石 and two 火晶石.
        Game.press(Game.RIGHT, Game.DOWN);
        return game;
    }

    @Test
    public void craftingTurnsMaterialsAndGoldIntoTheItem() throws Exception {
        GameMain game = withMaterials();
        Game.press(Game.FIRE, Game.FIRE);
        // Start gold 5000 − 1250 = 3750; both lines stay queued until a key closes each.
        assertEquals("消耗金币:1250\n炎莽剑合成成功！\n", Game.messages());
        assertEquals(3750, GameMain.gold);
        assertEquals(1, Game.count(30));
        assertEquals(0, Game.count(31));
        // One category-1 entry, the crafted piece.
        assertEquals(1, game.inventory.listByCategory(new int[] {1}).size());
        // Now both materials are short: a message for each, and nothing is taken.
        Game.press(Game.FIRE, Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals("铁矿石数量不够\n火晶石数量不够\n", Game.messages());
        assertEquals(3750, GameMain.gold);
        assertEquals(1, Game.count(30));
        assertEquals(1, Game.count(18));
    }

    @Test
    public void craftingWithTooLittleGoldTakesNothing() throws Exception {
        withMaterials();
        // One gold below the 1250 cost.
        GameMain.gold = 1249;
        Game.press(Game.FIRE, Game.FIRE);
        assertEquals("金币不足\n", Game.messages());
        assertEquals(1249, GameMain.gold);
        assertEquals(6, Game.count(30));
        assertEquals(0, Game.count(18));
    }

    @Test
    public void aPanelWhoseFirstTabIsEmptyPaints() throws Exception {
        GameMain game = Game.start();
        CraftPanel craft = new CraftPanel(game);
        // Only the weapons tab's recipe: nothing is selected when the panel first paints.
        craft.open(new int[] {18});
        game.currentMenu = craft;
        // Passes when painting with no selection does not throw.
        Game.paint();
    }

    @Test
    public void backClosesThePanelToTheStartList() throws Exception {
        GameMain game = withMaterials();
        Game.press(Game.FIRE, Game.BACK, Game.BACK, Game.BACK);
        assertNull(game.currentMenu);
        // The preview image is expected to be cleared once the panel closes.
        assertNull(GraphicsUtil.preview);
    }
}
