/*
 * Holds what a web view screen shows: an app_data string, a numeric webview_id and a flag for
 * showing it every time, with accessors and a text form for logging.
 */
package com.security.master.anti.virus.prod.model;

import androidx.annotation.Keep;

@Keep
public class App_webview {
    public String app_data;
    public boolean isShowEveryTime;
    public long webview_id;

    public App_webview() {
    }


    public App_webview(String app_data, boolean isShowEveryTime, long webview_id) {
        this.app_data = app_data;
        this.isShowEveryTime = isShowEveryTime;
        this.webview_id = webview_id;
    }

    public String getApp_data() {
        return this.app_data;
    }

    public long getWebview_id() {
        return this.webview_id;
    }

    public boolean isShowEveryTime() {
        return this.isShowEveryTime;
    }

    public void setApp_data(String app_data) {
        this.app_data = app_data;
    }

    /**
     * The setter drops the is prefix in the JavaBeans style for booleans, while the field keeps
     * it.
     */
    public void setShowEveryTime(boolean isShowEveryTime) {
        this.isShowEveryTime = isShowEveryTime;
    }

    public void setWebview_id(long webview_id) {
        this.webview_id = webview_id;
    }

    /**
     * Wraps app_data in single quotes, so an empty string prints as '' and a null prints as
     * 'null'.
     */
    public String toString() {
        return "App_webview{app_data='" + this.app_data + '\'' + ", isShowEveryTime=" + this.isShowEveryTime + ", webview_id=" + this.webview_id + '}';
    }
}
