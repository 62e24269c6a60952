/*
 * Holds an image name and a Bitmap together with a Cordova CallbackContext, using only getters and
 * setters; CallbackContextlistDTO keeps a list of these.
 */
package com.fenrimex.cxthb.beans;

import android.graphics.Bitmap;

import org.apache.cordova.CallbackContext;

public class CallbackContextLists {
	String imageName;

	Bitmap bitamp;
	CallbackContext CallbackContext;
	public Bitmap getBitamp() {
		return bitamp;
	}

	public void setBitamp(Bitmap bitamp) {
		this.bitamp = bitamp;
	}
	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public org.apache.cordova.CallbackContext getCallbackContext() {
		return CallbackContext;
	}

	public void setCallbackContext(org.apache.cordova.CallbackContext callbackContext) {
		CallbackContext = callbackContext;
	}
}
