/*
 * Holds a flat table of named int constants with no methods or state; callers read them as
 * ResourceIds.NAME. The names run in alphabetical order and the values rise strictly with them, so
 * no value appears twice. Every field is static final and set by a literal, so Java treats each
 * one as a compile-time constant and copies the number into any class that uses it; a changed
 * value reaches those classes only after they are recompiled.
 */
package app.resources2;

/**
 * The class is final, so it cannot be subclassed, but it keeps Java's implicit public constructor;
 * an instance would carry nothing, since every member is static.
 */
public final class ResourceIds {
    /**
     * The abc_ run starts here at 2131100308 and climbs by exactly one per line down to 2131100385
     * at abc_text_size_title_material_toolbar, so its 78 constants fill that range with no gaps.
     */
    public static final int abc_action_bar_content_inset_material = 2131100308;

    public static final int abc_action_bar_content_inset_with_nav = 2131100309;

    public static final int abc_action_bar_default_height_material = 2131100310;

    public static final int abc_action_bar_default_padding_end_material = 2131100311;

    public static final int abc_action_bar_default_padding_start_material = 2131100312;

    public static final int abc_action_bar_elevation_material = 2131100313;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131100314;

    public static final int abc_action_bar_overflow_padding_end_material = 2131100315;

    public static final int abc_action_bar_overflow_padding_start_material = 2131100316;

    public static final int abc_action_bar_stacked_max_height = 2131100317;

    public static final int abc_action_bar_stacked_tab_max_width = 2131100318;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100319;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131100320;

    public static final int abc_action_button_min_height_material = 2131100321;

    public static final int abc_action_button_min_width_material = 2131100322;

    public static final int abc_action_button_min_width_overflow_material = 2131100323;

    /**
     * The alert-dialog pair, 2131100324 and 2131100325, sits between the action-button and button
     * constants, which is where alert falls alphabetically after action.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131100324;

    public static final int abc_alert_dialog_button_dimen = 2131100325;

    /**
     * Four button inset and padding values follow, horizontal before vertical in each pair as the
     * alphabet orders them; the compat_ run repeats these four names under its own prefix with
     * different values.
     */
    public static final int abc_button_inset_horizontal_material = 2131100326;

    public static final int abc_button_inset_vertical_material = 2131100327;

    public static final int abc_button_padding_horizontal_material = 2131100328;

    public static final int abc_button_padding_vertical_material = 2131100329;

    public static final int abc_cascading_menus_min_smallest_width = 2131100330;

    /**
     * abc_config_prefDialogWidth is the only mixed-case name in the class; it still sorts between
     * cascading and control because the comparison reaches f before t.
     */
    public static final int abc_config_prefDialogWidth = 2131100331;

    public static final int abc_control_corner_material = 2131100332;

    public static final int abc_control_inset_material = 2131100333;

    public static final int abc_control_padding_material = 2131100334;

    /**
     * The dialog sizing constants come in major/minor pairs for fixed height, fixed width and
     * minimum width; in each pair major is one below minor, e.g. 2131100336 and 2131100337.
     */
    public static final int abc_dialog_corner_radius_material = 2131100335;

    public static final int abc_dialog_fixed_height_major = 2131100336;

    public static final int abc_dialog_fixed_height_minor = 2131100337;

    public static final int abc_dialog_fixed_width_major = 2131100338;

    public static final int abc_dialog_fixed_width_minor = 2131100339;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131100340;

    public static final int abc_dialog_list_padding_top_no_title = 2131100341;

    public static final int abc_dialog_min_width_major = 2131100342;

    public static final int abc_dialog_min_width_minor = 2131100343;

    public static final int abc_dialog_padding_material = 2131100344;

    public static final int abc_dialog_padding_top_material = 2131100345;

    public static final int abc_dialog_title_divider_material = 2131100346;

    /**
     * The dark/light alpha pairs appear twice, here with the abc_ prefix at 2131100347 and
     * 2131100348, and later without it at 2131100449 and 2131100450; they are distinct constants.
     */
    public static final int abc_disabled_alpha_material_dark = 2131100347;

