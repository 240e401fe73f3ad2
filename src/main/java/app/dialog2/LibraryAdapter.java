/*
 * Binds LibraryItem rows of the download history to views inflated from one layout, reusing
 * recycled rows through a ViewHolder kept in the view's tag. A tap on a row's action icon goes to
 * the DownloadFragment with the item and its position.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.offline.Ids;

import java.util.ArrayList;

/**
 * Row adapter for the download history. The status, size, progress and rate views are tagged with
 * the item id, so DownloadFragment.updateProgress can update a row on screen from a broadcast.
 */
public class LibraryAdapter extends ArrayAdapter {

    private Context context;
    private DownloadFragment listener;
    /**
     * The list passed to the constructor; getView reads rows from it by position, and its elements
     * must be LibraryItem or null.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private int resource;

    /**
     * Caches a row's child views, so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class ViewHolder {
        ImageView thumbnail;
        ImageView actionIcon;
        TextView title;
        TextView status;
        TextView sizeText;
        ProgressBar progressBar;
        TextView rateText;
        TextView extraText;
    }

    public LibraryAdapter(Context context, int resource, ArrayList objects, DownloadFragment listener) {
        super(context, resource, objects);
        this.context = context;
        this.listener = listener;
        this.items = objects;
        this.resource = resource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (null == convertView) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = inflater.inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(Ids.thumbnailId);
            holder.actionIcon = (ImageView) convertView.findViewById(Ids.actionIconId);
            holder.title = (TextView) convertView.findViewById(Ids.titleId);
            holder.status = (TextView) convertView.findViewById(Ids.statusId);
            holder.sizeText = (TextView) convertView.findViewById(Ids.sizeTextId);
            holder.progressBar = (ProgressBar) convertView.findViewById(Ids.progressBar);
            holder.rateText = (TextView) convertView.findViewById(Ids.rateTextId);
            holder.extraText = (TextView) convertView.findViewById(Ids.extraTextId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LibraryItem item = (LibraryItem) items.get(position);
        // A null element leaves the row showing whatever the recycled view held before.
        if (item != null) {
            // The id builds the tags; for example, id 7 gives the status view the tag
            // "tag_item_status7".
            int id = item.getId();
            // A recycled row takes the tags of its new item.
            holder.status.setTag("tag_item_status" + id);
            holder.sizeText.setTag("tag_item_size" + id);
            holder.progressBar.setTag("tag_item_progress" + id);
            holder.rateText.setTag("tag_item_rate" + id);

            holder.thumbnail.setImageBitmap(item.getThumbnail());
            holder.actionIcon.setImageBitmap(item.getPlaceholder(context));
            // The lambda captures this item and position; a later rebind replaces the listener, so
            // a tap always refers to the row's current item.
            holder.actionIcon.setOnClickListener(view -> listener.onItemTapped(view, item, position));
            holder.title.setText(item.getTitle());
            holder.status.setText(item.getStatusText());
            holder.sizeText.setText(item.getSizeText());
            // The bar gets getPercent directly, without scaling.
            holder.progressBar.setProgress(item.getPercent());
            holder.rateText.setText(item.getPercentText());
            // extraText shows the item's date, while rateText above shows the percent text.
            holder.extraText.setText(item.getDate());
        }

        return convertView;
    }
}
