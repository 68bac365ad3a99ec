/*
 * Displays Product rows in a RecyclerView and narrows them with a case-insensitive search on the
 * product name. productList holds the full data and productListFiltered holds what is shown.
 * Binding, the item count and click lookup all read productListFiltered, and the Filter replaces
 * that field with its result and redraws. Each row fills only an image and a sold-count label.
 * Tapping a row passes the Product at that adapter position to the ContactsAdapterListenerTerlaris
 * given to the constructor.
 */
package com.dev.chosee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.models.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterProductTerlaris extends RecyclerView.Adapter<RecyclerAdapterProductTerlaris.MyViewHolder> implements Filterable {

  private Context context;
  private List<Product> productList;
  /**
   * List currently displayed; it starts as the same reference as productList and is swapped
   * wholesale by publishResults, never edited in place.
   */
  private List<Product> productListFiltered;
  private ContactsAdapterListenerTerlaris listener;


  public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView product_name, product_price, product_price_discount, product_fee, product_discount,rate_count;
    public ImageView product_image;
    public TextView terjual;
    private AppCompatRatingBar ratingbar;

    public MyViewHolder(final View view) {
      super(view);
      product_image = (ImageView) view.findViewById(R.id.category_image);
      terjual = (TextView)  view.findViewById(R.id.terjual);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A click that arrives while the row is being removed or rebound has no adapter
          // position; returning here keeps get(-1) from being called.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          listener.onContactSelected(productListFiltered.get(getAdapterPosition()));
        }
      });
    }
  }


  public RecyclerAdapterProductTerlaris(Context context, List<Product> productList, ContactsAdapterListenerTerlaris listener) {
    this.context = context;
    this.listener = listener;
    this.productList = productList;
    // Both fields point at the caller's list, so until a filter runs, changes to that list appear
    // here after a notify call.
    this.productListFiltered = productList;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_productterlaris, parent, false);

    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    final Product product = productListFiltered.get(position);

		// The label shows the quantity minus 500 and stays blank when the result is exactly zero;
		// for example, a quantity of 523 gives " Terjual 23 ".
		if (product.getProduct_quantity() - 500  == 0) {
			holder.terjual.setText("");
		} else {
			int terjual = product.getProduct_quantity() - 500 ;
			holder.terjual.setText(" Terjual " + terjual + " "  );
		}

    // Picasso fetches the file named by the product from the upload folder, shows the loading
    // drawable meanwhile, then scales the result to 250x250 and center-crops it.
    Picasso.with(context)
        .load("http://app.shop.example/app1/upload/product/" + product.getProduct_image())
        .placeholder(R.drawable.ic_loading)
        .resize(250, 250)
        .centerCrop()
        .into(holder.product_image);

  }


  @Override
  public int getItemCount() {
    return productListFiltered.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();
        List<Product> shownList;
        // An empty query restores the full list itself rather than a copy.
        if (charString.isEmpty()) {
          shownList = productList;
        } else {
          List<Product> filteredList = new ArrayList<>();
          for (Product row : productList) {
            // Both sides are lowercased, so the query "tas" matches "Tas Kulit" anywhere in the
            // name.
            if (row.getProduct_name().toLowerCase().contains(charString.toLowerCase())){
              filteredList.add(row);
            }
          }

          shownList = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = shownList;
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The whole shown list is replaced, so every row is redrawn rather than animated.
        productListFiltered = (ArrayList<Product>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  public interface ContactsAdapterListenerTerlaris {
    void onContactSelected(Product product);
  }

}
