package com.dev.chosee.models;

/**
 * A submitted (or challenge) product, filled by Gson; field names are the JSON keys.
 */
public class Pengajuan {

    private String product_id;
    private String product_name;
    private String product_image;

    public Pengajuan() {
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }
}
