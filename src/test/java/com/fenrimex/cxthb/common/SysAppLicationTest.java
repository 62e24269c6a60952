/*
 * Registers five activities with the application under names a0 to a4 and checks
 * Return_to_location and removeactivity. Return_to_location finishes those registered after the
 * named one, and an unknown name changes nothing. removeactivity finishes just the named activity.
 */
package com.fenrimex.cxthb.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysAppLicationTest {
    @Test
    public void returnToLocationFinishesTheScreensAboveAndRemoveactivityFinishesOne() {
        SysAppLication app = SysAppLication.getInstance();
        Activity[] a = new Activity[5];
        for (int i = 0; i < a.length; i++) {
            a[i] = Robolectric.buildActivity(Activity.class).setup().get();
            app.addActivity(a[i], "a" + i);
        }
        app.Return_to_location("a2");
        // a2 itself stays open; only a3 and a4, added after it, are finishing.
        assertEquals("false false false true true", finishing(a));
        app.Return_to_location("unknown");
        app.removeactivity("a1");
        assertEquals("false true false true true", finishing(a));
        app.Return_to_location("a2");
        assertEquals("false true false true true", finishing(a));
    }

    /**
     * Joins each activity's isFinishing flag in array order, separated by single spaces.
     */
    private static String finishing(Activity[] a) {
        StringBuilder s = new StringBuilder();
        for (Activity x : a) {
            s.append(s.length() > 0 ? " " : "").append(x.isFinishing());
        }
        return s.toString();
    }
}
