/*
 * Reward that sets cents per credit to its denomination, given in cents. Values of 100 or more are
 * named in dollars using integer division, so 200 gives "2 Dollar Bet" and 50 gives "50 Cent Bet".
 */
package com.zalraro.reeldeal;

class AchievementDenominationBonus extends AchievementBonus {
	
	int denomination;
	
	AchievementDenominationBonus(int ds, int t, int den) {
		super(ds, t);
		denomination = den;
		int centBetValue = den;
		String denominationText = "Cent";
		if (den >= 100) {
			centBetValue = den / 100;
			denominationText = "Dollar";
		}
		setName(centBetValue + " " + denominationText + " Bet");
	}
	
	@Override
	void apply(DbAdapter dba) {
		dba.setCentsPerCredit(denomination);
	}
	
}
