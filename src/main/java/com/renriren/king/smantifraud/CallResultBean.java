/*
 * Serializable payload of a call reply, holding a risk level as an int and a system time as a
 * long; both stay zero when not set.
 */
package com.renriren.king.smantifraud;

import java.io.Serializable;

public class CallResultBean implements Serializable {

    private int level;
    private long systemTime;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
