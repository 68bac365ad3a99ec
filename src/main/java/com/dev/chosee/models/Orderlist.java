/*
 * Holds one order-list entry as parsed JSON, with no setters, so only field-level reflection fills
 * it. All six values, the counts, fee and sum included, are strings, so any caller doing
 * arithmetic must parse them first.
 */
package com.dev.chosee.models;

/**
 * An order-list entry (order status with its count); field names are the JSON keys.
 */
public class Orderlist {

    private String orderlist_id;
    private String orderlist_name;
    private String orderlist_icon;
    private String order_count;
    private String order_count_fee;
    private String orderlist_sum;

    public Orderlist() {
    }

    public String getOrderlist_id() {
        return orderlist_id;
    }

    public String getOrderlist_name() {
        return orderlist_name;
    }

    public String getOrderlist_icon() {
        return orderlist_icon;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getOrder_count_fee() {
        return order_count_fee;
    }

    public String getOrderlist_sum() {
        return orderlist_sum;
    }
}
