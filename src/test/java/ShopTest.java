/*
 * Buys and sells through the two ShopPanel screens, entries 0 and 1 of the start list, with the
 * key sequences a player would use. It checks gold, item counts, refusal messages and one dialog
 * pixel. Some tests swap in a fresh inventory so that tab contents and counts are known exactly.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {

    private static void give(GameMain game, int id, int count) {
        game.inventory.addItem(ItemUtil.createItem(ItemUtil.entryOf(id)), count);
    }

    @Test
    public void buyingAndSellingMoveGoldAndItems() throws Exception {
        GameMain game = Game.start();
        // The started game holds one of item 28, the quest item.
        assertEquals(1, Game.count(28));
        game.inventory = new Inventory();
        // Item 28 is added back to the fresh inventory, so the selling shop's last tab starts with
        // it.
        give(game, 28, 1);
        Game.open(0);
        // 小还丹, the first tab's first item, then three 铁矿石, the materials tab's second item.
        Game.press(Game.DOWN, Game.FIRE, Game.FIRE);
        assertEquals("购买成功，失去30金钱\n", Game.messages());
        Game.press(Game.FIRE, Game.BACK, Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.DOWN, Game.RIGHT, Game.FIRE);
        Game.press(Game.RIGHT, Game.RIGHT, Game.FIRE, Game.FIRE, Game.BACK, Game.BACK);
        // 5000 − 30 − 150 = 4820.
        assertEquals(5000 - 30 - 3 * 50, GameMain.gold);
        assertEquals(1, Game.count(0));
        assertEquals(3, Game.count(30));
        assertNull(game.currentMenu);
        // The selling shop's last tab holds the quest item, then the ore.
        Game.open(1);
        Game.press(Game.RIGHT, Game.RIGHT, Game.RIGHT, Game.DOWN, Game.FIRE, Game.FIRE);
        assertEquals("任务物品不能卖出\n", Game.messages());
        Game.press(Game.FIRE, Game.BACK, Game.RIGHT, Game.FIRE, Game.FIRE);
        assertEquals("出售成功，获取5金钱\n", Game.messages());
        // The refused quest item pays nothing; one ore sells for 5, so 4820 + 5 = 4825, with ore 3
        // → 2.
        assertEquals(4825, GameMain.gold);
        assertEquals(2, Game.count(30));
        assertEquals(1, Game.count(28));
    }

    @Test
    public void buyingWithTooLittleGoldChangesNothing() throws Exception {
        GameMain game = Game.start();
        // Below the 30 price of the first item.
        GameMain.gold = 10;
        int held = Game.count(0);
        Game.open(0);
        Game.press(Game.DOWN, Game.FIRE);
        // The quantity dialog's black inside covers the icon in the grid's second cell.
        assertEquals(0, Game.pixel(Game.paint(), (game.width - 176) / 2 + 40, (game.height - 208) / 2 + 60));
        Game.press(Game.FIRE);
        assertEquals("金钱不足\n", Game.messages());
        assertEquals(10, GameMain.gold);
        assertEquals(held, Game.count(0));
    }

    @Test
    public void theGridScrollsToItsThirdRowAndBack() throws Exception {
        Game.start();
        Game.open(0);
        // The fifteenth item, 永生丹 at 800, then up a row to the eighth, 定神丹 at 40.
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE, Game.FIRE);
        // 5000 − 800 = 4200, then 4200 − 40 = 4160.
        assertEquals(4200, GameMain.gold);
        Game.press(Game.FIRE, Game.UP, Game.FIRE, Game.FIRE);
        assertEquals(4160, GameMain.gold);
    }

    @Test
    public void equipmentSellsOnePieceAndStacksSellPartly() throws Exception {
        GameMain game = Game.start();
        game.inventory = new Inventory();
        give(game, 16, 2);
        give(game, 29, 4);
        // Two pieces of item 16 make two category-1 entries, one per piece.
        assertEquals(2, game.inventory.listByCategory(new int[] {1}).size());
        Game.open(1);
        Game.press(Game.RIGHT, Game.DOWN, Game.FIRE, Game.FIRE, Game.FIRE, Game.BACK);
        assertEquals(1, Game.count(16));
        // One piece sold: 5000 + 30 = 5030, and two pieces become one.
        assertEquals(5030, GameMain.gold);
        // In the materials tab the quantity wraps below 1 to the whole stack.
        Game.press(Game.RIGHT, Game.RIGHT, Game.DOWN, Game.FIRE, Game.LEFT, Game.FIRE);
        assertEquals(0, Game.count(29));
        // All four go for 8 in total, 2 each.
        assertEquals(5030 + 8, GameMain.gold);
    }
}
