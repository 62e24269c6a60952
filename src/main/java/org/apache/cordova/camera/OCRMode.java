/*
 * String values matched against the launching intent's mode extra.
 */
package org.apache.cordova.camera;

public class OCRMode {

    public static final String ID = "id";
    public static final String LINE = "line";
}
