/*
 * Exposes the game's DbAdapter to other components through a content provider. query opens the
 * database, reads from the data table, or from the settings table when the URI's query string is
 * exactly "settings", and closes it before returning. update acts as a command dispatcher: a
 * "command" value picks a DbAdapter write or a server call. Without a command, the values are
 * stored as a plain name, value and scope setting. delete, insert and getType do nothing.
 */
package com.zalraro.reeldeal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyPPA;

import java.io.IOException;

public class DataProvider extends ContentProvider {

	DbAdapter dba;
	public static final String TABLE_NAME = "data";
	public static final Uri CONTENT_URI = Uri.parse("content://com.zalraro.reeldeal.dataprovider");

	@Override
	public boolean onCreate() {
		dba = new DbAdapter(getContext());
		return false;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		dba.open();
		String table = "data";
		if ("settings".equals(uri.getEncodedQuery()))
		{
			table = "settings";
		}
		Cursor cursor = dba.query(table, projection, selection, selectionArgs, sortOrder);
		// Fill the cursor before the database is closed
		cursor.getCount();
		dba.close();
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (values.containsKey("command"))
		{
			String command = values.getAsString("command");
			// Each branch reads its own keys from values, and several unbox getAsInteger results
			// into int, so the keys a branch names must be present.
			if (command.equals("incrementSpins"))
			{
				dba.incrementSpins(values.getAsString("scope"), values.getAsInteger("centsBet"));
				// After the spin is counted, the action is reported only when the tunzamunny count
				// is exactly 10, so later spins don't repeat it.
				if (values.getAsString("scope").equals("tunzamunny") && 10 == dba.getSpins("tunzamunny"))
				{
					TapjoyConnect.requestTapjoyConnect(this.getContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		        	TapjoyConnect.getTapjoyConnectInstance().actionComplete(TapjoyPPA.TJC_SPIN_TUNZAMUNNY_10_TIMES___REEL_DEAL_SLOTS_CLUB);
				}
			}
			else if (command.equals("recordWin"))
			{
				String scope = values.getAsString("scope");
				int amount = values.getAsInteger("amount");
				dba.recordWin(scope, amount, values.getAsInteger("streak"), values.getAsInteger("jackpotSize"));
			}
			else if (command.equals("recordLoss"))
			{
				String scope = values.getAsString("scope");
				dba.recordLoss(scope, values.getAsInteger("streak"));
			}
			else if (command.equals("recordBonusRound"))
			{
				String scope = values.getAsString("scope");
				dba.recordBonusRound(scope, values.getAsInteger("amount"));
			}
			else if (command.equals("incrementSecondsPlayed"))
			{
				String scope = values.getAsString("scope");
				dba.incrementSecondsPlayed(scope, values.getAsInteger("seconds"));
			}
			else if (command.equals("adjustBankRoll"))
			{
				dba.adjustBankRoll(values.getAsInteger("amount"));
			}
			else if (command.equals("setAchievementData"))
			{
				dba.setData("achievements", values.getAsString("data"), values.getAsString("scope"));
			}
			else if (command.equals("incrementAchievements"))
			{
				// Raises both the scope's own achievement count and the overall total.
				dba.incrementAchievementPoints(values.getAsString("scope"));
				dba.incrementTotalAchievementPoints();
			}
			else if (command.equals("submitTournamentScore"))
			{
				int tourneyId = values.getAsInteger("tournamentId");
				int score = values.getAsInteger("score");
				// The buy-in and username come from the local database, not from the caller's
				// values.
				int buyIn = dba.getTournamentBuyIn();
				
				String username = dba.getUsername();
				ServerAdapter sa = new ServerAdapter(username);
				// An IOException from the submit is caught and ignored, and the method still
				// returns normally.
				try
				{
					sa.submitTournamentScore(tourneyId, score, username, buyIn);
				}
				catch (IOException e)
				{
					
				}
			}
		}
		else
		{
			// With no command, name, value and scope go to setData, the same call the achievements
			// command makes with a fixed name.
			dba.setData(values.getAsString("name"), values.getAsString("value"), values.getAsString("scope"));
		}
		// Always reports zero rows, whichever branch ran.
		return 0;
	}
}
