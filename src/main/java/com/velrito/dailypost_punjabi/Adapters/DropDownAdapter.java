/*
 * Shows a list of strings, one per submenu_item row, in the Raavi face. getItem returns the name
 * at the position and getItemId returns the position itself. Rows are recycled through a
 * ViewHolder tag, so only the text changes on later binds.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;

import java.util.ArrayList;

public class DropDownAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> submenuData;
    Typeface typeface;

    /**
     * Shows the names. The ids stay with the caller, which looks them up by the tapped position.
     */
    public DropDownAdapter(Context context, ArrayList<String> names, ArrayList<String> ids) {
        this.context = context;
        // The names list is kept by reference, so getCount follows its current size.
        this.submenuData = names;
    }

    @Override
    public int getCount() {
        return submenuData.size();
    }

    @Override
    public Object getItem(int position) {
        return submenuData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The face is created from the asset on each getView call, including for recycled rows,
        // and stored in the field.
        typeface = Typeface.createFromAsset(context.getAssets(), Constants.Raavi);
        ViewHolder viewholder;
        // Only a newly inflated row gets the face applied; a recycled row keeps the face it was
        // given when inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.submenu_item, null);
            viewholder = new ViewHolder();
            viewholder.items = (TextView) convertView.findViewById(R.id.items);

            viewholder.items.setTypeface(typeface);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The text is replaced on every call, so a recycled row shows the name at the new
        // position.
        viewholder.items.setText(submenuData.get(position));
        return convertView;
    }


    public class ViewHolder {
        TextView items;
    }
}
