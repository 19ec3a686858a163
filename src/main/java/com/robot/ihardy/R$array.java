package com.robot.ihardy;

/**
 * The array type starts at 2131361792, which is 0x7F0A0000, so the type byte is 0x0A.
 */
public final class R$array {
    public static final int car_color = 2131361792;
    public static final int five_service = 2131361793;
    public static final int letter = 2131361794;
    public static final int pep_info = 2131361795;
    public static final int set = 2131361796;
    public static final int sex = 2131361797;

    public R$array() {
    }
}
