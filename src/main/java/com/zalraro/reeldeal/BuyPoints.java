/*
 * Lets the player spend bankroll on a fixed ladder of achievement points, bought one at a time in
 * price order. onCreate wires the buttons and draws the price list, the next-price button and the
 * bankroll. The buy button compares the bankroll, kept in cents, with the next price times 100,
 * and then either warns or asks for confirmation. A confirmed buy debits the DbAdapter, raises its
 * purchased count and redraws all three views, while onResume and onPause start and tear down a
 * looping ambience track.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

public class BuyPoints extends Activity
{
	DbAdapter dbAdapter;
	/**
	 * Number of points already bought, reloaded from the database by updatePointsList; it is also
	 * the index of the next price to offer.
	 */
	int purchasedPoints = 0;
	/**
	 * Prices in whole currency units, cheapest first; each is multiplied by 100 to compare with or
	 * debit the bankroll's cents.
	 */
	int pointPrices[] = new int[] {100, 500, 2500, 10000, 50000, 250000, 1000000, 5000000, 15000000, 30000000};
	LinearLayout pointsContainer;
	LayoutInflater inflater;
	/**
	 * Currency format with no fraction digits, built in updatePointsList; updateBuyPointButton and
	 * promptBuyPoint both read it, so updatePointsList must run before either.
	 */
	NumberFormat nf;
	protected MediaPlayer ambiencePlayer = new MediaPlayer();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.buy_points);
        dbAdapter = new DbAdapter(this);
        
        findViewById(R.id.close_button).setOnClickListener(
    		new OnClickListener() {
                public void onClick(View v) {
            		finish();
                }
            });
        
        inflater = getLayoutInflater();
        pointsContainer = (LinearLayout)findViewById(R.id.points_container);
        
        findViewById(R.id.buy_point_button).setOnClickListener(
    		new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The 100L makes the product a long: the top price, 30000000, times 100 is
					// 3000000000, which is past the int maximum.
					if (dbAdapter.getBankRoll() < (pointPrices[purchasedPoints] * 100L))
					{
						promptNotEnoughMoney();
					}
					else
					{
						promptBuyPoint();
					}
				}
            });
        
        // Order matters here, since updatePointsList sets purchasedPoints and nf and
        // updateBuyPointButton reads both.
        updatePointsList();
        updateBuyPointButton();
        updateBankRoll();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        ambiencePlayer.stop();
        ambiencePlayer.release();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Releases the player made with the field, or the one onPause has released already
        ambiencePlayer.release();
        ambiencePlayer = new MediaPlayer();
        ambiencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try
        {
            // The track is the raw resource addressed by package name and resource id; any
            // exception from loading or preparing it is caught and ignored.
            ambiencePlayer.setDataSource(this, Uri.parse("android.resource://com.zalraro.reeldeal/" + R.raw.menu_ambience));
            ambiencePlayer.prepare();
        }
        catch (Exception e) {}
        
        ambiencePlayer.setLooping(true);
        ambiencePlayer.setVolume(1.0f, 1.0f);
        ambiencePlayer.start();
    }
    
    void updatePointsList()
    {
    	// Rebuilds one line per price, striking through and greying the first purchasedPoints
    	// entries to mark them as bought.
    	purchasedPoints = dbAdapter.getPurchasedPoints();
    	pointsContainer.removeAllViews();
    	
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(0);
    	for (int i = 0; i < pointPrices.length; ++i)
    	{
    		TextView tv = new TextView(this);
    		tv.setText(" * " + nf.format(pointPrices[i]) + "   ");
    		tv.setTextColor(Color.WHITE);
        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        	// For example, with 3 bought, the lines for 100, 500 and 2500 are struck through and
        	// 10000 is the next price.
        	if (i < purchasedPoints)
        	{
        		tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        		tv.setTextColor(Color.argb(255, 200, 200, 200));
        	}
    		pointsContainer.addView(tv);
    	}
    }
    
    void updateBankRoll()
    {
    	// The stored value is in cents, so dividing by 100 gives currency units, e.g. 123456 shows
    	// as $1,234.56 in a US locale.
    	float bankRoll = dbAdapter.getBankRoll();
        // Its own format, with the currency's cents, as the lobby shows it; the shared one drops them.
        NumberFormat bankRollFormat = NumberFormat.getCurrencyInstance();
        TextView tv = (TextView)findViewById(R.id.bankroll);
        tv.setText(bankRollFormat.format(bankRoll / 100.0f));
    }
    
    void updateBuyPointButton()
    {
    	TextView buyPointButton = (TextView)findViewById(R.id.buy_point_button);
    	
    	// Once every price is bought, the button and its label are hidden instead of reading past
    	// the end of the array.
    	if (purchasedPoints < pointPrices.length)
    	{
    		buyPointButton.setText(nf.format(pointPrices[purchasedPoints]));
    	}
    	else
    	{
    		buyPointButton.setVisibility(View.INVISIBLE);
    		findViewById(R.id.buy_point_text).setVisibility(View.INVISIBLE);
    	}
    }
    
    public void promptBuyPoint()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Purchase Point");
		alert.setMessage("Are you sure you want to buy this achievement point at a cost of " + nf.format(pointPrices[purchasedPoints]) + "?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Debits the price in cents as a long, then increments the count; redrawing
				// afterwards moves the list, the button and the prompt on to the next price.
				dbAdapter.adjustBankRoll(-1L * pointPrices[purchasedPoints] * 100);
				dbAdapter.incrementPurchasedPoints();
				updatePointsList();
				updateBuyPointButton();
				updateBankRoll();
			}
		});

		// Answering No only closes the dialog.
		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		alert.show();
	}
    
    public void promptNotEnoughMoney()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Purchase Point");
		alert.setMessage("You do not have enough money.");

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		alert.show();
	}
}
