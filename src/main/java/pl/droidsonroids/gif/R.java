package pl.droidsonroids.gif;

public final class R {
    private R() {}

    public static final class attr {
        public static final int freezesAnimation = 2130969157;
        public static final int gifSource = 2130969183;
        public static final int isOpaque = 2130969267;

        private attr() {}
    }

    public static final class styleable {
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = {2130969183, 2130969267};
        public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = {2130969157};

        private styleable() {}
    }
}
