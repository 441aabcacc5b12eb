/*
 * Stand-in for android-commons' ItemsAdapter, which no registry here serves: a list adapter over a
 * list of items that builds each new row with createView and fills every row with bindView.
 */
package com.alexvasilkov.android.commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemsAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<T> items = new ArrayList<>();

    public ItemsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItemsList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    protected abstract View createView(T item, int pos, ViewGroup parent, LayoutInflater inflater);

    protected abstract void bindView(T item, int pos, View convertView);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        View view = convertView == null ? createView(item, position, parent, inflater) : convertView;
        bindView(item, position, view);
        return view;
    }
}
