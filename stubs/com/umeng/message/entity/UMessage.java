// Stand-in for Umeng push's UMessage (com.umeng.message.entity): a received message with the fields
// the app reads.
package com.umeng.message.entity;

public class UMessage {
    /** Payload of a custom message (or a notification's custom action). */
    public String custom;
    /** Notification style chosen by the sender; 0 is the default style. */
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
}
