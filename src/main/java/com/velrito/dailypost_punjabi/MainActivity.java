/*
 * Runs the home screen: a toolbar, a TabFragment in the content area, and a side drawer whose list
 * sends taps on to other screens. A drawer tap either starts an activity with a "catID" extra, or,
 * for three entries, fills a second list (the submenu) with labels and shows it. A submenu tap is
 * matched back by position and label to pick the activity and catID. submenuData and submenu_lay
 * are shared between the two listeners, so the submenu handler only acts on lists built in
 * onItemClick. The toolbar's settings icon and search bar open Settings and SearchActivity.
 */
package com.velrito.dailypost_punjabi;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velrito.dailypost_punjabi.Adapters.DrawerAdapter;
import com.velrito.dailypost_punjabi.Adapters.SubmenuAdapter;
import com.velrito.dailypost_punjabi.fragments.TabFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Drawer labels, indexed by list position; onItemClick branches on positions 0 to 16, one per
     * entry of these 17 strings, so inserting or reordering an entry shifts every later route.
     */
    String[] Drawer_items = {"Home", "Video", "\u0A2A\u0A70\u0A1C\u0A3E\u0A2C", "\u0A1A\u0A70\u0A21\u0A40\u0A17\u0A5C\u0A4D", "\u0A30\u0A3E\u0A36\u0A1F\u0A30\u0A40", "\u0A35\u0A3F\u0A36\u0A35", "\u0A16\u0A47\u0A21\u0A3E\u0A02", "\u0A2B\u0A3F\u0A32\u0A2E\u0A40", "\u0A38\u0A3E\u0A39\u0A3F\u0A24", "\u0A38\u0A3F\u0A71\u0A16 \u0A1C\u0A17\u0A24", "\u0A2C\u0A32\u0A3E\u0A71\u0A17", "\u0A38\u0A3E\u0A21\u0A40 \u0A38\u0A3F\u0A39\u0A24", "\u0A13\u0A32\u0A1F\u0A3E-\u0A2A\u0A41\u0A71\u0A32\u0A1F\u0A3E", "\u0A05\u0A71\u0A1C \u0A26\u0A3E \u0A2E\u0A41\u0A71\u0A16\u0A35\u0A3E\u0A15", "\u0A05\u0A71\u0A1C \u0A26\u0A3E \u0A35\u0A3F\u0A1A\u0A3E\u0A30", "\u0A05\u0A71\u0A1C \u0A26\u0A3E \u0A07\u0A24\u0A3F\u0A39\u0A3E\u0A38", "\u0A2A\u0A70\u0A1C\u0A3E\u0A2C\u0A40 \u0A1A\u0A41\u0A1F\u0A15\u0A32\u0A47"};
    /**
     * Icon resources handed to DrawerAdapter together with Drawer_items.
     */
    int[] Drawer_image = {R.mipmap.home, R.mipmap.news, R.mipmap.region, R.mipmap.business, R.mipmap.sports, R.mipmap.real_estate, R.mipmap.entertainment, R.mipmap.opinion, R.mipmap.epaper, R.mipmap.epaper, R.mipmap.epaper};
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    ActionBarDrawerToggle mDrawerToggle;
    ListView drawer_list, mSubmenu;
    RelativeLayout search_bar, submenu_lay;
    ImageView settings_icon;
    /**
     * Labels of the submenu now shown; replaced by a new list each time drawer position 2, 7 or 10
     * is tapped.
     */
    ArrayList<String> submenuData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings_icon = (ImageView) findViewById(R.id.settings_icon);
        search_bar = (RelativeLayout) findViewById(R.id.search_bar);

        settings_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Settings.class);
                startActivity(i);
            }
        });

        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar without title text, and the home button shows
        // R.mipmap.ic_action_menu instead of the default up arrow.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_menu);

        drawer_list = (ListView) findViewById(R.id.drawer_item);
        mSubmenu = (ListView) findViewById(R.id.subMenu);
        submenu_lay = (RelativeLayout) findViewById(R.id.submenu_lay);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mNavigationView = (NavigationView) findViewById(R.id.shitstuff);

        // The activity itself is the item listener, so drawer taps go to onItemClick below.
        drawer_list.setAdapter(new DrawerAdapter(this, Drawer_items, Drawer_image));

        drawer_list.setOnItemClickListener(this);

        mSubmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels compared here must equal, character for character, the strings added to
                // submenuData in onItemClick. Otherwise the tap does nothing. Positions with no
                // case are ignored.
                switch (position) {
                    // Row 0 is the first label of whichever submenu is shown, so the label decides
                    // the group: the drawer position 2 list opens CityActivity, and the position 7
                    // and 10 lists open CommonNewsList.
                    case 0:
                        if (mSubmenu.getItemAtPosition(position).equals("\u0A2E\u0A3E\u0A1D\u0A3E")) {
                            Intent i = new Intent(MainActivity.this, CityActivity.class);
                            // catID is sent as a String, as in every route here; "cattext" passes
                            // the tapped label on to CityActivity.
                            i.putExtra("catID", "24426");
                            i.putExtra("cattext", "\u0A2E\u0A3E\u0A1D\u0A3E");
                            startActivity(i);
                        } else if (mSubmenu.getItemAtPosition(position).equals("\u0A2C\u0A3E\u0A32\u0A40\u0A35\u0A41\u0A71\u0A21")) {
                            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
                            i.putExtra("catID", "18707");
                            startActivity(i);
                        } else if (mSubmenu.getItemAtPosition(position).equals("\u0A38\u0A70\u0A2A\u0A3E\u0A26\u0A15")) {
                            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
                            i.putExtra("catID", "21053");
                            startActivity(i);
                        }
                        break;
                    // Example: after drawer position 7 the submenu holds two labels. Tapping the
                    // second gives position 1, its label matches the second test here, and
                    // CommonNewsList starts with catID 18708.
                    case 1:
                        if (mSubmenu.getItemAtPosition(position).equals("\u0A2E\u0A3E\u0A32\u0A35\u0A3E")) {
                            Intent i = new Intent(MainActivity.this, CityActivity.class);
                            i.putExtra("catID", "24427");
                            i.putExtra("cattext", "\u0A2E\u0A3E\u0A32\u0A35\u0A3E");
                            startActivity(i);
                        } else if (mSubmenu.getItemAtPosition(position).equals("\u0A2A\u0A3E\u0A32\u0A40\u0A35\u0A41\u0A71\u0A21")) {
                            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
                            i.putExtra("catID", "18708");
                            startActivity(i);
                        } else if (mSubmenu.getItemAtPosition(position).equals("\u0A2E\u0A39\u0A3F\u0A2E\u0A3E\u0A28 \u0A38\u0A70\u0A2A\u0A3E\u0A26\u0A15")) {
                            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
                            i.putExtra("catID", "21054");
                            startActivity(i);
                        }
                        break;
                    // Only the drawer position 2 list has a third row, so a single label test is
                    // enough here.
                    case 2:
                        if (mSubmenu.getItemAtPosition(position).equals("\u0A26\u0A4B\u0A06\u0A2C\u0A3E")) {
                            Intent i = new Intent(MainActivity.this, CityActivity.class);
                            i.putExtra("catID", "24428");
                            i.putExtra("cattext", "\u0A26\u0A4B\u0A06\u0A2C\u0A3E");
                            startActivity(i);
                        }
                        break;
                }
            }
        });

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Puts TabFragment into containerView as the content behind the drawer. Drawer position 0
        // relies on it, since that tap only hides the submenu and closes the drawer.
        mFragmentTransaction.replace(R.id.containerView, new TabFragment()).commit();
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                mDrawerLayout.closeDrawers();
                // Returning false tells NavigationView not to mark the tapped item as selected.
                // The drawer just closes, because routing is handled by drawer_list instead.
                return false;
            }
        });

        // Initializing ActionBarToggle
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);

        //Setting the actionbarToggle to drawer layout
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Sets the toggle icon to match the drawer's current open or closed state. The toggle is
        // attached as the drawer listener first, so later slides keep the icon in step.
        mDrawerToggle.syncState();
    }

    /**
     * Routes a drawer tap by position. Most routes hide the submenu if it is shown, close the
     * drawer if it is open, and start Video, CommonNewsList or LargeNewsList with a fixed "catID"
     * string. Positions 2, 7 and 10 instead build submenuData, give mSubmenu a fresh
     * SubmenuAdapter and show submenu_lay, leaving the drawer open so the submenu can be tapped.
     * Positions 4 and 6 start their activity without touching the submenu or the drawer. Any
     * position outside 0 to 16 does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Home starts no activity; it only clears the submenu and drawer, leaving the TabFragment
        // content in place.
        if (position == 0) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }

        } else if (position == 1) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }

            // Video has its own activity; the other single-tap routes below use CommonNewsList, or
            // LargeNewsList for positions 13 to 16.
            Intent i = new Intent(MainActivity.this, Video.class);
            i.putExtra("catID", "18704");
            startActivity(i);
        } else if (position == 2) {
            // The submenu listener's cases 0, 1 and 2 test these three labels in this order.
            // Changing a string here without changing it there makes that row do nothing.
            submenu_lay.setVisibility(View.VISIBLE);
            submenuData = new ArrayList<>();
            submenuData.add("\u0A2E\u0A3E\u0A1D\u0A3E");
            submenuData.add("\u0A2E\u0A3E\u0A32\u0A35\u0A3E");
            submenuData.add("\u0A26\u0A4B\u0A06\u0A2C\u0A3E");

            mSubmenu.setAdapter(new SubmenuAdapter(MainActivity.this, submenuData));
        } else if (position == 3) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "18705");
            startActivity(i);
        } else if (position == 4) {
            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "18767");
            startActivity(i);
        } else if (position == 5) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }

            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "18717");
            startActivity(i);
        } else if (position == 6) {
            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "18763");
            startActivity(i);
        } else if (position == 7) {
            // Two rows, mapped by the submenu listener to catID 18707 and 18708.
            submenu_lay.setVisibility(View.VISIBLE);
            submenuData = new ArrayList<>();
            submenuData.add("\u0A2C\u0A3E\u0A32\u0A40\u0A35\u0A41\u0A71\u0A21");
            submenuData.add("\u0A2A\u0A3E\u0A32\u0A40\u0A35\u0A41\u0A71\u0A21");
            mSubmenu.setAdapter(new SubmenuAdapter(MainActivity.this, submenuData));
        } else if (position == 8) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "18879");
            startActivity(i);
        } else if (position == 9) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "18765");
            startActivity(i);
        } else if (position == 10) {
            // Two rows, mapped by the submenu listener to catID 21053 and 21054.
            submenu_lay.setVisibility(View.VISIBLE);
            submenuData = new ArrayList<>();
            submenuData.add("\u0A38\u0A70\u0A2A\u0A3E\u0A26\u0A15");
            submenuData.add("\u0A2E\u0A39\u0A3F\u0A2E\u0A3E\u0A28 \u0A38\u0A70\u0A2A\u0A3E\u0A26\u0A15");
            mSubmenu.setAdapter(new SubmenuAdapter(MainActivity.this, submenuData));
        } else if (position == 11) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }

            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "21055");
            startActivity(i);
        } else if (position == 12) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            Intent i = new Intent(MainActivity.this, CommonNewsList.class);
            i.putExtra("catID", "18808");
            startActivity(i);
        } else if (position == 13) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            // Positions 13 to 16 open LargeNewsList rather than CommonNewsList, with the same
            // "catID" extra.
            Intent i = new Intent(MainActivity.this, LargeNewsList.class);
            i.putExtra("catID", "19199");
            startActivity(i);
        } else if (position == 14) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            Intent i = new Intent(MainActivity.this, LargeNewsList.class);
            i.putExtra("catID", "21356");
            startActivity(i);
        } else if (position == 15) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            Intent i = new Intent(MainActivity.this, LargeNewsList.class);
            i.putExtra("catID", "21065");
            startActivity(i);
        } else if (position == 16) {
            if (submenu_lay.getVisibility() == View.VISIBLE) {
                submenu_lay.setVisibility(View.GONE);
            }

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            Intent i = new Intent(MainActivity.this, LargeNewsList.class);
            i.putExtra("catID", "18997");
            startActivity(i);
        }


    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity once the drawer is shut;
        // the submenu's visibility is not changed here.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }


    }
}
