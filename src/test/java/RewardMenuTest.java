/*
 * Drives the reward menu, entry 4 of the start list, through its payment prompts with the
 * SmsPayment stub. Each test waits for the prompt, which the game sets on a later turn, then
 * confirms or backs out. It checks the queued messages, the EventRewards statics and the cleared
 * prompt. The paid answer is static, so it is reset after every test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class RewardMenuTest {

    @After
    public void unpaid() {
        // Without this, a test that sets paid would make later tests' rewards succeed.
        SmsPayment.setPaid(false);
    }

    @Test
    public void buyingGoldShowsItsPromptAndEndsUnpaid() throws Exception {
        GameMain game = Game.start();
        Game.open(4);
        // DOWN from the first entry selects the second, the gold purchase.
        Game.press(Game.DOWN, Game.FIRE);
        String prompt = Game.prompt();
        assertTrue(prompt.startsWith("可得到20000金钱,只需信息费#0/元"));
        assertTrue(prompt.endsWith("是否确定？"));
        Game.press(Game.FIRE);
        // The confirmed reward records type code "06" with repeat factor 2 before asking to pay;
        // the unpaid answer then queues the failure line and resets the event to −1.
        assertEquals("06", EventRewards.typeCode);
        assertEquals(2, EventRewards.repeatFactor);
        assertEquals("支付失败，未获得奖励\n", Game.messages());
        assertEquals(-1, EventRewards.currentEvent);
        assertNull(game.prompt);
    }

    @Test
    public void theEntriesWrapAtBothEnds() throws Exception {
        Game.start();
        Game.open(4);
        // UP from the first entry wraps to the last, the skill-point purchase.
        Game.press(Game.UP, Game.FIRE);
        assertTrue(Game.prompt().startsWith("购买技能点"));
        // BACK on a prompt declines it and resets the event to −1.
        Game.press(Game.BACK);
        assertEquals(-1, EventRewards.currentEvent);
        Game.open(4);
        // UP then DOWN lands on the first entry again.
        Game.press(Game.UP, Game.DOWN, Game.FIRE);
        assertTrue(Game.prompt().startsWith("开启双倍辅助"));
    }

    @Test
    public void theEquipmentPageNamesTheTopOfItsTiers() throws Exception {
        GameMain game = Game.start();
        Game.open(4);
        // The fourth entry opens an equipment page, which is still a MenuScreen; its first line
        // names two items and the line below names three.
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        assertTrue(game.currentMenu instanceof MenuScreen);
        Game.press(Game.FIRE);
        assertTrue(Game.prompt().startsWith("购买顶级装备 #炎莽剑 紫雷刀 / ,"));
        Game.press(Game.BACK);
        Game.open(4);
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE, Game.DOWN, Game.FIRE);
        assertTrue(Game.prompt().startsWith("购买顶级装备 #霸武枪 魔魂杖 炎莽铠 / ,"));
        Game.press(Game.BACK);
        // Back leaves the equipment page, then the menu.
        Game.open(4);
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE, Game.BACK);
        assertTrue(game.currentMenu instanceof MenuScreen);
        Game.press(Game.BACK);
        assertNull(game.currentMenu);
    }

    @Test
    public void theLevelEntryStopsAtItsCap() throws Exception {
        GameMain game = Game.start();
        // At level 60 the level entry queues the cap message instead of a prompt.
        game.playerData.level = 60;
        Game.open(4);
        Game.press(Game.DOWN, Game.DOWN, Game.FIRE);
        // The level is restored before the asserts, so a failing assert cannot leave level 60 for
        // later tests.
        game.playerData.level = 1;
        assertEquals("已达等级上限\n", Game.messages());
        assertEquals(-1, EventRewards.currentEvent);
    }

    @Test
    public void aPaidRewardReportsItIsOpen() throws Exception {
        GameMain game = Game.start();
        SmsPayment.setPaid(true);
        Game.open(4);
        Game.press(Game.FIRE);
        // Waits for the prompt so that FIRE confirms it rather than landing before it is shown.
        Game.prompt();
        Game.press(Game.FIRE);
        assertEquals("", Game.messages());
        Game.open(4);
        Game.press(Game.FIRE);
        // Once paid, choosing the entry again only reports that it is open and raises no prompt.
        assertEquals("已开通双倍辅助\n", Game.messages());
        assertNull(game.prompt);
    }
}
