/*
 * A plain mutable holder that pairs a sport name with three counts of activities: not started, not
 * commented and finished. Every accessor is final, so subclasses cannot override how these values
 * are read or written.
 */
package com.ixrotra.sportguru.bean;

public class ActivityCalendarItem {
    private String name;// 运动的名称
    /**
     * The counts are plain ints that default to 0. Nothing here checks them for negatives or keeps
     * them consistent with one another.
     */
    private int numberNotStarted;
    private int numberNotCommented;
    private int numberFinished;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getNumberNotStarted() {
        return numberNotStarted;
    }

    public final void setNumberNotStarted(int numberNotStarted) {
        this.numberNotStarted = numberNotStarted;
    }

    public final int getNumberNotCommented() {
        return numberNotCommented;
    }

    public final void setNumberNotCommented(int numberNotCommented) {
        this.numberNotCommented = numberNotCommented;
    }

    public final int getNumberFinished() {
        return numberFinished;
    }

    public final void setNumberFinished(int numberFinished) {
        this.numberFinished = numberFinished;
    }
}
