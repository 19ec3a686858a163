package com.robot.ihardy;

public final class R {
	
	public static final class raw {
		public static final int beep=0x7f060000;
		public static final int outgoing=0x7f060001;
		public static final int realm_properties=0x7f060002;
        public static final int specialcar_nearby = 0x7f060003;
	}

		
	public static final class layout {
		
		public static final int activity_login = 0x7f040014;
		public static final int activity_raffle = 0x7f040027;
		public static final int activity_main = 0x7f040015;
		public static final int include_main_weather = 0x7f040050;
		public static final int include_top = 0x7f040051;
		public static final int include_appraise = 0x7f04004f;
		public static final int expression_gridview = 0x7f04004b;

		public static final int new_activity_show_photo = 0x7f04006f;

		
		public static final int acitivty_ratelist = 0x7f040000;
		public static final int activity_about_hadi = 0x7f040001;
		public static final int activity_account = 0x7f040002;
		public static final int activity_add_car = 0x7f040003;
		public static final int activity_appeal = 0x7f040004;
		public static final int activity_appoint = 0x7f040005;
		public static final int activity_appraise = 0x7f040006;
		public static final int activity_capture = 0x7f040007;
		public static final int activity_car_city = 0x7f040008;
		public static final int activity_car_plate = 0x7f040009;
		public static final int activity_car_province = 0x7f04000a;
		public static final int activity_car_type = 0x7f04000b;
		public static final int activity_chat = 0x7f04000c;
		public static final int activity_code_meal = 0x7f04000d;
		public static final int activity_complete_recharge = 0x7f04000e;
		public static final int activity_feed_back = 0x7f04000f;
		public static final int activity_help = 0x7f040010;
		public static final int activity_integral = 0x7f040011;
		public static final int activity_integral_shop = 0x7f040012;
		public static final int activity_jhpay = 0x7f040013;
		public static final int activity_meal = 0x7f040016;
		public static final int activity_meal_consume = 0x7f040017;
		public static final int activity_my_appraise = 0x7f040018;
		public static final int activity_my_car = 0x7f040019;
		public static final int activity_my_meal = 0x7f04001a;
		public static final int activity_my_order = 0x7f04001b;
		public static final int activity_my_wallet = 0x7f04001c;
		public static final int activity_navigation_four = 0x7f04001d;
		public static final int activity_navigation_one = 0x7f04001e;
		public static final int activity_navigation_three = 0x7f04001f;
		public static final int activity_navigation_two = 0x7f040020;
		public static final int activity_order_detail = 0x7f040021;
		public static final int activity_order_pic = 0x7f040022;
		public static final int activity_pay = 0x7f040023;
		public static final int activity_pep_center = 0x7f040024;
		public static final int activity_protocol = 0x7f040025;
		public static final int activity_qr_scan = 0x7f040026;
		public static final int activity_register_code = 0x7f040028;
		public static final int activity_register_phone = 0x7f040029;
		public static final int activity_register_pwd = 0x7f04002a;
		public static final int activity_service = 0x7f04002b;
		public static final int activity_set = 0x7f04002c;
		public static final int activity_show_big_image = 0x7f04002d;
		public static final int activity_show_photo = 0x7f04002e;
		public static final int activity_tec_detail = 0x7f04002f;
		public static final int activity_tec_map = 0x7f040030;
		public static final int activity_technician = 0x7f040031;
		public static final int activity_updatepass = 0x7f040032;
		public static final int activity_voucher = 0x7f040033;
		public static final int activity_welcome = 0x7f040034;
		public static final int alert_dialog = 0x7f040035;
		public static final int carcor_pop = 0x7f040036;
		public static final int chat_neterror_item = 0x7f040037;
		public static final int context_menu_for_image = 0x7f040038;
		public static final int context_menu_for_text = 0x7f040039;
		public static final int context_menu_for_voice = 0x7f04003a;
		public static final int dialog_cancel_order = 0x7f04003b;
		public static final int dialog_change = 0x7f04003c;
		public static final int dialog_complete_meal = 0x7f04003d;
		public static final int dialog_error_money = 0x7f04003e;
		public static final int dialog_gps = 0x7f04003f;
		public static final int dialog_header = 0x7f040040;
		public static final int dialog_meal = 0x7f040041;
		public static final int dialog_money = 0x7f040042;
		public static final int dialog_pay = 0x7f040043;
		public static final int dialog_pay_voucher = 0x7f040044;
		public static final int dialog_recharge = 0x7f040045;
		public static final int dialog_service = 0x7f040046;
		public static final int dialog_sex = 0x7f040047;
		public static final int dialog_share = 0x7f040048;
		public static final int dialog_time = 0x7f040049;
		public static final int dialog_voucher = 0x7f04004a;
		public static final int image_detail_fragment = 0x7f04004d;
		public static final int image_grid_fragment = 0x7f04004e;
		public static final int increment_popup_dialog = 0x7f040052;
		public static final int item_appeal_photo = 0x7f040053;
		public static final int item_appoint = 0x7f040054;
		public static final int item_appraise = 0x7f040055;
		public static final int item_car_color = 0x7f040056;
		public static final int item_car_letter = 0x7f040057;
		public static final int item_car_plate = 0x7f040058;
		public static final int item_car_type = 0x7f040059;
		public static final int item_chang_voucher = 0x7f04005a;
		public static final int item_city = 0x7f04005b;
		public static final int item_curr_voucher = 0x7f04005c;
		public static final int item_dialog_meal = 0x7f04005d;
		public static final int item_integer = 0x7f04005e;
		public static final int item_map_result = 0x7f04005f;
		public static final int item_meal = 0x7f040060;
		public static final int item_meal_consume = 0x7f040061;
		public static final int item_my_car = 0x7f040062;
		public static final int item_my_meal = 0x7f040063;
		public static final int item_my_order = 0x7f040064;
		public static final int item_pay_meal = 0x7f040065;
		public static final int item_photo = 0x7f040066;
		public static final int item_search_map = 0x7f040067;
		public static final int item_service = 0x7f040068;
		public static final int item_show_photo = 0x7f040069;
		public static final int item_technician = 0x7f04006a;
		public static final int item_voucher = 0x7f04006b;
		public static final int listview_footer_view = 0x7f04006c;

