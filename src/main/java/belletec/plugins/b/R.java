package belletec.plugins.b;

public final class R {
    public static final class id {
        public static final int appView = 0x7f0b0004;
        public static final int splashView = 0x7f0b0011;
    }
    public static final class string {
        public static final int app_name = 0x7f070029;
    }
    public static final class xml {
        public static final int config = 0x7f050000;
    }
}
