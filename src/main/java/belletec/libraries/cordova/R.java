package belletec.libraries.cordova;

public final class R {
    public static final class xml {
        public static final int config = 2131034112;
    }
    public static final class id {
        public static final int appView = 2131427332;
        public static final int splashView = 2131427345;
    }
}
