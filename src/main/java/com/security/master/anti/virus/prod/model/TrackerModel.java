/*
 * Bundles one tracking event: a name, a category and a map of string properties, all null until
 * set through the plain accessors.
 */
package com.security.master.anti.virus.prod.model;

import java.util.HashMap;

public class TrackerModel {
    String event_names;
    String event_category;
    /**
     * setEvent_properties stores the given map and the getter returns that same map, so changes a
     * caller makes to it show up here.
     */
    HashMap<String, String> event_properties;

    public String getEvent_names() {
        return event_names;
    }

    public String getEvent_category() {
        return event_category;
    }

    public HashMap<String, String> getEvent_properties() {
        return event_properties;
    }

    public void setEvent_category(String event_category) {
        this.event_category = event_category;
    }

    public void setEvent_names(String event_names) {
        this.event_names = event_names;
    }

    public void setEvent_properties(HashMap<String, String> event_properties) {
        this.event_properties = event_properties;
    }
}
