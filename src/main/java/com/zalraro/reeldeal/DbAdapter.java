/*
 * Persists a slot game's state as string key/value rows in a local SQLite database with two
 * tables: "settings", keyed by name, and "data", keyed by name plus scope, where "global" is the
 * default scope. Every set call deletes the matching rows and then inserts one new row, and reads
 * return the first matching value. Typed getters parse that value and fall back to 0 or false.
 * Each low-level accessor takes dbLock, opens the writable database, runs one statement, closes
 * the helper again, and retries on IllegalStateException. Game statistics methods are
 * read-modify-write sequences built from these accessors, many of them updating both the given
 * scope and "global".
 */
package com.zalraro.reeldeal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Date;

public class DbAdapter {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the tables as they are, so
	 * rows seeded in onCreate reach only fresh installs.
	 */
	private static final String DATABASE_NAME = "general";
	private static final int DATABASE_VERSION = 1;
    /**
     * Attempt limit for each accessor loop. tries reaches 10 on the tenth failure and the loop
     * stops there, so a failing call makes ten attempts and sleeps 5 ms after each, about 50 ms in
     * total.
     */
    private static final int RETRIES=10;
	
	private final Context context; 
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	/**
	 * Monitor held by the open/statement/close accessors, so one thread's close() cannot run while
	 * another thread is inside one of those methods.
	 */
	private Object dbLock = new Object();
	
