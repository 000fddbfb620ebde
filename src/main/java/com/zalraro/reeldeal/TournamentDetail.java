/*
 * Holds a tournament's score and player lists, the user's place and score, and an enterable flag.
 */
package com.zalraro.reeldeal;

import java.util.ArrayList;

class TournamentDetail {
	
	public ArrayList<Integer> scores = new ArrayList<Integer>();
	public ArrayList<String> players = new ArrayList<String>();
	public int playerPlace;
	public int playerScore;
	public boolean isEnterable;
	
}
