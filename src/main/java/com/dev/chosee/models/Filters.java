package com.dev.chosee.models;

/**
 * A filter entry; field names are the JSON keys.
 */
public class Filters {

    private String filters_id;
    private String filters_name;

    public Filters() {
    }

    public String getFilters_id() {
        return filters_id;
    }

    public String getFilters_name() {
        return filters_name;
    }
}
