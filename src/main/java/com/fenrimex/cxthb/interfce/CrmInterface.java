/*
 * Contract for fetching customer info asynchronously; results arrive through OnResponseListener
 * with a type code, a payload and a connection flag.
 */
package com.fenrimex.cxthb.interfce;

public interface CrmInterface {
    void getUserInfo(final String data,final String userCode,final OnResponseListener listener);
    interface OnResponseListener{
        void OnResponse(int type, Object result,boolean isConnection);
    }

}
