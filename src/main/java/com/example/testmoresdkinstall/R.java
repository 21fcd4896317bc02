package com.example.testmoresdkinstall;

public final class R {
    public static final class drawable {
        public static final int huizhi_sc_icon_one=0x7f020034;
        public static final int ic_launcher=0x7f020060;
        public static final int notify_360_logo=0x7f020062;
        public static final int notify_91_logo=0x7f020063;
        public static final int notify_baidu_logo=0x7f020064;
        public static final int notify_yyb_logo=0x7f020065;
    }
    public static final class id {
        public static final int content_text=0x7f0a0005;
        public static final int shutdown=0x7f0a0001;
        public static final int smalllayout=0x7f0a0002;
        public static final int start=0x7f0a0000;
        public static final int tempbigimage=0x7f0a0008;
        public static final int tempbutton=0x7f0a0004;
        public static final int tempimage=0x7f0a0003;
        public static final int temptext1=0x7f0a0006;
        public static final int temptext2=0x7f0a0007;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int huizhi_nt_temp_one=0x7f030001;
        public static final int huizhi_nt_temp_two=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f060024;
        public static final int hello_world=0x7f060026;
        public static final int menu_settings=0x7f060025;
    }
}
