package com.galnenix.android.worldwar.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int com_ray_close=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int logo=0x7f020003;
        public static final int sample_yuanbao=0x7f020004;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
        public static final int raystyle=0x7f040002;
    }
}
