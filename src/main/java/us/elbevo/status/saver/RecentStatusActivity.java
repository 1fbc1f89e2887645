/*
 * Pages between an image list and a video list in a ViewPager under a toolbar titled "Recent
 * Status". The pager adapter builds page 0 as a RecentImageListFragment and any other page as a
 * RecentVideoListFragment, and the fragment manager keeps the pages it has built. The up arrow
 * finishes the screen.
 */
package us.elbevo.status.saver;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import us.elbevo.status.saver.fregment.RecentImageListFragment;
import us.elbevo.status.saver.fregment.RecentVideoListFragment;

/**
 * The statuses folder in two pages, images and videos; the page on screen puts its menu in the
 * toolbar.
 */
public class RecentStatusActivity extends AppCompatActivity {
    Toolbar toolbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_status);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Recent Status");
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it keeps no reference to the activity and needs only the fragment manager.
     */
    private static class StatusPagerAdapter extends FragmentPagerAdapter {

        StatusPagerAdapter(FragmentManager fragmentManager) {
            // With this behavior, only the page on screen is resumed; the neighbouring page
            // created by the pager is held at STARTED.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the manager has no fragment for the position yet; every position
            // but 0 gives the video page, and getCount keeps positions at 0 and 1.
            return position == 0 ? new RecentImageListFragment() : new RecentVideoListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles use the same split as getItem, so page 0 is always "Images".
            return position == 0 ? "Images" : "Videos";
        }
    }
}
