package com.obrelio.browser;

public final class R {
	
	public static final class array {
		public static final int license_authors = 2130903044;
		public static final int license_contents = 2130903045;
		public static final int license_titles = 2130903046;
		public static final int license_urls = 2130903047;
	}
			 
	public static final class color {
		
		public static final int background_dark = 2131099675;
		public static final int background_light = 2131099678;
		
		public static final int black = 2131099682;
		
		public static final int blue_100 = 2131099683;
		public static final int blue_200 = 2131099684;
		public static final int blue_300 = 2131099685;
		public static final int blue_400 = 2131099686;
		public static final int blue_500 = 2131099687;
		public static final int blue_600 = 2131099688;
		public static final int blue_700 = 2131099689;
		public static final int blue_800 = 2131099690;
		public static final int blue_900 = 2131099691;
				
		public static final int dividers = 2131099731;
		
		public static final int gray_100 = 2131099742;
		public static final int gray_200 = 2131099743;
		public static final int gray_300 = 2131099744;
		public static final int gray_400 = 2131099745;
		public static final int gray_500 = 2131099746;
		public static final int gray_600 = 2131099747;
		public static final int gray_700 = 2131099748;
		public static final int gray_800 = 2131099749;
		public static final int gray_900 = 2131099750;
		
		public static final int green = 2131099751;
		
		public static final int hint = 2131099758;
		public static final int light = 2131099759;
		
		public static final int red = 2131099787;
		
		public static final int shadow_dark = 2131099806;
		public static final int shadow_light = 2131099807;		
		
		public static final int text = 2131099821;
		public static final int text_secondary = 2131099822;
		
		public static final int transparent = 2131099827;
		
		public static final int white = 2131099847;
	}
				 
	public static final class dimen {
		
		public static final int dgv_overlap_if_switch_straight_line = 2131165348;
		
		public static final int divider_height_0dp = 2131165351;
		public static final int divider_height_1dp = 2131165352;
		
		public static final int elevation_0dp = 2131165354;
		public static final int elevation_1dp = 2131165355;
		public static final int elevation_2dp = 2131165356;
		
		public static final int layout_height_108dp = 2131165375;		
		public static final int layout_height_117dp = 2131165376;
		public static final int layout_height_12dp = 2131165377;
		public static final int layout_height_141dp = 2131165378;
		public static final int layout_height_1dp = 2131165379;
		public static final int layout_height_25dp = 2131165380;
		public static final int layout_height_2dp = 2131165381;
		public static final int layout_height_320dp = 2131165382;
		public static final int layout_height_32dp = 2131165383;
		public static final int layout_height_36dp = 2131165384;
		public static final int layout_height_48dp = 2131165385;
		public static final int layout_height_6dp = 2131165386;
		
		public static final int layout_margin_12dp = 2131165387;
		public static final int layout_margin_14dp = 2131165388;
		public static final int layout_margin_16dp = 2131165389;
		public static final int layout_margin_20dp = 2131165390;
		public static final int layout_margin_2dp = 2131165391;
		public static final int layout_margin_48dp = 2131165392;
		public static final int layout_margin_4dp = 2131165393;
		public static final int layout_margin_8dp = 2131165394;
		
		public static final int layout_width_144dp = 2131165395;
		public static final int layout_width_156dp = 2131165396;
		public static final int layout_width_225dp = 2131165397;		
				
		public static final int padding_16dp = 2131165414;
		public static final int padding_4dp = 2131165415;
		public static final int padding_8dp = 2131165416;
		
		public static final int radius_1dp = 2131165419;
		public static final int radius_2dp = 2131165420;
		
		public static final int text_size_12sp = 2131165421;
		public static final int text_size_14sp = 2131165422;
		public static final int text_size_16sp = 2131165423;
		public static final int text_size_18sp = 2131165424;
	}
				 
	public static final class drawable {
		public static final int album_shape_blue = 2131230837;
		public static final int album_shape_dark = 2131230838;
		
		public static final int shadow_above = 2131230999;
		public static final int shadow_below = 2131231000;
	}
		
	public static final class id {
		public static final int album_cover = 2131296297;
		public static final int album_title = 2131296298;
		public static final int dialog_sign_in_password = 2131296435;
		public static final int dialog_sign_in_username = 2131296436;		
	}
	
