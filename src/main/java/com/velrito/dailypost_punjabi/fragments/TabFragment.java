/*
 * Hosts the home screen's seven tabs in a ViewPager linked to a TabLayout, with titles and
 * fragments paired by index in two arrays. The fragment instances are created once with this
 * fragment and handed out by the pager adapter for their positions. Each page selection goes
 * through loadFirstPage. That method starts a tab's first fetch only while its currentPage is
 * still 0, so a tab fetches once however often it is revisited.
 */
package com.velrito.dailypost_punjabi.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrito.dailypost_punjabi.R;

/**
 * The home tabs. TopNews and Trending load themselves; the other tabs load their first page when
 * they are first selected.
 */
public class TabFragment extends Fragment {
    /**
     * Must keep the same length and order as tabs, since getPageTitle and getItem both index by
     * position.
     */
    String[] titles = {"Top News", "Brief", "Trending", "National", "LifeStyle", "Religion", "UltaPulta"};
    /**
     * Index 0 is TopNews and index 2 is Trending; loadFirstPage has no branch for either.
     */
    Fragment[] tabs = {new TopNews(), new Brief(), new Trending(), new National(), new LifeStyle(), new Religion(), new UltaPulta()};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment, container, false);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Every tab keeps its view, and with it the pages it has loaded.
        viewPager.setOffscreenPageLimit(tabs.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Selecting a tab, by swiping or by tapping it in the TabLayout, arrives here.
        // loadFirstPage then decides whether that tab still needs its first fetch.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadFirstPage(tabs[position]);
            }
        });
        // Called after the adapter is set, since the TabLayout builds its tabs from the adapter's
        // count and page titles.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Starts the first page of a tab that has loaded none yet.
     */
    void loadFirstPage(Fragment tab) {
        // Each tab type is matched by instanceof and then by its own currentPage. Example:
        // selecting National a second time, after its first page loaded, starts no second fetch. A
        // type not listed here is also left alone.
        if (tab instanceof Brief && ((Brief) tab).currentPage == 0) {
            ((Brief) tab).getBriefData();
        } else if (tab instanceof National && ((National) tab).currentPage == 0) {
            ((National) tab).getData();
        } else if (tab instanceof LifeStyle && ((LifeStyle) tab).currentPage == 0) {
            ((LifeStyle) tab).getData();
        } else if (tab instanceof Religion && ((Religion) tab).currentPage == 0) {
            ((Religion) tab).getData();
        } else if (tab instanceof UltaPulta && ((UltaPulta) tab).currentPage == 0) {
            ((UltaPulta) tab).getData();
        }
    }
}
