/*
 * Runs the game's screen. The constructor loads images and option tables in a fixed order, because
 * the skill levels and the starting item need the data that SkillPanel and ItemUtil load. The key
 * and paint callbacks then dispatch to whichever panel currentMenu holds. Painting, key handling
 * and each event poll in run all lock the canvas, so a panel does not change while it is drawn. A
 * message or prompt box is drawn over the panel and gets keys first. The run thread turns a
 * scheduled event of type -1 into the payment prompt.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's full-screen canvas and its state. It opens on the start list; keys become InputState
 * bits and go to the open panel, unless a message or the payment prompt shows over it.
 */
public final class GameMain extends Canvas implements Runnable {

    /**
     * The single instance, set by the constructor; the static helpers below all go through it.
     */
    static GameMain canvas;

    static int gold = 5000;

    /** True while a message or the payment prompt shows. */
    static boolean dialogOpen;

    /**
     * Polled by run every 50 ms; only an event whose type is -1 has an effect there.
     */
    static EventQueue eventQueue = new EventQueue();

    /** The 22 x 22 grid cell, also the corners of framed boxes. */
    static Image frameImage;

    static Image panelImage;

    /** The row pitch of menus. */
    static int lineHeight;

    int width;

    int height;

    Inventory inventory = new Inventory();

    Constants playerData;

    /** The digits of the gold figure. */
    Image font;

    /** The open panel: a ShopPanel, CraftPanel, MenuScreen or ItemMenuPage; null shows the start list. */
    Object currentMenu;

    private final String[] startNames = {"商店买入", "商店卖出", "炼制", "技能", "商城"};

    int startIndex;

    /** Messages waiting to show, each {text, width}; the first one shows. */
    final Vector messages = new Vector();

    /** The payment prompt of EventRewards.currentEvent while it shows. */
    volatile String prompt;

    GameMain() {
        // Must be set first, because ItemUtil.load reads its file through
        // GameMain.canvas.readText.
        canvas = this;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Menu rows are four pixels taller than a text line.
        lineHeight = TextUtil.lineHeight + 4;
        frameImage = GraphicsUtil.loadImage(null, "/ui/frame.png");
        panelImage = GraphicsUtil.loadImage(null, "/ui/panel.png");
        font = GraphicsUtil.loadImage(null, "/ui/font.png");
        AiPropertyLoader.loadAiEntries();
        AiPropertyLoader.loadPropertyEntries();
        SkillPanel.loadMagicConfig();
        ItemUtil.load();
        // Must follow SkillPanel.loadMagicConfig, since Constants reads the skills that call
        // loaded.
        playerData = new Constants();
        // A new game starts with the master's token, a quest item.
        inventory.addItem(ItemUtil.createItem(ItemUtil.entryOf(28)), 1);
    }

