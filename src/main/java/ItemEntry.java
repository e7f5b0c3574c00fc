/*
 * Holds one parsed item line, with its icon already cut from the shared item image.
 */
import javax.microedition.lcdui.Image;

/**
 * One line of /option/item.txt.
 */
public final class ItemEntry {
    int typeId;
    int id;
    int price;
    String name;
    String description;
    Image icon;
    /** Rows of material id and count for a craftable item, otherwise null. */
    int[][] materials;
}
