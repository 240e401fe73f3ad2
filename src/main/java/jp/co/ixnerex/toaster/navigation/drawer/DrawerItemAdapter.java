/*
 * Adapts DrawerListElement rows to single TextView rows and leaves every per-row choice to the
 * element's category, a DrawerItemEntry. The category gives the view type, whether the row can be
 * picked, and how title, icon and typeface are bound. getView only inflates or reuses a TextView
 * and hands it to the category's bind. Each category has its own view type, so ListView hands a
 * row a recycled view only from the same category. That keeps a bold header typeface or a left
 * icon from leaking into another kind of row.
 */
package jp.co.ixnerex.toaster.navigation.drawer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import scala.runtime.BoxesRunTime;

/**
 * List adapter of the navigation drawer. Each row's category decides its look: a plain text item,
 * an item with its icon, or a header that cannot be picked.
 */
public final class DrawerItemAdapter extends ArrayAdapter<DrawerListElement> {
    public DrawerItemAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_activated_1);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the viewType values 0, 1 and 2 of the three categories. ListView expects
        // getItemViewType to stay below this count, so a new category needs this raised.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getCategory().viewType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Makes the list ask isEnabled for each row, which is how header rows become unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getCategory().isSelectable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerListElement element = getItem(position);
        // The cast holds because the root of simple_list_item_activated_1 is a TextView; a given
        // convertView was inflated here for a row of the same view type.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        element.getCategory().bind(view, element);
        return view;
    }

    /**
     * The kind of a drawer row.
     */
    public abstract static class DrawerItemEntry {
        public abstract int viewType();

        public abstract boolean isSelectable();

        public abstract void bind(TextView view, DrawerListElement element);
    }

    public static final class DrawerItemRegistry {
        private DrawerItemRegistry() {
        }

        /**
         * A text item: the title alone.
         */
        public static final class FirstDrawerItem extends DrawerItemEntry {
            /**
             * One shared instance per category; it keeps no state, so every element of this kind
             * can point at it.
             */
            public static final FirstDrawerItem MODULE$ = new FirstDrawerItem();

            @Override
            public int viewType() {
                return 0;
            }

            @Override
            public boolean isSelectable() {
                return true;
            }

            @Override
            public void bind(TextView view, DrawerListElement element) {
                view.setText(element.getTitle());
            }
        }

        /**
         * An icon item: the title with the icon that the badge slot holds in front of it.
         */
        public static final class SecondDrawerItem extends DrawerItemEntry {
            public static final SecondDrawerItem MODULE$ = new SecondDrawerItem();

            @Override
            public int viewType() {
                return 1;
            }

            @Override
            public boolean isSelectable() {
                return true;
            }

            @Override
            public void bind(TextView view, DrawerListElement element) {
                view.setText(element.getTitle());
                // An empty badge gives 0, which setCompoundDrawablesWithIntrinsicBounds takes as
                // no drawable.
                int icon = element.getBadge().isDefined() ? BoxesRunTime.unboxToInt(element.getBadge().get()) : 0;
                view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
        }

        /**
         * A header: a bold title, or an empty one that closes a group.
         */
        public static final class ThirdDrawerItem extends DrawerItemEntry {
            public static final ThirdDrawerItem MODULE$ = new ThirdDrawerItem();

            @Override
            public int viewType() {
                return 2;
            }

            @Override
            public boolean isSelectable() {
                return false;
            }

            @Override
            public void bind(TextView view, DrawerListElement element) {
                view.setText(element.getTitle());
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }
}
