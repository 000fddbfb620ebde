/*
 * Shows play statistics for one slot game, or for all play combined, read from DbAdapter by a key
 * taken from the launching intent. onCreate picks the layout and wires the close and reset
 * buttons. onResume fills the table from the database and starts a looping ambience track, and
 * onPause stops and releases that track. Money is stored as integer cents and shown as dollars
 * with two decimals. Reset clears the stored stats for the current key, then reloads the same view
 * so the cleared values show at once.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TextView;

public class SlotStatsDetail extends Activity {
	
	/**
	 * The key "global" selects the combined layout and loadGlobalStats. Any other value is a slot
	 * key and selects loadSlotStats. It is set in onCreate before any listener or onResume can
	 * read it.
	 */
	String app = "";
	DbAdapter dbAdapter;
	
	/**
	 * This initial player exists so that the first onResume has a player to release before it
	 * builds its own.
	 */
	protected MediaPlayer ambiencePlayer = new MediaPlayer();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Intent i = getIntent();
        // The extra is required, since a missing one throws here. The prefix is stripped so
        // "com.zalraro.zooland" becomes the key "zooland".
        app = i.getStringExtra("packageName").replace("com.zalraro.", "");

		// The layout chosen here must contain the view ids that the matching loader looks up,
		// because the loaders cast and use each findViewById result without a null check.
		if(app.equals("global"))
	        setContentView(R.layout.global_stats_detail);
		else
	        setContentView(R.layout.slot_stats_detail);
        
        dbAdapter = new DbAdapter(this);
        
		TableLayout statsTable = (TableLayout) findViewById(R.id.stats_table);
		// Column 0 stretches to take up the row width that the other columns leave free.
		statsTable.setColumnStretchable(0, true);
		
		findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.reset_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//Reset if clicked
				dbAdapter.resetStats(app);
				// Reloading straight after resetStats refreshes the table without leaving the
				// screen.
				if(app.equals("global")) loadGlobalStats();
				else loadSlotStats();
			}
		});
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
		// Stats load here rather than in onCreate, so they are read again each time the activity
		// comes back to the front.
		if(app.equals("global"))
			loadGlobalStats();
		else
	    	loadSlotStats();
    	
    	//Start the ambience
		// Releases the player made with the field, or the one onPause has released already
		ambiencePlayer.release();
		ambiencePlayer = new MediaPlayer();
		// A new player is made on every resume because onPause releases the previous one. A stopped
		// MediaPlayer must be prepared again before it can start.
		ambiencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
		// Exceptions from setDataSource or prepare are caught and ignored, and the looping, volume
		// and start calls below still run.
		try { ambiencePlayer.setDataSource(this, Uri.parse("android.resource://com.zalraro.reeldeal/" + R.raw.menu_ambience)); ambiencePlayer.prepare(); } catch (Exception e) { }
		ambiencePlayer.setLooping(true);
		ambiencePlayer.setVolume(1.0f, 1.0f);
		ambiencePlayer.start();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		
		//Stop the ambience
		ambiencePlayer.stop();
		ambiencePlayer.release();
	}
    
    /**
     * Reads the combined counters for the "global" key, plus tournament counts that take no key. A
     * total won of 12345 cents shows as "$123.45".
     */
    void loadGlobalStats() {
    	int value;
    	
		value = dbAdapter.getSpins(app);
		((TextView) findViewById(R.id.number_of_spins)).setText(Integer.toString(value));
		
		value = dbAdapter.getTotalWon(app);
		((TextView) findViewById(R.id.money_won)).setText((String.format("$%.02f", value / 100f)));
		
		value = dbAdapter.getBonusRounds(app);
		((TextView) findViewById(R.id.bonus_rounds)).setText(Integer.toString(value));

		value = dbAdapter.getTournamentsEntered();
		((TextView) findViewById(R.id.tournaments_entered)).setText(Integer.toString(value));

		value = dbAdapter.getTournamentsWon();
		((TextView) findViewById(R.id.tournaments_won)).setText(Integer.toString(value));
    }
    
    /**
     * Reads the per-slot counters and derives averages, percentages and an hourly rate from them.
     * The bets and spins rows both show the spin count.
     */
    void loadSlotStats() {
    	int value;
    	
    	//Number of bets
		int spins = dbAdapter.getSpins(app);
		((TextView) findViewById(R.id.number_of_bets)).setText(Integer.toString(spins));
		
    	//Number of spins
		((TextView) findViewById(R.id.number_of_spins)).setText(Integer.toString(spins));
		
		//Largest win
		value = dbAdapter.getLargestWin(app);
		((TextView) findViewById(R.id.largest_win)).setText(String.format("$%.02f", (float)value / 100));
		
		//Total bet amount
		int totalBet = dbAdapter.getTotalBet(app);
		((TextView) findViewById(R.id.total_bet)).setText(String.format("$%.02f", (float)totalBet / 100));
		
		//Average bet amount
		int avgBet = (int) ((float)totalBet / (float)spins);
		((TextView) findViewById(R.id.average_bet)).setText(String.format("$%.02f", (float)avgBet / 100));
		
		//Net winnings
		int totalWon = dbAdapter.getTotalWon(app);
		// A net value is negative when the player has lost overall. For example, won 800 and bet
		// 1000 gives -200, shown as "$-2.00".
		int netWon = totalWon - totalBet; 
		((TextView) findViewById(R.id.net_winnings)).setText(String.format("$%.02f", (float)netWon / 100));
		
		//Payback percentage
		float payback = 0f;
		// This guard keeps payback at 0 when nothing was bet. For example, won 900 on a bet of
		// 1000 gives 0.9, shown as "90.00%".
		if(totalBet > 0) payback = (float)totalWon / (float)totalBet;
		((TextView) findViewById(R.id.payback_percentage)).setText(String.format("%.02f%%", payback * 100f));
		
		//Number of winning spins
		int wins = dbAdapter.getWins(app);
		((TextView) findViewById(R.id.winning_spins)).setText(Integer.toString(wins));
		
		//Percentage of winning spins
		float winPercent = 0f;
		// For example, 3 wins in 12 spins gives 0.25, shown as "25.00%". With no spins, the value
		// stays 0.
		if(spins > 0) winPercent = (float)wins / (float)spins;
		((TextView) findViewById(R.id.winning_spin_percentage)).setText(String.format("%.02f%%", winPercent * 100f));
		
		//Number of losing spins
		int losses = spins - wins;
		((TextView) findViewById(R.id.losing_spins)).setText(Integer.toString(losses));

		//Percentage of losing spins
		float lossPercent = 0f;
		// The loss share is the complement of the win share. It stays 0 when there are no spins,
		// so both rows then read "0.00%".
		if(spins > 0) lossPercent = 1f - winPercent;
		((TextView) findViewById(R.id.losing_spin_percentage)).setText(String.format("%.02f%%", lossPercent * 100f));
		
		//Longests win streak
		value = dbAdapter.getLongestWinStreak(app);		
		((TextView) findViewById(R.id.longest_win_streak)).setText(Integer.toString(value));
		
		//Longest losing streak
		value = dbAdapter.getLongestLosingStreak(app);
		((TextView) findViewById(R.id.longest_loss_streak)).setText(Integer.toString(value));
		
		//Low win counter
		value = dbAdapter.getJackpots(1, app);
		((TextView) findViewById(R.id.low_wins)).setText(Integer.toString(value));
		
		//High win counter
		value = dbAdapter.getJackpots(2, app);
		((TextView) findViewById(R.id.high_wins)).setText(Integer.toString(value));
		
		//Jackpot win counter
		value = dbAdapter.getJackpots(3, app);
		((TextView) findViewById(R.id.jackpot_wins)).setText(Integer.toString(value));

		//Time played
		int seconds = dbAdapter.getSecondsPlayed(app);
		// Splits the stored seconds into fields. For example, 3725 seconds gives 62 minutes and 5
		// seconds, then 1 hour and 2 minutes.
		int minutes = seconds / 60;
		seconds = seconds - (minutes * 60);
		int hours = minutes / 60;
		minutes = minutes - (hours * 60);
		String timePlayed = "";
		// The hours field appears only when it is nonzero, and no field is zero-padded. So 3725
		// seconds shows as "1:2:5" and 125 seconds shows as "2:5".
		if(hours > 0) timePlayed += hours + ":";
		timePlayed += minutes + ":" + seconds;
		((TextView) findViewById(R.id.time_played)).setText(timePlayed);
		
		//Average winnings per hour
		float hoursf = (float)(hours * 3600 + minutes * 60 + seconds) / 60f / 60f;
		// hoursf rebuilds the total seconds as fractional hours. For example, 1800 seconds gives
		// 0.5, and 5000 cents won over that time gives 10000 cents per hour, shown as "$100.00".
		float avgWinningsPerHour = 0f;
		if(hoursf != 0f) avgWinningsPerHour = totalWon / hoursf;
		((TextView) findViewById(R.id.avg_winnings_per_hour)).setText(String.format("$%.02f", avgWinningsPerHour / 100));
		
		//Bonus rounds
		int bonusRounds = dbAdapter.getBonusRounds(app);
		((TextView) findViewById(R.id.bonus_rounds)).setText(Integer.toString(bonusRounds));
		
		//Total bonus winnings
		value = dbAdapter.getTotalBonusWinnings(app);
		((TextView) findViewById(R.id.total_bonus_winnings)).setText(String.format("$%.02f", (float)value / 100));
		
		//Average bonus win
		float avgBonusWin = 0;
		// The int quotient is taken in whole cents before it becomes a float. For example, 1050
		// cents over 4 rounds gives 262, shown as "$2.62". With zero rounds, the value stays 0.
		if(bonusRounds > 0) avgBonusWin = value / bonusRounds;
		((TextView) findViewById(R.id.average_bonus_win)).setText(String.format("$%.02f", avgBonusWin / 100));
				
		//Biggest bonus win
		value = dbAdapter.getLargestBonusWin(app);
		((TextView) findViewById(R.id.largest_bonus_win)).setText(String.format("$%.02f", (float)value / 100));
    }
}
