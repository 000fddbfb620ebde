/*
 * Reward that sets the tournament buy-in. It holds whole dollars and stores cents, so 1000 is
 * stored as 100000.
 */
package com.zalraro.reeldeal;

class AchievementTournamentBonus extends AchievementBonus {

	int buyIn;
	
	AchievementTournamentBonus(int ds, int t, int bi) {
		super(ds, t);
		buyIn = bi;
		setName("$" + bi + " Tournaments Open");
	}

	@Override
	void apply(DbAdapter dba) {
		dba.setTournamentBuyIn(buyIn * 100);
	}
	
}
