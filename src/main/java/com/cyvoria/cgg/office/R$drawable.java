/*
 * Holds integer identifiers for drawable resources, one public static final int per drawable name,
 * inside a class that cannot be instantiated. A caller names a drawable by reading one of these
 * fields, such as R$drawable.back, and can pass the number to Android APIs that take a drawable
 * resource ID, such as ImageView.setImageResource. Every member is a compile-time constant, so
 * there is no shared state and no call order to respect. The 248 values rise by one in declaration
 * order, from 0x7f070006 to 0x7f0700fd, and the names run in sorted order, so a field's position
 * and its value track each other.
 */
package com.cyvoria.cgg.office;

/**
 * Being final, with only a private constructor, the class can be neither subclassed nor
 * instantiated from outside. It acts purely as a namespace, and its fields are reached statically
 * as R$drawable.name.
 */
public final class R$drawable {
  /**
   * Declaring this stops the compiler from adding a public default constructor. Nothing in the
   * class calls it, so no R$drawable object is created here.
   */
  private R$drawable() {
  }

  /**
   * Under Java rules each field is a constant variable, so its value is copied into any class that
   * reads it at compile time. If a number here changes, callers compiled against the old number
   * keep using it until they are rebuilt. This first entry sets the base: the field at zero-based
   * position k holds 0x7f070006 + k, so abc_btn_radio_material_anim at position 10 holds
   * 0x7f070010.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

  public static final int abc_action_bar_item_background_material = 0x7f070007;

  public static final int abc_btn_borderless_material = 0x7f070008;

  public static final int abc_btn_check_material = 0x7f070009;

  public static final int abc_btn_check_material_anim = 0x7f07000a;

  /**
   * The numeric suffixes are only part of the names and play no arithmetic role in the numbering.
   * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 still sit at consecutive values,
   * 0x7f07000b and 0x7f07000c.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

  public static final int abc_btn_colored_material = 0x7f07000d;

  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;

  public static final int abc_btn_radio_material = 0x7f07000f;

  public static final int abc_btn_radio_material_anim = 0x7f070010;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

  public static final int abc_cab_background_internal_bg = 0x7f070015;

  public static final int abc_cab_background_top_material = 0x7f070016;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;

  public static final int abc_control_background_material = 0x7f070018;

  public static final int abc_dialog_material_background = 0x7f070019;

  public static final int abc_edit_text_material = 0x7f07001a;

  public static final int abc_ic_ab_back_material = 0x7f07001b;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

  public static final int abc_ic_clear_material = 0x7f07001d;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

  public static final int abc_ic_go_search_api_material = 0x7f07001f;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

  public static final int abc_ic_menu_overflow_material = 0x7f070022;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

  public static final int abc_ic_search_api_material = 0x7f070026;

  public static final int abc_ic_star_black_16dp = 0x7f070027;

  public static final int abc_ic_star_black_36dp = 0x7f070028;

  public static final int abc_ic_star_black_48dp = 0x7f070029;

  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;

  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;

  public static final int abc_ic_voice_search_api_material = 0x7f07002d;

  /**
   * Every value in the class is distinct, which matters wherever these fields serve as switch case
   * labels. Two fields sharing a value would make such a switch fail to compile with a duplicate
   * label.
   */
  public static final int abc_item_background_holo_dark = 0x7f07002e;

  public static final int abc_item_background_holo_light = 0x7f07002f;

  public static final int abc_list_divider_material = 0x7f070030;

  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;

  public static final int abc_list_focused_holo = 0x7f070032;

  public static final int abc_list_longpressed_holo = 0x7f070033;

  public static final int abc_list_pressed_holo_dark = 0x7f070034;

  public static final int abc_list_pressed_holo_light = 0x7f070035;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;

  public static final int abc_list_selector_holo_dark = 0x7f07003a;

  public static final int abc_list_selector_holo_light = 0x7f07003b;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;

  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;

  public static final int abc_ratingbar_indicator_material = 0x7f07003e;

