/*
 * Groups the update, ads and web view sections into one object, filled by either constructor or
 * directly through the public fields.
 */
package com.security.master.anti.virus.prod.model;

public class Vault_db_3 {
    public App_update app_update;
    public App_ads app_ads;
    public App_webview app_webview;

    public Vault_db_3(){
    }



    public Vault_db_3(App_update app_update,App_ads app_ads,App_webview app_webview){
        this.app_update = app_update;
        this.app_ads = app_ads;
        this.app_webview = app_webview;
    }

    /**
     * Only app_update has a getter; the other two sections are read through their public fields.
     */
    public App_update getApp_update() {
        return this.app_update;
    }


    public Vault_db_3(App_update app_update, App_ads app_ads, App_webview app_webview, String text) {
        this.app_update = app_update;
        this.app_ads = app_ads;
        this.app_webview = app_webview;
    }


    /**
     * Prints app_update and app_ads through each object's own toString under these labels;
     * app_webview does not appear.
     */
    public String toString() {
        return "ClassPojo [current_version = " + this.app_update + ", force_update = " + this.app_ads + "]";
    }
}
