/*
 * Base type for a reward unlocked at an achievement point threshold, with a display section and a
 * list name; this base apply does nothing, and subclasses override it.
 */
package com.zalraro.reeldeal;

class AchievementBonus {
	int threshold = 0;
	String name = "";
	int displaySection;
	
	AchievementBonus(int ds, int t) { displaySection = ds; threshold = t; }
	AchievementBonus(int ds, int t, String n) { displaySection = ds; threshold = t; name = n; }
	void setName(String n) { name = n; }
	String getName() { return name; }
	int getThreshold() { return threshold; }
	void apply(DbAdapter dba){ }
}
