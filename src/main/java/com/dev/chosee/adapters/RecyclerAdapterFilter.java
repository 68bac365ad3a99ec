/*
 * Shows a list of filter options in a RecyclerView, narrows them by a case-insensitive search on
 * their names, and highlights the option tapped last. getFilter builds a Filter whose result
 * replaces filtersListFiltered, which getItemCount and onBindViewHolder both read, while
 * filtersList keeps the full source. A tap on a row's filterid layout stores its position in
 * row_index, calls the listener and rebinds every row, so only that row is painted in the primary
 * colour. For a selected row at position 3, a saved preference picks its arrow icon.
 */
package com.dev.chosee.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.models.Filters;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterFilter extends RecyclerView.Adapter<RecyclerAdapterFilter.MyViewHolder> implements Filterable {

    /**
     * Used while binding to read the primary colour string and the default shared preferences.
     */
    private Context context;
    private List<Filters> filtersList;
    /**
     * The rows actually shown; positions in onBindViewHolder, getItemCount and both click handlers
     * all index this list, never filtersList.
     */
    private List<Filters> filtersListFiltered;
    private ContactsAdapterListener listener;

    /**
     * An adapter position, not an item, so after a new filter result the highlight stays on
     * whatever row now sits at that position; -1 means no row is highlighted.
     */
    int row_index = -1;


    /**
     * Fetched again each time the highlighted row is bound, not in the constructor.
     */
    SharedPreferences prefs;


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Filters> shownList;
                // An empty query shows the whole source list object itself, not a copy.
                if (charString.isEmpty()) {
                    shownList = filtersList;
                } else {
                    List<Filters> filteredList = new ArrayList<>();
                    for (Filters row : filtersList) {

                        // Matching is a lower-cased substring test, so the query "pri" keeps a row
                        // named "Price Low" and drops "Newest".
                        if (row.getFilters_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Only this main-thread step touches the shown list, followed by a full rebind.
                filtersListFiltered = (ArrayList<Filters>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback through which the hosting screen receives the tapped Filters item.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Filters contact);

    }

    public RecyclerAdapterFilter(Context context, List<Filters> filtersList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.filtersList = filtersList;
        // Both fields start as the same caller-owned list, so the first filter result is what
        // separates them.
        this.filtersListFiltered = filtersList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Filters filters = filtersListFiltered.get(position);
        holder.filters_name.setText(filters.getFilters_name());

        // The listener captures the position of this bind, so it reports the row that was at that
        // spot when it was last bound.
        holder.filterid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                row_index = position;
                listener.onContactSelected(filtersListFiltered.get(position));
                // A full rebind is needed so the previously highlighted row is repainted white as
                // well as the new one turning coloured.
                notifyDataSetChanged();

            }
        });

        // The row whose id is "4" shows the two-way arrow whenever it is bound; other rows show
        // no image.
        if (filters.getFilters_id().equals("4")){

            Drawable res = holder.filters_image.getContext().getResources().getDrawable(R.drawable.arrowupdown);
            holder.filters_image.setImageDrawable(res);

        } else {
            holder.filters_image.setImageDrawable(null);
        }


        // The colour string is parsed at runtime, so the colorPrimary resource must be a string
        // Color.parseColor accepts, such as "#RRGGBB".
        if(row_index==position){
            holder.filterid.setBackgroundColor(Color.parseColor(context.getString(R.color.colorPrimary)));
            holder.filters_name.setTextColor(Color.parseColor("#ffffff"));

            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String active = prefs.getString("filterharga", null);

            //filter harga
            if (row_index == 3){

                // A value of "4" shows the up arrow and "5" the down arrow; any other value keeps
                // the image chosen above.
                if (active.equals("4")){
                    Drawable res = holder.filters_image.getContext().getResources().getDrawable(R.drawable.arrowup);
                    holder.filters_image.setImageDrawable(res);
                }

                if (active.equals("5")){
                    Drawable res = holder.filters_image.getContext().getResources().getDrawable(R.drawable.arrowdown);
                    holder.filters_image.setImageDrawable(res);
                }



            }


        }
        else
        {
            // Holders are recycled, so the white background and black text must be set here or a
            // reused holder would keep an old highlight.
            holder.filterid.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.filters_name.setTextColor(Color.parseColor("#000000"));
        }



    }

    @Override
    public int getItemCount() {
        return filtersListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView filters_name, product_count;
        public ImageView filters_image;
        private LinearLayout filterid;

        public MyViewHolder(View view) {
            super(view);
            filters_image = (ImageView) view.findViewById(R.id.filter_image);
            filters_name = (TextView) view.findViewById(R.id.filter_name);
            filterid = (LinearLayout) view.findViewById(R.id.filterid);


            // A tap on the whole item only notifies the listener and leaves row_index unchanged;
            // getAdapterPosition gives the current position, and NO_POSITION, seen while the item
            // is being removed or laid out, is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onContactSelected(filtersListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


}
