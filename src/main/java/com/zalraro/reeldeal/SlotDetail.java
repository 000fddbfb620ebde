/*
 * Shows the detail page of one slot machine, picked by the "packageName" intent extra: its title,
 * description and a looping screenshot gallery, plus several ways to get it. Those ways are a
 * store link, redeeming a free slot, entering a promo code, or earning points on the Tapjoy offer
 * wall. onCreate fills the page once. onResume asks Tapjoy for the point balance, and the
 * getUpdatePoints callback stores it in compPoints and then decides whether the buy button or the
 * free-slot button shows. Free-slot and promo redemptions first need a stored username; without
 * one the create-account dialog runs instead. Each server call runs in an AsyncTask behind a
 * progress dialog and maps an integer status to an alert; on success it marks "free_slot_<id>" in
 * the local database and opens the "_x" store listing.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements both Tapjoy notifier interfaces so that this activity itself receives the balance
 * from getTapPoints and the result of spendTapPoints.
 */
public class SlotDetail extends Activity implements TapjoyNotifier, TapjoySpendPointsNotifier
{
	/**
	 * Read once in onCreate and never changed; it selects the title, description, screenshots and
	 * SlotsCatalog id, and it builds both store links, so the extra must be present for the equals
	 * checks below.
	 */
	String packageName;
	ImageView leftArrow;
	ImageView rightArrow;
	ImageView freeSlotButton;
	ImageView buyNowButton;
	ImageView promoCodeButton;
	LinearLayout tapjoyButton;
	Context context;
	/**
	 * Drawable resource ids for the slot shown, filled by setScreenshotIds;
	 * currentScreenshotPosition indexes this list and the arrow handlers wrap it so it stays
	 * between 0 and size - 1.
	 */
	ArrayList<Integer> screenshotIds = new ArrayList<Integer>();
	int currentScreenshotPosition = 0;
	/**
	 * Recomputed on every updateFreeSlotButton call and used there only to choose which button is
	 * visible.
	 */
	boolean freeSlot = false;
	/**
	 * Written only by createAccount's background task after a successful signup; the methods that
	 * need the username read their own local copy from DbAdapter instead.
	 */
	String username;
	/**
	 * Last Tapjoy balance, where 100 points buy one free slot; it stays 0 until the first
	 * getUpdatePoints callback, so until then only the stored free-slot count can enable the
	 * free-slot button.
	 */
	int compPoints = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws; the
		// fullscreen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.slot_detail); 
		context = getBaseContext(); 
		packageName = getIntent().getStringExtra("packageName");
		// initViews must run before initEventHandlers, because the listeners are attached to the
		// fields it fills.
		initViews();
		initEventHandlers();
		// A String argument selects the setTitle(String) overload declared below, so this writes
		// the layout's title TextView rather than the Activity's window title.
		setTitle(getPackageTitle(packageName));
		setDescription(getPackageDescription(packageName));
		// Also shows the first screenshot, since it ends by calling updateScreenShot.
		setScreenshotIds();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The balance comes back asynchronously through getUpdatePoints, so it is requested on
		// each resume, for example after the user returns from the offer wall.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		// Runs before the new balance arrives, so it uses the previous compPoints; getUpdatePoints
		// calls it again once Tapjoy answers.
		updateFreeSlotButton();
	}
	
	private void updateFreeSlotButton()
	{
		DbAdapter dba = new DbAdapter(this);
		// Either source is enough: a stored count of 0 with 120 points gives true, while a count
		// of 0 with 99 points gives false.
		freeSlot = dba.getFreeSlotCount() > 0 || compPoints >= 100;
		dba.close();
		// Exactly one of the two buttons is visible at a time, so the user is offered either
		// purchase or redemption.
		if(freeSlot)
		{
			buyNowButton.setVisibility(View.GONE);
			freeSlotButton.setVisibility(View.VISIBLE);
		}
		else
		{
			buyNowButton.setVisibility(View.VISIBLE);
			freeSlotButton.setVisibility(View.GONE);
		}	
	}
	
	void initViews()
	{
		leftArrow = (ImageView)findViewById(R.id.left_arrow);
		rightArrow = (ImageView)findViewById(R.id.right_arrow);
		freeSlotButton = (ImageView)findViewById(R.id.free_slot_button);
		buyNowButton = (ImageView)findViewById(R.id.buy_button);
		promoCodeButton = (ImageView)findViewById(R.id.promo_code_button);
		tapjoyButton = (LinearLayout)findViewById(R.id.tapjoy_button);
	}
	
	void initEventHandlers()
	{
		leftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				decrementCurrentScreenShot();
			}
		});
		
		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				incrementCurrentScreenShot();
			}
		});
		
		ImageView cancelButton = (ImageView)findViewById (R.id.cancel_button);
		cancelButton.setOnClickListener (new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		buyNowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the store listing of the slot's own package through the market: scheme,
				// then closes this page.
				Intent i = new Intent (Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + packageName));
				SlotDetail.this.startActivity (i);
				finish();
			}
		});
		
		freeSlotButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				redeemFreeSlot();
			}
		});
		
		promoCodeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				promptPromoCode();
			}
		});
		
		tapjoyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the current balance out of 100 before leaving for the offer wall; "Not
				// Now" just dismisses the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(SlotDetail.this);
				alert.setTitle("Earn Free Slots");
				alert.setMessage("You can earn slots for free! The next page has a list of apps. Download AND OPEN any of the apps. When you return to Reel Deal Slots Club, you will have earned points for downloading the app. Reach 100 points and you get a free slot machine!\n\nYou have " + compPoints + "/100 points.");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The points earned there only reach this page through the getTapPoints
						// call in onResume.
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
	
	void incrementCurrentScreenShot()
	{
		// Wraps forward: with 3 screenshots the positions go 0, 1, 2, then back to 0.
		currentScreenshotPosition++;
		if(currentScreenshotPosition > screenshotIds.size() - 1)
			currentScreenshotPosition = 0;
		updateScreenShot();
	}
	
	void decrementCurrentScreenShot()
	{
		// Wraps backward: from 0 with 3 screenshots the position becomes 2.
		currentScreenshotPosition--;
		if(currentScreenshotPosition < 0)
			currentScreenshotPosition = screenshotIds.size() - 1;
		updateScreenShot();
	}
	
	void updateScreenShot()
	{
		// Looks the ImageView up on each call instead of keeping it in a field.
		ImageView screenshot = (ImageView)findViewById(R.id.screenshot);
		screenshot.setImageResource(screenshotIds.get(currentScreenshotPosition));
	}
	
	void setScreenshotIds()
	{
		// Cleared first so that repeated calls replace the list rather than append to it.
		screenshotIds.clear();
		
		if(packageName.equals("com.zalraro.aztecsun"))
		{
			screenshotIds.add(R.drawable.as_screenshot_1);
			screenshotIds.add(R.drawable.as_screenshot_2);
			screenshotIds.add(R.drawable.as_screenshot_3);
		}
		else if(packageName.equals("com.zalraro.bovinebling"))
		{
			screenshotIds.add(R.drawable.bb2_screenshot_1);
			screenshotIds.add(R.drawable.bb2_screenshot_2);
		}
		else if(packageName.equals("com.zalraro.danceelectric"))
		{
			screenshotIds.add(R.drawable.de_screenshot_1);
			screenshotIds.add(R.drawable.de_screenshot_2);
		}
		else if(packageName.equals("com.zalraro.indianspirit"))
		{
			screenshotIds.add(R.drawable.is_screenshot_1);
			screenshotIds.add(R.drawable.is_screenshot_2);
		}
		else if(packageName.equals("com.zalraro.leprecoin"))
		{
			screenshotIds.add(R.drawable.lc_screenshot_1);
			screenshotIds.add(R.drawable.lc_screenshot_2);
			screenshotIds.add(R.drawable.lc_screenshot_3);
			screenshotIds.add(R.drawable.lc_screenshot_4);
		}
		else if(packageName.equals("com.zalraro.oiltycoon"))
		{
			screenshotIds.add(R.drawable.ot_screenshot_1);
			screenshotIds.add(R.drawable.ot_screenshot_2);
		}
		else if(packageName.equals("com.zalraro.spygames"))
		{
			screenshotIds.add(R.drawable.sg_screenshot_1);
			screenshotIds.add(R.drawable.sg_screenshot_2);
		}
		else
		{
			screenshotIds.add(R.drawable.zl_screenshot_1);
			screenshotIds.add(R.drawable.zl_screenshot_2);
		}
			
		// Shows the entry at currentScreenshotPosition, which is 0 when called from onCreate.
		updateScreenShot();
	}
	
	/**
	 * An overload, not an override, of Activity.setTitle(CharSequence); it sets the text of the
	 * layout's title view only.
	 */
	void setTitle(String title)
	{
		TextView t = (TextView)findViewById(R.id.title);
		t.setText(title);
	}
	
	void setDescription(String description)
	{
		TextView d = (TextView)findViewById(R.id.description);
		d.setText(description);
	}
	
	/**
	 * Reads the stored username first; an empty one means no account, and the user is sent to the
	 * account dialogs instead of the code entry.
	 */
	public void promptPromoCode()
	{    
		DbAdapter dba = new DbAdapter(this);
		String username = dba.getUsername();
		dba.close();
		
		if(username.equals(""))
		{
			//account required
			showAccountRequiredMessage();
		}
		else
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Enter Promo Code");
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			final EditText promoCodeInput = new EditText(this);
			promoCodeInput.setHint("code");
			ll.addView(promoCodeInput);
			alert.setView(ll);
			// The entered text is passed on as typed, even when empty, and the server decides
			// whether it is valid.
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String promoCode = promoCodeInput.getEditableText().toString();
					submitPromoCode(promoCode);
				}
			});
			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {}
			});
			alert.show();
		}
	}
	
	/**
	 * Sends the code for the slot shown and turns the server's integer reply into an alert; only
	 * status 3 changes local state.
	 */
	public void submitPromoCode(final String code)
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Redeeming Promo Code");
		// The server identifies slots by the SlotsCatalog id, not by package name.
		final int gameId = SlotsCatalog.getSlotIdByPackageName(packageName);
		DbAdapter dba = new DbAdapter(this);
		String username = dba.getUsername();
		dba.close();
		// The username is read again here, so the adapter carries whatever account is stored at
		// submit time.
		final ServerAdapter serverAdapter = new ServerAdapter(username);
		  
		// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
		// thread, so the dialogs are shown and dismissed outside the network call.
		new AsyncTask <Void, Void, Integer> () {

			@Override
			protected void onPreExecute() {
				progressDialog.show();
			}
			
			@Override
			protected Integer doInBackground(Void... args) {
				// Status 4 is the incorrect-code result. An IOException is reported as status 2,
				// with the generic error dialog. Statuses other than 1 to 5 only dismiss the
				// progress dialog.
				int status = 4;
				try {	  
					status = serverAdapter.redeemPromoCode(gameId, code);
				} catch (IOException e) {
					return 2;
				}
				return status;
			}
			
			@Override
			protected void onPostExecute (Integer status) {
				// Dismissed before any alert so that the two dialogs never overlap.
				progressDialog.dismiss();
				if(status == 1)
				{
					//already owned
					showAlreadyOwnedMessage();
				}
				else if(status == 3)
				{
					//success, unlock the slot
					DbAdapter dba = new DbAdapter(SlotDetail.this);          
					// Marks the slot as unlocked locally; for a slot id of 7 the key is
					// "free_slot_7". A promo success leaves both the free-slot count and the
					// points untouched.
					dba.setSetting("free_slot_" + gameId, true);
					dba.close();

					//send to market to download the slot                      
					Intent i = new Intent (Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + packageName + "_x"));  
					SlotDetail.this.startActivity (i);
					finish();
				}
				else if(status == 5)
				{
					//already used code
					showAlreadyUsedCodeMessage();
				}
				else if(status == 4)
				{
					//incorrect code message
					showWrongCodeMessage();
				}
				else if(status == 2)
				{
					showGenericErrorMessage();
				}
			}
		}.execute();
	}
	
	/**
	 * Shared by the promo and free-slot paths; OK opens the create-account dialog with no extra
	 * message, and closing the dialog any other way does nothing.
	 */
	private void showAccountRequiredMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Account Required");
		alert.setMessage("An account is required before redeeming a Free Slot. Please choose a username and password.");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				promptCreateAccount("");
			}
		});
		alert.show();
	}
	private void showWrongCodeMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Incorrect Code");
		alert.setMessage("Please contact Phantom Support for further assistance.");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		alert.show();
	}
	private void showAlreadyOwnedMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Already Owned");
		alert.setMessage("You already own that slot. If this is an error, please contact Phantom Support for further assistance.");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		alert.show();
	}
	
	private void showAlreadyUsedCodeMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Code Already Used");
		alert.setMessage("You already used this code. If this is an error, please contact Phantom Support for further assistance.");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		alert.show();
	}
	
	private void showGenericErrorMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Error");
		alert.setMessage("Unable to complete your request. Please contact Phantom Support for further assistance.");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		alert.show();
	}
	
	
	/**
	 * Checks connectivity before any database or server work, so the no-connection case shows its
	 * own alert instead of the generic error.
	 */
	private void redeemFreeSlot()
	{   
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
        boolean hasConnection = false;
        // getActiveNetworkInfo returns null when there is no default network, so a null result
        // leaves hasConnection false.
        if (cm.getActiveNetworkInfo() != null)
            hasConnection = cm.getActiveNetworkInfo().isConnectedOrConnecting();
        
        if(!hasConnection)
        {
        	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    		alert.setTitle("No Connection");
    		alert.setMessage("Cannot redeem free slot because there is no Internet connection.");
    		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {}
    		});
    		alert.show();
        }
        else
        {
			// This adapter stays open across the async task, because onPostExecute uses it to
			// spend a stored slot and to write the unlock setting; it is closed at the end of
			// onPostExecute on every status.
			final DbAdapter dba = new DbAdapter(this);
			String username = dba.getUsername();
			
			if(username.equals(""))
			{
				//account required
				dba.close();
				showAccountRequiredMessage();
			}
			else
			{
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage("Redeeming Free Slot");
				final int gameId = SlotsCatalog.getSlotIdByPackageName(packageName);
				final ServerAdapter serverAdapter = new ServerAdapter(username);
			  
				new AsyncTask <Void, Void, Integer> () {

					@Override
					protected void onPreExecute() {
						progressDialog.show();
					}
					
					@Override
					protected Integer doInBackground(Void... args) {
						// Starting at 2 makes an IOException come back as the generic-error
						// status.
						int status = 2;
						try {	  
							status = serverAdapter.redeemFreeSlot(gameId);
						} catch (IOException e) {
							return status;
						}
						return status;
					}
					
					@Override
					protected void onPostExecute (Integer status) {
						progressDialog.dismiss();
						// Status 1 means already owned, 0 success and 2 error; any other value
						// only dismisses the progress dialog and closes the adapter.
						if(status == 1)
						{
							//already owned
							showAlreadyOwnedMessage();
						}
						else if(status == 0)
						{
							// Points are spent in preference to a stored free slot: with 130
							// points and 1 stored slot, the points drop to 30 and the stored count
							// stays 1.
							if(compPoints >= 100)
							{
								// Lowered locally right away, because the spend result only
								// arrives later through getSpendPointsResponse.
								compPoints -= 100;
								TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(100, SlotDetail.this);
							}
							else
							{
								dba.adjustFreeSlotCount(-1);
							}
							
							// Same unlock key that a successful promo code writes, so either path
							// marks the slot the same way.
							dba.setSetting("free_slot_" + gameId, true);
							
							//send to market to download the slot                      
							Intent i = new Intent (Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + packageName + "_x"));  
							SlotDetail.this.startActivity (i);
							finish();
						}
						else if(status == 2)
						{
							//generic error message
							showGenericErrorMessage();
						}
						dba.close();
					}
				}.execute();
			}
        }
	}
	
	/**
	 * Maps a known package to its display name; any other package, including the default
	 * screenshot case, gets an empty title.
	 */
	String getPackageTitle (String packageName)
	{
		if(packageName.equals("com.zalraro.aztecsun"))
			return "Aztec Sun";
		else if(packageName.equals("com.zalraro.balloonblitz"))
			return "Balloon Blitz";
		else if(packageName.equals("com.zalraro.bovinebling"))
			return "Bovine Bling";
		else if(packageName.equals("com.zalraro.danceelectric"))
			return "Dance Electric";
		else if(packageName.equals("com.zalraro.fishinfortune"))
			return "Fishin' Fortune";
		else if(packageName.equals("com.zalraro.indianspirit"))
			return "Indian Spirit";
		else if(packageName.equals("com.zalraro.leprecoin"))
			return "Leprecoin";
		else if(packageName.equals("com.zalraro.moneylane"))
			return "Money Lane";	
		else if(packageName.equals("com.zalraro.oiltycoon"))
			return "Oil Tycoon";	
		else if(packageName.equals("com.zalraro.penguindance"))
			return "Penguin Dance";
		else if(packageName.equals("com.zalraro.spygames"))
			return "Spy Games";
		else if(packageName.equals("com.zalraro.underthesea"))
			return "Under the Sea";
		else if(packageName.equals("com.zalraro.zooland"))
			return "Zooland";
		else
			return "";
	}
	
	/**
	 * Same package list and order as getPackageTitle; an unknown package gets an empty
	 * description.
	 */
	String getPackageDescription (String packageName)
	{
		if(packageName.equals("com.zalraro.aztecsun"))
			return "\"May the sun shine on you!\"\nBe ready to be transported to the colorful world of the Aztecs. Tenochtitlan awaits you and has treasure to bestow on you. Can you collect the big pays at 10x during the bonus round? Can Tonatiuh reveal multipliers up to 20x for you? Get a multiplier with a 20x power and a 2x wild and see what happens to your gold! You will be in Aztec Heaven with this slot, as your winnings climb to the heavens!\n- Dream World Odds\n- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n- Individual Slot Achievements\n- Free Spins with Increasing Multipliers\n- 20 Paylines";
		else if(packageName.equals("com.zalraro.balloonblitz"))
			return "Ever wanted to try that carnival game where you throw darts at balloons to win a prize?  Well now you can, just make sure not to throw the darts at your device.  Balloon Blitz is our take on that classic carnival game.  Touch and pop balloons on your way to huge prizes, but watch out for the collects!\n- Dream World Odds\n- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n- Individual Slot Achievements\n- 25 Paylines";
		else if(packageName.equals("com.zalraro.bovinebling"))
			return "\"The cow jumped over the moon? Yeah, when pigs fly!\n"
			+ "\"WOW, I didn't know ol' Bessy had it in her. Did you just see her go? Wooooo-eeee! Cows, Cows, Cows are the name of this game. Cows are our friends, and yours too. Cows are just swell, Cows . . errrrrr, sorry, I was getting all caught up in the fun and colorfulness of this new slot. When you see those cows jump for the moon, cross your fingers and hope they make it over . . .you get paid more when they do! You will enjoy this cool in-game feature along with a free-spin feature where YOU get to pick what to respin! \"Com'on Bes . . . get yer' butt up there!\"\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- Free Spin Bonus that allows you to pick which reel to RE-SPIN!\n"
			+ "- 20 Paylines";
		else if(packageName.equals("com.zalraro.danceelectric"))
			return "Let the Music Move YOU!\n"
			+ "Ladies, put the high heels on, put on that sexy dress - Guys, put on that club shirt and get ready to Dance! This slot will get you grooving to the music from the very first spin. Two bonus rounds come together in Dance Electric, one of them being a new concept for free spins - how many wins can you string together? Lure the Diva into making an appearance for Big Money!!  Enjoy!\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- Free Spins with Increasing Multipliers\n"
			+ "- 9 Paylines";
		else if(packageName.equals("com.zalraro.fishinfortune"))
			return "\"The nets are heavy today!\n"
			+ "\"Fillin' the nets is more than ye want? Treasure be in the waters too! Is it good fishin', beatin' the competition, or findin' them darn treasures what ye want? Well heck, it doesn't make me no never mind! Its all there for yer takin'!\n"
			+ "Whew, its hard to talk that way, lets try this . . .hem hem - Bonus Time?\n"
			+ "Well, get ready for a fishing race. Who can bring in the most valued load? Its time to fish, and its time to fill those nets, but you are not in the water. Compete against four other fishing boats for the best waters. There are surprises the ocean may release as well, can you find them all?\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- Multi-Round Bonus!\n"
			+ "- 15 Paylines";
		else if(packageName.equals("com.zalraro.indianspirit"))
			return "In the days when American Indians kept watch over this precious land, there was a sense of one with nature. In Indian Spirit, find ancient Indian spirits that help you acquire riches beyond your wildest dreams. The special spin feature in Indian Spirit has varying multipliers that increase as spirits help you. How happy are the Indian Spirits with you?\n- Dream World Odds\n- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n- Individual Slot Achievements\n- Free Spins with Increasing Multipliers\n- 20 Paylines";
		else if(packageName.equals("com.zalraro.leprecoin"))
			return "Is it really the luck of the Irish that determines your outcome?  Line your pockets with Leprechaun gold in this exciting Irish themed slot, but beware, Leprechauns don't part with their gold easily.\n- Dream World Odds\n- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n- Individual Slot Achievements\n- Free Spins with Increasing Multipliers as well as an Instant Pick Bonus\n- 25 Paylines";
		else if(packageName.equals("com.zalraro.moneylane"))
			return "You are moving - moving to MONEY LANE!\n"
			+ "Grab some snacks, put the kids in the car, and put the top down, you are on your way to your new big mansion on Money Lane! This fresh feeling slot has a clean look, with colorful animations and a fun, new, addictive bonus round. You may get to that big Mansion at the end of the Lane, but how much money can you collect before you get there? Enjoy mini-bonus rounds along the way if you are lucky enough to land on the board in the right places! Can you strike it rich on Money Lane? Goooood, we knew you could!\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- 15 Paylines";
		else if(packageName.equals("com.zalraro.oiltycoon"))
			return "\"There's black gold down there I tell ya!\"\n"
			+ "Yeeehawwww, I've struck it rich! Struck it rich digging for OIL! You can strike it rich too, there's plenty to go around! You will have a blast, digging the Texas countryside for riches beyond your dreams. This colorful slot boasts a new style of bonus round that yields higher returns if you can find oil before your competitors, and if you can find the big deposits!  What's that you say? What are your chances of striking it rich? Nobody knows, but you have just as good a chance to get your share right? I've found oil here, now it's your turn!\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- Oil Drilling Bonus Round!\n"
			+ "- 9 Paylines";
		else if(packageName.equals("com.zalraro.penguindance"))
			return "Did you know that penguin's dance when you are not looking? No? Well, here is the chance to see them dance! Whether the penguins are slipping on ice, or dancing because you made money, its all fun to watch. Grab your jacket, and lets head to the icy regions of the world to make those penguin's dance and maybe even see a caveman or two!\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- Free Spins with Increasing Multipliers\n"
			+ "- 9 Paylines";
		else if(packageName.equals("com.zalraro.spygames"))
			return "Prepare to enter a world of danger and intrigue, where secrets are paid for in blood. Payment is due. There are no first times, and no second chances. To win this game you need 3 things: A killer instinct, a fearless will, and a little help. That's where our two best field agents come in. As the operatives infiltrate the bonus round, they sweep across the reels. With one of them on your side you have a fighting chance at a record payout. Get both of them on the reels and the entire world will be yours for the taking. The time is now! Your mission is to buy Spy Games and play it. We are counting on you agent. Try to come back in one piece.\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- Moving Wilds\n"
			+ "- 20 Paylines";
		else if(packageName.equals("com.zalraro.underthesea"))
			return "One Fish, Two Fish, Green Fish,Blue Fish.\n"
			+ "All the creatures of the sea come together to help you win, win, win! Sharks, puffer-fish, sea-horses, in their vibrant colors move with life-like realism in this highly animated slot! Two bonus rounds are sure to please you, with a new style bonus never seen before.  Inflate puffers to win big prizes, but be careful not to pop them.  Like bubbles?  We have bubbles a plenty in this beautiful 3d rendered slot.  Good Luck!\n"
			+ "- Dream World Odds\n"
			+ "- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n"
			+ "- Individual Slot Achievements\n"
			+ "- 2 Bonus Rounds!\n"
			+ "- 9 Paylines";
		else if(packageName.equals("com.zalraro.zooland"))
			return "All of the wild animals in the zoo are on the loose, and ready to bring you a stampede of cash!  Discover the power of moving wilds on your way to HUGE winnings!  Good luck!\n- Dream World Odds\n- Detailed Statistics like:  Win Rates, Average Winning, Best Streaks\n-Individual Slot Achievements\n- Free Spins with Increasing Multipliers\n- 20 Paylines";
		else
			return "";
	}
	
	/**
	 * Called by Tapjoy with the full balance, not a change, so the value simply replaces
	 * compPoints.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) 
	{
		compPoints = pointTotal;
		// The view changes are posted through runOnUiThread because views may only be touched on
		// the UI thread, and this callback makes no promise about which thread it runs on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateFreeSlotButton();
				((TextView)findViewById(R.id.comp_points)).setText(compPoints + "/100");
			}
		});
		
	}

	/**
	 * A failed balance request leaves compPoints and both buttons as they were.
	 */
	@Override
	public void getUpdatePointsFailed(String error) 
	{
	}
	
	/**
	 * Ignores the total it is given and asks for the balance again, which arrives through
	 * getUpdatePoints and refreshes the button and the point label.
	 */
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) 
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}

	/**
	 * A failed spend leaves the local compPoints already lowered by 100 in redeemFreeSlot.
	 */
	@Override
	public void getSpendPointsResponseFailed(String error) 
	{
	}
	
	/**
	 * Empty fields reopen the dialog with an error instead of reaching the server; otherwise the
	 * signup runs in the background with its own progress dialog.
	 */
	public void createAccount (final String newUsername, final String newPassword, final String deviceId)
	{
		if(newUsername.equals("") || newPassword.equals(""))
		{
			promptCreateAccount ("Fields cannot be blank.");
		}
		else
		{
			// Built with an empty username because no account exists yet.
			final ServerAdapter server = new ServerAdapter("");
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Creating Account...");
			new AsyncTask <Void, Void, Integer> () {

				@Override
				protected void onPreExecute()
				{
					progressDialog.show();
				}
				
				@Override
				protected Integer doInBackground(Void... params) 
				{
					// Starting at 3 makes an IOException produce the "error creating the user"
					// prompt.
					int status = 3;
					try 
					{
						status = server.createAccount(newUsername, newPassword, deviceId);
						// Status 1 is success; the username and the valid-account flag are saved
						// from the worker thread before onPostExecute runs.
						if(status == 1)
						{
							username = newUsername;
							DbAdapter dba = new DbAdapter(SlotDetail.this);
							dba.setUsername(newUsername);
							dba.setHasValidAccount(true);
							dba.close();
						}
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					return status;
				}
				
				@Override
				protected void onPostExecute(Integer status)
				{
					progressDialog.dismiss();
					// Statuses 2 and 3 reopen the dialog with a reason; success, like any other
					// status, only dismisses the progress dialog, and the user then has to start
					// the redemption again.
					if(status == 2)
					{
						promptCreateAccount ("Sorry! That username is already taken.");
					}
					else if(status == 3)
					{
						promptCreateAccount ("There was an error creating the user. Please try again later");
					}
				}
			}.execute();
		}
	}
	
	/**
	 * A null message leaves the dialog without text; each failed attempt opens a fresh dialog
	 * built here.
	 */
	public void promptCreateAccount(String message)
	{    
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Create Account");
		
		if(message != null)
			alert.setMessage(message);
		
	    LinearLayout ll = new LinearLayout (this);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    // One LoginFilter instance is shared by both fields, so the same character rule applies to
	    // the username and the password as they are typed.
	    InputFilter noSpaceFilter = new LoginFilter.UsernameFilterGeneric();
	    final EditText usernameInput = new EditText(this);
	    usernameInput.setHint("username");
	    usernameInput.setFilters(new InputFilter[]{noSpaceFilter});
	    ll.addView(usernameInput);
	    final EditText passwordInput = new EditText(this);
	    ll.addView(passwordInput);
	    passwordInput.setHint("password");
	    passwordInput.setFilters(new InputFilter[]{noSpaceFilter});
	    alert.setView(ll);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String username = usernameInput.getEditableText().toString();
				String password = passwordInput.getEditableText().toString();
				// Runs when OK is tapped, so the device id is looked up for every attempt.
				TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				// Without a phone id the device goes by the id that the lobby's sync sends
				if (deviceId == null) {
					deviceId = "AID_" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					// For this one ANDROID_ID value the id is built from the Wi-Fi MAC address
					// instead, with the prefix "MAC_"; any other value keeps the "AID_" form.
					if (deviceId.equals("AID_9774d56d682e549c"))
						deviceId = "MAC_" + ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
				}
				// Validation happens in createAccount, which reopens this dialog when either field
				// is blank.
				createAccount(username, password, deviceId);
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		alert.show();
	}
}
