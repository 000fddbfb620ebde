/*
 * Reward that grants one extra free slot through the DbAdapter when it is applied.
 */
package com.zalraro.reeldeal;

class AchievementSlotBonus extends AchievementBonus {
	
	AchievementSlotBonus(int ds, int t) {
		super(ds, t);
		setName("Free Slot!");
	}
	
	@Override
	void apply(DbAdapter dba) {
		dba.adjustFreeSlotCount(1);
	}
	
}
