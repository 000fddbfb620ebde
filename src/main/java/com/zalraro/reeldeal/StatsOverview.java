/*
 * Lists the installed slot games, after a leading "Global" row, as banner images. Tapping a row
 * opens SlotStatsDetail and passes that row's base package name. StatsListAdapter builds its rows
 * once, when it is constructed, so the listed set stays fixed while the screen lives. Ambience
 * follows the same lifecycle as SlotStatsDetail: onResume builds a fresh looping player, and
 * onPause stops and releases it.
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

public class StatsOverview extends Activity {
	
    /**
     * The inflater is set before the adapter is attached, because getView uses it to build rows.
     */
    LayoutInflater layoutInflater;
	
    protected MediaPlayer ambiencePlayer = new MediaPlayer();
    
    ListView slotsList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        layoutInflater = this.getLayoutInflater();
        
        setContentView(R.layout.stats_overview);
        
        slotsList = (ListView) findViewById(R.id.slots_list);
        
        slotsList.setAdapter(new StatsListAdapter());
        
        slotsList.setOnItemClickListener(new OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Row 0 has package name "global", which has no "com.zalraro." prefix and so
        		// reaches SlotStatsDetail unchanged.
        		SlotListing slotListing = (SlotListing) parent.getAdapter().getItem(position);
        		String packageName = slotListing.getBasePackageName();
        		
        		//Show slot stats detail
        		Intent i = new Intent(StatsOverview.this, SlotStatsDetail.class);
        		// This extra key must match the one SlotStatsDetail reads. That activity strips
        		// the prefix to get its database key.
        		i.putExtra("packageName", packageName);
        		startActivity(i);
        	}
		});
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		
		//Stop the ambience
		ambiencePlayer.stop();
		ambiencePlayer.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
    	//Start the ambience
		// Releases the player made with the field, or the one onPause has released already
		ambiencePlayer.release();
		ambiencePlayer = new MediaPlayer();
		// A new player is made on each resume because onPause releases the previous one.
		ambiencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
		// Exceptions from setDataSource or prepare are caught and ignored, and playback setup
		// continues.
		try { ambiencePlayer.setDataSource(this, Uri.parse("android.resource://com.zalraro.reeldeal/" + R.raw.menu_ambience)); ambiencePlayer.prepare(); } catch (Exception e) { }
		ambiencePlayer.setLooping(true);
		ambiencePlayer.setVolume(1.0f, 1.0f);
		ambiencePlayer.start();
	}
    
    class StatsListAdapter extends BaseAdapter {
    	/**
    	 * The constructor replaces this empty initial list.
    	 */
    	ArrayList<SlotListing> slotListings = new ArrayList<SlotListing>();
    	
    	StatsListAdapter() {
    		super();
    		
    		// getInstalledSlotListings returns a fresh list, so inserting the Global row at index
    		// 0 adds nothing to the shared catalog.
    		slotListings = SlotsCatalog.getInstalledSlotListings(getPackageManager());
    		
    		//Add global entry at position 0
    		slotListings.add(0, new SlotListing(0, "Global", "global", R.drawable.global));
    	}
    	
		@Override
		public int getCount() {
			return slotListings.size();
		}

		@Override
		public SlotListing getItem(int position) {
			return slotListings.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position in the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//Inflate view
			RelativeLayout rowView;
			if(convertView == null)
				rowView = (RelativeLayout) layoutInflater.inflate(R.layout.stats_slot_row, null);
			else
				rowView = (RelativeLayout) convertView;
			
			// A recycled row keeps its old banner until the image is set below. The row layout
			// must tag its ImageView "banner" for the lookup to find it.
			SlotListing listing = getItem(position);
			
			//Set image
			ImageView imageView = (ImageView) rowView.findViewWithTag("banner");
			imageView.setImageResource(listing.lobbyBanner);			
			
			return rowView;
		}
    	
    }
    
}