		public static final int sliding_left = 0x7f040081;
		public static final int timepicker = 0x7f040083;
		public static final int toast_letter = 0x7f040084;
		public static final int umeng_common_download_notification = 0x7f040085;
		public static final int umeng_update_dialog = 0x7f040086;
		public static final int view_tips_loading = 0x7f040087;
		public static final int search_bar = 0x7f04007f;
		public static final int search_bar_with_padding = 0x7f040080;


        public static final int fragment_sliding = 0x7f04004c;
        public static final int spinner_back = 0x7f040082;
        public static final int main_guide = 0x7f04006d;
        public static final int main_init_view = 0x7f04006e;
        public static final int pay_result = 0x7f040070;
        public static final int pop_pay = 0x7f040071;
        public static final int pull_to_refresh_header_horizontal = 0x7f040072;
        public static final int pull_to_refresh_header_vertical = 0x7f040073;
        public static final int row_chat_history = 0x7f040074;
        public static final int row_contact = 0x7f040075;
        public static final int row_expression = 0x7f040076;
        public static final int row_received_menu = 0x7f040077;
        public static final int row_received_message = 0x7f040078;
        public static final int row_received_picture = 0x7f040079;
        public static final int row_received_voice=0x7f04007a;
        public static final int row_robots=0x7f04007b;

        public static final int row_sent_message = 0x7f04007c;
        public static final int row_sent_picture=0x7f04007d;
        public static final int row_sent_voice=0x7f04007e;
	}


	public static final class menu {

        public static final int context_contact_list = 0x7f0f0000;
        public static final int context_tab_contact = 0x7f0f0001;
        public static final int delete_contact = 0x7f0f0002;
        public static final int delete_message = 0x7f0f0003;
        public static final int remove_from_blacklist = 0x7f0f0004;

	}



    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }

}
