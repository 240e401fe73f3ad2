package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.u_2;

import y4.e2_2;

/**
 * An interface for objects which use {@link SectionPagerAdapter} to facilitate section-based actions.
 */
public interface SectionPagerHost<A extends SectionEntry> extends ProxyPagerAdapter<A>
{
    /**
     * Defines a {@link androidx.fragment.app.u_2 fragment pager adapter} which uses the {@link SectionRegistry} to
     * manage fragments.
     */
    public static final class SectionPagerAdapter extends u_2 implements SectionNamed
    {
        /**
         * Takes the section name from the host once, at construction.
         */
        public SectionPagerAdapter(SectionPagerHost<?> body)
        {
            super(body.fragmentManager());
            PagerAdapterSupport.init(this);
            this.sectionName = body.sectionName();
        }

        /**
         * Fixed for the life of the adapter.
         */
        private final e2_2 sectionName;

        @Override
        public e2_2 sectionName() { return sectionName; }

        @Override
        public int getCount()
        {
            return PagerAdapterSupport.getCount(this);
        }

        @Override
        public Fragment getItem(int position)
        {
            // The position is passed on as the entry id.
            return PagerAdapterSupport.createItem(this, position);
        }
    }
}
