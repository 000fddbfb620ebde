/*
 * Sends the player's locally stored VIP and experience points to a live account through a server
 * call, and clears them locally if the call succeeds. onCreate loads and shows both totals and
 * wires the transfer and close buttons plus an overlay's open and close buttons.
 * TransferPointsTask does the work in three steps: it shows a progress dialog, makes the server
 * call with the typed username and password, then shows a result dialog and re-reads the totals.
 * The task field is non-null while a transfer runs, and showingOverlay is true while the overlay
 * is visible; together they decide which buttons respond.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class Live extends Activity {
	
	Context context;
	/**
	 * While this is true, the transfer and close buttons do nothing, and only the overlay's own
	 * close button resets it.
	 */
	boolean showingOverlay = false;
	/**
	 * This holds the running transfer and is reset to null in onPostExecute, so a second tap
	 * cannot start another transfer.
	 */
	TransferPointsTask task = null;
	
	LinearLayout whatIsLiveOverlay;
	DbAdapter dba;
	ServerAdapter server;
	
	/**
	 * These are the totals as last read by updatePoints, and they are exactly what is sent to the
	 * server and named in the success message.
	 */
	long vipPoints;
	long expPoints;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //No title bar...
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		//Hide the notifications area...
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
	    // Set up the main activity view...
	    setContentView(R.layout.live);	    
	 
	    // The activity itself serves as the context for the task's progress dialog.
	    context = this;
	    server = new ServerAdapter("");
	    dba = new DbAdapter(this);
	    whatIsLiveOverlay = (LinearLayout)findViewById(R.id.what_is_live_overlay);
	    
	    // The totals are filled in here, before any transfer can read them.
	    updatePoints();
	    
		// Handle the transfer button...
		View transferButton = findViewById(R.id.transfer_button);
		transferButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{	
				if (!showingOverlay && task == null) {			
					task = new TransferPointsTask();
					task.execute();
				}
			}		
		});
		
		// Handle close button...
		View closeButton = findViewById(R.id.cancel_button);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{	
				if (!showingOverlay) {
					finish();
				}
			}		
		});
		
		View whatIsLiveButton = findViewById(R.id.what_is_live_button);
		whatIsLiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{	
				whatIsLiveOverlay.setVisibility(View.VISIBLE);
				showingOverlay = true;
			}		
		});
		
		View closeWhatIsLiveButton = findViewById(R.id.close_what_is_live_button);
		closeWhatIsLiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{	
				whatIsLiveOverlay.setVisibility(View.GONE);
				showingOverlay = false;
			}		
		});
	}
	
	/**
	 * Both totals are read from the database into the fields and displayed; this runs at start and
	 * after every transfer attempt.
	 */
	private void updatePoints() {
	    vipPoints = dba.getVipPoints();
	    expPoints = dba.getExperiencePoints();
	    
	    ((TextView)findViewById(R.id.vip_points)).setText(Long.toString(vipPoints));
	    ((TextView)findViewById(R.id.exp_points)).setText(Long.toString(expPoints));
	}
	
	/**
	 * This is shown only after the server returns 0, and pressing Ok also closes the screen.
	 */
	public void promptPointsTransferred() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Success");
	    alert.setMessage("You transferred " + vipPoints + 
	    		" VIP points and " + expPoints + 
	    		" experience points to live.");
	    
	    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) {
	    		finish();
	        }
	    });	    
	    alert.show();    
	}
	
	/**
	 * The dialog closes on Ok while the screen stays open for another try.
	 */
	public void promptErrorMessage(String message) {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    alert.setTitle("Sorry");
	    alert.setMessage(message);
	     
	    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) {
	        }
	    });	    
	    alert.show();    
	}
	
	/**
	 * The Boolean result has three states: true for success, false for a nonzero result code, and
	 * null when the call threw IOException.
	 */
	class TransferPointsTask extends AsyncTask<Void, Void, Boolean> {
		
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// onPostExecute dismisses this dialog whatever the outcome.
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setTitle("TransferringPoints");
			progressDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			String liveUsername = 
					((TextView)findViewById(R.id.live_username)).getText().toString();
			
			String livePassword = 
					((TextView)findViewById(R.id.live_password)).getText().toString();
			
			boolean success = false;
			try {
				// The totals sent are those from the last updatePoints call, not a fresh database
				// read.
				int resultCode = server.transferPointsToLive(liveUsername, livePassword, vipPoints, expPoints);
				// Only result code 0 counts as success, and only then are the local points zeroed.
				// Any other code returns false, and an IOException null; both leave the points
				// untouched.
				if (resultCode == 0) {
					success = true;
					dba.setVipPoints(0L);
					dba.setExperiencePoints(0L);
				} else {
					success = false;
				}
				
			} catch (IOException e) {
				return null;
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			progressDialog.dismiss();
			
			if(result == null) {
				promptErrorMessage("Unable to complete your request. Please try again.");
			} else if(result) {
				promptPointsTransferred();
			} else {
				promptErrorMessage("Invalid Username/Password. Please try again.");
			}
			// Re-reads the points from the database after the message has taken the sent
			// figures, so a successful transfer shows zeros.
			updatePoints();
			// Clearing the task lets the transfer button start a new attempt.
			task = null;
		}
	  }	
}
