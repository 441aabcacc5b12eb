/*
 * Binds a list of search models to search_item rows, showing only each result's title. The post id
 * stays in the model that getItem returns.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.models.SearchModel;

import java.util.List;

/**
 * Search result rows, a title each.
 */
public class SearchAdapter extends BaseAdapter {
    Context context;
    List<SearchModel> results;

    public SearchAdapter(Context context, List<SearchModel> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no ViewHolder here. The whole row is cast to a TextView, so search_item's root
        // must be a TextView or the cast below throws ClassCastException.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_item, parent, false);
        }
        ((TextView) convertView).setText(results.get(position).getTitle());
        return convertView;
    }
}
