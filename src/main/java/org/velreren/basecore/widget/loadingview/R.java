package org.velreren.basecore.widget.loadingview;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] CircleLoadingView = new int[]{R.attr.auto_animation, R.attr.color_round, R.attr.padding_vertical, R.attr.size, R.attr.static_play, R.attr.stroke_width};
        public static final int CircleLoadingView_auto_animation = 0;
        public static final int CircleLoadingView_color_round = 1;
        public static final int CircleLoadingView_padding_vertical = 2;
        public static final int CircleLoadingView_size = 3;
        public static final int CircleLoadingView_static_play = 4;
        public static final int CircleLoadingView_stroke_width = 5;

        private styleable() {
        }
    }

    public static final class style {
        public static final int SmallLoadingDialog = 2131886362;
        public static final int TipsLoadingDialog = 2131886533;

        private style() {
        }
    }

    public static final class string {
        public static final int loading_tint = 2131821059;
        public static final int small_loading_tint = 2131822384;

        private string() {
        }
    }

    public static final class layout {
        public static final int small_loading_dialog = 2131493530;
        public static final int tips_loading_dialog = 2131493532;

        private layout() {
        }
    }

    public static final class id {
        public static final int body = 2131296373;
        public static final int loading_dialog_image = 2131297362;
        public static final int loading_dialog_tint = 2131297363;
        public static final int small_loading_dialog_image = 2131298346;
        public static final int small_loading_dialog_tint = 2131298347;

        private id() {
        }
    }

    public static final class drawable {
        public static final int loading_toast_bg = 2131231206;
        public static final int loading_toast_shadow_bg = 2131231207;
        public static final int small_loading_toast_bg = 2131231635;

        private drawable() {
        }
    }

    public static final class attr {
        public static final int auto_animation = 2130968643;
        public static final int color_round = 2130968772;
        public static final int padding_vertical = 2130969187;
        public static final int size = 2130969363;
        public static final int static_play = 2130969456;
        public static final int stroke_width = 2130969464;

        private attr() {
        }
    }
}
