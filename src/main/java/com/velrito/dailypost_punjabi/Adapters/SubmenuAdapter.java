/*
 * Shows a list of strings in submenu_item rows using a bold RaaviBold face created once in the
 * constructor. A row's text view is found and styled only when the row is first inflated, then
 * cached in a ViewHolder tag; later calls only replace the text. Ids are positions.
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

public class SubmenuAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> submenuData;
    Typeface typeface;

    public SubmenuAdapter(Context context, ArrayList<String> submenuData) {
        this.context = context;
        // The list is kept by reference, so getCount and getView follow its current contents.
        this.submenuData = submenuData;
        typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold), Typeface.BOLD);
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
        ViewHolder viewholder;
        // A null convertView means no recycled row is available; only then is the row inflated and
        // the face applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.submenu_item, null);
            viewholder = new ViewHolder();
            viewholder.items = (TextView) convertView.findViewById(R.id.items);

            viewholder.items.setTypeface(typeface);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The text is replaced on every call so a recycled row shows the string at the new
        // position.
        viewholder.items.setText(submenuData.get(position));
        return convertView;
    }


    public class ViewHolder {
        TextView items;
    }
}
