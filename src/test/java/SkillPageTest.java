/*
 * Reads the skill page, entry 3 of the start list, as an ItemMenuPage: its detail text, its scroll
 * window and the star pixels of a painted frame. Tests change skill levels in the shared player
 * data and restore them in finally blocks, so later tests still see the starting levels.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SkillPageTest {

    /** How many of a row's five stars are drawn filled (yellow). */
    private static int filledStars(Image frame, int row) {
        int filled = 0;
        for (int star = 0; star < 5; star++) {
            // Samples each star's centre: with 11 px per star, star 2 on row 1 lies at offsetX +
            // 137, offsetY + 37.
            int x = ItemMenuPage.offsetX + 30 + 80 + star * 11 + 5;
            filled += Game.pixel(frame, x, ItemMenuPage.offsetY + 6 + row * 22 + 9) == 0xFFD000 ? 1 : 0;
        }
        return filled;
    }

    @Test
    public void thePageListsEverySkillWithItsDetails() throws Exception {
        GameMain game = Game.start();
        Game.open(3);
        ItemMenuPage page = (ItemMenuPage) game.currentMenu;
        for (int i = 0; i < 8; i++) {
            SkillEntry skill = SkillPanel.getSkill(i);
            String detail = page.detail();
            assertTrue(detail.startsWith("$" + skill.name + "/&技能详情&" + skill.description + "&状态 :&"));
            // Only the first skill starts learned, at level 1.
            assertTrue(detail.indexOf(i == 0 ? "等级 1&" : "未修炼 &") > 0);
            // The window scrolls once the selection passes the third row: i = 3 gives first 1, i =
            // 7 gives 5.
            assertEquals(Math.max(0, i - 2), page.first);
            Game.press(Game.DOWN);
        }
        assertEquals(7, page.selected);
        assertEquals(5, page.first);
        Game.press(Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP);
        // Moving up six times from 7 leaves selection 1 at the window's top row, so first follows
        // it to 1.
        assertEquals(1, page.first);
    }

    @Test
    public void aLearnedLevelFillsItsStarsAndShowsCostAndDamage() throws Exception {
        GameMain game = Game.start();
        Game.open(3);
        ItemMenuPage page = (ItemMenuPage) game.currentMenu;
        game.playerData.skillLevels[2].level = 3;
        game.playerData.skillLevels[7].level = 2;
        try {
            Image frame = Game.paint();
            // The first skill's default level 1 fills one star, the unlearned second none, and the
            // level-3 third skill three.
            assertEquals(1, filledStars(frame, 0));
            assertEquals(0, filledStars(frame, 1));
            assertEquals(3, filledStars(frame, 2));
            Game.press(Game.DOWN, Game.DOWN);
            assertTrue(page.detail().endsWith("等级 3&消耗魔力 :20&伤害 :165^%"));
            Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN);
            // Skills past the main four read skillStats, where the seventh is stat 3.
            assertTrue(page.detail().endsWith("等级 2&伤害：154^%"));
        } finally {
            game.playerData.skillLevels[2].level = 0;
            game.playerData.skillLevels[7].level = 0;
        }
    }

    @Test
    public void aMissingLevelEntryReadsAsUnlearned() throws Exception {
        GameMain game = Game.start();
        Game.open(3);
        ItemMenuPage page = (ItemMenuPage) game.currentMenu;
        // Kept so that the finally block can put them back.
        SkillLevel level = game.playerData.skillLevels[0];
        SkillLevel stat = game.playerData.skillStats[0];
        game.playerData.skillLevels[0] = null;
        game.playerData.skillStats[0] = null;
        try {
            Game.paint();
            // Null entries read as unlearned, with ???? in place of the missing values.
            assertTrue(page.detail().endsWith("未修炼 &消耗魔力 : ???? "));
            // The fifth skill, a passive one, is the first that reads skillStats.
            Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN);
            assertTrue(page.detail().endsWith("未修炼 &被动技能 &增加血量： ???? "));
        } finally {
            game.playerData.skillLevels[0] = level;
            game.playerData.skillStats[0] = stat;
        }
    }
}
