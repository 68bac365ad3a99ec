package com.dev.chosee.models;

/**
 * A product of the user's shop, filled by Gson from the product API; field names are the JSON keys. It has
 * every field of Product plus the shop's own ones.
 */
public class Producttoko extends Product {

    private int product_codstatus;
    private double product_harga;
    private String jualanku_userid;
    private String jualanku_url;
    private String jualanku_id;

    public Producttoko() {
    }

    public int getProduct_codstatus() {
        return product_codstatus;
    }

    public double getProduct_harga() {
        return product_harga;
    }

    public String getJualanku_userid() {
        return jualanku_userid;
    }

    public String getJualanku_url() {
        return jualanku_url;
    }

    public String getJualanku_id() {
        return jualanku_id;
    }
}