    public static final int abc_disabled_alpha_material_light = 2131100348;

    public static final int abc_dropdownitem_icon_width = 2131100349;

    public static final int abc_dropdownitem_text_padding_left = 2131100350;

    public static final int abc_dropdownitem_text_padding_right = 2131100351;

    public static final int abc_edit_text_inset_bottom_material = 2131100352;

    public static final int abc_edit_text_inset_horizontal_material = 2131100353;

    public static final int abc_edit_text_inset_top_material = 2131100354;

    public static final int abc_floating_window_z = 2131100355;

    /**
     * The list item heights go large, plain, small, in alphabetical rather than size order, as
     * does the rest of the file.
     */
    public static final int abc_list_item_height_large_material = 2131100356;

    public static final int abc_list_item_height_material = 2131100357;

    public static final int abc_list_item_height_small_material = 2131100358;

    public static final int abc_list_item_padding_horizontal_material = 2131100359;

    public static final int abc_panel_menu_list_width = 2131100360;

    public static final int abc_progress_bar_height_material = 2131100361;

    public static final int abc_search_view_preferred_height = 2131100362;

    public static final int abc_search_view_preferred_width = 2131100363;

    public static final int abc_seekbar_track_background_height_material = 2131100364;

    public static final int abc_seekbar_track_progress_height_material = 2131100365;

    public static final int abc_select_dialog_padding_start_material = 2131100366;

    public static final int abc_switch_padding = 2131100367;

    /**
     * The text-size block holds 18 constants, 2131100368 through 2131100385; the display sizes run
     * 1 to 4 in sequence because their digits sort that way.
     */
    public static final int abc_text_size_body_1_material = 2131100368;

    public static final int abc_text_size_body_2_material = 2131100369;

    public static final int abc_text_size_button_material = 2131100370;

    public static final int abc_text_size_caption_material = 2131100371;

    public static final int abc_text_size_display_1_material = 2131100372;

    public static final int abc_text_size_display_2_material = 2131100373;

    public static final int abc_text_size_display_3_material = 2131100374;

    public static final int abc_text_size_display_4_material = 2131100375;

    public static final int abc_text_size_headline_material = 2131100376;

    public static final int abc_text_size_large_material = 2131100377;

    public static final int abc_text_size_medium_material = 2131100378;

    public static final int abc_text_size_menu_header_material = 2131100379;

    public static final int abc_text_size_menu_material = 2131100380;

    public static final int abc_text_size_small_material = 2131100381;

    public static final int abc_text_size_subhead_material = 2131100382;

    public static final int abc_text_size_subtitle_material_toolbar = 2131100383;

    public static final int abc_text_size_title_material = 2131100384;

    /**
     * This is the last abc_ value; the next constant is 2131100395, so the nine values 2131100386
     * through 2131100394 are not defined in this class.
     */
    public static final int abc_text_size_title_material_toolbar = 2131100385;

    /**
     * The compat_ run spans seven consecutive values, 2131100395 to 2131100401.
     */
    public static final int compat_button_inset_horizontal_material = 2131100395;

    public static final int compat_button_inset_vertical_material = 2131100396;

    public static final int compat_button_padding_horizontal_material = 2131100397;

    public static final int compat_button_padding_vertical_material = 2131100398;

    public static final int compat_control_corner_material = 2131100399;

    public static final int compat_notification_large_icon_max_height = 2131100400;

    public static final int compat_notification_large_icon_max_width = 2131100401;

    /**
     * After compat the values jump from 2131100401 to 2131100449; the unprefixed alpha constants
     * then run disabled, highlight, hint and hint_pressed, skipping three values between
     * disabled_alpha_material_light and highlight_alpha_material_colored.
     */
    public static final int disabled_alpha_material_dark = 2131100449;

    public static final int disabled_alpha_material_light = 2131100450;

    public static final int highlight_alpha_material_colored = 2131100454;

    public static final int highlight_alpha_material_dark = 2131100455;

    public static final int highlight_alpha_material_light = 2131100456;

