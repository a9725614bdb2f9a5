package com.vallaria.yoyoplat.bean;

/**
 * An install-trial countdown: its id, its type and its duration in milliseconds. CountdownService
 * posts it back once the duration has passed.
 */
public class TrialEvent {
    private int id;
    private int type;
    private long duration;

    public TrialEvent(int id, int type, long duration) {
        this.id = id;
        this.type = type;
        this.duration = duration;
    }

    /**
     * This is the delay CountdownService waits, in milliseconds. Zero or less posts as soon as the
     * main looper gets to it.
     */
    public long getDuration() {
        return duration;
    }
}
