/*
 * Lists slot tournaments from the server in two switchable lists, active and finished, and shows a
 * standings dialog when a row is tapped. For an active tournament the dialog can charge the stored
 * buy-in against the local bankroll and launch the matching slot app, or offer to get that app
 * when it isn't installed. On each resume the lists are rebuilt and a background task collects
 * winnings, credits them to the bankroll and then shows one congratulation dialog per win. Tapping
 * an active row records the selected package and tournament id in fields that the join and buy
 * prompts read later. Menu ambience music is created on each resume and released on each pause.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class Tournaments extends Activity
{	
	/**
	 * Both lists share one screen area, and setListState shows one and hides the other.
	 */
	ListView activeTournamentsList;
	ListView finishedTournamentsList;
	
	ImageView activeTournamentsButton, finishedTournamentsButton;
	
	/**
	 * Each adapter is filled by populateTournamentLists, which sorts every listing into one of the
	 * two adapters by its completed flag.
	 */
	TournamentListAdapter activeTournamentsAdapter = new TournamentListAdapter();
	TournamentListAdapter finishedTournamentsAdapter = new TournamentListAdapter();
	
	/**
	 * Set only when an active row is tapped, then read by joinTournament and promptBuySlot to pick
	 * the app to launch or get.
	 */
	String selectedPackageName = "";
	int selectedTournamentId = 0;
	/**
	 * Buy-in in cents, read once in onCreate and used for every tournament; display code divides
	 * by 100 to show dollars.
	 */
	int buyIn = 0;
	
	/**
	 * Queue of wins still to be shown: displayTournamentWinnings takes entries from its head until
	 * it is empty.
	 */
	ArrayList<TournamentWinningsDetail> tournamentWinningsList = new ArrayList<TournamentWinningsDetail>();
	
	/**
	 * Any state other than ACTIVE_TOURNAMENTS makes setListState show the finished list.
	 */
	static final int FINISHED_TOURNAMENTS = 1;
	static final int ACTIVE_TOURNAMENTS = 2;
	
	ServerAdapter server;
	DbAdapter dbAdapter;
	String username;
	
	protected MediaPlayer ambiencePlayer = new MediaPlayer();
	
	LayoutInflater inflater;
	/**
	 * Replaced on every row tap; the button listeners read this field, so they act on the dialog
	 * that is currently showing.
	 */
	Dialog tournamentStandingsDialog;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of the layout call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
		// Stored before the adapters are attached, because TournamentListAdapter.getView inflates
		// rows with it.
		inflater = getLayoutInflater();
		setContentView(R.layout.tournaments);
		
		dbAdapter = new DbAdapter(this);
		// The buy-in is read before any row is drawn, since getView puts it into the text of each
		// active row.
		buyIn = dbAdapter.getTournamentBuyIn();
		
		initializeViews();
		initializeButtons();
		
		username = dbAdapter.getUsername();
		// The server adapter needs the username, so it can only be built after the database is
		// open.
		server = new ServerAdapter(username);		
		
		activeTournamentsList.setOnItemClickListener(           
            new AdapterView.OnItemClickListener() 
            {                          
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
                {                	                	
            		TournamentListAdapter adapter = (TournamentListAdapter)parent.getAdapter();
            		TournamentListing tournament = (TournamentListing)adapter.getItem(position);
            		
            		selectedPackageName = tournament.packageName;
            		selectedTournamentId = tournament.id;
                	
                	TournamentDetail tournamentDetail = null;
                	
                	try 
                	{
						// The id comes from TournamentListAdapter.getItemId, which is the
						// tournament's own id and not the row position.
						tournamentDetail = server.getTournamentResults((int)id);
                	
                	 tournamentStandingsDialog = getStandingsDialog();
                	 tournamentStandingsDialog.setTitle("Current Standings");
                	 
                	((TextView)tournamentStandingsDialog.findViewById(R.id.slot_name)).setText(tournament.slotName);
                	// This panel holds the enter and cancel buttons; the finished-tournament
                	// dialog shows the ok button in its place.
                	tournamentStandingsDialog.findViewById(R.id.active_tournament_options).setVisibility(View.VISIBLE);
                	
                	LinearLayout standingsContainer = (LinearLayout)tournamentStandingsDialog.findViewById(R.id.standings_container);
                	
                	// The loop counts by scores, so players must hold at least as many names as
                	// scores; rank is the list index plus one, so the server's order sets the
                	// ranking.
                	int numRows = tournamentDetail.scores.size();                	
                	for (int i = 0; i < numRows; i++)
                	{
                		LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.tournament_standings_row, null);
                		((TextView)ll.findViewWithTag("name")).setText(tournamentDetail.players.get(i));
                		((TextView)ll.findViewWithTag("score")).setText(Integer.toString(tournamentDetail.scores.get(i)));
                		((TextView)ll.findViewWithTag("rank")).setText(Integer.toString(i + 1));
                		
                		standingsContainer.addView(ll);
                	}
                	
                	// A nonzero place adds one more row with the user's own name, score and place
                	// below the listed players, even if the user is already among them; zero means
                	// no such row.
                	if (tournamentDetail.playerPlace != 0)
                	{
                		LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.tournament_standings_row, null);
                		((TextView)ll.findViewWithTag("name")).setText(username);
                		((TextView)ll.findViewWithTag("score")).setText(Integer.toString(tournamentDetail.playerScore));                		
                		((TextView)ll.findViewWithTag("rank")).setText(Integer.toString(tournamentDetail.playerPlace));
                		
                		standingsContainer.addView(ll);
                	}
                	
                	// The enter button is shown only when the server marks the tournament as
                	// enterable, but its listener is attached either way.
                	if (tournamentDetail.isEnterable)
                	{
                		tournamentStandingsDialog.findViewById(R.id.enter_tournament_button).setVisibility(View.VISIBLE);
                	}
                	else
                	{
                		tournamentStandingsDialog.findViewById(R.id.enter_tournament_button).setVisibility(View.GONE);
                	}
                	
                	tournamentStandingsDialog.findViewById(R.id.enter_tournament_button).setOnClickListener(new View.OnClickListener() 
	    			{	    				
	    				public void onClick(View button) 
	    				{
	    					// Entry is allowed when the bankroll covers the buy-in exactly or
	    					// more; with a buy-in of 500 cents and a bankroll of 500 the user can
	    					// join.
	    					if (buyIn <= dbAdapter.getBankRoll())
	    					{
	    						joinTournament();
	    					}
	    					else
	    					{
	    						displayNotEnoughMoney();
	    					}
	    					
	    					// The standings dialog closes whether the user joined, lacked money or
	    					// was sent to the buy prompt.
	    					tournamentStandingsDialog.dismiss();
	    				}
	    			});
	    			
	    			tournamentStandingsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() 
	    			{	    				
	    				public void onClick(View button) 
	    				{	    					
	    					tournamentStandingsDialog.dismiss();
	    				}
	    			});
                	
                	tournamentStandingsDialog.show();
					} 
                	catch (IOException e1) 
                	{
						// If the server call fails, only the stack trace is printed and no dialog
						// appears.
						e1.printStackTrace();
					}
                }
            }            
		);
		
		finishedTournamentsList.setOnItemClickListener(           
            new AdapterView.OnItemClickListener() 
            {                          
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
                {                
                	TournamentListAdapter adapter = (TournamentListAdapter)parent.getAdapter();
                	TournamentListing tournament = (TournamentListing)adapter.getItem(position);
                	
            		TournamentDetail tournamentDetail = null;
            		
            		try
            		{
            			// Same lookup as for active rows, but any exception is caught here, so a
            			// failure during dialog setup also ends with only a printed trace.
            			tournamentDetail = server.getTournamentResults((int)id);
            			
            			tournamentStandingsDialog = getStandingsDialog();
            			tournamentStandingsDialog.setTitle("Final Standings");
            			
            			((TextView)tournamentStandingsDialog.findViewById(R.id.slot_name)).setText(tournament.slotName);
            			// Finished tournaments cannot be entered, so only the ok button is made
            			// visible to close the dialog.
            			tournamentStandingsDialog.findViewById(R.id.ok_button).setVisibility(View.VISIBLE);
            			
                    	LinearLayout standingsContainer = (LinearLayout)tournamentStandingsDialog.findViewById(R.id.standings_container);
                    	
                    	int numRows = tournamentDetail.scores.size();                	
                    	for (int i = 0; i < numRows; i++)
                    	{
                    		LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.tournament_standings_row, null);
                    		((TextView)ll.findViewWithTag("name")).setText(tournamentDetail.players.get(i));
                    		((TextView)ll.findViewWithTag("score")).setText(Integer.toString(tournamentDetail.scores.get(i)));
                    		((TextView)ll.findViewWithTag("rank")).setText(Integer.toString(i + 1));
                    		
                    		standingsContainer.addView(ll);
                    	}
                    	
                    	// Same extra row for the user as in the active dialog, shown when the
                    	// server reports a nonzero place.
                    	if (tournamentDetail.playerPlace != 0)
                    	{
                    		LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.tournament_standings_row, null);
                    		((TextView)ll.findViewWithTag("name")).setText(username);
                    		((TextView)ll.findViewWithTag("score")).setText(Integer.toString(tournamentDetail.playerScore));                		
                    		((TextView)ll.findViewWithTag("rank")).setText(Integer.toString(tournamentDetail.playerPlace));
                    		
                    		standingsContainer.addView(ll);
                    	}                	

	    			tournamentStandingsDialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() 
	    			{	    				
	    				public void onClick(View button) 
	    				{	    					
	    					tournamentStandingsDialog.dismiss();
	    				}
	    			});
                	
	    			tournamentStandingsDialog.show();
                	}
            		catch (Exception e)
            		{
            			e.printStackTrace();
            		}                	
                }
            }            
        );
		
		// Adapters start empty; onResume fills them after onCreate returns.
		activeTournamentsList.setAdapter(activeTournamentsAdapter);	
		finishedTournamentsList.setAdapter(finishedTournamentsAdapter);
	}
	
	Dialog getStandingsDialog()
	{
		// A fresh dialog is built on every call, so standings rows added earlier never carry over
		// to the next tap.
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.tournament_standings_dialog);
		dialog.setCancelable(true);
		
		return dialog;
	}
	
    void initializeViews()
    {
    	activeTournamentsList = (ListView)findViewById(R.id.active_tournaments);
    	finishedTournamentsList = (ListView)findViewById(R.id.finished_tournaments);
    	activeTournamentsButton = (ImageView)findViewById(R.id.active_tournaments_button);
    	finishedTournamentsButton = (ImageView)findViewById(R.id.finished_tournaments_button);
    }
    
    void initializeButtons()
    {
    	findViewById(R.id.back_to_lobby_button).setOnClickListener(new View.OnClickListener()
	  	{					
	  		public void onClick(View v)
	  		{																			
	  			// Closing this activity returns to whatever screen started it.
	  			finish();
	  		} 					
	  	});
    	
    	finishedTournamentsButton.setOnClickListener(new View.OnClickListener()
	  	{					
	  		public void onClick(View v)
	  		{																			
	  			setListState(FINISHED_TOURNAMENTS);
	  		} 					
	  	});
    	
    	activeTournamentsButton.setOnClickListener(new View.OnClickListener()
	  	{					
	  		public void onClick(View v)
	  		{																			
	  			setListState(ACTIVE_TOURNAMENTS);
	  		} 					
	  	});
    }
    
    void setListState(int state)
    {
    	if (state == ACTIVE_TOURNAMENTS)
    	{
    		activeTournamentsButton.setImageResource(R.drawable.active_tournaments_button_on);
    		// The two button images act as tabs: the selected one uses its on image and the other
    		// its off image.
    		finishedTournamentsButton.setImageResource(R.drawable.finished_tournaments_button_off);
    		
    		activeTournamentsList.setVisibility(View.VISIBLE);
    		// GONE rather than INVISIBLE lets the visible list take the hidden list's space.
    		finishedTournamentsList.setVisibility(View.GONE);
    	}
    	else
    	{
    		activeTournamentsButton.setImageResource(R.drawable.active_tournaments_button_off);
    		finishedTournamentsButton.setImageResource(R.drawable.finished_tournaments_button_on);
    		
    		activeTournamentsList.setVisibility(View.GONE);
    		finishedTournamentsList.setVisibility(View.VISIBLE);   		
    	}
    }
    
    void populateTournamentLists()
    {
    	try
    	{
    		// Both adapters are emptied first, so repeated resumes rebuild the lists instead of
    		// appending duplicates.
    		activeTournamentsAdapter.clear();
    		finishedTournamentsAdapter.clear();

    		ArrayList<TournamentListing> allTournaments = server.getTournamentsList();
    		Iterator<TournamentListing> iter = allTournaments.iterator();
    		while (iter.hasNext())
    		{
    			TournamentListing tournament = iter.next();    			
    			// Listings with an empty package name are skipped, as there would be no app to
    			// launch for them.
    			if (!tournament.packageName.equals(""))
    			{
	    			if (tournament.completed)
	    			{
	    				finishedTournamentsAdapter.tournaments.add(tournament);
	    			}
	    			else
	    			{
	    				activeTournamentsAdapter.tournaments.add(tournament);
	    			}
    			}
    		}
    		
    		// The adapters' lists are changed directly, so these calls are what make the ListViews
    		// redraw with the new rows.
    		activeTournamentsAdapter.notifyDataSetChanged();
    		finishedTournamentsAdapter.notifyDataSetChanged();    		
    	}
    	catch (Exception e)
    	{
    		// On failure the lists may be left empty or partly filled, since they were cleared
    		// before the server call.
    		Log.w("dbg", "problem getting tournament list");
    		e.printStackTrace();
    	}
    }
    
    private boolean joinTournament()
    {
    	boolean joined = false;
    	
		// The plain package name is tried first; if it is missing, a variant with "_x" appended is
		// tried; if neither is installed the user gets the buy prompt and nothing is charged.
		if (SlotsCatalog.isPackageInstalled(selectedPackageName, getPackageManager(), true))
		{
			// The buy-in is taken from the bankroll and the entry counted before the slot is
			// launched, so they are recorded even though the launched app is out of this code's
			// control.
			dbAdapter.adjustBankRoll(-buyIn);
			dbAdapter.incrementTournamentsEntered();
			
			Intent i = new Intent();
		    // The slot app's entry activity is expected to be named Main inside its own package,
		    // and it receives the tournament flag and id as extras.
		    i.setClassName(selectedPackageName, selectedPackageName + ".Main");
		    i.putExtra("inTournament", true);
		    i.putExtra("tournamentId", selectedTournamentId);
		    startActivity(i);
		    
		    joined = true;
		}
		else 
		{
			// Same launch as above but for the "_x" package, whose Main class is also under that
			// suffixed name.
			if (SlotsCatalog.isPackageInstalled(selectedPackageName + "_x", getPackageManager(), true))
			{
				dbAdapter.adjustBankRoll(-buyIn);
				dbAdapter.incrementTournamentsEntered();
				
				Intent i = new Intent();
			    i.setClassName(selectedPackageName + "_x", selectedPackageName + "_x" + ".Main");
			    i.putExtra("inTournament", true);
			    i.putExtra("tournamentId", selectedTournamentId);
			    startActivity(i);
			    
			    joined = true;
			}
			else
			{
				promptBuySlot();
			}
		}
		
		return joined;
    }
	
	public void promptBuySlot()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("You do not own that slot.");
		alert.setMessage("Would you like to download it now?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Two particular packages are opened straight in the store through a market link,
				// while every other package goes to the in-app SlotDetail screen.
				if (!(selectedPackageName.equals("com.zalraro.balloonblitz") || selectedPackageName.equals("com.zalraro.tunzamunny")))
				{
				    Intent i = new Intent(Tournaments.this, SlotDetail.class);
				    i.putExtra("packageName", selectedPackageName);
				    startActivity(i);	
				}
				else
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + selectedPackageName));
					startActivity(i);
				}
		    }
		});
		
		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			}
		});
				  
		alert.show();
	}
	
	public void displayNotEnoughMoney()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Integer division drops the cents: a buy-in of 2550 shows as "$25 Buy In".
		alert.setTitle("$" + buyIn / 100 + " Buy In");
		alert.setMessage("Sorry, you don't have enough money to enter this tournament.");
				
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			}
		});
						  
		alert.show();
	}
	
	public void displayTournamentWinnings()
	{
		// An empty queue shows nothing, which ends the Next chain after the last win.
		if (tournamentWinningsList.size() != 0)
		{
			// The entry is removed before the dialog is built, so each win is shown once and Next
			// moves on to the following one.
			TournamentWinningsDetail detail = tournamentWinningsList.remove(0);
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Congratulations");
			alert.setMessage("You have placed " + detail.getPlace() + " in the " + detail.getSlotName() + " tournament.");
			
			// Next appears only while more wins remain; pressing it calls this method again for
			// the next entry, and Close stops the chain, leaving later entries queued.
			if (tournamentWinningsList.size() > 0)
			{
			alert.setPositiveButton("Next", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					displayTournamentWinnings();
				}
			});
			}
			
			alert.setNegativeButton("Close", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				}
			});
			
			alert.show();
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		
		// This refresh runs on the UI thread before the winnings task starts.
		populateTournamentLists();
		
		DisplayWinningsTask task = new DisplayWinningsTask();
    	// The task credits winnings in the background, then shows them once it finishes on the UI
    	// thread.
    	task.execute();
		
		// Releases the player made with the field, or the one onPause has released already
		ambiencePlayer.release();
		// A new player is created on each resume because onPause releases the previous one.
		ambiencePlayer = new MediaPlayer();
		ambiencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					
		try
		{
			ambiencePlayer.setDataSource(this, Uri.parse("android.resource://com.zalraro.reeldeal/" + R.raw.menu_ambience));
			ambiencePlayer.prepare();
		}
		catch (Exception e) {}
		
		ambiencePlayer.setLooping(true);
		ambiencePlayer.setVolume(1.0f, 1.0f);
		ambiencePlayer.start();
	}
	
	protected void onPause()
	{
		super.onPause();
		
		// The player is released here, which is why onResume must build a new one before playing
		// again.
		ambiencePlayer.stop();
		ambiencePlayer.release();
	}
	
	class DisplayWinningsTask extends AsyncTask<Void, Void, Void> 
	{
		// The server's list, handed to tournamentWinningsList on the UI thread, which the dialogs use
		ArrayList<TournamentWinningsDetail> winnings;
		
		protected Void doInBackground(Void... args) 
		{
			try
			{
				// Waits one second before asking the server for winnings; an interruption just
				// skips the rest of the wait.
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			
			try
			{
				// The server's result replaces the whole list in onPostExecute. Each entry credits its
				// cents to the bankroll, and a first place also counts as a tournament won.
				winnings = server.getTournamentWinnings(username);
				
				Iterator<TournamentWinningsDetail> iter = winnings.iterator();
				while (iter.hasNext())
				{
					TournamentWinningsDetail detail = iter.next();
					dbAdapter.adjustBankRoll(detail.centsWon);
					
					if (detail.place == 1)
					{
						dbAdapter.incrementTournamentsWon();
					}
				}
			}
			catch (IOException e) {}	
			
			return null;
		}
		
		protected void onPostExecute(Void nothing)
		{
			// A successful result replaces the whole queue, dropping any entries not yet shown
			// from earlier runs.
			if (winnings != null)
				tournamentWinningsList = winnings;
			displayTournamentWinnings();
		}
	}
	
	class TournamentListAdapter extends BaseAdapter
	{
		/**
		 * Filled directly by populateTournamentLists; the adapter itself only clears and reads it.
		 */
		ArrayList<TournamentListing> tournaments = new ArrayList<TournamentListing>();
		
		public void clear()
		{
			tournaments.clear();
		}
		
		public int getCount()
		{
			return tournaments.size();
		}

		public Object getItem(int position)
		{
			return tournaments.get(position);
		}

		public long getItemId(int position)
		{
			// The tournament's own id is returned so the click handlers can pass it straight to
			// the server.
			return tournaments.get(position).id;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{			           
            LinearLayout row;
            
            // A recycled row is reused and every field below is set again, so no text or
            // visibility is left over from its previous tournament.
            if (convertView != null)
            {
            	row = (LinearLayout)convertView;
            }
            else
            {
            	row = (LinearLayout)inflater.inflate(R.layout.tournament_row, null);
            }
    		
    		TournamentListing tournament = tournaments.get(position);
    		
    		String line1 = tournament.slotName;    		
    		// Only unfinished tournaments show the buy-in; with 1000 cents the first line reads as
    		// the slot name followed by " - $10 Buy-In".
    		if (!tournament.completed)
    		{
    			line1 += " - $" + buyIn / 100 + " Buy-In";
    		}
    		((TextView)row.findViewWithTag("line1")).setText(line1);
    		((TextView)row.findViewWithTag("line2")).setText(tournament.getTimeString());
    		((TextView)row.findViewWithTag("line3")).setText("Players: " + tournament.players);
    			
    		if (tournament.completed)
			{
				row.findViewWithTag("completed").setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE keeps the marker's space, so rows keep the same layout whether or not
				// they are completed.
				row.findViewWithTag("completed").setVisibility(View.INVISIBLE);
			}
    		
    		// The entered marker is shown only for tournaments the user has entered that are still
    		// running.
    		if (tournament.entered && !tournament.completed)
    		{
    			row.findViewWithTag("entered").setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			row.findViewWithTag("entered").setVisibility(View.INVISIBLE);
    		}
    			
    		return row;		
		}		
	}
}
