/*
 * Describes one tournament and formats its time window. The constructor fixes the buy-in at 500.
 * It derives the end time by adding the duration in hours to a clone of the start, so the caller's
 * calendar is left unchanged.
 */
package com.zalraro.reeldeal;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

class TournamentListing {

	int id;
	String packageName;
	String slotName;
	GregorianCalendar startTime, endTime;
	int durationHours;
	int players;
	int buyIn;
	boolean completed;
	boolean entered;

	TournamentListing(int id, String packageName, String slotName, GregorianCalendar startTime, int durationHours, int players, boolean completed, boolean entered) {
		this.id = id;
		this.packageName = packageName;
		this.slotName = slotName;
		this.startTime = startTime;
		this.durationHours = durationHours;
		this.players = players;
		this.buyIn = 500;
		this.completed = completed;
		this.entered = entered;
		
		this.endTime = (GregorianCalendar) startTime.clone();
		endTime.add(GregorianCalendar.HOUR, durationHours);
	}
	
	static SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy hh:mm aa");
	/**
	 * The leading dash joins the end time onto the full start stamp. The end shows only its time,
	 * with no date.
	 */
	static SimpleDateFormat sdf2 = new SimpleDateFormat("-hh:mm aa");
	
	public String getTimeString() {
		return sdf1.format(startTime.getTime()) + sdf2.format(endTime.getTime());
	}
	
}