  public static final int abc_ratingbar_material = 0x7f07003f;

  public static final int abc_ratingbar_small_material = 0x7f070040;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;

  /**
   * A midway check of the position rule: abc_scrubber_track_mtrl_alpha is at position 63, and 0x06
   * + 63 = 69 = 0x45, which matches its value 0x7f070045.
   */
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;

  public static final int abc_seekbar_thumb_material = 0x7f070046;

  public static final int abc_seekbar_tick_mark_material = 0x7f070047;

  public static final int abc_seekbar_track_material = 0x7f070048;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;

  public static final int abc_spinner_textfield_background_material = 0x7f07004a;

  public static final int abc_switch_thumb_material = 0x7f07004b;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;

  public static final int abc_tab_indicator_material = 0x7f07004d;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

  public static final int abc_text_cursor_material = 0x7f07004f;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;

  public static final int abc_textfield_search_material = 0x7f07005a;

  /**
   * This is the last of the abc_ run, which spans 86 entries from 0x7f070006 to 0x7f07005b (0x5b −
   * 0x06 + 1 = 86).
   */
  public static final int abc_vector_test = 0x7f07005b;

  /**
   * Sort order, not prefix grouping, decides placement. about_us sorts right after the abc_ names
   * because "abo" follows "abc", so it takes the next number, 0x7f07005c, with no gap between the
   * two runs.
   */
  public static final int about_us = 0x7f07005c;

  public static final int add = 0x7f07005d;

  public static final int add_iv_sel = 0x7f07005e;

  public static final int add_press = 0x7f07005f;

  public static final int avd_hide_password = 0x7f070060;

  public static final int avd_show_password = 0x7f070061;

  public static final int back = 0x7f070062;

  public static final int back_gray = 0x7f070063;

  public static final int back_iv_sel = 0x7f070064;

  public static final int back_light = 0x7f070065;

  public static final int back_press = 0x7f070066;

  public static final int box = 0x7f070067;

  /**
   * An underscore sorts before any lowercase letter. The bt_ names therefore take 0x7f070068
   * through 0x7f070071 before the btn_ names, which begin at 0x7f070072, and
   * button_signin_selector follows those.
   */
  public static final int bt_back_selector = 0x7f070068;

  public static final int bt_gray_sel = 0x7f070069;

  public static final int bt_gray_shape = 0x7f07006a;

  public static final int bt_green_sel = 0x7f07006b;

  public static final int bt_green_shape = 0x7f07006c;

  public static final int bt_press_shape = 0x7f07006d;

  public static final int bt_translucent_shape = 0x7f07006e;

  public static final int bt_unclick_shape = 0x7f07006f;

  public static final int bt_white_sel = 0x7f070070;

  public static final int bt_white_shape = 0x7f070071;

  public static final int btn_checkbox_checked_mtrl = 0x7f070072;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070073;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f070074;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070075;

  public static final int btn_radio_off_mtrl = 0x7f070076;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070077;

  public static final int btn_radio_on_mtrl = 0x7f070078;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070079;

  public static final int btn_transparent = 0x7f07007a;

  public static final int btn_transparent_normal = 0x7f07007b;

  public static final int btn_transparent_select = 0x7f07007c;

  public static final int button_signin_selector = 0x7f07007d;

  public static final int change_mobile = 0x7f07007e;

  public static final int change_mobile_press = 0x7f07007f;

  public static final int check = 0x7f070080;

  public static final int clear = 0x7f070081;

  public static final int clear_iv_sel = 0x7f070082;

  public static final int clear_press = 0x7f070083;

  public static final int common_full_open_on_phone = 0x7f070084;

