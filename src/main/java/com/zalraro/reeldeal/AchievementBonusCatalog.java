/*
 * Defines the ladder of point-threshold rewards and applies the one that matches a newly reached
 * point total. getAllAchievmentBonuses builds a new list on each call, sorted by rising threshold
 * and grouped into display sections 1 to 7. applyLadderBonus walks that list and calls apply on
 * the bonus whose threshold equals the new total, and that bonus changes stored state through the
 * DbAdapter.
 */
package com.zalraro.reeldeal;

import java.util.ArrayList;
import java.util.Iterator;

class AchievementBonusCatalog {
	/**
	 * Only an exact match fires, so the caller must pass each total as it is reached; a jump from
	 * 30 to 40 points skips the free slot at 35. Example: 50 points walks past 20 and 35, applies
	 * the 5 cent bet at 50, and stops there.
	 */
	static void applyLadderBonus(int newAchievementPoints, DbAdapter dba) {
		ArrayList<AchievementBonus> achievementBonuses = getAllAchievmentBonuses();
		Iterator<AchievementBonus> iter = achievementBonuses.iterator();
		while(iter.hasNext()) {
			AchievementBonus ab = iter.next();
			if (ab.threshold == newAchievementPoints) ab.apply(dba);
			// The early exit depends on thresholds rising strictly through the list: once a
			// threshold reaches the total, no later entry can match. Above 975 points the loop
			// runs to the end with no match.
			if (ab.threshold >= newAchievementPoints) break;
		}
	}

	/**
	 * The list is made fresh on every call, so a caller can keep or change it without affecting
	 * other callers. The order is part of the contract: both applyLadderBonus and the section scan
	 * in AchievementsOverview assume that thresholds and sections never decrease.
	 */
	static ArrayList<AchievementBonus> getAllAchievmentBonuses() {
		ArrayList<AchievementBonus> achievementBonuses = new ArrayList<AchievementBonus>();
		
		// Arguments are display section, threshold, then an amount: cents for denomination bonuses
		// (2 becomes "2 Cent Bet") and whole dollars for tournament bonuses, which apply turns
		// into cents.
		achievementBonuses.add(new AchievementDenominationBonus(1, 20, 2));
		achievementBonuses.add(new AchievementSlotBonus(1, 35));
		achievementBonuses.add(new AchievementDenominationBonus(1, 50, 5));
		achievementBonuses.add(new AchievementTournamentBonus(1, 65, 1000));
		achievementBonuses.add(new AchievementSlotBonus(1, 80));
		
		achievementBonuses.add(new AchievementDenominationBonus(2, 100, 10));
		achievementBonuses.add(new AchievementTournamentBonus(2, 125, 2500));
		achievementBonuses.add(new AchievementSlotBonus(2, 150));
		achievementBonuses.add(new AchievementDenominationBonus(2, 175, 25));
		achievementBonuses.add(new AchievementDenominationBonus(2, 200, 50));
		achievementBonuses.add(new AchievementSlotBonus(2, 225));

		achievementBonuses.add(new AchievementTournamentBonus(3, 250, 10000));
		achievementBonuses.add(new AchievementDenominationBonus(3, 275, 100));
		achievementBonuses.add(new AchievementSlotBonus(3, 300));
		achievementBonuses.add(new AchievementDenominationBonus(3, 325, 200));
		achievementBonuses.add(new AchievementDenominationBonus(3, 350, 300));
		achievementBonuses.add(new AchievementSlotBonus(3, 375));

		achievementBonuses.add(new AchievementTournamentBonus(4, 400, 50000));
		achievementBonuses.add(new AchievementDenominationBonus(4, 425, 400));
		achievementBonuses.add(new AchievementSlotBonus(4, 450));
		achievementBonuses.add(new AchievementDenominationBonus(4, 475, 500));
		achievementBonuses.add(new AchievementDenominationBonus(4, 500, 600));
		achievementBonuses.add(new AchievementSlotBonus(4, 525));

		achievementBonuses.add(new AchievementTournamentBonus(5, 550, 125000));
		achievementBonuses.add(new AchievementDenominationBonus(5, 575, 700));
		achievementBonuses.add(new AchievementSlotBonus(5, 600));
		achievementBonuses.add(new AchievementDenominationBonus(5, 625, 800));
		achievementBonuses.add(new AchievementDenominationBonus(5, 650, 900));
		achievementBonuses.add(new AchievementSlotBonus(5, 675));

		achievementBonuses.add(new AchievementTournamentBonus(6, 700, 175000));
		achievementBonuses.add(new AchievementDenominationBonus(6, 725, 1000));
		achievementBonuses.add(new AchievementSlotBonus(6, 750));
		achievementBonuses.add(new AchievementDenominationBonus(6, 775, 1100));
		achievementBonuses.add(new AchievementDenominationBonus(6, 800, 1200));
		achievementBonuses.add(new AchievementSlotBonus(6, 825));

		achievementBonuses.add(new AchievementTournamentBonus(7, 850, 250000));
		achievementBonuses.add(new AchievementDenominationBonus(7, 875, 1300));
		achievementBonuses.add(new AchievementSlotBonus(7, 900));
		achievementBonuses.add(new AchievementDenominationBonus(7, 925, 1400));
		achievementBonuses.add(new AchievementDenominationBonus(7, 950, 1500));
		achievementBonuses.add(new AchievementTournamentBonus(7, 975, 400000));

		return achievementBonuses;
	}
}