	public static final class layout {		
		public static final int album = 2131427403;		
		public static final int dialog_sign_in = 2131427441;
	}
	
	public static final class string {		
		public static final int album_untitled = 2131623982;
		public static final int album_title_bookmarks = 2131623979;
		public static final int album_title_history = 2131623980;
		public static final int album_title_home = 2131623981;
		public static final int android_ago_just_now = 2131623983;
		public static final int app_name = 2131623984;
		public static final int app_scheme_http = 2131623985;
		public static final int app_scheme_https = 2131623986;
		public static final int app_version = 2131623987;
		public static final int bookmarks_filename = 2131623994;
		
		public static final int clear_label = 2131624065;
		public static final int clear_menu_done_all = 2131624066;		
		public static final int clear_title_bookmarks = 2131624067;
		public static final int clear_title_cache = 2131624068;
		public static final int clear_title_cookie = 2131624069;
		public static final int clear_title_form_data = 2131624070;
		public static final int clear_title_history = 2131624071;
		public static final int clear_title_passwords = 2131624072;
		public static final int clear_title_quit = 2131624073;
		
		public static final int dialog_button_custom = 2131624085;
		public static final int dialog_button_negative = 2131624086;
		public static final int dialog_button_positive = 2131624087;
		public static final int dialog_content_donation = 2131624088;		
		public static final int dialog_content_resubmission = 2131624089;
		public static final int dialog_content_ssl_error = 2131624090;
		public static final int dialog_content_upload = 2131624091;
		public static final int dialog_se_hint = 2131624092;
		public static final int dialog_sign_in_password = 2131624093;
		public static final int dialog_sign_in_username = 2131624094;		
		public static final int dialog_title_download = 2131624095;
		public static final int dialog_title_hint = 2131624096;
		public static final int dialog_title_resubmission = 2131624097;
		public static final int dialog_title_sign_in = 2131624098;
		public static final int dialog_title_warning = 2131624099;
		public static final int dialog_ua_hint = 2131624100;
		
		public static final int license_author_android_ago = 2131624135;
		public static final int license_author_android_sliding_up_panel = 2131624136;
		public static final int license_author_android_swipe_to_dismiss = 2131624137;
		public static final int license_author_dynamic_grid = 2131624138;
		public static final int license_author_lightning = 2131624139;
		public static final int license_author_ninja = 2131624140;
		public static final int license_author_typo_css = 2131624141;
		public static final int license_content_android_ago = 2131624142;
		public static final int license_content_android_sliding_up_panel = 2131624143;
		public static final int license_content_android_swipe_to_dismiss = 2131624144;
		public static final int license_content_dynamic_grid = 2131624145;
		public static final int license_content_lightning = 2131624146;
		public static final int license_content_ninja = 2131624147;
		public static final int license_content_typo_css = 2131624148;
		public static final int license_title_android_ago = 2131624149;
		public static final int license_title_android_sliding_up_panel = 2131624150;
		public static final int license_title_android_swipe_to_dismiss = 2131624151;
		public static final int license_title_dynamic_grid = 2131624152;
		public static final int license_title_lightning = 2131624153;
		public static final int license_title_ninja = 2131624154;
		public static final int license_title_typo_css = 2131624155;
		public static final int license_url_android_ago = 2131624156;
		public static final int license_url_android_sliding_up_panel = 2131624157;
		public static final int license_url_android_swipe_to_dismiss = 2131624158;
		public static final int license_url_dynamic_grid = 2131624159;
		public static final int license_url_lightning = 2131624160;
		public static final int license_url_ninja = 2131624161;
		public static final int license_url_typo_css = 2131624162;
		
		public static final int list_empty = 2131624164;
		
		public static final int main_about_blank = 2131624171;
		public static final int main_menu_copy_link = 2131624172;
		public static final int main_menu_new_tab = 2131624173;
		public static final int main_menu_save = 2131624174;
		public static final int main_omnibox_input_hint = 2131624175;
		public static final int main_relayout_ok = 2131624176;
		
		public static final int notification_content_holder = 2131624190;
		
		public static final int readability_empty = 2131624229;
		public static final int readability_label = 2131624230;
		public static final int readability_menu_background = 2131624231;
		public static final int readability_menu_share = 2131624232;
		
