public final class AiPropertyLoader {

    static AiEntry[] aiEntries = null;

    static PropertyEntry[] propertyEntries;

    public static void loadAiEntries() {
        // The file must use \r\n line ends, because both the count and each @ai| line are cut at
        // the next \r\n; a missing one makes substring throw.
        String text = GameMain.canvas.readText("/option/ai.txt");
        int pos = text.indexOf("=", text.indexOf("@count=", 0));
        int count = Integer.parseInt(text.substring(pos + 1, text.indexOf("\r\n", pos)));
        aiEntries = new AiEntry[count];
        for (int index = 0; index < count; ++index) {
            // Each pass resumes at the end of the previous line. If there are fewer @ai| lines
            // than the count, indexOf returns -1 and substring throws.
            int lineStart = text.indexOf("@ai|", pos);
            int lineEnd = text.indexOf("\r\n", lineStart);
            String line = text.substring(lineStart, lineEnd);
            AiEntry entry = parseAiEntry(line);
            aiEntries[index] = entry;
            pos = lineEnd;
        }
    }

    /**
     * Each numeric tag is searched from the start of the line, so those four fields may come in
     * any order. Each needs '=' after its tag and '|' after its value, or parsing throws. The
     * flags are set by the mere presence of their tag anywhere in the line.
     */
    private static AiEntry parseAiEntry(String line) {
        AiEntry entry = new AiEntry();
        int pos = line.indexOf("=", line.indexOf("@kind"));
        int kind = Integer.parseInt(line.substring(pos + 1, line.indexOf("|", pos)));
        pos = line.indexOf("=", line.indexOf("@iq"));
        int iq = Integer.parseInt(line.substring(pos + 1, line.indexOf("|", pos)));
        pos = line.indexOf("=", line.indexOf("@alertarea"));
        int alertArea = Integer.parseInt(line.substring(pos + 1, line.indexOf("|", pos)));
        pos = line.indexOf("=", line.indexOf("@attackarea"));
        int attackArea = Integer.parseInt(line.substring(pos + 1, line.indexOf("|", pos)));
        // The Only check must run second because its tag contains '@magicattack': a line with
        // '@magicattackOnly' first gets 2, then 1. A plain @magicattack line stays 2, and a line
        // with neither stays 0.
        int magicMode = 0;
        if (line.indexOf("@magicattack") != -1) {
            magicMode = 2;
        }
        if (line.indexOf("@magicattackOnly") != -1) {
            magicMode = 1;
        }
        boolean selfAttack = false;
        if (line.indexOf("@selfattack") != -1) {
            selfAttack = true;
        }
        boolean stop = false;
        if (line.indexOf("@stop") != -1) {
            stop = true;
        }
        boolean fly = false;
        if (line.indexOf("@fly") != -1) {
            fly = true;
        }
        entry.kind = kind;
        entry.iq = iq;
        entry.alertArea = alertArea;
        entry.attackArea = attackArea;
        entry.fly = fly;
        entry.stop = stop;
        entry.magicMode = magicMode;
        entry.selfAttack = selfAttack;
        return entry;
    }

