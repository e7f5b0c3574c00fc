/*
 * Runs an in-game shop screen that either buys from a fixed stock or sells from the player's
 * inventory; a mode of -1 means selling. The constructor builds the list for the first tab. paint
 * draws the frame, tabs, a two-row item grid with scroll bar, the price, a self-scrolling
 * description and, in the third state, a quantity dialog. handleKey moves between the browsing,
 * detail and quantity states and calls handleTrade on confirm. The fields tabIndex, currentItems,
 * selectedIndex, scrollOffset and selectedItem are shared by all of these and must be brought back
 * in line whenever currentItems is rebuilt; in this class only handleTrade changes GameMain.gold.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopPanel
{
  //定义分类数组
  private int[][] categoryGroups =
    { {
    0
    }, {
    1, 2, 3, 4
    }, {
    5
    }, {
    8, 9, 10
  }
  };
  /**
   * browsing moves between tabs, detail moves a cursor over the grid, and quantityDialog picks an
   * amount before trading. Only down from browsing enters detail, and only confirm from detail
   * enters the dialog.
   */
  private final static int browsing = 0, detail = 1, quantityDialog = 2;
  private int state; //浏览或详细或购买
  /**
   * Any value other than -1 is used as an index into ItemUtil.typesByMode and ItemUtil.idsByMode
   * to choose the stock.
   */
  private int mode; //买或卖
  /**
   * Sets the open flag in InputState; the back key in browsing clears it again.
   */
  public ShopPanel(GameMain owner, int mode)
  {
    this.owner = owner;
    this.mode = mode;

    InputState.shopOpen = true;
    wordIcon = GraphicsUtil.loadImage(wordIcon,"/ui/word.png");
    propertyIcon = GraphicsUtil.loadImage(propertyIcon, "/ui/property.png");

    // Centers the fixed 176x208 panel: on a 240x320 canvas, left is 32 and top is 56. A canvas
    // smaller than the panel gives negative offsets.
    left = (GameMain.canvas.width - width) / 2;
    top = (GameMain.canvas.height - height) / 2;

    // In sell mode the list comes straight from the inventory and allItems stays null, so
    // filterByCategory may only be reached in buy mode, which the tab keys check.
    if (mode == -1) // 卖出
    {
      //加载当前标签内容
      currentItems = owner.inventory.listByCategory(categoryGroups[tabIndex]);
    }
    else
    {
      int[] categoryList = ItemUtil.typesByMode[mode]; //需要加载的所有分类
      // The whole stock is built once here; tab changes later only filter this vector and do not
      // create new items.
      allItems = loadCategoryItems(categoryList, mode);
      //加载当前标签内容
      currentItems = filterByCategory(categoryGroups[tabIndex]);
    }

    // selectedIndex starts at 0, so the first item is described even while browsing; 145 is the
    // width passed to wrapLines.
    if (currentItems.size() > 0)
    {
      selectedItem = (Item) (currentItems.elementAt(0));
      if (selectedItem != null)
      {
        loadDescription(selectedItem, 145);
      }
    }
  }

  /**
   * textMarginY is the y of the price row inside the panel; the description and its two rules are
   * placed relative to it.
   */
  private final static int textMarginY = 104, right = 5, enterBtnX = 5;

  private int left = 0, top = 0, width = 176, height = 208;

  private Image wordIcon = null, propertyIcon = null;
  /**
   * Replaced by loadDescription each time the selection changes; paint offsets these lines by
   * textScroll.
   */
  private String[] descLines;
  private int textScroll = 0; //描述文本的滚动位置
  private GameMain owner;

  private final static int rowCount = 2, columnCount = 7; //显示的行数列数
  /**
   * Every assignment is 0 or the start of a row, so this stays a multiple of columnCount and the
   * grid always shows whole rows starting at row scrollOffset / 7.
   */
  private int scrollOffset = 0; //用于滚动的偏移量，需要添加到currentItems索引
  /**
   * This is an absolute index; paint marks the cell whose cell number plus scrollOffset equals it.
   */
  private int selectedIndex; //当前选择物品，对应于当前标签，currentItems索引
  private int tabIndex; //当前选择的标签

  private Item selectedItem; //当前选择物品
  /**
   * handleTrade writes totalPrice and the success messages in handleKey read it, so it holds the
   * amount of the last trade attempt.
   */
  private int quantity, totalPrice;
  private Vector currentItems = new Vector(); //当前标签下显示的物品
  /**
   * Built only in buy mode and null when selling.
   */
  private Vector allItems; //所有可以加载的物品

  /**
   * Resetting textScroll makes the new text start again from below the description box.
   */
  private void loadDescription(Item item, int maxWidth)
  {
    String description = ItemUtil.describe(item);
    descLines = GraphicsUtil.wrapLines(description, maxWidth);
    textScroll = 0; //重置滚动位置
  }

  //根据当前标签过滤物品
  private Vector filterByCategory(int[] categories)
  {
    // Output is grouped by category in the given order and keeps allItems order within a category;
    // for example, {8, 9, 10} lists every type-8 item before any type-9 item. The vector holds the
    // same Item references as allItems.
    Vector filtered = new Vector();
    int size = allItems.size();
    for (int j = 0; j < categories.length; j++)
    {
      for (int i = 0; i < size; i++)
      {
        Item item = (Item) (allItems.elementAt(i));
        if (item.typeId == categories[j])
        {
          filtered.addElement(item);
        }
      }
    }

    return filtered;
  }

  //加载物品
  private static Vector loadCategoryItems(int[] categoryList, int mode)
  {
    // For each entry of each requested category, a linear search of idsByMode[mode] decides
    // whether the shop stocks it, and each stocked entry gets a fresh Item. The result follows
    // categoryList order and then entry order; the vector starts with room for 5 and grows by 5.
    Vector items = new Vector(5, 5);
    for (int j = 0; j < categoryList.length; j++)
    {
      int category = categoryList[j];
      for (int i = 0; i < ItemUtil.itemDatas[category].entries.length; i++)
      {
        //先判断id是否包含在商店类型数组里
        boolean contains = false;
        for (int j1 = 0; j1 < ItemUtil.idsByMode[mode].length; j1++)
        {
          if (ItemUtil.idsByMode[mode][j1] == ItemUtil.itemDatas[category].
              entries[i].id)
          {
            contains = true;
            break;
          }
        }
        if (contains)
        {
          items.addElement(ItemUtil.createItem(ItemUtil.itemDatas[category].
                                              entries[i]));
        }
      }
    }
    return items;
  }

  /**
   * Draws in a fixed order: frame and footer, header, tabs, grid, scroll bar, price row,
   * description, then the dialog on top. It also advances textScroll, so each call moves the
   * description up one pixel and the scroll speed follows the paint rate.
   */
  public final void paint(Graphics g)
  {
    /* 主框 */
    FrameDrawer.draw(g, GameMain.frameImage, left, top, width, height);
    /* 确定，返回 */
    GraphicsUtil.drawText(g,"确定", left+enterBtnX, top+178+2);
    GraphicsUtil.drawText(g,"返回", left + width - 22 -
         right, top + 178+2);
    /* -----textMaringTopY----- */
    GraphicsUtil.drawLine(g, left, top + textMarginY + 74, left + width,
                top + textMarginY + 74, 1, 0x3d3d3d);
    /* -----textMaringBottomY----- */
    GraphicsUtil.drawLine(g, left, top + height - 6, left + width, top + height -
                6, 1, 0x3d3d3d);
    /* 金币 */
    int coinWidth = propertyIcon.getWidth()/10;
    // The coin image is treated as ten equal-width pieces side by side, and one piece's width is
    // used.
    int coinHeight = propertyIcon.getHeight();
    GraphicsUtil.drawRegion(g, propertyIcon, left + 34+16, top + 184 + 1, coinWidth, coinHeight, 7);
    GraphicsUtil.drawRegion(g, wordIcon, left + 68, top + 184 + 1,
              22, 10, 8);
    // Gold is read from GameMain.gold on every paint, so a trade shows on the next frame.
    GraphicsUtil.drawLabel(g,owner.font,left + 120, top + 184 + 4,""+GameMain.gold,0,5,5);
    /* ---------------------- */

    /* 位图框 */
    g.setColor(0x3d3d3d);
    g.drawRect(left + 3, top + 4, 169, 20); //显示用户选择的标签
    g.setColor(0xFFFFFF);
    /* 买入卖出 */

    GraphicsUtil.drawRegion(g, wordIcon, left + 60, top + 10, 22,10,21);
    if(mode == -1)
         GraphicsUtil.drawRegion(g, wordIcon, left + 95, top + 10, 22,10,23);
    else GraphicsUtil.drawRegion(g, wordIcon, left + 95, top + 10, 22,10,22);

    /* 标签{消耗,武器,防具,任务} */
    int[] tabs =
        new int[]
        {
        16, 17, 13, 14
      };
    g.setColor(0x3d3d3d);
    // Tabs are spaced 32 pixels apart (i << 5). The red highlight appears only while browsing, so
    // in detail the grid cursor is the only marker.
    for (int i = 0; i < 4; i++)
    {
      if(state == browsing && tabIndex == i)
      {
        g.setColor(0xFF0000);
        g.fillRect(left + 4 + (i << 5), top + 23 + 4, 30, 20);
      }
      GraphicsUtil.drawRegion(g, wordIcon, left + 8 + (i << 5), top + 31, 22, 10, tabs[i]);
    }

    /* 选项框 */
    int x = left + 6, y = top + 49,
    w = GameMain.frameImage.getWidth(), h = GameMain.frameImage.getHeight();
    // The grid has rowCount x columnCount = 14 cells. The cell number i*7+j plus scrollOffset
    // gives the index into currentItems; for example, row 1, column 2 with scrollOffset 7 shows
    // item 16. Cells past the end of the list draw only their frame.
    int cell = 0, itemCount = currentItems.size(); /* 物品项表 */
    for (int i = 0; i < rowCount; i++) /* 行 */
    {
      for (int j = 0; j < columnCount; j++) /* 列 */
      {
        cell = i * columnCount + j;
        int absIndex = cell + scrollOffset;
        g.drawImage(GameMain.frameImage, x + (w + 1) * j, y + (h + 1) * i,
                    Graphics.TOP | Graphics.LEFT);

        //绘制选中框
        if(state == detail && absIndex == selectedIndex)
        {
          g.setColor(0xFF0000);
          g.drawRect(x + (w + 1) * j - 1, y + (h + 1) * i - 1,
                     w + 1, h + 1);
        }
        if (absIndex < itemCount)
        {
          // The last flag is true when selling from the inventory and false for shop stock.
          if(mode == -1) ItemUtil.drawItem((Item) (currentItems.elementAt(absIndex)), g,
                   x + (w + 1) * j +
                   3, y + (h + 1) * i + 3,true);
          else ItemUtil.drawItem((Item) (currentItems.elementAt(absIndex)), g,
                   x + (w + 1) * j +
                   3, y + (h + 1) * i + 3,false);
        }
      } //columns
    } //rows
    //draw scroll
    int startIndex = scrollOffset / columnCount;
    // Row count rounded up: 16 items make 2 full rows plus a partial one, so 3. startIndex is the
    // first visible row, and the bar ends at most two rows after it.
    int allCount = (currentItems.size() % columnCount == 0) ?
        currentItems.size() / columnCount :
        currentItems.size() / columnCount + 1;
    GraphicsUtil.drawScrollBar(g,left + width - 8, y, 3, 4 * 11,
                startIndex, Math.min(startIndex + rowCount, allCount),
                allCount);

    g.setClip(left, top, width, height);
    GraphicsUtil.drawLine(g, left + 2, top + textMarginY - 8, left + (width - 3) + 1,
                top + textMarginY - 8, 1, 0x3d3d3d);
    GraphicsUtil.drawLine(g, left + 2, top + textMarginY + 8, left + (width - 3) + 1,
                top + textMarginY + 8, 1, 0x3d3d3d);

    /* 选择状态下面信息 */

    GraphicsUtil.drawRegion(g, wordIcon, left + 10, top + textMarginY - 4, 43,10, 20);
    GraphicsUtil.drawRegion(g, wordIcon, left + 115, top + textMarginY - 4, 22,10, 19);
    g.setColor(0xFFFFFF);
    int price = 0;
    // Selling pays a tenth of the listed price by integer division, so a price of 95 shows 9 and
    // any price below 10 shows 0.
    if(selectedItem != null)
    {
      if(mode == -1)
         price = ItemUtil.dataOf(selectedItem).price / 10;
      else price = ItemUtil.dataOf(selectedItem).price;

      GraphicsUtil.drawText(g,"" + price, left + 118 + 24, top + textMarginY - 5);
    }


    /* 描述文字 */
    x = left + 4;
    y = top + textMarginY + 11;

    // Lines start 61 pixels below the clip top, just past its 60-pixel height, and climb one pixel
    // per paint. Once textScroll passes the text height plus 41 it resets and the text comes back
    // from the bottom; with lineHeight 12 and three lines, that happens after 14*3+41 = 83.
    g.setClip(x, y, 166, 60);
    g.setColor(0xFFFFFF);
    if (descLines != null)
    {
      for (int i = 0; i < descLines.length; i++)
      {
        GraphicsUtil.drawText(g,descLines[i], x,
                  y + i * (TextUtil.lineHeight + 2) - textScroll+61);
      }
      textScroll += 1; //滚动
      if (textScroll > (TextUtil.lineHeight + 2)*descLines.length+41)
        textScroll = 0;
    }

    /* 购买窗口 */
    if(state == quantityDialog)
    {
      // The quantity sits between two arrows placed from its measured width, so the arrows move
      // apart as digits are added.
      final int tw = 120,th =80;
      // The description clip above would hide most of the dialog.
      g.setClip(left, top, width, height);
      x = left + width / 2 - tw/2;
      y = top + height / 2 - tw/2;
      FrameDrawer.draw(g, GameMain.frameImage, x, y, tw, th);
      g.setColor(0xFFFFFF);
      /* 买入和卖出 */
      if(mode==-1)
      {
         GraphicsUtil.drawText(g,"卖出", x + tw/2 - TextUtil.measure("卖出")/2, y+5);
      }
      else GraphicsUtil.drawText(g,"买入", x + tw/2 - TextUtil.measure("买入")/2, y+5);
      /* 数量 */
      final String q = quantity+"";
      /* 绘制前置后置三角 */
      GraphicsUtil.drawText(g,q, x + tw/2 - TextUtil.measure(q)/2, y+th/2 -TextUtil.lineHeight+4);
      GraphicsUtil.drawText(g,"←", x + tw/2 - TextUtil.measure(q)/2-20, y+th/2 -TextUtil.lineHeight+4);
      GraphicsUtil.drawText(g,"→", x + tw/2 + TextUtil.measure(q)/2+right+5, y+th/2 -TextUtil.lineHeight+4);
      /* 确定和返回 */
      GraphicsUtil.drawText(g,"确定", x + 3, y+th -TextUtil.lineHeight - 3);
      GraphicsUtil.drawText(g,"返回", x + tw - 3 - TextUtil.measure("返回"), y+th -TextUtil.lineHeight  - 3);
    }
  }

  /**
   * Trades the element at selectedIndex in the current quantity. It returns true only when gold
   * and the inventory were changed; false leaves the caller in the dialog. totalPrice is set
   * before any check, as quantity times the full listed price.
   */
  private boolean handleTrade(String option)
  {

    Item item = null;
    if (currentItems.size() > 0)
    {
      item = (Item) currentItems.elementAt(selectedIndex);
      totalPrice = quantity *
             ItemUtil.dataOf(item).price;
      if (option.equals("卖出"))
      {
        // Items of category 3 are refused. The sale value divides the whole total, so 3 items at
        // 35 give 105/10 = 10 rather than 3 times 3.
        if (ItemUtil.itemDatas[item.typeId].category != 3)
        { //不是任务物品才可以出售
          totalPrice /= 10;
          GameMain.gold += totalPrice;
          // For category 0, the single Item object is removed, and only when quantity is 1. Other
          // categories are stacks: the count is checked first, then removeStack takes quantity
          // from them.
          if (ItemUtil.itemDatas[item.typeId].category == 0)
          {
            if (quantity == 1)
            {
              owner.inventory.remove(item);
            }
          }
          else
          {
             if(item.count < quantity)
             {
               GameMain.showMessage("数量不够",width);
               return false;
             }
             owner.inventory.removeStack(item.typeId, item.subtype,
                                    quantity);
          }
          // The list is rebuilt from the inventory so a sold-out stack disappears. selectedIndex
          // may now equal the new size, and handleKey corrects that.
          currentItems = owner.inventory.listByCategory(categoryGroups[tabIndex]);

          return true;
        }
        else
        {
          GameMain.showMessage("任务物品不能卖出", width);
          return false;
        }
      }
      else if (option.equals("买入"))
      {
        if (totalPrice <= GameMain.gold)
        {
          GameMain.gold -= totalPrice; //金钱减
          // The key handlers reset selectedItem whenever selectedIndex changes, so this is the
          // item under the cursor.
          owner.inventory.addItem(selectedItem, quantity); //物品加
          return true;
        }
        else
        {
          GameMain.showMessage("金钱不足", width);
          return false;
        }
      }
    }
    else
    {
      // Reached only with an empty list; gold is left untouched.
      GameMain.showMessage("背包没有此物品了", width);
    }
    return false;
  }

  /**
   * Each direction answers to either of two key codes, and what a key does depends on state.
   */
  public final void handleKey()
  {
    switch (InputState.keys)
    {
      case 1:
      case 512: //上
        switch (state)
        {
          // From the first row, up leaves the grid and returns to browsing with cursor and scroll
          // reset; for example, index 4 goes back to the tabs, while index 9 moves to 2.
          case ShopPanel.detail:
            //已在第一行，回到浏览状态
            if (selectedIndex - columnCount < 0)
            {
              scrollOffset = 0;
              selectedIndex = 0;
              state = ShopPanel.browsing;
              return;
            }
            selectedIndex = selectedIndex - columnCount < 0 ? 0 :
                selectedIndex - columnCount;
            // Scrolling back snaps to the start of the selected row: index 2 with scrollOffset 7
            // gives an offset of 0.
            if (selectedIndex - scrollOffset < 0)
            {
              scrollOffset = (selectedIndex / columnCount) *
                  columnCount;
            }
            selectedItem = null;
            if (currentItems.size() > 0)
            {
              selectedItem = (Item) (currentItems.elementAt(selectedIndex));
            }
            if (selectedItem != null)
            {
              loadDescription(selectedItem, 145);
            }
            break;

          case ShopPanel.quantityDialog:

            int q = 0; //可选的最大数量
            if(mode == -1)
            {
              q = ((Item) currentItems.elementAt(selectedIndex)).count;
            }
            else
            {
              q = GameMain.gold / ItemUtil.dataOf(selectedItem).price;
            }
            // Quantity wraps within 1..q: below 1 it jumps to q, above q it returns to 1. In sell
            // mode q is the stack count; in buy mode it is how many the current gold pays for,
            // e.g. 100 gold at 30 each gives 3. When gold pays for none, it stays 1.
            quantity = --quantity < 1 ? Math.max(q, 1) : quantity;
            // On the first two tabs the amount is held at 1 after the wrap, whichever key was
            // pressed.
            if(tabIndex==0||tabIndex==1) quantity = 1;

            break;

          default:
            break;

        }
        break;
      case 2:
      case 32768: //下
        switch (state)
        {
          case ShopPanel.browsing:

            // Entering the grid needs a non-empty list and starts at the first item with quantity
            // 1. scrollOffset is already 0 here, because every way back to browsing resets it.
            if(currentItems.size() > 0)
            {
              selectedIndex = 0;
              selectedItem = (Item) (currentItems.elementAt(selectedIndex));
              if (selectedItem != null)
              {
                loadDescription(selectedItem, 145);
              }
              quantity = 1;
              state = ShopPanel.detail;
            }

            break;

          case ShopPanel.detail:
            // Down moves one row but stops at the last item: with 10 items, index 5 becomes 9, not
            // 12.
            selectedIndex = selectedIndex + columnCount >
                currentItems.size() - 1 ? currentItems.size() - 1 :
                selectedIndex + columnCount;
            //选择到了当前屏幕的上一个，滚动
            if (selectedIndex - scrollOffset < 0)
            {
              scrollOffset = (selectedIndex / columnCount) *
                  columnCount;
            }
            //选择到了当前屏幕以外，滚动
            if (selectedIndex - scrollOffset > (rowCount * columnCount - 1))
            {
              scrollOffset = ((selectedIndex -
                               (rowCount * columnCount - 1)) / columnCount + 1) *
                  columnCount;
            }
            //更新描述文本
            selectedItem = null;
            if (currentItems.size() > 0)
            {
              selectedItem = (Item) (currentItems.elementAt(selectedIndex));
            }
            if (selectedItem != null)
            {
              loadDescription(selectedItem, 145);
            }
            break;

          case ShopPanel.quantityDialog:


            int q = 0; //可选的最大数量
            if(mode == -1)
            {
              q = ((Item) currentItems.elementAt(selectedIndex)).count;
            }
            else
            {
              q = GameMain.gold / ItemUtil.dataOf(selectedItem).price;
            }
            // Past q the amount wraps to 1. When q is 0 in buy mode it still lands on 1, so the
            // dialog never shows 0.
            quantity = ++quantity > q ? 1 : quantity;
            if(tabIndex==0||tabIndex==1) quantity = 1;

            break;
          default:
            break;
        }

        break;

      case 4:
      case 2048: //左
        switch (state)
        {
          case ShopPanel.browsing:
            // Left from tab 0 wraps to the last tab. The list is rebuilt from the inventory or
            // from allItems, depending on mode, and its first item is described; selectedIndex is
            // 0 throughout browsing.
            tabIndex = (--tabIndex < 0) ? categoryGroups.length - 1 : tabIndex;
            if(mode == -1)
            {
              currentItems = owner.inventory.listByCategory(categoryGroups[
                  tabIndex]);
            }
            else
            {
              currentItems = filterByCategory(categoryGroups[tabIndex]);
            }
            selectedItem = null;
            if (currentItems.size() > 0)
            {
              selectedItem = (Item) (currentItems.elementAt(0));
            }
            if (selectedItem != null)
            {
              loadDescription(selectedItem, 145);
            }
            break;

          case ShopPanel.detail:
            // Left stops at the first item, and moving above the visible rows snaps scrollOffset
            // to that row: index 7 at offset 7 becomes 6 at offset 0.
            selectedIndex = --selectedIndex < 0 ? 0 : selectedIndex;
            if (selectedIndex - scrollOffset < 0)
            {
              scrollOffset = (selectedIndex / columnCount) *
                  columnCount;
            }
            selectedItem = null;
            if (currentItems.size() > 0)
            {
              selectedItem = (Item) (currentItems.elementAt(selectedIndex));
            }
            if (selectedItem != null)
            {
              loadDescription(selectedItem, 145);
            }
            break;

          case ShopPanel.quantityDialog:

            int q = 0; //可选的最大数量
            if(mode == -1)
            {
              q = ((Item) currentItems.elementAt(selectedIndex)).count;
            }
            else
            {
              q = GameMain.gold / ItemUtil.dataOf(selectedItem).price;
            }
            quantity = --quantity < 1 ? Math.max(q, 1) : quantity;
            if(tabIndex==0||tabIndex==1) quantity = 1;

            break;

          default:
            break;

        }
        break;

      case 8:
      case 8192: //右
        switch (state)
        {
          case ShopPanel.browsing:
            // Right from the last tab wraps to tab 0.
            tabIndex = (++tabIndex > categoryGroups.length - 1) ? 0 : tabIndex;
            if(mode == -1)
            {
              currentItems = owner.inventory.listByCategory(categoryGroups[
                  tabIndex]);
            }
            else
            {
              currentItems = filterByCategory(categoryGroups[tabIndex]);
            }
            selectedItem = null;
            if (currentItems.size() > 0)
            {
              selectedItem = (Item) (currentItems.elementAt(0));
            }
            if (selectedItem != null)
            {
              loadDescription(selectedItem, 145);
            }
            break;

          case ShopPanel.detail:
            // Right stops at the last item, and the next check only repeats that bound. Scrolling
            // follows the same rule as down: index 14 at offset 0 gives an offset of 7.
            selectedIndex = ++selectedIndex > currentItems.size() - 1 ?
                currentItems.size() - 1 : selectedIndex;
            if (selectedIndex >= currentItems.size())
            {
              selectedIndex = currentItems.size() - 1;
            }
            //选择到了当前屏幕以外，滚动
            if (selectedIndex - scrollOffset > (rowCount * columnCount - 1))
            {
              scrollOffset = ((selectedIndex -
                               (rowCount * columnCount - 1)) / columnCount + 1) *
                  columnCount;
            }
            selectedItem = null;
            if (currentItems.size() > 0)
            {
              selectedItem = (Item) (currentItems.elementAt(selectedIndex));
            }
            if (selectedItem != null)
            {
              loadDescription(selectedItem, 145);
            }
            break;

          case ShopPanel.quantityDialog:

            int q = 0; //可选的最大数量
            if(mode == -1)
            {
              q = ((Item) currentItems.elementAt(selectedIndex)).count;
            }
            else
            {
              q = GameMain.gold / ItemUtil.dataOf(selectedItem).price;
            }
            quantity = ++quantity > q ? 1 : quantity;
            if(tabIndex==0||tabIndex==1) quantity = 1;

            break;

          default:
            break;

        }
        break;

      case 16:
      case 32:
      case 4096: //确定
        switch (state)
        {
          case ShopPanel.detail:
            // Each dialog opens at quantity 1, so a buy the gold cannot cover still shows 1 and is
            // then refused in handleTrade.
            quantity = 1;
            state = ShopPanel.quantityDialog;

            break;

          case ShopPanel.quantityDialog:

            if(mode == -1)
            {
              // After a sale the list may be shorter. If the sold stack was last, the cursor steps
              // back one; if the list is now empty, the panel returns to browsing. When a stack in
              // the middle is removed, the cursor stays on the item that moved into its place.
              if(handleTrade("卖出"))
              {
               GameMain.showMessage("出售成功，获取"+totalPrice+"金钱",width);
               state = ShopPanel.detail;
               if (selectedIndex == currentItems.size())
               {
                 if(selectedIndex!=0) selectedIndex--;
                 else
                 {
                   scrollOffset = 0;
                   selectedIndex = 0;
                   state = ShopPanel.browsing;
                 }
               }
               //更新详细说明
               selectedItem = null;
               if (currentItems.size() > 0)
               {
                 selectedItem = (Item) (currentItems.elementAt(selectedIndex));
               }
               if (selectedItem != null)
               {
                 loadDescription(selectedItem, 145);
               }
              }
            }
            else
            {
               // A failed buy keeps the dialog open, so the amount can be changed or the dialog
               // closed with back.
               if(handleTrade("买入"))
               {
                  GameMain.showMessage("购买成功，失去"+totalPrice+"金钱",width);
                  state = ShopPanel.detail;
               }
            }
            break;

          default:
            break;

        }
        break;

      case 64: //返回
        switch (state)
        {
          case ShopPanel.browsing:
            // Closing clears the flag set in the constructor and drops both images before control
            // goes back to GameMain.
            InputState.shopOpen = false;
            wordIcon = null;
            propertyIcon = null;
            GameMain.closeShop();

            break;

          // Leaving the grid resets cursor and scroll, since browsing expects both to be 0.
          case ShopPanel.detail:
            scrollOffset = 0;
            selectedIndex = 0;
            state = ShopPanel.browsing;

            break;

          case ShopPanel.quantityDialog:

            state = ShopPanel.detail;

            break;

          default:
            break;

        }
        break;

      default:
        break;
    }
    // Runs after every key, including ones no case handles.
    GameMain.canvas.refresh();
  }
}
