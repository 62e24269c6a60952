/*
 * Hosts the React Native component "RN_thb" with no extra startup steps.
 */
package com.fenrimex.cxthb.ui.activity;

import com.facebook.react.ReactActivity;

import javax.annotation.Nullable;

public class Rnactivity extends ReactActivity {
    @Nullable
    @Override
    protected String getMainComponentName() {
        return "RN_thb";
    }


}
