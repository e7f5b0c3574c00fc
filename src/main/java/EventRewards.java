/**
 * Holds static per-event state and builds the text shown for each numbered event. buildMessage and
 * describeReward map an event id to a message and, as a side effect, store that event's typeCode;
 * describeReward also sets repeatFactor. tryClaim, markDone and isDone share completion flags for
 * ids 0, 7, 8, 9 and 10 to 13, and all three consult enabled first. tryClaim records the id in
 * currentEvent and schedules an entry on GameMain.eventQueue. Once markDone sets an id's flag,
 * tryClaim returns true for that id and isDone reports it done.
 */
public final class EventRewards {
	/**
	 * When false, the claim methods do nothing: tryClaim returns false, markDone returns at once,
	 * and isDone reports every id as done.
	 */
	public static boolean enabled = true;
	public static boolean dirty = false;
	static String suffix = "";
	/**
	 * Per-message amount written into the common tail that buildMessage appends.
	 */
	static int unitFee = 2;
	/**
	 * Id of the last event tryClaim accepted, or -1 before any. A call for the same id returns
	 * false without scheduling again.
	 */
	public static int currentEvent = -1;
	static boolean event0Done = false;
	static boolean event1Done = false;
	static boolean event7Done = false;
	static boolean event8Done = false;
	private static boolean event10Done = false;
	private static boolean event11Done = false;
	private static boolean event12Done = false;
	private static boolean event13Done = false;
	static int levelLimit = 60;
	static boolean event9Done = false;
	static int pendingCount = 0;
	static int selectedRow = 0;
	/**
	 * Code of the event most recently passed to either builder. An id with no case leaves the
	 * earlier code in place.
	 */
	static String typeCode;
	/**
	 * describeReward sets it to 4 for ids 7 and 8 and to 2 for every other id it lists.
	 */
	public static int repeatFactor = 0;
	static boolean pending = false;

	/**
	 * The text for the id is followed by a common tail holding two literal zeros, unitFee and
	 * suffix, so an id outside 0 to 13 yields only that tail. prompt is not read.
	 */
	public static String buildMessage(int eventId, String prompt) {
		StringBuffer buffer = new StringBuffer();
		switch (eventId) {
			case 0:
				buffer.append("\u5f00\u542f\u53cc\u500d\u8f85\u52a9(\u91d1\u94b1\uff0c\u7ecf\u9a8c\uff0c\u7269\u54c1\u6389\u843d\u83b7\u53d6\u5747\u7ffb\u500d)");
				typeCode = "03";
				break;
			case 1:
				buffer.append("\u53ef\u5f97\u523020000\u91d1\u94b1");
				typeCode = "06";
				break;
			case 2:
				buffer.append("\u7b49\u7ea7\u63d0\u53473\u7ea7\u5e76\u83b7\u5f972000\u91d1\u94b1");
				typeCode = "15";
				break;
			case 3:
				buffer.append("\u8d2d\u4e70\u9876\u7ea7\u88c5\u5907 #");
				// Lists the last entry name of tiers 0 and 1 when MenuScreen.lastSelected is 0,
				// otherwise of tiers 2 to 4, each followed by a space.
				if (MenuScreen.lastSelected == 0) {
					for (int i = 0; i < 2; i++) {
						buffer.append(ItemUtil.tiers[i].entries[ItemUtil.tiers[i].entries.length - 1].name);
						buffer.append(" ");
					}
				} else {
					for (int i = 2; i < 5; i++) {
						buffer.append(ItemUtil.tiers[i].entries[ItemUtil.tiers[i].entries.length - 1].name);
						buffer.append(" ");
					}
				}
				buffer.append("/ ");
				typeCode = "04";
				break;
			case 4:
				buffer.append("\u91cd\u7f6e\u6280\u80fd\u70b9\u548c\u5c5e\u6027\u70b9");
				typeCode = "10";
				break;
			case 5:
				buffer.append("\u539f\u5730\u590d\u6d3b\u5e76\u83b7\u5f972000\u91d1\u94b1");
				typeCode = "02";
				break;
			case 6:
				buffer.append("\u8d2d\u4e70\u6280\u80fd\u70b9\u30105\u70b9\u3011\u5e76\u83b7\u5f972000\u91d1\u94b1");
				typeCode = "03";
				break;
			case 7:
				buffer.append("\u7ee7\u7eed\u4e0b\u9762\u7684\u5267\u60c5");
				typeCode = "01";
				break;
			case 8:
				buffer.append("\u5f00\u542f\u4e4b\u540e\u6240\u6709\u5267\u60c5");
				typeCode = "22";
				break;
			case 9:
				buffer.append("\u5f00\u542f\u7b49\u7ea7\u4e0a\u9650");
				typeCode = "11";
				break;
			case 10:
				buffer.append("\u83b7\u5f97 #\u708e\u83bd/\u5957\u88c5 ");
				typeCode = "04";
				break;
			case 11:
				buffer.append("\u83b7\u5f97 #\u7d2b\u96f7/\u5957\u88c5 ");
				typeCode = "04";
				break;
			case 12:
				buffer.append("\u83b7\u5f97 #\u9738\u6b66/\u5957\u88c5 ");
				typeCode = "04";
				break;
			case 13:
				buffer.append("\u83b7\u5f97 #\u9b54\u9b42/\u5957\u88c5 ");
				typeCode = "04";
		}
		buffer.append(",\u53ea\u9700\u4fe1\u606f\u8d39#");
		buffer.append(0);
		buffer.append("/\u5143,\u9700\u53d1\u9001#");
		buffer.append(0);
		buffer.append("/\u6761\u77ed\u4fe1,#");
		buffer.append(unitFee);
		buffer.append("/\u5143^/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39),\u662f\u5426\u786e\u5b9a\uff1f");
		buffer.append(suffix);
		return buffer.toString();
	}

