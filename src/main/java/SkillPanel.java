/*
 * Loads skill definitions from /option/magic.txt and renders them. loadMagicConfig fills skills,
 * iconPath and mainSkillCount. drawSkillList draws a window of skill rows with star levels. The
 * describe methods build detail text that uses '&' as a line separator. The icon sheet is loaded
 * lazily from iconPath on first draw, so loadMagicConfig has to run before drawing or calling
 * getSkill.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkillPanel {

    private static SkillEntry[] skills;

    private static String iconPath;

    public static int mainSkillCount;

    private static Image iconImage;

    public static Image starImage;

    public static void drawSkillList(Graphics g, Constants data, int selected, int first, int count, boolean highlight) {
        // Loads the icon sheet once from iconPath; drawElementIcon shares the same sheet.
        if (iconImage == null) {
            iconImage = GraphicsUtil.loadImage(iconImage, iconPath);
        }
        int x = ItemMenuPage.offsetX + 30;
        int y = ItemMenuPage.offsetY + 6;
        int row = 0;
        int skillIndex = first;
        // Draws count bars, 20 px high at a 22 px pitch, where row r shows skill first + r. A row
        // is highlighted only when highlight is set and selected equals that skill index. first +
        // count must stay within the table, because getSkill returns null past the end and
        // skill.iconId is read without a check.
        while (row < count) {
            g.setColor(4013373);
            g.fillRect(x, y + row * 22, 136, 20);
            if (highlight && selected == row + first) {
                g.setColor(16711680);
                g.fillRect(x, y + row * 22, 136, 20);
            }
            g.setColor(0);
            g.fillRect(x + 3, y + row * 22 + 2, 16, 16);
            SkillEntry skill = getSkill(skillIndex);
            // The name starts at x + 28, 9 px past the 16 px icon.
            GraphicsUtil.drawRegion(g, iconImage, x + 3, y + row * 22 + 2, 16, 16, skill.iconId);
            g.setColor(16777215);
            GraphicsUtil.drawText(g, skill.name, x + 3 + 25, y + row * 22 + 4);
            // Five empty stars (frame 1) at an 11 px pitch. The last one ends at x + 134, inside
            // the 136 px bar. Filled stars (frame 0) are then drawn over the first level of them.
            for (int star = 0; star < 5; ++star) {
                GraphicsUtil.drawRegion(g, starImage, x + 80 + star * 11, y + row * 22 + 4, 10, 10, 1);
            }
            // Levels come from skillLevels at the skill's own index; a null entry leaves only the
            // empty stars.
            if (data.skillLevels[skillIndex] != null) {
                for (int star = 0; star < data.skillLevels[skillIndex].level; ++star) {
                    GraphicsUtil.drawRegion(g, starImage, x + 80 + star * 11, y + row * 22 + 4, 10, 10, 0);
                }
            }
            ++row;
            ++skillIndex;
        }
    }

    /**
     * Detail text for a skill, with '&' used as a line separator. Levels come from skillStats,
     * indexed by the skill index minus Constants.skillOffset, not from skillLevels. A null level
     * entry reads as unlearned.
     */
    public static String describeSkill(Constants data, SkillEntry skill) {
        // skill.index must be at least Constants.skillOffset, or the array read throws. For
        // example, index 5 with an offset of 2 reads skillStats[3].
        int statIndex = skill.index - Constants.skillOffset;
        StringBuffer buffer = new StringBuffer("$");
        buffer.append(skill.name).append("/&");
        buffer.append("技能详情&");
        buffer.append(skill.description);
        buffer.append("&状态 :&");
        if (data.skillStats[statIndex] == null || data.skillStats[statIndex].level == 0) {
            buffer.append("未修炼 &");
        } else {
            buffer.append("等级 ");
            buffer.append(data.skillStats[statIndex].level);
            buffer.append("&");
        }
        if (skill.type == -1) {
            buffer.append("被动技能 &");
            if (skill.costType == 0) {
                appendEffectLabel(skill.values[0], buffer);
                // The passive value is values[1] at level 1 plus values[2] for each further level.
                // With values[1] 10 and values[2] 5, level 3 gives 20.
                if (data.skillStats[statIndex] != null && data.skillStats[statIndex].level != 0) {
                    buffer.append((data.skillStats[statIndex].level - 1) * skill.values[2]
                            + skill.values[1]);
                } else {
                    buffer.append(" ???? ");
                }
            }
        } else {
            buffer.append("伤害：");
            if (data.skillStats[statIndex] != null && data.skillStats[statIndex].level != 0) {
                // Only stat slots 3 and 2 print a number; other learned slots end after the label.
                // For slot 3, values[0] 100 and values[1] 10 at level 2 give 120. Slot 2 is fixed
                // at 120 plus 6 per level, so level 5 gives 150.
                switch (statIndex) {
                    case 3:
                        buffer.append(skill.values[0] + skill.values[1]
                                * data.skillStats[statIndex].level).append("^%");
                        break;
                    case 2:
                        buffer.append(120 + 6
                                * data.skillStats[statIndex].level).append("^%");
                        break;
                }
            } else {
                buffer.append(" ???? ");
            }
        }
        return buffer.toString();
    }

    /**
     * Like describeSkill, but indexes skillLevels directly by skill.index. For active skills it
     * adds a cost line, labelled by costType (0 selects the first label, any other value the
     * second), followed by the stored costText.
     */
    public static String describeSkillCost(Constants data, SkillEntry skill) {
        StringBuffer buffer = new StringBuffer("$");
        buffer.append(skill.name).append("/&");
        buffer.append("技能详情&");
        buffer.append(skill.description);
        buffer.append("&状态 :&");
        if (data.skillLevels[skill.index] == null || data.skillLevels[skill.index].level == 0) {
            buffer.append("未修炼 &");
        } else {
            buffer.append("等级 ");
            buffer.append(data.skillLevels[skill.index].level);
            buffer.append("&");
        }

        if (skill.type == -1) {
            buffer.append("被动技能 &");
            if (skill.costType == 0) {
                appendEffectLabel(skill.values[0], buffer);
                if (data.skillLevels[skill.index] != null && data.skillLevels[skill.index].level != 0) {
                    buffer.append((data.skillLevels[skill.index].level - 1)
                            * skill.values[2] + skill.values[1]);
                } else {
                    buffer.append(" ???? ");
                }
            }
        } else {
            buffer.append("消耗");
            if (skill.costType == 0) {
                buffer.append("血量 :");
            } else {
                buffer.append("魔力 :");
            }
            if (data.skillLevels[skill.index] != null && data.skillLevels[skill.index].level != 0) {
                buffer.append(data.skillLevels[skill.index].costText);
            } else {
                buffer.append(" ???? ");
            }
            if (data.skillLevels[skill.index] != null && data.skillLevels[skill.index].level != 0) {
                // Indexes 0, 2 and 3 print damage and index 1 prints a reduction, each as
                // values[0] plus values[1] per level; any other index adds no line.
                switch (skill.index) {
                    case 0:
                    case 2:
                    case 3:
                        buffer.append("&伤害 :");
                        buffer.append(skill.values[0] + skill.values[1]
                                * data.skillLevels[skill.index].level).append("^%");
                        break;
                    case 1:
                        buffer.append("&减少伤害 :");
                        buffer.append(skill.values[0] + skill.values[1]
                                * data.skillLevels[skill.index].level).append("^%");
                }

            }
        }
        return buffer.toString();
    }

    /**
     * Only effect codes 0 to 3, 6 and 7 get a label; any other code appends nothing, so the number
     * that follows appears unlabelled.
     */
    private static void appendEffectLabel(int effect, StringBuffer buffer) {
        switch (effect) {
            case 0:
                buffer.append("增加血量：");
                break;
            case 1:
                buffer.append("增加魔量：");
                break;
            case 2:
                buffer.append("攻击力：");
                break;
            case 3:
                buffer.append("防御力：");
                break;
            case 6:
                buffer.append("闪避：");
                break;
            case 7:
                buffer.append("暴击：");
                break;
        }
    }

    /**
     * Draws one 16 px frame from the skill icon sheet, loading it on first use just as
     * drawSkillList does.
     */
    public static void drawElementIcon(int frame, Graphics g, int x, int y) {
        if (iconImage == null) {
            iconImage = GraphicsUtil.loadImage(iconImage, iconPath);
        }
        GraphicsUtil.drawRegion(g, iconImage, x, y, 16, 16, frame);
    }

    public static void loadMagicConfig() {
        String text = GameMain.canvas.readText("/option/magic.txt");
        int pos = text.indexOf("=", text.indexOf("@imgSrc=", 0));
        iconPath = text.substring(pos + 1, text.indexOf("|", pos));
        pos = text.indexOf("=", text.indexOf("@count=", pos));
        int count = Integer.parseInt(text.substring(pos + 1, text.indexOf(
                "\r\n", pos)));
        pos = text.indexOf("=", text.indexOf("@maincount=", pos));
        int remainingMain = Integer.parseInt(text.substring(pos + 1, text.indexOf(
                "\r\n", pos)));
        mainSkillCount = remainingMain;
        skills = new SkillEntry[count];
        int index = 0;
        while (index < skills.length) {
            SkillEntry skill = new SkillEntry();
            skill.index = index;
            pos = text.indexOf("=", text.indexOf("@magic=", pos));
            skill.name = text.substring(pos + 1, text.indexOf("|", pos));
            pos = text.indexOf("=", text.indexOf("@sort", pos));
            String sort = text.substring(pos + 1, text.indexOf("|", pos));
            // Only the exact value F clears enabled; any other value leaves the SkillEntry
            // default.
            if (sort.equals("F")) {
                skill.enabled = false;
            }
            pos = text.indexOf("=", text.indexOf("@imgID=", pos));
            skill.iconId = Integer.parseInt(text.substring(pos + 1,
                    text.indexOf("|", pos)));
            // only the first mainSkillCount entries carry rank and requirement fields
            if (remainingMain > 0) {
                remainingMain--;
                pos = text.indexOf("=", text.indexOf("@liml=", pos));
                int limit = Integer.parseInt(text.substring(pos + 1,
                        text.indexOf("|", pos)));
                pos = text.indexOf("=", text.indexOf("@rank=", pos));
                skill.rank = Integer.parseInt(text.substring(pos + 1,
                        text.indexOf("|", pos)));
                pos = text.indexOf("=", text.indexOf("@rankid=", pos));
                int rankId = Integer.parseInt(text.substring(pos + 1, text
                        .indexOf("|", pos)));
                pos = text.indexOf("=", text.indexOf("@needcount=", pos));
                int needCount;
                if ((needCount = Integer.parseInt(text.substring(pos + 1, text
                        .indexOf("|", pos)))) != 0) {
                    pos = text.indexOf("=", text.indexOf("@needID=", pos));
                    int[] needIds = GraphicsUtil.parseIntArray(text.substring(pos + 1,
                            text.indexOf("|", pos)), needCount);
                }
            }

            pos = text.indexOf("=", text.indexOf("@aniID=", pos));
            // Narrowed to byte, so values above 127 wrap to negative.
            skill.aniId = (byte) Integer.parseInt(text.substring(pos + 1, text
                    .indexOf("|", pos)));
            pos = text.indexOf("=", text.indexOf("@type=", pos));
            skill.type = Integer.parseInt(text.substring(pos + 1, text.indexOf(
                    "|", pos)));
            pos = text.indexOf("=", text.indexOf("@area=", pos));
            skill.area = Integer.parseInt(text.substring(pos + 1, text.indexOf(
                    "|", pos)));
            pos = text.indexOf("=", text.indexOf("@hurt=", pos));
            skill.hurt = Integer.parseInt(text.substring(pos + 1, text.indexOf(
                    "|", pos)));
            pos = text.indexOf("=", text.indexOf("@effect=", pos));
            int effect = Integer.parseInt(text.substring(pos + 1, text
                    .indexOf("|", pos)));
            pos = text.indexOf("=", text.indexOf("@fuhurt=", pos));
            // The number of values to parse is the length of the array SkillEntry already holds.
            // These feed the values[0] to values[2] formulas in the describe methods.
            skill.values = GraphicsUtil.parseIntArray(text.substring(pos + 1,
                    text.indexOf("|", pos)), skill.values.length);
            pos = text.indexOf("=", text.indexOf("@cost=", pos));
            skill.cost = Integer.parseInt(text.substring(pos + 1, text
                    .indexOf("|", pos)));
            pos = text.indexOf("=", text.indexOf("@costtype=", pos));
            skill.costType = Integer.parseInt(text.substring(pos + 1, text
                    .indexOf("|", pos)));
            pos = text.indexOf("=", text.indexOf("@delay=", pos));
            skill.delay = Integer.parseInt(text.substring(pos + 1, text
                    .indexOf("|", pos)));
            pos = text.indexOf("=", text.indexOf("@intro=", pos));
            // The intro runs to the line end, so it must be the last field of each entry.
            skill.description = text.substring(pos + 1, text.indexOf("\r\n", pos));
            skills[index] = skill;
            ++index;
        }
    }

    public static SkillEntry getSkill(int index) {
        // Out-of-range indexes return null instead of throwing, but skills must already be loaded
        // because its length is read.
        if (index < 0 || index >= skills.length) {
            return null;
        }
        return skills[index];
    }
}
