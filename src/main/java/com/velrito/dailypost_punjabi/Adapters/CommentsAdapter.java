/*
 * Binds a list of comment models to comment_item rows for a list view. getCount and getItem read
 * straight from the list the caller passed in. getView builds or reuses a row and fills its three
 * text views from the model at that position. The constructor keeps the caller's list reference,
 * so the rows show whatever that list holds when the view next asks for them.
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
import com.velrito.dailypost_punjabi.models.CommentsModel;

import java.util.List;

/**
 * Comment rows: the author, the date and the text of each comment.
 */
public class CommentsAdapter extends BaseAdapter {
    Context context;
    List<CommentsModel> comments;

    public CommentsAdapter(Context context, List<CommentsModel> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A null convertView means there is no row to reuse. A new row is then inflated, and its
        // views are looked up once and kept in a ViewHolder stored as the row's tag. A recycled
        // row takes its holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.comment_item, parent, false);
            viewholder = new ViewHolder();
            viewholder.author = (TextView) convertView.findViewById(R.id.comment_author);
            viewholder.date = (TextView) convertView.findViewById(R.id.comment_date);
            viewholder.content = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, since a recycled row still shows the previous
        // comment's values.
        viewholder.author.setText(comments.get(position).getComment_author());
        viewholder.date.setText(comments.get(position).getDate_time());
        viewholder.content.setText(comments.get(position).getComment_content());
        return convertView;
    }

    public class ViewHolder {
        TextView author;
        TextView date;
        TextView content;
    }
}
