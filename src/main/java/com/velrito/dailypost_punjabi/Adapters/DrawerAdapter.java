/*
 * Binds two arrays to drawer_item_row rows: labels, and icon resource ids paired with them by
 * index. The row count comes from the labels array only. getView gives label i the icon i and
 * clears the icon when the icons array is shorter. One bold Raavi typeface is loaded from assets
 * in the constructor and applied to each new row's label.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;

/**
 * Drawer rows: a label each, with the icon of the same index. Rows past the end of the icon array
 * show no icon.
 */
public class DrawerAdapter extends BaseAdapter {
    Context context;
    String[] items;
    int[] images;
    Typeface typeface;

    public DrawerAdapter(Context context, String[] items, int[] images) {
        this.context = context;
        this.items = items;
        this.images = images;
        // Loaded once per adapter rather than per row, because creating a typeface from an asset
        // reads the font file.
        typeface = Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_item_row, parent, false);
            viewholder = new ViewHolder();
            viewholder.icon = (ImageView) convertView.findViewById(R.id.drawer_icon);
            viewholder.text = (TextView) convertView.findViewById(R.id.drawer_text);
            // Set only when the row is built; the TextView keeps the typeface when the row is
            // recycled.
            viewholder.text.setTypeface(typeface);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.text.setText(items[position]);
        // Example: with five labels and three icons, rows 0 to 2 get icons and rows 3 and 4 clear
        // theirs, so a recycled row does not keep an icon from an earlier position.
        if (position < images.length) {
            viewholder.icon.setImageResource(images[position]);
        } else {
            viewholder.icon.setImageDrawable(null);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView icon;
        TextView text;
    }
}
