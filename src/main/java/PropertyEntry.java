/**
 * One monster block of /option/property.txt, as AiPropertyLoader reads it.
 */
public final class PropertyEntry {
    int shadow;
    String name;
    boolean relive;
    int speed;
    byte animation;
    int ai;
    int hp;
    int mp;
    /**
     * Attack and defence come as two separate pairs, power and tech.
     */
    int powerAttack;
    int powerDefense;
    int techAttack;
    int techDefense;
    /** Rows of three values. */
    int[][] itemTable;
    /** Rows of two values, or null for a monster without magic. */
    int[][] magicTable;
    /** AiPropertyLoader.elementOf of the block. */
    int element;
    /** The block's @Element value. */
    int elementValue;
}
