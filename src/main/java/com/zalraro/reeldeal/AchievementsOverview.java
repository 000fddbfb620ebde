/*
 * Shows the player's achievement point total and the ladder of point rewards, with buttons that
 * open the detailed achievements menu and the screen for buying points. On each resume it restarts
 * the menu ambience, reads the total through a new DbAdapter, and rebuilds the list so it shows
 * points earned in the meantime. The list covers every reward up to the end of the display section
 * that holds the first unreached threshold. Reached rewards are white and unreached ones red.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class AchievementsOverview extends Activity {
	/**
	 * Replaced on every resume and released on every pause, so it must not be used after onPause.
	 */
	protected MediaPlayer ambiencePlayer = new MediaPlayer();

	@Override 
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  setContentView(R.layout.achievements);
	  
	  // Opens the menu that lists the Global entry and each installed slot.
	  findViewById(R.id.achievement_details_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent i = new Intent(AchievementsOverview.this, AchievementsMenu.class);
	            AchievementsOverview.this.startActivity(i);
			}
	  });

	  findViewById(R.id.cash_to_points_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            Intent i = new Intent(AchievementsOverview.this, BuyPoints.class);
	            AchievementsOverview.this.startActivity(i);
			}
	  });
   }
	
	@Override
	protected void onPause() {
		super.onPause();
		ambiencePlayer.stop();
		ambiencePlayer.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Releases the player made with the field, or the one onPause has released already
		ambiencePlayer.release();
		// A new player is built on every resume because onPause releases the previous one.
		ambiencePlayer = new MediaPlayer();
		ambiencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			ambiencePlayer.setDataSource(this, Uri.parse("android.resource://com.zalraro.reeldeal/" + R.raw.menu_ambience));
			ambiencePlayer.prepare();
		} catch (Exception e) {
			
		}
		ambiencePlayer.setLooping(true);
		ambiencePlayer.setVolume(1.0f, 1.0f);
		ambiencePlayer.start();

	    // A new adapter on each resume means the total reflects points gained while another screen
	    // was shown.
	    DbAdapter dbAdapter = new DbAdapter(this);
		int achievementPoints = dbAdapter.getTotalAchievementPoints();

		ListView achievementsList = (ListView) findViewById(R.id.achievements_list);
		achievementsList.setAdapter(new AchievementBonusAdapter(achievementPoints));
		achievementsList.setSelection(achievementsList.getAdapter().getCount());
		achievementsList.setCacheColorHint(Color.argb(255, 4, 57, 19));
		
		((TextView)findViewById(R.id.achievement_points)).setText(Integer.toString(achievementPoints));
	}
	
	/**
	 * Shows a prefix of the catalog list. Positions map straight into bonuses, so getItem and
	 * getView depend on the catalog order.
	 */
	class AchievementBonusAdapter extends BaseAdapter {
		int achievementPoints;
		int visibleCount = 0;
		/**
		 * A fresh catalog list owned by this adapter alone.
		 */
		ArrayList<AchievementBonus> bonuses = AchievementBonusCatalog.getAllAchievmentBonuses();
		
		AchievementBonusAdapter(int ap) {
			achievementPoints = ap;
			
			// The first pass stops at the first threshold above the points and keeps that entry's
			// section; if every threshold has been reached, it ends on the last entry's section.
			// Example: 110 points stops at the 125 entry, which is in section 2.
			Iterator<AchievementBonus> i = bonuses.iterator();
			int currentSection = 1;
			while (i.hasNext()) {
				AchievementBonus bonus = i.next();
				currentSection = bonus.displaySection;
				if (bonus.getThreshold() > achievementPoints) break;
			}

			// The second pass counts entries until a later section begins. With 110 points that is
			// 5 rewards from section 1 plus 6 from section 2, so 11 rows.
			i = bonuses.iterator();
			while (i.hasNext()) {
				AchievementBonus bonus = i.next();
				if (bonus.displaySection > currentSection) break;
				visibleCount++;
			}
		}
		
		@Override
		public int getCount() {
			return visibleCount;
		}

		@Override
		public Object getItem(int position) {
			return bonuses.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AchievementBonus bonus = bonuses.get(position);
			
			TextView tv;
			if (convertView == null) {
			    // Rows are plain TextViews made in code. The cast on reuse holds because this
			    // adapter produces nothing but TextViews.
			    tv = new TextView(getBaseContext());
			} else {
				tv = (TextView) convertView;
			}

			tv.setText(bonus.getThreshold() + " = " + bonus.getName());
			// A reward is reached when its threshold is at or below the points. With 110 points,
			// "125 = $2500 Tournaments Open" is shown in red and "100 = 10 Cent Bet" in white.
			if (bonus.getThreshold() > achievementPoints) {
				tv.setTextColor(Color.argb(255, 200, 0, 0));
			} else {
				tv.setTextColor(Color.WHITE);
			}
			
			return tv;
		}
	}
}