	/**
	 * Opening here makes the helper create and seed the tables the first time the adapter is built
	 * on a device.
	 */
	public DbAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
		open();
	}
    
	/**
	 * Both tables share the columns _id, name, scope and value. Settings rows are inserted without
	 * a scope, so their scope is NULL, and the settings lookups match on name alone.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        	
        	db.execSQL("create table settings (_id INTEGER PRIMARY KEY, name TEXT, scope TEXT, value TEXT);");
        	db.execSQL("create table data (_id INTEGER PRIMARY KEY, name TEXT, scope TEXT, value TEXT);");
        	// The starting bankroll of 5000 and cents_per_credit of 1 are stored as text in the
        	// "global" scope and are later parsed by getDataLong and getDataInt.
        	db.execSQL("INSERT INTO data (name, scope, value) VALUES ('bankroll','global','5000');");
        	db.execSQL("INSERT INTO data (name, scope, value) VALUES ('cents_per_credit','global','1');");
        	// Settings that are never seeded, such as free_slots, username or vip_points, read
        	// back as "" until written, which the typed getters turn into 0 or false.
        	db.execSQL("INSERT INTO settings (name, value) VALUES ('buy_in','5000');");
            db.execSQL("INSERT INTO settings (name, value) VALUES ('purchased_points','0');");
        	db.execSQL("INSERT INTO settings (name, value) VALUES ('swipe_to_spin','1');");
            db.execSQL("INSERT INTO settings (name, value) VALUES ('music_volume','1');");
            db.execSQL("INSERT INTO settings (name, value) VALUES ('effects_volume','1');");
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
        }
    } 
	
	/**
	 * Returns this so calls can be chained. Each accessor calls it again after an earlier close(),
	 * and getWritableDatabase reopens the database on such a call.
	 */
	public DbAdapter open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Closing the helper closes the database it handed out, which is why every accessor reopens
     * before its next statement.
     */
    public void close() 
    {
        DBHelper.close();
    }
    
    /**
     * Uses the db field directly, without the lock and without reopening, so the caller must make
     * sure the database is open. getAchievementData does this by calling it between open() and
     * close() while holding dbLock. The caller owns the returned Cursor and must close it.
     */
    public Cursor query( String table, String[] columns, String selection, String[] selectionArgs, String sortOrder )
    {
        return db.query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }
	
	/**
	 * The delete-then-insert order keeps one row per name. Java monitors are reentrant, so
	 * deleteSetting can take dbLock again here without blocking. Returns the new row id from
	 * insert, or 0 once every attempt has failed.
	 */
	public long setSetting(String name, String value)
	{
		long res=0;
		boolean retry;
		int tries=0;
		synchronized(dbLock)
		{
			ContentValues initialValues = new ContentValues();
	        initialValues.put("name", name);
	        initialValues.put("value", value);
	        deleteSetting(name);
	        // the database may be briefly unavailable, so retry a few times before giving up
	        do
	        {
	        	// retry is cleared at the top of each pass, so only a caught failure can start
	        	// another pass.
	        	retry=false;
	        	try
	        	{
	        		open();
	        		res=db.insert( "settings", null, initialValues );
	        		close();
	        	}
	        	catch(IllegalStateException error)
	        	{
	        		Log.w("dbg","database error in set setting "+error.getMessage());
                    tries++;
	        		if(tries<RETRIES) retry=true;
	        		try {Thread.sleep(5);}
	        		catch(InterruptedException e) {}
	        		// A continue in a do-while jumps to the condition, which is true here, so
	        		// res=0 is reached only after the last attempt has failed.
	        		if(retry) continue;
	        		res=0;
	        	}
	        }while(retry);
	        return res;
		}
	}
	
	/**
	 * Booleans are stored as "1" or "0", which matches the "1" test in getSettingBoolean.
	 */
	public long setSetting(String name, boolean value)
	{
		String sValue="0";
		if(value) sValue="1";
		return setSetting(name,sValue);
	}
	public long setSetting(String name, int value)
	{
		return setSetting(name,Integer.toString(value));
	}
	public long setSetting(String name, long value)
	{
		return setSetting(name,Long.toString(value));
	}
	/**
	 * Float.toString gives text such as "0.5" for 0.5f, and getSettingFloat parses that text back.
	 */
	public long setSetting(String name, float value)
	{
		return setSetting(name,Float.toString(value));
	}
	
	/**
	 * Removes every settings row with this name. If all attempts fail, it returns without
	 * signalling, and the old row stays in place.
	 */
	public void deleteSetting(String name)
	{
		boolean retry;
		int tries=0;
		synchronized(dbLock)
		{
			do
			{
				retry=false;
				try
				{
					open();
		            db.execSQL("DELETE FROM settings WHERE name=?", new String[]{name});
		            close();
				}
				catch(IllegalStateException error)
				{
					Log.w("dbg","database error in delete setting "+error.getMessage());
					tries++;
	        		if(tries<RETRIES) retry=true;
	        		try {Thread.sleep(5);}
	        		catch(InterruptedException e) {}
				}
			}while(retry);
		}
	}
	
	/**
	 * Returns "" when no row matches or every attempt fails. If several rows share the name, only
	 * the first row in cursor order is used.
	 */
	public String getSetting(String name)
	{
		String result="";
		boolean retry;
		int tries=0;
		synchronized(dbLock)
		{
			do
			{
				retry=false;
				try
				{
					open();
		            Cursor c = db.rawQuery("SELECT value FROM settings WHERE name=?", new String[]{name});
		            if(c.getCount()!=0 )
		            {
		            	c.moveToFirst();
		            	// getColumnIndex("value") finds the only column the SELECT asks for, so it
		            	// always resolves here.
		            	result = c.getString(c.getColumnIndex("value"));
		            }
		            c.close();
		            close();
				}
				catch(IllegalStateException error)
				{
					Log.w("dbg","database error in get setting "+error.getMessage());
					tries++;
	        		if(tries<RETRIES) retry=true;
	        		try {Thread.sleep(5);}
	        		catch(InterruptedException e) {}
				}
			}while(retry);
			return result;
		}
	}
	
	/**
	 * Only the exact text "1" gives true. A missing setting (""), "0" or any other text gives
	 * false. The result is a boxed Boolean.
	 */
	public Boolean getSettingBoolean(String name)
	{
		return (getSetting(name).equals("1")?true:false);
	}
	
	/**
	 * A missing setting arrives as "", which throws NumberFormatException and so yields 0. Text
	 * such as "2.5" also yields 0.
	 */
	public int getSettingInt(String name)
	{
		String sValue=getSetting(name);
		int result;
		try
		{
			result=Integer.parseInt(sValue);
		}
		catch(NumberFormatException e)
		{
			result=0;
		}
		return result;
	}
	
	public long getSettingLong(String name)
	{
		String sValue=getSetting(name);
		long result;
		try
		{
			result=Long.parseLong(sValue);
		}
		catch(NumberFormatException e)
		{
			result=0;
		}
		return result;
	}
	
	/**
	 * Also returns 0 for a missing setting or unparsable text, and 0 cannot be told apart from a
	 * stored zero.
	 */
	public float getSettingFloat(String name)
	{
		String sValue=getSetting(name);
		float result;
		try
		{
			result=Float.parseFloat(sValue);
		}
		catch(NumberFormatException e)
		{
			result=0;
		}
		return result;
	}
	
	public long setData(String name, String value)
	{
		return setData(name,value,"global");
	}
	
	/**
	 * Same retry pattern as setSetting, but the delete and the lookup key are the name and scope
	 * pair, so the same name can hold separate values in different scopes.
	 */
	public long setData(String name, String value, String scope)
	{
		long res=0;
		boolean retry;
		int tries=0;
		synchronized(dbLock)
		{
			ContentValues initialValues = new ContentValues();
	        initialValues.put("name", name);
	        initialValues.put("value", value);
	        initialValues.put("scope", scope);
	        deleteData(name,scope);
	        do
	        {
	        	retry=false;
	        	try
	        	{
	        		open();
	        		res=db.insert( "data", null, initialValues );
	        		close();
	        	}
	        	catch(IllegalStateException error)
	        	{
	        		Log.w("dbg","database error in setdata "+error.getMessage());
	        		tries++;
	        		if(tries<RETRIES) retry=true;
	        		try {Thread.sleep(5);}
	        		catch(InterruptedException e) {}
	        		if(retry) continue;
	        		res=0;
	        	}
	        }while(retry);
	        return res;
		}
	}
	
	public long setData(String name, int value)
	{
		return setData(name,Integer.toString(value));
	}
	
	public long setData(String name, int value, String scope)
	{
		return setData(name,Integer.toString(value),scope);
	}
	
	public long setData(String name, long value)
	{
		return setData(name,Long.toString(value));
	}
	
	public long setData(String name, long value, String scope)
	{
		return setData(name,Long.toString(value),scope);
	}
	
	public void deleteData(String name)
	{
		deleteData(name,"global");
	}
	
	/**
	 * Deletes only the row for this exact name and scope pair. For example, deleting "spins" in
	 * one scope leaves "spins" in "global" in place.
	 */
	public void deleteData(String name, String scope)
	{
		boolean retry;
		int tries=0;
		synchronized(dbLock)
		{
			do
			{
				retry=false;
				try
				{
					open();
		            db.execSQL("DELETE FROM data WHERE name=? AND scope=?", new String[]{name, scope});
		            close();
				}
				catch(IllegalStateException error)
				{
					Log.w("dbg","database error in delete "+error.getMessage());
					tries++;
	        		if(tries<RETRIES) retry=true;
	        		try {Thread.sleep(5);}
	        		catch(InterruptedException e) {}
				}
			}while(retry);
		}
	}
	
	public String getData(String name)
	{
		return getData(name,"global");
	}
	
	/**
	 * Returns "" when the pair has no row or every attempt fails, and the numeric wrappers map
	 * that "" to 0.
	 */
	public String getData(String name, String scope)
	{
		String result="";
		boolean retry;
		int tries=0;
		synchronized(dbLock)
		{
			do
			{
				retry=false;
				try
				{
					open();
		            Cursor c = db.rawQuery("SELECT value FROM data WHERE name=? AND scope=?", new String[]{name, scope});
		            if(c.getCount()!=0 )
		            {
		            	c.moveToFirst();
		            	result = c.getString(c.getColumnIndex("value"));
		            }
		            c.close();
		            close();
				}
				catch(IllegalStateException error)
				{
					Log.w("dbg","database error in get "+error.getMessage());
					tries++;
	        		if(tries<RETRIES) retry=true;
	        		try {Thread.sleep(5);}
	        		catch(InterruptedException e) {}
				}
			}while(retry);
			return result;
		}
	}
	
	public long getDataLong(String name)
	{
		return getDataLong(name,"global");
	}
	
	public long getDataLong(String name, String scope)
	{
		String sValue=getData(name,scope);
		long result;
		try
		{
			result=Long.parseLong(sValue);
		}
		catch(NumberFormatException e)
		{
			result=0;
		}
		return result;
	}
	
	public int getDataInt(String name)
	{
		return getDataInt(name,"global");
	}
	
	public int getDataInt(String name, String scope)
	{
		String sValue=getData(name,scope);
		int result;
		try
		{
			result=Integer.parseInt(sValue);
		}
		catch(NumberFormatException e)
		{
			result=0;
		}
		return result;
	}
	
	/**
	 * Global records have 35 slots and every other scope has 25. The values of all matching rows
	 * are joined together and split on commas into the array in order. Fields beyond the array
	 * length are ignored, and slots with no field stay 0. For example, "3,0,7" in a 25-slot scope
	 * gives [3,0,7,0,...]. Each field must be decimal long text, because Long.parseLong is not
	 * caught here.
	 */
	public long[] getAchievementData(String scope)
	{
		long[] data;
		if(scope.equals("global")) {data=new long[35];}
		else {data=new long[25];}
		String s="";
		
		// Under the same lock as the other accessors: the lobby's sync thread reads here while the
		// UI thread's accessors open and close the same helper.
		synchronized(dbLock)
		{
			open();
			Cursor cursor=query("data",new String[] {"value"},"name='achievements' AND scope=?", new String[] {scope},null);
			int count=cursor.getCount();
			for(int i=0;i<count;i++)
			{
				cursor.moveToPosition(i);
				s+=cursor.getString(0);	
			}
			cursor.close();
			close();
		}
		
		String[] splitArray=new String[0];
		
		if(s!=null && !s.equalsIgnoreCase(""))
		{
			//achievement data is present
			splitArray = s.split("\\,");
		}
		
		for(int i=0;i<splitArray.length;i++)
		{
			if(i<data.length) data[i]=Long.parseLong(splitArray[i]);
		}
		
		return data;
	}
	/**
	 * Stores the whole comma-separated list as one "achievements" row in the scope, in the format
	 * getAchievementData reads back.
	 */
	public void setAchievementData(String commaDelimData, String scope)
	{
		setData("achievements",commaDelimData,scope);
	}
	
	/**
	 * The "total" scope is kept apart from "global" and holds the counter that the ladder bonus
	 * reads.
	 */
	public int getTotalAchievementPoints() {return getAchievementPoints("total");}
	public void setTotalAchievementPoints(int points) {setAchievementPoints(points,"total");}
	/**
	 * Hands the new total and this adapter to AchievementBonusCatalog.applyLadderBonus after each
	 * increment.
	 */
	public void incrementTotalAchievementPoints() 
	{
		int points=incrementAchievementPoints("total");
		AchievementBonusCatalog.applyLadderBonus(points, this);
	}
	
	public int getAchievementPoints() {return getAchievementPoints("global");}
	public int getAchievementPoints(String scope) {return getDataInt("achievementPoints", scope);}
	/**
	 * Reads, adds one and writes back as separate locked calls, and returns the value it wrote.
	 * For example, a stored 4 becomes 5 and 5 is returned.
	 */
	public int incrementAchievementPoints(String scope) 
	{
		int points=getAchievementPoints(scope);
		points++;
		setAchievementPoints(points, scope);
		return points;
	}
	public void setAchievementPoints(int points, String scope) {setData("achievementPoints", points, scope);}
	
	public int getSpins(String scope) {return getDataInt("spins",scope);}
	/**
	 * Updates spins and total_bet in the given scope and again in "global". It then adds 4 each to
	 * the VIP and experience points held in settings.
	 */
	public void incrementSpins(String scope, int centsBet) 
	{
		int spins=getSpins(scope);
		spins++;
		setData("spins", spins, scope);
		
		spins=getSpins("global");
		spins++;
		setData("spins", spins, "global");
		
		int totalBet=getTotalBet(scope);
		totalBet+=centsBet;
		setTotalBet(totalBet,scope);
		
		totalBet=getTotalBet("global");
		totalBet+=centsBet;
		setTotalBet(totalBet,"global");
		
		setVipPoints(getVipPoints()+4);
        setExperiencePoints(getExperiencePoints()+4);
	}
	
	/**
	 * Each step is its own read-and-write. Largest win and longest streak change only when the new
	 * value is bigger than the stored one.
	 */
	public void recordWin(String scope, int amount, int streak, int jackpotSize)
	{
		incrementWins(scope);
		
		setLargestWin(amount, scope);
		
		setLongestWinStreak(streak, scope);
		
		incrementTotalWon(amount, scope);
		
		incrementJackpots(jackpotSize, scope);
	}
	
	public int getWins(String scope) {return getDataInt("wins", scope);}
	public void incrementWins(String scope) 
	{
		int wins=getWins(scope);
		wins++;
		setData("wins",wins,scope);
	}
	
	/**
	 * Keeps one counter per jackpot size. For example, jackpotSize 3 uses the key "jackpots_3".
	 */
	public int getJackpots(int jackpotSize, String scope) 
	{
		String key="jackpots_"+jackpotSize;
		return getDataInt(key,scope);
	}
	public void incrementJackpots(int jackpotSize, String scope) 
	{
		String key="jackpots_"+jackpotSize;
		int jpots=getDataInt(key, scope);
		jpots++;
		setData(key,jpots,scope);
	}
	
	/**
	 * A missing record reads as 0, so the first positive amount is stored, while an amount of 0 or
	 * less is never written.
	 */
	public void setLargestWin(int amount, String scope) {if(getLargestWin(scope)<amount) setData("largest_win",amount,scope);}
	public int getLargestWin(String scope) {return getDataInt("largest_win", scope);}
	
	public int getTotalWon(String scope) {return getDataInt("total_won", scope);}
	/**
	 * Adds the amount to the given scope and to "global" as two separate read-and-write steps.
	 */
	public void incrementTotalWon(int amount, String scope) 
	{
		int totalWon=getTotalWon(scope);
		totalWon+=amount;
		setData("total_won",totalWon,scope);
		
		totalWon=getTotalWon("global");
		totalWon+=amount;
		setData("total_won",totalWon,"global");
	}
	
	public void setLongestWinStreak(int streak, String scope) {if(getLongestWinStreak(scope)<streak) setData("longest_win_streak",streak,scope);}
	public int getLongestWinStreak(String scope) {return getDataInt("longest_win_streak", scope);}
	
	/**
	 * A loss updates only the longest losing streak, and only when the streak is longer than the
	 * stored one.
	 */
	public void recordLoss(String scope, int streak)
	{
		setLongestLosingStreak(streak, scope);
	}
	
	public void setLongestLosingStreak(int streak, String scope) {if(getLongestLosingStreak(scope)<streak) setData("longest_losing_streak",streak,scope);}
	public int getLongestLosingStreak(String scope) {return getDataInt("longest_losing_streak", scope);}
	
	/**
	 * Holds the running bet total in cents as an int, which incrementSpins reads and rewrites.
	 */
	public void setTotalBet(int cents, String scope) {setData("total_bet",cents,scope);}
	public int getTotalBet(String scope) {return getDataInt("total_bet", scope);}
	
	public int getSecondsPlayed(String scope) {return getDataInt("seconds_played", scope);}
	public void incrementSecondsPlayed(String scope, int additionalSeconds) 
	{
		int seconds=getSecondsPlayed(scope);
		seconds+=additionalSeconds;
		setData("seconds_played",seconds,scope);
	}
	
	/**
	 * Tournament counters use only the "global" scope.
	 */
	public int getTournamentsEntered() {return getDataInt("tournaments_entered");}
	public void incrementTournamentsEntered()
	{
		int t=getTournamentsEntered();
		t++;
		setData("tournaments_entered",t);
	}
	
	public int getTournamentsWon() {return getDataInt("tournaments_won");}
	public void incrementTournamentsWon()
	{
		int t=getTournamentsWon();
		t++;
		setData("tournaments_won",t);
	}
	
	public void recordBonusRound(String scope, int amount)
	{
		incrementBonusRounds(scope);
		incrementTotalBonusWinnings(amount, scope);
		setLargestBonusWin(amount, scope);
	}
	
	/**
	 * Package-private, like its neighbours, so only code in this package reaches these bonus
	 * counters.
	 */
	int getBonusRounds(String scope) {return getDataInt("bonus_rounds", scope);}
	/**
	 * Counts the round in the given scope and in "global", whereas incrementTotalBonusWinnings
	 * updates only the given scope.
	 */
	void incrementBonusRounds(String scope) 
	{
		int bonusRounds=getBonusRounds(scope);
		bonusRounds++;
		setData("bonus_rounds",bonusRounds,scope);
		
		bonusRounds=getBonusRounds("global");
		bonusRounds++;
		setData("bonus_rounds",bonusRounds,"global");
	}
	
	int getTotalBonusWinnings(String scope) {return getDataInt("total_bonus_winnings", scope);}
	void incrementTotalBonusWinnings(int amount, String scope) 
	{
		int bonusWinnings=getTotalBonusWinnings(scope);
		bonusWinnings+=amount;
		setData("total_bonus_winnings",bonusWinnings,scope);
	}
	
	public void setLargestBonusWin(int amount, String scope) {if(getLargestBonusWin(scope)<amount) setData("largest_bonus_win",amount,scope);}
	public int getLargestBonusWin(String scope) {return getDataInt("largest_bonus_win", scope);}
	
	/**
	 * Deletes every data row in the scope in one statement, with no retry loop. For "global" this
	 * also removes bankroll and cents_per_credit, which then read as 0 until they are set again.
	 */
	public void resetStats(String scope)
	{
		synchronized(dbLock)
		{
			open();
			db.execSQL("DELETE FROM data WHERE scope=?", new String[]{scope});
			close();
		}
	}
	
	public long getBankRoll()
	{
		return getDataLong("bankroll");
	}
	
	/**
	 * The balance is clamped at zero. For example, a balance of 300 with centsWon of -500 is
	 * stored as 0, not -200.
	 */
	public void adjustBankRoll(long centsWon)
	{
		long bankRoll=getBankRoll();
		bankRoll+=centsWon;
		if(bankRoll<0) bankRoll=0;
		setData("bankroll", bankRoll);
	}
	
	public void setBankRoll(long cents)
	{
		setData("bankroll", cents);
	}
	
	public void setCentsPerCredit(int centsPerCredit)
	{
		setData("cents_per_credit",centsPerCredit);
	}
	
	public int getCentsPerCredit()
	{
		return getDataInt("cents_per_credit");
	}
	
	/**
	 * The tournament buy-in is kept in settings, so resetStats leaves it untouched. Its seeded
	 * value is 5000.
	 */
	public void setTournamentBuyIn(int buyInCents)
	{
		setSetting("buy_in",buyInCents);
	}
	
	public int getTournamentBuyIn()
	{
		return getSettingInt("buy_in");
	}
    
    public int getPurchasedPoints()
    {
        return getSettingInt("purchased_points");
    }

    /**
     * Each purchase also raises the "total" achievement counter and so triggers the ladder bonus
     * call.
     */
    public void incrementPurchasedPoints()
    {
        int count=getSettingInt("purchased_points");
        count++;
        setSetting("purchased_points",count);
        incrementTotalAchievementPoints();
    }

    public void setPurchasedPoints(int points)
    {
        setSetting("purchased_points", points);
    }
    
    public int getFreeSlotCount()
    {
    	return getSettingInt("free_slots");
    }
    
    /**
     * The count is clamped at zero. For example, 1 with a diff of -3 is stored as 0.
     */
    public void adjustFreeSlotCount(int diff)
    {
    	int count=getSettingInt("free_slots");
    	count+=diff;
    	if(count<0) count=0;
    	setSetting("free_slots", count);
    }
    
    public String getUsername()
    {
    	return getSetting("username");
    }
    
    public void setUsername(String username)
    {
    	setSetting("username",username);
    }
    
    public boolean getHasValidAccount()
    {
    	return getSettingBoolean("has_valid_account");
    }
    
    public void setHasValidAccount(boolean newValue)
    {
    	setSetting("has_valid_account",newValue);
    }
    
    public boolean getDisplayRatingsPopup()
    {
        return getSettingBoolean("display_ratings_popup");
    }

    public void setDisplayRatingsPopup(boolean newValue)
    {
        setSetting("display_ratings_popup",newValue);
    }

    public long getLaunches()
    {
        return getSettingLong("launches");
    }

    /**
     * A missing last_launch_date reads as 0, so the first call counts. The stored time moves
     * forward only when a launch is counted, so repeated calls within 24 hours leave the count
     * unchanged.
     */
    public void incrementLaunches()
    {
        Date tempDate=new Date();

        //only count a launch if at least 24 hours have passed since the last counted one
        if(tempDate.getTime()-getSettingLong("last_launch_date")>=86400000)
        {
            setSetting("launches",getLaunches()+1);
            setSetting("last_launch_date",tempDate.getTime());
        }
    }

    /**
     * Overwrites the stored time on every call, so calling it on each start would keep restarting
     * the 14-day window.
     */
    public void setFirstLaunchDate()
    {
        setSetting("first_launch_date",(new Date()).getTime());
    }

    /**
     * Returns false once display_ratings_popup holds "1", or while fewer than 10 launches have
     * been counted. A missing first_launch_date reads as 0, which passes the elapsed-time test.
     */
    public boolean shouldDisplayRatingsPopup()
    {
        if(getDisplayRatingsPopup()) return false;
        if(getLaunches()<10) return false;
        Date tempDate=new Date();
        //at least 14 days since the first launch
        return tempDate.getTime()-getSettingLong("first_launch_date")>=1209600000;
    }
    
    /**
     * VIP and experience points live in settings, so resetStats leaves them in place.
     * incrementSpins adds 4 to each per spin.
     */
    public long getVipPoints()
    {
    	return getSettingLong("vip_points");
    }
    
    public long getExperiencePoints()
    {
    	return getSettingLong("exp_points");
    }
    
    public void setVipPoints(long points)
    {
    	setSetting("vip_points",points);
    }
    
    public void setExperiencePoints(long points)
    {
    	setSetting("exp_points",points);
    }
}
