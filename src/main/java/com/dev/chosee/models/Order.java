/*
 * An order record of twenty-one private fields with one getter each. Nothing in the class assigns
 * them, so strings read null and the two fees read 0.0 until outside code fills them.
 */
package com.dev.chosee.models;

/**
 * An order; field names are the JSON keys.
 */
public class Order {

    private String order_id;
    private String order_code;
    private String order_code_shopee;
    private String order_name;
    private String order_phone;
    private String order_address;
    private String order_kec;
    private String order_kota;
    private String order_orderlist;
    private String order_orderlistinfo;
    private String order_upline;
    private String order_image;
    /**
     * The two fees are doubles, while total, ongkir and price are kept as strings, so sums mixing
     * them need parsing first.
     */
    private double order_fee;
    private double order_fee_reseller;
    /**
     * Kept as a string, unlike the two fee amounts above it.
     */
    private String order_fee_paidin;
    private String order_total;
    private String order_ongkir;
    private String order_price;
    private String order_date_time;
    private String order_status;
    private String order_resi;

    /**
     * Leaves every field at its Java default: null for strings, 0.0 for the fees.
     */
    public Order() {
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getOrder_code_shopee() {
        return order_code_shopee;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public String getOrder_address() {
        return order_address;
    }

    public String getOrder_kec() {
        return order_kec;
    }

    public String getOrder_kota() {
        return order_kota;
    }

    public String getOrder_orderlist() {
        return order_orderlist;
    }

    public String getOrder_orderlistinfo() {
        return order_orderlistinfo;
    }

    public String getOrder_upline() {
        return order_upline;
    }

    public String getOrder_image() {
        return order_image;
    }

    public double getOrder_fee() {
        return order_fee;
    }

    public double getOrder_fee_reseller() {
        return order_fee_reseller;
    }

    public String getOrder_fee_paidin() {
        return order_fee_paidin;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getOrder_ongkir() {
        return order_ongkir;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_date_time() {
        return order_date_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_resi() {
        return order_resi;
    }
}
