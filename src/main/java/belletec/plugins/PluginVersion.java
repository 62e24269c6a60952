/*
 * Holds constant version strings for plugins, grouped as extension methods, Cordova plugins and
 * user methods. The values are compile-time String constants, so the compiler inlines them into
 * the code that reads them, and changing a value only takes effect once that code is recompiled.
 */
package belletec.plugins;

public class PluginVersion {

    //////////////////////////////////////////////////////////////////// 扩展方法版本
    public static final String v_MConnection = "1.0";
    /**
     * Every extension-method version here is "1.0".
     */
    public static final String v_MPdf = "1.0";
    public static final String v_MAlipay = "1.0";
    public static final String v_MFileTransfer = "1.0";
    public static final String v_MGdmap = "1.0";
    public static final String v_MOffice = "1.0";
    public static final String v_MCamera = "1.0";
    public static final String v_MXFVoice = "1.0";
    public static final String v_MOcr = "1.0";
    public static final String v_MPicture = "1.0";
    public static final String v_MBDLocation = "1.0";
    public static final String v_MBDPush = "1.0";
    public static final String v_MSqlcipher = "1.0";
    public static final String v_MBjca = "1.0";

    //////////////////////////////////////////////////////////////////// Cordova版本

    // camera
    public static final String v_Camera = "0.3.6";
    // network-information
    public static final String v_NetworkInformation = "0.2.15";
    // splashscreen
    public static final String v_SplashScreen = "1.0.0";

    // device
    public static final String v_Device = "0.3.0";
    // file
    public static final String v_File = "1.3.3";
    // file-transfer
    public static final String v_FileTransfer = "0.5.0";
    // file-opener
    public static final String v_FileOpener = "1.0.2";
    // file-opener2
    public static final String v_FileOpener2 = "1.0.0";

    //////////////////////////////////////////////////////////////////// 用户方法版本
    public static final String v_Gesture = "1.0";
    public static final String v_App = "1.0";

}
