/*
 * Entity for one row of LOOK_MY_PRIVATE: an id set on insertion, the time of the event, the
 * resolver text and the photo path, each of which may be null.
 */
package com.security.master.anti.virus.prod.applocker.data;

import java.util.Date;

/**
 * One intruder log entry: when, on which app, and the photo taken, if any.
 */
public class LookMyPrivate {

    private Long id;
    /**
     * LookMyPrivateDao stores this as its millisecond value in LOOK_DATE.
     */
    private Date lookDate;
    private String resolver;
    private String picPath;

    public LookMyPrivate() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getLookDate() {
        return lookDate;
    }

    public void setLookDate(Date lookDate) {
        this.lookDate = lookDate;
    }

    public String getResolver() {
        return resolver;
    }

    public void setResolver(String resolver) {
        this.resolver = resolver;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
