package CR7.Football2012;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class raw {
        public static final int end=0x7f030000;
        public static final int goal=0x7f030001;
        public static final int half=0x7f030002;
        public static final int logo=0x7f030003;
        public static final int shor=0x7f030004;
        public static final int takle=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
