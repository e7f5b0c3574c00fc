/*
 * Runs a full-screen menu over a tiled background. paint draws the menuNames list and, when
 * pageMode is 1, a centred panel of equipNames. handleKey moves the selection with wraparound,
 * confirms through EventRewards.tryClaim, and closes the menu by clearing owner.currentMenu. Both
 * pages share selectedIndex, which returns to 0 whenever the page changes. reset loads the
 * background image that paint tiles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

    private String[] menuNames = {"双倍辅助", "购买金钱", "等级提升", "极品装备", "购买源力"};

    private String[] equipNames = {"套装(上半部)", "套装(下半部)"};

    private GameMain owner = null;

    private int selectedIndex = 0;

    /**
     * 0 is the main list and 1 is the equipment page; the back key steps from 1 to 0.
     */
    private int pageMode = 0;

    /**
     * Set to the equipment row being confirmed, just before EventRewards.tryClaim(3).
     */
    static int lastSelected = 0;

    private Image background = null;

    public MenuScreen(GameMain owner) {
        this.owner = owner;
    }

    public final void reset() {
        this.selectedIndex = 0;
        this.background = GraphicsUtil.loadImage(this.background, "/ui/bg.png");
    }

    public final void paint(Graphics g) {
        // Adds one extra column and row so partial tiles cover the edges; a 240 px wide screen
        // takes 8 columns, covering 256 px.
        int columns = GameMain.canvas.width / 32 + 1;
        int rows = GameMain.canvas.height / 32 + 1;
        for (int column = 0; column < columns; ++column) {
            for (int row = 0; row < rows; ++row) {
                g.drawImage(this.background, column << 5, row << 5, 0);
            }
        }
        GraphicsUtil.drawMenu(GameMain.canvas, this.menuNames, g, this.selectedIndex, 0, 0,
                GameMain.canvas.width, GameMain.canvas.height, this.pageMode == 0);
        if (this.pageMode == 1) {
            // The panel leaves 5 px above and below the rows and is centred vertically. Each label
            // is centred by its font width, and the selected row gets its own colour.
            int panelHeight = this.equipNames.length * GameMain.lineHeight + 10;
            FrameDrawer.draw(g, GameMain.panelImage, 0,
                    (GameMain.canvas.height - panelHeight) / 2, GameMain.canvas.width, panelHeight);
            for (int row = 0; row < this.equipNames.length; ++row) {
                if (this.selectedIndex == row) {
                    g.setColor(16711680);
                } else {
                    g.setColor(16777215);
                }
                g.drawString(this.equipNames[row],
                        (GameMain.canvas.width - InputState.font.stringWidth(this.equipNames[row])) / 2,
                        (GameMain.canvas.height - panelHeight) / 2 + 5 + row * GameMain.lineHeight, 0);
            }
        }
    }

    public final void handleKey() {
        // Every case is a single power of two, so a value with several bits set matches none of
        // them and only the refresh runs. Moving up from row 0 wraps to the page's last row, and
        // moving down past the last row wraps to 0.
        switch (InputState.keys) {
            case 1:
            case 4:
            case 512:
            case 2048:
                if (this.pageMode == 0) {
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.menuNames.length - 1;
                    }
                } else if (this.pageMode == 1) {
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.equipNames.length - 1;
                    }
                }
                break;
            case 2:
            case 8:
            case 8192:
            case 32768:
                if (this.pageMode == 0) {
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.menuNames.length - 1) {
                        this.selectedIndex = 0;
                    }
                } else if (this.pageMode == 1) {
                    ++this.selectedIndex;
                    if (this.selectedIndex > this.equipNames.length - 1) {
                        this.selectedIndex = 0;
                    }
                }
                break;
            case 16:
            case 32:
            case 4096:
                // Either equipment row claims id 3. Main row 3 only opens this page, and main row
                // 4 claims id 6. Every confirm path except opening page 1 ends by closing the
                // menu.
                if (this.pageMode == 1) {
                    lastSelected = this.selectedIndex;
                    EventRewards.tryClaim(3);
                } else if (this.selectedIndex == 3) {
                    if (this.pageMode == 0) {
                        this.selectedIndex = 0;
                        this.pageMode = 1;
                        // The menu stays open to show the equipment page.
                        break;
                    }
                } else if (this.selectedIndex == 2) {
                    // The level entry is refused once the player level reaches
                    // EventRewards.levelLimit.
                    if (this.owner.playerData.level >= EventRewards.levelLimit) {
                        GameMain.showMessage("已达等级上限");
                        this.owner.currentMenu = null;
                    } else {
                        if (EventRewards.tryClaim(this.selectedIndex)) {
                            GameMain.showMessage("已开通" + this.menuNames[this.selectedIndex]);
                        }
                        this.owner.currentMenu = null;
                    }
                } else if (this.selectedIndex == 4) {
                    //源力
                    EventRewards.tryClaim(6);
                } else if (EventRewards.tryClaim(this.selectedIndex)) {
                    GameMain.showMessage("已开通" + this.menuNames[this.selectedIndex]);
                }
                this.owner.currentMenu = null;
                break;
            case 64:
                // From the main page, back closes the menu. From the equipment page, it returns to
                // the main list at row 0.
                if (this.pageMode == 0) {
                    this.owner.currentMenu = null;
                    GameMain.exitMenu();
                } else {
                    --this.pageMode;
                    this.selectedIndex = 0;
                }
        }
        GameMain.canvas.refresh();
    }
}
