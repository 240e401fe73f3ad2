package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import scala.Symbol;

/**
 * An interface for objects which use {@link SectionPagerAdapter} to facilitate section-based actions.
 */
public interface SectionPagerHost<A extends SectionEntry> extends ProxyPagerAdapter<A>
{
    /**
     * Defines a {@link androidx.fragment.app.FragmentPagerAdapter fragment pager adapter} which uses the {@link SectionRegistry} to
     * manage fragments.
     */
    public static final class SectionPagerAdapter extends FragmentPagerAdapter implements SectionNamed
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
        private final Symbol sectionName;

        @Override
        public Symbol sectionName() { return sectionName; }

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
