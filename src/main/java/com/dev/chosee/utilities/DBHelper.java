/*
 * Owns the app's local SQLite file, which holds two all-TEXT tables. The cart is written by other
 * code and read back whole by getAllData; the history gets one row per addDataHistory call.
 * getAllData, addDataHistory and deleteAllData share one cached writable handle that database()
 * reopens when needed, so callers need not call openDataBase first. Every value, quantities and
 * prices included, is stored and returned as text.
 */
package com.dev.chosee.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local SQLite store: the cart (read by the checkout screens) and the order history.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "chosee.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which wipes both tables.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_CART = "cart";
    public static final String CART_PRODUCT_ID = "product_id";
    public static final String CART_NAME = "name";
    public static final String CART_QUANTITY = "quantity";
    public static final String CART_PRICE = "price";
    public static final String CART_FEE = "fee";
    public static final String CART_FEE_RESELLER = "fee_reseller";
    public static final String CART_WEIGHT = "weight";
    public static final String CART_IMAGE = "image";
    public static final String CART_SELLER_NAME = "seller_name";
    public static final String CART_SELLER_ID = "seller_id";

    public static final String TABLE_HISTORY = "history";
    public static final String HISTORY_CODE = "code";
    public static final String HISTORY_ORDER_LIST = "order_list";
    public static final String HISTORY_TOTAL = "total";
    public static final String HISTORY_DATE = "date";

    // Column order of a getAllData() row.
    private static final String[] CART_COLUMNS = {
            CART_PRODUCT_ID, CART_NAME, CART_QUANTITY, CART_PRICE, CART_FEE,
            CART_FEE_RESELLER, CART_WEIGHT, CART_IMAGE, CART_SELLER_NAME, CART_SELLER_ID
    };

    /**
     * One cached handle serves every query; nothing here closes it, so it stays open for the life
     * of the helper unless close() is called.
     */
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // Exactly the listed columns, in order (rows are kept in insertion order by rowid).
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CART + " ("
                + CART_PRODUCT_ID + " TEXT, "
                + CART_NAME + " TEXT, "
                + CART_QUANTITY + " TEXT, "
                + CART_PRICE + " TEXT, "
                + CART_FEE + " TEXT, "
                + CART_FEE_RESELLER + " TEXT, "
                + CART_WEIGHT + " TEXT, "
                + CART_IMAGE + " TEXT, "
                + CART_SELLER_NAME + " TEXT, "
                + CART_SELLER_ID + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " ("
                + HISTORY_CODE + " TEXT, "
                + HISTORY_ORDER_LIST + " TEXT, "
                + HISTORY_TOTAL + " TEXT, "
                + HISTORY_DATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade drops the tables instead of migrating them, so any version change loses both
        // the cart and the history; onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    private SQLiteDatabase database() {
        // This reopens both a handle that was never opened and one closed since, for example by
        // close() on this helper.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    public ArrayList<ArrayList<Object>> getAllData() {
        ArrayList<ArrayList<Object>> dataArrays = new ArrayList<>();
        // Selecting CART_COLUMNS fixes which index each column has in the loop below, and ordering
        // by rowid returns rows in insertion order. An empty cart yields an empty outer list, not
        // null.
        Cursor cursor = database().query(TABLE_CART, CART_COLUMNS, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < CART_COLUMNS.length; i++) {
                    // Every column comes back as a String, so a quantity of 2 arrives as "2" and
                    // the caller has to parse it.
                    row.add(cursor.getString(i));
                }
                dataArrays.add(row);
            }
        } finally {
            // The cursor is closed in finally, so an exception while reading does not leak it.
            cursor.close();
        }
        return dataArrays;
    }

    public void addDataHistory(String code, String orderList, String orderTotal, String date) {
        ContentValues values = new ContentValues();
        values.put(HISTORY_CODE, code);
        values.put(HISTORY_ORDER_LIST, orderList);
        values.put(HISTORY_TOTAL, orderTotal);
        values.put(HISTORY_DATE, date);
        // A null argument is stored as SQL NULL in that column.
        database().insert(TABLE_HISTORY, null, values);
    }

    public void deleteAllData() {
        // With no where clause this deletes every cart row; the history table is left as it is.
        database().delete(TABLE_CART, null, null);
    }
}
