/*
 * Feeds TrendingModel items to an ItemsAdapter, which calls createView to build a list_item view
 * and bindView to fill it. The items are handed to the base class through setItemsList in the
 * constructor. Each card shows a title, body text, an image and a position counter, and a tap on
 * the card opens DetailNews with that item's post id.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexvasilkov.android.commons.adapters.ItemsAdapter;
import com.alexvasilkov.android.commons.utils.Views;
import com.velrito.dailypost_punjabi.DetailNews;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.TrendingModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PaintingsAdapter extends ItemsAdapter<TrendingModel> {

    Context ctx;
    Typeface typeface, typefaceNormal;
    List<TrendingModel> trendingModelList;

    public PaintingsAdapter(Context context, List<TrendingModel> trendingModels) {
        super(context);
        ctx = context;
        trendingModelList = trendingModels;
        typeface = Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold);
        typefaceNormal = Typeface.createFromAsset(context.getAssets(), Constants.Raavi);
        // The same list is also kept in trendingModelList, which bindView reads for the counter's
        // total.
        setItemsList(trendingModelList);
    }

    @Override
    protected View createView(TrendingModel item, int pos, ViewGroup parent, LayoutInflater inflater) {
        // Finds the child views once, applies both faces and stores the holder as the view's tag
        // for bindView to read back.
        View view = inflater.inflate(R.layout.list_item, parent, false);
        ViewHolder vh = new ViewHolder();
        vh.image = (ImageView) Views.find(view, R.id.list_item_image);
        vh.details = (TextView) Views.find(view, R.id.list_item_details);
        vh.title = (TextView) Views.find(view, R.id.list_item_title);
        vh.counting = (TextView) Views.find(view, R.id.counting);
        vh.mainLayout = (RelativeLayout) Views.find(view, R.id.mainLayout);
        vh.title.setTypeface(typeface);
        vh.details.setTypeface(typefaceNormal);
        view.setTag(vh);
        return view;
    }

    @Override
    protected void bindView(final TrendingModel item, int pos, View convertView) {
        // Relies on the tag set in createView; a view not built there would fail this cast.
        ViewHolder vh = (ViewHolder) convertView.getTag();

        // The item is also stored on the layout as a tag keyed by the mainLayout id.
        vh.mainLayout.setTag(R.id.mainLayout, item);

        vh.title.setText(item.getPost_title());
        // The counter is one-based, so pos 0 of a 5-item list shows 1/5.
        vh.counting.setText((pos+1) + "/" + trendingModelList.size());
        vh.details.setText(item.getPost_content());

        // Exceptions thrown while starting the Picasso load are logged and binding continues.
        try {
            Picasso.with(ctx)
                    .load(item.getPost_image())
                    .error(R.mipmap.demo_image)
                    .placeholder(R.mipmap.demo_image)
                    .into(vh.image);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A new listener is attached on each bind, capturing the item currently bound to the view.
        vh.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post id is passed under the extra key post_ID.
                Intent detailsNews = new Intent(ctx, DetailNews.class);
                detailsNews.putExtra("post_ID", item.getPost_ID());
                ctx.startActivity(detailsNews);
            }
        });
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    private static class ViewHolder {
        private RelativeLayout mainLayout;
        private TextView details;
        private TextView counting;
        private TextView title;
        private ImageView image;
    }
}
