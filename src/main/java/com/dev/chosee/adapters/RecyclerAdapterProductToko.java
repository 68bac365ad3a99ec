/*
 * Lists Producttoko items for a store. Each row shows a name, a sold count, a COD badge, a rating,
 * a selling price, a commission and a store price, plus share and price-setting buttons.
 * productList keeps the full data and productListFiltered holds what is displayed; binding, row
 * clicks and the name Filter all work through productListFiltered. onBindViewHolder chooses one of
 * three price cases from seller_id and the discount. The aturharga button repeats the same
 * three-way calculation, so ActivityAturharga receives the price and komisi that the row shows.
 * The share button reads two per-user values from the default SharedPreferences each time it is
 * clicked.
 */
package com.dev.chosee.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityAturharga;
import com.dev.chosee.models.Producttoko;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapterProductToko extends RecyclerView.Adapter<RecyclerAdapterProductToko.MyViewHolder> implements Filterable {

  private Context context;
  private List<Producttoko> productList;
  private List<Producttoko> productListFiltered;
  private ContactsAdapterListener listener;
	/**
	 * Assigned only inside the share click handler, which fetches it again on every click.
	 */
	SharedPreferences prefs;


  public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView product_name, product_price, product_price_discount, product_fee, product_discount;
    private LinearLayout codstatus;
    public ImageView product_image;
    public TextView terjual, aturharga,hargatoko,komisitoko, sharelink;
    private AppCompatRatingBar ratingbar;

    public MyViewHolder(final View view) {
      super(view);
      codstatus = (LinearLayout) view.findViewById(R.id.codstatus);
      aturharga = (TextView)  view.findViewById(R.id.aturharga);
      sharelink = (TextView)  view.findViewById(R.id.sharelink);
      product_name = (TextView) view.findViewById(R.id.product_name);
      product_price = (TextView) view.findViewById(R.id.product_price);
      product_price_discount = (TextView) view.findViewById(R.id.product_price_discount);
      product_discount = (TextView) view.findViewById(R.id.product_discount);
      product_fee = (TextView) view.findViewById(R.id.product_fee);
      product_image = (ImageView) view.findViewById(R.id.category_image);
      terjual = (TextView)  view.findViewById(R.id.terjual);
      hargatoko = (TextView)  view.findViewById(R.id.hargatoko);
      komisitoko = (TextView)  view.findViewById(R.id.komisitoko);
      ratingbar = (AppCompatRatingBar) view.findViewById(R.id.rating);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          listener.onContactSelected(productListFiltered.get(getAdapterPosition()));
        }
      });
    }
  }


  public RecyclerAdapterProductToko(Context context, List<Producttoko> productList, ContactsAdapterListener listener) {
    this.context = context;
    this.listener = listener;
    this.productList = productList;
    this.productListFiltered = productList;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_product_toko, parent, false);

    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    // Every setter below runs on each bind, because holders are recycled and any view left
    // untouched would keep the previous product's values.
    final Producttoko product = productListFiltered.get(position);
    holder.product_name.setText(product.getProduct_name());

		// The quantity minus 500 is shown, and the label is left empty when that is zero; for
		// example, 540 gives "Terjual 40".
		if (product.getProduct_quantity() - 500 == 0) {
			holder.terjual.setText("");
		} else {
			int terjual = product.getProduct_quantity() - 500;
			holder.terjual.setText("Terjual " + terjual );
		}


		// Only a codstatus of exactly 1 shows the badge. INVISIBLE keeps the badge's space, so
		// rows keep the same layout either way.
		if (product.getProduct_codstatus() == 1) {
			holder.codstatus.setVisibility(View.VISIBLE);
		} else {
			holder.codstatus.setVisibility(View.INVISIBLE);
		}

	// A zero rate count hides the bar. The rating is still set in both branches, so a recycled
	// holder never carries an old value.
	if (product.getProduct_rate_count() == 0 ) {
			holder.ratingbar.setVisibility(View.INVISIBLE);
			holder.ratingbar.setRating(product.getProduct_rate());
		} else {
			
			holder.ratingbar.setVisibility(View.VISIBLE);
			holder.ratingbar.setRating(product.getProduct_rate()); 
		}




	// Held in a local so that the aturharga click listener below can read the same seller id.
	int sellerid 	= product.getSeller_id();

	// First case: the price and commission come straight from product_price and
	// product_fee_reseller, and the discount views are hidden.
	if (sellerid < 999) {
       
            // "%1$,.0f" formats the first argument with grouping and no decimals; with
            // Locale.GERMAN the separator is a dot, so 150000 prints as "150.000".
            String stringvalue = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_price());
            String stringkomisi = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_fee_reseller());
            String hargatoko = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_harga());

          holder.hargatoko.setText(product.getCurrency_code() + " " + hargatoko);
          holder.komisitoko.setText(product.getCurrency_code() + " " + stringkomisi );
          holder.product_price.setText(product.getCurrency_code() + " " + stringvalue );
          // Hidden and cleared so that a holder last bound in the discount case does not keep
          // showing the old price and percentage.
          holder.product_price_discount.setVisibility(View.INVISIBLE);
          holder.product_discount.setVisibility(View.INVISIBLE);
          holder.product_price_discount.setText("");
          holder.product_discount.setText("");

		} else if (product.getProduct_discount() == 0) {

            // Second case, no discount: price = product_price - fee_reseller and komisi = harga -
            // price; for example, 100000, 10000 and 120000 give 90.000 and 30.000.
            String stringvalue = String.format(Locale.GERMAN, "%1$,.0f", (product.getProduct_price()-product.getProduct_fee_reseller()));
            String hargatoko = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_harga());
            String komisitoko = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_harga() - (product.getProduct_price()-product.getProduct_fee_reseller()));

          holder.hargatoko.setText(product.getCurrency_code() + " " + hargatoko);
          holder.komisitoko.setText(product.getCurrency_code() + " " + komisitoko );
          holder.product_price.setText(product.getCurrency_code() + " " + stringvalue );
          holder.product_price_discount.setVisibility(View.INVISIBLE);
          holder.product_discount.setVisibility(View.INVISIBLE);
          holder.product_price_discount.setText("");
          holder.product_discount.setText("");


        } else {

            // Third case: price = product_price - product_price * discount / 100; for example,
            // 200000 at 10 gives 180.000, and a harga of 195000 gives a komisi of 15.000.
            String stringvalue = String.format(Locale.GERMAN, "%1$,.0f", (product.getProduct_price()-(product.getProduct_price()*product.getProduct_discount()/100)));
            String stringvalue1 = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_price());
            String stringvalue2 = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_discount());
            String hargatoko = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_harga());
            String komisitoko = String.format(Locale.GERMAN, "%1$,.0f", product.getProduct_harga() - (product.getProduct_price()-(product.getProduct_price()*product.getProduct_discount()/100)));

          holder.hargatoko.setText(product.getCurrency_code() + " " + hargatoko);
          holder.komisitoko.setText(product.getCurrency_code() + " " + komisitoko );
          holder.product_price.setText(product.getCurrency_code() + " " + stringvalue );
          holder.product_price_discount.setText(product.getCurrency_code() + " " + stringvalue1 );
          // The original price goes into product_price_discount, and the percentage is shown as "
          // (10% off)".
          holder.product_discount.setText(" (" + stringvalue2 + "% off)");
          // Made visible here because the other two cases hide these views on holders that may be
          // reused.
          holder.product_price_discount.setVisibility(View.VISIBLE);
          holder.product_discount.setVisibility(View.VISIBLE);

		}

  			
  			// A new listener is set on every bind and replaces the previous one, so it always
  			// captures this row's product.
  			holder.sharelink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // Preference keys are the product's jualanku_userid followed by a fixed
                    // suffix, and each read returns null when the key is absent.
                    String subdomain = prefs.getString(product.getJualanku_userid()+"subdomain", null);  
                    String urlweb = prefs.getString(product.getJualanku_userid()+"urlweb", null);  

                    // Joins urlweb, "/produk/" and the product's jualanku_url, then adds a
                    // promotional line. If urlweb is absent, Java concatenation inserts the text
                    // null.
                    String text = "https://" +  urlweb  + "/produk/" + product.getJualanku_url() + "\n\nSemakin aman dan mudah belanja di *" + urlweb + "*. Semua produk bisa dibayar ditempat/COD" ;
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                    // Wrapping the intent in a chooser shows the app picker every time instead of
                    // using a default share target.
                    context.startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            });
            
            // Opens the price-setting screen with the name, image, seller id and jualanku id of
            // the product bound to this row.
            holder.aturharga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityAturharga.class);
                intent.putExtra("product_name", product.getProduct_name());
                 intent.putExtra("product_image",product.getProduct_image());
                 
                 intent.putExtra("seller_id",product.getSeller_id());
                
                intent.putExtra("jualanku_id", product.getJualanku_id());


              	// Same three cases and formulas as the binding above, but passed unformatted, so
              	// the screen starts from the numbers the row shows.
              	if (sellerid < 999) {
                 		intent.putExtra("price", product.getProduct_price());
                 		intent.putExtra("komisi", product.getProduct_fee_reseller());
                  } else if (product.getProduct_discount() == 0) {
                      intent.putExtra("price", (product.getProduct_price()-product.getProduct_fee_reseller()));
                      intent.putExtra("komisi", product.getProduct_harga() - (product.getProduct_price()-product.getProduct_fee_reseller()));
                	} else  {	
                		intent.putExtra("price", (product.getProduct_price()-(product.getProduct_price()*product.getProduct_discount()/100)));
                		intent.putExtra("komisi", product.getProduct_harga() - (product.getProduct_price()-(product.getProduct_price()*product.getProduct_discount()/100)));
                	}

                  // The store price is sent in every case, whichever branch ran.
                  intent.putExtra("hargatoko", product.getProduct_harga());
                  context.startActivity(intent);
                 }
            }); 
           
       

    // Loads the product image from the upload folder with a loading placeholder, scaled to 250x250
    // and center-cropped.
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
        List<Producttoko> shownList;
        // An empty query returns the full list object; otherwise a new list is built from names
        // that contain the lowercased query.
        if (charString.isEmpty()) {
          shownList = productList;
        } else {
          List<Producttoko> filteredList = new ArrayList<>();
          for (Producttoko row : productList) {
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
        // Swaps in the result and redraws every row.
        productListFiltered = (ArrayList<Producttoko>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  /**
   * Receives the tapped row's Producttoko.
   */
  public interface ContactsAdapterListener {
    void onContactSelected(Producttoko product);
  }

}
