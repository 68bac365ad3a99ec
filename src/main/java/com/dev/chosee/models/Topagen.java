package com.dev.chosee.models;

/**
 * A top-agent row; field names are the JSON keys.
 */
public class Topagen {

    private String email_fee;
    private double count_fee;

    public Topagen() {
    }

    public String getEmail_fee() {
        return email_fee;
    }

    public double getCount_fee() {
        return count_fee;
    }
}
