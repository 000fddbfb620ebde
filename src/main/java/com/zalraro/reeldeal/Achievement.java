/*
 * Plain record of one achievement's icon cell in the grid and whether it has been achieved; it
 * starts unachieved unless set.
 */
package com.zalraro.reeldeal;

class Achievement {
	int iconGridX;
	int iconGridY;
	boolean achieved = false;
	Achievement(int x, int y) { iconGridX = x; iconGridY = y; }
	Achievement(int x, int y, boolean done) { iconGridX = x; iconGridY = y; achieved = done; }
}
