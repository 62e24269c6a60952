package com.rn.interactive.Utils;

import org.apache.cordova.CallbackContext;

public class PlaUtils {

    public  static void Failure(CallbackContext callbackContext,String code,String message,String index){

        String str = "{\"resultCode\":\"" + code + "\",\"index\":\"" + index + "\",\"message\":\"" + message + "\"}";
        callbackContext.error(str);

    }

    public static void sucssUpload(CallbackContext callbackContext, String code, String message, String index) {

        String str = "{\"resultCode\":\"" + code + "\",\"index\":\"" + index + "\",\"message\":\"" + message + "\"}";
        callbackContext.success(str);
    }
}
