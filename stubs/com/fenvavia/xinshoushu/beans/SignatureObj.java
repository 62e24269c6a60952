// Stand-in for the handwriting-signature SDK's signature item (com.fenvavia.xinshoushu): one
// signature of a type, with the pad title and the span of it that is highlighted.
package com.fenvavia.xinshoushu.beans;

import android.graphics.Bitmap;

public class SignatureObj {
    public final int type;
    public final String title;
    public final int titleSpanFromOffset;
    public final int titleSpanToOffset;
    /** Pad size in pixels; 0 lets the pad fill the screen. */
    public int single_dialog_width;
    public int single_dialog_height;
    public Bitmap signature;

    public SignatureObj(int type, String title, int titleSpanFromOffset, int titleSpanToOffset) {
        this.type = type;
        this.title = title;
        this.titleSpanFromOffset = titleSpanFromOffset;
        this.titleSpanToOffset = titleSpanToOffset;
    }
}
