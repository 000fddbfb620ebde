/*
 * Lists the sources of achievements as banner rows: a Global entry first, then each installed slot
 * returned by SlotsCatalog. Tapping Global opens GlobalAchievementGrid in this app. Tapping a slot
 * starts the AchievementGrid activity inside that slot's own package and passes the slot's base
 * package name as an extra. A looping menu ambience plays while the screen is in the foreground.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AchievementsMenu extends Activity {
	LayoutInflater layoutInflater;
	ListView slotsList;
	/**
	 * Created with the field so that onResume always has a player to release.
	 */
	protected MediaPlayer ambiencePlayer = new MediaPlayer();

	@Override public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Android requires requestWindowFeature to be called before setContentView, so the title is
	  // removed first.
	  requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  layoutInflater = this.getLayoutInflater();
	  setContentView(R.layout.achievements_menu);
	  
	  slotsList = (ListView) findViewById(R.id.slots_list);
	  slotsList.setAdapter(new AchievementsListAdapter());
	  slotsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ids equal positions because getItemId returns the index, so id 0 is the Global
				// row that the adapter inserts at position 0.
				if (id == 0) {
					Intent i = new Intent(AchievementsMenu.this, GlobalAchievementGrid.class);
					AchievementsMenu.this.startActivity(i);
				} else {
					// The actual package name selects the app to launch, while the base package
					// name travels as the packageName extra.
					String basePackageName = ((SlotListing)parent.getAdapter().getItem(position)).getBasePackageName();
					String packageName = ((SlotListing)parent.getAdapter().getItem(position)).getActualPackageName();
		            Intent i = new Intent();
		            // This is an explicit intent naming a class in the other package;
		            // startActivity throws ActivityNotFoundException if that package has no such
		            // activity.
		            i.setClassName(packageName, "com.zalraro.slot.AchievementGrid");
		            i.putExtra("packageName", basePackageName);
		            AchievementsMenu.this.startActivity(i);
				}
			}
		});
   }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases the ambience loop while the screen is in the background; onResume
		// creates a new player each time.
		ambiencePlayer.stop();
		ambiencePlayer.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Releases the player made with the field, or the one onPause has released already
		ambiencePlayer.release();
		ambiencePlayer = new MediaPlayer();
		ambiencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			// The sound is addressed as a resource URI built from this package name and the raw
			// resource id.
			ambiencePlayer.setDataSource(this, Uri.parse("android.resource://com.zalraro.reeldeal/" + R.raw.menu_ambience));
			ambiencePlayer.prepare();
		} catch (Exception e) {
			
		}
		ambiencePlayer.setLooping(true);
		ambiencePlayer.setVolume(1.0f, 1.0f);
		ambiencePlayer.start();		
	}
	
	/**
	 * Adapter over the installed slots with Global placed at the front. Rows are reused through
	 * convertView, and only the banner image changes from row to row.
	 */
	class AchievementsListAdapter extends BaseAdapter {
		ArrayList<SlotListing> slotListings = new ArrayList<SlotListing>();
		
		AchievementsListAdapter() {
			slotListings = SlotsCatalog.getInstalledSlotListings(getPackageManager());
			// Inserting at index 0 shifts every installed slot down by one, so position 1 in the
			// click handler is the first installed slot.
			slotListings.add(0, new SlotListing(0, "Global", "global", R.drawable.global));
		}

		@Override
		public int getCount() {
			return slotListings.size();
		}

		@Override
		public SlotListing getItem(int location) {
			return slotListings.get(location);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			RelativeLayout rowView;
			if (convertView == null) {
			    // The row layout must have a RelativeLayout root that contains an ImageView tagged
			    // "banner", because of the cast here and the tag lookup below.
			    rowView = (RelativeLayout)layoutInflater.inflate(R.layout.stats_slot_row, null);
			} else {
				rowView = (RelativeLayout) convertView;
			}
			
			SlotListing sl = getItem(position);
			ImageView iv = (ImageView) rowView.findViewWithTag("banner");
			// lobbyBanner is treated as a drawable resource id, the same kind of id that the
			// Global entry is given.
			iv.setImageResource(sl.lobbyBanner);
			return rowView;
		}
	}
}
