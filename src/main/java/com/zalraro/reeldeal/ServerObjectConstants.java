/*
 * Defines integer codes as constants in one interface: game type identifiers, top-level message
 * types, and sub-type codes for two families whose names begin RDS_ and SN_. A class gets them by
 * implementing the interface or by qualifying with its name, and because each is a static final
 * primitive set from a literal, Java inlines the value at compile time, so changing a code means
 * recompiling every class that uses it. Sub-type values repeat across families, so a sub-type is
 * only unambiguous when read together with its message type.
 */
package com.zalraro.reeldeal;

public interface ServerObjectConstants {
    /**
     * Game type codes cover 1 to 34 with no gaps and no repeats, listed by name rather than by
     * value, so the next unused value here is 35. Each _IPAD entry is a code of its own, distinct
     * from its plain counterpart: AZTEC_SUN is 1 while AZTEC_SUN_IPAD is 29.
     */
    public static final int GAME_TYPE_VIDEO_SLOT_AMERICAN_DREAM = 21;
    public static final int GAME_TYPE_VIDEO_SLOT_AMERICAN_DREAM_IPAD = 31;
    public static final int GAME_TYPE_VIDEO_SLOT_AZTEC_SUN = 1;
    public static final int GAME_TYPE_VIDEO_SLOT_AZTEC_SUN_IPAD = 29;
    public static final int GAME_TYPE_VIDEO_SLOT_BALLOON_BLITZ = 2;
    public static final int GAME_TYPE_VIDEO_SLOT_BALLOON_BLITZ_IPAD = 25;
    public static final int GAME_TYPE_VIDEO_SLOT_BONUS_ROUNDS_WON_HERE = 17;
    public static final int GAME_TYPE_VIDEO_SLOT_BOVINE_BLING = 3;
    public static final int GAME_TYPE_VIDEO_SLOT_CHEDDAR_CHASE = 15;
    public static final int GAME_TYPE_VIDEO_SLOT_DANCE_ELECTRIC = 4;
    public static final int GAME_TYPE_VIDEO_SLOT_FISHIN_FORTUNE = 5;
    public static final int GAME_TYPE_VIDEO_SLOT_FISH_BOWL_IPAD = 28;
    public static final int GAME_TYPE_VIDEO_SLOT_HYPERPOTAMUS_IPAD = 32;
    public static final int GAME_TYPE_VIDEO_SLOT_INDIAN_SPIRIT = 6;
    public static final int GAME_TYPE_VIDEO_SLOT_LEPRECOIN = 13;
    public static final int GAME_TYPE_VIDEO_SLOT_LEPRECOIN_IPAD = 27;
    public static final int GAME_TYPE_VIDEO_SLOT_MASQUERADE_BALL_IPAD = 34;
    public static final int GAME_TYPE_VIDEO_SLOT_MAYAN_CLIMBER = 24;
    public static final int GAME_TYPE_VIDEO_SLOT_MEDUSA = 33;
    public static final int GAME_TYPE_VIDEO_SLOT_MONEY_LANE = 7;
    public static final int GAME_TYPE_VIDEO_SLOT_OIL_TYCOON = 8;
    public static final int GAME_TYPE_VIDEO_SLOT_PENGUIN_DANCE = 9;
    public static final int GAME_TYPE_VIDEO_SLOT_SPY_GAMES = 10;
    public static final int GAME_TYPE_VIDEO_SLOT_SULLY_THE_BULLY = 16;
    public static final int GAME_TYPE_VIDEO_SLOT_TALL_CORN = 18;
    public static final int GAME_TYPE_VIDEO_SLOT_TUNZAMUNNY = 14;
    public static final int GAME_TYPE_VIDEO_SLOT_TUNZAMUNNY_IPAD = 26;
    public static final int GAME_TYPE_VIDEO_SLOT_UNDER_THE_SEA = 11;
    public static final int GAME_TYPE_VIDEO_SLOT_UNDER_THE_SEA_IPAD = 22;
    public static final int GAME_TYPE_VIDEO_SLOT_VAMPIRES_KISS = 20;
    public static final int GAME_TYPE_VIDEO_SLOT_VAMPIRES_KISS_IPAD = 30;
    public static final int GAME_TYPE_VIDEO_SLOT_WOLF_SONG = 23;
    public static final int GAME_TYPE_VIDEO_SLOT_YATUKA = 19;
    public static final int GAME_TYPE_VIDEO_SLOT_ZOOLAND = 12;
    /**
     * Message types occupy 0 to 5, each value used once, with MESSAGE_TYPE_NONE at 0.
     */
    public static final int MESSAGE_TYPE_ACTIVATION_REQUEST = 5;
    public static final int MESSAGE_TYPE_FILE_REQUEST = 3;
    public static final int MESSAGE_TYPE_FILE_RESPONSE = 4;
    public static final int MESSAGE_TYPE_NONE = 0;
    public static final int MESSAGE_TYPE_REEL_DEAL_SLOTS = 1;
    public static final int MESSAGE_TYPE_SUPER_NEWTRONIC = 2;
    /**
     * RDS_ sub-types fill 0 to 40 exactly once each. In most request and response pairs the
     * response is the request code plus one, for example TOURNAMENT_LIST 0 to 1, GAME_OWNERSHIP 35
     * to 36 and TAPJOY_SLOT 39 to 40. Some requests, such as REDEMPTION_CODE_REQUEST (27) and
     * ANDROID_FREE_SLOT_REQUEST (34), have no response constant here.
     */
    public static final int RDS_SUB_TYPE_ANDROID_FREE_SLOT_REQUEST = 34;
    public static final int RDS_SUB_TYPE_BANNER_FILE_RESPONSE = 7;
    public static final int RDS_SUB_TYPE_CLIENT_VERSION_RESPONSE = 12;
    /**
     * The _WITH_BANKROLL pair (request 37, response 38) is separate from the plain client version
     * pair (11, 12), so a request and its reply must come from the same pair.
     */
    public static final int RDS_SUB_TYPE_CLIENT_VERSION_RESPONSE_WITH_BANKROLL = 38;
    public static final int RDS_SUB_TYPE_CREATE_IPAD_USER_REQUEST = 32;
    public static final int RDS_SUB_TYPE_CREATE_USER_REQUEST = 17;
    public static final int RDS_SUB_TYPE_CREATE_USER_RESPONSE = 18;
    public static final int RDS_SUB_TYPE_FREE_SLOT_REQUEST = 25;
    public static final int RDS_SUB_TYPE_FREE_SLOT_RESPONSE = 26;
    public static final int RDS_SUB_TYPE_GAME_ACHIEVEMENTS_RESPONSE = 14;
    public static final int RDS_SUB_TYPE_GAME_OWNERSHIP_REQUEST = 35;
    public static final int RDS_SUB_TYPE_GAME_OWNERSHIP_RESPONSE = 36;
    public static final int RDS_SUB_TYPE_GLOBAL_ACHIEVEMENTS_RESPONSE = 16;
    public static final int RDS_SUB_TYPE_MIGRATE_IPAD_USER_REQUEST = 33;
    public static final int RDS_SUB_TYPE_MIGRATE_USER_REQUEST = 19;
    public static final int RDS_SUB_TYPE_MIGRATE_USER_RESPONSE = 20;
    public static final int RDS_SUB_TYPE_NO_NEW_BANNERS = 8;
    public static final int RDS_SUB_TYPE_POINTS_TRANSFERRED_TO_LIVE = 10;
    /**
     * QUERY_FOR_NEW_BANNERS (6) is followed by two reply codes here, BANNER_FILE_RESPONSE (7) and
     * NO_NEW_BANNERS (8), rather than by a single paired response.
     */
    public static final int RDS_SUB_TYPE_QUERY_FOR_NEW_BANNERS = 6;
    public static final int RDS_SUB_TYPE_REDEMPTION_CODE_REQUEST = 27;
    public static final int RDS_SUB_TYPE_REQUEST_FREE_SLOT_COUNT = 28;
    public static final int RDS_SUB_TYPE_REQUEST_LATEST_CLIENT_VERSION = 11;
    public static final int RDS_SUB_TYPE_REQUEST_LATEST_CLIENT_VERSION_WITH_BANKROLL = 37;
    public static final int RDS_SUB_TYPE_RESPOND_FREE_SLOT_COUNT = 29;
    public static final int RDS_SUB_TYPE_SEND_GAME_ACHIEVEMENTS = 13;
    public static final int RDS_SUB_TYPE_SEND_GLOBAL_ACHIEVEMENTS = 15;
    public static final int RDS_SUB_TYPE_SINGLE_GAME_TOURNAMENT_WINNINGS_REQUEST = 30;
    public static final int RDS_SUB_TYPE_SINGLE_GAME_TOURNAMENT_WINNINGS_RESPONSE = 31;
    public static final int RDS_SUB_TYPE_TAPJOY_SLOT_REQUEST = 39;
    public static final int RDS_SUB_TYPE_TAPJOY_SLOT_RESPONSE = 40;
    public static final int RDS_SUB_TYPE_TOURNAMENT_ENTRY_SUBMIT_REQUEST = 2;
    public static final int RDS_SUB_TYPE_TOURNAMENT_ENTRY_SUBMIT_RESPONSE = 3;
    public static final int RDS_SUB_TYPE_TOURNAMENT_LIST_REQUEST = 0;
    public static final int RDS_SUB_TYPE_TOURNAMENT_LIST_RESPONSE = 1;
    public static final int RDS_SUB_TYPE_TOURNAMENT_RESULTS_REQUEST = 4;
    public static final int RDS_SUB_TYPE_TOURNAMENT_RESULTS_RESPONSE = 5;
    public static final int RDS_SUB_TYPE_TOURNAMENT_WINNINGS_REQUEST = 21;
    public static final int RDS_SUB_TYPE_TOURNAMENT_WINNINGS_RESPONSE = 22;
    public static final int RDS_SUB_TYPE_TRANSFER_POINTS_TO_LIVE = 9;
    public static final int RDS_SUB_TYPE_VERIFY_STORE_RECEIPT_REQUEST = 23;
    public static final int RDS_SUB_TYPE_VERIFY_STORE_RECEIPT_RESPONSE = 24;
    /**
     * SN_ sub-types reuse 0 to 3, the same values as RDS_ TOURNAMENT_LIST_REQUEST through
     * TOURNAMENT_ENTRY_SUBMIT_RESPONSE; by value the order is REQUEST 0, SUBMIT 1, RESPONSE 2,
     * GENERIC_STATUS_RESPONSE 3.
     */
    public static final int SN_SUB_TYPE_ONLINE_GENERIC_STATUS_RESPONSE_PACKET = 3;
    public static final int SN_SUB_TYPE_ONLINE_REQUEST_PACKET = 0;
    public static final int SN_SUB_TYPE_ONLINE_RESPONSE_PACKET = 2;
    public static final int SN_SUB_TYPE_ONLINE_SUBMIT_PACKET = 1;
}