  /**
   * The eighteen signin_btn entries from here through the one ending text_light_normal_background
   * hold 0x7f070085 to 0x7f070096. Inserting a name inside this run would shift its later members
   * and every entry after it up by one.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f070085;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f070086;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f070087;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f070088;

  public static final int common_google_signin_btn_icon_disabled = 0x7f070089;

  public static final int common_google_signin_btn_icon_light = 0x7f07008a;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f07008b;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f07008c;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f07008d;

  public static final int common_google_signin_btn_text_dark = 0x7f07008e;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f07008f;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f070090;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f070091;

  public static final int common_google_signin_btn_text_disabled = 0x7f070092;

  public static final int common_google_signin_btn_text_light = 0x7f070093;

  public static final int common_google_signin_btn_text_light_focused = 0x7f070094;

  public static final int common_google_signin_btn_text_light_normal = 0x7f070095;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f070096;

  /**
   * This class records only the mapping from name to number. Nothing here shows whether a name
   * such as design_fab_background refers to an image, a shape or a selector, and each kind takes
   * one number in the same sequence.
   */
  public static final int design_bottom_navigation_item_background = 0x7f070097;

  public static final int design_fab_background = 0x7f070098;

  public static final int design_ic_visibility = 0x7f070099;

  public static final int design_ic_visibility_off = 0x7f07009a;

  public static final int design_password_eye = 0x7f07009b;

  public static final int design_snackbar_background = 0x7f07009c;

  public static final int edittext_bg_company_shape = 0x7f07009d;

  public static final int edittext_bg_shape = 0x7f07009e;

  public static final int edittext_frame_shape = 0x7f07009f;

  public static final int employer_list = 0x7f0700a0;

  public static final int face = 0x7f0700a1;

  public static final int forward = 0x7f0700a2;

  public static final int forward_iv_sel = 0x7f0700a3;

  public static final int forward_press = 0x7f0700a4;

  public static final int googleg_disabled_color_18 = 0x7f0700a5;

  public static final int googleg_standard_color_18 = 0x7f0700a6;

  public static final int head_background = 0x7f0700a7;

  public static final int head_empty = 0x7f0700a8;

  public static final int home = 0x7f0700a9;

  public static final int ic_clock_black_24dp = 0x7f0700aa;

  public static final int ic_keyboard_black_24dp = 0x7f0700ab;

  /**
   * At position 166, 0x06 + 166 = 172 = 0xac, giving 0x7f0700ac. This shows the numbering stays
   * free of gaps past the midpoint of the list.
   */
  public static final int ic_mtrl_checked_circle = 0x7f0700ac;

  public static final int ic_mtrl_chip_checked_black = 0x7f0700ad;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0700ae;

  public static final int ic_mtrl_chip_close_circle = 0x7f0700af;

  public static final int image_text_sel = 0x7f0700b0;

  public static final int iv_change_mobile_sel = 0x7f0700b1;

  public static final int layout_blue_sel = 0x7f0700b2;

  public static final int layout_gray_sel = 0x7f0700b3;

  public static final int layout_green_shape = 0x7f0700b4;

  public static final int layout_light_gray_shape = 0x7f0700b5;

  public static final int layout_translucent_shape = 0x7f0700b6;

  public static final int layout_white_sel = 0x7f0700b7;

  public static final int layout_white_shape = 0x7f0700b8;

  public static final int list_item_selector = 0x7f0700b9;

  public static final int location = 0x7f0700ba;

  public static final int location_marke = 0x7f0700bb;

  public static final int lock = 0x7f0700bc;

  public static final int material_cursor_drawable = 0x7f0700bd;

  public static final int material_ic_calendar_black_24dp = 0x7f0700be;

  public static final int material_ic_clear_black_24dp = 0x7f0700bf;

  public static final int material_ic_edit_black_24dp = 0x7f0700c0;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700c1;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700c2;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700c3;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700c4;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0700c5;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0700c6;

  /**
   * The md_ run starting here holds 13 consecutive values, 0x7f0700c7 through 0x7f0700d3, ending
   * at md_transparent.
   */
  public static final int md_btn_selected = 0x7f0700c7;

  public static final int md_btn_selected_dark = 0x7f0700c8;

  public static final int md_btn_selector = 0x7f0700c9;

