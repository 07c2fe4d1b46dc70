/*
 * Supplies a fixed table of named int constants that code reads as static fields; nothing is
 * computed at run time. Each field is static final with a literal initializer, so it is a
 * compile-time constant: javac copies the number into every class that reads it, and a changed
 * value here reaches those classes only when they are recompiled too. All values share the high
 * half 0x7f0f and differ in the low half, from 0x7f0f0000 at the first field to 0x7f0f01e8 at the
 * last. No state is shared and no call order matters.
 */
package com.melmeria.nmp;

/**
 * Marked final and paired with the private constructor at the end, so the class can be neither
 * extended nor instantiated from outside; it works only as a namespace. Fields are printed in
 * order of their names, character by character, and that order often disagrees with numeric order.
 * A line's neighbours are therefore not always its numeric neighbours, so find a value's place by
 * its low half, never by where it sits in the text.
 */
public final class R$style {
    /**
     * Lowest value of the class, low half 0x0000. The next two fields follow at 0x0001 and 0x0002,
     * so this name and its two suffixed variants form a contiguous run. Nothing in the code ties
     * them together beyond that. A caller comparing ids can tell them apart only by exact
     * equality, since a difference such as 0x7f0f0001 minus 0x7f0f0000 carries no meaning the code
     * defines.
     */
    public static final int AVLoadingIndicatorView = 0x7f0f0000;
    public static final int AVLoadingIndicatorView_Large = 0x7f0f0001;
    public static final int AVLoadingIndicatorView_Small = 0x7f0f0002;
    /**
     * Names without a library-style prefix, such as this one, ActionButtonStyle and ActionMenuText
     * at 0x0003 to 0x0005, sit among prefixed names purely by spelling. Every field is treated the
     * same way, as a plain int, so a prefix says nothing about how a value may be used.
     */
    public static final int ActionBlueButtonStyle = 0x7f0f0003;
    public static final int ActionButtonStyle = 0x7f0f0004;
    public static final int ActionMenuText = 0x7f0f0005;
    public static final int AlertDialog_AppCompat = 0x7f0f0006;
    public static final int AlertDialog_AppCompat_Light = 0x7f0f0007;
    /**
     * Underscores inside a field name form no hierarchy that Java can see.
     * AndroidImageSlider_Corner_Oval_Orange at 0x0009 is an independent constant, not a member of
     * a group, and removing or renaming one of these three fields leaves the other two untouched.
     * Code that spells a removed name stops compiling.
     */
    public static final int AndroidImageSlider_Attractive_Rect_Blue = 0x7f0f0008;
    public static final int AndroidImageSlider_Corner_Oval_Orange = 0x7f0f0009;
    public static final int AndroidImageSlider_Magnifier_Oval_Black = 0x7f0f000a;
    /**
     * The Animation_ names run from 0x000b to 0x000e, and AppBaseTheme follows directly at 0x000f,
     * so in this stretch runs that share a prefix are packed with no gap between them.
     */
    public static final int Animation_AppCompat_Dialog = 0x7f0f000b;
    public static final int Animation_AppCompat_DropDownUp = 0x7f0f000c;
    public static final int Animation_AppCompat_Tooltip = 0x7f0f000d;
    public static final int Animation_Design_BottomSheetDialog = 0x7f0f000e;
    public static final int AppBaseTheme = 0x7f0f000f;
    public static final int AppTheme = 0x7f0f0010;
    /**
     * Worked example of printed order against numeric order. AppTheme is 0x0010 and its three
     * underscore variants take 0x0011 to 0x0013, yet this field, printed right after AppTheme,
     * holds 0x0014. In the text 'W' (0x57) sorts before '_' (0x5f), so AppThemeWhiteBar is printed
     * first, while the numbering keeps AppTheme next to its underscore variants and places
     * AppThemeWhiteBar after them.
     */
    public static final int AppThemeWhiteBar = 0x7f0f0014;
    public static final int AppTheme_AppBarOverlay = 0x7f0f0011;
    public static final int AppTheme_NoActionBar = 0x7f0f0012;
    public static final int AppTheme_PopupOverlay = 0x7f0f0013;
    /**
     * Base_ names run from 0x0015 up to 0x00b3, the longest prefix block among the upper-case
     * names. Within it the same mismatch between printed and numeric order comes back wherever one
     * name continues with an underscore and another with a letter.
     */
    public static final int Base_AlertDialog_AppCompat = 0x7f0f0015;
    public static final int Base_AlertDialog_AppCompat_Light = 0x7f0f0016;
    public static final int Base_Animation_AppCompat_Dialog = 0x7f0f0017;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x7f0f0018;
    public static final int Base_Animation_AppCompat_Tooltip = 0x7f0f0019;
    public static final int Base_CardView = 0x7f0f001a;
    /**
     * Another swapped pair: this field is 0x001c, while the next line,
     * Base_DialogWindowTitle_AppCompat, is 0x001b. In the text the 'B' of Background sorts before
     * '_', but in the numbers the underscore form gets the lower value. Reading these two lines in
     * order and assuming ascending ids gives the wrong answer.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f0f001c;
    public static final int Base_DialogWindowTitle_AppCompat = 0x7f0f001b;
    public static final int Base_TextAppearance_AppCompat = 0x7f0f001d;
    public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f0f001e;
    public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f0f001f;
    public static final int Base_TextAppearance_AppCompat_Button = 0x7f0f0020;
    public static final int Base_TextAppearance_AppCompat_Caption = 0x7f0f0021;
    public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f0f0022;
    public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f0f0023;
    public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f0f0024;
    public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f0f0025;
    public static final int Base_TextAppearance_AppCompat_Headline = 0x7f0f0026;
    public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f0f0027;
    public static final int Base_TextAppearance_AppCompat_Large = 0x7f0f0028;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f0f0029;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0f002a;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0f002b;
    public static final int Base_TextAppearance_AppCompat_Medium = 0x7f0f002c;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f0f002d;
    public static final int Base_TextAppearance_AppCompat_Menu = 0x7f0f002e;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f0f002f;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0f0030;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f0f0031;
    public static final int Base_TextAppearance_AppCompat_Small = 0x7f0f0032;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f0f0033;
    public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f0f0034;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f0f0035;
    public static final int Base_TextAppearance_AppCompat_Title = 0x7f0f0036;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f0f0037;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 0x7f0f0038;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0f0039;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0f003a;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0f003b;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0f003c;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0f003d;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0f003e;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0f003f;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f0f0040;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f0f0041;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x7f0f0042;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0f0043;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0f0044;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f0f0045;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0f0046;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0f0047;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f0f0048;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0f0049;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0f004a;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0f004b;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0f004c;
    /**
     * The Base_ThemeOverlay_ entries, 0x005b to 0x0061, are printed above the Base_Theme_ entries,
     * 0x004d to 0x005a, because 'O' (0x4f) comes before '_' in the text. Numerically every
     * Base_Theme_ value is smaller than every Base_ThemeOverlay_ value, so this block holds the
     * larger ids even though it is printed first.
     */
    public static final int Base_ThemeOverlay_AppCompat = 0x7f0f005b;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f0f005c;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f0f005d;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0f005e;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x7f0f005f;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x7f0f0060;
    public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f0f0061;
    public static final int Base_Theme_AppCompat = 0x7f0f004d;
    public static final int Base_Theme_AppCompat_CompactMenu = 0x7f0f004e;
    public static final int Base_Theme_AppCompat_Dialog = 0x7f0f004f;
    /**
     * The same pattern inside a sub-block. DialogWhenLarge at 0x0053 is printed before
     * Dialog_Alert, Dialog_FixedSize and Dialog_MinWidth, which hold 0x0050, 0x0051 and 0x0052.
     * The numbering goes 0x004f for Dialog, then those three, then 0x0053. The Light variants
     * below repeat this with 0x0056 to 0x005a.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f0f0053;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f0f0050;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f0f0051;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f0f0052;
    public static final int Base_Theme_AppCompat_Light = 0x7f0f0054;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f0f0055;
    public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f0f0056;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f0f005a;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f0f0057;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f0f0058;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0f0059;
    /**
     * Version tags in these names compare as text, not as numbers: V14, V21, V22, V23, V26 and
     * then V7, because the character '7' follows '2'. The values follow that text order too, with
     * V14 at 0x0062 and the V7 group at 0x0071 to 0x0078. So the highest numeric version, V26 at
     * 0x006d to 0x0070, does not get the highest ids.
     */
    public static final int Base_V14_Widget_Design_AppBarLayout = 0x7f0f0062;
    /**
     * Inside the V21 block, ThemeOverlay at 0x0067 is printed first but numbered after the four
     * Theme_ entries, 0x0063 to 0x0066, and before Widget_Design_AppBarLayout at 0x0068.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 0x7f0f0067;
    public static final int Base_V21_Theme_AppCompat = 0x7f0f0063;
    public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f0f0064;
    public static final int Base_V21_Theme_AppCompat_Light = 0x7f0f0065;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f0f0066;
    public static final int Base_V21_Widget_Design_AppBarLayout = 0x7f0f0068;
    public static final int Base_V22_Theme_AppCompat = 0x7f0f0069;
    public static final int Base_V22_Theme_AppCompat_Light = 0x7f0f006a;
    public static final int Base_V23_Theme_AppCompat = 0x7f0f006b;
    public static final int Base_V23_Theme_AppCompat_Light = 0x7f0f006c;
    public static final int Base_V26_Theme_AppCompat = 0x7f0f006d;
    public static final int Base_V26_Theme_AppCompat_Light = 0x7f0f006e;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 0x7f0f006f;
    public static final int Base_V26_Widget_Design_AppBarLayout = 0x7f0f0070;
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 0x7f0f0075;
    public static final int Base_V7_Theme_AppCompat = 0x7f0f0071;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f0f0072;
    public static final int Base_V7_Theme_AppCompat_Light = 0x7f0f0073;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f0f0074;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f0f0076;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x7f0f0077;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 0x7f0f0078;
    public static final int Base_Widget_AppCompat_ActionBar = 0x7f0f0079;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f0f007a;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f0f007b;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f0f007c;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f0f007d;
    public static final int Base_Widget_AppCompat_ActionButton = 0x7f0f007e;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f0f007f;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f0f0080;
    public static final int Base_Widget_AppCompat_ActionMode = 0x7f0f0081;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f0f0082;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f0f0083;
    public static final int Base_Widget_AppCompat_Button = 0x7f0f0084;
    /**
     * ButtonBar at 0x008a and ButtonBar_AlertDialog at 0x008b are printed ahead of the Button_
     * variants, 0x0085 to 0x0089. The text puts the letter 'B' before '_', while the numbering
     * keeps all the Button_ names first, so walking these ids upward meets them in numeric, not
     * printed, order.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 0x7f0f008a;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0f008b;
    public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f0f0085;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f0f0086;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0f0087;
    public static final int Base_Widget_AppCompat_Button_Colored = 0x7f0f0088;
    public static final int Base_Widget_AppCompat_Button_Small = 0x7f0f0089;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f0f008c;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f0f008d;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f0f008e;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f0f008f;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f0f0090;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f0f0091;
    public static final int Base_Widget_AppCompat_EditText = 0x7f0f0092;
    public static final int Base_Widget_AppCompat_ImageButton = 0x7f0f0093;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f0f0094;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f0f0095;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0f0096;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f0f0097;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0f0098;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f0f0099;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f0f009a;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0f009b;
    public static final int Base_Widget_AppCompat_ListMenuView = 0x7f0f009c;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f0f009d;
    public static final int Base_Widget_AppCompat_ListView = 0x7f0f009e;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f0f009f;
    public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f0f00a0;
    public static final int Base_Widget_AppCompat_PopupMenu = 0x7f0f00a1;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f0f00a2;
    public static final int Base_Widget_AppCompat_PopupWindow = 0x7f0f00a3;
    public static final int Base_Widget_AppCompat_ProgressBar = 0x7f0f00a4;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f0f00a5;
    public static final int Base_Widget_AppCompat_RatingBar = 0x7f0f00a6;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 0x7f0f00a7;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 0x7f0f00a8;
    public static final int Base_Widget_AppCompat_SearchView = 0x7f0f00a9;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f0f00aa;
    public static final int Base_Widget_AppCompat_SeekBar = 0x7f0f00ab;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 0x7f0f00ac;
    public static final int Base_Widget_AppCompat_Spinner = 0x7f0f00ad;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f0f00ae;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f0f00af;
    public static final int Base_Widget_AppCompat_Toolbar = 0x7f0f00b0;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0f00b1;
    public static final int Base_Widget_Design_AppBarLayout = 0x7f0f00b2;
    public static final int Base_Widget_Design_TabLayout = 0x7f0f00b3;
    /**
     * From here to OverlayBaseActionBarTheme at 0x00cc, the names share no prefix and take
     * consecutive values starting at 0x00b4. CardView, CardView_Dark and CardView_Light, at 0x00b7
     * to 0x00b9, sit among them as ordinary fields.
     */
    public static final int BlueActionBarTheme = 0x7f0f00b4;
    public static final int ButtonBar = 0x7f0f00b5;
    public static final int ButtonBarButton = 0x7f0f00b6;
    public static final int CardView = 0x7f0f00b7;
    public static final int CardView_Dark = 0x7f0f00b8;
    public static final int CardView_Light = 0x7f0f00b9;
    public static final int CustomActionBarTextStyle = 0x7f0f00ba;
    public static final int CustomCheckboxTheme = 0x7f0f00bb;
    public static final int DarkActionBarTitleTextStyle = 0x7f0f00bc;
    public static final int DarkTheme = 0x7f0f00bd;
    /**
     * Distinct from the lower-case dialog at 0x01b9 further down. Java field names are
     * case-sensitive, so both exist side by side, and a one-letter case slip in a caller still
     * compiles but selects the other value.
     */
    public static final int Dialog = 0x7f0f00be;
    public static final int DialogTheme = 0x7f0f00bf;
    public static final int DropDownStyle = 0x7f0f00c0;
    public static final int ExpandedAppBar = 0x7f0f00c1;
    public static final int FullscreenActionBarStyle = 0x7f0f00c2;
    public static final int FullscreenTheme = 0x7f0f00c3;
    public static final int GreenActionBarStyle = 0x7f0f00c4;
    public static final int LightActionBarTitleTextStyle = 0x7f0f00c5;
    public static final int LightBaseActionBarStyle = 0x7f0f00c6;
    public static final int LightBaseActionBarTheme = 0x7f0f00c7;
    public static final int LightSubTitleTextStyle = 0x7f0f00c8;
    public static final int MainTabActionBarTheme = 0x7f0f00c9;
    public static final int MediaController_SeekBar = 0x7f0f00ca;
    public static final int MediaController_Text = 0x7f0f00cb;
    public static final int OverlayBaseActionBarTheme = 0x7f0f00cc;
    /**
     * Platform_ entries span 0x00cd to 0x00d6. Here the V21 and V25 names follow the ThemeOverlay
     * ones in both text and numbers, since 'V' sorts after 'T' either way, so this block has no
     * swap between printed and numeric order.
     */
    public static final int Platform_AppCompat = 0x7f0f00cd;
    public static final int Platform_AppCompat_Light = 0x7f0f00ce;
    public static final int Platform_ThemeOverlay_AppCompat = 0x7f0f00cf;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f0f00d0;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f0f00d1;
    public static final int Platform_V21_AppCompat = 0x7f0f00d2;
    public static final int Platform_V21_AppCompat_Light = 0x7f0f00d3;
    public static final int Platform_V25_AppCompat = 0x7f0f00d4;
    public static final int Platform_V25_AppCompat_Light = 0x7f0f00d5;
    public static final int Platform_Widget_AppCompat_Spinner = 0x7f0f00d6;
    public static final int PopMenuStyle = 0x7f0f00d7;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f0f00d8;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f0f00d9;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f0f00da;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f0f00db;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f0f00dc;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f0f00dd;
    /**
     * MagIcon at 0x00e3 is printed before the Search_DropDown names, 0x00de to 0x00e2, because the
     * 'V' of SearchView comes before '_' in the text. Numerically it closes the RtlOverlay run,
     * and RtlUnderlay continues at 0x00e4.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f0f00e3;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f0f00de;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f0f00df;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f0f00e0;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f0f00e1;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f0f00e2;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f0f00e4;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f0f00e5;
    public static final int TabLayoutTextStyle = 0x7f0f00e6;
    /**
     * TextAppearance_AppCompat names fill 0x00e7 to 0x0116 in printed order with no swap, since no
     * name here is followed by a sibling that extends it with a letter. The Light_ entries, 0x00f4
     * to 0x00f7, fall between Large_Inverse and Medium, just as their spelling places them.
     */
    public static final int TextAppearance_AppCompat = 0x7f0f00e7;
    public static final int TextAppearance_AppCompat_Body1 = 0x7f0f00e8;
    public static final int TextAppearance_AppCompat_Body2 = 0x7f0f00e9;
    public static final int TextAppearance_AppCompat_Button = 0x7f0f00ea;
    public static final int TextAppearance_AppCompat_Caption = 0x7f0f00eb;
    public static final int TextAppearance_AppCompat_Display1 = 0x7f0f00ec;
    public static final int TextAppearance_AppCompat_Display2 = 0x7f0f00ed;
    public static final int TextAppearance_AppCompat_Display3 = 0x7f0f00ee;
    public static final int TextAppearance_AppCompat_Display4 = 0x7f0f00ef;
    public static final int TextAppearance_AppCompat_Headline = 0x7f0f00f0;
    public static final int TextAppearance_AppCompat_Inverse = 0x7f0f00f1;
    public static final int TextAppearance_AppCompat_Large = 0x7f0f00f2;
    public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f0f00f3;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0f00f4;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0f00f5;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0f00f6;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0f00f7;
    public static final int TextAppearance_AppCompat_Medium = 0x7f0f00f8;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f0f00f9;
    public static final int TextAppearance_AppCompat_Menu = 0x7f0f00fa;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0f00fb;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0f00fc;
    public static final int TextAppearance_AppCompat_Small = 0x7f0f00fd;
    public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f0f00fe;
    public static final int TextAppearance_AppCompat_Subhead = 0x7f0f00ff;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f0f0100;
    public static final int TextAppearance_AppCompat_Title = 0x7f0f0101;
    public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f0f0102;
    public static final int TextAppearance_AppCompat_Tooltip = 0x7f0f0103;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0f0104;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0f0105;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0f0106;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0f0107;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0f0108;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0f0109;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0f010a;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0f010b;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0f010c;
    public static final int TextAppearance_AppCompat_Widget_Button = 0x7f0f010d;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f0f010e;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 0x7f0f010f;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0f0110;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0f0111;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f0f0112;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0f0113;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0f0114;
    public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f0f0115;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0f0116;
    /**
     * Compat_Notification names take 0x0117 to 0x0120 and Design names take 0x0121 to 0x0127. With
     * the Widget_AppCompat names at 0x0128 to 0x012a, the TextAppearance_ fields run unbroken from
     * 0x00e7 to 0x012a.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f0f0117;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0118;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f0119;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f011a;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f011b;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f0f011c;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0f011d;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f011e;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0f011f;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f0120;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 0x7f0f0121;
    public static final int TextAppearance_Design_Counter = 0x7f0f0122;
    public static final int TextAppearance_Design_Counter_Overflow = 0x7f0f0123;
    public static final int TextAppearance_Design_Error = 0x7f0f0124;
    public static final int TextAppearance_Design_Hint = 0x7f0f0125;
    public static final int TextAppearance_Design_Snackbar_Message = 0x7f0f0126;
    public static final int TextAppearance_Design_Tab = 0x7f0f0127;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0f0128;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0f0129;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0f012a;
    /**
     * The largest jump in the listing: ThemeMain is 0x0146, while Theme_AppCompat, printed a few
     * lines below, is 0x012b. All Theme_ names take 0x012b to 0x0145, and ThemeMain, the
     * ThemeOverlay_ names and ThemeSplash follow at 0x0146 to 0x014e. In the numbering the
     * underscore continuation of Theme comes first, even though 'M' and 'O' come before '_' in the
     * text.
     */
    public static final int ThemeMain = 0x7f0f0146;
    public static final int ThemeOverlay_AppCompat = 0x7f0f0147;
    public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f0f0148;
    public static final int ThemeOverlay_AppCompat_Dark = 0x7f0f0149;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0f014a;
    public static final int ThemeOverlay_AppCompat_Dialog = 0x7f0f014b;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 0x7f0f014c;
    public static final int ThemeOverlay_AppCompat_Light = 0x7f0f014d;
    public static final int ThemeSplash = 0x7f0f014e;
    public static final int Theme_AppCompat = 0x7f0f012b;
    public static final int Theme_AppCompat_CompactMenu = 0x7f0f012c;
    public static final int Theme_AppCompat_DayNight = 0x7f0f012d;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 0x7f0f012e;
    public static final int Theme_AppCompat_DayNight_Dialog = 0x7f0f012f;
    /**
     * DayNight_DialogWhenLarge, 0x0132, is printed before the three DayNight_Dialog names but
     * follows them in value, after 0x012f, 0x0130 and 0x0131. The plain and Light groups below
     * repeat this with 0x0137 and 0x013d.
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 0x7f0f0132;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 0x7f0f0130;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 0x7f0f0131;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 0x7f0f0133;
    public static final int Theme_AppCompat_Dialog = 0x7f0f0134;
    public static final int Theme_AppCompat_DialogWhenLarge = 0x7f0f0137;
    public static final int Theme_AppCompat_Dialog_Alert = 0x7f0f0135;
    public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f0f0136;
    public static final int Theme_AppCompat_Light = 0x7f0f0138;
    public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0f0139;
    public static final int Theme_AppCompat_Light_Dialog = 0x7f0f013a;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f0f013d;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f0f013b;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0f013c;
    public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0f013e;
    public static final int Theme_AppCompat_NoActionBar = 0x7f0f013f;
    public static final int Theme_Design = 0x7f0f0140;
    public static final int Theme_Design_BottomSheetDialog = 0x7f0f0141;
    public static final int Theme_Design_Light = 0x7f0f0142;
    public static final int Theme_Design_Light_BottomSheetDialog = 0x7f0f0143;
    public static final int Theme_Design_Light_NoActionBar = 0x7f0f0144;
    public static final int Theme_Design_NoActionBar = 0x7f0f0145;
    /**
     * After the Theme names, the upper-case part continues with Toolbar_ at 0x014f and 0x0150,
     * then TranslucentWndTheme at 0x0151 and WelcomeEntranceActionBarTheme at 0x0152, the last
     * value before the Widget_ block.
     */
    public static final int Toolbar_SubTitleText = 0x7f0f014f;
    public static final int Toolbar_TitleText = 0x7f0f0150;
    public static final int TranslucentWndTheme = 0x7f0f0151;
    public static final int WelcomeEntranceActionBarTheme = 0x7f0f0152;
    /**
     * Printed before the Widget_ entries but numbered after them: those take 0x0153 to 0x01a8, and
     * WidgetStyle holds 0x01a9. To find the highest upper-case id, read this line, not the
     * Widget_Support_CoordinatorLayout line at the foot of the block.
     */
    public static final int WidgetStyle = 0x7f0f01a9;
    public static final int Widget_AppCompat_ActionBar = 0x7f0f0153;
    public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0f0154;
    public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0f0155;
    public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0f0156;
    public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0f0157;
    public static final int Widget_AppCompat_ActionButton = 0x7f0f0158;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0f0159;
    public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0f015a;
    public static final int Widget_AppCompat_ActionMode = 0x7f0f015b;
    public static final int Widget_AppCompat_ActivityChooserView = 0x7f0f015c;
    public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0f015d;
    public static final int Widget_AppCompat_Button = 0x7f0f015e;
    /**
     * As in the Base_ block, ButtonBar at 0x0164 is printed before the Button_ variants, 0x015f to
     * 0x0163, which it follows numerically.
     */
    public static final int Widget_AppCompat_ButtonBar = 0x7f0f0164;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0f0165;
    public static final int Widget_AppCompat_Button_Borderless = 0x7f0f015f;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f0f0160;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0f0161;
    public static final int Widget_AppCompat_Button_Colored = 0x7f0f0162;
    public static final int Widget_AppCompat_Button_Small = 0x7f0f0163;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f0f0166;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f0f0167;
    public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f0f0168;
    public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f0f0169;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0f016a;
    public static final int Widget_AppCompat_EditText = 0x7f0f016b;
    public static final int Widget_AppCompat_ImageButton = 0x7f0f016c;
    /**
     * Several Light_ names pair a base form with an _Inverse form numbered one higher: Solid at
     * 0x016e and Solid_Inverse at 0x016f, TabBar at 0x0170 and 0x0171, TabText at 0x0172 and
     * 0x0173, TabView at 0x0174 and 0x0175.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 0x7f0f016d;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0f016e;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0f016f;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0f0170;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0f0171;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0f0172;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0f0173;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0f0174;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0f0175;
    public static final int Widget_AppCompat_Light_ActionButton = 0x7f0f0176;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0f0177;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0f0178;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0f0179;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0f017a;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0f017b;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0f017c;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0f017d;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0f017e;
    public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0f017f;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0f0180;
    public static final int Widget_AppCompat_Light_SearchView = 0x7f0f0181;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0f0182;
    public static final int Widget_AppCompat_ListMenuView = 0x7f0f0183;
    public static final int Widget_AppCompat_ListPopupWindow = 0x7f0f0184;
    public static final int Widget_AppCompat_ListView = 0x7f0f0185;
    public static final int Widget_AppCompat_ListView_DropDown = 0x7f0f0186;
    public static final int Widget_AppCompat_ListView_Menu = 0x7f0f0187;
    public static final int Widget_AppCompat_PopupMenu = 0x7f0f0188;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f0f0189;
    public static final int Widget_AppCompat_PopupWindow = 0x7f0f018a;
    public static final int Widget_AppCompat_ProgressBar = 0x7f0f018b;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0f018c;
    public static final int Widget_AppCompat_RatingBar = 0x7f0f018d;
    public static final int Widget_AppCompat_RatingBar_Indicator = 0x7f0f018e;
    public static final int Widget_AppCompat_RatingBar_Small = 0x7f0f018f;
    public static final int Widget_AppCompat_SearchView = 0x7f0f0190;
    public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f0f0191;
    public static final int Widget_AppCompat_SeekBar = 0x7f0f0192;
    public static final int Widget_AppCompat_SeekBar_Discrete = 0x7f0f0193;
    public static final int Widget_AppCompat_Spinner = 0x7f0f0194;
    public static final int Widget_AppCompat_Spinner_DropDown = 0x7f0f0195;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0f0196;
    public static final int Widget_AppCompat_Spinner_Underlined = 0x7f0f0197;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f0f0198;
    public static final int Widget_AppCompat_Toolbar = 0x7f0f0199;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0f019a;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0f019b;
    public static final int Widget_Compat_NotificationActionText = 0x7f0f019c;
    public static final int Widget_Design_AppBarLayout = 0x7f0f019d;
    /**
     * Widget_Design_ names take 0x019d to 0x01a7 and Widget_Support_CoordinatorLayout takes
     * 0x01a8, which closes the Widget_ block. Design sorts before Support in both printed and
     * numeric order.
     */
    public static final int Widget_Design_BottomNavigationView = 0x7f0f019e;
    public static final int Widget_Design_BottomSheet_Modal = 0x7f0f019f;
    public static final int Widget_Design_CollapsingToolbar = 0x7f0f01a0;
    public static final int Widget_Design_CoordinatorLayout = 0x7f0f01a1;
    public static final int Widget_Design_FloatingActionButton = 0x7f0f01a2;
    public static final int Widget_Design_NavigationView = 0x7f0f01a3;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 0x7f0f01a4;
    public static final int Widget_Design_Snackbar = 0x7f0f01a5;
    public static final int Widget_Design_TabLayout = 0x7f0f01a6;
    public static final int Widget_Design_TextInputLayout = 0x7f0f01a7;
    public static final int Widget_Support_CoordinatorLayout = 0x7f0f01a8;
    /**
     * First lower-case name. From here to the end, values run from 0x01aa to 0x01e8 in the same
     * order as they are printed, rising by one per line. Lower-case letters sort after both
     * upper-case letters and '_', so these names come after every upper-case name in both the
     * listing and the numbering.
     */
    public static final int activityAnimation = 0x7f0f01aa;
    public static final int anim_popup_dir = 0x7f0f01ab;
    public static final int anim_popup_dir_top = 0x7f0f01ac;
    public static final int anim_popup_dir_top_sort = 0x7f0f01ad;
    public static final int anim_pub_popup_dir = 0x7f0f01ae;
    public static final int asterisk = 0x7f0f01af;
    public static final int bg_dialog = 0x7f0f01b0;
    public static final int blue_bottom_line_edit_text_style = 0x7f0f01b1;
    public static final int btn = 0x7f0f01b2;
    public static final int btn_default = 0x7f0f01b3;
    public static final int btn_small_default = 0x7f0f01b4;
    public static final int chat_date = 0x7f0f01b5;
    public static final int custom_check_box = 0x7f0f01b6;
    public static final int custom_dialog_message_text_style = 0x7f0f01b7;
    public static final int custom_divider = 0x7f0f01b8;
    /**
     * dialog is numbered 0x01b9, and the dialog_ names continue at 0x01ba to 0x01bf. In this run a
     * shorter name always comes before its longer extensions, in both orders.
     */
    public static final int dialog = 0x7f0f01b9;
    public static final int dialog_anim_bottom = 0x7f0f01ba;
    public static final int dialog_anim_top = 0x7f0f01bb;
    public static final int dialog_button_text_style = 0x7f0f01bc;
    public static final int dialog_default_style = 0x7f0f01bd;
    public static final int dialog_message_text_style = 0x7f0f01be;
    public static final int dialog_title_text_style = 0x7f0f01bf;
    public static final int easy_dialog_edit_text_style = 0x7f0f01c0;
    public static final int easy_dialog_style = 0x7f0f01c1;
    /**
     * edit_text at 0x01c2 comes before edit_text_single and edit_text_style at 0x01c3 and 0x01c4.
     * The shorter name that is a prefix of the longer ones gets the lower value, and single sorts
     * before style by its second letter.
     */
    public static final int edit_text = 0x7f0f01c2;
    public static final int edit_text_single = 0x7f0f01c3;
    public static final int edit_text_style = 0x7f0f01c4;
    public static final int grid_view = 0x7f0f01c5;
    public static final int home_go_somewhere_num = 0x7f0f01c6;
    public static final int home_go_somewhere_rectangle = 0x7f0f01c7;
    public static final int home_go_somewhere_title = 0x7f0f01c8;
    public static final int horizontal_deep_thick_divider = 0x7f0f01c9;
    public static final int horizontal_light_thin_divider = 0x7f0f01ca;
    public static final int item_default = 0x7f0f01cb;
    public static final int item_edit_padding = 0x7f0f01cc;
    public static final int item_white = 0x7f0f01cd;
    public static final int list_item = 0x7f0f01ce;
    public static final int list_item_badge = 0x7f0f01cf;
    public static final int list_item_date = 0x7f0f01d0;
    public static final int list_item_normal = 0x7f0f01d1;
    public static final int list_item_small = 0x7f0f01d2;
    public static final int list_item_tab_text = 0x7f0f01d3;
    public static final int list_item_title = 0x7f0f01d4;
    public static final int list_item_xsmall = 0x7f0f01d5;
    public static final int list_view = 0x7f0f01d6;
    public static final int list_view_divider = 0x7f0f01d7;
    public static final int loading_dialog = 0x7f0f01d8;
    public static final int menu_labels_style = 0x7f0f01d9;
    /**
     * Camel-case and snake-case spellings mix freely in this run. myToolbarNavigationButtonStyle
     * at 0x01da sits between menu_labels_style and new_item_text_small purely by its leading
     * letters.
     */
    public static final int myToolbarNavigationButtonStyle = 0x7f0f01da;
    public static final int new_item_text_small = 0x7f0f01db;
    /**
     * A counter-example to reading the numbers as an underscore-first order. Here
     * noTitleDialogTheme (0x01dc) gets a lower value than no_bg_dialog (0x01dd), because 'T'
     * (0x54) comes before '_' (0x5f). Earlier pairs, such as AppTheme_AppBarOverlay and
     * AppThemeWhiteBar, went the other way. No single character ordering of the field names
     * reproduces every value, so treat the numbers as fixed, opaque assignments.
     */
    public static final int noTitleDialogTheme = 0x7f0f01dc;
    public static final int no_bg_dialog = 0x7f0f01dd;
    public static final int proxy_info_title = 0x7f0f01de;
    public static final int proxy_info_title_right = 0x7f0f01df;
    public static final int recycler_view = 0x7f0f01e0;
    public static final int scroll_view = 0x7f0f01e1;
    public static final int sdk_share_dialog = 0x7f0f01e2;
    public static final int searchViewStyle = 0x7f0f01e3;
    public static final int text_default = 0x7f0f01e4;
    public static final int toolbar_blue_theme = 0x7f0f01e5;
    public static final int transparent_dialog_style = 0x7f0f01e6;
    public static final int white_mrgTop12_grvtCenter_text = 0x7f0f01e7;
    /**
     * Last field in both printed and numeric order, holding 0x7f0f01e8, the highest value in the
     * class. The lower-case run that ends here began at 0x01aa.
     */
    public static final int yibao_items = 0x7f0f01e8;

    /**
     * An empty private constructor. Its only job is to stop Java from adding a public no-argument
     * one, so an expression such as new R$style() fails to compile anywhere outside this class.
     * Nothing inside the class calls it either, since the class holds only fields.
     */
    private R$style() {
    }
}
