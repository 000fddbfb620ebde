/*
 * Holds a fixed static catalog of ten slot games and answers lookups by id or package name.
 * getAllSlotListings scans the device's installed packages and sets the installed and free flags
 * on the shared listing objects in place. getInstalledSlotListings and isPackageInstalled build on
 * that scan, so each call queries the PackageManager again. The id and name lookups read only the
 * static list. Because the flags live on shared static objects, every holder of a listing sees the
 * result of the latest scan.
 */
package com.zalraro.reeldeal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

class SlotsCatalog implements ServerObjectConstants {

	/**
	 * The static block fills this list once. getAllSlotListings returns this list itself, so a
	 * caller that changes the returned list changes the catalog.
	 */
	static ArrayList<SlotListing> slotListings = new ArrayList<SlotListing>();
	
	static
	{
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_BALLOON_BLITZ, "Balloon Blitz", "com.zalraro.balloonblitz", R.drawable.balloonblitz, true));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_TUNZAMUNNY, "Tunzamunny", "com.zalraro.tunzamunny", R.drawable.tunzamunny, true));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_AZTEC_SUN, "Aztec Sun", "com.zalraro.aztecsun", R.drawable.aztecsun));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_BOVINE_BLING, "Bovine Bling", "com.zalraro.bovinebling", R.drawable.bovinebling));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_DANCE_ELECTRIC, "Dance Electric", "com.zalraro.danceelectric", R.drawable.danceelectric));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_INDIAN_SPIRIT, "Indian Spirit", "com.zalraro.indianspirit", R.drawable.indianspirit));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_LEPRECOIN, "Leprecoin", "com.zalraro.leprecoin", R.drawable.leprecoin));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_OIL_TYCOON, "Oil Tycoon", "com.zalraro.oiltycoon", R.drawable.oiltycoon));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_SPY_GAMES, "Spy Games", "com.zalraro.spygames", R.drawable.spygames));
		slotListings.add(new SlotListing(GAME_TYPE_VIDEO_SLOT_ZOOLAND, "Zooland", "com.zalraro.zooland", R.drawable.zooland));
	}
	
	/**
	 * Marks listings whose package is installed and returns the shared static list itself.
	 * Every listing is cleared first, so one whose package was removed reads as not installed.
	 */
	static ArrayList<SlotListing> getAllSlotListings(PackageManager pm) {
		ArrayList<String> packageNames = new ArrayList<String>();
		// A flags value of 0 asks for plain PackageInfo entries with no extra detail.
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		
        for(int i = 0; i < packageInfoList.size(); i++)
        {
            PackageInfo packageInfo = packageInfoList.get(i);
            String packageName = packageInfo.packageName;
            
            //Filter to zalraro packages
            if(packageName.startsWith("com.zalraro."))
            	packageNames.add(packageName);
        }
        
        //Check each slot listing to see if it's installed
        for(SlotListing slotListing : slotListings) {
        	slotListing.setInstalled(false);
        	slotListing.setFreeVersion(false);
        	String packageName = slotListing.getBasePackageName();
        	// The loop has no break, so every candidate is compared. If both the paid and the free
        	// build of a game are installed, the one listed later sets the free flag.
        	for(String currPackage : packageNames) {
        		boolean free = false;
        		// A "_x" suffix marks the free build. "com.zalraro.zooland_x" matches base
        		// "com.zalraro.zooland" with free set to true.
        		if(currPackage.endsWith("_x")) {
        			//Truncate and mark as free
        			currPackage = currPackage.substring(0, currPackage.length() - 2);
        			free = true;
        		}
        		
        		if(packageName.equals(currPackage)) {
        			slotListing.setInstalled(true);
        			slotListing.setFreeVersion(free);
        		}
        	}
        }
        
        return slotListings;
	}
	
	/**
	 * Returns a new list holding the installed listings, which are the same objects as in the
	 * catalog. StatsOverview can insert rows into this list without touching the catalog.
	 */
	static ArrayList<SlotListing> getInstalledSlotListings(PackageManager pm) {		
        ArrayList<SlotListing> installedSlotListings = getAllSlotListings(pm);
        ArrayList<SlotListing> filteredListings = new ArrayList<SlotListing>();
        
        for (SlotListing slotListing : installedSlotListings)
        	if(slotListing.installed) 
        		filteredListings.add(slotListing);
        
        return filteredListings;
	}
	
	/**
	 * When matchFreeVersion is true, packageName is compared with getActualPackageName; otherwise
	 * it is compared with getBasePackageName. With false, "com.zalraro.zooland" matches whether
	 * the paid or the free build is installed.
	 */
	static boolean isPackageInstalled(String packageName, PackageManager pm, boolean matchFreeVersion) {
		ArrayList<SlotListing> installedPackages = getInstalledSlotListings(pm);
		
		for(SlotListing sl : installedPackages) {
			if(matchFreeVersion) {
				if(sl.getActualPackageName().equals(packageName) && sl.installed)
					return true;
			} else {
				if(sl.getBasePackageName().equals(packageName) && sl.installed)
					return true;
			}
		}
		
		return false;
	}
	
	static boolean isPackageInstalled(String packageName, PackageManager pm) {
		return isPackageInstalled(packageName, pm, false);
	}
	
	/**
	 * Returns "" when no listing has the id.
	 */
	static String getSlotNameById(int id) {
		for(SlotListing slotListing : slotListings)
			if(slotListing.id == id)
				return slotListing.name;
		
		return "";
	}
	
	static String getSlotPackageNameById(int id) {
		for(SlotListing slotListing : slotListings)
			if(slotListing.id == id)
				return slotListing.getBasePackageName();
		
		return "";
	}
	
	/**
	 * packageName must be the full base name including the "com.zalraro." prefix. Returns 0 when
	 * nothing matches.
	 */
	static int getSlotIdByPackageName(String packageName) {
		for(SlotListing slotListing : slotListings)
			if(slotListing.getBasePackageName().equals(packageName))
				return slotListing.id;
		
		return 0;
	}
	
}
