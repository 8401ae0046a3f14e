/*
 * Test screen that hosts a ViewPager with two pages, each a fresh FileActionFragment supplied by
 * the nested adapter, and opens on the first page.
 */
package lg.webhard.controller.test;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lg.webhard.R;
import lg.webhard.controller.BaseActivity;
import lg.webhard.controller.FileActionFragment;

public class WebhardMainActivity extends BaseActivity {

    private ViewPager viewPager;
    private final boolean swipeEnabled = true;
    private PagerAdapter pagerAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webhard_main_layout);

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.arrowScroll(0);
        // A negative margin of 90 pixels draws neighbouring pages overlapping instead of separated
        // by a gap.
        viewPager.setPageMargin(-90);
        viewPager.setCurrentItem(0);
    }

    class PagerAdapter extends FragmentPagerAdapter {
        boolean enabled = true;
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // FragmentPagerAdapter calls this only when it does not yet hold a fragment for the
            // index, so each of the two pages gets its own instance.
            return new FileActionFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
