/*
 * Shows the albums of one category in a RecyclerView and opens SongsActivity for the album tapped.
 * The category comes from the fragment argument "input" and is read in onCreateView before the
 * request starts. getLatestAlbums shows a blocking spinner and calls the server through Retrofit
 * with that category. On a non-empty body it refills the movies list, then sets a linear layout
 * manager, a vertical divider and a MoviesAdapter. Any response or failure hides the spinner. Text
 * typed in the options-menu search box goes to the adapter's filter, so searching has no effect
 * until albums have loaded. Row taps look up the album by position in the same movies list the
 * adapter shows.
 */
package com.sybetec.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybetec.R;
import com.sybetec.SongsActivity;
import com.sybetec.adapters.MoviesAdapter;
import com.sybetec.dialogs.CustomProgressDialogue;
import com.sybetec.entities.SongsData;
import com.sybetec.services.ApiClient;
import com.sybetec.services.ApiInterface;
import com.sybetec.utils.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumsFragment extends Fragment {
    private RecyclerView mListView = null;
    private View mLayout = null;
    private Dialog progressDialogue;
    private MoviesAdapter mAdapter;
    private String type = "all";
    private AdView mAdView;
    private SearchView mSearchView;
    private MenuItem mSearchMenuItem;
    /**
     * Stays null when the fragment has no arguments or no "input" key, and is then passed as is to
     * the request.
     */
    private String category;
    private List<SongsData> movies = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Must run before getLatestAlbums below, because the request reads category.
        Bundle args = getArguments();
        if (args != null) {
            category = args.getString("input");
        }
        mLayout = layoutInflater.inflate(R.layout.activity_main, null);
        mListView = mLayout.findViewById(R.id.mlistveiw);
        // The request is asynchronous, so the view is returned empty and the list appears when the
        // callback runs.
        getLatestAlbums();
        // A missing ad view or an ad error only prints a stack trace; the rest of the view setup
        // still runs.
        try {
            mAdView = mLayout.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // RecyclerView has no built-in item click callback, so RecyclerTouchListener is attached
        // to turn touches on rows into onClick and onLongClick calls with the row position.
        mListView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                mListView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent_home = new Intent(getActivity(), SongsActivity.class);
                // The extras sent are "action" set to "album" and "input" set to the tapped
                // album's movie name.
                intent_home.putExtra("action", "album");
                // MoviesAdapter filters this same movies list in place, so the position names the
                // album shown in that row.
                intent_home.putExtra("input", movies.get(position).getMovie());
                startActivity(intent_home);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return mLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.ponds_menu, menu);
        mSearchMenuItem = menu.findItem(R.id.action_search);
        if (mSearchMenuItem != null) {
            mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
            if (mSearchView != null) {
                mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String searchViewString) {
                        // Returning true marks the submit as handled; filtering is driven only by
                        // onQueryTextChange.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String searchViewText) {
                        // the adapter exists only once the list has loaded
                        if (mAdapter != null) {
                            mAdapter.getFilter().filter(searchViewText);
                        }
                        return true;
                    }
                });


            }
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Getting albums of the category from server and displaying them in a list
     */
    private void getLatestAlbums() {
        // Empty message, so the spinner shows alone; the dialog cannot be cancelled, so it stays
        // until a callback dismisses it.
        progressDialogue = CustomProgressDialogue.getProgressDialogue(getActivity(), "");
        if (progressDialogue != null) {
            progressDialogue.show();
        }
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<SongsData>> call = apiService.getLatestAlbums(category);
        call.enqueue(new Callback<List<SongsData>>() {
            @Override
            public void onResponse(Call<List<SongsData>> call, Response<List<SongsData>> response) {
                if (response.body() != null) {
                    movies.clear();
                    movies.addAll(response.body());
                    // With an empty result no layout manager or adapter is set, so the
                    // RecyclerView shows nothing and search stays inactive.
                    if (movies != null && movies.size() > 0) {
                        mAdapter = new MoviesAdapter(getActivity(), movies);
                        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
                        mListView.setLayoutManager(mLinearLayoutManager);
                        // A divider is added on each successful load, so a second load on the same
                        // RecyclerView would stack another one.
                        mListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                        mListView.setAdapter(mAdapter);
                    }
                }
                // The spinner is hidden after the list is set up, and also when the body is null,
                // as for a non-success HTTP status.
                if (progressDialogue != null) {
                    progressDialogue.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<SongsData>> call, Throwable t) {
                // On failure only the spinner is hidden; no message is shown and the list is left
                // unchanged.
                if (progressDialogue != null) {
                    progressDialogue.dismiss();
                }
            }
        });

    }

}
