/*
 * Test screen that hosts a ViewPager whose adapter supplies two pages, each a new
 * WHContentListFragment. A negative page margin of -90 makes neighbouring pages overlap by that
 * many pixels, and the pager starts on the first page.
 */
package lg.webhard.controller.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import lg.webhard.R;
import lg.webhard.controller.WHActivity;
import lg.webhard.controller.WHContentListFragment;

public class TestMainActivity extends WHActivity {


    private final boolean OVERLAP_PART = true;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter = null;

    public TestMainActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webhard_main_layout);

        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        mPager.arrowScroll(0);
        mPager.setPageMargin(-90);
        mPager.setCurrentItem(0);
    }

    class PagerAdapter extends FragmentPagerAdapter {
        boolean mFirst = true;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new fragment for each position. FragmentPagerAdapter keeps the fragments
            // it creates in the FragmentManager, so getItem is normally called only the first time
            // a position is needed.
            return new WHContentListFragment();
        }

        @Override
        public int getCount() {
            return 2;

        }

    }

}
