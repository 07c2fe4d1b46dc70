/*
 * Defines a flat table of 482 named int constants and nothing else: there are no methods and no
 * state that changes, and no code runs beyond the constant initializers. Each name maps to a
 * distinct value. The values climb by exactly one in the same order as the names sorted by
 * character code, so a name's place in the list fixes its number. Every value shares the upper
 * half 0x7f09 and differs only in the low 16 bits, which run from 0x0000 to 0x01e1. Callers read
 * the fields directly as R$id.NAME, and there is no lookup from a value back to its name.
 */
package com.melmeria.nmp;

/**
 * Declared final, so it cannot be subclassed, and every member is static, so no instance is
 * needed. Each field is a static final int set from a literal, which makes it a compile-time
 * constant: the Java compiler copies the value into each class that uses it. A changed value
 * therefore reaches callers only after they are recompiled as well. The same property lets these
 * names serve as case labels in a switch. The top byte 0x7f is below 0x80, so every value stays
 * positive as a signed int.
 */
public final class R$id {

	/**
	 * The lowest value in the table, with a low half of zero. Each later field is one more than
	 * the field before it, so a field's low 16 bits equal its distance from this line in the list.
	 * For example, Accordion on the next line is 0x7f090001, and BOTTOM two lines down is
	 * 0x7f090002.
	 */
	public static final int ALT = 0x7f090000;
	public static final int Accordion = 0x7f090001;
	/**
	 * BOTTOM sorts ahead of Background2Foreground because names are ordered by raw character code,
	 * not alphabetically with case ignored. At the second character, 'O' (0x4F) is less than 'a'
	 * (0x61). The same rule places every name that starts with a capital letter before every name
	 * that starts with a lowercase one.
	 */
	public static final int BOTTOM = 0x7f090002;
	public static final int Background2Foreground = 0x7f090003;
	public static final int BallBeat = 0x7f090004;
	public static final int BallClipRotate = 0x7f090005;
	public static final int BallClipRotateMultiple = 0x7f090006;
	public static final int BallClipRotatePulse = 0x7f090007;
	public static final int BallGridBeat = 0x7f090008;
	public static final int BallGridPulse = 0x7f090009;
	public static final int BallPulse = 0x7f09000a;
	public static final int BallPulseRise = 0x7f09000b;
	public static final int BallPulseSync = 0x7f09000c;
	public static final int BallRotate = 0x7f09000d;
	public static final int BallScale = 0x7f09000e;
	public static final int BallScaleMultiple = 0x7f09000f;
	public static final int BallScaleRipple = 0x7f090010;
	public static final int BallScaleRippleMultiple = 0x7f090011;
	public static final int BallSpinFadeLoader = 0x7f090012;
	public static final int BallTrianglePath = 0x7f090013;
	public static final int BallZigZag = 0x7f090014;
	public static final int BallZigZagDeflect = 0x7f090015;
	/**
	 * Underscored names follow the same code-point order. BaseQuickAdapter_databinding_support
	 * comes after BallZigZagDeflect because the third characters compare 's' (0x73) against 'l'
	 * (0x6C). The four entries that share this prefix then order among themselves by the text
	 * after the underscore: d, d, s, v.
	 */
	public static final int BaseQuickAdapter_databinding_support = 0x7f090016;
	public static final int BaseQuickAdapter_dragging_support = 0x7f090017;
	public static final int BaseQuickAdapter_swiping_support = 0x7f090018;
	public static final int BaseQuickAdapter_viewholder_support = 0x7f090019;
	/**
	 * CENTER has a low half of 0x1a, which is 26, so it is the 27th field. Counting entries down
	 * from ALT gives the same figure. That count is a quick way to confirm that no value in this
	 * stretch was skipped or used twice.
	 */
	public static final int CENTER = 0x7f09001a;
	public static final int CTRL = 0x7f09001b;
	public static final int CubeIn = 0x7f09001c;
	public static final int CubeTransition = 0x7f09001d;
	/**
	 * Default is a legal identifier only because Java keywords are case-sensitive. The lowercase
	 * default is reserved, but the capitalized spelling is an ordinary field name. Lowercasing it
	 * would stop the class from compiling.
	 */
	public static final int Default = 0x7f09001e;
	public static final int DepthPage = 0x7f09001f;
	/**
	 * FUNCTION precedes Fade for the same reason BOTTOM precedes Background2Foreground. At the
	 * second character, 'U' (0x55) is less than 'a' (0x61), so an all-capital name lands ahead of
	 * a mixed-case name that starts with the same letter.
	 */
	public static final int FUNCTION = 0x7f090020;
	public static final int Fade = 0x7f090021;
	public static final int FlipHorizontal = 0x7f090022;
	public static final int FlipPage = 0x7f090023;
	public static final int Foreground2Background = 0x7f090024;
	public static final int LEFT = 0x7f090025;
	public static final int LineScale = 0x7f090026;
	public static final int LineScaleParty = 0x7f090027;
	public static final int LineScalePulseOut = 0x7f090028;
	public static final int LineScalePulseOutRapid = 0x7f090029;
	public static final int LineSpinFadeLoader = 0x7f09002a;
	public static final int META = 0x7f09002b;
	public static final int Pacman = 0x7f09002c;
	public static final int RIGHT = 0x7f09002d;
	public static final int RotateDown = 0x7f09002e;
	public static final int RotateUp = 0x7f09002f;
	public static final int SHIFT = 0x7f090030;
	public static final int SYM = 0x7f090031;
	public static final int SemiCircleSpin = 0x7f090032;
	public static final int SquareSpin = 0x7f090033;
	public static final int Stack = 0x7f090034;
	public static final int TOP = 0x7f090035;
	public static final int Tablet = 0x7f090036;
	public static final int Toggle_detail = 0x7f090037;
	public static final int TriangleSkewSpin = 0x7f090038;
	public static final int ZoomIn = 0x7f090039;
	public static final int ZoomOut = 0x7f09003a;
	/**
	 * ZoomOutSlide, at offset 0x3b, closes the run of names that begin with an uppercase letter.
	 * That run covers offsets 0 through 59, sixty fields in all.
	 */
	public static final int ZoomOutSlide = 0x7f09003b;
	/**
	 * about_me, at 0x3c (60), is the first name that starts with a lowercase letter. Every field
	 * from here to the end of the class begins with a lowercase letter and takes the next
	 * consecutive value.
	 */
	public static final int about_me = 0x7f09003c;
	public static final int accept = 0x7f09003d;
	public static final int account_info_layout = 0x7f09003e;
	public static final int account_log = 0x7f09003f;
	/**
	 * action0 (0x40) comes before action_bar (0x41) because the digit '0' (0x30) sorts below the
	 * underscore (0x5F). Digits and capital letters both fall below '_', and lowercase letters
	 * fall above it.
	 */
	public static final int action0 = 0x7f090040;
	public static final int action_bar = 0x7f090041;
	public static final int action_bar_activity_content = 0x7f090042;
	public static final int action_bar_container = 0x7f090043;
	public static final int action_bar_right_clickable_textview = 0x7f090044;
	public static final int action_bar_root = 0x7f090045;
	public static final int action_bar_spinner = 0x7f090046;
	public static final int action_bar_subtitle = 0x7f090047;
	public static final int action_bar_title = 0x7f090048;
	public static final int action_comment = 0x7f090049;
	public static final int action_container = 0x7f09004a;
	public static final int action_context_bar = 0x7f09004b;
	public static final int action_desc_done = 0x7f09004c;
	public static final int action_divider = 0x7f09004d;
	public static final int action_do = 0x7f09004e;
	public static final int action_finish = 0x7f09004f;
	public static final int action_history = 0x7f090050;
	public static final int action_image = 0x7f090051;
	public static final int action_info = 0x7f090052;
	public static final int action_list = 0x7f090053;
	public static final int action_live = 0x7f090054;
	public static final int action_menu_divider = 0x7f090055;
	public static final int action_menu_presenter = 0x7f090056;
	public static final int action_mode_bar = 0x7f090057;
	public static final int action_mode_bar_stub = 0x7f090058;
	public static final int action_mode_close_button = 0x7f090059;
	public static final int action_moments_new = 0x7f09005a;
	public static final int action_moments_news_list = 0x7f09005b;
	public static final int action_moments_publish = 0x7f09005c;
	public static final int action_new = 0x7f09005d;
	public static final int action_preview = 0x7f09005e;
	public static final int action_release_new = 0x7f09005f;
	public static final int action_search = 0x7f090060;
	public static final int action_select_province = 0x7f090061;
	public static final int action_set_read = 0x7f090062;
	public static final int action_settings = 0x7f090063;
	public static final int action_share = 0x7f090064;
	public static final int action_tab = 0x7f090065;
	public static final int action_text = 0x7f090066;
	public static final int action_to_manage = 0x7f090067;
	/**
	 * actionbar_menu (0x68) follows action_to_manage (0x67). At the seventh character, '_' (0x5F)
	 * is less than 'b' (0x62), so every action_ name sorts before the one that runs straight into
	 * "bar".
	 */
	public static final int actionbar_menu = 0x7f090068;
	public static final int actions = 0x7f090069;
	/**
	 * actionsLayout precedes actions_page_indicator because the capital 'L' (0x4C) is below '_'
	 * (0x5F). Embedded capitals therefore pull a name ahead of its underscored relatives, as with
	 * btnAlSelected and button_jl further down.
	 */
	public static final int actionsLayout = 0x7f09006a;
	public static final int actions_page_indicator = 0x7f09006b;
	public static final int active = 0x7f09006c;
	public static final int activity_action_bottom = 0x7f09006d;
	public static final int activity_chooser_view_content = 0x7f09006e;
	public static final int activity_recent_select_back = 0x7f09006f;
	public static final int activity_recent_select_text = 0x7f090070;
	public static final int add = 0x7f090071;
	public static final int add_btn = 0x7f090072;
	public static final int add_new_friend = 0x7f090073;
	public static final int add_new_team = 0x7f090074;
	public static final int alert = 0x7f090075;
	public static final int alertTitle = 0x7f090076;
	public static final int all = 0x7f090077;
	public static final int all_skus = 0x7f090078;
	public static final int alpha = 0x7f090079;
	public static final int alphaNumeric = 0x7f09007a;
	public static final int always = 0x7f09007b;
	public static final int announce_content = 0x7f09007c;
	public static final int announce_create_time = 0x7f09007d;
	public static final int announce_title = 0x7f09007e;
	public static final int app_bar_layout = 0x7f09007f;
	public static final int app_guide_pagefoot = 0x7f090080;
	public static final int app_guide_viewpage = 0x7f090081;
	public static final int apply_join = 0x7f090082;
	public static final int area = 0x7f090083;
	public static final int area_has_set = 0x7f090084;
	public static final int area_label = 0x7f090085;
	public static final int area_list = 0x7f090086;
	public static final int area_logo = 0x7f090087;
	public static final int area_name = 0x7f090088;
	public static final int area_title = 0x7f090089;
	public static final int arrow = 0x7f09008a;
	public static final int arrow2 = 0x7f09008b;
	public static final int ask_divider = 0x7f09008c;
	public static final int async = 0x7f09008d;
	public static final int audioRecord = 0x7f09008e;
	public static final int audioTextSwitchLayout = 0x7f09008f;
	public static final int audio_switch = 0x7f090090;
	public static final int authentication = 0x7f090091;
	public static final int auto = 0x7f090092;
	public static final int avar = 0x7f090093;
	public static final int avatar = 0x7f090094;
	public static final int avchat_audio_hangup = 0x7f090095;
	public static final int avchat_audio_head = 0x7f090096;
	public static final int avchat_audio_layout = 0x7f090097;
	public static final int avchat_audio_mute = 0x7f090098;
	public static final int avchat_audio_mute_speaker_huangup = 0x7f090099;
	public static final int avchat_audio_netunstable = 0x7f09009a;
	public static final int avchat_audio_nickname = 0x7f09009b;
	public static final int avchat_audio_notify = 0x7f09009c;
	public static final int avchat_audio_record = 0x7f09009d;
	public static final int avchat_audio_refuse_receive = 0x7f09009e;
	public static final int avchat_audio_speaker = 0x7f09009f;
	public static final int avchat_audio_switch_video = 0x7f0900a0;
	public static final int avchat_audio_time = 0x7f0900a1;
	public static final int avchat_audio_wifi_unavailable = 0x7f0900a2;
	public static final int avchat_close_camera = 0x7f0900a3;
	public static final int avchat_incoming_control = 0x7f0900a4;
	public static final int avchat_record_layout = 0x7f0900a5;
	public static final int avchat_record_tip = 0x7f0900a6;
	public static final int avchat_record_warning = 0x7f0900a7;
	public static final int avchat_surface_layout = 0x7f0900a8;
	public static final int avchat_switch_camera = 0x7f0900a9;
	public static final int avchat_video_bottom_control = 0x7f0900aa;
	public static final int avchat_video_head = 0x7f0900ab;
	public static final int avchat_video_layout = 0x7f0900ac;
	public static final int avchat_video_logout = 0x7f0900ad;
	public static final int avchat_video_middle_control = 0x7f0900ae;
	public static final int avchat_video_mute = 0x7f0900af;
	public static final int avchat_video_netunstable = 0x7f0900b0;
	public static final int avchat_video_nickname = 0x7f0900b1;
	public static final int avchat_video_notify = 0x7f0900b2;
	public static final int avchat_video_record = 0x7f0900b3;
	public static final int avchat_video_refuse_receive = 0x7f0900b4;
	public static final int avchat_video_switch_audio = 0x7f0900b5;
	public static final int avchat_video_time = 0x7f0900b6;
	public static final int avchat_video_top_control = 0x7f0900b7;
	public static final int back = 0x7f0900b8;
	public static final int back_but = 0x7f0900b9;
	public static final int background = 0x7f0900ba;
	public static final int banner_image = 0x7f0900bb;
	public static final int banner_layout = 0x7f0900bc;
	public static final int barrier = 0x7f0900bd;
	public static final int bct_avatar = 0x7f0900be;
	public static final int bct_avatar_old = 0x7f0900bf;
	public static final int beginning = 0x7f0900c0;
	public static final int bid_area = 0x7f0900c1;
	public static final int bid_convert_ratio = 0x7f0900c2;
	public static final int bid_dosage_form = 0x7f0900c3;
	public static final int bid_factory = 0x7f0900c4;
	public static final int bid_more = 0x7f0900c5;
	public static final int bid_name = 0x7f0900c6;
	public static final int bid_price = 0x7f0900c7;
	public static final int bid_source = 0x7f0900c8;
	public static final int bid_specs = 0x7f0900c9;
	public static final int black_divider = 0x7f0900ca;
	public static final int bll_edit_id_card = 0x7f0900cb;
	public static final int bll_edit_name = 0x7f0900cc;
	public static final int blocking = 0x7f0900cd;
	public static final int border = 0x7f0900ce;
	/**
	 * bottom, bottomLine and bottom_line are three separate fields with values 0xcf, 0xd0 and
	 * 0xd1. A name that is a prefix of another sorts first, and then 'L' sorts before '_'. Java
	 * tells these names apart only by exact spelling, so using one in place of another still
	 * compiles but yields a different value.
	 */
	public static final int bottom = 0x7f0900cf;
	public static final int bottomLine = 0x7f0900d0;
	public static final int bottom_line = 0x7f0900d1;
	public static final int bt_more_info = 0x7f0900d2;
	public static final int bt_ok = 0x7f0900d3;
	public static final int bt_sort = 0x7f0900d4;
	/**
	 * btnAlSelected (0xd5) and btnSelect (0xd6) both sort ahead of btn_actor (0xd7), because the
	 * capitals 'A' and 'S' sit below '_' in character code.
	 */
	public static final int btnAlSelected = 0x7f0900d5;
	public static final int btnSelect = 0x7f0900d6;
	public static final int btn_actor = 0x7f0900d7;
	public static final int btn_add_friend = 0x7f0900d8;
	public static final int btn_advice = 0x7f0900d9;
	public static final int btn_agree = 0x7f0900da;
	public static final int btn_area = 0x7f0900db;
	public static final int btn_area_select = 0x7f0900dc;
	public static final int btn_area_set = 0x7f0900dd;
	public static final int btn_ask_result = 0x7f0900de;
	public static final int btn_back = 0x7f0900df;
	public static final int btn_cancel = 0x7f0900e0;
	public static final int btn_cancel_top = 0x7f0900e1;
	public static final int btn_channel_details_notice_close = 0x7f0900e2;
	public static final int btn_channel_details_subscribe_false = 0x7f0900e3;
	public static final int btn_channel_details_subscribe_true = 0x7f0900e4;
	public static final int btn_channel_fragment_subscribe_false = 0x7f0900e5;
	public static final int btn_channel_fragment_subscribe_true = 0x7f0900e6;
	public static final int btn_chat_agree = 0x7f0900e7;
	public static final int btn_clear = 0x7f0900e8;
	public static final int btn_code = 0x7f0900e9;
	public static final int btn_commission = 0x7f0900ea;
	public static final int btn_commit = 0x7f0900eb;
	public static final int btn_company = 0x7f0900ec;
	public static final int btn_company_sku = 0x7f0900ed;
	public static final int btn_del = 0x7f0900ee;
	public static final int btn_delete = 0x7f0900ef;
	public static final int btn_down = 0x7f0900f0;
	public static final int btn_filter = 0x7f0900f1;
	public static final int btn_finish = 0x7f0900f2;
	public static final int btn_go_login = 0x7f0900f3;
	public static final int btn_help = 0x7f0900f4;
	public static final int btn_ind_select = 0x7f0900f5;
	public static final int btn_join = 0x7f0900f6;
	public static final int btn_ll_recruit = 0x7f0900f7;
	public static final int btn_login_forget = 0x7f0900f8;
	public static final int btn_login_login = 0x7f0900f9;
	public static final int btn_login_reg = 0x7f0900fa;
	public static final int btn_logout = 0x7f0900fb;
	public static final int btn_me = 0x7f0900fc;
	public static final int btn_me_company = 0x7f0900fd;
	public static final int btn_me_name = 0x7f0900fe;
	/**
	 * btn_me_password, at 0x7f0900ff, fills the low byte; the next field, btn_me_vip, is
	 * 0x7f090100. That step is still plus one, with the carry moving into the third hex digit.
	 * Offsets above 255 need no special handling, since the low half can rise to 0xffff while the
	 * upper 0x7f09 stays fixed.
	 */
	public static final int btn_me_password = 0x7f0900ff;
	public static final int btn_me_vip = 0x7f090100;
	public static final int btn_next = 0x7f090101;
	public static final int btn_preview = 0x7f090102;
	public static final int btn_proxy_area = 0x7f090103;
	public static final int btn_proxy_category = 0x7f090104;
	public static final int btn_proxy_layout = 0x7f090105;
	public static final int btn_proxy_msg = 0x7f090106;
	public static final int btn_proxy_phone = 0x7f090107;
	public static final int btn_pub = 0x7f090108;
	public static final int btn_realse = 0x7f090109;
	public static final int btn_recruit_comment = 0x7f09010a;
	public static final int btn_recruit_msg = 0x7f09010b;
	public static final int btn_refuse = 0x7f09010c;
	public static final int btn_reg = 0x7f09010d;
	public static final int btn_reset = 0x7f09010e;
	public static final int btn_search = 0x7f09010f;
	public static final int btn_send_msg = 0x7f090110;
	public static final int btn_send_tender = 0x7f090111;
	public static final int btn_serch = 0x7f090112;
	public static final int btn_share = 0x7f090113;
	public static final int btn_sku_ad = 0x7f090114;
	public static final int btn_sku_area = 0x7f090115;
	public static final int btn_sku_ind = 0x7f090116;
	public static final int btn_sku_info = 0x7f090117;
	public static final int btn_sku_layout = 0x7f090118;
	public static final int btn_sku_msg = 0x7f090119;
	public static final int btn_sku_phone = 0x7f09011a;
	public static final int btn_sku_pub = 0x7f09011b;
	public static final int btn_sure = 0x7f09011c;
	public static final int btn_tab_more = 0x7f09011d;
	public static final int btn_top = 0x7f09011e;
	public static final int btn_user_layout = 0x7f09011f;
	public static final int btn_weixin_login = 0x7f090120;
	public static final int btn_wx_bind = 0x7f090121;
	public static final int btn_yibao_pros = 0x7f090122;
	public static final int buffering_prompt = 0x7f090123;
	public static final int but_opening = 0x7f090124;
	public static final int button = 0x7f090125;
	public static final int buttonAudioMessage = 0x7f090126;
	public static final int buttonMoreFuntionInText = 0x7f090127;
	public static final int buttonPanel = 0x7f090128;
	public static final int buttonSend = 0x7f090129;
	public static final int buttonSendMessage = 0x7f09012a;
	public static final int buttonTextMessage = 0x7f09012b;
	/**
	 * button_jl (0x12c) comes after buttonTextMessage (0x12b). The capital 'T' in the seventh
	 * position sorts below '_', so every camel-case button name appears before the underscored
	 * ones.
	 */
	public static final int button_jl = 0x7f09012c;
	public static final int button_quyu = 0x7f09012d;
	public static final int bv_mobile = 0x7f09012e;
	public static final int bv_nick = 0x7f09012f;
	public static final int bv_up = 0x7f090130;
	public static final int bv_user = 0x7f090131;
	public static final int callee_ack_layout = 0x7f090132;
	public static final int cancel = 0x7f090133;
	public static final int cancel_action = 0x7f090134;
	public static final int cancel_btn = 0x7f090135;
	public static final int capture_preview = 0x7f090136;
	public static final int category = 0x7f090137;
	/**
	 * cb_1 through cb_6 take consecutive values in numeric order only because each has a single
	 * digit. Names are compared one character at a time, so a cb_10 would sort between cb_1 and
	 * cb_2. cb_protocol follows the digit names because 'p' is above '6'.
	 */
	public static final int cb_1 = 0x7f090138;
	public static final int cb_2 = 0x7f090139;
	public static final int cb_3 = 0x7f09013a;
	public static final int cb_4 = 0x7f09013b;
	public static final int cb_5 = 0x7f09013c;
	public static final int cb_6 = 0x7f09013d;
	public static final int cb_protocol = 0x7f09013e;
	public static final int cb_wechatpay = 0x7f09013f;
	public static final int cb_zhifupay = 0x7f090140;
	/**
	 * center is 0x7f090141, while CENTER near the top of the class is 0x7f09001a. Java treats the
	 * two spellings as unrelated constants, so swapping one for the other compiles without
	 * complaint but passes a different number.
	 */
	public static final int center = 0x7f090141;
	public static final int centerCrop = 0x7f090142;
	public static final int centerInside = 0x7f090143;
	public static final int center_horizontal = 0x7f090144;
	public static final int center_notify_text = 0x7f090145;
	public static final int center_vertical = 0x7f090146;
	public static final int chains = 0x7f090147;
	public static final int channel_1 = 0x7f090148;
	public static final int channel_2 = 0x7f090149;
	public static final int channel_3 = 0x7f09014a;
	public static final int channel_first = 0x7f09014b;
	public static final int channel_grid = 0x7f09014c;
	public static final int channel_list = 0x7f09014d;
	public static final int channel_name = 0x7f09014e;
	public static final int channel_second = 0x7f09014f;
	public static final int channel_share = 0x7f090150;
	public static final int channel_third = 0x7f090151;
	public static final int chat_user_city_company = 0x7f090152;
	public static final int chat_user_nick = 0x7f090153;
	public static final int chat_user_sign = 0x7f090154;
	public static final int checkbox = 0x7f090155;
	public static final int checked_item = 0x7f090156;
	public static final int checked_text_view = 0x7f090157;
	public static final int child_check_view = 0x7f090158;
	public static final int child_clickable_relativeLayout = 0x7f090159;
	public static final int child_view = 0x7f09015a;
	public static final int chk_sku = 0x7f09015b;
	public static final int choose_pic = 0x7f09015c;
	public static final int chronometer = 0x7f09015d;
	public static final int city = 0x7f09015e;
	/**
	 * ck sorts before ck_agent and ck_amount because a shorter name that is a prefix of a longer
	 * one always comes first. The two longer names then order by their fourth character, 'g'
	 * before 'm'.
	 */
	public static final int ck = 0x7f09015f;
	public static final int ck_agent = 0x7f090160;
	public static final int ck_amount = 0x7f090161;
	public static final int clear_btn = 0x7f090162;
	public static final int clip_horizontal = 0x7f090163;
	public static final int clip_vertical = 0x7f090164;
	public static final int collapseActionView = 0x7f090165;
	public static final int collapsing_toolbar_layout = 0x7f090166;
	public static final int collect_linear = 0x7f090167;
	public static final int comment_label = 0x7f090168;
	public static final int comment_num = 0x7f090169;
	public static final int comment_reply = 0x7f09016a;
	public static final int comment_title = 0x7f09016b;
	public static final int company = 0x7f09016c;
	public static final int companyTime = 0x7f09016d;
	public static final int company_connect = 0x7f09016e;
	public static final int company_label = 0x7f09016f;
	public static final int company_list = 0x7f090170;
	public static final int company_manager = 0x7f090171;
	public static final int company_name = 0x7f090172;
	public static final int company_shop = 0x7f090173;
	public static final int company_sku_comment = 0x7f090174;
	public static final int company_sku_manager = 0x7f090175;
	public static final int company_slider = 0x7f090176;
	public static final int company_suggest = 0x7f090177;
	/**
	 * contactCountText (0x178) comes before contact_fragment (0x179) by the
	 * capital-before-underscore rule. All the contacts_ names come after contact_select_back,
	 * since 's' (0x73) is above '_'.
	 */
	public static final int contactCountText = 0x7f090178;
	public static final int contact_fragment = 0x7f090179;
	public static final int contact_list = 0x7f09017a;
	public static final int contact_list_view = 0x7f09017b;
	public static final int contact_loading_frame = 0x7f09017c;
	public static final int contact_select_area = 0x7f09017d;
	public static final int contact_select_area_grid = 0x7f09017e;
	public static final int contact_select_area_head = 0x7f09017f;
	public static final int contact_select_area_image = 0x7f090180;
	public static final int contact_select_back = 0x7f090181;
	public static final int contactsLayout = 0x7f090182;
	public static final int contacts_item_desc = 0x7f090183;
	public static final int contacts_item_head = 0x7f090184;
	public static final int contacts_item_name = 0x7f090185;
	public static final int contacts_item_name_layout = 0x7f090186;
	public static final int contacts_item_time = 0x7f090187;
	public static final int container = 0x7f090188;
	public static final int content = 0x7f090189;
	public static final int contentPanel = 0x7f09018a;
	public static final int content_admini = 0x7f09018b;
	public static final int content_channel = 0x7f09018c;
	public static final int content_layout = 0x7f09018d;
	public static final int content_proxy_area_city = 0x7f09018e;
	public static final int content_proxy_area_province = 0x7f09018f;
	public static final int content_proxy_type = 0x7f090190;
	public static final int content_requirement = 0x7f090191;
	public static final int control_download_btn = 0x7f090192;
	public static final int coordinator = 0x7f090193;
	public static final int cost_name = 0x7f090194;
	public static final int count_more = 0x7f090195;
	public static final int cover = 0x7f090196;
	/**
	 * cover (0x196) precedes cover_sku0 through cover_sku2 by the prefix rule. The three numbered
	 * names then run in digit order, 0x197 to 0x199, which holds only while each suffix is a
	 * single digit.
	 */
	public static final int cover_sku0 = 0x7f090197;
	public static final int cover_sku1 = 0x7f090198;
	public static final int cover_sku2 = 0x7f090199;
	/**
	 * createTime (0x19a) and create_time (0x19d) are distinct constants three values apart, with
	 * create_poster and create_team_layout between them. The capital 'T' pulls the camel-case
	 * spelling ahead of every create_ name.
	 */
	public static final int createTime = 0x7f09019a;
	public static final int create_poster = 0x7f09019b;
	public static final int create_team_layout = 0x7f09019c;
	public static final int create_time = 0x7f09019d;
	public static final int creditCard = 0x7f09019e;
	public static final int cropable_image_view = 0x7f09019f;
	public static final int ctv_dijia = 0x7f0901a0;
	public static final int ctv_item = 0x7f0901a1;
	public static final int ctv_jiyao = 0x7f0901a2;
	public static final int ctv_yibao = 0x7f0901a3;
	public static final int ctv_zhongbiao = 0x7f0901a4;
	public static final int custom = 0x7f0901a5;
	public static final int customPanel = 0x7f0901a6;
	public static final int custom_dialog_text_view = 0x7f0901a7;
	public static final int custom_loading = 0x7f0901a8;
	public static final int daimajia_indicator_wrapper = 0x7f0901a9;
	public static final int daimajia_slider_image = 0x7f0901aa;
	public static final int daimajia_slider_viewpager = 0x7f0901ab;
	public static final int danger = 0x7f0901ac;
	public static final int data_list = 0x7f0901ad;
	public static final int data_magic_search = 0x7f0901ae;
	public static final int data_title = 0x7f0901af;
	public static final int data_view = 0x7f0901b0;
	public static final int date = 0x7f0901b1;
	public static final int date_tip = 0x7f0901b2;
	/**
	 * dec (0x1b3) and decor_content_parent (0x1b4) sit side by side because one name is a prefix
	 * of the other and no other name falls between them in code-point order.
	 */
	public static final int dec = 0x7f0901b3;
	public static final int decor_content_parent = 0x7f0901b4;
	public static final int default_activity_button = 0x7f0901b5;
	public static final int default_bottom_left_indicator = 0x7f0901b6;
	public static final int default_bottom_right_indicator = 0x7f0901b7;
	public static final int default_center_bottom_indicator = 0x7f0901b8;
	public static final int default_center_top_indicator = 0x7f0901b9;
	public static final int default_center_top_left_indicator = 0x7f0901ba;
	public static final int default_center_top_right_indicator = 0x7f0901bb;
	public static final int degree = 0x7f0901bc;
	public static final int delete = 0x7f0901bd;
	public static final int delete_btn = 0x7f0901be;
	public static final int delete_desc_btn = 0x7f0901bf;
	public static final int desc = 0x7f0901c0;
	public static final int description = 0x7f0901c1;
	public static final int description_layout = 0x7f0901c2;
	public static final int design_bottom_sheet = 0x7f0901c3;
	public static final int design_menu_item_action_area = 0x7f0901c4;
	public static final int design_menu_item_action_area_stub = 0x7f0901c5;
	public static final int design_menu_item_text = 0x7f0901c6;
	public static final int design_navigation_view = 0x7f0901c7;
	public static final int dialog_out = 0x7f0901c8;
	public static final int dimensions = 0x7f0901c9;
	public static final int direct = 0x7f0901ca;
	public static final int disableHome = 0x7f0901cb;
	public static final int disagree_num = 0x7f0901cc;
	public static final int discussion_name = 0x7f0901cd;
	public static final int divider = 0x7f0901ce;
	public static final int divider2 = 0x7f0901cf;
	public static final int divider_line = 0x7f0901d0;
	public static final int domainName = 0x7f0901d1;
	public static final int doodle_back = 0x7f0901d2;
	public static final int doodle_clear = 0x7f0901d3;
	public static final int doodle_view = 0x7f0901d4;
	public static final int down = 0x7f0901d5;
	/**
	 * The three download names share a long prefix, so their order is decided by the letter after
	 * "downloadProgress": 'B', then 'F', then 'T'. This puts them at 0x1d6, 0x1d7 and 0x1d8.
	 */
	public static final int downloadProgressBackground = 0x7f0901d6;
	public static final int downloadProgressForeground = 0x7f0901d7;
	public static final int downloadProgressText = 0x7f0901d8;
	public static final int drawer = 0x7f0901d9;
	public static final int drawer_layout = 0x7f0901da;
	public static final int easy_alert_dialog_edit_text = 0x7f0901db;
	public static final int easy_alert_dialog_layout = 0x7f0901dc;
	public static final int easy_dialog_btn_divide_view = 0x7f0901dd;
	public static final int easy_dialog_list_view = 0x7f0901de;
	public static final int easy_dialog_message_2 = 0x7f0901df;
	public static final int easy_dialog_message_text_view = 0x7f0901e0;
	/**
	 * The last and highest field, at 0x1e1 (481), so the table holds 482 fields with offsets 0
	 * through 481. A new name that sorts after this one would take 0x7f0901e2. A name inserted
	 * earlier shifts every later value up by one, and because callers keep copies of the old
	 * constants, they must all be recompiled with this class.
	 */
	public static final int easy_dialog_negative_btn = 0x7f0901e1;

}
