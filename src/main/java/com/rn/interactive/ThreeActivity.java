/*
 * Empty AppCompatActivity subclass with no overrides, so it behaves exactly like its base.
 */
package com.rn.interactive;

import android.support.v7.app.AppCompatActivity;

public class ThreeActivity extends AppCompatActivity {
}
