package com.pririvia.hsexitapp;

public final class R {
    public static final class color {
        public static final int transparent_80 = 2131362038;
    }

    public static final class drawable {
        public static final int defaulth = 2130837630;
        public static final int defaultv = 2130837631;
        public static final int hsea_b_more = 2130837650;
        public static final int hsea_b_no = 2130837651;
        public static final int hsea_b_yes = 2130837652;
        public static final int hsea_download = 2130837653;
        public static final int hsea_exitapp_b_more = 2130837654;
        public static final int hsea_exitapp_b_more_touch = 2130837655;
        public static final int hsea_exitapp_b_no = 2130837656;
        public static final int hsea_exitapp_b_no_touch = 2130837657;
        public static final int hsea_exitapp_b_yes = 2130837658;
        public static final int hsea_exitapp_b_yes_touch = 2130837659;
        public static final int hsea_exitapp_background = 2130837660;
        public static final int hsea_exitapp_background2 = 2130837661;
        public static final int hsea_exitapp_line = 2130837662;
        public static final int hsea_exitapp_moreapp_bg_repeat = 2130837663;
        public static final int hsea_exitapp_title = 2130837664;
        public static final int hsea_moreapptitle = 2130837665;
        public static final int ic_launcher = 2130837666;
    }

    public static final class id {
        public static final int hsea_a_exitapp = 2131427459;
        public static final int hsea_a_moreapp = 2131427465;
        public static final int hsea_b_tryagain = 2131427468;
        public static final int hsea_item_app_iv_logo = 2131427469;
        public static final int hsea_item_app_tv_description = 2131427471;
        public static final int hsea_item_app_tv_name = 2131427470;
        public static final int hsea_iv_img_center_1 = 2131427461;
        public static final int hsea_lv_moreapp = 2131427466;
        public static final int hsea_pb_load = 2131427467;
        public static final int iv_moreapp = 2131427463;
        public static final int iv_no = 2131427464;
        public static final int iv_yes = 2131427462;
        public static final int ll_main = 2131427460;
    }

    public static final class layout {
        public static final int hsea_activity_exitapp_allinone = 2130903074;
        public static final int hsea_activity_exitapp_allinone_h = 2130903075;
        public static final int hsea_activity_moreapp = 2130903076;
        public static final int hsea_item_app = 2130903077;
    }

    public static final class string {
        public static final int app_name = 2131099712;
        public static final int image_description = 2131099716;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230731;
        public static final int AppTheme = 2131230884;
    }
}
