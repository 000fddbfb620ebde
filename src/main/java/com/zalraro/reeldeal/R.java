package com.zalraro.reeldeal;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int achievement_blank = 2130837504;
        public static final int achievement_details_button = 2130837505;
        public static final int achievement_details_text = 2130837506;
        public static final int achievement_icons = 2130837507;
        public static final int achievements_button = 2130837508;
        public static final int achievements_text = 2130837509;
        public static final int active_tournaments_button_off = 2130837510;
        public static final int active_tournaments_button_on = 2130837511;
        public static final int as_screenshot_1 = 2130837512;
        public static final int as_screenshot_2 = 2130837513;
        public static final int as_screenshot_3 = 2130837514;
        public static final int aztecsun = 2130837515;
        public static final int back_to_lobby_button = 2130837516;
        public static final int background_a = 2130837517;
        public static final int background_b = 2130837518;
        public static final int balloonblitz = 2130837519;
        public static final int bb2_screenshot_1 = 2130837520;
        public static final int bb2_screenshot_2 = 2130837521;
        public static final int bovinebling = 2130837522;
        public static final int buy_button = 2130837523;
        public static final int buy_buttons_background = 2130837524;
        public static final int buy_now_overlay = 2130837525;
        public static final int cancel_button = 2130837526;
        public static final int cash_to_points_button = 2130837527;
        public static final int close_button = 2130837528;
        public static final int completed = 2130837529;
        public static final int credits = 2130837530;
        public static final int danceelectric = 2130837531;
        public static final int de_screenshot_1 = 2130837532;
        public static final int de_screenshot_2 = 2130837533;
        public static final int download_now_overlay = 2130837534;
        public static final int earn_free_button = 2130837535;
        public static final int enter_button = 2130837536;
        public static final int entered = 2130837537;
        public static final int experience = 2130837538;
        public static final int finished_tournaments_button_off = 2130837539;
        public static final int finished_tournaments_button_on = 2130837540;
        public static final int fishinfortune = 2130837541;
        public static final int free_overlay = 2130837542;
        public static final int global = 2130837543;
        public static final int gold_back = 2130837544;
        public static final int header_back = 2130837545;
        public static final int icon = 2130837546;
        public static final int indianspirit = 2130837547;
        public static final int is_screenshot_1 = 2130837548;
        public static final int is_screenshot_2 = 2130837549;
        public static final int lc_screenshot_1 = 2130837550;
        public static final int lc_screenshot_2 = 2130837551;
        public static final int lc_screenshot_3 = 2130837552;
        public static final int lc_screenshot_4 = 2130837553;
        public static final int left_arrow = 2130837554;
        public static final int leprecoin = 2130837555;
        public static final int live_button = 2130837556;
        public static final int lobby_back = 2130837557;
        public static final int main_menu = 2130837558;
        public static final int menu_credits_button = 2130837559;
        public static final int menu_stats_button = 2130837560;
        public static final int moneylane = 2130837561;
        public static final int no_connection_overlay = 2130837562;
        public static final int oiltycoon = 2130837563;
        public static final int ok_button = 2130837564;
        public static final int ot_screenshot_1 = 2130837565;
        public static final int ot_screenshot_2 = 2130837566;
        public static final int password = 2130837567;
        public static final int password_underline = 2130837568;
        public static final int penguindance = 2130837569;
        public static final int points_background = 2130837570;
        public static final int promo_code_button = 2130837571;
        public static final int red_cancel_button = 2130837572;
        public static final int redeem_free_slot = 2130837573;
        public static final int reeldeal_icon = 2130837574;
        public static final int reset_button = 2130837575;
        public static final int right_arrow = 2130837576;
        public static final int sg_screenshot_1 = 2130837577;
        public static final int sg_screenshot_2 = 2130837578;
        public static final int spygames = 2130837579;
        public static final int stats_background = 2130837580;
        public static final int stats_button = 2130837581;
        public static final int stats_text = 2130837582;
        public static final int tournaments_button = 2130837583;
        public static final int tournaments_text = 2130837584;
        public static final int transfer_button = 2130837585;
        public static final int tunzamunny = 2130837586;
        public static final int underthesea = 2130837587;
        public static final int username = 2130837588;
        public static final int vip_points = 2130837589;
        public static final int what_is_live = 2130837590;
        public static final int whats_live = 2130837591;
        public static final int zl_screenshot_1 = 2130837592;
        public static final int zl_screenshot_2 = 2130837593;
        public static final int zooland = 2130837594;
    }

    public static final class id {
        public static final int FeaturedAppProgressBar = 2131165263;
        public static final int FeaturedAppWebView = 2131165262;
        public static final int LinearLayout01 = 2131165260;
        public static final int OfferProgressBar = 2131165265;
        public static final int RelativeLayout01 = 2131165261;
        public static final int achievement_description = 2131165190;
        public static final int achievement_details_button = 2131165191;
        public static final int achievement_icon = 2131165187;
        public static final int achievement_points = 2131165185;
        public static final int achievement_progress = 2131165189;
        public static final int achievement_title = 2131165188;
        public static final int achievements_button = 2131165222;
        public static final int achievements_gridview = 2131165186;
        public static final int achievements_list = 2131165192;
        public static final int active_tournament_options = 2131165268;
        public static final int active_tournaments = 2131165271;
        public static final int active_tournaments_button = 2131165275;
        public static final int ad_button = 2131165216;
        public static final int average_bet = 2131165243;
        public static final int average_bonus_win = 2131165257;
        public static final int avg_winnings_per_hour = 2131165256;
        public static final int back_to_lobby_button = 2131165273;
        public static final int bankroll = 2131165195;
        public static final int bankroll_container = 2131165217;
        public static final int bonus_rounds = 2131165203;
        public static final int buy_button = 2131165238;
        public static final int buy_point_button = 2131165198;
        public static final int buy_point_text = 2131165197;
        public static final int cancel_button = 2131165213;
        public static final int cash_to_points_button = 2131165193;
        public static final int close_button = 2131165199;
        public static final int close_credits_button = 2131165230;
        public static final int close_what_is_live_button = 2131165215;
        public static final int comp_points = 2131165219;
        public static final int comp_points_container = 2131165218;
        public static final int credits = 2131165229;
        public static final int credits_button = 2131165228;
        public static final int description = 2131165232;
        public static final int effects_volume = 2131165226;
        public static final int enter_tournament_button = 2131165269;
        public static final int exp_points = 2131165208;
        public static final int finished_tournaments = 2131165272;
        public static final int finished_tournaments_button = 2131165274;
        public static final int free_slot_button = 2131165237;
        public static final int game_tab = 2131165184;
        public static final int high_wins = 2131165253;
        public static final int jackpot_wins = 2131165254;
        public static final int largest_bonus_win = 2131165258;
        public static final int largest_win = 2131165241;
        public static final int left_arrow = 2131165235;
        public static final int live_button = 2131165220;
        public static final int live_password = 2131165211;
        public static final int live_username = 2131165210;
        public static final int longest_loss_streak = 2131165251;
        public static final int longest_win_streak = 2131165250;
        public static final int losing_spin_percentage = 2131165249;
        public static final int losing_spins = 2131165248;
        public static final int low_res_graphics = 2131165227;
        public static final int low_wins = 2131165252;
        public static final int money_won = 2131165201;
        public static final int music_volume = 2131165225;
        public static final int net_winnings = 2131165244;
        public static final int number_of_bets = 2131165240;
        public static final int number_of_spins = 2131165202;
        public static final int offersWebView = 2131165264;
        public static final int ok_button = 2131165270;
        public static final int payback_percentage = 2131165245;
        public static final int points_container = 2131165196;
        public static final int promo_code_button = 2131165239;
        public static final int reset_button = 2131165206;
        public static final int right_arrow = 2131165236;
        public static final int screenshot = 2131165234;
        public static final int slot_name = 2131165266;
        public static final int slots_list = 2131165194;
        public static final int standings_container = 2131165267;
        public static final int stats_button = 2131165221;
        public static final int stats_table = 2131165200;
        public static final int swipe_to_spin = 2131165224;
        public static final int tapjoy_button = 2131165233;
        public static final int time_played = 2131165255;
        public static final int title = 2131165231;
        public static final int total_bet = 2131165242;
        public static final int total_bonus_winnings = 2131165259;
        public static final int tournaments_button = 2131165223;
        public static final int tournaments_entered = 2131165204;
        public static final int tournaments_won = 2131165205;
        public static final int transfer_button = 2131165212;
        public static final int vip_points = 2131165207;
        public static final int what_is_live_button = 2131165209;
        public static final int what_is_live_overlay = 2131165214;
        public static final int winning_spin_percentage = 2131165247;
        public static final int winning_spins = 2131165246;
    }

    public static final class layout {
        public static final int achievement_details = 2130903040;
        public static final int achievement_progress = 2130903041;
        public static final int achievements = 2130903042;
        public static final int achievements_menu = 2130903043;
        public static final int buy_points = 2130903044;
        public static final int global_stats_detail = 2130903045;
        public static final int live = 2130903046;
        public static final int lobby = 2130903047;
        public static final int lobby_slot_row = 2130903048;
        public static final int options_menu = 2130903049;
        public static final int slot_detail = 2130903050;
        public static final int slot_stats_detail = 2130903051;
        public static final int stats_overview = 2130903052;
        public static final int stats_slot_row = 2130903053;
        public static final int tapjoy_featured_app_web_view = 2130903054;
        public static final int tapjoy_offers_web_view = 2130903055;
        public static final int tournament_row = 2130903056;
        public static final int tournament_standings_dialog = 2130903057;
        public static final int tournament_standings_row = 2130903058;
        public static final int tournaments = 2130903059;
    }

    public static final class raw {
        public static final int menu_ambience = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }

    public static final class style {
        public static final int statsText = 2131099648;
    }
}
