package com.dev.chosee.adapters;

import android.content.Context;

import com.dev.chosee.models.Pengajuan;

import java.util.List;

/**
 * Challenge product grid: the same cells as RecyclerAdapterProductPengajuan (one product image each; a click
 * hands the row's Pengajuan to the listener).
 */
public class RecyclerAdapterProductTantangan extends RecyclerAdapterProductPengajuan {

    public RecyclerAdapterProductTantangan(Context context, List<Pengajuan> productList, ContactsAdapterListenerPengajuan listener) {
        super(context, productList, listener);
    }
}
