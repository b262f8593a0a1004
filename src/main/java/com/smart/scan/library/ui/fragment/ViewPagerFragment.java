package com.smart.scan.library.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.smart.library.R;
import com.smart.scan.library.ui.listener.FastScrollTopListener;

/**
 * Fragment hosting a ViewPager with a SmartTabLayout, built lazily on first visibility.
 */
public class ViewPagerFragment extends BaseFragment {


    private static final String TAG = "ViewPagerFragment";

    protected ViewPager viewPager;
    protected SmartTabLayout tabLayout;
    protected PagerAdapter pagerAdapter;

    @Override
    protected void onViewInflated(LayoutInflater inflater, View container, Bundle savedInstanceState) {
        super.onViewInflated(inflater, container, savedInstanceState);
        View tabContent;
        if (useCenterTab()) {
            // container must be a ViewGroup, or the cast throws.
            tabContent = inflateContent(inflater, R.layout.viewpagerfragmentlay_centertab, (ViewGroup) container);
        } else {
            tabContent = inflateContent(inflater, R.layout.viewpagerfragmentlay, (ViewGroup) container);
        }
        viewPager = tabContent.findViewById(R.id.viewpager);
        tabLayout = tabContent.findViewById(R.id.tab_container);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                final TextView recommendTab = (TextView) inflater.inflate(R.layout.layout_recommend_tab, container, false);
                recommendTab.setText(adapter.getPageTitle(position));
                return recommendTab;
            }
        });
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // A click on another tab is passed to onTabClicked, while a click on the current
                // tab scrolls that page back to the top.
                if (viewPager.getCurrentItem() != position) {
                    ViewPagerFragment.this.onTabClicked(position);
                    return;
                }
                final PagerAdapter adapter = viewPager.getAdapter();
                if (!(adapter instanceof FragmentStatePagerAdapter))
                    return;
                // getItem in a FragmentStatePagerAdapter typically creates a fresh fragment, so
                // the instance here may not be the one on screen.
                final Fragment fragment = ((FragmentStatePagerAdapter) adapter).getItem(position);
                if (fragment instanceof FastScrollTopListener) {
                    ((FastScrollTopListener) fragment).scrollBackTop();
                }
            }
        });
    }

    protected int getCurrentPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    protected boolean useCenterTab() {
        return false;
    }

    protected void onPageScrollStateChanged(int state) {
    }

    protected void onPageSelected(int position) {
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void setOffscreenPageLimit(int limit) {
        // Values of 1 or less are ignored, leaving the pager at its current limit.
        if (limit > 1) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    protected void onTabClicked(int position) {
    }

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        // If called before the view is built, the adapter is only stored here, and nothing in this
        // class applies it later.
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
        }
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            ViewPagerFragment.this.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ViewPagerFragment.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            ViewPagerFragment.this.onPageSelected(position);
        }
    };

    /**
     * Throws NullPointerException before the view is built, unlike getCurrentPosition which
     * returns 0.
     */
    public int getSelectedItemPosition() {
        return viewPager.getCurrentItem();
    }

    public void setSelection(int viewPagerPosition) {
        viewPager.setCurrentItem(viewPagerPosition);
    }
}
