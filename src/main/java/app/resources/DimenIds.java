/*
 * Holds named int constants for dimension resources, so other code can refer to each one by name
 * instead of by its raw number; nothing here is computed or changed at run time. Every field is a
 * static final int set from a literal, which makes it a compile-time constant: javac copies the
 * value into each class that reads it, and it can serve as a switch case label. Any code using
 * these names must therefore be recompiled when a value changes, or it keeps the old number. In
 * this class, declaration order, name order and numeric order agree, rising from 0x7f060294 to
 * 0x7f0603e3 across 117 fields.
 */
package app.resources;

/**
 * resource identifiers.
 */
public final class DimenIds {
  /**
   * The first and lowest value. The next field is exactly one higher, at 0x7f060295, and the run
   * stays contiguous through abc_text_size_title_material_toolbar at 0x7f0602e1, so within this
   * stretch each name has its own number.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f060294;

  public static final int abc_action_bar_content_inset_with_nav = 0x7f060295;

  public static final int abc_action_bar_default_height_material = 0x7f060296;

  public static final int abc_action_bar_default_padding_end_material = 0x7f060297;

  public static final int abc_action_bar_default_padding_start_material = 0x7f060298;

  public static final int abc_action_bar_elevation_material = 0x7f060299;

  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f06029a;

  public static final int abc_action_bar_overflow_padding_end_material = 0x7f06029b;

  public static final int abc_action_bar_overflow_padding_start_material = 0x7f06029c;

  public static final int abc_action_bar_stacked_max_height = 0x7f06029d;

  public static final int abc_action_bar_stacked_tab_max_width = 0x7f06029e;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f06029f;

  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0602a0;

  public static final int abc_action_button_min_height_material = 0x7f0602a1;

  public static final int abc_action_button_min_width_material = 0x7f0602a2;

  public static final int abc_action_button_min_width_overflow_material = 0x7f0602a3;

  public static final int abc_alert_dialog_button_bar_height = 0x7f0602a4;

  public static final int abc_alert_dialog_button_dimen = 0x7f0602a5;

  public static final int abc_button_inset_horizontal_material = 0x7f0602a6;

  public static final int abc_button_inset_vertical_material = 0x7f0602a7;

  public static final int abc_button_padding_horizontal_material = 0x7f0602a8;

  public static final int abc_button_padding_vertical_material = 0x7f0602a9;

  public static final int abc_cascading_menus_min_smallest_width = 0x7f0602aa;

  public static final int abc_config_prefDialogWidth = 0x7f0602ab;

  public static final int abc_control_corner_material = 0x7f0602ac;

  public static final int abc_control_inset_material = 0x7f0602ad;

  public static final int abc_control_padding_material = 0x7f0602ae;

  public static final int abc_dialog_corner_radius_material = 0x7f0602af;

  public static final int abc_dialog_fixed_height_major = 0x7f0602b0;

  public static final int abc_dialog_fixed_height_minor = 0x7f0602b1;

  public static final int abc_dialog_fixed_width_major = 0x7f0602b2;

  public static final int abc_dialog_fixed_width_minor = 0x7f0602b3;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0602b4;

  public static final int abc_dialog_list_padding_top_no_title = 0x7f0602b5;

  public static final int abc_dialog_min_width_major = 0x7f0602b6;

  public static final int abc_dialog_min_width_minor = 0x7f0602b7;

  public static final int abc_dialog_padding_material = 0x7f0602b8;

  public static final int abc_dialog_padding_top_material = 0x7f0602b9;

  public static final int abc_dialog_title_divider_material = 0x7f0602ba;

  public static final int abc_disabled_alpha_material_dark = 0x7f0602bb;

  public static final int abc_disabled_alpha_material_light = 0x7f0602bc;

  public static final int abc_dropdownitem_icon_width = 0x7f0602bd;

  public static final int abc_dropdownitem_text_padding_left = 0x7f0602be;

  public static final int abc_dropdownitem_text_padding_right = 0x7f0602bf;

  public static final int abc_edit_text_inset_bottom_material = 0x7f0602c0;

  public static final int abc_edit_text_inset_horizontal_material = 0x7f0602c1;

  public static final int abc_edit_text_inset_top_material = 0x7f0602c2;

  public static final int abc_floating_window_z = 0x7f0602c3;

  public static final int abc_list_item_height_large_material = 0x7f0602c4;

  public static final int abc_list_item_height_material = 0x7f0602c5;

  public static final int abc_list_item_height_small_material = 0x7f0602c6;

  public static final int abc_list_item_padding_horizontal_material = 0x7f0602c7;

  public static final int abc_panel_menu_list_width = 0x7f0602c8;

  public static final int abc_progress_bar_height_material = 0x7f0602c9;

  public static final int abc_search_view_preferred_height = 0x7f0602ca;

  public static final int abc_search_view_preferred_width = 0x7f0602cb;

  public static final int abc_seekbar_track_background_height_material = 0x7f0602cc;

  public static final int abc_seekbar_track_progress_height_material = 0x7f0602cd;

  public static final int abc_select_dialog_padding_start_material = 0x7f0602ce;

  public static final int abc_switch_padding = 0x7f0602cf;

  public static final int abc_text_size_body_1_material = 0x7f0602d0;

  public static final int abc_text_size_body_2_material = 0x7f0602d1;

  public static final int abc_text_size_button_material = 0x7f0602d2;

  public static final int abc_text_size_caption_material = 0x7f0602d3;

  public static final int abc_text_size_display_1_material = 0x7f0602d4;

  public static final int abc_text_size_display_2_material = 0x7f0602d5;

  public static final int abc_text_size_display_3_material = 0x7f0602d6;

  public static final int abc_text_size_display_4_material = 0x7f0602d7;

  public static final int abc_text_size_headline_material = 0x7f0602d8;

  public static final int abc_text_size_large_material = 0x7f0602d9;

  public static final int abc_text_size_medium_material = 0x7f0602da;

  public static final int abc_text_size_menu_header_material = 0x7f0602db;

  public static final int abc_text_size_menu_material = 0x7f0602dc;

  public static final int abc_text_size_small_material = 0x7f0602dd;

  public static final int abc_text_size_subhead_material = 0x7f0602de;

  public static final int abc_text_size_subtitle_material_toolbar = 0x7f0602df;

  public static final int abc_text_size_title_material = 0x7f0602e0;

  /**
   * Last entry of the contiguous abc_ block. Its value 0x7f0602e1 is followed by 0x7f0602eb on the
   * next field, a step of 10 that leaves nine numbers with no name in this class.
   */
  public static final int abc_text_size_title_material_toolbar = 0x7f0602e1;