    public static final int hint_alpha_material_dark = 2131100457;

    public static final int hint_alpha_material_light = 2131100458;

    public static final int hint_pressed_alpha_material_dark = 2131100459;

    public static final int hint_pressed_alpha_material_light = 2131100460;

    /**
     * The notification constants start at 2131100614, 154 past hint_pressed_alpha_material_light,
     * and run 15 in a row to notification_top_pad_large_text at 2131100628.
     */
    public static final int notification_action_icon_size = 2131100614;

    public static final int notification_action_text_size = 2131100615;

    public static final int notification_big_circle_margin = 2131100616;

    public static final int notification_content_margin_start = 2131100617;

    public static final int notification_large_icon_height = 2131100618;

    public static final int notification_large_icon_width = 2131100619;

    public static final int notification_main_column_padding_top = 2131100620;

    public static final int notification_media_narrow_margin = 2131100621;

    public static final int notification_right_icon_size = 2131100622;

    public static final int notification_right_side_padding_top = 2131100623;

    public static final int notification_small_icon_background_padding = 2131100624;

    public static final int notification_small_icon_size_as_large = 2131100625;

    public static final int notification_subtext_size = 2131100626;

    public static final int notification_top_pad = 2131100627;

    public static final int notification_top_pad_large_text = 2131100628;

    /**
     * The tooltip constants resume after seven skipped values and cover eight values through
     * 2131100643; precise_anchor_extra_offset sorts before precise_anchor_threshold because e
     * precedes t.
     */
    public static final int tooltip_corner_radius = 2131100636;

    public static final int tooltip_horizontal_padding = 2131100637;

    public static final int tooltip_margin = 2131100638;

    public static final int tooltip_precise_anchor_extra_offset = 2131100639;

    public static final int tooltip_precise_anchor_threshold = 2131100640;

    public static final int tooltip_vertical_padding = 2131100641;

    public static final int tooltip_y_offset_non_touch = 2131100642;

    public static final int tooltip_y_offset_touch = 2131100643;

    /**
     * The ucrop_ run is the gap-free tail of 22 values from 2131100645 to 2131100666, with only
     * 2131100644 skipped after the last tooltip value.
     */
    public static final int ucrop_default_crop_frame_stoke_width = 2131100645;

    public static final int ucrop_default_crop_grid_stoke_width = 2131100646;

    public static final int ucrop_default_crop_logo_size = 2131100647;

    public static final int ucrop_default_crop_rect_corner_touch_area_line_length = 2131100648;

    public static final int ucrop_default_crop_rect_corner_touch_threshold = 2131100649;

    public static final int ucrop_default_crop_rect_min_size = 2131100650;

    public static final int ucrop_height_crop_aspect_ratio_text = 2131100651;

    public static final int ucrop_height_divider_shadow = 2131100652;

    public static final int ucrop_height_horizontal_wheel_progress_line = 2131100653;

    public static final int ucrop_height_wrapper_controls = 2131100654;

    public static final int ucrop_height_wrapper_states = 2131100655;

    public static final int ucrop_margin_horizontal_wheel_progress_line = 2131100656;

    public static final int ucrop_margin_top_controls_text = 2131100657;

    public static final int ucrop_margin_top_widget_text = 2131100658;

    public static final int ucrop_padding_crop_frame = 2131100659;

    public static final int ucrop_progress_size = 2131100660;

    public static final int ucrop_size_dot_scale_text_view = 2131100661;

    public static final int ucrop_size_wrapper_rotate_button = 2131100662;

    public static final int ucrop_text_size_controls_text = 2131100663;

    public static final int ucrop_text_size_widget_text = 2131100664;

    public static final int ucrop_width_horizontal_wheel_progress_line = 2131100665;

    /**
     * 2131100666 is the largest value here; a new name keeps the file sorted both ways only if its
     * value also falls between its neighbours, and two equal values used as case labels in one
     * switch would fail to compile.
     */
    public static final int ucrop_width_middle_wheel_progress_line = 2131100666;
}
