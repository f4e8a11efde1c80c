/*
 * Entity for one row of FAVITER_APPS: a locked package name plus a row id that stays null until
 * insertion, when FaviterAppsDao sets it.
 */
package com.security.master.anti.virus.prod.applocker.data;

/**
 * A package the user locked.
 */
public class FaviterApps {

    private Long id;
    private String packageName;

    public FaviterApps(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
