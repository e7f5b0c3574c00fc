/**
 * The items of one typeId: 0 category for single pieces of equipment, 3 for quest items that are
 * never sold; other categories stack.
 */
public final class ItemData {
    /**
     * Zero keeps pieces single in Inventory.addItem; any other value stacks.
     */
    int category;
    ItemEntry[] entries;
}
