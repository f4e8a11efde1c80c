/*
 * Describes an update rule: a version string to compare against and whether the update is forced;
 * the getters and setters read and write the same public fields.
 */
package com.security.master.anti.virus.prod.model;

import androidx.annotation.Keep;

@Keep
public class App_update {
    public String current_version;
    public boolean force_update;

    /**
     * With no arguments, current_version is null and force_update is false.
     */
    public App_update() {
    }

    public App_update(String currentversion, boolean forceUpdate) {
        this.current_version = currentversion;
        this.force_update = forceUpdate;
    }

    public String getCurrent_version() {
        return this.current_version;
    }

    public boolean isForce_update() {
        return this.force_update;
    }

    public void setCurrent_version(String currentversion) {
        this.current_version = currentversion;
    }

    public void setForce_update(boolean forceUpdate) {
        this.force_update = forceUpdate;
    }
}
