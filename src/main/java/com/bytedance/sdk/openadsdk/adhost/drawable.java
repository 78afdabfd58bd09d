/*
 * Maps names to fixed int values and holds nothing else: every field is a public static final int
 * with a literal initializer, so each one is a compile-time constant that javac copies into any
 * class reading it instead of loading it from here at run time. The class keeps no state and runs
 * no code. It is final with a private constructor, so it works only as a namespace. The values all
 * share the upper half 0x7f08 and rise strictly from the first field to the last, in the same
 * order as the names sorted as text, with gaps in the lower half.
 */
package com.bytedance.sdk.openadsdk.adhost;

/**
 * Being final and having only a private constructor, the class can be neither subclassed nor
 * created outside itself, and since every member is static an instance would add nothing. A value
 * is read as a qualified name; for example, drawable.tt_star gives 0x7f08033f.
 */
public final class drawable {

    /**
     * Each initializer is a literal, so each field is a constant variable. javac writes the number
     * itself into every class that reads the field, and a caller compiled against an older value
     * keeps that value until it is recompiled. This first value, 0x7f080006, is the smallest here,
     * and each later field holds a larger one, so no two fields share a value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * No field holds 0x7f08000a, the value between this line and the one above. The numbers leave
     * gaps, so a field's value cannot be worked out from its position: the fifth field is
     * 0x7f08000b, not 0x7f080006 + 4 = 0x7f08000a.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
    public static final int abc_btn_colored_material = 0x7f08000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
    public static final int abc_btn_radio_material = 0x7f08000f;
    /**
     * 0x7f080010 is skipped before this field, so the radio pair starts at 0x7f080011 while the
     * check pair above starts at 0x7f08000b. The two pairs sit at different distances from their
     * material fields, one step and two steps.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;
    public static final int abc_cab_background_internal_bg = 0x7f080015;
    public static final int abc_cab_background_top_material = 0x7f080016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080017;
    public static final int abc_control_background_material = 0x7f080018;
    public static final int abc_dialog_material_background = 0x7f080019;
    public static final int abc_edit_text_material = 0x7f08001a;
    public static final int abc_ic_ab_back_material = 0x7f08001b;
    /**
     * 0x7f08001c is unused between the back field above and this one, another gap that breaks
     * position-based arithmetic.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_voice_search_api_material = 0x7f080028;
    public static final int abc_item_background_holo_dark = 0x7f080029;
    public static final int abc_item_background_holo_light = 0x7f08002a;
    public static final int abc_list_divider_material = 0x7f08002b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static final int abc_list_focused_holo = 0x7f08002d;
    public static final int abc_list_longpressed_holo = 0x7f08002e;
    public static final int abc_list_pressed_holo_dark = 0x7f08002f;
    public static final int abc_list_pressed_holo_light = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static final int abc_list_selector_holo_dark = 0x7f080035;
    public static final int abc_list_selector_holo_light = 0x7f080036;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static final int abc_popup_background_mtrl_mult = 0x7f080038;
    public static final int abc_ratingbar_indicator_material = 0x7f080039;
    public static final int abc_ratingbar_material = 0x7f08003a;
    public static final int abc_ratingbar_small_material = 0x7f08003b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static final int abc_seekbar_thumb_material = 0x7f080041;
    public static final int abc_seekbar_tick_mark_material = 0x7f080042;
    public static final int abc_seekbar_track_material = 0x7f080043;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static final int abc_spinner_textfield_background_material = 0x7f080045;
    /**
     * Values jump from 0x7f080045 to 0x7f080048 here, leaving two numbers unused, while the names
     * still follow text order, with spinner before switch.
     */
    public static final int abc_switch_thumb_material = 0x7f080048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static final int abc_tab_indicator_material = 0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static final int abc_text_cursor_material = 0x7f08004c;
    /**
     * Three values, 0x7f08004d to 0x7f08004f, lie between the cursor field and this one and belong
     * to no field.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_material = 0x7f080054;
    public static final int abc_vector_test = 0x7f080055;
    /**
     * This is the largest jump in the opening block: the 137 values from 0x7f080056 to 0x7f0800de
     * have no field. The table is sparse, so finding a name for a given value means comparing
     * against each field rather than indexing an array from the first value.
     */
    public static final int ic_back_light = 0x7f0800df;
    public static final int ic_top_again_bg = 0x7f0800ec;
    public static final int ic_top_arrow_right = 0x7f0800ed;
    /**
     * After a jump from 0x7f0800ed, the twelve fields from here through
     * notify_panel_notification_icon_bg take every value from 0x7f0801fb to 0x7f080206 with no
     * holes.
     */
    public static final int notification_action_background = 0x7f0801fb;
    public static final int notification_bg = 0x7f0801fc;
    public static final int notification_bg_low = 0x7f0801fd;
    public static final int notification_bg_low_normal = 0x7f0801fe;
    public static final int notification_bg_low_pressed = 0x7f0801ff;
    public static final int notification_bg_normal = 0x7f080200;
    public static final int notification_bg_normal_pressed = 0x7f080201;
    public static final int notification_icon_background = 0x7f080202;
    public static final int notification_template_icon_bg = 0x7f080203;
    public static final int notification_template_icon_low_bg = 0x7f080204;
    public static final int notification_tile_bg = 0x7f080205;
    public static final int notify_panel_notification_icon_bg = 0x7f080206;
    /**
     * From 0x7f080206 above, the values skip to 0x7f08022a here, then to 0x7f08023f and
     * 0x7f080244. Only the two tooltip fields sit on adjacent values in this stretch.
     */
    public static final int playable_loading_background = 0x7f08022a;
    public static final int shape_retain_dialog_btn_bg = 0x7f08023f;
    public static final int tooltip_frame_dark = 0x7f080244;
    public static final int tooltip_frame_light = 0x7f080245;
    /**
     * A run of adjacent values starts at 0x7f080249 and holds for eight fields through 0x7f080250.
     * Then 0x7f080251 and 0x7f080253 are each skipped, one before each of the next two fields.
     */
    public static final int tt_ad_backup_bk = 0x7f080249;
    public static final int tt_ad_backup_bk2 = 0x7f08024a;
    public static final int tt_ad_cover_btn_begin_bg = 0x7f08024b;
    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f08024c;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f08024d;
    public static final int tt_ad_logo = 0x7f08024e;
    public static final int tt_ad_logo_background = 0x7f08024f;
    public static final int tt_ad_logo_new = 0x7f080250;
    public static final int tt_ad_logo_small = 0x7f080252;
    /**
     * From this field on, the values 0x7f080254 to 0x7f08026e are all used in order over 27
     * fields. 0x7f08026f is the only value skipped before the rest of the list.
     */
    public static final int tt_ad_skip_btn_bg = 0x7f080254;
    public static final int tt_adinfo_dialog_corner_bg = 0x7f080255;
    public static final int tt_adx_logo_bg = 0x7f080256;
    public static final int tt_app_detail_back_btn = 0x7f080257;
    public static final int tt_app_detail_bg = 0x7f080258;
    public static final int tt_app_detail_black = 0x7f080259;
    public static final int tt_app_detail_info = 0x7f08025a;
    public static final int tt_appdownloader_action_bg = 0x7f08025b;
    public static final int tt_appdownloader_action_new_bg = 0x7f08025c;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f08025d;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f08025e;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f08025f;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f080260;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f080261;
    public static final int tt_arrow_down = 0x7f080262;
    public static final int tt_arrow_left = 0x7f080263;
    public static final int tt_arrow_right = 0x7f080264;
    public static final int tt_arrow_up = 0x7f080265;
    public static final int tt_back_video = 0x7f080266;
    public static final int tt_backup_btn_1 = 0x7f080267;
    public static final int tt_backup_btn_2 = 0x7f080268;
    public static final int tt_browse_back_arrow_btn = 0x7f080269;
    public static final int tt_browser_download_selector = 0x7f08026a;
    public static final int tt_browser_progress_style = 0x7f08026b;
    public static final int tt_circle_solid_mian = 0x7f08026c;
    public static final int tt_close_arrow_btn = 0x7f08026d;
    public static final int tt_close_move_detail = 0x7f08026e;
    /**
     * From here to the last field the values are contiguous: 244 fields take 0x7f080270 through
     * 0x7f080363. Within this run a field's value equals 0x7f080270 plus its index in the run; for
     * example, tt_live_loading_15 is the 68th field of the run and holds 0x7f080270 + 67 =
     * 0x7f0802b3. That arithmetic holds only for the fields as listed.
     */
    public static final int tt_close_move_details_normal = 0x7f080270;
    public static final int tt_close_move_details_pressed = 0x7f080271;
    public static final int tt_comment_tv = 0x7f080272;
    public static final int tt_common_download_bg = 0x7f080273;
    public static final int tt_common_download_btn_bg = 0x7f080274;
    public static final int tt_copy_privacy_url_btn = 0x7f080275;
    public static final int tt_coupon_bg = 0x7f080276;
    public static final int tt_custom_dialog_bg = 0x7f080277;
    public static final int tt_custom_dialog_browse_mix_bg = 0x7f080278;
    public static final int tt_custom_dialog_loading_bg = 0x7f080279;
    public static final int tt_detail_video_btn_bg = 0x7f08027a;
    public static final int tt_dialog_circle_close_btn = 0x7f08027b;
    public static final int tt_dialog_close_btn = 0x7f08027c;
    public static final int tt_dislike_bottom_seletor = 0x7f08027d;
    public static final int tt_dislike_cancle_bg_selector = 0x7f08027e;
    public static final int tt_dislike_dialog_bg = 0x7f08027f;
    public static final int tt_dislike_flowlayout_tv_bg = 0x7f080280;
    public static final int tt_dislike_icon = 0x7f080281;
    public static final int tt_dislike_icon2 = 0x7f080282;
    public static final int tt_dislike_icon_inter_night = 0x7f080283;
    public static final int tt_dislike_icon_night = 0x7f080284;
    public static final int tt_dislike_middle_seletor = 0x7f080285;
    public static final int tt_dislike_son_tag = 0x7f080286;
    public static final int tt_dislike_top_bg = 0x7f080287;
    public static final int tt_dislike_top_seletor = 0x7f080288;
    public static final int tt_dotted_divider = 0x7f080289;
    public static final int tt_download_app_btn_bg = 0x7f08028a;
    public static final int tt_download_bottom_area_bg = 0x7f08028b;
    public static final int tt_download_btn_bg = 0x7f08028c;
    public static final int tt_download_corner_bg = 0x7f08028d;
    public static final int tt_download_dialog_btn_bg = 0x7f08028e;
    public static final int tt_draw_back_bg = 0x7f08028f;
    public static final int tt_ecomm_page_backup_img = 0x7f080290;
    public static final int tt_ecomm_page_btn_bg = 0x7f080291;
    public static final int tt_ecomm_page_line = 0x7f080292;
    public static final int tt_enlarge_video = 0x7f080293;
    public static final int tt_feedback_text_color = 0x7f080294;
    public static final int tt_forward_video = 0x7f080295;
    public static final int tt_gift_box = 0x7f080296;
    public static final int tt_icon_live_video = 0x7f080297;
    public static final int tt_install_bk = 0x7f080298;
    public static final int tt_install_btn_bk = 0x7f080299;
    public static final int tt_interact_circle = 0x7f08029a;
    public static final int tt_interact_four_transparent_round_rect = 0x7f08029b;
    public static final int tt_interact_oval = 0x7f08029c;
    public static final int tt_interact_round_rect = 0x7f08029d;
    public static final int tt_interact_round_rect_stroke = 0x7f08029e;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f08029f;
    public static final int tt_leftbackicon_selector = 0x7f0802a0;
    /**
     * Each _for_dark name follows its base name directly, because a name sorts before any longer
     * name that begins with it. Here 0x7f0802a0 is followed by 0x7f0802a1, and the two titlebar
     * pairs below repeat the pattern.
     */
    public static final int tt_leftbackicon_selector_for_dark = 0x7f0802a1;
    public static final int tt_lefterbackicon_titlebar = 0x7f0802a2;
    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f0802a3;
    public static final int tt_lefterbackicon_titlebar_press = 0x7f0802a4;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f0802a5;
    public static final int tt_live_ad_loading_btn_status = 0x7f0802a6;
    public static final int tt_live_ad_status_icon = 0x7f0802a7;
    public static final int tt_live_avatar_bg = 0x7f0802a8;
    public static final int tt_live_feed_status_icon = 0x7f0802a9;
    public static final int tt_live_icon_red = 0x7f0802aa;
    /**
     * The unnumbered name sits at 0x7f0802ab, one below _0 at 0x7f0802ac, for the same prefix
     * rule.
     */
    public static final int tt_live_loading = 0x7f0802ab;
    /**
     * The numbered frames are placed in text order, not numeric order: _1 (0x7f0802ad) is followed
     * by _10 through _19, and _2 comes only at 0x7f0802b8. Adding 1 to the value for _1 gives _10,
     * not _2, so code that walks the frames by number must name each field. The frames _0 to _23
     * fill 24 values, 0x7f0802ac to 0x7f0802c3.
     */
    public static final int tt_live_loading_0 = 0x7f0802ac;
    public static final int tt_live_loading_1 = 0x7f0802ad;
    public static final int tt_live_loading_10 = 0x7f0802ae;
    public static final int tt_live_loading_11 = 0x7f0802af;
    public static final int tt_live_loading_12 = 0x7f0802b0;
    public static final int tt_live_loading_13 = 0x7f0802b1;
    public static final int tt_live_loading_14 = 0x7f0802b2;
    public static final int tt_live_loading_15 = 0x7f0802b3;
    public static final int tt_live_loading_16 = 0x7f0802b4;
    public static final int tt_live_loading_17 = 0x7f0802b5;
    public static final int tt_live_loading_18 = 0x7f0802b6;
    public static final int tt_live_loading_19 = 0x7f0802b7;
    public static final int tt_live_loading_2 = 0x7f0802b8;
    public static final int tt_live_loading_20 = 0x7f0802b9;
    public static final int tt_live_loading_21 = 0x7f0802ba;
    public static final int tt_live_loading_22 = 0x7f0802bb;
    public static final int tt_live_loading_23 = 0x7f0802bc;
    public static final int tt_live_loading_3 = 0x7f0802bd;
    public static final int tt_live_loading_4 = 0x7f0802be;
    public static final int tt_live_loading_5 = 0x7f0802bf;
    public static final int tt_live_loading_6 = 0x7f0802c0;
    public static final int tt_live_loading_7 = 0x7f0802c1;
    public static final int tt_live_loading_8 = 0x7f0802c2;
    public static final int tt_live_loading_9 = 0x7f0802c3;
    public static final int tt_live_video_loading_progress = 0x7f0802c4;
    public static final int tt_lu_backup_img = 0x7f0802c5;
    public static final int tt_mute = 0x7f0802c6;
    public static final int tt_mute_btn_bg = 0x7f0802c7;
    public static final int tt_new_pause_video = 0x7f0802c8;
    public static final int tt_new_pause_video_press = 0x7f0802c9;
    public static final int tt_new_play_video = 0x7f0802ca;
    public static final int tt_normalscreen_loading = 0x7f0802cb;
    public static final int tt_open_app_detail_download_btn_bg = 0x7f0802cc;
    public static final int tt_open_app_detail_list_item = 0x7f0802cd;
    public static final int tt_pl_divider_bg = 0x7f0802ce;
    public static final int tt_play_movebar_textpage = 0x7f0802cf;
    public static final int tt_playable_btn_bk = 0x7f0802d0;
    public static final int tt_playable_custom_progress_background = 0x7f0802d1;
    public static final int tt_playable_custom_progress_bar_style = 0x7f0802d2;
    public static final int tt_playable_game_icon = 0x7f0802d3;
    public static final int tt_playable_loading_tag_background = 0x7f0802d4;
    public static final int tt_playable_loading_tip_bg = 0x7f0802d5;
    public static final int tt_playable_progress_structure_style = 0x7f0802d6;
    public static final int tt_playable_progress_style = 0x7f0802d7;
    public static final int tt_playable_structure_btn_background = 0x7f0802d8;
    public static final int tt_playable_structure_progress_background = 0x7f0802d9;
    public static final int tt_playable_structure_progress_bar_style = 0x7f0802da;
    public static final int tt_previous_btn_bg = 0x7f0802db;
    public static final int tt_ratingbar_empty_star2 = 0x7f0802dc;
    public static final int tt_ratingbar_full_star2 = 0x7f0802dd;
    public static final int tt_refreshing_video_textpage = 0x7f0802de;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0802df;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0802e0;
    public static final int tt_retain_gift = 0x7f0802e1;
    public static final int tt_reward_box_time_bg = 0x7f0802e2;
    public static final int tt_reward_browse_diglog_btn_bg = 0x7f0802e3;
    public static final int tt_reward_browse_multi_icon = 0x7f0802e4;
    public static final int tt_reward_chest_box = 0x7f0802e5;
    public static final int tt_reward_chest_btn_bg = 0x7f0802e6;
    public static final int tt_reward_chest_finish_tip_bg = 0x7f0802e7;
    public static final int tt_reward_chest_gift2 = 0x7f0802e8;
    public static final int tt_reward_chest_gift_open2 = 0x7f0802e9;
    public static final int tt_reward_chest_tip = 0x7f0802ea;
    public static final int tt_reward_chest_tip_bg = 0x7f0802eb;
    public static final int tt_reward_coin = 0x7f0802ec;
    public static final int tt_reward_countdown_bg = 0x7f0802ed;
    public static final int tt_reward_dislike_icon = 0x7f0802ee;
    public static final int tt_reward_full_live_ad_bg = 0x7f0802ef;
    public static final int tt_reward_full_live_ad_btn_bg = 0x7f0802f0;
    public static final int tt_reward_full_live_back_btn_bg = 0x7f0802f1;
    public static final int tt_reward_full_new_bar_bg = 0x7f0802f2;
    public static final int tt_reward_full_new_bar_btn_bg = 0x7f0802f3;
    public static final int tt_reward_full_video_backup_btn_bg = 0x7f0802f4;
    public static final int tt_reward_live_dialog_btn_bg = 0x7f0802f5;
    public static final int tt_reward_lp_arrow_bg = 0x7f0802f6;
    public static final int tt_reward_video_download_btn_bg = 0x7f0802f7;
    public static final int tt_right_arrow = 0x7f0802f8;
    public static final int tt_seek_progress = 0x7f0802f9;
    public static final int tt_seek_thumb = 0x7f0802fa;
    public static final int tt_seek_thumb_fullscreen = 0x7f0802fb;
    public static final int tt_seek_thumb_fullscreen_press = 0x7f0802fc;
    public static final int tt_seek_thumb_fullscreen_selector = 0x7f0802fd;
    public static final int tt_seek_thumb_normal = 0x7f0802fe;
    public static final int tt_seek_thumb_press = 0x7f0802ff;
    public static final int tt_shadow_btn_back = 0x7f080300;
    public static final int tt_shadow_btn_back_withoutnight = 0x7f080301;
    /**
     * The _withoutnight names below follow their base names by the same prefix rule, so each base
     * and variant pair occupies two adjacent values, e.g. 0x7f080303 and then 0x7f080306 after the
     * press pair.
     */
    public static final int tt_shadow_fullscreen_top = 0x7f080302;
    public static final int tt_shadow_lefterback_titlebar = 0x7f080303;
    public static final int tt_shadow_lefterback_titlebar_press = 0x7f080304;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f080305;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f080306;
    public static final int tt_shop_dance_gif = 0x7f080307;
    public static final int tt_shop_page_guide_gif = 0x7f080308;
    public static final int tt_shop_page_red_bag = 0x7f080309;
    public static final int tt_shop_page_return = 0x7f08030a;
    public static final int tt_shopping_street_bg = 0x7f08030b;
    public static final int tt_shrink_fullscreen = 0x7f08030c;
    public static final int tt_shrink_video = 0x7f08030d;
    public static final int tt_skip_text_bg = 0x7f08030e;
    /**
     * These frames follow the same text order as the loading frames but start at 1 with no _0. _1
     * is 0x7f08030f, _10 to _15 fill 0x7f080310 to 0x7f080315, _2 is 0x7f080316, and _9 ends the
     * run at 0x7f08031d, fifteen values for fifteen frames.
     */
    public static final int tt_slide_up_1 = 0x7f08030f;
    public static final int tt_slide_up_10 = 0x7f080310;
    public static final int tt_slide_up_11 = 0x7f080311;
    public static final int tt_slide_up_12 = 0x7f080312;
    public static final int tt_slide_up_13 = 0x7f080313;
    public static final int tt_slide_up_14 = 0x7f080314;
    public static final int tt_slide_up_15 = 0x7f080315;
    public static final int tt_slide_up_2 = 0x7f080316;
    public static final int tt_slide_up_3 = 0x7f080317;
    public static final int tt_slide_up_4 = 0x7f080318;
    public static final int tt_slide_up_5 = 0x7f080319;
    public static final int tt_slide_up_6 = 0x7f08031a;
    public static final int tt_slide_up_7 = 0x7f08031b;
    public static final int tt_slide_up_8 = 0x7f08031c;
    public static final int tt_slide_up_9 = 0x7f08031d;
    public static final int tt_splash_ad_backup_bg = 0x7f08031e;
    public static final int tt_splash_ad_backup_btn_bg = 0x7f08031f;
    public static final int tt_splash_arrow = 0x7f080320;
    public static final int tt_splash_brush_bg = 0x7f080321;
    public static final int tt_splash_card_btn_bg = 0x7f080322;
    public static final int tt_splash_card_close = 0x7f080323;
    public static final int tt_splash_card_feedback_bg = 0x7f080324;
    public static final int tt_splash_card_icon_bg = 0x7f080325;
    public static final int tt_splash_card_shake = 0x7f080326;
    public static final int tt_splash_click_bar_go = 0x7f080327;
    public static final int tt_splash_compliance_bar_bg = 0x7f080328;
    public static final int tt_splash_hand = 0x7f080329;
    /**
     * hand, hand2 and hand3 take 0x7f080329 to 0x7f08032b in that order, since a digit sorts after
     * the end of the shorter name and before any later letter such as the m of mute.
     */
    public static final int tt_splash_hand2 = 0x7f08032a;
    public static final int tt_splash_hand3 = 0x7f08032b;
    public static final int tt_splash_mute = 0x7f08032c;
    public static final int tt_splash_rock = 0x7f08032d;
    public static final int tt_splash_rock_circle = 0x7f08032e;
    public static final int tt_splash_shake_hand = 0x7f08032f;
    public static final int tt_splash_shape_bg = 0x7f080330;
    public static final int tt_splash_slide_right_bg = 0x7f080331;
    public static final int tt_splash_slide_right_circle = 0x7f080332;
    /**
     * Only one numbered name, _10, exists under this prefix. It sorts before _arrow because the
     * digit 1 comes before any letter in text order, which puts it at 0x7f080333.
     */
    public static final int tt_splash_slide_up_10 = 0x7f080333;
    public static final int tt_splash_slide_up_arrow = 0x7f080334;
    public static final int tt_splash_slide_up_bg = 0x7f080335;
    public static final int tt_splash_slide_up_circle = 0x7f080336;
    public static final int tt_splash_slide_up_finger = 0x7f080337;
    public static final int tt_splash_twist = 0x7f080338;
    public static final int tt_splash_unlock_btn_bg = 0x7f080339;
    public static final int tt_splash_unlock_icon_empty = 0x7f08033a;
    public static final int tt_splash_unlock_image_arrow = 0x7f08033b;
    public static final int tt_splash_unlock_image_go = 0x7f08033c;
    public static final int tt_splash_unmute = 0x7f08033d;
    public static final int tt_splash_widd = 0x7f08033e;
    public static final int tt_star = 0x7f08033f;
    public static final int tt_star_empty_bg = 0x7f080340;
    public static final int tt_star_full_bg = 0x7f080341;
    public static final int tt_star_thick = 0x7f080342;
    public static final int tt_stop_movebar_textpage = 0x7f080343;
    public static final int tt_suggestion_logo = 0x7f080344;
    public static final int tt_titlebar_close_drawable = 0x7f080345;
    public static final int tt_titlebar_close_for_dark = 0x7f080346;
    public static final int tt_titlebar_close_press = 0x7f080347;
    public static final int tt_titlebar_close_press_for_dark = 0x7f080348;
    public static final int tt_titlebar_close_seletor = 0x7f080349;
    public static final int tt_titlebar_close_seletor_for_dark = 0x7f08034a;
    public static final int tt_tooltip_people = 0x7f08034b;
    public static final int tt_unmute = 0x7f08034c;
    public static final int tt_user = 0x7f08034d;
    public static final int tt_video_black_desc_gradient = 0x7f08034e;
    public static final int tt_video_close_drawable = 0x7f08034f;
    public static final int tt_video_loading_progress_bar = 0x7f080350;
    public static final int tt_video_progress_drawable = 0x7f080351;
    public static final int tt_video_traffic_continue_play_bg = 0x7f080352;
    public static final int tt_white_lefterbackicon_titlebar = 0x7f080353;
    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f080354;
    public static final int tt_white_righterbackicon_titlebar = 0x7f080355;
    public static final int tt_white_slide_up = 0x7f080356;
    public static final int tt_wriggle_union = 0x7f080357;
    public static final int tt_wriggle_union_white = 0x7f080358;
    /**
     * The ttdownloader names come after every tt_ name because the underscore sorts before the
     * letter d. That keeps these eleven fields at the top of the range, 0x7f080359 to 0x7f080363.
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f080359;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f08035a;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f08035b;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f08035c;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f08035d;
    public static final int ttdownloader_bg_transparent = 0x7f08035e;
    public static final int ttdownloader_bg_white_corner = 0x7f08035f;
    public static final int ttdownloader_dash_line = 0x7f080360;
    public static final int ttdownloader_icon_back_arrow = 0x7f080361;
    public static final int ttdownloader_icon_download = 0x7f080362;
    /**
     * This last field holds the largest value in the class, 0x7f080363.
     */
    public static final int ttdownloader_icon_yes = 0x7f080363;

    /**
     * Private, so no code outside the class can create an instance; the class has no instance
     * members for one to use.
     */
    private drawable() {
    }
}
