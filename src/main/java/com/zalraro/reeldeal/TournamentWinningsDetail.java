/*
 * Records one tournament payout and formats it for display. getPlace turns the place into an
 * English ordinal, and getSlotName looks up the game id in SlotsCatalog.
 */
package com.zalraro.reeldeal;

class TournamentWinningsDetail {
	 
	int tournamentId = 0;
	int gameId = 0;
	int place = 0;
	long centsWon = 0;
	
	TournamentWinningsDetail(int tournamentId, int gameId, int place, long centsWon) {
		this.tournamentId = tournamentId;
		this.gameId = gameId;
		this.place = place;
		this.centsWon = centsWon;
	}
	
	public String getPlace() {
		// 11, 12 and 13 are handled before the last-digit rule, so 11 gives "11th" while 21 gives
		// "21st".
		if(place == 11) 
			return place + "th";
		else if(place == 12) 
			return place + "th";
		else if(place == 13) 
			return place + "th";

		int m = place % 10;

		if(m == 1) 
			return place + "st";
		else if(m == 2) 
			return place + "nd";
		else if(m == 3) 
			return place + "rd";
		else 
			return place + "th";
	}
	
	public String getSlotName() {
		return SlotsCatalog.getSlotNameById(gameId);
	}
	
}
