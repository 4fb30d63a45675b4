package com.zallano.zc.video;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppThemeNoTitle = 2131558410;

        private style() {
        }
    }

    public static final class layout {
        public static final int v_full = 2131296347;
        public static final int v_land = 2131296348;
        public static final int v_port = 2131296349;

        private layout() {
        }
    }

    public static final class id {
        public static final int ad_corner_image = 2131165212;
        public static final int app_info = 2131165223;
        public static final int blur_bg = 2131165229;
        public static final int button = 2131165235;
        public static final int close = 2131165253;
        public static final int container = 2131165266;
        public static final int content_layout = 2131165268;
        public static final int desc = 2131165278;
        public static final int icon = 2131165300;
        public static final int image = 2131165304;
        public static final int media_layout = 2131165329;
        public static final int replay = 2131165359;
        public static final int root_container = 2131165375;
        public static final int title = 2131165427;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ad = 2131099731;
        public static final int close_dark = 2131099762;
        public static final int replay = 2131099889;
        public static final int v_bg = 2131099937;
        public static final int v_normal_bg = 2131099938;
        public static final int v_pressed_bg = 2131099939;
        public static final int vol_close = 2131099940;
        public static final int vol_open = 2131099941;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int v_action_height_normal = 2131034514;
        public static final int v_close_size = 2131034515;
        public static final int v_screen_land_btn_max_width = 2131034516;
        public static final int v_screen_land_btn_padding = 2131034517;
        public static final int v_screen_land_close_margin = 2131034518;
        public static final int v_screen_land_content_height = 2131034519;
        public static final int v_screen_land_content_padding = 2131034520;
        public static final int v_screen_land_icon_margin = 2131034521;
        public static final int v_screen_land_icon_size = 2131034522;
        public static final int v_screen_port_content_height = 2131034523;
        public static final int v_screen_port_icon_margin = 2131034524;
        public static final int v_screen_port_icon_size = 2131034525;
        public static final int v_text_size_btn = 2131034526;
        public static final int v_text_size_desc = 2131034527;
        public static final int v_text_size_title = 2131034528;

        private dimen() {
        }
    }
}
