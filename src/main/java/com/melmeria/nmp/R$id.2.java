/*
 * Defines a flat table of named `int` constants and nothing else: there are no methods, no mutable
 * state and no required call order. The values are consecutive. They start at 0x7f090588 for the
 * first name and go up by exactly one per declaration to 0x7f090765 for the last, which is 478
 * constants in all. The names are sorted by character code, so a name's place in the sorted list
 * fixes its value. Every field is a `static final int` set from a literal, so each is a
 * compile-time constant. The compiler copies its number into any class that reads it, and such a
 * read does not cause this class to be initialized.
 */
package com.melmeria.nmp;

/**
 * The class is `final`, so no subclass can add or hide a constant. It declares no constructor, so
 * Java supplies a public no-argument one, but an instance would hold nothing because every field
 * is static. All 478 values share the upper half 0x7f09, and only the low 16 bits vary, from
 * 0x0588 to 0x0765 (1416 to 1893 in decimal, a span of 477 steps).
 */
public final class R$id {
	/**
	 * This is the base of the numbering. The constant n places after this one holds 0x7f090588 +
	 * n. For example, `info` is ten places later and holds 0x7f090588 + 10 = 0x7f090592. Because
	 * these are compile-time constants, changing a literal here does not reach classes that were
	 * already compiled against the old number until those classes are recompiled.
	 */
	public static final int img_to_right = 0x7f090588;
	public static final int img_toast = 0x7f090589;
	public static final int img_wechat = 0x7f09058a;
	public static final int img_zhifupay = 0x7f09058b;
	public static final int include = 0x7f09058c;
	public static final int include_head = 0x7f09058d;
	public static final int ind = 0x7f09058e;
	public static final int ind_has_set = 0x7f09058f;
	public static final int ind_title = 0x7f090590;
	public static final int indicator_view = 0x7f090591;
	public static final int info = 0x7f090592;
	public static final int information = 0x7f090593;
	public static final int intro = 0x7f090594;
	public static final int invalid_team_text = 0x7f090595;
	public static final int invalid_team_tip = 0x7f090596;
	public static final int investment = 0x7f090597;
	public static final int invisible = 0x7f090598;
	public static final int invite_list = 0x7f090599;
	/**
	 * Here a camel-case name sits among underscore names. `ipAddress` sorts after `invite_list`
	 * because its second character 'p' is above 'n', and before `is_open` because 'p' is below
	 * 's'. The capital 'A' plays no part, since the order is settled earlier. The value 0x7f09059a
	 * is `invite_list`'s 0x7f090599 plus one.
	 */
	public static final int ipAddress = 0x7f09059a;
	public static final int is_open = 0x7f09059b;
	public static final int is_weixin = 0x7f09059c;
	public static final int italic = 0x7f09059d;
	public static final int item = 0x7f09059e;
	public static final int item_detail = 0x7f09059f;
	public static final int item_title = 0x7f0905a0;
	/**
	 * Length does not affect order; characters are compared left to right. `item_title` sorts
	 * before this name because, after the shared prefix `item_t`, 'i' (0x69) is below 'o' (0x6F).
	 * So `item_title` takes 0x7f0905a0 and this one takes 0x7f0905a1.
	 */
	public static final int item_touch_helper_previous_elevation = 0x7f0905a1;
	/**
	 * A name that is a prefix of others sorts ahead of all of them. That is why `iv` holds
	 * 0x7f0905a2 and the first longer name, `iv_ad_img`, holds 0x7f0905a3. The same rule puts
	 * `ll`, `lv` and `list` before their longer relatives later on.
	 */
	public static final int iv = 0x7f0905a2;
	public static final int iv_ad_img = 0x7f0905a3;
	public static final int iv_advertisement = 0x7f0905a4;
	public static final int iv_agent = 0x7f0905a5;
	public static final int iv_avatar = 0x7f0905a6;
	public static final int iv_back = 0x7f0905a7;
	public static final int iv_banner = 0x7f0905a8;
	public static final int iv_bm = 0x7f0905a9;
	public static final int iv_center = 0x7f0905aa;
	public static final int iv_chat = 0x7f0905ab;
	public static final int iv_chat_avatar = 0x7f0905ac;
	public static final int iv_chat_msg = 0x7f0905ad;
	public static final int iv_chat_newfriend = 0x7f0905ae;
	public static final int iv_chat_users_item = 0x7f0905af;
	public static final int iv_cjzz = 0x7f0905b0;
	public static final int iv_clear_account = 0x7f0905b1;
	public static final int iv_clear_password = 0x7f0905b2;
	public static final int iv_close = 0x7f0905b3;
	public static final int iv_comment_tab = 0x7f0905b4;
	public static final int iv_content = 0x7f0905b5;
	/**
	 * Mixed case inside a name does not upset the order here. `iv_dealWith_tab` and `iv_del` first
	 * differ at the character after `iv_de`, where 'a' is below 'l'. So this name takes
	 * 0x7f0905b6, and `iv_del` follows at 0x7f0905b7.
	 */
	public static final int iv_dealWith_tab = 0x7f0905b6;
	public static final int iv_del = 0x7f0905b7;
	public static final int iv_enroll = 0x7f0905b8;
	public static final int iv_fine = 0x7f0905b9;
	public static final int iv_guide = 0x7f0905ba;
	public static final int iv_home = 0x7f0905bb;
	public static final int iv_home_company = 0x7f0905bc;
	public static final int iv_home_job = 0x7f0905bd;
	public static final int iv_home_proxy = 0x7f0905be;
	public static final int iv_home_sku = 0x7f0905bf;
	public static final int iv_home_xym = 0x7f0905c0;
	public static final int iv_icon = 0x7f0905c1;
	public static final int iv_id_card_back = 0x7f0905c2;
	public static final int iv_id_card_front = 0x7f0905c3;
	public static final int iv_img = 0x7f0905c4;
	public static final int iv_in = 0x7f0905c5;
	public static final int iv_is_auth = 0x7f0905c6;
	public static final int iv_item_left = 0x7f0905c7;
	public static final int iv_left = 0x7f0905c8;
	public static final int iv_lever = 0x7f0905c9;
	/**
	 * This is another prefix case. `iv_lever` (0x7f0905c9) is a prefix of `iv_lever_2`, so it
	 * comes first, and the suffixed name gets the next value, 0x7f0905ca.
	 */
	public static final int iv_lever_2 = 0x7f0905ca;
	public static final int iv_loading = 0x7f0905cb;
	public static final int iv_logo = 0x7f0905cc;
	public static final int iv_m_top = 0x7f0905cd;
	public static final int iv_me = 0x7f0905ce;
	public static final int iv_me_avatar = 0x7f0905cf;
	public static final int iv_mine = 0x7f0905d0;
	public static final int iv_mine_setting_type = 0x7f0905d1;
	public static final int iv_moment = 0x7f0905d2;
	public static final int iv_moments = 0x7f0905d3;
	public static final int iv_my_sku = 0x7f0905d4;
	public static final int iv_nav = 0x7f0905d5;
	public static final int iv_news = 0x7f0905d6;
	public static final int iv_news_pic = 0x7f0905d7;
	public static final int iv_no_result = 0x7f0905d8;
	public static final int iv_not_real_name = 0x7f0905d9;
	public static final int iv_notice = 0x7f0905da;
	public static final int iv_overInfo_tab = 0x7f0905db;
	public static final int iv_pic = 0x7f0905dc;
	public static final int iv_pic_lift = 0x7f0905dd;
	public static final int iv_pic_old = 0x7f0905de;
	public static final int iv_place_holder = 0x7f0905df;
	public static final int iv_play = 0x7f0905e0;
	public static final int iv_proxy = 0x7f0905e1;
	public static final int iv_pub = 0x7f0905e2;
	public static final int iv_real_name = 0x7f0905e3;
	public static final int iv_rect = 0x7f0905e4;
	public static final int iv_remark = 0x7f0905e5;
	public static final int iv_right = 0x7f0905e6;
	public static final int iv_right_arrow = 0x7f0905e7;
	public static final int iv_round = 0x7f0905e8;
	public static final int iv_select = 0x7f0905e9;
	public static final int iv_send_fail = 0x7f0905ea;
	public static final int iv_shop_logo = 0x7f0905eb;
	public static final int iv_show_big_pic = 0x7f0905ec;
	public static final int iv_sku = 0x7f0905ed;
	public static final int iv_sku_up_tip = 0x7f0905ee;
	public static final int iv_start_pic = 0x7f0905ef;
	public static final int iv_state = 0x7f0905f0;
	public static final int iv_team_icon = 0x7f0905f1;
	public static final int iv_tender = 0x7f0905f2;
	public static final int iv_ticketHead = 0x7f0905f3;
	public static final int iv_ticket_tab = 0x7f0905f4;
	public static final int iv_top = 0x7f0905f5;
	public static final int iv_unread = 0x7f0905f6;
	public static final int iv_user_vip = 0x7f0905f7;
	public static final int iv_ver_top = 0x7f0905f8;
	public static final int iv_verify = 0x7f0905f9;
	public static final int iv_video_mark = 0x7f0905fa;
	public static final int iv_vip = 0x7f0905fb;
	public static final int iv_vip_type = 0x7f0905fc;
	/**
	 * Upper-case letters sort below the underscore. 'N' (0x4E) is under '_' (0x5F), so `jobName`
	 * precedes `job_desc` even though both begin with "job". It follows the last `iv_` name,
	 * `iv_vip_type` at 0x7f0905fc, and so holds 0x7f0905fd.
	 */
	public static final int jobName = 0x7f0905fd;
	public static final int job_desc = 0x7f0905fe;
	public static final int job_exper = 0x7f0905ff;
	/**
	 * The count carries into the next hex digit here. `job_exper` is 0x7f0905ff, and adding one
	 * gives 0x7f090600 for `job_label`. The values are plain integers, so the roll-over is just
	 * the ordinary +1 step and leaves no gap.
	 */
	public static final int job_label = 0x7f090600;
	public static final int job_name = 0x7f090601;
	public static final int job_type = 0x7f090602;
	public static final int job_type_btn = 0x7f090603;
	public static final int job_type_label = 0x7f090604;
	/**
	 * The same rule applies again: 'L' (0x4C) sorts below '_' (0x5F). `largeLabel` therefore gets
	 * 0x7f090605, ahead of `large_image` at 0x7f090606.
	 */
	public static final int largeLabel = 0x7f090605;
	public static final int large_image = 0x7f090606;
	public static final int large_size_preview = 0x7f090607;
	public static final int last_refresh_time = 0x7f090608;
	public static final int lay_brand = 0x7f090609;
	public static final int lay_chargeCode = 0x7f09060a;
	public static final int lay_dosageForm = 0x7f09060b;
	public static final int lay_factory = 0x7f09060c;
	public static final int lay_inds = 0x7f09060d;
	public static final int lay_licenseNum = 0x7f09060e;
	public static final int lay_manager = 0x7f09060f;
	public static final int lay_patent = 0x7f090610;
	public static final int lay_price = 0x7f090611;
	public static final int lay_specs = 0x7f090612;
	public static final int lay_yibao = 0x7f090613;
	/**
	 * Two comparisons place this name. Against `lay_yibao`, the fourth character '_' (0x5F) is
	 * below 'o' (0x6F), so every `lay_` name comes before `layout...`. Against `layout_cdl`, 'D'
	 * is below '_', so both camel-case `layout` names come before it. The results are `lay_yibao`
	 * = 0x7f090613, this name = 0x7f090614, `layoutPlayAudio` = 0x7f090615 and `layout_cdl` =
	 * 0x7f090616.
	 */
	public static final int layoutDownload = 0x7f090614;
	public static final int layoutPlayAudio = 0x7f090615;
	public static final int layout_cdl = 0x7f090616;
	public static final int layout_comment = 0x7f090617;
	public static final int layout_company = 0x7f090618;
	public static final int layout_delete = 0x7f090619;
	public static final int layout_edit = 0x7f09061a;
	public static final int layout_main = 0x7f09061b;
	public static final int layout_new = 0x7f09061c;
	public static final int layout_pic = 0x7f09061d;
	public static final int layout_price = 0x7f09061e;
	public static final int layout_proxy_num = 0x7f09061f;
	public static final int layout_scr_bottom = 0x7f090620;
	public static final int layout_tools = 0x7f090621;
	public static final int layout_up = 0x7f090622;
	public static final int lblVideoFileInfo = 0x7f090623;
	public static final int lblVideoTimes = 0x7f090624;
	public static final int left = 0x7f090625;
	public static final int left_item = 0x7f090626;
	public static final int left_num = 0x7f090627;
	public static final int level_icon = 0x7f090628;
	public static final int lg = 0x7f090629;
	public static final int line = 0x7f09062a;
	/**
	 * Digits (0x30 to 0x39) sort below the underscore, which gives the order `line`, `line1`,
	 * `line3`, `line_1`. A value follows a name's position in the list and not the digit in the
	 * name. `line3` therefore holds 0x7f09062c, directly after `line1`'s 0x7f09062b, with no
	 * number skipped between them.
	 */
	public static final int line1 = 0x7f09062b;
	public static final int line3 = 0x7f09062c;
	public static final int line_1 = 0x7f09062d;
	public static final int link_area = 0x7f09062e;
	public static final int link_avatar = 0x7f09062f;
	public static final int link_divider = 0x7f090630;
	public static final int link_nick = 0x7f090631;
	public static final int link_nmp = 0x7f090632;
	public static final int link_yyb = 0x7f090633;
	/**
	 * This group shows capitals and underscore side by side: 'I' < 'M' < 'V' < '_'. The names run
	 * `list` 0x7f090634, `listItemLayout` 0x7f090635, `listMode` 0x7f090636 and `listView`
	 * 0x7f090637, then `list_0` 0x7f090638 through `list_3` 0x7f09063b.
	 */
	public static final int list = 0x7f090634;
	public static final int listItemLayout = 0x7f090635;
	public static final int listMode = 0x7f090636;
	public static final int listView = 0x7f090637;
	public static final int list_0 = 0x7f090638;
	public static final int list_1 = 0x7f090639;
	public static final int list_2 = 0x7f09063a;
	public static final int list_3 = 0x7f09063b;
	public static final int list_chat_user_sku = 0x7f09063c;
	public static final int list_comment = 0x7f09063d;
	public static final int list_find_variety_by_area = 0x7f09063e;
	public static final int list_item = 0x7f09063f;
	/**
	 * `list_view` and `listview` differ only by the underscore, yet they are separate fields with
	 * separate values. Java identifiers must match character for character, so a reader using one
	 * will never get the other. The underscore (0x5F) sorts below 'v' (0x76), which puts
	 * `list_view` at 0x7f090640 and `listview` at 0x7f090641.
	 */
	public static final int list_view = 0x7f090640;
	public static final int listview = 0x7f090641;
	public static final int listview_foot_more = 0x7f090642;
	public static final int listview_foot_progress = 0x7f090643;
	public static final int listview_header_arrow = 0x7f090644;
	public static final int listview_header_content = 0x7f090645;
	public static final int listview_header_progressbar = 0x7f090646;
	public static final int listview_header_text = 0x7f090647;
	public static final int liv_index = 0x7f090648;
	/**
	 * Like `iv`, the bare `ll` sorts ahead of every `ll_` name and holds 0x7f090649. Its value is
	 * 0x7f090588 + 193, since it is 193 places after the first constant.
	 */
	public static final int ll = 0x7f090649;
	public static final int ll_action = 0x7f09064a;
	public static final int ll_actions = 0x7f09064b;
	public static final int ll_add = 0x7f09064c;
	public static final int ll_appguide_ground = 0x7f09064d;
	public static final int ll_approval = 0x7f09064e;
	public static final int ll_area = 0x7f09064f;
	public static final int ll_area_moments = 0x7f090650;
	public static final int ll_area_tool = 0x7f090651;
	public static final int ll_auth_img = 0x7f090652;
	public static final int ll_avatar = 0x7f090653;
	public static final int ll_back = 0x7f090654;
	public static final int ll_bid_detail = 0x7f090655;
	public static final int ll_black = 0x7f090656;
	public static final int ll_bottom = 0x7f090657;
	public static final int ll_bottom_tab = 0x7f090658;
	public static final int ll_brand = 0x7f090659;
	public static final int ll_btn = 0x7f09065a;
	public static final int ll_btns = 0x7f09065b;
	public static final int ll_center = 0x7f09065c;
	public static final int ll_center_bottom = 0x7f09065d;
	public static final int ll_channel = 0x7f09065e;
	public static final int ll_channel_add_num = 0x7f09065f;
	public static final int ll_channel_details_banner = 0x7f090660;
	public static final int ll_channel_details_banner_top = 0x7f090661;
	public static final int ll_channel_details_notice = 0x7f090662;
	public static final int ll_channel_go = 0x7f090663;
	public static final int ll_channel_top = 0x7f090664;
	public static final int ll_charge_code = 0x7f090665;
	public static final int ll_chat = 0x7f090666;
	public static final int ll_chat_msg = 0x7f090667;
	public static final int ll_chat_msg_old = 0x7f090668;
	public static final int ll_chat_records = 0x7f090669;
	public static final int ll_checkbox = 0x7f09066a;
	public static final int ll_city = 0x7f09066b;
	public static final int ll_city_proxy = 0x7f09066c;
	public static final int ll_clear_chat_records = 0x7f09066d;
	public static final int ll_comment = 0x7f09066e;
	public static final int ll_comment_tab = 0x7f09066f;
	public static final int ll_company_change = 0x7f090670;
	public static final int ll_content = 0x7f090671;
	public static final int ll_custom = 0x7f090672;
	/**
	 * The order inside the `ll_` group follows the same rule as for `iv_`. `ll_dealWith_tab`
	 * precedes `ll_decs` because 'a' is below 'c' at the first differing character. That gives
	 * 0x7f090673 and 0x7f090674.
	 */
	public static final int ll_dealWith_tab = 0x7f090673;
	public static final int ll_decs = 0x7f090674;
	public static final int ll_detail = 0x7f090675;
	public static final int ll_dosage = 0x7f090676;
	public static final int ll_edit_comment = 0x7f090677;
	public static final int ll_factory = 0x7f090678;
	public static final int ll_filter = 0x7f090679;
	public static final int ll_filter_item_layout = 0x7f09067a;
	public static final int ll_fragment = 0x7f09067b;
	public static final int ll_friend_card = 0x7f09067c;
	public static final int ll_gallery = 0x7f09067d;
	public static final int ll_go_to_job = 0x7f09067e;
	public static final int ll_go_to_proxy = 0x7f09067f;
	public static final int ll_go_to_purchase = 0x7f090680;
	public static final int ll_go_to_sku = 0x7f090681;
	public static final int ll_go_to_xym = 0x7f090682;
	public static final int ll_go_to_yibao = 0x7f090683;
	public static final int ll_goback = 0x7f090684;
	public static final int ll_good_detail = 0x7f090685;
	public static final int ll_grid = 0x7f090686;
	public static final int ll_gv = 0x7f090687;
	public static final int ll_has_collected_sku = 0x7f090688;
	public static final int ll_has_demanded_sku = 0x7f090689;
	public static final int ll_head = 0x7f09068a;
	public static final int ll_hot = 0x7f09068b;
	public static final int ll_ico_add = 0x7f09068c;
	public static final int ll_info = 0x7f09068d;
	public static final int ll_join_active = 0x7f09068e;
	public static final int ll_kinds = 0x7f09068f;
	public static final int ll_label_num = 0x7f090690;
	public static final int ll_list = 0x7f090691;
	public static final int ll_loading = 0x7f090692;
	public static final int ll_location = 0x7f090693;
	public static final int ll_manager = 0x7f090694;
	public static final int ll_me = 0x7f090695;
	public static final int ll_me_area = 0x7f090696;
	public static final int ll_meeting = 0x7f090697;
	public static final int ll_meeting_info = 0x7f090698;
	public static final int ll_message_fragment = 0x7f090699;
	public static final int ll_moment_detail = 0x7f09069a;
	public static final int ll_more = 0x7f09069b;
	public static final int ll_name = 0x7f09069c;
	public static final int ll_needs = 0x7f09069d;
	public static final int ll_new_friend = 0x7f09069e;
	public static final int ll_news = 0x7f09069f;
	public static final int ll_next_top_bottom = 0x7f0906a0;
	public static final int ll_nmp_friends = 0x7f0906a1;
	public static final int ll_no_result = 0x7f0906a2;
	public static final int ll_no_result_fragment_meet = 0x7f0906a3;
	public static final int ll_notice_ist = 0x7f0906a4;
	public static final int ll_notification = 0x7f0906a5;
	public static final int ll_now_channel = 0x7f0906a6;
	public static final int ll_overInfo_tab = 0x7f0906a7;
	public static final int ll_over_info = 0x7f0906a8;
	public static final int ll_pager = 0x7f0906a9;
	public static final int ll_parent = 0x7f0906aa;
	public static final int ll_patent = 0x7f0906ab;
	public static final int ll_phone = 0x7f0906ac;
	public static final int ll_piccode = 0x7f0906ad;
	public static final int ll_praise_comment = 0x7f0906ae;
	public static final int ll_praise_users = 0x7f0906af;
	public static final int ll_price = 0x7f0906b0;
	public static final int ll_private_chat = 0x7f0906b1;
	public static final int ll_private_chat_shop = 0x7f0906b2;
	public static final int ll_pro = 0x7f0906b3;
	public static final int ll_pro_proxy = 0x7f0906b4;
	public static final int ll_proxy = 0x7f0906b5;
	public static final int ll_proxy_ind = 0x7f0906b6;
	public static final int ll_pub = 0x7f0906b7;
	public static final int ll_pub_company = 0x7f0906b8;
	public static final int ll_pub_proxy = 0x7f0906b9;
	public static final int ll_pub_recruit = 0x7f0906ba;
	public static final int ll_pub_sku = 0x7f0906bb;
	public static final int ll_pub_tender = 0x7f0906bc;
	public static final int ll_radar_contacts = 0x7f0906bd;
	public static final int ll_right = 0x7f0906be;
	public static final int ll_root = 0x7f0906bf;
	public static final int ll_save = 0x7f0906c0;
	public static final int ll_save_pic = 0x7f0906c1;
	public static final int ll_scroll = 0x7f0906c2;
	public static final int ll_search = 0x7f0906c3;
	public static final int ll_search_sku_header = 0x7f0906c4;
	public static final int ll_select = 0x7f0906c5;
	public static final int ll_select_bg = 0x7f0906c6;
	public static final int ll_select_channel = 0x7f0906c7;
	public static final int ll_set = 0x7f0906c8;
	public static final int ll_set_remark = 0x7f0906c9;
	public static final int ll_shadow = 0x7f0906ca;
	public static final int ll_share = 0x7f0906cb;
	public static final int ll_shop_mine = 0x7f0906cc;
	public static final int ll_sku_form = 0x7f0906cd;
	public static final int ll_sku_new_or_edit = 0x7f0906ce;
	public static final int ll_specs = 0x7f0906cf;
	public static final int ll_superiority = 0x7f0906d0;
	public static final int ll_tab = 0x7f0906d1;
	public static final int ll_teb_city = 0x7f0906d2;
	public static final int ll_teb_hospital = 0x7f0906d3;
	public static final int ll_teb_province = 0x7f0906d4;
	public static final int ll_ticket_tab = 0x7f0906d5;
	public static final int ll_title = 0x7f0906d6;
	public static final int ll_toast = 0x7f0906d7;
	public static final int ll_tool = 0x7f0906d8;
	public static final int ll_toolBar = 0x7f0906d9;
	public static final int ll_tool_info = 0x7f0906da;
	public static final int ll_tool_scroll = 0x7f0906db;
	public static final int ll_top = 0x7f0906dc;
	/**
	 * An upper-case letter later in a name has no effect once an earlier character differs.
	 * `ll_top` and this name part at 't' followed by 'o' versus 'v', so `ll_top` is 0x7f0906dc and
	 * `ll_tv_DealWithTitle` is 0x7f0906dd.
	 */
	public static final int ll_tv_DealWithTitle = 0x7f0906dd;
	public static final int ll_verify_code = 0x7f0906de;
	public static final int ll_version = 0x7f0906df;
	public static final int ll_wechat = 0x7f0906e0;
	public static final int ll_wechat_moments = 0x7f0906e1;
	public static final int ll_wechatpay = 0x7f0906e2;
	public static final int ll_zhifupay = 0x7f0906e3;
	/**
	 * Here the list moves from the `ll` names to the `lo` names. The second character 'l' is below
	 * 'o', so `ll_zhifupay` ends its group at 0x7f0906e3, and this name continues the sequence at
	 * 0x7f0906e4.
	 */
	public static final int load_more_load_end_view = 0x7f0906e4;
	public static final int load_more_load_fail_view = 0x7f0906e5;
	public static final int load_more_loading_view = 0x7f0906e6;
	public static final int loading = 0x7f0906e7;
	public static final int loading_bar = 0x7f0906e8;
	public static final int loading_end_text = 0x7f0906e9;
	public static final int loading_layout = 0x7f0906ea;
	public static final int loading_progress = 0x7f0906eb;
	public static final int loading_progressbar = 0x7f0906ec;
	public static final int loading_text = 0x7f0906ed;
	public static final int loading_view = 0x7f0906ee;
	public static final int loading_viewstub = 0x7f0906ef;
	public static final int locate_city = 0x7f0906f0;
	public static final int location_text = 0x7f0906f1;
	public static final int loginOrShare = 0x7f0906f2;
	/**
	 * The bare `lv` again sorts before the longer `lv_` names. It holds 0x7f0906f3, and
	 * `lv_agent_application` follows at 0x7f0906f4.
	 */
	public static final int lv = 0x7f0906f3;
	public static final int lv_agent_application = 0x7f0906f4;
	public static final int lv_area = 0x7f0906f5;
	public static final int lv_auth = 0x7f0906f6;
	public static final int lv_channel_details = 0x7f0906f7;
	public static final int lv_channel_fragment = 0x7f0906f8;
	public static final int lv_chat_record = 0x7f0906f9;
	public static final int lv_chat_users = 0x7f0906fa;
	public static final int lv_city = 0x7f0906fb;
	public static final int lv_comp = 0x7f0906fc;
	public static final int lv_company_changes = 0x7f0906fd;
	public static final int lv_data_search = 0x7f0906fe;
	public static final int lv_fragment_meet = 0x7f0906ff;
	public static final int lv_home_hot_activity = 0x7f090700;
	public static final int lv_ind = 0x7f090701;
	public static final int lv_manage_mine = 0x7f090702;
	public static final int lv_meeting = 0x7f090703;
	public static final int lv_news = 0x7f090704;
	public static final int lv_notice = 0x7f090705;
	public static final int lv_pop = 0x7f090706;
	public static final int lv_proxy_area = 0x7f090707;
	public static final int lv_proxy_category = 0x7f090708;
	public static final int lv_quick_words = 0x7f090709;
	public static final int lv_sku_area = 0x7f09070a;
	public static final int lv_sku_mine = 0x7f09070b;
	public static final int lv_sku_pub = 0x7f09070c;
	public static final int lv_time = 0x7f09070d;
	public static final int lv_visit = 0x7f09070e;
	public static final int mail_view_content_layout = 0x7f09070f;
	/**
	 * Another prefix case. `mainTabBar` (0x7f090710) comes just before `mainTabBar_bg`
	 * (0x7f090711). Both come after `mail_view_content_layout` (0x7f09070f) because 'l' is below
	 * 'n' at the fourth character.
	 */
	public static final int mainTabBar = 0x7f090710;
	public static final int mainTabBar_bg = 0x7f090711;
	public static final int manager_list = 0x7f090712;
	/**
	 * This is a midpoint check of the base-plus-offset rule. `masked` is 395 places after the
	 * first constant, and 0x7f090588 + 395 = 0x7f090713, which is the literal given.
	 */
	public static final int masked = 0x7f090713;
	public static final int md = 0x7f090714;
	public static final int me_area = 0x7f090715;
	public static final int me_stub = 0x7f090716;
	public static final int media_actions = 0x7f090717;
	public static final int media_image = 0x7f090718;
	public static final int mediacontroller_play_pause = 0x7f090719;
	public static final int mediacontroller_seekbar = 0x7f09071a;
	public static final int mediacontroller_time_current = 0x7f09071b;
	public static final int mediacontroller_time_total = 0x7f09071c;
	public static final int meet_stub = 0x7f09071d;
	public static final int meet_xBanner = 0x7f09071e;
	public static final int member_count = 0x7f09071f;
	public static final int member_list = 0x7f090720;
	public static final int menu_add_friend = 0x7f090721;
	public static final int menu_button = 0x7f090722;
	public static final int menu_button_click_layout = 0x7f090723;
	public static final int menu_dialog_items_root = 0x7f090724;
	public static final int menu_select_icon = 0x7f090725;
	public static final int menu_to_contacts = 0x7f090726;
	/**
	 * The same code-point order settles a long run of names sharing the stem "message". The bare
	 * name comes first at 0x7f090727. Next come `messageActivityBottomLayout` 0x7f090728,
	 * `messageActivityLayout` 0x7f090729 and `messageListView` 0x7f09072a, since 'A' < 'L' and "B"
	 * < "L" after "messageActivity". The underscore names start at 0x7f09072b.
	 */
	public static final int message = 0x7f090727;
	public static final int messageActivityBottomLayout = 0x7f090728;
	public static final int messageActivityLayout = 0x7f090729;
	public static final int messageListView = 0x7f09072a;
	public static final int message_activity_background = 0x7f09072b;
	public static final int message_activity_list_view_container = 0x7f09072c;
	public static final int message_fragment_container = 0x7f09072d;
	public static final int message_item_alert = 0x7f09072e;
	public static final int message_item_audio_container = 0x7f09072f;
	public static final int message_item_audio_duration = 0x7f090730;
	public static final int message_item_audio_playing_animation = 0x7f090731;
	public static final int message_item_audio_unread_indicator = 0x7f090732;
	public static final int message_item_avchat_content = 0x7f090733;
	public static final int message_item_avchat_state = 0x7f090734;
	public static final int message_item_avchat_type_img = 0x7f090735;
	public static final int message_item_body = 0x7f090736;
	public static final int message_item_content = 0x7f090737;
	public static final int message_item_file_detail_layout = 0x7f090738;
	public static final int message_item_file_icon_image = 0x7f090739;
	public static final int message_item_file_name_label = 0x7f09073a;
	public static final int message_item_file_status_label = 0x7f09073b;
	public static final int message_item_file_transfer_progress_bar = 0x7f09073c;
	public static final int message_item_location_address = 0x7f09073d;
	public static final int message_item_location_image = 0x7f09073e;
	public static final int message_item_name_icon = 0x7f09073f;
	public static final int message_item_name_layout = 0x7f090740;
	public static final int message_item_nickname = 0x7f090741;
	public static final int message_item_notification_label = 0x7f090742;
	public static final int message_item_portrait_left = 0x7f090743;
	public static final int message_item_portrait_right = 0x7f090744;
	public static final int message_item_progress = 0x7f090745;
	public static final int message_item_snap_chat_body = 0x7f090746;
	public static final int message_item_snap_chat_image = 0x7f090747;
	public static final int message_item_snap_chat_readed = 0x7f090748;
	public static final int message_item_snap_chat_tips_label = 0x7f090749;
	public static final int message_item_sticker_image = 0x7f09074a;
	public static final int message_item_thumb_progress_bar = 0x7f09074b;
	public static final int message_item_thumb_progress_cover = 0x7f09074c;
	public static final int message_item_thumb_progress_text = 0x7f09074d;
	public static final int message_item_thumb_thumbnail = 0x7f09074e;
	public static final int message_item_time = 0x7f09074f;
	public static final int message_item_tips_layout = 0x7f090750;
	public static final int message_item_unsupport_container = 0x7f090751;
	public static final int message_item_unsupport_desc = 0x7f090752;
	public static final int message_item_unsupport_image = 0x7f090753;
	public static final int message_item_unsupport_title = 0x7f090754;
	public static final int message_item_video_play = 0x7f090755;
	public static final int message_list_empty_hint = 0x7f090756;
	public static final int message_tab = 0x7f090757;
	public static final int messages_list_layout = 0x7f090758;
	public static final int middle = 0x7f090759;
	public static final int mini = 0x7f09075a;
	public static final int mobile = 0x7f09075b;
	public static final int moment_area = 0x7f09075c;
	public static final int moment_content = 0x7f09075d;
	public static final int moment_list_view = 0x7f09075e;
	public static final int moment_pic = 0x7f09075f;
	public static final int more_company = 0x7f090760;
	public static final int more_info = 0x7f090761;
	public static final int more_logo = 0x7f090762;
	public static final int msg_progressBar = 0x7f090763;
	public static final int multiply = 0x7f090764;
	/**
	 * This last constant, 0x7f090765, is 477 above the first, which confirms the 478 consecutive
	 * values. `multiply` (0x7f090764) sorts just before it because 's' is above 'l'. Inserting a
	 * new name into the middle while keeping the position rule would raise every later value by
	 * one. Classes compiled earlier would keep the old numbers until they are recompiled.
	 */
	public static final int must_brand = 0x7f090765;
}
