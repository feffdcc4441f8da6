package com.jalveren.platform;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f050005;
    }
    public static final class color {
        public static final int black = 0x7f070002;
        public static final int blue = 0x7f070003;
        public static final int circle_bkg_yellow = 0x7f070005;
        public static final int gray = 0x7f070009;
        public static final int green = 0x7f07000a;
        public static final int list_content = 0x7f07001f;
        public static final int list_name = 0x7f070020;
        public static final int red = 0x7f070022;
        public static final int transparent = 0x7f070023;
        public static final int white = 0x7f070025;
        public static final int window_bkg = 0x7f070026;
        public static final int activity_background = 0x7f070001;
    }
}
