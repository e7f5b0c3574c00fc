/*
 * Builds the player's skill levels from the loaded skill data. The constructor asks SkillPanel for
 * skills by index 0, 1, 2 and so on until it gets null, so SkillPanel.loadMagicConfig must run
 * first. skillLevels and skillStats hold the same SkillLevel objects, so a change made through one
 * shows in the other.
 */
import java.util.Vector;

/**
 * The player's state: the level, and the learned level of every skill of magic.txt, a new game's
 * levels being the ranks that the data gives.
 */
public final class Constants {

    /** Index of the first skill after the main ones: the skills that describeSkill covers. */
    static int skillOffset;

    int level = 1;

    /** One entry for each skill, by skill index. */
    SkillLevel[] skillLevels;

    /** The same entries from skillOffset on, by skill index minus skillOffset. */
    SkillLevel[] skillStats;

    Constants() {
        // Static, so it is reset each time a Constants is built.
        skillOffset = SkillPanel.mainSkillCount;
        Vector levels = new Vector();
        for (SkillEntry skill; (skill = SkillPanel.getSkill(levels.size())) != null;) {
            SkillLevel entry = new SkillLevel();
            entry.level = skill.rank;
            entry.costText = String.valueOf(skill.cost);
            levels.addElement(entry);
        }
        skillLevels = new SkillLevel[levels.size()];
        levels.copyInto(skillLevels);
        // Needs at least skillOffset skills; with exactly that many, skillStats is empty.
        skillStats = new SkillLevel[skillLevels.length - skillOffset];
        System.arraycopy(skillLevels, skillOffset, skillStats, 0, skillStats.length);
    }
}
