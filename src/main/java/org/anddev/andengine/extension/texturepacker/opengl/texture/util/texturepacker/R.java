package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int error_message=0x7f040001;
        public static final int screen_background=0x7f040000;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int close=0x7f020001;
        public static final int facebook_icon=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int login=0x7f020004;
        public static final int login_button=0x7f020005;
        public static final int login_down=0x7f020006;
        public static final int logout=0x7f020007;
        public static final int logout_button=0x7f020008;
        public static final int logout_down=0x7f020009;
        public static final int main_bg=0x7f02000a;
    }
    public static final class id {
        public static final int bck=0x7f060000;
        public static final int fbBtn=0x7f060001;
        public static final int item_name=0x7f060003;
        public static final int login=0x7f060002;
        public static final int loginFB=0x7f060005;
        public static final int xmllayoutexample_rendersurfaceview=0x7f060004;
    }
    public static final class layout {
        public static final int fblogin=0x7f030000;
        public static final int item_row=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int android_test_canceled=0x7f05000c;
        public static final int android_test_item_unavailable=0x7f05000e;
        public static final int android_test_purchased=0x7f05000d;
        public static final int android_test_refunded=0x7f05000f;
        public static final int app_name=0x7f050001;
        public static final int billing_not_supported_message=0x7f050003;
        public static final int billing_not_supported_title=0x7f050002;
        public static final int buy=0x7f050005;
        public static final int fb_login_message=0x7f050010;
        public static final int items_for_sale=0x7f050007;
        public static final int items_you_own=0x7f050008;
        public static final int potions=0x7f05000b;
        public static final int recent_transactions=0x7f050009;
        public static final int restoring_transactions=0x7f050004;
        public static final int select_item=0x7f050006;
        public static final int two_handed_sword=0x7f05000a;
        public static final int welcome=0x7f050000;
    }
}
