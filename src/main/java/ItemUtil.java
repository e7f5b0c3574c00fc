/*
 * Loads the item table once at start and answers lookups on it. load splits item.txt into lines,
 * skips lines with fewer than six fields, cuts each icon from item.png, groups the entries by
 * typeId into itemDatas, and records the craftable ids in recipeIds. An Item refers back to its
 * entry through the id kept in Item.subtype, and every lookup scans all types for that id.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The item data of /option/item.txt: one line an item, as typeId|id|price|name|description|, then
 * for a craftable item its materials as id,count pairs. Ids are unique over all types.
 */
public final class ItemUtil {

    /** Category of each typeId; see ItemData. */
    private static final int[] categories = {1, 0, 0, 0, 0, 0, 1, 1, 3, 2, 2};

    /**
     * Indexed by typeId 0 to 10. An entry whose typeId falls outside that range is parsed but left
     * out of every group.
     */
    static ItemData[] itemDatas;

    /** The five equipment types, weapons 1 to 4 and armour 5, each with its grades in rising order. */
    static ItemData[] tiers;

    /** The shop's stock for each buy mode. */
    static int[][] typesByMode = {{0, 1, 2, 3, 4, 5, 9}};

    /**
     * Row 0 of ids goes with row 0 of typesByMode; GameMain.loadItems keeps an item only when both
     * its type and its id are listed.
     */
    static int[][] idsByMode = {{0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 21, 23, 25, 26, 29,
        30, 31, 32}};

    /** Ids of the items that have materials, in data order. */
    static int[] recipeIds;

    static void load() {
        // Lines must end in CRLF. The empty part that split leaves after the last separator is
        // dropped by the field check.
        String[] lines = GraphicsUtil.split(GameMain.canvas.readText("/option/item.txt"), "\r\n");
        Image icons = GraphicsUtil.loadImage(null, "/ui/item.png");
        Vector entries = new Vector();
        Vector recipes = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String[] fields = GraphicsUtil.split(lines[i], "|");
            // Short lines, blank ones included, are skipped.
            if (fields.length < 6) {
                continue;
            }
            ItemEntry entry = new ItemEntry();
            entry.typeId = Integer.parseInt(fields[0]);
            entry.id = Integer.parseInt(fields[1]);
            entry.price = Integer.parseInt(fields[2]);
            entry.name = fields[3];
            entry.description = fields[4];
            // The icons are 16 x 16 frames side by side, one for each id.
            entry.icon = Image.createImage(icons, entry.id * 16, 0, 16, 16, 0);
            // An empty sixth field means the item is not craftable. For example, '7,3,9,1' gives
            // materials {{7,3},{9,1}}.
            if (fields[5].length() > 0) {
                entry.materials = GraphicsUtil.parseIntMatrix(fields[5], 2);
                recipes.addElement(entry);
            }
            entries.addElement(entry);
        }
        itemDatas = new ItemData[categories.length];
        // Each type's entries keep the file's order.
        for (int type = 0; type < categories.length; type++) {
            Vector ofType = new Vector();
            for (int i = 0; i < entries.size(); i++) {
                if (((ItemEntry) entries.elementAt(i)).typeId == type) {
                    ofType.addElement(entries.elementAt(i));
                }
            }
            itemDatas[type] = new ItemData();
            itemDatas[type].category = categories[type];
            itemDatas[type].entries = new ItemEntry[ofType.size()];
            ofType.copyInto(itemDatas[type].entries);
        }
        tiers = new ItemData[] {itemDatas[1], itemDatas[2], itemDatas[3], itemDatas[4], itemDatas[5]};
        recipeIds = new int[recipes.size()];
        for (int i = 0; i < recipeIds.length; i++) {
            recipeIds[i] = ((ItemEntry) recipes.elementAt(i)).id;
        }
    }

    static Item createItem(ItemEntry entry) {
        Item item = new Item();
        item.typeId = entry.typeId;
        // subtype holds the entry's id, which dataOf uses to find the entry again; count starts at
        // 1.
        item.subtype = entry.id;
        return item;
    }

    static ItemEntry entryOf(int id) {
        for (int type = 0; type < itemDatas.length; type++) {
            for (int i = 0; i < itemDatas[type].entries.length; i++) {
                if (itemDatas[type].entries[i].id == id) {
                    return itemDatas[type].entries[i];
                }
            }
        }
        // Returns null when no type has that id.
        return null;
    }

    static ItemEntry dataOf(Item item) {
        // Scans every type on each call.
        return entryOf(item.subtype);
    }

    static String describe(Item item) {
        return dataOf(item).name + "：" + dataOf(item).description;
    }

    static Image iconOf(Item item) {
        return dataOf(item).icon;
    }

    /** Draws the icon at x, y, and with showCount its count at the icon's lower right. */
    static void drawItem(Item item, Graphics g, int x, int y, boolean showCount) {
        g.drawImage(iconOf(item), x, y, Graphics.TOP | Graphics.LEFT);
        if (showCount) {
            g.setColor(0xFFFFFF);
            // The count is anchored at the bottom right of an 18-pixel square from x, y, two
            // pixels past the 16-pixel icon.
            g.drawString(String.valueOf(item.count), x + 18, y + 18, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
