/*
 * Fills one list row per download entry. getView inflates the row layout only when no view is
 * offered for reuse, caches the child views in a ViewHolder kept as the view's tag, and on reuse
 * only rebinds data. While an entry is downloading, its stored status text is replaced using the
 * shared DebugLog maps. Taps on the action icon are passed to the LibraryFragment given to the
 * constructor.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.offline.AppBoolIds;
import app.offline.Ids;
import app.offline.Layouts;
import app.offline.StringIds;

import app.parcel.DebugLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class DownloadAdapter extends ArrayAdapter {

    private Context context;
    private LibraryFragment listener;
    /**
     * The same list handed to the superclass; getView reads rows from it by position, so every
     * entry must be a DownloadRow or null, in display order.
     */
    private ArrayList items;
    private LayoutInflater inflater;

    /**
     * Holds the row's child views so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        ImageView thumbnail;
        ImageView actionIcon;
        TextView title;
        TextView status;
        TextView sizeText;
        TextView detailText;
        TextView extraText;
        TextView rateText;
    }

    public DownloadAdapter(Context context, int resource, ArrayList objects, LibraryFragment listener) {
        super(context, resource, objects);
        this.context = context;
        this.listener = listener;
        this.items = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means nothing can be reused, so a row is inflated and its views are
        // looked up once; otherwise the holder saved in the tag is used.
        if (null == convertView) {
            convertView = inflater.inflate(Layouts.downloadItemLayout, parent, false);

            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(Ids.thumbnailId);
            holder.actionIcon = (ImageView) convertView.findViewById(Ids.actionIconId);
            holder.title = (TextView) convertView.findViewById(Ids.titleId);
            holder.status = (TextView) convertView.findViewById(Ids.statusId);
            holder.sizeText = (TextView) convertView.findViewById(Ids.sizeTextId);
            holder.detailText = (TextView) convertView.findViewById(Ids.detailTextId);
            holder.extraText = (TextView) convertView.findViewById(Ids.extraTextId);
            holder.rateText = (TextView) convertView.findViewById(Ids.rateTextId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DownloadRow item = (DownloadRow) items.get(position);
        // A null entry leaves a recycled view showing whatever row it last displayed.
        if (item != null) {
            holder.thumbnail.setImageBitmap(item.getThumbnail());

            holder.actionIcon.setImageBitmap(item.getPlaceholder(context));
            // item and position are captured per call, so each rebind replaces the listener with
            // one for the row now shown.
            holder.actionIcon.setOnClickListener(view -> onItemAction(item, position, view));

            holder.title.setText(item.getTitle());

            final String description = item.getStatusText();
            String status = description;
            // Any downloadStates entry for this id replaces the stored status with the downloading
            // string, and a progress value, when present, is put in front of it. Example: 42.37
            // becomes "42.3% " plus that string, because RoundingMode.DOWN truncates to one
            // decimal.
            if (DebugLog.downloadStates.get(item.getId()) != null) {
                status = context.getString(StringIds.resIdDownloading);
                if (DebugLog.progressMap.get(item.getId()) != null) {
                    Double percent = DebugLog.progressMap.get(item.getId());
                    if (null != percent) {
                        status = new BigDecimal(String.valueOf(percent)).setScale(1, RoundingMode.DOWN).toPlainString() + "%" + " " + status;
                    }
                }
            }
            holder.status.setText(status);

            setTextOrHide(holder.sizeText, item.getSizeText());

            holder.detailText.setText(item.getDetailText());

            holder.extraText.setText(item.getDate());

            // When the resource flag is off the rate view is always hidden; when it is on, the
            // view is shown only if the row has rate text.
            boolean rateEnabled = getContext().getResources().getBoolean(AppBoolIds.rateTextEnabled);
            if (!rateEnabled) {
                holder.rateText.setVisibility(View.GONE);
            } else {
                setTextOrHide(holder.rateText, item.getRateText());
            }
        }

        return convertView;
    }

    private void onItemAction(DownloadRow item, int position, View view) {
        listener.handleItemClick(view, item, position);
    }

    /**
     * A null or empty text gives GONE, so the view takes no space; any other text makes it
     * visible. The text is set in both cases.
     */
    private static void setTextOrHide(TextView textView, CharSequence text) {
        int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        textView.setVisibility(visibility);
        textView.setText(text);
    }
}
