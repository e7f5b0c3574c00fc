/*
 * Holds the bag's items in the order they were added. Equipment types (category 0) get one Item
 * per piece, so addItem loops count times; every other category merges into one stack per typeId
 * and subtype. countOf and removeStack match by typeId and subtype, so they work the same on
 * pieces and on stacks.
 */
import java.util.Vector;

/**
 * The player's bag. Items of category 0 are kept one object a piece; others stack by typeId and
 * subtype.
 */
public final class Inventory {
    private final Vector items = new Vector();

    /** The bag's items of these types, grouped in the order of typeIds. */
    Vector listByCategory(int[] typeIds) {
        Vector listed = new Vector();
        for (int t = 0; t < typeIds.length; t++) {
            for (int i = 0; i < items.size(); i++) {
                if (((Item) items.elementAt(i)).typeId == typeIds[t]) {
                    listed.addElement(items.elementAt(i));
                }
            }
        }
        return listed;
    }

    /** How many of the item's kind the bag holds, over all its stacks and pieces. */
    int countOf(Item item) {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            Item held = (Item) items.elementAt(i);
            if (held.typeId == item.typeId && held.subtype == item.subtype) {
                count += held.count;
            }
        }
        return count;
    }

    /** Adds count of the item's kind; the item itself is not kept. */
    void addItem(Item item, int count) {
        if (ItemUtil.itemDatas[item.typeId].category == 0) {
            for (int i = 0; i < count; i++) {
                // Each piece is a new Item with count 1, built from the item's data entry.
                items.addElement(ItemUtil.createItem(ItemUtil.dataOf(item)));
            }
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Item held = (Item) items.elementAt(i);
            if (held.typeId == item.typeId && held.subtype == item.subtype) {
                // Only the first matching stack grows.
                held.count += count;
                return;
            }
        }
        Item stack = ItemUtil.createItem(ItemUtil.dataOf(item));
        stack.count = count;
        items.addElement(stack);
    }

    void remove(Item item) {
        // Removes by identity, since Item does not override equals, so the argument must be the
        // very object held in the bag.
        items.removeElement(item);
    }

    /** Takes count of that kind off its stacks or pieces, dropping those that run out. */
    void removeStack(int typeId, int subtype, int count) {
        // Walks from the end, so removing an element does not shift any not yet visited, and stops
        // once count is used up. If the bag holds fewer, it all goes and the remainder is ignored.
        for (int i = items.size() - 1; i >= 0 && count > 0; i--) {
            Item held = (Item) items.elementAt(i);
            if (held.typeId == typeId && held.subtype == subtype) {
                // For example, with stacks of 3 then 4, taking 5 removes the 4 and leaves the 3 at
                // 2.
                int taken = Math.min(count, held.count);
                held.count -= taken;
                count -= taken;
                if (held.count == 0) {
                    items.removeElementAt(i);
                }
            }
        }
    }
}
