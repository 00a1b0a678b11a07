package com.sybetec;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HomeActivityTest extends AppTest {

    @Test
    public void opensOnTheSectionsWithTheCategorysAlbums() throws Exception {
        routes.put("/SybeTec/sybetec.php", "[{\"movie\":\"Majili\",\"link\":\"a\"},{\"movie\":\"Jersey\",\"link\":\"b\"}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Albums", pager.getAdapter().getPageTitle(0));
        assertEquals("Favourites", pager.getAdapter().getPageTitle(5));
        final RecyclerView albums = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.mlistveiw);
        waitFor(() -> albums.getAdapter() != null);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals(true, requests.contains("/SybeTec/sybetec.php?category=latest"));
    }
}
