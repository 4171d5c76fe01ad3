/*
 * Holds integer view ids as compile-time constants; RaterView passes some of them to findViewById
 * to locate its containers, buttons and titles.
 */
package com.norvelio.raterlibrary;

/**
 * Final with only static constants; it is used only through its fields and is never instantiated.
 */
public final class IdRes {
    /**
     * Because each field is a static final int with a constant value, Java inlines it into calling
     * classes, so changing a value here reaches callers only after they are recompiled.
     */
    public static final int action0 = 2131361831;
    public static final int action_bar = 2131361832;
    public static final int action_bar_activity_content = 2131361833;
    public static final int action_bar_container = 2131361834;
    public static final int action_bar_root = 2131361835;
    public static final int action_bar_spinner = 2131361836;
    public static final int action_bar_subtitle = 2131361837;
    public static final int action_bar_title = 2131361838;
    public static final int action_container = 2131361839;
    public static final int action_context_bar = 2131361840;
    public static final int action_divider = 2131361841;
    public static final int action_image = 2131361844;
    public static final int action_menu_divider = 2131361845;
    public static final int action_menu_presenter = 2131361846;
    public static final int action_mode_bar = 2131361847;
    public static final int action_mode_bar_stub = 2131361848;
    public static final int action_mode_close_button = 2131361849;
    public static final int action_text = 2131361853;
    public static final int actions = 2131361854;
    public static final int activity_chooser_view_content = 2131361855;
    public static final int add = 2131361862;
    public static final int adjust_height = 2131361863;
    public static final int adjust_width = 2131361864;
    public static final int alertTitle = 2131361867;
    public static final int async = 2131361873;
    public static final int auto = 2131361875;
    public static final int blocking = 2131361881;
    public static final int bottom = 2131361883;
    /**
     * The six btn ids below are the buttons RaterView looks up and casts; the layout must give
     * each of these views the same id, or findViewById returns null and setting the click listener
     * fails.
     */
    public static final int btnEnjoyingNo = 2131361906;
    /**
     * RaterView casts the views for both enjoying ids to CenteredIconButton, so the layout must
     * declare that type for them.
     */
    public static final int btnEnjoyingYes = 2131361907;
    /**
     * The feedback and rate buttons are cast to AppCompatButton in RaterView.
     */
    public static final int btnFeedbackNo = 2131361908;
    public static final int btnFeedbackYes = 2131361909;
    /**
     * RaterView.onClick runs every branch whose button id matches the clicked view's id, so these
     * button ids must differ from one another for exactly one branch to run.
     */
    public static final int btnRateNo = 2131361910;
    public static final int btnRateYes = 2131361911;
    public static final int buttonPanel = 2131361945;
    public static final int cancel_action = 2131361947;
    public static final int center = 2131361960;
    public static final int checkbox = 2131361970;
    public static final int chronometer = 2131361972;
    public static final int container = 2131361977;
    public static final int content = 2131361989;
    public static final int contentPanel = 2131361991;
    public static final int coordinator = 2131361993;
    public static final int custom = 2131361995;
    public static final int customPanel = 2131361996;
    public static final int dark = 2131361997;
    public static final int decor_content_parent = 2131362001;
    public static final int default_activity_button = 2131362003;
    public static final int design_bottom_sheet = 2131362008;
    public static final int design_menu_item_action_area = 2131362009;
    public static final int design_menu_item_action_area_stub = 2131362010;
    public static final int design_menu_item_text = 2131362011;
    public static final int design_navigation_view = 2131362012;
    public static final int edit_query = 2131362020;
    public static final int end = 2131362022;
    public static final int end_padder = 2131362023;
    public static final int expand_activities_button = 2131362039;
    public static final int expanded_menu = 2131362040;
    public static final int fill = 2131362046;
    public static final int filled = 2131362049;
    public static final int fixed = 2131362050;
    public static final int forever = 2131362051;
    public static final int ghost_view = 2131362053;
    public static final int group_divider = 2131362056;
    public static final int home = 2131362058;
    public static final int icon = 2131362075;
    public static final int icon_group = 2131362079;
    public static final int icon_only = 2131362080;
    public static final int image = 2131362082;
    public static final int info = 2131362084;
    public static final int italic = 2131362091;
    public static final int item_touch_helper_previous_elevation = 2131362092;
    public static final int labeled = 2131362099;
    public static final int largeLabel = 2131362100;
    public static final int left = 2131362101;
    public static final int light = 2131362102;
    public static final int line1 = 2131362103;
    public static final int line3 = 2131362104;
    public static final int listMode = 2131362105;
    public static final int list_item = 2131362107;
    public static final int masked = 2131362111;
    public static final int media_actions = 2131362146;
    public static final int message = 2131362147;
    public static final int mini = 2131362149;
    public static final int mtrl_child_content_container = 2131362152;
    public static final int mtrl_internal_children_alpha_tag = 2131362153;
    public static final int multiply = 2131362154;
    public static final int navigation_header_container = 2131362156;
    public static final int none = 2131362159;
    public static final int normal = 2131362160;
    public static final int notification_background = 2131362161;
    public static final int notification_main_column = 2131362162;
    public static final int notification_main_column_container = 2131362163;
    public static final int outline = 2131362179;
    public static final int parallax = 2131362181;
    public static final int parentPanel = 2131362183;
    public static final int parent_matrix = 2131362184;
    public static final int pin = 2131362192;
    public static final int progress_circular = 2131362199;
    public static final int progress_horizontal = 2131362200;
    public static final int radio = 2131362207;
    /**
     * RaterView hides this container and shows one of the next two when the first question is
     * answered.
     */
    public static final int raterContainerEnjoying = 2131362234;
    /**
     * Shown after the user says they are not enjoying the app.
     */
    public static final int raterContainerFeedback = 2131362235;
    /**
     * Shown after the user says they are enjoying the app.
     */
    public static final int raterContainerRate = 2131362236;
    public static final int right = 2131362250;
    public static final int right_icon = 2131362251;
    public static final int right_side = 2131362252;
    public static final int save_image_matrix = 2131362267;
    public static final int save_non_transition_alpha = 2131362268;
    public static final int save_scale_type = 2131362269;
    public static final int screen = 2131362270;
    public static final int scrollIndicatorDown = 2131362272;
    public static final int scrollIndicatorUp = 2131362273;
    public static final int scrollView = 2131362274;
    public static final int scrollable = 2131362275;
    public static final int search_badge = 2131362276;
    public static final int search_bar = 2131362277;
    public static final int search_button = 2131362278;
    public static final int search_close_btn = 2131362279;
    public static final int search_edit_frame = 2131362280;
    public static final int search_go_btn = 2131362281;
    public static final int search_mag_icon = 2131362282;
    public static final int search_plate = 2131362283;
    public static final int search_src_text = 2131362284;
    public static final int search_voice_btn = 2131362285;
    public static final int select_dialog_listview = 2131362288;
    public static final int selected = 2131362289;
    public static final int shortcut = 2131362292;
    public static final int smallLabel = 2131362297;
    public static final int snackbar_action = 2131362298;
    public static final int snackbar_text = 2131362299;
    public static final int spacer = 2131362302;
    public static final int split_action_bar = 2131362307;
    public static final int src_atop = 2131362310;
    public static final int src_in = 2131362311;
    public static final int src_over = 2131362312;
    public static final int standard = 2131362313;
    public static final int start = 2131362314;
    public static final int status_bar_latest_event_content = 2131362315;
    public static final int stretch = 2131362316;
    public static final int submenuarrow = 2131362317;
    public static final int submit_area = 2131362318;
    public static final int tabMode = 2131362322;
    public static final int tag_transition_group = 2131362328;
    public static final int tag_unhandled_key_event_manager = 2131362329;
    public static final int tag_unhandled_key_listeners = 2131362330;
    public static final int text = 2131362331;
    public static final int text2 = 2131362332;
    public static final int textSpacerNoButtons = 2131362333;
    public static final int textSpacerNoTitle = 2131362334;
    public static final int text_input_password_toggle = 2131362338;
    public static final int textinput_counter = 2131362339;
    public static final int textinput_error = 2131362340;
    public static final int textinput_helper_text = 2131362341;
    public static final int time = 2131362343;
    public static final int title = 2131362347;
    public static final int titleDividerNoCustom = 2131362348;
    public static final int title_template = 2131362349;
    public static final int top = 2131362351;
    public static final int topPanel = 2131362352;
    public static final int touch_outside = 2131362353;
    public static final int transition_current_scene = 2131362354;
    public static final int transition_layout_save = 2131362355;
    public static final int transition_position = 2131362356;
    public static final int transition_scene_layoutid_cache = 2131362357;
    public static final int transition_transform = 2131362358;
    /**
     * RaterView sets this title's text, with the app name filled in, in bind.
     */
    public static final int tv_titleFeedback = 2131362395;
    /**
     * RaterView also sets this title's text in bind, from the rater_lib_enjoying_title string.
     */
    public static final int tv_titleRate = 2131362396;
    public static final int uniform = 2131362411;
    public static final int unlabeled = 2131362412;
    public static final int up = 2131362413;
    public static final int view_offset_helper = 2131362420;
    public static final int visible = 2131362422;
    public static final int wide = 2131362426;
    public static final int wrap_content = 2131362436;
}
