package com.robot.ihardy;

/**
 * Dimension IDs use type 0x08: 2131230720 is 0x7F080000, which is address_content_left at entry 0.
 * The values are resource IDs, not pixel sizes. Get the size through Resources so density scaling
 * applies.
 */
public final class R$dimen {
    /**
     * Several dimensions sit at high entries, 99 and up. This one is 2131230819, index 99. Their
     * order does not follow their names, so never infer one ID from an alphabetical neighbour.
     */
    public static final int activity_horizontal_margin = 2131230819;
    public static final int activity_vertical_margin = 2131230823;
    public static final int address_content_left = 2131230720;
    public static final int address_left = 2131230721;
    public static final int address_mar_top = 2131230722;
    public static final int app_car_padding = 2131230723;
    public static final int appoint_tec = 2131230724;
    public static final int appoint_top = 2131230725;
    public static final int appoint_top_height = 2131230726;
    public static final int call_button_padding_left = 2131230824;
    public static final int call_button_padding_right = 2131230825;
    public static final int call_button_padding_vertical = 2131230826;
    public static final int car_brand_width = 2131230727;
    public static final int car_lay_height = 2131230728;
    public static final int car_padding = 2131230729;
    public static final int car_plate = 2131230730;
    public static final int city_size = 2131230731;
    public static final int clean_margintop = 2131230732;
    public static final int clean_size = 2131230733;
    public static final int default_circle_indicator_radius = 2131230827;
    public static final int default_circle_indicator_stroke_width = 2131230828;
    public static final int default_line_indicator_gap_width = 2131230829;
    public static final int default_line_indicator_line_width = 2131230830;
    public static final int default_line_indicator_stroke_width = 2131230831;
    public static final int default_title_indicator_clip_padding = 2131230832;
    public static final int default_title_indicator_footer_indicator_height = 2131230833;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131230834;
    public static final int default_title_indicator_footer_line_height = 2131230835;
    public static final int default_title_indicator_footer_padding = 2131230836;
    public static final int default_title_indicator_text_size = 2131230837;
    public static final int default_title_indicator_title_padding = 2131230838;
    public static final int default_title_indicator_top_padding = 2131230839;
    public static final int dis_mar = 2131230734;
    public static final int dis_size = 2131230735;
    public static final int dis_top = 2131230736;
    public static final int distance_size = 2131230737;
    public static final int drawable_padding = 2131230738;
    public static final int field_margin_right = 2131230840;
    public static final int field_textsize = 2131230841;
    public static final int guide_address_height = 2131230842;
    public static final int header_footer_left_right_padding = 2131230843;
    public static final int header_footer_top_bottom_padding = 2131230844;
    public static final int height_row_weixin = 2131230845;
    public static final int height_top_bar = 2131230846;
    public static final int image_thumbnail_size = 2131230817;
    public static final int image_thumbnail_spacing = 2131230818;
    public static final int indicator_corner_radius = 2131230847;
    public static final int indicator_internal_padding = 2131230848;
    public static final int indicator_right_padding = 2131230849;
    public static final int l_height = 2131230739;
    public static final int line_height = 2131230740;
    public static final int line_height_half = 2131230741;
    public static final int line_mar_top = 2131230742;
    public static final int main_clean_size = 2131230743;
    public static final int main_service_height = 2131230744;
    public static final int main_service_width = 2131230745;
    public static final int margin_chat_activity = 2131230850;
    public static final int margin_right = 2131230746;
    public static final int meal_edit_size = 2131230747;
    public static final int meal_padding = 2131230851;
    public static final int meal_ser_height = 2131230748;
    public static final int meal_ser_top = 2131230852;
    public static final int meal_top = 2131230853;
    public static final int navigation_margin = 2131230749;
    public static final int order_margin = 2131230750;
    public static final int other_padding = 2131230751;
    public static final int other_size = 2131230752;
    public static final int other_tec = 2131230753;
    public static final int padding = 2131230754;
    public static final int padding_search_bar = 2131230854;
    public static final int pay_buy_size = 2131230820;
    public static final int pay_meal_height = 2131230855;
    public static final int pay_meal_size = 2131230821;
    public static final int pay_origi_size = 2131230822;
    public static final int pay_prompt = 2131230755;
    public static final int pm_left = 2131230756;
    public static final int pm_size = 2131230757;
    public static final int pm_values_size = 2131230758;
    public static final int progress_width = 2131230856;
    public static final int ser_dis = 2131230759;
    public static final int ser_line_size = 2131230760;
    public static final int ser_mar_top = 2131230761;
    public static final int service_mar_top = 2131230762;
    public static final int service_name_size = 2131230763;
    public static final int service_size = 2131230764;
    public static final int shadow_width = 2131230857;
    public static final int shop_voucher_values = 2131230765;
    public static final int sidebar_text_size = 2131230858;
    public static final int sign_width = 2131230766;
    public static final int size_avatar = 2131230859;
    public static final int sliding_line = 2131230767;
    public static final int sliding_offset = 2131230768;
    public static final int tec_detail_top = 2131230769;
    public static final int tec_lay_height = 2131230770;
    public static final int tec_margin = 2131230771;
    public static final int tec_margin_top = 2131230772;
    public static final int tec_name = 2131230773;
    public static final int tec_size = 2131230774;
    public static final int tec_size_name = 2131230775;
    public static final int text_padding = 2131230860;
    public static final int text_size0 = 2131230776;
    public static final int text_size1 = 2131230777;
    public static final int text_size10 = 2131230778;
    public static final int text_size11 = 2131230779;
    public static final int text_size12 = 2131230780;
    public static final int text_size13 = 2131230781;
    public static final int text_size14 = 2131230782;
    public static final int text_size15 = 2131230783;
    public static final int text_size16 = 2131230784;
    public static final int text_size17 = 2131230785;
    public static final int text_size18 = 2131230786;
    public static final int text_size19 = 2131230787;
    public static final int text_size2 = 2131230788;
    public static final int text_size20 = 2131230789;
    public static final int text_size21 = 2131230790;
    public static final int text_size3 = 2131230791;
    public static final int text_size4 = 2131230792;
    public static final int text_size5 = 2131230793;
    public static final int text_size6 = 2131230794;
    public static final int text_size7 = 2131230795;
    public static final int text_size8 = 2131230796;
    public static final int text_size9 = 2131230797;
    public static final int text_width = 2131230798;
    public static final int time_size = 2131230799;
    public static final int toast_margin = 2131230800;
    public static final int top = 2131230801;
    public static final int top_curr_temperature = 2131230802;
    public static final int top_curr_weather = 2131230803;
    public static final int top_weather_mar = 2131230804;
    public static final int top_weather_marginleft = 2131230805;
    public static final int top_weather_margintop = 2131230806;
    public static final int type_size = 2131230807;
    public static final int update_top = 2131230808;
    public static final int voucher_height = 2131230809;
    public static final int weather_height = 2131230810;
    public static final int weather_left = 2131230811;
    public static final int weather_size = 2131230812;
    public static final int week_every = 2131230813;
    public static final int week_mar_top = 2131230814;
    public static final int week_size = 2131230815;
    public static final int week_weather = 2131230816;

    public R$dimen() {
    }
}
