/*
 * Sends a result object as a JSON string to a Cordova callback, through error for a failure and
 * through success otherwise. Both methods build the same shape with resultCode, index and message.
 */
package com.rn.interactive.Utils;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class PlaUtils {

    public  static void Failure(CallbackContext callbackContext,String code,String message,String index){

        // JSONObject.quote escapes message and supplies its quotes, while code and index go
        // between literal quotes as given. Example: code 0, index 1 and the message a"b give
        // {"resultCode":"0","index":"1","message":"a\"b"}.
        String str = "{\"resultCode\":\"" + code + "\",\"index\":\"" + index + "\",\"message\":" + JSONObject.quote(message) + "}";
        callbackContext.error(str);

    }

    public static void sucssUpload(CallbackContext callbackContext, String code, String message, String index) {

        // Same payload as Failure, delivered through success instead of error.
        String str = "{\"resultCode\":\"" + code + "\",\"index\":\"" + index + "\",\"message\":" + JSONObject.quote(message) + "}";
        callbackContext.success(str);
    }
}
