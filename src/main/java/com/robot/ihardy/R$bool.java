package com.robot.ihardy;

/**
 * Boolean resources use type 0x0B: 2131427328 is 0x7F0B0000. These IDs name defaults for the page
 * indicators. The boolean values themselves are not stored here.
 */
public final class R$bool {
    public static final int default_circle_indicator_centered = 2131427328;
    public static final int default_circle_indicator_snap = 2131427329;
    public static final int default_line_indicator_centered = 2131427330;
    public static final int default_title_indicator_selected_bold = 2131427331;
    public static final int default_underline_indicator_fades = 2131427332;

    public R$bool() {
    }
}
