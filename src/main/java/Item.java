/**
 * An item of the bag or of a list: its type, its entry id within ItemUtil's data, and how many.
 */
public final class Item {
    int typeId;
    /**
     * The ItemEntry id, not an index; ItemUtil.dataOf finds the entry by it.
     */
    int subtype;
    int count = 1;
}
