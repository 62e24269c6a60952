// Stand-in for the handwriting-signature SDK's result listener (com.fenvavia.xinshoushu): the
// callbacks SignatureAPI makes while a signature pad is open and when its data changes.
package com.fenvavia.xinshoushu.Interface;

import android.graphics.Bitmap;

public interface OnSignatureResultListener {
    /** The user confirmed the pad for data_type; signature is what was drawn. */
    void onSignatureResult(int data_type, Bitmap signature);

    void onDialogDismiss(int data_type);

    void onDialogCancel(int data_type);

    /** A confirmed signature was kept in the API's buffer. */
    void onBufferSaved(boolean saved);

    /** reset() dropped the buffered data and signatures. */
    void onDataDeleted(boolean deleted);
}
