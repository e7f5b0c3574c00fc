/*
 * Shows the skill list in a 176 x 208 box centred on the screen. paint passes selected, first and
 * the row count to SkillPanel.drawSkillList, then wraps the selected skill's text below the rows.
 * handleKey moves selected and then adjusts first, so the selection stays within the three visible
 * rows. GameMain routes paint and keys here while this page is currentMenu.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The skill page of the game's menu: rows of skills with their stars, and the selected skill's
 * details below them, in the centred 176 x 208 panel.
 */
public final class ItemMenuPage {

    static int offsetX;

    static int offsetY;

    private static final int rows = 3;

    private final GameMain game;

    /** The selected skill's index, and the index of the top row. */
    int selected;

    int first;

    ItemMenuPage(GameMain game) {
        this.game = game;
        // Static, and recomputed from the canvas size for every new page.
        offsetX = (GameMain.canvas.width - 176) / 2;
        offsetY = (GameMain.canvas.height - 208) / 2;
        // Loaded by the first page only; later pages reuse SkillPanel.starImage.
        SkillPanel.starImage = GraphicsUtil.loadImage(SkillPanel.starImage, "/ui/star.png");
    }

    final void paint(Graphics g) {
        FrameDrawer.draw(g, GameMain.frameImage, offsetX, offsetY, 176, 208);
        SkillPanel.drawSkillList(g, game.playerData, selected, first, rows, true);
        String[] lines = GraphicsUtil.wrapLines(detail(), 166);
        g.setClip(offsetX, offsetY, 176, 208);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < lines.length; i++) {
            // The details start 10 pixels plus 22 per row below the top; with 3 rows, that is 76.
            GraphicsUtil.drawText(g, lines[i], offsetX + 5, offsetY + 10 + rows * 22 + i * TextUtil.lineHeight);
        }
    }

    /** The selected skill's details. The main skills come before skillOffset. */
    String detail() {
        SkillEntry skill = SkillPanel.getSkill(selected);
        return skill.index < Constants.skillOffset ? SkillPanel.describeSkillCost(game.playerData, skill)
                : SkillPanel.describeSkill(game.playerData, skill);
    }

    /** Up and down move the selection and scroll the rows; back returns to the start list. */
    final void handleKey() {
        switch (InputState.keys) {
            case 1:
            case 512:
                selected = Math.max(selected - 1, 0);
                break;
            case 2:
            case 32768:
                // Moves down only while getSkill finds a next skill, so the end of the data is the
                // limit.
                if (SkillPanel.getSkill(selected + 1) != null) {
                    ++selected;
                }
                break;
            case 64:
                game.currentMenu = null;
                break;
        }
        // For example, with first at 0 and selected moving to 3, first becomes max(0, 3 - 3 + 1) =
        // 1, so rows 1 to 3 show.
        first = Math.min(first, selected);
        first = Math.max(first, selected - rows + 1);
    }
}
