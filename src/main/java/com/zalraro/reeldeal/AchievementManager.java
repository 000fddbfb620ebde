/*
 * Tracks the global achievements with a singleton that holds 35 long counters in globalData and a
 * fixed list of items. Each item reads the counter at its own index and compares it with its
 * target. getInstance builds the list once and reloads the counters on every call from the
 * database row named achievements with global scope, through the static DbAdapter. The counters
 * travel as one comma-separated string, which globalDataToString writes and
 * loadGlobalDataFromString parses. Items turn their type code and target into a heading, a
 * progress text and a description for display.
 */
package com.zalraro.reeldeal;

import android.database.Cursor;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AchievementManager {
	/**
	 * Items per row of the icon grid; index 20 sits at row 3 (20 / 6), column 2 (20 % 6).
	 */
	public static final int ICONS_PER_ROW = 6;
	/**
	 * These are range bases rather than type codes: getHeading treats types 401 to 499 as "4 Pay"
	 * and 501 to 599 as "5 Pay".
	 */
	public static final int FIVE_PAY = 500;
	public static final int FOUR_PAY = 400;
	
	/**
	 * Type codes matched by getHeading, getDescription and getProgress to choose the text for an
	 * item.
	 */
	public static final int WIN_X_IN_A_ROW = 18;
	public static final int WIN_X_CREDITS = 20;
	public static final int WIN_X_CREDITS_IN_A_BONUS_ROUND = 23;
	public static final int PLAY_X_BONUS_ROUNDS = 22;
	public static final int PLACE_IN_X_TOURNAMENTS = 19;
	public static final int WIN_X_TOURNAMENTS = 29;
	public static final int GET_X_SCATTER_SYMBOLS = 21;
	public static final int SCATTER_FIVE_PAY = 16;
	public static final int SCATTER_FOUR_PAY = 15;
	public static final int PLAY_X_SPINS = 17;
	public static final int WIN_X_CENTS = 27;
	public static final int WIN_X_CENTS_IN_BONUS_ROUNDS = 26;
	public static final int PARTICIPATE_IN_X_TOURNAMENTS = 28;
	public static final int SPECIAL_1 = 24;
	public static final int SPECIAL_2 = 25;

	private static AchievementManager instance = null;
	/**
	 * One counter per achievement index. The 35 slots cover indices 0 to 34, and
	 * loadGlobalAchievements uses every one of them.
	 */
	long [] globalData = new long[35];
	/**
	 * Filled once by the private constructor, in call order rather than index order.
	 */
	ArrayList<AchievementItem> globalAchievements = new ArrayList<AchievementItem>();
	/**
	 * Static so getInstance can query before an instance exists; set it through setDbAdapter.
	 */
	static DbAdapter dbAdapter;
	
	/**
	 * A non-static inner class, so each item reads the enclosing manager's globalData directly.
	 * addGlobalAchievement sets target2 to 0 and scope to GLOBAL.
	 */
	public class AchievementItem {
		public static final int LOCAL = 1;
		public static final int GLOBAL = 2;
		int index = 0;
		int type;
		long target1;
		long target2;
		public int scope;
		
		AchievementItem(int a_index, int a_type, long a_target1, long a_target2) { index = a_index; type = a_type; target1 = a_target1; target2 = a_target2; }
		public int getIconCol() {
			return (index % ICONS_PER_ROW);
		}
		public int getIconRow() {
			return (index / ICONS_PER_ROW);
		}
		/**
		 * An item counts as achieved once its counter reaches the target, so a counter of 5 meets
		 * a target of 5. The result reflects the counters from the most recent load.
		 */
		public boolean isAchieved() {
			return ((globalData[index] >= target1));
		}
		public String getHeading() {
			String desc = "achievement description";
			// The first matching branch wins. SPECIAL_1 gives an empty heading, and any unlisted
			// type, such as SPECIAL_2 or GET_X_SCATTER_SYMBOLS, keeps the placeholder text. Cent
			// targets are divided by 100 with integer division, so 10000 shows "Win $100 in Bonus
			// Rounds".
			if (type > FOUR_PAY && type < FIVE_PAY) desc = "4 Pay";
			else if (type > FIVE_PAY && type < FIVE_PAY + 100) desc = "5 Pay";
			else if (type == PLAY_X_SPINS) desc = "Play " + target1 + " Spins";
			else if (type == SCATTER_FOUR_PAY) desc = "4 Scatter Pay";
			else if (type == SCATTER_FIVE_PAY) desc = "5 Scatter Pay";
			else if (type == WIN_X_IN_A_ROW) desc = "Win " + target1 + " Spins in a Row";
			else if (type == PLACE_IN_X_TOURNAMENTS) desc = "Place in " + target1 + " Tournaments";
			else if (type == WIN_X_CREDITS) desc = "Win " + target1 + " Credits";
			else if (type == PLAY_X_BONUS_ROUNDS) desc = "Play " + target1 + " Bonus Rounds";
			else if (type == WIN_X_CREDITS_IN_A_BONUS_ROUND) desc = "Win " + target1 + " Credits in a Bonus Round";
			else if (type == SPECIAL_1) desc = "";
			else if (type == WIN_X_CENTS_IN_BONUS_ROUNDS) desc = "Win $" + target1 / 100 + " in Bonus Rounds";
			else if (type == WIN_X_CENTS) desc = "Win $" + target1 / 100;
			else if (type == PARTICIPATE_IN_X_TOURNAMENTS) desc = "Participate in " + target1 + " Slot Tournaments";
			else if (type == WIN_X_TOURNAMENTS) desc =  "Win " + target1 + " Slot Tournaments";
			return desc;
		}
		public String getProgress() {
			// The shown count is capped at the target, so 130 bonus rounds against a target of 50
			// shows "50 / 50".
			long total = (globalData[index] > target1) ? target1 : globalData[index];

			String s;
			if (type == WIN_X_CENTS_IN_BONUS_ROUNDS || type == WIN_X_CENTS) {
				NumberFormat nf = NumberFormat.getCurrencyInstance();
				nf.setMaximumFractionDigits(0);
				// Money types store cents. Integer division drops the remainder before the value
				// is formatted in the device locale's currency with no decimals, so 12345 against
				// 100000 reads "$123 / $1,000" in a US locale.
				s = nf.format(total / 100) + " / " + nf.format(target1 / 100);
			} else {
				s = total + " / " + target1;
			}
			return s;
		}
		/**
		 * Only six types have a long description; every other type returns the empty string.
		 */
		public String getDescription() {
			String desc = "";
			if (type == WIN_X_CENTS_IN_BONUS_ROUNDS) desc = "Accumulate $" + target1 / 100 + " in Dream World winnings from only bonus rounds.";
			else if (type == PLAY_X_BONUS_ROUNDS) desc = "Complete " + target1 + " bonus rounds from any slot. Multiple bonuses within the same slot count toward this total.";
			else if (type == WIN_X_CENTS) desc = "Accumulate $" + target1 / 100 + " in total Dream World winnings.";
			else if (type == PARTICIPATE_IN_X_TOURNAMENTS) desc = "Enter, play, and submit a final score in " + target1 + " slot tournaments. You must submit a final score to get credit towards this achievement.";
			else if (type == WIN_X_TOURNAMENTS) desc = "Finish " + target1 + " slot tournament(s) in 1st place.";
			else if (type == PLAY_X_SPINS) desc = "Play " + target1 + " total spins.";
			return desc;
		}
	}	
	
	/**
	 * Private so getInstance is the only creator, which means the item list is built once per
	 * process.
	 */
	private AchievementManager() {
		loadGlobalAchievements();
	}
	
	/**
	 * Creates the instance on first use and loads its counters from the database on every call,
	 * so progress stored since shows. setDbAdapter must be called first, or the query throws a
	 * NullPointerException.
	 */
	public static AchievementManager getInstance() {
		if (instance == null)
			instance = new AchievementManager();
		instance.loadGlobalDataFromString(getGlobalAchievementData());
		return instance;
	} 
	
	public static void setDbAdapter(DbAdapter adapter) {
		dbAdapter = adapter;
	}
	
	/**
	 * Checks each item against its counter, so with the 35 items loaded the result runs from 0 to
	 * 35.
	 */
	public int getAchievementCount() {
		int count = 0;
		for (int i = 0; i < globalAchievements.size(); i++) {
			if (globalAchievements.get(i).isAchieved()) count++;
		}
		return count;
	}
	
	/**
	 * Returns the live list, so any change a caller makes also changes the singleton's items.
	 */
	public ArrayList<AchievementItem> getAchievements() {
		return globalAchievements;
	}
	
	/**
	 * Items are appended in call order, so the list order can differ from the index order; for
	 * example, index 34 comes before index 20.
	 */
	public void addGlobalAchievement(int index, int type, long target1) {
		AchievementItem a = new AchievementItem(index, type, target1, 0);
		a.scope = AchievementItem.GLOBAL;
		globalAchievements.add(a);
	}
	
	/**
	 * Writes all 35 counters joined by commas with no trailing comma, in index order, which is the
	 * same order loadGlobalDataFromString reads.
	 */
	public String globalDataToString() {
		String s = "";
		String separator = "";
		for (int i = 0; i < globalData.length; i++) {
			s += separator + globalData[i];	
			separator = ",";
		}
		return s;
	}
	
	public void loadGlobalDataFromString(String globalDataString) {
		String [] splitArray = new String [0];
		// Null or empty input leaves every counter as it was. A shorter string updates only the
		// leading counters, and fields past the 35th are ignored.
		if (globalDataString != null && ! globalDataString.equalsIgnoreCase("")) {
			splitArray = globalDataString.split("\\,");
		}
		for (int i = 0; i < splitArray.length; i++) {
			// A non-numeric field makes Long.parseLong throw NumberFormatException, after the
			// earlier fields have already been written.
			if (i < globalData.length) globalData[i] = Long.parseLong(splitArray[i]);
		}
	}

	/**
	 * Joins the value column of every matching row with no separator between them. When no row
	 * matches it returns the empty string, which loadGlobalDataFromString treats as no data.
	 */
	public static String getGlobalAchievementData() {
		String achievementData = "";
	
		Cursor cursor = dbAdapter.query("data", new String[] {"value"}, "name='" + "achievements" + "' AND scope='" + "global" + "'", null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			achievementData += cursor.getString(0); //just concat the values
		}
		cursor.close();

		return achievementData;
	}
	
	// The index is both the slot in globalData and the position in the icon grid.
	private void loadGlobalAchievements() {
		// Each run of rows is one type at rising targets; money targets are in cents, so 10000
		// means $100.
		addGlobalAchievement(0, WIN_X_CENTS_IN_BONUS_ROUNDS, 10000);
		addGlobalAchievement(1, WIN_X_CENTS_IN_BONUS_ROUNDS, 100000);
		addGlobalAchievement(2, WIN_X_CENTS_IN_BONUS_ROUNDS, 1000000);
		addGlobalAchievement(3, WIN_X_CENTS_IN_BONUS_ROUNDS, 10000000);
		addGlobalAchievement(4, WIN_X_CENTS_IN_BONUS_ROUNDS, 100000000);
		
		addGlobalAchievement(5, PLAY_X_BONUS_ROUNDS, 5);
		addGlobalAchievement(6, PLAY_X_BONUS_ROUNDS, 20);
		addGlobalAchievement(7, PLAY_X_BONUS_ROUNDS, 50);
		addGlobalAchievement(8, PLAY_X_BONUS_ROUNDS, 200);
		addGlobalAchievement(9, PLAY_X_BONUS_ROUNDS, 500);

		addGlobalAchievement(10, WIN_X_CENTS, 50000);
		addGlobalAchievement(11, WIN_X_CENTS, 100000);
		addGlobalAchievement(12, WIN_X_CENTS, 300000);
		addGlobalAchievement(13, WIN_X_CENTS, 1000000);
		addGlobalAchievement(14, WIN_X_CENTS, 5000000);
		addGlobalAchievement(15, WIN_X_CENTS, 15000000);
		addGlobalAchievement(16, WIN_X_CENTS, 35000000);
		addGlobalAchievement(17, WIN_X_CENTS, 100000000);
		addGlobalAchievement(18, WIN_X_CENTS, 250000000);
		addGlobalAchievement(19, WIN_X_CENTS, 500000000);
	
		// The first tournament tier uses index 34, so its icon falls in the last grid cell even
		// though it comes first in the list.
		addGlobalAchievement(34, PARTICIPATE_IN_X_TOURNAMENTS, 1);
		addGlobalAchievement(20, PARTICIPATE_IN_X_TOURNAMENTS, 5);
		addGlobalAchievement(21, PARTICIPATE_IN_X_TOURNAMENTS, 20);
		addGlobalAchievement(22, PARTICIPATE_IN_X_TOURNAMENTS, 50);
		addGlobalAchievement(23, PARTICIPATE_IN_X_TOURNAMENTS, 100);

		addGlobalAchievement(24, WIN_X_TOURNAMENTS, 1);
		addGlobalAchievement(25, WIN_X_TOURNAMENTS, 5);
		addGlobalAchievement(26, WIN_X_TOURNAMENTS, 10);
		addGlobalAchievement(27, WIN_X_TOURNAMENTS, 20);
		addGlobalAchievement(28, WIN_X_TOURNAMENTS, 50);
	
		// Spin tiers take indices 31 to 33, then 29 and 30, so ordering by target differs from
		// ordering by index.
		addGlobalAchievement(31, PLAY_X_SPINS, 100);
		addGlobalAchievement(32, PLAY_X_SPINS, 500);
		addGlobalAchievement(33, PLAY_X_SPINS, 5000);
		addGlobalAchievement(29, PLAY_X_SPINS, 10000);
		addGlobalAchievement(30, PLAY_X_SPINS, 25000);
	}
}
