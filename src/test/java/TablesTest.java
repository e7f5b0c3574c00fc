/*
 * Checks the tables that the started game loads from its option files: AI entries, monster
 * properties and skills. It also checks the static element helpers, which map a name to an element
 * index, an index to its symbol and a pair of elements to a damage percentage.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TablesTest {

    @Test
    public void theTablesHoldEveryEntryOfTheOptionFiles() throws Exception {
        // The tables are filled when the game starts, so the test starts it first.
        Game.start();
        AiEntry[] ai = AiPropertyLoader.aiEntries;
        assertEquals(4, ai.length);
        assertEquals(9, ai[3].iq);
        assertEquals(120, ai[3].alertArea);
        assertEquals(32, ai[3].attackArea);
        assertTrue(ai[3].selfAttack);
        assertEquals(0, ai[0].magicMode);
        assertFalse(ai[0].fly || ai[0].stop || ai[0].selfAttack);
        assertEquals(2, ai[1].magicMode);
        assertTrue(ai[1].fly);
        assertEquals(1, ai[2].magicMode);
        assertTrue(ai[2].stop);

        PropertyEntry[] monsters = AiPropertyLoader.propertyEntries;
        assertEquals(3, monsters.length);
        assertEquals("野狼", monsters[0].name);
        assertEquals(-56, monsters[0].animation);
        assertEquals(-1, monsters[0].element);
        assertNull(monsters[0].magicTable);
        // Each row of a monster's item table holds three numbers.
        assertArrayEquals(new int[] {32, 1, 30}, monsters[0].itemTable[1]);
        assertEquals(1, monsters[1].element);
        assertEquals(300, monsters[1].hp);
        assertEquals(100, monsters[1].mp);
        assertEquals(25, monsters[1].powerAttack);
        assertEquals(10, monsters[1].powerDefense);
        assertEquals(30, monsters[1].techAttack);
        assertEquals(20, monsters[1].techDefense);
        assertEquals(15, monsters[1].elementValue);
        // Magic table rows hold two numbers; the first monster has no magic table at all.
        assertArrayEquals(new int[] {2, 2}, monsters[1].magicTable[1]);
        assertEquals(2, monsters[2].element);
        assertTrue(monsters[2].relive && !monsters[1].relive);
        assertEquals(2, monsters[2].shadow);
        assertEquals(1, monsters[2].speed);
        assertEquals(2, monsters[2].ai);

        // The first four skills are the main ones; SkillPageTest shows the later ones read
        // skillStats.
        assertEquals(4, SkillPanel.mainSkillCount);
        SkillEntry needsTwo = SkillPanel.getSkill(2);
        assertEquals("寒冰掌", needsTwo.name);
        assertEquals(2, needsTwo.iconId);
        assertEquals(3, needsTwo.aniId);
        assertEquals(150, needsTwo.hurt);
        assertArrayEquals(new int[] {120, 15, 0}, needsTwo.values);
        assertEquals(20, needsTwo.cost);
        assertEquals("寒气冻住周围的敌人", needsTwo.description);
        assertEquals(1, SkillPanel.getSkill(0).rank);
        SkillEntry passive = SkillPanel.getSkill(5);
        assertFalse(passive.enabled);
        assertTrue(SkillPanel.getSkill(4).enabled);
        assertEquals(-1, passive.type);
        // The passive skill is disabled with type −1, unlike skill 4.
        assertArrayEquals(new int[] {6, 2, 1}, passive.values);
        assertEquals("天罡诀", SkillPanel.getSkill(7).name);
        assertNull(SkillPanel.getSkill(8));
        // Indexes past either end give null rather than an exception.
        assertNull(SkillPanel.getSkill(-1));
    }

    @Test
    public void elementsFollowTheirRules() {
        // Needs no started game; these helpers are static.
        assertEquals(3, AiPropertyLoader.elementOf("@dark"));
        assertEquals(4, AiPropertyLoader.elementOf("终焉"));
        assertEquals(0, AiPropertyLoader.elementOf("@light 火"));
        // An unknown element name gives −1.
        assertEquals(-1, AiPropertyLoader.elementOf("@item"));
        assertEquals("冰", AiPropertyLoader.elementSymbol(2));
        // No element has an empty symbol.
        assertEquals("", AiPropertyLoader.elementSymbol(-1));
        // With no element the result is always 100; the others give 100 + n × the third argument,
        // with n = 2 for (0, 3) and n = 1 for (0, 1), that is 130 and 115.
        assertEquals(100, AiPropertyLoader.elementDamage(-1, 3, 15));
        assertEquals(130, AiPropertyLoader.elementDamage(0, 3, 15));
        assertEquals(130, AiPropertyLoader.elementDamage(2, 1, 15));
        assertEquals(130, AiPropertyLoader.elementDamage(4, 4, 15));
        assertEquals(115, AiPropertyLoader.elementDamage(0, 1, 15));
    }
}
