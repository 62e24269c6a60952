package belletec.plugins;

public final class R {
    public static final class xml {
        public static final int config=0x7f050000;
    }
}
