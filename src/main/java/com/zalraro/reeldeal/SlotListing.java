/*
 * Holds one slot game entry: an id, a name, a package name, an int lobbyBanner and three flags.
 * Both constructors start installed and freeVersion as false, and getActualPackageName uses
 * freeVersion to pick which package name to return.
 */
package com.zalraro.reeldeal;

class SlotListing {
    int id;
    String name;
    /**
     * Read only through the two getters, which differ by the suffix added when freeVersion is set.
     */
    private String packageName;
    int lobbyBanner;
    boolean installed;
    boolean free;
    boolean freeVersion;

    SlotListing(int id, String name, String packageName, int lobbyBanner) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.lobbyBanner = lobbyBanner;
        this.installed = false;
        this.free = false;
        this.freeVersion = false;
    }

    /**
     * Differs from the four-argument constructor only in taking free from the caller.
     */
    SlotListing(int id, String name, String packageName, int lobbyBanner, boolean free) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.lobbyBanner = lobbyBanner;
        this.installed = false;
        this.free = free;
        this.freeVersion = false;
    }

    void setInstalled(boolean installed) {
        this.installed = installed;
    }

    void setFreeVersion(boolean freeVersion) {
        this.freeVersion = freeVersion;
    }

    String getBasePackageName() {
        return this.packageName;
    }

    /**
     * For example, a package name of "com.example.slot" with freeVersion true yields
     * "com.example.slot_x".
     */
    String getActualPackageName() {
        if (this.freeVersion) {
            // the free edition is published under the base package name plus "_x"
            return packageName + "_x";
        }
        return packageName;
    }
}
