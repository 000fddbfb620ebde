/*
 * Shows the player's achievements as a grid of icons and opens a detail dialog when one is tapped.
 * onCreate sets up the window, gives AchievementManager a DbAdapter and attaches the tap handler.
 * onResume then builds a fresh AchievementAdapter from AchievementManager's list and shows the
 * points count. The inner adapter cuts each icon out of one sprite sheet onto a copy of a blank
 * frame and dims items not yet achieved. The tap handler takes the item and its bitmap from that
 * same adapter.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraro.reeldeal.AchievementManager.AchievementItem;

import java.util.ArrayList;

public class GlobalAchievementGrid extends Activity{
	
	private GridView achievementGrid;
	Context context;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // requestWindowFeature has to come before setContentView, because Android rejects window
	    // features requested after content is added.
	    super.onCreate(savedInstanceState);
	    
	    //No title bar...
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		//Hide the notifications area...
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Show the achievement details...
	    setContentView(R.layout.achievement_details);	     
	    // The adapter uses this stored context to create its grid cells.
	    context = this.getBaseContext();	    
	    // AchievementManager gets its database adapter here, and onCreate always runs before
	    // onResume calls AchievementManager.getInstance.
	    AchievementManager.setDbAdapter(new DbAdapter(this));
	    
	    achievementGrid = (GridView)findViewById(R.id.achievements_gridview);
	    achievementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// The cast holds because onResume always installs an AchievementAdapter on this
	        	// grid, and the position indexes that adapter's current list.
	        	AchievementAdapter adapter = (AchievementAdapter)parent.getAdapter();
	        	AchievementManager.AchievementItem item = adapter.getItem(position);            	            	
	            promptShowAchievementDetail(adapter.getBitmapForPosition(position), 
	            		item.getHeading(), item.getProgress(), item.getDescription());
	        }
	    });    
	}

	@Override
	public void onResume() {		
		super.onResume();	
		
		// A new adapter is built on every resume, so the grid and points total show the
		// achievement state as it is after returning from other screens.
		// getInstance reads the stored progress, so it is called once here.
		AchievementManager achievementManager = AchievementManager.getInstance();
		AchievementAdapter achievementAdapter = new AchievementAdapter();
		achievementAdapter.setAchievements(achievementManager.getAchievements());		
		achievementGrid.setAdapter(achievementAdapter);		
				
		((TextView)this.findViewById(R.id.achievement_points)).setText(
				Integer.toString(achievementManager.getAchievementCount()));
	}
	
	//Prompt the player with the details of the achievement ...
	public void promptShowAchievementDetail(Bitmap bitmap, 
			String title, String progress, String description) {								
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Description");
		
		// With a null root, the layout's own root layout parameters are ignored, and the dialog
		// sizes the view once it is set.
		View v = getLayoutInflater().inflate(R.layout.achievement_progress, null);	
		((ImageView)v.findViewById(R.id.achievement_icon)).setImageBitmap(bitmap);
		((TextView)v.findViewById(R.id.achievement_title)).setText(title);
		((TextView)v.findViewById(R.id.achievement_progress)).setText(progress);
		((TextView)v.findViewById(R.id.achievement_description)).setText(description);		
		builder.setView(v);
		
		// The listener does nothing, so pressing OK just closes the dialog.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		
		AlertDialog alert = builder.create();              
		alert.show();
	}

	/**
	 * The icon sheet and the blank frame are decoded once, when the adapter is created in
	 * onResume, and a new bitmap is composed for every request.
	 */
	class AchievementAdapter extends BaseAdapter {
		
		LightingColorFilter filter = 
				new LightingColorFilter(0xFFCCCCFF, 0);
		
	    Bitmap iconsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.achievement_icons, null);
	    Bitmap bitmapBlank = BitmapFactory.decodeResource(getResources(), R.drawable.achievement_blank, null);
	    /**
	     * Each icon cell is a square whose side is 0.15625 of the sheet width, so a 512-pixel-wide
	     * sheet gives 80-pixel cells.
	     */
	    int srcIconSize = (int)(0.15625 * iconsBitmap.getWidth());
	    /**
	     * Every icon is scaled to the full size of the blank frame, whatever the cell size.
	     */
	    Rect destinationRect = new Rect(0,0,bitmapBlank.getWidth(),bitmapBlank.getHeight());

		ArrayList<AchievementItem> achievements = new ArrayList<AchievementItem>();
		
		public void setAchievements(ArrayList<AchievementItem> items) {
			achievements = items;
		}
		
		@Override
	    public int getCount() {
	    	return achievements.size();
	    }

		@Override
	    public AchievementItem getItem(int position) {
	    	return achievements.get(position);	    	
	    }

		@Override
	    public long getItemId(int position) {
	        // Ids are not used, and every position reports 0.
	        return 0;
	    }
		
		/**
		 * This returns a new mutable copy of the blank frame with the item's cell drawn over it.
		 * For column 2, row 1 and 80-pixel cells, the source rectangle is (160,80)-(240,160).
		 */
		public Bitmap getBitmapForPosition(int position) {
		    Bitmap bitmap = bitmapBlank.copy(Bitmap.Config.ARGB_8888, true);
		    Canvas canvas = new Canvas();	
		    canvas.setBitmap(bitmap);			    				    
		    
		    Paint paint = new Paint();
		    paint.setFilterBitmap(true);
		    paint.setDither(true);
		    		    
		    AchievementItem achievement = getItem(position);		    
		    Rect srcRect = new Rect(
		    		achievement.getIconCol()*srcIconSize,
		    		achievement.getIconRow()*srcIconSize,		    		
		    		(achievement.getIconCol()+1)*srcIconSize,
		    		(achievement.getIconRow()+1)*srcIconSize);

		    canvas.drawBitmap(iconsBitmap, srcRect, destinationRect, paint);
			
			return bitmap;
		}

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {	    			
			
			AchievementItem achievement = achievements.get(position);
			
	        ImageView imageView;
	        // Recycled cells are reused as they are, and only new cells get wrap-content layout
	        // params.
	        if (convertView == null) {  // if it's not recycled, initialize some attributes
	            imageView = new ImageView(context);	       	            
	            imageView.setLayoutParams(new AbsListView.LayoutParams(
	            		AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
	        } else {
	            imageView = (ImageView) convertView;
	        }
	        
	        // Both branches run on every bind, because a recycled cell may still carry the dimming
	        // filter from a locked item.
	        if (achievement.isAchieved()) {
	        	imageView.clearColorFilter();
	        } else {
	        	imageView.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);	        			
	        }
	        
	        imageView.setImageBitmap(getBitmapForPosition(position));	         
	        return imageView;
		}
	}
}
