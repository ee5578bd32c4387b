/*
 * Describes one calendar section by an enum kind, a display title and an int id, all freely
 * settable.
 */
package com.ixrotra.sportguru.bean;

public class CalendarFragmentDefinition {

    /**
     * There are nine kinds, split into a JOINED_ group and a LAUNCHED_ group. The type field stays
     * null until setType is called.
     */
    public enum CalendarFragmentType{
        JOINED_UPCOMING,JOINED_PASSED,JOINED_COLLECTED,JOINED_ING,JOINED_COMMENTING,
        LAUNCHED_UPCOMING,LAUNCHED_ONGOING,LAUNCHED_PASSED,LAUNCHED_PENDING
    }

    private CalendarFragmentType type;
    private String title;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CalendarFragmentType getType() {
        return type;
    }

    public void setType(CalendarFragmentType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
