/**
 * One skill of /option/magic.txt, as SkillPanel.loadMagicConfig reads it.
 */
public final class SkillEntry {
    /**
     * Its position in load order; ItemMenuPage compares it with Constants.skillOffset to choose
     * the detail text.
     */
    int index;
    String name;
    /** False when the skill is written with @sort=F. */
    boolean enabled = true;
    int iconId;
    /**
     * A new game's level for this skill, copied by Constants.
     */
    int rank;
    byte aniId;
    int type;
    int area;
    int hurt;
    /** Sized before loading: loadMagicConfig parses as many values as it holds. */
    int[] values = new int[3];
    /**
     * Shown as text in SkillLevel.costText.
     */
    int cost;
    int costType;
    int delay;
    String description;
}
