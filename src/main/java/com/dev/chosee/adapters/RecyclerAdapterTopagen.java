/*
 * Shows Topagen entries as rows, each with a user id label, a formatted count of successful
 * transactions and a rounded profile image. Rows can be filtered by a case-insensitive match on
 * getEmail_fee. orderList holds every entry and orderListFiltered holds the displayed ones;
 * binding, the item count and row taps read orderListFiltered, and the Filter replaces it and
 * redraws. A tap passes the Topagen at that position to the ContactsAdapterListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.models.Topagen;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapterTopagen extends RecyclerView.Adapter<RecyclerAdapterTopagen.MyViewHolder> implements Filterable {

  private Context context;
  private List<Topagen> orderList;
  private List<Topagen> orderListFiltered;
  
  String resi;
  private ContactsAdapterListener listener;

  public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView email, countfee ;
    public ImageView image;

    public MyViewHolder(final View view) {
      super(view);
          email = (TextView) view.findViewById(R.id.email);
          image = (ImageView) view.findViewById(R.id.image);
          countfee = (TextView) view.findViewById(R.id.countfee);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicks on a row with no adapter position, such as one being removed, are ignored so
          // the list is never indexed with -1.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          listener.onContactSelected(orderListFiltered.get(getAdapterPosition()));
        }
      });
    }
  }


  public RecyclerAdapterTopagen(Context context, List<Topagen> orderList, ContactsAdapterListener listener) {
    this.context = context;
    this.listener = listener;
    this.orderList = orderList;
    // Both fields share the caller's list until the first filter result replaces
    // orderListFiltered.
    this.orderListFiltered = orderList;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_topagen, parent, false);

    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    final Topagen order = orderListFiltered.get(position);

  	holder.email.setText("User ID : " + order.getEmail_fee());

     // Grouped with no decimals in the German style, so a count of 1250 shows as "1.250".
     String stringvalue1x = String.format(Locale.GERMAN, "%1$,.0f", order.getCount_fee());

   	holder.countfee.setText("Transaksi Sukses : " + stringvalue1x);

  
		// Corners rounded to 6dp without an oval crop; the transformation is built again on each
		// bind.
		Transformation transformation = new RoundedTransformationBuilder()
        .cornerRadiusDp(6)
        .oval(false)
        .build();
  
	// Every row loads the same fixed image file, so only the text differs between rows.
	Picasso.with(context)
    .load("http://app.shop.example/app1/upload/fprofile.jpg")
    .placeholder(R.drawable.ic_loading)
    .resize(250, 250)
    .centerCrop()
    .transform(transformation)
    .into(holder.image);

  }


  @Override
  public int getItemCount() {
    return orderListFiltered.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();
        List<Topagen> shownList;
        // An empty query restores the full list itself rather than a copy.
        if (charString.isEmpty()) {
          shownList = orderList;
        } else {
          List<Topagen> filteredList = new ArrayList<>();
          for (Topagen row : orderList) {
            // Matches the lowercased query anywhere inside the lowercased getEmail_fee value.
            if (row.getEmail_fee().toLowerCase().contains(charString.toLowerCase())){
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
        // Replaces the displayed list with the filter result and redraws every row.
        orderListFiltered = (ArrayList<Topagen>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  /**
   * Receives the Topagen of the tapped row.
   */
  public interface ContactsAdapterListener {
    void onContactSelected(Topagen order);
  }

}
