// Stand-in for the handwriting-signature SDK's input callback (com.fenvavia.xinshoushu): told by
// utils.InputWatcher when input starts (1) or pauses (0).
package com.fenvavia.xinshoushu.callback;

public interface InputCallback {
    void onCallback(int code);
}