    /** The text of a UTF-8 resource. */
    String readText(String path) {
        // Reads one byte at a time into a buffer and decodes the whole buffer as UTF-8 only at the
        // end, so no multibyte character is ever split. An IOException becomes an unchecked
        // exception that names the path.
        try {
            InputStream in = getClass().getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1;) {
                bytes.write(b);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + path);
        }
    }

    void refresh() {
        repaint();
    }

    static void showMessage(String text) {
        // The default width leaves a 10-pixel margin on each side of the screen.
        showMessage(text, canvas.width - 20);
    }

    static void showMessage(String text, int width) {
        // Queued behind any messages already waiting. paint shows only the first one, and each key
        // press removes one.
        canvas.messages.addElement(new Object[] {text, new Integer(width)});
        canvas.repaint();
    }

    static void closeShop() {
        canvas.currentMenu = null;
    }

    static void exitMenu() {
        canvas.currentMenu = null;
    }

    static void unloadAssets() {
        canvas.currentMenu = null;
        // Also drops the craft preview, so paint stops drawing it.
        GraphicsUtil.preview = null;
    }

    /** The items of these types whose id is among ids, in the order of the data. */
    static Vector loadItems(int[] typeIds, int[] ids) {
        // Results come grouped by type, then in data order within a type. An id listed twice in
        // ids gives two items, and an id that no entry has gives none.
        Vector items = new Vector();
        for (int t = 0; t < typeIds.length; t++) {
            ItemEntry[] entries = ItemUtil.itemDatas[typeIds[t]].entries;
            for (int i = 0; i < entries.length; i++) {
                for (int j = 0; j < ids.length; j++) {
                    if (ids[j] == entries[i].id) {
                        items.addElement(ItemUtil.createItem(entries[i]));
                    }
                }
            }
        }
        return items;
    }

    /** The materials of a craftable item, each with the count it needs; null for other items. */
    static Item[] requirementsOf(Item item) {
        // dataOf searches every type for the item's subtype id.
        int[][] materials = ItemUtil.dataOf(item).materials;
        if (materials == null) {
            return null;
        }
        Item[] needed = new Item[materials.length];
        // Each row is {material id, count}; for example, row {7, 3} gives an item of id 7 with
        // count 3.
        for (int i = 0; i < materials.length; i++) {
            needed[i] = ItemUtil.createItem(ItemUtil.entryOf(materials[i][0]));
            needed[i].count = materials[i][1];
        }
        return needed;
    }

    protected synchronized void paint(Graphics g) {
        // Recomputed on every paint, so the flag tracks the message queue and the prompt without
        // other code having to set it.
        dialogOpen = prompt != null || !messages.isEmpty();
        g.setFont(InputState.font);
        // Resets any clip that a panel narrowed before clearing the whole screen.
        g.setClip(0, 0, width, height);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        // Read once, so every branch below uses the same panel.
        Object open = currentMenu;
        if (open instanceof ShopPanel) {
            ((ShopPanel) open).paint(g);
        } else if (open instanceof CraftPanel) {
            ((CraftPanel) open).render(g);
            // CraftPanel.render may leave a narrower clip; widening it lets the preview icon be
            // drawn anywhere.
            g.setClip(0, 0, width, height);
            if (GraphicsUtil.preview != null) {
                g.drawImage(GraphicsUtil.preview, GraphicsUtil.previewX, GraphicsUtil.previewY, Graphics.TOP | Graphics.LEFT);
            }
        } else if (open instanceof MenuScreen) {
            ((MenuScreen) open).paint(g);
        } else if (open instanceof ItemMenuPage) {
            ((ItemMenuPage) open).paint(g);
        } else {
            GraphicsUtil.drawMenu(this, startNames, g, startIndex, 0, 0, width, height, true);
        }
        // The full clip again, so the box can cover any part of the screen.
        g.setClip(0, 0, width, height);
        // The prompt takes precedence over queued messages; they show once it is answered.
        if (prompt != null) {
            drawBox(g, prompt, width - 20, true);
        } else if (!messages.isEmpty()) {
            Object[] message = (Object[]) messages.firstElement();
            drawBox(g, (String) message[0], ((Integer) message[1]).intValue(), false);
        }
    }

    /** A centred box with the text, and with buttons the prompt's 确定 and 返回 below it. */
    private void drawBox(Graphics g, String text, int boxWidth, boolean buttons) {
        // The wrap width leaves 4 pixels of padding on each side.
        String[] lines = GraphicsUtil.wrapLines(text, boxWidth - 8);
        // One text line per wrapped line, one more for the button row, and 4 pixels of padding
        // above and below. For example, 3 lines with buttons and a 16-pixel font give 4 * 16 + 8 =
        // 72.
        int boxHeight = (lines.length + (buttons ? 1 : 0)) * TextUtil.lineHeight + 8;
        int x = (width - boxWidth) / 2;
        int y = (height - boxHeight) / 2;
        FrameDrawer.draw(g, frameImage, x, y, boxWidth, boxHeight);
        for (int i = 0; i < lines.length; i++) {
            GraphicsUtil.drawText(g, lines[i], x + 4, y + 4 + i * TextUtil.lineHeight);
        }
        if (buttons) {
            // Both buttons share the last line: the first at the left edge, the second
            // right-aligned.
            int buttonY = y + boxHeight - 4 - TextUtil.lineHeight;
            GraphicsUtil.drawText(g, "确定", x + 4, buttonY);
            GraphicsUtil.drawText(g, "返回", x + boxWidth - 4 - TextUtil.measure("返回"), buttonY);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        // Arrows, fire and the soft keys are -1 to -7; digits are 48 to 57.
        int key = keyCode <= -1 && keyCode >= -7 ? 1 << (-keyCode - 1)
                : keyCode >= 48 && keyCode <= 57 ? 1 << (keyCode - 48 + 7) : 0;
        // Only this press is kept, and the panels read it in handleKey. For example, fire (-5)
        // gives 1 << 4 = 16, and digit 5 (code 53) gives 1 << 12 = 4096. Any other code gives 0.
        InputState.keys = key;
        // Fire (16), the left soft key (32) and digit 5 (4096) all confirm.
        boolean confirm = key == 16 || key == 32 || key == 4096;
        Object open = currentMenu;
        if (prompt != null) {
            // Only confirm or the right soft key (64) answers; any other key leaves the prompt
            // showing.
            if (confirm || key == 64) {
                answerPrompt(confirm);
            }
        } else if (!messages.isEmpty()) {
            // Any key dismisses the oldest message, even one that maps to 0.
            messages.removeElementAt(0);
        } else if (open instanceof ShopPanel) {
            ((ShopPanel) open).handleKey();
        } else if (open instanceof CraftPanel) {
            ((CraftPanel) open).handleKey();
        } else if (open instanceof MenuScreen) {
            ((MenuScreen) open).handleKey();
        } else if (open instanceof ItemMenuPage) {
            ((ItemMenuPage) open).handleKey();
        } else if (key == 1 || key == 512) {
            // Up or digit 2 (512) moves up and wraps from the first entry to the last. Adding the
            // length before the modulo keeps the result non-negative.
            startIndex = (startIndex + startNames.length - 1) % startNames.length;
        } else if (key == 2 || key == 32768) {
            // Down or digit 8 (32768) moves down and wraps to the top.
            startIndex = (startIndex + 1) % startNames.length;
        } else if (confirm) {
            openScreen(startIndex);
        }
        repaint();
    }

    private void openScreen(int index) {
        // Start entries map to screens by their position in startNames, so reordering that array
        // changes which screen opens.
        if (index < 2) {
            // Entry 0 buys in the shop's mode 0, entry 1 sells (mode -1).
            currentMenu = new ShopPanel(this, -index);
        } else if (index == 2) {
            CraftPanel craft = new CraftPanel(this);
            // The craft panel lists every item that has materials.
            craft.open(ItemUtil.recipeIds);
            currentMenu = craft;
        } else if (index == 3) {
            currentMenu = new ItemMenuPage(this);
        } else {
            MenuScreen menu = new MenuScreen(this);
            menu.reset();
            currentMenu = menu;
        }
    }

    /** 确定 sends the SMS payment for the current event; either answer clears the event. */
    private void answerPrompt(boolean confirmed) {
        // The reward is described first; the event is marked done only when SmsPayment.pay returns
        // true.
        if (confirmed) {
            EventRewards.describeReward(EventRewards.currentEvent, null);
            if (SmsPayment.pay(EventRewards.typeCode, EventRewards.repeatFactor)) {
                EventRewards.markDone(EventRewards.currentEvent);
            } else {
                showMessage("支付失败，未获得奖励");
            }
        }
        // Cleared whether the payment succeeded, failed or was refused, so another prompt needs a
        // new event.
        EventRewards.currentEvent = -1;
        prompt = null;
    }

    /** Runs the scheduled events and repaints while a panel that animates is open. */
    public void run() {
        // Loops until the thread is interrupted. Each pass takes at most one event, so events are
        // handled at most one per 50 ms.
        while (true) {
            synchronized (this) {
                int[] event = eventQueue.next();
                // Only type -1 is acted on here; events of other types are taken off the queue
                // with no effect.
                if (event != null && event[0] == -1) {
                    prompt = EventRewards.buildMessage(EventRewards.currentEvent, null);
                    repaint();
                }
            }
            // While either flag is set, the screen is repainted about twenty times a second even
            // without key presses.
            if (InputState.redraw || InputState.shopOpen) {
                repaint();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
