package belletec.plugins.m.cordova.camera;

public final class R {
    public static final class drawable {
        public static final int camera_btn_click_selector=0x7f0200a1;
        public static final int camera_btn_normal=0x7f0200a2;
        public static final int camera_btn_pressed=0x7f0200a3;
        public static final int camera_foreground=0x7f0200a4;
        public static final int camera_ic_back=0x7f0200a5;
        public static final int camera_ic_back_nor=0x7f0200a6;
        public static final int camera_ic_back_sel=0x7f0200a7;
        public static final int camera_lamp_off=0x7f0200a8;
        public static final int camera_lamp_on=0x7f0200a9;
        public static final int camera_shop=0x7f0200aa;
    }
    public static final class layout {
        public static final int camera_activity=0x7f030021;
        public static final int camera_activity_capture=0x7f030022;
        public static final int camera_activity_confirm=0x7f030023;
        public static final int camera_activity_edit_pic=0x7f030024;
        public static final int camera_select_pic=0x7f030025;
    }
    public static final class xml {
        public static final int config=0x7f050000;
    }
    public static final class color {
        public static final int mcamera_gray=0x7f0a0050;
        public static final int mcamera_possible_result_points=0x7f0a0051;
        public static final int mcamera_result_view=0x7f0a0052;
        public static final int mcamera_status_text=0x7f0a0053;
        public static final int mcamera_transparent=0x7f0a0054;
        public static final int mcamera_viewfinder_laser=0x7f0a0055;
        public static final int mcamera_viewfinder_mask=0x7f0a0056;
    }
    public static final class id {
        public static final int appView=0x7f0b0004;
        public static final int btn_cancel=0x7f0b008f;
        public static final int btn_pick_photo=0x7f0b008e;
        public static final int btn_take_photo=0x7f0b008d;
        public static final int camera_preview=0x7f0b007a;
        public static final int cancel=0x7f0b007c;
        public static final int common_title_RL=0x7f0b0080;
        public static final int common_title_TV_center=0x7f0b0082;
        public static final int common_title_TV_left=0x7f0b0081;
        public static final int confirm=0x7f0b0086;
        public static final int decode=0x7f0b0005;
        public static final int decode_failed=0x7f0b0006;
        public static final int decode_succeeded=0x7f0b0007;
        public static final int delete_btn=0x7f0b0089;
        public static final int diplay_back=0x7f0b0087;
        public static final int display_img=0x7f0b0084;
        public static final int display_imgView=0x7f0b0088;
        public static final int lamp=0x7f0b007d;
        public static final int launch_product_query=0x7f0b000a;
        public static final int left_btn=0x7f0b008a;
        public static final int preview_view=0x7f0b007e;
        public static final int quit=0x7f0b000d;
        public static final int recamera=0x7f0b0085;
        public static final int restart_preview=0x7f0b000e;
        public static final int return_scan_result=0x7f0b000f;
        public static final int right_btn=0x7f0b008b;
        public static final int splashView=0x7f0b0011;
        public static final int status_view=0x7f0b0083;
        public static final int sure_btn=0x7f0b008c;
        public static final int take=0x7f0b007b;
        public static final int viewfinder_view=0x7f0b007f;
    }
    public static final class string {
        public static final int app_name=0x7f070029;
        public static final int mcamera_confirm=0x7f070049;
        public static final int mcamera_msg_camera_framework_bug=0x7f07004a;
        public static final int mcamera_msg_default_status=0x7f07004b;
    }
}
