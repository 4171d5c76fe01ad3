/*
 * Holds integer string resource ids as compile-time constants. RaterView reads two of them in
 * bind, loading each string from resources and filling it with the app name through String.format.
 */
package com.norvelio.raterlibrary;

/**
 * Final with only static constants, so it serves purely as a namespace for the ids.
 */
public final class StringRes {
    /**
     * Each static final int here is inlined into calling classes at compile time, so changing a
     * value here reaches callers only after they are recompiled.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int appbar_scrolling_view_behavior = 2131820581;
    public static final int bottom_sheet_behavior = 2131820587;
    public static final int character_counter_content_description = 2131820614;
    public static final int character_counter_pattern = 2131820615;
    public static final int common_google_play_services_enable_button = 2131820617;
    public static final int common_google_play_services_enable_text = 2131820618;
    public static final int common_google_play_services_enable_title = 2131820619;
    public static final int common_google_play_services_install_button = 2131820620;
    public static final int common_google_play_services_install_text = 2131820621;
    public static final int common_google_play_services_install_title = 2131820622;
    public static final int common_google_play_services_notification_channel_name = 2131820623;
    public static final int common_google_play_services_notification_ticker = 2131820624;
    public static final int common_google_play_services_unknown_issue = 2131820625;
    public static final int common_google_play_services_unsupported_text = 2131820626;
    public static final int common_google_play_services_update_button = 2131820627;
    public static final int common_google_play_services_update_text = 2131820628;
    public static final int common_google_play_services_update_title = 2131820629;
    public static final int common_google_play_services_updating_text = 2131820630;
    public static final int common_google_play_services_wear_update_text = 2131820631;
    public static final int common_open_on_phone = 2131820632;
    public static final int common_signin_button_text = 2131820633;
    public static final int common_signin_button_text_long = 2131820634;
    public static final int fab_transformation_scrim_behavior = 2131820699;
    public static final int fab_transformation_sheet_behavior = 2131820700;
    public static final int gdpr_accept_and_continue_button = 2131820722;
    public static final int gdpr_consent_button = 2131820723;
    public static final int gdpr_dialog_btn_negative = 2131820724;
    public static final int gdpr_dialog_btn_none = 2131820725;
    public static final int gdpr_dialog_btn_positive = 2131820726;
    public static final int gdpr_dialog_faq_1 = 2131820727;
    public static final int gdpr_dialog_faq_2 = 2131820728;
    public static final int gdpr_dialog_question = 2131820729;
    public static final int gdpr_dialog_title = 2131820730;
    public static final int gdpr_learn_more_button = 2131820731;
    public static final int gdpr_main_text = 2131820732;
    public static final int gdpr_privacy_policy = 2131820733;
    public static final int gdpr_purchase_ad_free_button = 2131820734;
    public static final int gdpr_refund_button = 2131820735;
    public static final int gdpr_settings_title = 2131820736;
    public static final int gdpr_status_disabled = 2131820737;
    public static final int gdpr_status_enabled = 2131820738;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820766;
    public static final int mtrl_chip_close_icon_content_description = 2131820811;
    public static final int password_toggle_content_description = 2131820829;
    public static final int path_password_eye = 2131820830;
    public static final int path_password_eye_mask_strike_through = 2131820831;
    public static final int path_password_eye_mask_visible = 2131820832;
    public static final int path_password_strike_through = 2131820833;
    /**
     * The rater_lib group below holds the rating prompt's strings; in the code shown, only the
     * enjoying and feedback titles are read directly.
     */
    public static final int rater_lib_enjoying_No = 2131820878;
    /**
     * RaterView passes this string to String.format with the app name and uses it as the rate
     * panel's title.
     */
    public static final int rater_lib_enjoying_title = 2131820879;
    public static final int rater_lib_enjoying_yes = 2131820880;
    public static final int rater_lib_feedback_send = 2131820881;
    /**
     * RaterView formats this string with the app name for the feedback panel's title.
     */
    public static final int rater_lib_feedback_title = 2131820882;
    public static final int rater_lib_no = 2131820883;
    public static final int rater_lib_rate_title = 2131820884;
    public static final int rater_lib_rate_yes = 2131820885;
    public static final int search_menu_title = 2131820893;
    public static final int send_via = 2131820896;
    public static final int status_bar_notification_info_overflow = 2131820920;
    /**
     * This id ends the list.
     */
    public static final int what_is_new = 2131820972;
}