		public static final int search_hint = 2131624241;
		
		public static final int setting_label = 2131624248;
		public static final int setting_summary_adblock = 2131624249;
		public static final int setting_summary_cookie = 2131624250;
		public static final int setting_summary_images = 2131624251;		
		public static final int setting_summary_javascript = 2131624252;
		public static final int setting_summary_location = 2131624253;
		public static final int setting_summary_multiple_windows = 2131624254;
		public static final int setting_summary_notification_priority_default = 2131624255;
		public static final int setting_summary_notification_priority_high = 2131624256;
		public static final int setting_summary_notification_priority_low = 2131624257;
		public static final int setting_summary_omnibox_control = 2131624258;
		public static final int setting_summary_omnibox_position_bottom = 2131624259;
		public static final int setting_summary_omnibox_position_top = 2131624260;
		public static final int setting_summary_passwords = 2131624261;
		public static final int setting_summary_readability = 2131624262;
		public static final int setting_summary_rendering_default = 2131624263;
		public static final int setting_summary_rendering_grayscale = 2131624264;
		public static final int setting_summary_rendering_inverted = 2131624265;
		public static final int setting_summary_rendering_inverted_grayscale = 2131624266;
		public static final int setting_summary_scroll_bar = 2131624267;
		public static final int setting_summary_search_engine_baidu = 2131624268;
		public static final int setting_summary_search_engine_bing = 2131624269;
		public static final int setting_summary_search_engine_custom = 2131624270;
		public static final int setting_summary_search_engine_duckduckgo = 2131624271;
		public static final int setting_summary_search_engine_google = 2131624272;
		public static final int setting_summary_search_engine_startpage = 2131624273;
		public static final int setting_summary_text_reflow = 2131624274;
		public static final int setting_summary_token = 2131624275;
		public static final int setting_summary_user_agent_custom = 2131624276;
		public static final int setting_summary_user_agent_default = 2131624277;
		public static final int setting_summary_user_agent_desktop = 2131624278;
		public static final int setting_summary_vc_scroll_webpage = 2131624279;
		public static final int setting_summary_vc_switch_tabs = 2131624280;
		public static final int setting_summary_vc_system_default = 2131624281;
		public static final int setting_summary_whitelist = 2131624282;
		public static final int setting_title_adblock = 2131624283;
		public static final int setting_title_browser = 2131624284;
		public static final int setting_title_clear_control = 2131624285;
		public static final int setting_title_cookie = 2131624286;
		public static final int setting_title_data = 2131624287;
		public static final int setting_title_donation = 2131624288;
		public static final int setting_title_export_bookmarks = 2131624289;
		public static final int setting_title_export_whilelist = 2131624290;
		public static final int setting_title_images = 2131624291;		
		public static final int setting_title_import_bookmarks = 2131624292;
		public static final int setting_title_import_whilelist = 2131624293;		
		public static final int setting_title_javascript = 2131624294;
		public static final int setting_title_license = 2131624295;
		public static final int setting_title_location = 2131624296;
		public static final int setting_title_multiple_windows = 2131624297;
		public static final int setting_title_notification_priority = 2131624298;		
		public static final int setting_title_omnibox_control = 2131624299;
		public static final int setting_title_omnibox_position = 2131624300;
		public static final int setting_title_others = 2131624301;
		public static final int setting_title_passwords = 2131624302;
		public static final int setting_title_readability = 2131624303;
		public static final int setting_title_rendering = 2131624304;
		public static final int setting_title_scroll_bar = 2131624305;
		public static final int setting_title_search_engine = 2131624306;
		public static final int setting_title_text_reflow = 2131624307;
		public static final int setting_title_token = 2131624308;
		public static final int setting_title_user_agent = 2131624309;		
		public static final int setting_title_version = 2131624310;
		public static final int setting_title_volume_control = 2131624311;		
		public static final int setting_title_whitelist = 2131624312;
		
