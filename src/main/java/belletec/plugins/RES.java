/*
 * Looks up resource ids by name and type at run time, using the application's Resources and
 * package name that init stores. init must be called first, and Plugins.initApplication does this.
 * Each typed method is a shortcut for getIdentifier, and a name that is not found yields 0.
 */
package belletec.plugins;

import android.content.Context;

/**
 * 动态地址映射，通过AndroidManifest.xml包名反向查找
 * 
 */
public class RES {

    private static Context con = null;
    private static String PackageName = null;

    public static void init(Context con) {
        // The application context is stored instead of the one passed in, so an activity given as
        // the argument is not kept alive by this class.
        RES.con = con.getApplicationContext();
        RES.PackageName = con.getApplicationContext().getPackageName();
    }

    public static int layout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int id(String name) {
        return getIdentifier(name, "id");
    }

    public static int string(String name) {
        return getIdentifier(name, "string");
    }

    public static int drawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int anim(String name) {
        return getIdentifier(name, "anim");
    }

    public static int color(String name) {
        return getIdentifier(name, "color");
    }

    public static int raw(String name) {
        return getIdentifier(name, "raw");
    }

    public static int getIdentifier(String name, String defType) {
        return con.getResources().getIdentifier(name, defType, PackageName);
    }
}
