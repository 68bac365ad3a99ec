package com.dev.chosee.models;

/**
 * A product of the user's shop, filled by Gson from the product API; field names are the JSON keys.
 */
public class Producttoko {

    private String product_id;
    private String product_name;
    private String product_image;
    private double product_price;
    private double product_discount;
    private double product_fee;
    private double product_fee_reseller;
    private String product_description;
    private int product_quantity;
    private String product_status;
    private String currency_code;
    private String category_name;
    private String product_berat;
    private int seller_id;
    private String seller_999;
    private String urutan;
    private String seller_name;
    private String seller_lokasi;
    private String seller_lokasi_code;
    private float product_rate;
    private int product_rate_count;
    private int product_codstatus;
    private double product_harga;
    private String jualanku_userid;
    private String jualanku_url;
    private String jualanku_id;

    public Producttoko() {
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public double getProduct_price() {
        return product_price;
    }

    public double getProduct_discount() {
        return product_discount;
    }

    public double getProduct_fee() {
        return product_fee;
    }

    public double getProduct_fee_reseller() {
        return product_fee_reseller;
    }

    public String getProduct_description() {
        return product_description;
    }

    public int getProduct_quantity() {
        return product_quantity;
    }

    public String getProduct_status() {
        return product_status;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getProduct_berat() {
        return product_berat;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public String getSeller_999() {
        return seller_999;
    }

    public String getUrutan() {
        return urutan;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getSeller_lokasi() {
        return seller_lokasi;
    }

    public String getSeller_lokasi_code() {
        return seller_lokasi_code;
    }

    public float getProduct_rate() {
        return product_rate;
    }

    public int getProduct_rate_count() {
        return product_rate_count;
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