	/**
	 * Uses the same id mapping as buildMessage without the common tail, plus a case for id 14. An
	 * unknown id returns an empty string and leaves typeCode and repeatFactor unchanged.
	 */
	public static String describeReward(int eventId, String prompt) {
		StringBuffer buffer = new StringBuffer();
		switch (eventId) {
			case 0:
				buffer.append("\u5f00\u542f\u53cc\u500d\u8f85\u52a9(\u91d1\u94b1\uff0c\u7ecf\u9a8c\uff0c\u7269\u54c1\u6389\u843d\u83b7\u53d6\u5747\u7ffb\u500d)");
				typeCode = "03";
				repeatFactor = 2;
				break;
			case 1:
				buffer.append("\u53ef\u5f97\u523030000\u91d1\u94b1\u5e76\u9644\u8d60\u5929\u7f61\u4e39\u4e0e\u9b54\u7075\u4e39\u5404\u4e00\u9897");
				typeCode = "06";
				repeatFactor = 2;
				break;
			case 2:
				buffer.append("\u7b49\u7ea7\u63d0\u53473\u7ea7\u5e76\u83b7\u5f975000\u91d1\u94b1");
				typeCode = "15";
				repeatFactor = 2;
				break;
			case 3:
				buffer.append("\u8d2d\u4e70\u9876\u7ea7\u88c5\u5907 ");
				if (MenuScreen.lastSelected == 0) {
					for (int i = 0; i < 2; i++) {
						// Unlike buildMessage, '#' and '/' in the tier names become spaces here,
						// and no separator is added between names.
						buffer.append(ItemUtil.tiers[i].entries[ItemUtil.tiers[i].entries.length - 1].name
								.replace('#', ' ').replace('/', ' '));
					}
				} else {
					for (int i = 2; i < 5; i++) {
						buffer.append(ItemUtil.tiers[i].entries[ItemUtil.tiers[i].entries.length - 1].name
								.replace('#', ' ').replace('/', ' '));
					}
				}
				typeCode = "04";
				repeatFactor = 2;
				break;
			case 4:
				buffer.append("\u91cd\u7f6e\u6280\u80fd\u70b9\u548c\u5c5e\u6027\u70b9");
				typeCode = "10";
				repeatFactor = 2;
				break;
			case 5:
				buffer.append("\u539f\u5730\u590d\u6d3b\u5e76\u63d0\u53471\u7ea7\uff0c\u9644\u8d603000\u91d1\u94b1");
				typeCode = "02";
				repeatFactor = 2;
				break;
			case 6:
				buffer.append("\u8d2d\u4e70\u6e90\u529b\u70b9\u301010\u70b9\u3011\u5e76\u9644\u8d60\u6781\u54c1\u9576\u5d4c\u5b9d\u77f3\u4e00\u9897");
				typeCode = "03";
				repeatFactor = 2;
				break;
			case 7:
				buffer.append("\u7ee7\u7eed\u4e0b\u9762\u7684\u5267\u60c5");
				typeCode = "01";
				repeatFactor = 4;
				break;
			case 8:
				buffer.append("\u5f00\u542f\u4e4b\u540e\u6240\u6709\u5267\u60c5\uff0c\u643a\u624b\u795e\u4ed9\u7f8e\u7737\uff0c\u89e3\u5f00\u5343\u5e74\u5c18\u5c01\u4e4b\u53f2\uff0c\u5171\u521b\u4e09\u754c\u4f20\u8bf4\uff01\u5e76\u9644\u8d60\u6c38\u751f\u4e3950\u9897\u3001\u65e0\u5c3d\u4e3950\u9897\u4ee5\u53ca10000\u91d1\u94b1");
				typeCode = "22";
				repeatFactor = 4;
				break;
			case 9:
				buffer.append("\u5f00\u542f\u7b49\u7ea7\u4e0a\u9650");
				typeCode = "11";
				repeatFactor = 2;
				break;
			case 10:
				buffer.append("\u83b7\u5f97  \u708e\u83bd/\u5957\u88c5 ");
				typeCode = "04";
				repeatFactor = 2;
				break;
			case 11:
				buffer.append("\u83b7\u5f97  \u7d2b\u96f7/\u5957\u88c5 ");
				typeCode = "04";
				repeatFactor = 2;
				break;
			case 12:
				buffer.append("\u83b7\u5f97 \u9738\u6b66/\u5957\u88c5 ");
				typeCode = "04";
				repeatFactor = 2;
				break;
			case 13:
				buffer.append("\u83b7\u5f97  \u9b54\u9b42/\u5957\u88c5 ");
				typeCode = "04";
				repeatFactor = 2;
				break;
			case 14:
				buffer.append("\u83b7\u5f97  \u7a00\u6709\u7269\u54c1 ");
				typeCode = "04";
				repeatFactor = 2;
				break;
		}
		return buffer.toString();
	}

