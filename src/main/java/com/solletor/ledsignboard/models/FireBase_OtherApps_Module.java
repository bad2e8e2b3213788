/*
 * Public fields that Firebase fills from each other_apps child by matching names.
 */
package com.solletor.ledsignboard.models;

public class FireBase_OtherApps_Module {

    public String app_icon;
    public String name;
    public long index_pri;
    public long active;
    public String play_store_url;

}
