package com.example.mysdk;

/**
 * Receives each push-client result (the MPP answer as JSON) on the main thread.
 */
public interface ReturnListener {
    void PushMsg(String msg);
}
