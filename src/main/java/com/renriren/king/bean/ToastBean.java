package com.renriren.king.bean;

/**
 * A message shown for a while over the web page.
 */
public class ToastBean {
    private String text;
    /**
     * How long the message stays up. Its unit is up to the code that shows it.
     */
    private long duration;

    public String getText() {
        return text;
    }

    public long getDuration() {
        return duration;
    }
}
