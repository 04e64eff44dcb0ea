package com.Peldaren.HelpOnTour;

/**
 * Wrapper class for the resources of this module
 **/
public final class R {
    public final static class style {
        public static final int BaseUnityTheme = 2131755203;
        public static final int UnityThemeSelector = 2131755403;
        public static final int UnityThemeSelector_Translucent = 2131755404;

        private style() {
        }
    }

    public final static class mipmap {
        public static final int app_icon = 2131558400;
        public static final int app_icon_round = 2131558401;
        public static final int ic_launcher_background = 2131558403;
        public static final int ic_launcher_foreground = 2131558404;

        private mipmap() {
        }
    }

    public final static class string {
        public static final int app_name = 2131689514;

        private string() {
        }
    }

    private R() {
    }
}
