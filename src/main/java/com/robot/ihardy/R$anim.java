package com.robot.ihardy;

/**
 * Each value is an Android resource ID, 0xPPTTEEEE: package byte, type byte, then entry index.
 * Here 2131034112 is 0x7F050000, so package 0x7F, type 0x05, entry 0. The IDs must match the
 * resource table packaged with the app. Editing a number by hand makes lookups resolve to another
 * resource or fail at runtime.
 */
public final class R$anim {
    /**
     * Entries run consecutively from index 0. push_top_in2 at 2131034133 is entry 21 (0x15).
     * Renaming a field does not rename the animation resource it refers to.
     */
    public static final int back_in = 2131034112;
    public static final int back_out = 2131034113;
    public static final int circle_rote = 2131034114;
    public static final int fade_in = 2131034115;
    public static final int fade_out = 2131034116;
    public static final int head_in = 2131034117;
    public static final int head_out = 2131034118;
    public static final int hold = 2131034119;
    public static final int location_up = 2131034120;
    public static final int main_back_in = 2131034121;
    public static final int main_back_out = 2131034122;
    public static final int map_popuphidden = 2131034123;
    public static final int map_popupshow = 2131034124;
    public static final int normal = 2131034125;
    public static final int photo_hidden = 2131034126;
    public static final int photo_show = 2131034127;
    public static final int popuphidden = 2131034128;
    public static final int popupshow = 2131034129;
    public static final int push_bottom_in = 2131034130;
    public static final int push_bottom_out = 2131034131;
    public static final int push_top_in = 2131034132;
    public static final int push_top_in2 = 2131034133;
    public static final int push_top_out = 2131034134;
    public static final int push_top_out2 = 2131034135;
    public static final int service_popuphidden = 2131034136;
    public static final int service_popupshow = 2131034137;
    public static final int shadow_up = 2131034138;
    public static final int share_hidden = 2131034139;
    public static final int share_show = 2131034140;
    public static final int sign_up = 2131034141;
    public static final int slide_in_from_bottom = 2131034142;
    public static final int slide_in_from_left = 2131034143;
    public static final int slide_in_from_right = 2131034144;
    public static final int slide_in_from_top = 2131034145;
    public static final int slide_out_to_bottom = 2131034146;
    public static final int slide_out_to_left = 2131034147;
    public static final int slide_out_to_right = 2131034148;
    public static final int slide_out_to_top = 2131034149;
    public static final int start_location_hidden = 2131034150;
    public static final int start_location_show = 2131034151;
    public static final int take_in = 2131034152;
    public static final int take_out = 2131034153;
    public static final int voice_from_icon = 2131034154;
    public static final int voice_to_icon = 2131034155;

    public R$anim() {
    }
}
