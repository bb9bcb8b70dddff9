/*
 * Shows a filterable list of stores, one row per store with its name and its logo loaded through
 * Glide. getView fills rows from mStoreItems, the list currently shown. getFilter replaces that
 * list with prefix matches taken from mOriginalStoreItems, a copy made in the constructor.
 * Filtering runs in two steps: performFiltering builds the matches, then publishResults swaps them
 * in and calls notifyDataSetChanged so the list view redraws.
 */
package com.mitavel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitavel.android.R;
import com.mitavel.android.model.Store;

import java.util.ArrayList;
import java.util.List;

public class StoreItemImageAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the two child views of one inflated row so that a recycled row skips the findViewById
     * lookups; it is stored as the row's tag.
     */
    public static class ViewHolder {
        TextView txtname;
        ImageView img;
    }

    private Context mContext;
    private List<Store> mStoreItems;
    /**
     * Copy of the list taken at construction; each filter pass searches this copy, so a longer
     * query never narrows an already narrowed list.
     */
    private List<Store> mOriginalStoreItems;

    public StoreItemImageAdapter(Context c, List<Store> storeItems) {
        mStoreItems = storeItems;
        mOriginalStoreItems = new ArrayList<>(storeItems);
        mContext = c;
    }

    @Override
    public int getCount() {
        return mStoreItems.size();
    }

    @Override
    public Store getItem(int position) {
        return mStoreItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
            // The context passed in must be an Activity, or this cast fails. The parent is used
            // only for layout parameters, because the row is not attached to it.
            view = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.fragment_select_store_detail, parent, false);
            holder = new ViewHolder();

            holder.img = view
                    .findViewById(R.id.selectstore_img_thumb_nail);
            holder.txtname = view
                    .findViewById(R.id.selectstore_detail_store_name);
            holder.img.setPadding(16, 16, 6, 16);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            view.setTag(holder);
        } else {
            // A recycled row already carries its holder as its tag, so only its contents are
            // rebound below.
            holder = (ViewHolder) view.getTag();
        }

        holder.txtname.setText(getItem(position).getStoreName());

        // The placeholder shows while the logo loads and also when loading fails.
        Glide.with(mContext).load(getItem(position).getLogo())
                .asBitmap()
                .placeholder(R.drawable.store_placeholder)
                .error(R.drawable.store_placeholder)
                .into(holder.img);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty query and a query with no matches both restore the full list. For
                // example, typing "zz" when no store name starts with it shows every store rather
                // than an empty list.
                if(results.count == 0 || constraint.equals("")) {
                    mStoreItems = new ArrayList<>(mOriginalStoreItems);
                } else {
                    mStoreItems = (List<Store>)results.values;
                }

                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults publishedResults = new FilterResults();
                List<Store> filteredStoreList = new ArrayList<>();
                String query = constraint.toString ().toLowerCase ();

                // Always filter the full list so that widening the query brings items back
                for (int i = 0; i < mOriginalStoreItems.size(); i++) {
                    String data = mOriginalStoreItems.get(i).getStoreName();
                    if (data.toLowerCase().startsWith(query)) {
                        filteredStoreList.add(mOriginalStoreItems.get(i));
                    }
                }

                publishedResults.count = filteredStoreList.size ();
                publishedResults.values = filteredStoreList;

                Log.v("VALUES", publishedResults.values.toString());

                return publishedResults;
            }
        };
    }
}