    public static void loadPropertyEntries() {
        String text = GameMain.canvas.readText("/option/property.txt");
        int pos = text.indexOf("=", text.indexOf("@count=", 0));
        int count = Integer.parseInt(text.substring(pos + 1, text.indexOf("\r\n", pos)));
        propertyEntries = new PropertyEntry[count];
        for (int index = 0; index < count; ++index) {
            int blockStart = text.indexOf("@property", pos);
            int blockEnd = text.indexOf("END", blockStart);
            String block = text.substring(blockStart, blockEnd);
            int magicIndex = 0;
            pos = block.indexOf("=");
            String name = block.substring(pos + 1, block.indexOf("|", pos));
            boolean relive = false;
            if (block.indexOf("@Relive") != -1) {
                relive = true;
            }
            // Scans the whole block, so an element tag or character anywhere in it, including in
            // the name, sets element. This is separate from the numeric @Element value.
            int element = elementOf(block);
            pos = block.indexOf("=", block.indexOf("@shadow", pos));
            int shadow = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@Element", pos));
            int elementValue = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@speed", pos));
            int speed = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@ani", pos));
            int animation = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@ai", pos));
            int ai = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@hp", pos));
            int hp = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@mp", pos));
            int mp = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@powA", pos));
            int powerAttack = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@tecA", pos));
            int techAttack = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@powD", pos));
            int powerDefense = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            pos = block.indexOf("=", block.indexOf("@tecD", pos));
            int techDefense = Integer.parseInt(block.substring(pos + 1, block.indexOf("|", pos)));
            int[][] magicTable = null;
            // Without @magic, magicIndex stays -1 and magicTable stays null. The @item search then
            // starts at 0, since String.indexOf treats a negative start as 0. Magic rows hold 2
            // ints and item rows hold 3.
            if ((magicIndex = block.indexOf("@magic", pos)) != -1) {
                magicIndex = block.indexOf("=", magicIndex);
                int magicEnd = block.indexOf("|", magicIndex);
                magicTable = GraphicsUtil.parseIntMatrix(block.substring(magicIndex + 1, magicEnd), 2);
            }
            pos = block.indexOf("=", block.indexOf("@item", magicIndex));
            int itemEnd = block.indexOf("|", pos);
            int[][] itemTable = GraphicsUtil.parseIntMatrix(block.substring(pos + 1, itemEnd), 3);
            propertyEntries[index] = new PropertyEntry();
            propertyEntries[index].shadow = shadow;
            propertyEntries[index].name = name;
            propertyEntries[index].relive = relive;
            propertyEntries[index].speed = speed;
            // Narrowed to byte, so values above 127 wrap; for example, 200 becomes -56.
            propertyEntries[index].animation = (byte) animation;
            propertyEntries[index].ai = ai;
            propertyEntries[index].hp = hp;
            propertyEntries[index].mp = mp;
            propertyEntries[index].powerAttack = powerAttack;
            propertyEntries[index].powerDefense = powerDefense;
            propertyEntries[index].techAttack = techAttack;
            propertyEntries[index].techDefense = techDefense;
            propertyEntries[index].itemTable = itemTable;
            propertyEntries[index].magicTable = magicTable;
            propertyEntries[index].element = element;
            propertyEntries[index].elementValue = elementValue;
            pos = blockEnd;
        }
    }

    /**
     * Tests light, fire, ice, dark, final in that order and returns the first hit (0 to 4), or -1
     * if none. Each element matches its @ tag or the character that elementSymbol returns for the
     * same index. A text containing both the fire and dark marks yields 1.
     */
    public static int elementOf(String text) {
        int element = -1;
        if (text.indexOf("@light") != -1 || text.indexOf("光") != -1) {
            element = 0;
        } else if (text.indexOf("@fire") != -1 || text.indexOf("火") != -1) {
            element = 1;
        } else if (text.indexOf("@ice") != -1 || text.indexOf("冰") != -1) {
            element = 2;
        } else if (text.indexOf("@dark") != -1 || text.indexOf("暗") != -1) {
            element = 3;
        } else if (text.indexOf("@final") != -1 || text.indexOf("终") != -1) {
            element = 4;
        }
        return element;
    }

    /**
     * A value outside 0 to 4, including -1, gives an empty string.
     */
    public static String elementSymbol(int element) {
        String symbol = "";
        switch (element) {
            case 0:
                symbol = "光";
                break;
            case 1:
                symbol = "火";
                break;
            case 2:
                symbol = "冰";
                break;
            case 3:
                symbol = "暗";
                break;
            case 4:
                symbol = "终";
                break;
        }
        return symbol;
    }

    /**
     * Returns a percentage. No element (-1) gives 100. The opposed pairs (0 with 3, 1 with 2, in
     * either direction) and element 4 against any target add twice the bonus; every other
     * attacking element adds the bonus once. With bonus 15, light on dark gives 130, light on fire
     * gives 115, and no element gives 100.
     */
    public static int elementDamage(int attackElement, int targetElement, int bonus) {
        int percent = 100;
        if (attackElement == -1) {
            percent = 100;
        } else if (attackElement != -1) {
            if (attackElement == 0 && targetElement == 3
                    || attackElement == 1 && targetElement == 2
                    || attackElement == 2 && targetElement == 1
                    || attackElement == 3 && targetElement == 0
                    || attackElement == 4) {
                percent = 100 + (bonus << 1);
            } else {
                percent = 100 + bonus;
            }
        }
        return percent;
    }
}