		public static final int sp_ad_block = 2131624317;
		public static final int sp_anchor = 2131624318;
		public static final int sp_clear_bookmarks = 2131624319;
		public static final int sp_clear_cache = 2131624320;
		public static final int sp_clear_cookie = 2131624321;
		public static final int sp_clear_form_data = 2131624322;
		public static final int sp_clear_history = 2131624323;
		public static final int sp_clear_passwords = 2131624324;
		public static final int sp_clear_quit = 2131624325;		
		public static final int sp_cookies = 2131624326;
		public static final int sp_first = 2131624327;
		public static final int sp_images = 2131624328;
		public static final int sp_javascript = 2131624329;
		public static final int sp_location = 2131624330;
		public static final int sp_multiple_windows = 2131624331;		
		public static final int sp_notification_priority = 2131624332;
		public static final int sp_omnibox_control = 2131624333;
		public static final int sp_passwords = 2131624334;		
		public static final int sp_readability = 2131624335;
		public static final int sp_readability_background = 2131624336;
		public static final int sp_readability_token = 2131624337;
		public static final int sp_rendering = 2131624338;
		public static final int sp_scroll_bar = 2131624339;
		public static final int sp_search_engine = 2131624340;
		public static final int sp_search_engine_custom = 2131624341;
		public static final int sp_text_reflow = 2131624342;
		public static final int sp_user_agent = 2131624343;
		public static final int sp_user_agent_custom = 2131624344;
		public static final int sp_volume = 2131624345;
		
		public static final int toast_add_bookmark_failed = 2131624364;		 
		public static final int toast_add_bookmark_successful = 2131624365;		
		public static final int toast_add_to_home_failed = 2131624366;
		public static final int toast_add_to_home_successful = 2131624367;
		public static final int toast_add_token_successful = 2131624368;		
		public static final int toast_add_whitelist_successful = 2131624369;
		public static final int toast_already_at_the_front = 2131624370;
		public static final int toast_already_exist_in_home = 2131624371;
		public static final int toast_clear_failed = 2131624372;
		public static final int toast_clear_successful = 2131624373;
		public static final int toast_copy_successful = 2131624374;
		public static final int toast_delete_bookmark_successful = 2131624375;
		public static final int toast_delete_successful = 2131624376;
		public static final int toast_domain_already_exists = 2131624377;
		public static final int toast_double_taps_quit = 2131624378;
		public static final int toast_emoji = 2131624379;
		public static final int toast_export_bookmarks_failed = 2131624380;
		public static final int toast_export_bookmarks_successful = 2131624381;
		public static final int toast_export_whitelist_failed = 2131624382;
		public static final int toast_export_whitelist_successful = 2131624383;
		public static final int toast_import_bookmarks_failed = 2131624384;
		public static final int toast_import_bookmarks_successful = 2131624385;
		public static final int toast_import_whitelist_failed = 2131624386;
		public static final int toast_import_whitelist_successful = 2131624387;
		public static final int toast_input_empty = 2131624388;
		public static final int toast_invalid_domain = 2131624389;
		public static final int toast_load_error = 2131624390;
		public static final int toast_load_in_background = 2131624391;		
		public static final int toast_need_restart = 2131624392;		
		public static final int toast_new_tab_successful = 2131624393;
		public static final int toast_open_file_manager_failed = 2131624394;
		public static final int toast_refresh_failed = 2131624395;
		public static final int toast_relayout_successful  = 2131624396;
		public static final int toast_screenshot_failed = 2131624397;
		public static final int toast_screenshot_successful = 2131624398;
		public static final int toast_share_failed = 2131624399;
		public static final int toast_start_download = 2131624400;
		public static final int toast_token_empty = 2131624401;
		public static final int toast_wait_a_minute = 2131624402;
		
		public static final int token_add = 2131624403;
		public static final int token_desc = 2131624404;
		public static final int token_edit_hint = 2131624405;
		public static final int token_label = 2131624406;
		
		public static final int whilelist_filename = 2131624481;
		public static final int whitelist_add = 2131624482;
		public static final int whitelist_edit_hint = 2131624483;
		public static final int whitelist_label = 2131624484;
		public static final int whitelist_menu_clear = 2131624485;
	}
			
	public static final class style {
		public static final int BrowserActivityTheme = 2131689645;
		public static final int ClearActivityTheme = 2131689651;
		public static final int ReadabilityActivityTheme = 2131689669;
		public static final int SettingActivityTheme = 2131689684;
		public static final int TokenActivityTheme = 2131689801;
		public static final int WhitelistActivityTheme = 2131689802;
	}
}
