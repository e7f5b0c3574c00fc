/**
 * The player's level of one skill, and the cost text shown beside it.
 */
public final class SkillLevel {
    int level;
    /**
     * Built once by Constants from the skill's cost.
     */
    String costText;
}
