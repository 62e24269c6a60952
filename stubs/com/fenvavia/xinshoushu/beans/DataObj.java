// Stand-in for the handwriting-signature SDK's data item (com.fenvavia.xinshoushu): a data id that
// must carry a value (SignatureAPI.setData) before the datagram can be built.
package com.fenvavia.xinshoushu.beans;

public class DataObj {
    public final int id;
    public String value;

    public DataObj(int id) {
        this.id = id;
    }
}