	/**
	 * Returns true only when the id's flag is already set; every other path returns false, whether
	 * or not it scheduled anything. Ids without a flag case, such as 1 or 2, count as not done.
	 * Example: the first tryClaim(7) with event7Done false schedules and returns false, and a
	 * second tryClaim(7) stops at the currentEvent check.
	 */
	public static boolean tryClaim(int eventId) {
		if (!enabled) {
			return false;
		}
		if (currentEvent == eventId) {
			return false;
		}
		boolean claimed = false;
		switch (eventId) {
			case 0:
				claimed = event0Done;
				break;
			case 7:
				claimed = event7Done;
				break;
			case 8:
				claimed = event8Done;
				break;
			case 9:
				claimed = event9Done;
				break;
			case 10:
				claimed = event10Done;
				break;
			case 11:
				claimed = event11Done;
				break;
			case 12:
				claimed = event12Done;
				break;
			case 13:
				claimed = event13Done;
				break;
		}
		if (!claimed) {
			// The id becomes current, so repeat calls for it are ignored until currentEvent
			// changes. pending captures GameMain.dialogOpen at this moment.
			currentEvent = eventId;
			pending = GameMain.dialogOpen;
			// The queue entry and the dirty flag are set only on this unclaimed path.
			GameMain.eventQueue.schedule((byte) -1, 0);
			dirty = true;
		}
		return claimed;
	}

	/**
	 * Only ids with a flag are recorded, and any other id, including 1, is ignored. Nothing here
	 * clears a flag or resets currentEvent.
	 */
	public static void markDone(int eventId) {
		if (!enabled) {
			return;
		}
		switch (eventId) {
			case 0:
				event0Done = true;
				break;
			case 7:
				event7Done = true;
				break;
			case 8:
				event8Done = true;
				break;
			case 9:
				event9Done = true;
				break;
			case 10:
				event10Done = true;
				break;
			case 11:
				event11Done = true;
				break;
			case 12:
				event12Done = true;
				break;
			case 13:
				event13Done = true;
		}
	}

	/**
	 * Reads the same flags as tryClaim but skips its currentEvent check and scheduling, so the
	 * call changes no state. Ids without a flag give false while enabled.
	 */
	public static boolean isDone(int eventId) {
		if (!enabled) {
			return true;
		}
		boolean done = false;
		switch (eventId) {
			case 0:
				done = event0Done;
				break;
			case 7:
				done = event7Done;
				break;
			case 8:
				done = event8Done;
				break;
			case 9:
				done = event9Done;
				break;
			case 10:
				done = event10Done;
				break;
			case 11:
				done = event11Done;
				break;
			case 12:
				done = event12Done;
				break;
			case 13:
				done = event13Done;
		}
		return done;
	}
}
