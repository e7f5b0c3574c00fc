/*
 * Crafting screen drawn as a centred panel with a row of four category tabs, a two-row item grid
 * and a list of the ingredients the selected item needs. open must run first: it stores the owned
 * ids, centres the panel, and loads the first group's items and the two icon sheets that render
 * relies on. handleKey drives a three-step mode: tab bar, then grid browsing, then a confirm box.
 * On confirmation it spends ingredients and gold and adds the crafted item to the inventory.
 * render and handleKey share selectedIndex, firstVisible, selected and requiredItems, and render
 * also stores the cursor position where the grid selector is drawn.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CraftPanel {
	private GameMain game;
	private int originX;
	private int originY;
	/**
	 * Fixed panel size. open centres it, so on a 240x320 canvas originX is 32 and originY is 56.
	 */
	private static int panelWidth = 176;
	private static int panelHeight = 208;
	private Vector items = null;
	/**
	 * Index of the item in the grid's top-left cell. Every assignment in handleKey makes it a
	 * multiple of visibleCols, so it always starts a row.
	 */
	private int firstVisible = 0;
	private Image wordIcon;
	private Image propertyIcon;
	/**
	 * Id list passed unchanged to every GameMain.loadItems call, so the grid is always rebuilt
	 * from the same owned set.
	 */
	private int[] ownedIds;
	/**
	 * One row per tab: the ids in a row are loaded together as that tab's items. render draws
	 * exactly four tab labels, matching these four rows.
	 */
	private int[][] categoryGroups = { { 0 }, { 1, 2, 3, 4 }, { 5 }, { 8, 9, 10 } };
	/**
	 * Two rows of seven give 14 grid cells. The item shown in a cell is row * visibleCols + col +
	 * firstVisible.
	 */
	private int visibleRows = 2;
	private int visibleCols = 7;
	/**
	 * Centre-top of the selected cell. render writes it while drawing the grid and reads it later
	 * in the same call to place the selector.
	 */
	private int cursorX;
	private int cursorY;
	private Item selected;
	/**
	 * Ingredients of selected, from GameMain.requirementsOf. Each element's count is the amount
	 * needed, and render skips a null array and null entries.
	 */
	private Item[] requiredItems;
	/**
	 * 0 gives focus to the tab bar, 1 to the item grid, and 2 to the confirm box over the grid.
	 */
	private int mode = 0;
	private int selectedIndex = 0;
	private int categoryIndex = 0;

	public CraftPanel(GameMain game) {
		this.game = game;
	}

	/**
	 * Items always come from the first group here, whatever categoryIndex holds. selected and its
	 * requirements are filled only when that group has items; on an empty list they keep earlier
	 * values.
	 */
	public final void open(int[] ownedIds) {
		this.ownedIds = ownedIds;
		InputState.redraw = true;
		originX = (GameMain.canvas.width - panelWidth) / 2;
		originY = (GameMain.canvas.height - panelHeight) / 2;
		items = GameMain.loadItems(this.categoryGroups[0], this.ownedIds);
		wordIcon = GraphicsUtil.loadImage(wordIcon, "/ui/word.png");
		propertyIcon = GraphicsUtil.loadImage(propertyIcon, "/ui/property.png");
		selectedIndex = 0;
		if (items.size() > 0) {
			selected = (Item) items.elementAt(selectedIndex);
			loadRequirements(selected);
		}
	}

	/**
	 * Draws in layers: frame and footer, tab bar, grid, ingredient list, then the selector in mode
	 * 1 or the confirm box in mode 2, so the box covers what lies beneath it.
	 */
	public final void render(Graphics g) {
		FrameDrawer.draw(g, GameMain.frameImage, originX, originY, panelWidth, panelHeight);
		GraphicsUtil.drawText(g, "\u786e\u5b9a", originX + 5, originY + 180);
		GraphicsUtil.drawText(g, "\u8fd4\u56de", originX + panelWidth - 22 - 5, originY + 180);
		GraphicsUtil.drawLine(g, originX, originY + 178, originX + panelWidth, originY + 178, 1, 4013373);
		GraphicsUtil.drawLine(g, originX, originY + panelHeight - 6, originX + panelWidth, originY + panelHeight - 6, 1, 4013373);
		// The property sheet's width is split into ten equal slices, and one slice is drawn.
		int propertyWidth = this.propertyIcon.getWidth() / 10;
		int propertyHeight = this.propertyIcon.getHeight();
		GraphicsUtil.drawRegion(g, this.propertyIcon, originX + 50, originY + 185, propertyWidth, propertyHeight, 7);
		GraphicsUtil.drawRegion(g, this.wordIcon, originX + 68, originY + 185, 22, 10, 8);
		GraphicsUtil.drawLabel(g, this.game.font, originX + 120, originY + 188, String.valueOf(GameMain.gold), 0, 5, 5);
		g.setColor(4013373);
		g.drawRect(originX + 3, originY + 4, 169, 20);
		g.setColor(16777215);
		GraphicsUtil.drawRegion(g, this.wordIcon, originX + 75, originY + 10, 22, 10, 11);
		int[] typeWords = { 16, 17, 13, 14 };
		g.setColor(4013373);
		g.fillRect(originX + 3, originY + 27, 170, 20);
		// Tabs sit 32 pixels apart (i << 5). The red highlight for categoryIndex is filled before
		// the label, so the label stays on top.
		for (int i = 0; i < 4; i++) {
			if (categoryIndex == i) {
				g.setColor(16711680);
				g.fillRect(originX + 4 + (i << 5), originY + 27, 30, 20);
			}
			GraphicsUtil.drawRegion(g, this.wordIcon, originX + 8 + (i << 5), originY + 31, 22, 10, typeWords[i]);
		}
		int itemX = originX + 6;
		int itemY = originY + 49;
		int cellWidth = GameMain.frameImage.getWidth();
		int cellHeight = GameMain.frameImage.getHeight();
		int total = items.size();
		for (int row = 0; row < visibleRows; row++) {
			for (int col = 0; col < visibleCols; col++) {
				// With firstVisible 7, the cell at row 1, col 2 shows item 7 + 2 + 7 = 16. Cells
				// past the end of the list still get an empty frame.
				int index = row * visibleCols + col + firstVisible;
				g.drawImage(GameMain.frameImage, itemX + col * (cellWidth + 1), itemY + row * (cellHeight + 1), 20);
				// The red outline appears only outside mode 0, so while the tab bar has focus the
				// grid shows no highlight.
				if (mode != 0 && index == selectedIndex) {
					cursorX = itemX + col * (cellWidth + 1) + cellWidth / 2;
					cursorY = itemY + row * (cellHeight + 1) - 1;
					g.setColor(16711680);
					g.drawRect(itemX + col * (cellWidth + 1) - 1, itemY + row * (cellHeight + 1) - 1, cellWidth + 1, cellHeight + 1);
				}
				if (index < total) {
					Item item = (Item) items.elementAt(index);
					ItemUtil.drawItem(item, g, itemX + col * (cellWidth + 1) + 3, itemY + row * (cellHeight + 1) + 3, true);
				}
			}
		}
		int scrollOffset = firstVisible / visibleCols;
		// Row count rounded up: 15 items give 3 rows. With firstVisible 7 the bar spans rows 1 to
		// min(3, 3).
		int scrollTotal = items.size() % visibleCols == 0 ? items.size() / visibleCols : items.size() / visibleCols + 1;
		GraphicsUtil.drawScrollBar(g, originX + 168, itemY, 3, 44, scrollOffset, Math.min(scrollOffset + visibleRows, scrollTotal), scrollTotal);
		GraphicsUtil.drawLine(g, originX + 2, originY + 96, originX + 174, originY + 96, 1, 4013373);
		// From here on, drawing is clipped to the panel rectangle.
		g.setClip(originX, originY, panelWidth, panelHeight);
		GraphicsUtil.drawRegion(g, this.wordIcon, originX + 10, originY + 100, 22, 10, 18);
		g.setColor(16777215);
		GraphicsUtil.drawRegion(g, this.wordIcon, originX + 115, originY + 100, 22, 10, 19);
		// Cost is price times count divided by 4 in integer division: price 30 and count 1 gives
		// 7. Crafting charges the same amount. With nothing selected yet it shows 0.
		int salePrice = selected == null ? 0 : ItemUtil.dataOf(selected).price * selected.count / 4;
		GraphicsUtil.drawText(g, String.valueOf(salePrice), originX + 142, originY + 99);
		int boxX = originX + 3;
		int boxY = originY + 111;
		// Each ingredient gets a row 22 pixels high. The right-hand text pairs the inventory count
		// with the required count and is right-aligned by subtracting its measured width.
		if (requiredItems != null) {
			for (int i = 0; i < requiredItems.length; i++) {
				g.setColor(4013373);
				g.fillRect(boxX + 2, boxY + 2 + i * 22, 167, 20);
				g.setColor(0);
				g.fillRect(boxX + 5, boxY + 5 + i * 22, 16, 16);
				if (requiredItems[i] != null) {
					ItemUtil.drawItem(requiredItems[i], g, boxX + 5, boxY + 5 + i * 22, true);
					g.setColor(16777215);
					GraphicsUtil.drawText(g, ItemUtil.dataOf(requiredItems[i]).name, boxX + 5 + 18, boxY + 5 + i * 22);
					String rateText = new StringBuffer().append(game.inventory.countOf(requiredItems[i])).append("^/").append(requiredItems[i].count).toString();
					GraphicsUtil.drawText(g, rateText, boxX + 167 - 5 - TextUtil.measure(rateText), boxY + 5 + i * 22);
				}
			}
		}
		// In mode 1 the selector goes at the cursor stored during the grid pass, unless a dialog
		// is showing. Returning here skips the mode 2 box.
		if (mode == 1 && !GameMain.dialogOpen) {
			GraphicsUtil.drawSelector(g, cursorX, cursorY);
			return;
		}
		if (mode == 2) {
			// The 120 by 80 box is centred horizontally (176 - 120 = 56, half of it 28) and its
			// top sits 60 pixels above the panel's middle.
			int confirmX = originX + panelWidth / 2 - 60;
			int confirmY = originY + panelHeight / 2 - 60;
			FrameDrawer.draw(g, GameMain.frameImage, confirmX, confirmY, 120, 80);
			g.setColor(16777215);
			GraphicsUtil.drawText(g, "\u70bc\u5236", confirmX + 60 - TextUtil.measure("\u4e70\u5165") / 2, confirmY + 5);
			String priceText = new StringBuffer().append("\u6d88\u8017\u91d1\u94b1\uff1a").append(salePrice).toString();
			GraphicsUtil.drawText(g, priceText, confirmX + 60 - TextUtil.measure(priceText) / 2, confirmY + 40 - TextUtil.lineHeight + 4);
			GraphicsUtil.drawText(g, "\u786e\u5b9a", confirmX + 3, confirmY + 80 - TextUtil.lineHeight - 3);
			GraphicsUtil.drawText(g, "\u8fd4\u56de", confirmX + 120 - 3 - TextUtil.measure("\u8fd4\u56de"), confirmY + 80 - TextUtil.lineHeight - 3);
		}
	}

	/**
	 * A null item leaves requiredItems as it was. Otherwise the array is replaced by the lookup
	 * result, which may itself be null.
	 */
	private void loadRequirements(Item item) {
		if (item == null) {
			return;
		}
		requiredItems = null;
		requiredItems = GameMain.requirementsOf(item);
		if (requiredItems == null) {
			return;
		}
	}

	/**
	 * Each group of key codes in InputState.keys shares one branch, and every branch acts on the
	 * current mode. Paths that end in return skip the final canvas refresh.
	 */
	public final void handleKey() {
		switch (InputState.keys) {
			case 1:
			case 512:
				switch (mode) {
					case 1:
						// Stepping one row back from the grid's first row leaves the grid: both
						// indices reset to 0 and focus returns to the tab bar.
						if (selectedIndex - visibleCols < 0) {
							selectedIndex = firstVisible = 0;
							mode = 0;
							return;
						}
						selectedIndex = selectedIndex - visibleCols < 0 ? 0 : selectedIndex - visibleCols;
						// Scrolls back when the new index lies above the shown rows. Index 1 with
						// firstVisible 7 gives firstVisible 0.
						if (selectedIndex - firstVisible < 0) {
							firstVisible = selectedIndex / visibleCols * visibleCols;
						}
						this.selected = (Item) items.elementAt(selectedIndex);
						loadRequirements(selected);
						if (selected != null) {
							GraphicsUtil.showPreview(ItemUtil.iconOf(selected), 130, 60);
						}
						break;
					case 0:
						break;
				}
				break;
			case 2:
			case 32768:
				switch (mode) {
					// Entering the grid reloads the current tab's items, and an empty tab keeps
					// focus on the tab bar. firstVisible is not touched here; both mode 1 exits in
					// this method reset it to 0.
					case 0:
						items = GameMain.loadItems(categoryGroups[categoryIndex], ownedIds);
						if (items.size() == 0) {
							return;
						}
						selectedIndex = 0;
						this.selected = (Item) items.elementAt(selectedIndex);
						loadRequirements(selected);
						if (selected != null) {
							GraphicsUtil.showPreview(ItemUtil.iconOf(selected), 130, 60);
						}
						mode = 1;
						break;
					case 1:
						// Moves one row forward, clamped to the last item. With 20 items, index 10
						// becomes 17 and index 16 becomes 19.
						selectedIndex = selectedIndex + visibleCols > items.size() - 1 ? items.size() - 1
								: selectedIndex + visibleCols;
						if (selectedIndex - firstVisible < 0) {
							firstVisible = selectedIndex / visibleCols * visibleCols;
						}
						// Scrolls forward when the index passes the last visible cell. Index 17
						// with firstVisible 0 gives ((17 - 13) / 7 + 1) * 7 = 7, so the grid shows
						// cells 7 to 20, the last one empty.
						if (selectedIndex - firstVisible > visibleRows * visibleCols - 1) {
							firstVisible = ((selectedIndex - (visibleRows * visibleCols - 1)) / visibleCols + 1)
									* visibleCols;
						}
						this.selected = (Item) items.elementAt(selectedIndex);
						loadRequirements(selected);
						if (selected != null) {
							GraphicsUtil.showPreview(ItemUtil.iconOf(selected), 130, 60);
						}
						break;
					case 2:
						break;
				}
				break;
			case 4:
			case 2048:
				switch (mode) {
					case 0:
						--categoryIndex;
						// The tab index wraps, so stepping back from 0 selects 3, the last group.
						categoryIndex = categoryIndex < 0 ? categoryGroups.length - 1 : categoryIndex;
						items = GameMain.loadItems(categoryGroups[categoryIndex], ownedIds);
						break;
					case 1:
						--selectedIndex;
						// Clamped at 0. Unlike the row step back, this move never leaves the grid.
						selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
						if (selectedIndex - firstVisible < 0) {
							firstVisible = selectedIndex / visibleCols * visibleCols;
						}
						this.selected = (Item) items.elementAt(selectedIndex);
						loadRequirements(selected);
						GraphicsUtil.showPreview(ItemUtil.iconOf(selected), 130, 60);
						break;
					case 2:
						break;
				}
				break;
			case 8:
			case 8192: {
				switch (mode) {
					case 0:
						++categoryIndex;
						// Wraps from the last tab back to 0.
						categoryIndex = categoryIndex > categoryGroups.length - 1 ? 0 : categoryIndex;
						items = GameMain.loadItems(categoryGroups[categoryIndex], ownedIds);
						break;
					case 1:
						// Clamped to the last item. Index 14 with firstVisible 0 passes cell 13,
						// so firstVisible becomes ((14 - 13) / 7 + 1) * 7 = 7.
						++selectedIndex;
						selectedIndex = selectedIndex > items.size() - 1 ? items.size() - 1
								: selectedIndex;
						if (selectedIndex >= items.size()) {
							selectedIndex = items.size() - 1;
						}
						if (selectedIndex - firstVisible > visibleRows * visibleCols - 1) {
							firstVisible = ((selectedIndex - (visibleRows * visibleCols - 1)) / visibleCols + 1)
									* visibleCols;
						}
						this.selected = (Item) items.elementAt(selectedIndex);
						loadRequirements(selected);
						GraphicsUtil.showPreview(ItemUtil.iconOf(selected), 130, 60);
						break;
					case 2:
						break;
				}
				break;
			}
			case 16:
			case 32:
			case 4096:
				switch (mode) {
					case 0:
						items = GameMain.loadItems(categoryGroups[categoryIndex], ownedIds);
						if (items.size() == 0) {
							return;
						}
						selectedIndex = 0;
						this.selected = (Item) items.elementAt(selectedIndex);
						loadRequirements(selected);
						if (selected != null) {
							GraphicsUtil.showPreview(ItemUtil.iconOf(selected), 130, 60);
						}
						mode = 1;
						break;
					case 1:
						// Confirming in the grid only opens the box; crafting happens on the next
						// confirm in mode 2.
						mode = 2;
						break;
					case 2: {
						Item item;
						if ((item = selected) == null) {
							GameMain.showMessage("\u4f60\u6240\u9009\u7684\u7269\u54c1\u65e0\u6cd5\u5408\u6210",
									panelWidth);
							mode = 1;
							break;
						}
						// Counts the ingredients held in sufficient number. The loop does not stop
						// at a shortfall, so each missing ingredient posts its own message, and
						// nothing is spent unless all pass.
						int ok = 0;
						for (int i = 0; i < requiredItems.length; i++) {
							if (game.inventory.countOf(requiredItems[i]) >= requiredItems[i].count) {
								++ok;
								continue;
							}
							GameMain.showMessage(new StringBuffer().append(ItemUtil.dataOf(requiredItems[i]).name)
									.append("\u6570\u91cf\u4e0d\u591f").toString(), panelWidth);
						}
						if (ok == requiredItems.length) {
							// Computed the same way as the price render shows. It is checked
							// before anything is removed, so a lack of gold leaves the inventory
							// unchanged.
							int cost = ItemUtil.dataOf(item).price * item.count / 4;
							if (GameMain.gold >= cost) {
								// Here ok equals requiredItems.length, so the required count of
								// every ingredient is removed.
								for (int i = 0; i < ok; i++) {
									game.inventory.removeStack(requiredItems[i].typeId, requiredItems[i].subtype,
											requiredItems[i].count);
								}
								GameMain.gold -= cost;
								game.inventory.addItem(item, item.count);
								this.items = null;
								// The list is reloaded after the inventory changes, and selected
								// is then re-read at the same index in the new list.
								this.items = GameMain.loadItems(categoryGroups[categoryIndex], ownedIds);
								GameMain.showMessage(new StringBuffer().append("\u6d88\u8017\u91d1\u5e01:").append(cost)
										.toString(), panelWidth);
								GameMain.showMessage(new StringBuffer().append(ItemUtil.dataOf(item).name).append("\u5408\u6210\u6210\u529f\uff01")
										.toString(), panelWidth);
								this.selected = (Item) this.items.elementAt(selectedIndex);
							} else {
								GameMain.showMessage("\u91d1\u5e01\u4e0d\u8db3", panelWidth);
							}
						}
						// Every outcome of the confirm box, success or not, returns focus to the
						// grid.
						mode = 1;
						break;
					}
				}
				break;
			case 64: {
				switch (mode) {
					// In the tab bar this key closes the panel. Icon references are dropped and
					// redraw is cleared before the refresh, garbage collection and
					// GameMain.unloadAssets.
					case 0:
						InputState.redraw = false;
						wordIcon = null;
						propertyIcon = null;
						GameMain.canvas.refresh();
						System.gc();
						GameMain.unloadAssets();
						break;
					case 1:
						selectedIndex = firstVisible = 0;
						mode = 0;
						break;
					case 2:
						mode = 1;
						break;
				}
				break;
			}
		}
		// Runs after every branch that does not return, including unmatched key codes.
		GameMain.canvas.refresh();
	}
}
