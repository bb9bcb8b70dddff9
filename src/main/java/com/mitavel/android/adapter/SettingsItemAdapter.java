/*
 * Serves as a list adapter for a fixed settings menu of three rows. getCount comes from the icon
 * array, and getView pairs each position's icon with the text at the same index. Rows are reused
 * through an ItemHolder stored as the view's tag.
 */
package com.mitavel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitavel.android.R;

public class SettingsItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Icons and texts are matched by index, so both arrays must keep the same length and order.
     */
    private Integer[] mThumbIds = {
            R.drawable.changepassword, R.drawable.help,
            R.drawable.signout
    };
    private String[] mTexts = {
            "Change your Password", "Help",
            "Sign Out"
    };

    public SettingsItemAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers cannot read an item object from this
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder;

        if (row == null) {

            // mContext must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.setting_button_item, parent, false);
            holder = new ItemHolder();

            ImageView img = row.findViewById(R.id.setting_item_img);
            TextView txt = row.findViewById(R.id.setting_item_text);
            // setPadding takes pixels, so this padding does not scale with screen density.
            img.setPadding(16, 16, 6, 16);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.txtname = txt;
            holder.img = img;

            // The holder is stored as the tag so a recycled row skips findViewById.
            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }
        // Set on every call, new or recycled, so a reused row shows this position's icon and text.
        holder.img.setImageResource(mThumbIds[position]);
        holder.txtname.setText(mTexts[position]);
        return row;
    }

    static class ItemHolder {
        ImageView img;
        TextView txtname;
    }
}
