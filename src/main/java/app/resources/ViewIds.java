/*
 * Maps readable names to fixed int identifiers and holds no logic, state or methods. Every field
 * is public static final with a literal initializer, which makes it a compile-time constant that
 * the Java compiler copies into each class that reads it, so a changed value reaches callers only
 * after they are recompiled. The values rise strictly in declaration order, from 2131361842 to
 * 2131363725, so no two names share a number. The gaps between neighbours vary, so no entry can be
 * derived from another by arithmetic.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; callers reach each entry statically, as in
 * ViewIds.title, and need no instance.
 */
public final class ViewIds {

    /**
     * Smallest value in the table. The entries from here through action_mode_close_button step up
     * by exactly one, from 2131361842 to 2131361857, but that run holds only for these literals
     * and is not a rule the code enforces.
     */
    public static final int action_bar = 2131361842;
    public static final int action_bar_activity_content = 2131361843;
    public static final int action_bar_container = 2131361844;
    public static final int action_bar_root = 2131361845;
    public static final int action_bar_spinner = 2131361846;
    public static final int action_bar_subtitle = 2131361847;
    public static final int action_bar_title = 2131361848;
    public static final int action_container = 2131361849;
    public static final int action_context_bar = 2131361850;
    public static final int action_divider = 2131361851;
    public static final int action_image = 2131361852;
    public static final int action_menu_divider = 2131361853;
    public static final int action_menu_presenter = 2131361854;
    public static final int action_mode_bar = 2131361855;
    public static final int action_mode_bar_stub = 2131361856;
    public static final int action_mode_close_button = 2131361857;
    /**
     * The sequence breaks here: action_mode_close_button is 2131361857 and action_text is
     * 2131361859, so 2131361858 belongs to no name. Adding one to a value therefore does not
     * reliably give the next field.
     */
    public static final int action_text = 2131361859;
    public static final int actions = 2131361860;
    public static final int activity_chooser_view_content = 2131361861;
    public static final int add = 2131361862;
    public static final int alertTitle = 2131361865;
    /**
     * Another jump, from alertTitle at 2131361865 to async at 2131361877, a difference of 12.
     * Neighbouring names do not have neighbouring numbers, so each value must be read from its own
     * field rather than computed.
     */
    public static final int async = 2131361877;
    public static final int auto = 2131361878;
    public static final int blocking = 2131361884;
    public static final int bottom = 2131361885;
    /**
     * Each field is a constant expression, so it can serve as a case label in a switch over an
     * int. The compiler rejects duplicate labels, and because every value here is distinct, any
     * set of these names can share one switch.
     */
    public static final int btnNegativeDialog = 2131361915;
    public static final int btnPositiveDialog = 2131361932;
    public static final int buttonPanel = 2131361949;
    public static final int center = 2131361959;
    public static final int checkbox = 2131361965;
    public static final int chronometer = 2131361968;
    public static final int container = 2131362035;
    public static final int content = 2131362036;
    public static final int contentPanel = 2131362037;
    public static final int coordinator = 2131362038;
    public static final int custom = 2131362043;
    public static final int customPanel = 2131362044;
    public static final int decor_content_parent = 2131362060;
    public static final int default_activity_button = 2131362061;
    public static final int design_bottom_sheet = 2131362063;
    public static final int design_menu_item_action_area = 2131362064;
    public static final int design_menu_item_action_area_stub = 2131362065;
    public static final int design_menu_item_text = 2131362066;
    public static final int design_navigation_view = 2131362067;
    public static final int edit_query = 2131362089;
    public static final int end = 2131362188;
    public static final int expand_activities_button = 2131362197;
    public static final int expanded_menu = 2131362198;
    public static final int fill = 2131362199;
    public static final int filled = 2131362203;
    public static final int fixed = 2131362204;
    public static final int forever = 2131362209;
    public static final int ghost_view = 2131362214;
    public static final int group_divider = 2131362217;
    public static final int home = 2131362221;
    public static final int icon = 2131362229;
    public static final int icon_group = 2131362230;
    public static final int image = 2131362233;
    /**
     * info at 2131362417 sits 184 above image at 2131362233. Any number stored outside the
     * program, such as in saved data, depends on the exact literal, so editing a value here means
     * stored numbers no longer match this field.
     */
    public static final int info = 2131362417;
    public static final int italic = 2131362420;
    public static final int item_touch_helper_previous_elevation = 2131362421;
    public static final int labeled = 2131362424;
    public static final int largeLabel = 2131362426;
    public static final int left = 2131362428;
    public static final int line1 = 2131362431;
    public static final int line3 = 2131362433;
    public static final int listMode = 2131362445;
    public static final int list_item = 2131362446;
    public static final int ly_root = 2131362573;
    public static final int masked = 2131362581;
    public static final int message = 2131362583;
    public static final int mini = 2131362585;
    public static final int mtrl_child_content_container = 2131362591;
    public static final int mtrl_internal_children_alpha_tag = 2131362592;
    public static final int multiply = 2131362593;
    public static final int navigation_header_container = 2131362594;
    public static final int none = 2131362610;
    public static final int normal = 2131362611;
    public static final int notification_background = 2131362612;
    public static final int notification_main_column = 2131362613;
    public static final int notification_main_column_container = 2131362614;
    public static final int outline = 2131362626;
    public static final int parallax = 2131362635;
    public static final int parentPanel = 2131362637;
    public static final int parent_matrix = 2131362639;
    public static final int pin = 2131362644;
    public static final int progress_circular = 2131362654;
    public static final int progress_horizontal = 2131362655;
    public static final int radio = 2131362656;
    /**
     * Field names mix camelCase and underscore styles. Code refers to them by these exact
     * spellings, so a rename breaks every source reference, while already-compiled callers keep
     * the inlined number.
     */
    public static final int relativeLayoutTimePicker = 2131362774;
    public static final int right = 2131362776;
    public static final int right_icon = 2131362777;
    public static final int right_side = 2131362778;
    public static final int save_image_matrix = 2131362826;
    public static final int save_non_transition_alpha = 2131362827;
    public static final int save_scale_type = 2131362828;
    public static final int screen = 2131362834;
    public static final int scrollIndicatorDown = 2131362836;
    public static final int scrollIndicatorUp = 2131362837;
    public static final int scrollView = 2131362838;
    public static final int scrollable = 2131362840;
    public static final int search_badge = 2131362842;
    public static final int search_bar = 2131362843;
    public static final int search_button = 2131362844;
    public static final int search_close_btn = 2131362845;
    public static final int search_edit_frame = 2131362846;
    public static final int search_go_btn = 2131362847;
    public static final int search_mag_icon = 2131362848;
    public static final int search_plate = 2131362849;
    public static final int search_src_text = 2131362850;
    public static final int search_voice_btn = 2131362851;
    public static final int select_dialog_listview = 2131362852;
    public static final int selected = 2131362853;
    public static final int shortcut = 2131362856;
    public static final int smallLabel = 2131362863;
    public static final int snackbar_action = 2131362864;
    public static final int snackbar_text = 2131362865;
    public static final int spacer = 2131362871;
    public static final int split_action_bar = 2131362875;
    public static final int src_atop = 2131362909;
    public static final int src_in = 2131362910;
    public static final int src_over = 2131362911;
    public static final int start = 2131362913;
    public static final int stretch = 2131362920;
    public static final int submenuarrow = 2131362921;
    public static final int submit_area = 2131362922;
    public static final int tabEndTime = 2131362928;
    public static final int tabLayout = 2131362930;
    public static final int tabMode = 2131362931;
    public static final int tabStartTime = 2131362932;
    public static final int tag_transition_group = 2131362942;
    public static final int tag_unhandled_key_event_manager = 2131362943;
    public static final int tag_unhandled_key_listeners = 2131362944;
    public static final int text = 2131362947;
    public static final int text2 = 2131362949;
    public static final int textSpacerNoButtons = 2131362950;
    public static final int textSpacerNoTitle = 2131362951;
    /**
     * Gap of 190, between textSpacerNoTitle at 2131362951 and text_input_password_toggle at
     * 2131363141.
     */
    public static final int text_input_password_toggle = 2131363141;
    public static final int textinput_counter = 2131363142;
    public static final int textinput_error = 2131363143;
    public static final int textinput_helper_text = 2131363144;
    public static final int time = 2131363146;
    public static final int timePickerEnd = 2131363147;
    public static final int timePickerStart = 2131363148;
    public static final int title = 2131363158;
    public static final int titleDividerNoCustom = 2131363159;
    public static final int title_template = 2131363160;
    public static final int top = 2131363162;
    public static final int topPanel = 2131363163;
    public static final int touch_outside = 2131363164;
    public static final int transition_current_scene = 2131363167;
    public static final int transition_layout_save = 2131363168;
    public static final int transition_position = 2131363169;
    public static final int transition_scene_layoutid_cache = 2131363170;
    public static final int transition_transform = 2131363171;
    /**
     * Largest gap in the table, 492, between transition_transform at 2131363171 and uniform at
     * 2131363663. Values placed here are still in rising order, so sorting the fields by value
     * keeps their declaration order.
     */
    public static final int uniform = 2131363663;
    public static final int unlabeled = 2131363665;
    public static final int up = 2131363666;
    public static final int view_offset_helper = 2131363710;
    public static final int visible = 2131363714;
    /**
     * Last and largest value. At 2131363725 it stays below Integer.MAX_VALUE, 2147483647, so every
     * entry is a positive int and none wraps around to a negative number.
     */
    public static final int wrap_content = 2131363725;
}
