package com.robot.ihardy;

/**
 * Style identifiers use the same package byte 0x7f as the strings but type byte 0x09. A style and
 * a string with the same entry index therefore still differ. For example, AnimBottom is 0x7f090004
 * and pull_to_refresh_from_bottom_refreshing_label is 0x7f070004, differing only in the type byte,
 * so one kind can't be handed in for the other by number.
 */
public final class R$style {
    public static final int AnimBottom = 0x7f090004;
    public static final int AnimFade = 0x7f090005;
    public static final int AnimFade2 = 0x7f090006;
    public static final int AnimHead = 0x7f090007;
    public static final int AnimTop = 0x7f090008;
    public static final int AnimTop2 = 0x7f090009;
    public static final int Anim_style = 0x7f09000a;
    /**
     * The styles run from 0x0000 to 0x0031, fifty entries with no gaps. Anim_style2, AppBaseTheme,
     * horizontal_slide and nornal_style hold 0x0000 to 0x0003 and appear out of numeric order only
     * because of the name sort.
     */
    public static final int Anim_style2 = 0x7f090000;
    public static final int AppBaseTheme = 0x7f090001;
    public static final int AppTheme = 0x7f09000b;
    public static final int HeadScale = 0x7f09000c;
    public static final int MyAlertDialog = 0x7f09000d;
    public static final int MyDialogStyle = 0x7f09000e;
    public static final int MyDialogStyleBottom = 0x7f09000f;
    public static final int MyDialogStyleTop = 0x7f090010;
    public static final int NavPage = 0x7f090011;
    public static final int SplashTheme = 0x7f090012;
    public static final int add_car_text = 0x7f090013;
    public static final int add_car_type = 0x7f090014;
    public static final int appraise_rating = 0x7f090015;
    public static final int appreal_edit = 0x7f090016;
    public static final int back_lay = 0x7f090017;
    public static final int bottom_line_edit_text_style = 0x7f090018;
    public static final int chat_content_date_style = 0x7f090019;
    public static final int chat_text_date_style = 0x7f09001a;
    public static final int chat_text_name_style = 0x7f09001b;
    public static final int check_service = 0x7f09001c;
    public static final int confirm_order = 0x7f09001d;
    public static final int devide_line_eee = 0x7f09001e;
    public static final int flush_text = 0x7f09001f;
    public static final int gps_anim_style = 0x7f090020;
    public static final int horizontal_slide = 0x7f090002;
    public static final int laypadding = 0x7f090021;
    public static final int login_edit_style = 0x7f090022;
    public static final int my_car_text = 0x7f090023;
    public static final int my_dialog = 0x7f090024;
    public static final int mypopupwindow_anim_style = 0x7f090025;
    public static final int no_recode = 0x7f090026;
    public static final int nornal_style = 0x7f090003;
    public static final int pay_style = 0x7f090027;
    public static final int pep_type = 0x7f090028;
    public static final int photo_style = 0x7f090029;
    public static final int popupwindow_item = 0x7f09002a;
    public static final int ratingbar = 0x7f09002b;
    public static final int save_button = 0x7f09002c;
    public static final int service_anim_style = 0x7f09002d;
    public static final int set_type = 0x7f09002e;
    public static final int share_style = 0x7f09002f;
    public static final int voucher_dialog = 0x7f090030;
    public static final int voucher_style = 0x7f090031;
}
