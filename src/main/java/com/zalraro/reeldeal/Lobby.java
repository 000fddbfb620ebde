/*
 * Runs the lobby screen, which lists slot machines and lets the player open a game, a store page
 * or a game's detail screen. SlotsAdapter builds the rows from SlotsCatalog, and the item click
 * handler picks a destination from the same installed and free flags the rows show. Each onResume
 * rebuilds the adapter, restarts the looping background music, counts the launch, refreshes the
 * bankroll and achievement totals, and starts a background achievement sync. It also starts a
 * thread that swaps two header panels, and onPause stops the music and interrupts that thread.
 * promptCreateAccount collects credentials and hands them to createAccount, which talks to the
 * server off the UI thread and reopens the prompt when creation fails.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

public class Lobby extends Activity implements TapjoyNotifier,TapjoyFeaturedAppNotifier {
    /**
     * Local store shared by UI handlers, the account-creation background task and the sync thread.
     */
    DbAdapter dbAdapter;
    LayoutInflater layoutInflater;
    ListView slotsContainer;
    /**
     * Currency formatter in the default locale, used for the bankroll.
     */
    NumberFormat nf;
    /**
     * Replaced on every onResume so that the list reflects games installed or removed while the
     * lobby was hidden.
     */
    SlotsAdapter slotsAdapter;
    /**
     * Read from the store in onCreate, overwritten by createAccount's background task on success,
     * and read by SyncRunnable when it builds its ServerAdapter.
     */
    String username;
    
    /**
     * Non-null while a sync is running; syncData checks it so that only one sync starts, and
     * SyncRunnable sets it back to null when it finishes.
     */
    Thread syncThread = null;
    /**
     * Holds the panel-swapping thread from the latest onResume so that onPause can interrupt it.
     */
    Thread cycleThread = null;
    
    /**
     * This first instance is never prepared; onResume releases it and builds the player that
     * actually plays.
     */
    protected MediaPlayer ambiencePlayer = new MediaPlayer();

    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView adds content, so these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lobby);
        

        // The adapter is created before initViews because initViews attaches it to the list.
        dbAdapter = new DbAdapter(this);
        layoutInflater = getLayoutInflater();
        nf = NumberFormat.getCurrencyInstance();
        slotsAdapter = new SlotsAdapter();
                
        initViews();
        
        username = dbAdapter.getUsername();
		
        
       // The connection is requested before any getTapjoyConnectInstance call; the featured-app
       // reply arrives later in getFeaturedAppResponse.
       TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");  // REEL DEAL APP ID & SECRET
	    Log.w("dbg","sending feature app request");
        TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
        
        // Tapping the comp-points panel shows an explanation first and opens the offers list only
        // when the player confirms.
        findViewById(R.id.comp_points_container).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Lobby.this);
                alert.setTitle("Earn Free Slots");
                alert.setMessage("You can earn slots for free! The next page has a list of apps. Download AND OPEN any of the apps. When you return to Reel Deal Slots Club, you will have earned points for downloading the app. Reach 100 points and you get a free slot machine!");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {                                                
                      TapjoyConnect.getTapjoyConnectInstance().showOffers();

                  }
                });
                alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {}
                });
                alert.show();
                
                
            }
        });
        
    }
    
    
    
    /**
     * Checks the inputs on the calling thread, then runs the server request in an AsyncTask and
     * reports any failure by reopening the prompt.
     */
    public void createAccount(final String newUsername, final String newPassword, final String deviceId) {
        
        // Blank input never reaches the server; the prompt reopens at once with an error message.
        if (newUsername.equals("") || newPassword.equals("")) {
            promptCreateAccount("Fields cannot be blank.");
            return;
        }
        
        
        // Built with an empty string rather than the current username.
        final ServerAdapter server = new ServerAdapter("");
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating Account...");
        
        // onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
        // progress dialog is shown before the request and dismissed after it.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }
            
            @Override
            protected Integer doInBackground(Void... params) {
                // 1 = created, 2 = username taken, 3 = failed
                int status = 3;
                try {
                    status = server.createAccount(newUsername, newPassword, deviceId);
                    // On success the username and the account flag are stored, so a later tap on
                    // the tournaments button skips this prompt.
                    if (status == 1) {
                        username = newUsername;
                        dbAdapter.setUsername(newUsername);
                        dbAdapter.setHasValidAccount(true);
                    }
                    
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return status;
            }
            
            @Override
            protected void onPostExecute(Integer status) {
                progressDialog.dismiss();
                
                // Status 1 closes the dialog without a message; any code other than 2 or 3 is also
                // treated as silent success.
                if (status.intValue() == 2) {
                    promptCreateAccount("Sorry! That username is already taken.");
                } else if (status.intValue() == 3) {
                    promptCreateAccount("There was an error creating the user. Please try again later");
                }
            }
        };
        task.execute();
    }
    
    /**
     * Shows a dialog with username and password fields stacked vertically; a null message leaves
     * the dialog without a message line.
     */
    public void promptCreateAccount(String message) {
        
        
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Create Account");
        if (message != null) {
            alert.setMessage(message);
        }
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        // One filter instance serves both fields and drops characters it does not accept, such as
        // spaces.
        InputFilter noSpaceFilter = new LoginFilter.UsernameFilterGeneric();
        
        final EditText usernameInput = new EditText(this);
        usernameInput.setHint("username");
        usernameInput.setFilters(new InputFilter[] {noSpaceFilter});
        ll.addView(usernameInput);
        
        final EditText passwordInput = new EditText(this);
        ll.addView(passwordInput);
        passwordInput.setHint("password");
        passwordInput.setFilters(new InputFilter[] {noSpaceFilter});
        

        alert.setView(ll);

        // OK passes the text to createAccount, which may reopen this dialog, so the player can
        // retry until creation succeeds or they cancel.
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {                                                
              String username = usernameInput.getEditableText().toString();
              String password = passwordInput.getEditableText().toString();
              TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
              String deviceId = tm.getDeviceId();
              // Without a phone id the device goes by the id that the sync sends
              if (deviceId == null) {
                  deviceId = "AID_" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                  if (deviceId.equals("AID_9774d56d682e549c"))
                      deviceId = "MAC_" + ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
              }
              createAccount(username, password, deviceId);
          }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {}
        });

        alert.show();

      
    }
    
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        // The player is released here, so onResume must build a new one before it can play again.
        ambiencePlayer.stop();
        ambiencePlayer.release();
        // Interrupting ends the thread: the sleep throws InterruptedException and run returns. If
        // the interrupt arrives between sleeps, the flag stays set and the next sleep throws at
        // once.
        if (cycleThread != null) {
            cycleThread.interrupt();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Log.w("dbg", "onResume");
        
        // Rebuilding the adapter re-queries the package manager for each listing's installed
        // state.
        slotsAdapter = new SlotsAdapter();
        this.slotsContainer.setAdapter(slotsAdapter);

        // Releases the player made with the field, or the one onPause has released already
        ambiencePlayer.release();
        ambiencePlayer = new MediaPlayer();    
        // The stream type is set before prepare, as MediaPlayer requires.
        ambiencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        
        try {
            ambiencePlayer.setDataSource(this, Uri.parse("android.resource://com.zalraro.reeldeal/" + R.raw.menu_ambience));
            ambiencePlayer.prepare();
        } catch (Exception e1) {
        }
        
        ambiencePlayer.setLooping(true);
        ambiencePlayer.setVolume(1, 1);
        ambiencePlayer.start();
        
        // When the launch count is still zero, the first-launch date is recorded before the count
        // is raised.
        if(dbAdapter.getLaunches() == 0) {
            dbAdapter.setFirstLaunchDate();
        }
        
        dbAdapter.incrementLaunches();
        
        if (dbAdapter.shouldDisplayRatingsPopup())
            PromptForRating();
     
        
        updateBankRoll();
        updateAchievementPoints();
        syncData();
        
        // The point total comes back through getUpdatePoints or getUpdatePointsFailed.
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
        
        
        // alternates the bankroll and comp points displays every 3.5 seconds
        cycleThread = new Thread(new Runnable() {
            public void run() {
                int i = 0;
                while (true) {
                    // The value flips before each sleep: after 3.5 s it is 1 and the comp-points
                    // panel shows, after 7 s it is 0 and the bankroll shows, and so on.
                    i = (1-i);
                    try {
                        Thread.sleep(3500);
                    } catch (InterruptedException e) {
                        return;
                    }

                    if (i == 0) {
                        // View changes are posted to the UI thread because this loop runs on its
                        // own thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                findViewById(R.id.bankroll_container).setVisibility(View.VISIBLE);
                                findViewById(R.id.comp_points_container).setVisibility(View.GONE);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                findViewById(R.id.bankroll_container).setVisibility(View.GONE);
                                findViewById(R.id.comp_points_container).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
        cycleThread.start();

        
    }
    
    /*
        Asks user to rate the app.
     */
    private void PromptForRating() {
        // The flag is written before the dialog appears, whichever button the player then picks.
        dbAdapter.setDisplayRatingsPopup(true);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Please Rate Our Application");
        alert.setMessage("Would you please rate Reel Deal Slots Club?  Your feedback helps us improve.  You will only be asked once.");
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
              Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.zalraro.reeldeal"));
              startActivity(i);
              // The lobby closes after the store page is launched.
              finish();
          }
        });

        alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {}
        });
         alert.show(); 
    }
        
    
    /**
     * The stored value is in hundredths: 12345 becomes 123.45, shown as $123.45 in a US locale.
     */
    void updateBankRoll() {
        float bankRoll = dbAdapter.getBankRoll();
        ((TextView)findViewById(R.id.bankroll)).setText(nf.format(bankRoll/100f));
    }
        
    /**
     * Shows the total as a plain integer.
     */
    void updateAchievementPoints() {
        DbAdapter dbAdapter = new DbAdapter(this);
        int achievementPoints = dbAdapter.getTotalAchievementPoints();
        ((TextView)findViewById(R.id.achievement_points)).setText(Integer.toString(achievementPoints));
      
    }
    
    
    private void initViews() {
        findViewById(R.id.live_button).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                Intent i = new Intent(Lobby.this, Live.class);
                startActivity(i);
                
            }
        });
        
        findViewById(R.id.stats_button).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                Intent i = new Intent(Lobby.this, StatsOverview.class);
                startActivity(i);
                
            }
        });
        
        findViewById(R.id.achievements_button).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                Intent i = new Intent(Lobby.this, AchievementsOverview.class);
                startActivity(i);
                
            }
        });
        
        findViewById(R.id.tournaments_button).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                // Players without an account get the create-account prompt instead of the
                // tournaments screen.
                if (!dbAdapter.getHasValidAccount()) {
                    promptCreateAccount("Create an account to enter tournaments.");
                } else {
                    Intent i = new Intent(Lobby.this, Tournaments.class);
                    startActivity(i);
                }
            }
        });
        
        
        slotsContainer = (ListView)findViewById(R.id.slots_list);
        
        slotsContainer.setAdapter(slotsAdapter);
        slotsContainer.setOnItemClickListener(new OnItemClickListener() {
            

            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                
                // The item is read from the list's current adapter, which onResume may have
                // replaced.
                SlotListing listing = (SlotListing)parent.getAdapter().getItem(position);
                if (listing.installed) {
                    Intent i = new Intent();
                    // An installed game is launched by explicit class name: its package name
                    // followed by ".Main".
                    i.setClassName(listing.getActualPackageName(), listing.getActualPackageName()+".Main");
                    startActivity(i);
                } else {
                    // Per-listing flag key, e.g. id 3 gives "free_slot_3".
                    boolean freeInDatabase = dbAdapter.getSettingBoolean("free_slot_" + listing.id);
                    // Checked in order: a free listing opens its store page, a flagged listing
                    // opens the store page for the package name with "_x" appended, and anything
                    // else opens SlotDetail with the base package name.
                    if (listing.free) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + listing.getActualPackageName()));
                        startActivity(i);
                    } else if (freeInDatabase) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + listing.getActualPackageName() + "_x"));
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Lobby.this, SlotDetail.class);
                        i.putExtra("packageName", listing.getBasePackageName());
                        startActivity(i);
                    }
                }
            }
        });
        
        
    }
    
    
    
    /**
     * Supplies slot listings to the lobby list; the data is loaded once when the adapter is built.
     */
    class SlotsAdapter extends BaseAdapter {
        
        ArrayList<SlotListing> slotListings = new ArrayList<SlotListing>();
        
        SlotsAdapter() {
            // The constructor replaces the empty list from the field initializer.
            slotListings = SlotsCatalog.getAllSlotListings(getPackageManager());
        }

        public int getCount() {
            return slotListings.size();
        }

        public SlotListing getItem(int pos) {
            return slotListings.get(pos);
        }

        public long getItemId(int pos) {
            // Ids are simply positions.
            return pos;
        }
        
      
        /**
         * Rows are reused, so every branch sets both overlays' visibility; otherwise a recycled
         * row would keep the previous listing's overlays.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout rowView = null;
            if (convertView == null) {
                rowView = (RelativeLayout)layoutInflater.inflate(R.layout.lobby_slot_row, null);
            } else {
                rowView = (RelativeLayout)convertView;
            }
            
            SlotListing listing = getItem(position);
            
            ((ImageView)rowView.findViewWithTag("banner"))
                    .setImageResource(listing.lobbyBanner);
            
            
            if (listing.installed)
                rowView.findViewWithTag("buy_now_overlay")
                    .setVisibility(View.INVISIBLE);
            else {
                boolean freeInDatabase = dbAdapter.getSettingBoolean("free_slot_" + listing.id);
                // The same conditions as the click handler: a download overlay for rows that lead
                // to a store page, a buy overlay for rows that lead to SlotDetail.
                if (listing.free || freeInDatabase)
                    ((ImageView)rowView.findViewWithTag("buy_now_overlay"))
                        .setImageResource(R.drawable.download_now_overlay);
                else
                    ((ImageView)rowView.findViewWithTag("buy_now_overlay"))
                        .setImageResource(R.drawable.buy_now_overlay);
                    
                rowView.findViewWithTag("buy_now_overlay")
                    .setVisibility(View.VISIBLE);
            }
            
            if (listing.free)
                rowView.findViewWithTag("free_overlay")
                    .setVisibility(View.VISIBLE);
        else
            rowView.findViewWithTag("free_overlay")
                    .setVisibility(View.INVISIBLE);
            
            return rowView;
        }
    }


    /**
     * Starts a sync only when none is running; calls made while one runs do nothing.
     */
    private void syncData() {
        if (syncThread == null) {
            syncThread = new Thread(new SyncRunnable());
            syncThread.start();
        }
        
        
        
        
    }

    /**
     * Builds a device id, syncs global achievements, then syncs achievements for each installed
     * slot game.
     */
    class SyncRunnable implements Runnable {

        public void run() {
            ServerAdapter server = new ServerAdapter(username);

            try {
            	
            	TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            	String tempId;
            	tempId = tm.getDeviceId(); 
            	if (tempId == null) {
            		tempId = "AID_" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            		// falls back to the Wi-Fi MAC address for this ID, which many devices share
            		if (tempId.equals("AID_9774d56d682e549c")) {
            			WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		                WifiInfo wifiInf = wifiMan.getConnectionInfo();
		                tempId = "MAC_" + wifiInf.getMacAddress();
		                
            		}
            		
            	}
            	
            	
                // Global achievements go first; an IOException here or in any game's sync skips
                // every sync that remains.
                server.syncGlobalAchievements(tempId, dbAdapter);
                // Only games that are installed are synced.
                ArrayList<SlotListing> listings = SlotsCatalog.getInstalledSlotListings(getPackageManager());
                for (int i=0; i<listings.size(); i++) {
                    SlotListing listing = listings.get(i);
                    server.syncSlotAchievements(listing.getBasePackageName(), listing.id, username, dbAdapter);
                }
             
         
                
            } catch (IOException e) {

            }
            // Cleared after an IOException too, because the catch swallows it, so the next
            // onResume can start a new sync.
            syncThread = null;
        }
        
    }


	/**
	 * Called back after getTapPoints and posted to the UI thread; e.g. 40 shows "40/100 for free
	 * slot".
	 */
	public void getUpdatePoints(String currencyName, final int pointTotal) {
		runOnUiThread(new Runnable() {
            public void run() {
                ((TextView)findViewById(R.id.comp_points)).setText(pointTotal + "/100 for free slot");
            }
        });		
		
		
	}



	/**
	 * On failure the points label shows an error text instead.
	 */
	public void getUpdatePointsFailed(String error) {
		runOnUiThread(new Runnable() {
            public void run() {
                ((TextView)findViewById(R.id.comp_points)).setText("unable to load");
            }
        });
		
	}



	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject) {
		// The display count is set before the full-screen ad is requested.
		TapjoyConnect.getTapjoyConnectInstance().setFeaturedAppDisplayCount(1);
		TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
	}



	/**
	 * A failed featured-app request shows nothing.
	 */
	public void getFeaturedAppResponseFailed(String error) {
		
		
	}


}
