package belletec.libraries;

public final class R {

}
