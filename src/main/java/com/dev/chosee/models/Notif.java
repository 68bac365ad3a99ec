/*
 * Five notification fields with a getter each; nothing in this class assigns them, so they keep
 * their defaults until outside code fills them.
 */
package com.dev.chosee.models;

/**
 * A notification; field names are the JSON keys.
 */
public class Notif {

    private String notif_info;
    private String notif_info_detail;
    private String notif_datetime;
    private String notif_menu;
    /**
     * A primitive int, so an unset level reads as 0, never null.
     */
    private int notif_lvl;

    public Notif() {
    }

    public String getNotif_info() {
        return notif_info;
    }

    public String getNotif_info_detail() {
        return notif_info_detail;
    }

    public String getNotif_datetime() {
        return notif_datetime;
    }

    public String getNotif_menu() {
        return notif_menu;
    }

    public int getNotif_lvl() {
        return notif_lvl;
    }
}