  /**
   * Because of the gap just above, an id here cannot be reached by adding an offset to an abc_ id.
   * Look constants up by name and never derive one from another by arithmetic.
   */
  public static final int compat_button_inset_horizontal_material = 0x7f0602eb;

  public static final int compat_button_inset_vertical_material = 0x7f0602ec;

  public static final int compat_button_padding_horizontal_material = 0x7f0602ed;

  public static final int compat_button_padding_vertical_material = 0x7f0602ee;

  public static final int compat_control_corner_material = 0x7f0602ef;

  public static final int compat_notification_large_icon_max_height = 0x7f0602f0;

  public static final int compat_notification_large_icon_max_width = 0x7f0602f1;

  /**
   * Another jump: from 0x7f0602f1 above to 0x7f060321 here is a step of 0x30, or 48, so the 47
   * numbers in between have no field in this class.
   */
  public static final int disabled_alpha_material_dark = 0x7f060321;

  public static final int disabled_alpha_material_light = 0x7f060322;

  public static final int highlight_alpha_material_colored = 0x7f060326;

  public static final int highlight_alpha_material_dark = 0x7f060327;

  public static final int highlight_alpha_material_light = 0x7f060328;

  public static final int hint_alpha_material_dark = 0x7f060329;

  public static final int hint_alpha_material_light = 0x7f06032a;

  public static final int hint_pressed_alpha_material_dark = 0x7f06032b;

  public static final int hint_pressed_alpha_material_light = 0x7f06032c;

  /**
   * This is the largest gap in the class, from 0x7f06032c above to 0x7f0603c6 here. The step is
   * 0x9a, or 154, which leaves 153 numbers unnamed. The notification_ group then runs one apart
   * through 0x7f0603d4.
   */
  public static final int notification_action_icon_size = 0x7f0603c6;

  public static final int notification_action_text_size = 0x7f0603c7;

  public static final int notification_big_circle_margin = 0x7f0603c8;

  public static final int notification_content_margin_start = 0x7f0603c9;

  public static final int notification_large_icon_height = 0x7f0603ca;

  public static final int notification_large_icon_width = 0x7f0603cb;

  public static final int notification_main_column_padding_top = 0x7f0603cc;

  public static final int notification_media_narrow_margin = 0x7f0603cd;

  public static final int notification_right_icon_size = 0x7f0603ce;

  public static final int notification_right_side_padding_top = 0x7f0603cf;

  public static final int notification_small_icon_background_padding = 0x7f0603d0;

  public static final int notification_small_icon_size_as_large = 0x7f0603d1;

  public static final int notification_subtext_size = 0x7f0603d2;

  public static final int notification_top_pad = 0x7f0603d3;

  public static final int notification_top_pad_large_text = 0x7f0603d4;

  /**
   * The step from 0x7f0603d4 above to 0x7f0603dc here is 8, so seven numbers are skipped before
   * the tooltip_ group, which then runs without gaps to the end of the class.
   */
  public static final int tooltip_corner_radius = 0x7f0603dc;

  public static final int tooltip_horizontal_padding = 0x7f0603dd;

  public static final int tooltip_margin = 0x7f0603de;

  public static final int tooltip_precise_anchor_extra_offset = 0x7f0603df;

  public static final int tooltip_precise_anchor_threshold = 0x7f0603e0;

  public static final int tooltip_vertical_padding = 0x7f0603e1;

  public static final int tooltip_y_offset_non_touch = 0x7f0603e2;

  /**
   * Highest value in the class. Every constant here begins with the byte 0x7f, which is below the
   * int limit of 0x7fffffff, so all are positive and keep their order when compared as signed
   * ints.
   */
  public static final int tooltip_y_offset_touch = 0x7f0603e3;
}
