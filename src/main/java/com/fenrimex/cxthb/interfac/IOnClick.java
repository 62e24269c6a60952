/*
 * Callback interface with two no-argument methods, iback and ihome, for implementers to handle.
 */
package com.fenrimex.cxthb.interfac;

public interface IOnClick {
    void iback();
    void ihome();
}
