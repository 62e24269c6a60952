/*
 * Maps an encoding type to an extension: 1 gives ".png", any other value ".jpg".
 */
package belletec.plugins.m.cordova.camera;

public class MCameraFileUtil {

	/**
	 * 通过encodingType返回后缀名
	 * @param encodingType
	 * @return
	 */
	public static String getEncodingString(int encodingType) {
		return (encodingType == 1 ? ".png" : ".jpg");
	}
}
