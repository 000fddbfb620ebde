package com.tapjoy;

/** Tapjoy Pay Per Action adaptor class.
 */
public class TapjoyPPA {
	/**
	 * Compile-time constant: callers inline it, so changes need their recompilation.
	 */
	static public final String TJC_SPIN_TUNZAMUNNY_10_TIMES___REEL_DEAL_SLOTS_CLUB = "00000000-0000-0000-0000-000000000000";

}
