/*
 * Inflates item_productterlaris for each row and loads each Pengajuan's image from the product
 * upload folder, resized to 250 by 250 and centre-cropped. Row clicks go out through
 * ContactsAdapterListenerPengajuan. RecyclerAdapterProductTantangan subclasses it without changes,
 * so edits here alter both grids. The caller's list is read directly and must be notified after
 * changes.
 */
package com.dev.chosee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.models.Pengajuan;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Submitted product grid: one product image per cell; a click hands the row's Pengajuan to the listener.
 */
public class RecyclerAdapterProductPengajuan extends RecyclerView.Adapter<RecyclerAdapterProductPengajuan.MyViewHolder> {

    private Context context;
    private List<Pengajuan> productList;
    private ContactsAdapterListenerPengajuan listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_image;

        public MyViewHolder(final View view) {
            super(view);
            product_image = (ImageView) view.findViewById(R.id.category_image);
            // The handler is attached once per holder and resolves the position when clicked, so a
            // recycled view reports its current row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Skips clicks with no listener, and clicks at NO_POSITION, where the row is
                    // being removed or not yet laid out.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(productList.get(position));
                    }
                }
            });
        }
    }

    /**
     * Keeps the given list by reference; the listener may be null.
     */
    public RecyclerAdapterProductPengajuan(Context context, List<Pengajuan> productList, ContactsAdapterListenerPengajuan listener) {
        this.context = context;
        this.productList = productList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_productterlaris, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Pengajuan product = productList.get(position);

        // The loading placeholder shows until the load completes. Picasso requires resize before
        // centerCrop.
        Picasso.with(context)
                .load("http://app.shop.example/app1/upload/product/" + product.getProduct_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .into(holder.product_image);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Receives the Pengajuan of the clicked row; also used by RecyclerAdapterProductTantangan.
     */
    public interface ContactsAdapterListenerPengajuan {
        void onContactSelected(Pengajuan contact);
    }
}
