/*
 * Holds public int constants, one per name, for code that refers to each dimension by a fixed
 * integer. The class has no methods and keeps no state beyond these fields. Most values are
 * constant expressions, which callers inline at compile time. Five are blank finals assigned in
 * the static initializer, so they are ordinary static fields that are read after the class is
 * initialized. Across the whole list the values ascend in declaration order and no two are equal.
 */
package unnamed;

/**
 * Final, so it cannot be subclassed. It exists only to carry the constants.
 */
public final class DimenResources
{
    /**
     * Each constant with an initializer here is a constant expression. A class compiled against it
     * keeps its own copy of the number, so changing a value reaches that class only after it is
     * recompiled.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    /**
     * The value jumps from 2131165185 to 2131165187 here. The numbers are not contiguous, so no
     * code should compute one constant from another by adding an offset.
     */
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    /**
     * Another gap: 2131165211 is followed by 2131165213. Every lookup must go by name, not by
     * position in this list.
     */
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    /**
     * Like the rest of the list, this is a plain int. The compiler cannot stop a dimension
     * constant from being passed where an unrelated int is expected, so callers must pick the
     * right name.
     */
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_padding_horizontal_material = 2131165233;
    public static final int abc_panel_menu_list_width = 2131165234;
    public static final int abc_progress_bar_height_material = 2131165235;
    public static final int abc_search_view_preferred_height = 2131165236;
    public static final int abc_search_view_preferred_width = 2131165237;
    public static final int abc_seekbar_track_background_height_material = 2131165238;
    public static final int abc_seekbar_track_progress_height_material = 2131165239;
    public static final int abc_select_dialog_padding_start_material = 2131165240;
    public static final int abc_switch_padding = 2131165241;
    /**
     * The text-size group runs without gaps from 2131165242 to 2131165259. This is a property of
     * these values only, not something other groups share.
     */
    public static final int abc_text_size_body_1_material = 2131165242;
    public static final int abc_text_size_body_2_material = 2131165243;
    public static final int abc_text_size_button_material = 2131165244;
    public static final int abc_text_size_caption_material = 2131165245;
    public static final int abc_text_size_display_1_material = 2131165246;
    public static final int abc_text_size_display_2_material = 2131165247;
    public static final int abc_text_size_display_3_material = 2131165248;
    public static final int abc_text_size_display_4_material = 2131165249;
    public static final int abc_text_size_headline_material = 2131165250;
    public static final int abc_text_size_large_material = 2131165251;
    public static final int abc_text_size_medium_material = 2131165252;
    public static final int abc_text_size_menu_header_material = 2131165253;
    public static final int abc_text_size_menu_material = 2131165254;
    public static final int abc_text_size_small_material = 2131165255;
    public static final int abc_text_size_subhead_material = 2131165256;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165257;
    public static final int abc_text_size_title_material = 2131165258;
    public static final int abc_text_size_title_material_toolbar = 2131165259;
    /**
     * Has no initializer, so it is assigned in the static block below. Because it is not a
     * constant expression, it cannot be used as a switch case label or annotation value, unlike
     * its initialized neighbours.
     */
    public static final int card_radius;
    /**
     * The numbers skip from 2131165259 to 2131165277 (card_radius) and then continue at
     * 2131165278. The blank finals fill places in the same ascending order.
     */
    public static final int cardview_compat_inset_shadow = 2131165278;
    public static final int cardview_default_elevation = 2131165279;
    public static final int cardview_default_radius = 2131165280;
    /**
     * Also a blank final set in the static block, with 2131165281, directly before
     * column_size_small at 2131165282.
     */
    public static final int column_size;
    public static final int column_size_small;
    public static final int compat_button_inset_horizontal_material = 2131165283;
    public static final int compat_button_inset_vertical_material = 2131165284;
    public static final int compat_button_padding_horizontal_material = 2131165285;
    public static final int compat_button_padding_vertical_material = 2131165286;
    public static final int compat_control_corner_material = 2131165287;
    /**
     * A large jump from 2131165287 to 2131165342. Gaps here carry no meaning the code relies on.
     */
    public static final int disabled_alpha_material_dark = 2131165342;
    public static final int disabled_alpha_material_light = 2131165343;
    public static final int extra_margin = 2131165344;
    public static final int extra_margin_small = 2131165345;
    public static final int fab_margin = 2131165352;
    public static final int fastscroll_default_thickness = 2131165367;
    public static final int fastscroll_margin = 2131165368;
    public static final int fastscroll_minimum_range = 2131165369;
    public static final int highlight_alpha_material_colored = 2131165378;
    public static final int highlight_alpha_material_dark = 2131165379;
    public static final int highlight_alpha_material_light = 2131165380;
    public static final int hint_alpha_material_dark = 2131165381;
    public static final int hint_alpha_material_light = 2131165382;
    public static final int hint_pressed_alpha_material_dark = 2131165383;
    public static final int hint_pressed_alpha_material_light = 2131165384;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165392;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165393;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165394;
    /**
     * Blank final like card_radius. menu_min_width and menu_min_width_small take 2131165461 and
     * 2131165462, just ahead of menu_size_horizontal at 2131165463.
     */
    public static final int menu_min_width;
    public static final int menu_min_width_small;
    public static final int menu_size_horizontal = 2131165463;
    public static final int menu_size_horizontal_small = 2131165464;
    public static final int menu_size_vertical = 2131165465;
    public static final int menu_size_vertical_small = 2131165466;
    public static final int menu_text_padding = 2131165467;
    public static final int menu_text_size = 2131165468;
    public static final int menu_text_size_horizontal = 2131165469;
    public static final int menu_text_size_horizontal_small = 2131165470;
    public static final int menu_text_size_small = 2131165471;
    /**
     * The notification group runs without gaps from 2131165526 to 2131165540.
     */
    public static final int notification_action_icon_size = 2131165526;
    public static final int notification_action_text_size = 2131165527;
    public static final int notification_big_circle_margin = 2131165528;
    public static final int notification_content_margin_start = 2131165529;
    public static final int notification_large_icon_height = 2131165530;
    public static final int notification_large_icon_width = 2131165531;
    public static final int notification_main_column_padding_top = 2131165532;
    public static final int notification_media_narrow_margin = 2131165533;
    public static final int notification_right_icon_size = 2131165534;
    public static final int notification_right_side_padding_top = 2131165535;
    public static final int notification_small_icon_background_padding = 2131165536;
    public static final int notification_small_icon_size_as_large = 2131165537;
    public static final int notification_subtext_size = 2131165538;
    public static final int notification_top_pad = 2131165539;
    public static final int notification_top_pad_large_text = 2131165540;
    public static final int row_horizontal_size = 2131165561;
    public static final int row_horizontal_size_small = 2131165562;
    public static final int shape_padding = 2131165566;
    /**
     * The last block, from 2131165583 to 2131165590, is contiguous and holds the largest values in
     * the class.
     */
    public static final int tooltip_corner_radius = 2131165583;
    public static final int tooltip_horizontal_padding = 2131165584;
    public static final int tooltip_margin = 2131165585;
    public static final int tooltip_precise_anchor_extra_offset = 2131165586;
    public static final int tooltip_precise_anchor_threshold = 2131165587;
    public static final int tooltip_vertical_padding = 2131165588;
    public static final int tooltip_y_offset_non_touch = 2131165589;
    public static final int tooltip_y_offset_touch = 2131165590;

    static {
        // Java requires each blank final to be assigned exactly once before this block ends, or
        // the class does not compile. Code that reads these five fields triggers class
        // initialization first, so they are never seen unassigned from outside.
        card_radius = 2131165277;
        column_size = 2131165281;
        column_size_small = 2131165282;
        menu_min_width = 2131165461;
        menu_min_width_small = 2131165462;
    }
}
