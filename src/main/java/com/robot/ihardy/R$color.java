package com.robot.ihardy;

/**
 * Color IDs use type 0x0C: 2131492864 is 0x7F0C0000. The field names the resource, not the color
 * value. Resolve the actual color through the app's Resources before use.
 */
public final class R$color {
    public static final int black = 2131492864;
    public static final int black_deep = 2131492865;
    public static final int blue1 = 2131492866;
    public static final int blue2 = 2131492867;
    public static final int blue3 = 2131492868;
    public static final int blue4 = 2131492869;
    public static final int blue5 = 2131492870;
    public static final int blue6 = 2131492871;
    public static final int blue7 = 2131492872;
    public static final int blue8 = 2131492873;
    public static final int bottom_bar_normal_bg = 2131492874;
    public static final int bottom_text_color_normal = 2131492875;
    public static final int btn_answer_normal = 2131492876;
    public static final int btn_answer_pressed = 2131492877;
    public static final int btn_blue_normal = 2131492878;
    public static final int btn_blue_pressed = 2131492879;
    public static final int btn_gray_normal = 2131492880;
    public static final int btn_gray_pressed = 2131492881;
    public static final int btn_gray_pressed_status = 2131492882;
    public static final int btn_green_noraml = 2131492883;
    public static final int btn_green_pressed = 2131492884;
    public static final int btn_login_normal = 2131492885;
    public static final int btn_login_pressed = 2131492886;
    public static final int btn_logout_normal = 2131492887;
    public static final int btn_logout_pressed = 2131492888;
    public static final int btn_pressed_green_solid = 2131492889;
    public static final int btn_register_normal = 2131492890;
    public static final int btn_register_pressed = 2131492891;
    public static final int btn_white_normal = 2131492892;
    public static final int btn_white_pressed = 2131492893;
    public static final int car_bac = 2131492894;
    public static final int car_color = 2131492895;
    public static final int common_bg = 2131492896;
    public static final int common_bottom_bar_normal_bg = 2131492897;
    public static final int common_bottom_bar_selected_bg = 2131492898;
    public static final int common_botton_bar_blue = 2131492899;
    public static final int common_top_bar_blue = 2131492900;
    public static final int default_circle_indicator_fill_color = 2131492901;
    public static final int default_circle_indicator_page_color = 2131492902;
    public static final int default_circle_indicator_stroke_color = 2131492903;
    public static final int default_line_indicator_selected_color = 2131492904;
    public static final int default_line_indicator_unselected_color = 2131492905;
    public static final int default_title_indicator_footer_color = 2131492906;
    public static final int default_title_indicator_selected_color = 2131492907;
    public static final int default_title_indicator_text_color = 2131492908;
    public static final int default_underline_indicator_selected_color = 2131492909;
    public static final int divider_list = 2131492910;
    public static final int error_item_color = 2131492911;
    public static final int gray_normal = 2131492912;
    public static final int gray_pressed = 2131492913;
    public static final int green = 2131492914;
    public static final int green1 = 2131492915;
    public static final int green2 = 2131492916;
    public static final int grey1 = 2131492917;
    public static final int grey10 = 2131492918;
    public static final int grey11 = 2131492919;
    public static final int grey12 = 2131492920;
    public static final int grey13 = 2131492921;
    public static final int grey14 = 2131492922;
    public static final int grey2 = 2131492923;
    public static final int grey3 = 2131492924;
    public static final int grey4 = 2131492925;
    public static final int grey5 = 2131492926;
    public static final int grey6 = 2131492927;
    public static final int grey7 = 2131492928;
    public static final int grey9 = 2131492929;
    public static final int grey_transparent = 2131492930;
    public static final int grey_transparent1 = 2131492931;
    public static final int grey_transparent2 = 2131492932;
    public static final int grey_transparent3 = 2131492933;
    public static final int grey_transparent4 = 2131492934;
    public static final int grid_state_focused = 2131492935;
    public static final int grid_state_pressed = 2131492936;
    /**
     * This entry breaks the alphabetical run. It is index 99 (0x63), the last in the type, while
     * its neighbours continue from 72. Keep the number exactly as it is.
     */
    public static final int main_botton_text_color = 2131492963;
    public static final int meal_press = 2131492937;
    public static final int navpage = 2131492938;
    public static final int orange = 2131492939;
    public static final int other_color = 2131492940;
    public static final int other_line = 2131492941;
    public static final int other_tec_color = 2131492942;
    public static final int possible_result_points = 2131492943;
    public static final int red = 2131492944;
    public static final int red1 = 2131492945;
    public static final int result_view = 2131492946;
    public static final int reveal_color = 2131492947;
    public static final int service_color = 2131492948;
    public static final int sign_normal = 2131492949;
    public static final int sign_press = 2131492950;
    public static final int tb_munion_item_force = 2131492951;
    public static final int tec_color = 2131492952;
    public static final int top_bar_normal_bg = 2131492953;
    public static final int transparent = 2131492954;
    public static final int update_service = 2131492955;
    public static final int viewfinder_mask = 2131492956;
    public static final int voip_interface_text_color = 2131492957;
    public static final int weather_clean = 2131492958;
    public static final int white = 2131492959;
    public static final int yellow3 = 2131492960;
    public static final int yellow4 = 2131492961;
    public static final int yellow5 = 2131492962;

    public R$color() {
    }
}
