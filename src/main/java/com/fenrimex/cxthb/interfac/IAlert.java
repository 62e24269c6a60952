/*
 * Base for alert listeners: subclasses must implement addAlertListener, while calelAlertListener
 * does nothing by default.
 */
package com.fenrimex.cxthb.interfac;

public abstract class IAlert {
    public abstract void addAlertListener();

    public void calelAlertListener(){
    }
}
