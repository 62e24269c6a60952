/*
 * Keeps process-wide static configuration that the initialisers fill in: the context (also handed
 * to RES), the environment string, shared preferences, the screen size and four storage
 * directories. The Context overload of initPath derives the root, cache, image and doc directories
 * from the package name on external storage, or from the app's internal data folder when no card
 * is mounted. The String overload stores the paths as given. Each path getter creates its
 * directory on every call before returning it, so initPath must have run first.
 */
package belletec.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class Plugins {

    // Activity上下文
    public static Context context = null;
    // 运行环境
    public static String environment = "";
    // 系统配置文件
    public static SharedPreferences systemSP = null;

    // 手机SCREEN宽
    public static int SCREEN_WIDTH = 0;
    // 手机SCREEN高
    public static int SCREEN_HEIGHT = 0;

    ////////////////////////// APP目录相关 //////////////////////////
    private static boolean usesDefaultPath = true;
    // 默认：/Android/data/${packageName}/
    private static String rootPath = null;
    // 默认：/Android/data/${packageName}/cache/
    private static String cachePath = null;
    // 默认：/Android/data/${packageName}/image/
    private static String imagePath = null;
    // 默认：/Android/data/${packageName}/doc/
    private static String docPath = null;

    /**
     * 初始化全局配置
     * 
     * @param context
     */
    public static void initApplication(Context context) {
        Plugins.context = context;
        // RES keeps the application context and the package name for resource lookups by name.
        RES.init(Plugins.context);
    }

    /**
     * 初始化运行环境
     * 
     * @param environment
     *            环境类型
     */
    public static void initEnvironment(String environment) {
        Plugins.environment = environment;
    }

    /**
     * 初始化共享配置文件
     * 
     * @param systemSP
     */
    public static void initSharedPreferences(SharedPreferences systemSP) {
        Plugins.systemSP = systemSP;
    }

    /**
     * 得到SCREEN尺寸
     * 
     * @param width
     * @param height
     */
    public static void initScreen(int width, int height) {
        Plugins.SCREEN_WIDTH = width;
        Plugins.SCREEN_HEIGHT = height;
    }

    /**
     * 根据包名初始化全局路径
     * 
     * @param con
     */
    public static void initPath(Context con) {
        usesDefaultPath = true;
        if (isSdcardExist()) {
            // With a mounted card, package a.b yields <external storage>/Android/data/a.b/.
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + con.getPackageName() + "/";
        } else {
            // Without a card, the parent of getCacheDir is the app's private data folder, so
            // .../a.b/cache gives .../a.b/.
            rootPath = con.getCacheDir().getParentFile().getPath() + "/";
        }
        // Sub-paths are joined onto the root and keep a trailing slash, so root R/ gives R/cache/,
        // R/image/ and R/doc/.
        cachePath = rootPath + "cache/";
        imagePath = rootPath + "image/";
        docPath = rootPath + "doc/";
    }

    /**
     * 初始化全局路径
     * 
     * @param rootPath
     *            根目录
     * @param cachePath
     *            缓存目录
     * @param imagePath
     *            图片目录
     * @param docPath
     *            文档目录
     */
    public static void initPath(String rootPath, String cachePath, String imagePath, String docPath) {
        // Caller paths are stored unchanged; unlike the Context overload, nothing adds package
        // names or trailing slashes.
        usesDefaultPath = false;
        Plugins.rootPath = rootPath;
        Plugins.cachePath = cachePath;
        Plugins.imagePath = imagePath;
        Plugins.docPath = docPath;
    }

    /**
     * 是否使用默认目录
     * 
     * @return
     */
    public static boolean isUsesDefaultPath() {
        return usesDefaultPath;
    }

    /**
     * 判断SDCard存在
     * 
     * @return
     */
    public static boolean isSdcardExist() {
        // True only when the storage state is MEDIA_MOUNTED, so a read-only mount counts as no
        // card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? true : false;
    }

    /**
     * 创建存储路径
     * 
     * @param path
     * @return
     */
    private static String checkDir(String path) {
        File dir = new File(path);
        // The result of mkdirs is ignored, so the path is returned whether the directory was
        // created, already existed or could not be made.
        dir.mkdirs();
        return path;
    }

    public static String getRootPath() {
        return checkDir(rootPath);
    }

    public static String getCachePath() {
        return checkDir(cachePath);
    }

    public static String getImagePath() {
        return checkDir(imagePath);
    }

    public static String getDocPath() {
        return checkDir(docPath);
    }

}
