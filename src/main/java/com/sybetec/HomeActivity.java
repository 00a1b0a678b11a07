/*
 * Fills the home screen's ViewPager from the "sections" string array, which supplies both the page
 * count and each tab title, while getItem maps positions to fragment types in code. The adapter
 * captures the array once in onCreate, so a page's title and its fragment line up only by
 * position. Only the first page is given arguments.
 */
package com.sybetec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.sybetec.fragments.ActorsFragment;
import com.sybetec.fragments.AlbumsFragment;
import com.sybetec.fragments.FavoriteFragment;
import com.sybetec.fragments.LyricsFragment;
import com.sybetec.fragments.SongsFragment;
import com.sybetec.fragments.VideosFragment;

/**
 * The launcher: one page a section, in the order of the "sections" titles.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Declared final so the anonymous adapter below can read it from getCount and
        // getPageTitle.
        final String[] sections = getResources().getStringArray(R.array.sections);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        Fragment albums = new AlbumsFragment();
                        Bundle args = new Bundle();
                        // The albums page is the only one given a category, passed under the key
                        // "input".
                        args.putString("input", getString(R.string.album_category));
                        albums.setArguments(args);
                        return albums;
                    case 1:
                        return new ActorsFragment();
                    case 2:
                        return new SongsFragment();
                    case 3:
                        return new LyricsFragment();
                    case 4:
                        return new VideosFragment();
                    // Position 5 and every higher position get a FavoriteFragment, so with eight
                    // titles, positions 5, 6 and 7 would all show one. With fewer than six titles,
                    // the later cases are never reached.
                    default:
                        return new FavoriteFragment();
                }
            }

            @Override
            public int getCount() {
                // The page count is the title count. For example, six titles give positions 0 to
                // 5, and position 5 falls to the default case.
                return sections.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return sections[position];
            }
        });
    }
}