  public static final int md_btn_selector_dark = 0x7f0700ca;

  public static final int md_btn_selector_ripple = 0x7f0700cb;

  public static final int md_btn_selector_ripple_dark = 0x7f0700cc;

  public static final int md_btn_shape = 0x7f0700cd;

  public static final int md_item_selected = 0x7f0700ce;

  public static final int md_item_selected_dark = 0x7f0700cf;

  public static final int md_nav_back = 0x7f0700d0;

  public static final int md_selector = 0x7f0700d1;

  public static final int md_selector_dark = 0x7f0700d2;

  public static final int md_transparent = 0x7f0700d3;

  /**
   * more sorts before the mtrl_ names because "o" precedes "t". Its three entries, 0x7f0700d4 to
   * 0x7f0700d6, therefore sit between the md_ and mtrl_ runs.
   */
  public static final int more = 0x7f0700d4;

  public static final int more_iv_sel = 0x7f0700d5;

  public static final int more_press = 0x7f0700d6;

  public static final int mtrl_dialog_background = 0x7f0700d7;

  public static final int mtrl_dropdown_arrow = 0x7f0700d8;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0700d9;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0700da;

  public static final int mtrl_ic_cancel = 0x7f0700db;

  public static final int mtrl_ic_error = 0x7f0700dc;

  public static final int mtrl_popupmenu_background = 0x7f0700dd;

  public static final int mtrl_popupmenu_background_dark = 0x7f0700de;

  public static final int mtrl_tabs_default_indicator = 0x7f0700df;

  public static final int navigation_empty_icon = 0x7f0700e0;

  /**
   * The notification_ run covers 11 values, 0x7f0700e1 through 0x7f0700eb.
   * notify_panel_notification_icon_bg follows at 0x7f0700ec because "notifi" sorts before
   * "notify".
   */
  public static final int notification_action_background = 0x7f0700e1;

  public static final int notification_bg = 0x7f0700e2;

  public static final int notification_bg_low = 0x7f0700e3;

  public static final int notification_bg_low_normal = 0x7f0700e4;

  public static final int notification_bg_low_pressed = 0x7f0700e5;

  public static final int notification_bg_normal = 0x7f0700e6;

  public static final int notification_bg_normal_pressed = 0x7f0700e7;

  public static final int notification_icon_background = 0x7f0700e8;

  public static final int notification_template_icon_bg = 0x7f0700e9;

  public static final int notification_template_icon_low_bg = 0x7f0700ea;

  public static final int notification_tile_bg = 0x7f0700eb;

  public static final int notify_panel_notification_icon_bg = 0x7f0700ec;

  /**
   * No value here is zero or negative. All lie between 0x7f070006 and 0x7f0700fd, below the int
   * sign bit, so a caller can use 0 to mean "no drawable" without colliding with any entry.
   */
  public static final int phone = 0x7f0700ed;

  public static final int profile = 0x7f0700ee;

  public static final int punch_card = 0x7f0700ef;

  public static final int radio_sel = 0x7f0700f0;

  public static final int required = 0x7f0700f1;

  public static final int shadow = 0x7f0700f2;

  public static final int sign_out = 0x7f0700f3;

  public static final int startup = 0x7f0700f4;

  public static final int test_custom_background = 0x7f0700f5;

  public static final int textview_sel = 0x7f0700f6;

  public static final int tooltip_frame_dark = 0x7f0700f7;

  public static final int tooltip_frame_light = 0x7f0700f8;

  public static final int tv_tag_shape = 0x7f0700f9;

  public static final int update_profile = 0x7f0700fa;

  public static final int view_oval_shape = 0x7f0700fb;

  public static final int who = 0x7f0700fc;

  /**
   * This final entry is at position 247, so the class holds 248 constants, and 0x06 + 247 = 253 =
   * 0xfd. To keep the position rule true, a name inserted earlier in sort order needs every later
   * value raised by one, and values must stay unique.
   */
  public static final int wifi = 0x7f0700fd;
}
