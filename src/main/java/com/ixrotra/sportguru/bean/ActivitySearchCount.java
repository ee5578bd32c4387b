/*
 * A mutable holder of a count for one sport, tagged with a city id and a sport category id. Every
 * accessor reads or writes a single int field with no validation.
 */
package com.ixrotra.sportguru.bean;

public class ActivitySearchCount {
    private int sport_id;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit zero count.
     */
    private int sport_count;
    private int city_id;
    private int sport_category;

    public int getSport_id() {
        return sport_id;
    }
    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }
    public int getSport_count() {
        return sport_count;
    }
    public void setSport_count(int sport_count) {
        this.sport_count = sport_count;
    }
    public int getCity_id() {
        return city_id;
    }
    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }
    public int getSport_category() {
        return sport_category;
    }
    public void setSport_category(int sport_category) {
        this.sport_category = sport_category;
    }
}
