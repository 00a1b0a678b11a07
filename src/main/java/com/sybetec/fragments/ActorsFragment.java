/*
 * Fetches a list of SongsData from the server with Retrofit and shows it in a ListView, filtered
 * by a search box in the options menu. onCreate turns on the options menu. onCreateView inflates
 * the layout, starts the fetch, loads a banner ad and attaches a row click listener that does
 * nothing. getHerosList shows a blocking spinner and enqueues the request. A response with a body
 * replaces the list contents and builds an ActorsAdapter. A failure only hides the spinner. Search
 * text is forwarded to the adapter's filter, so typing before the data arrives filters nothing.
 */
package com.sybetec.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybetec.R;
import com.sybetec.adapters.ActorsAdapter;
import com.sybetec.dialogs.CustomProgressDialogue;
import com.sybetec.entities.SongsData;
import com.sybetec.services.ApiClient;
import com.sybetec.services.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActorsFragment extends Fragment {

    private ListView mListView = null;
    private View mLayout = null;
    private Dialog progressDialogue;
    /**
     * Refilled in place with clear and addAll on each response rather than replaced by a new list.
     */
    private List<SongsData> actorsEntityList = new ArrayList<>();
    private ActorsAdapter mAdater;
    private AdView mAdView;
    private SearchView mSearchView;
    private MenuItem mSearchMenuItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the search box would never
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        mLayout = layoutInflater.inflate(R.layout.main_list_content, null);
        mListView = mLayout.findViewById(R.id.mlistveiw);

        // The request runs asynchronously, so onCreateView returns before the list is filled; the
        // callback fills it later.
        getHerosList();
        // The ad load is wrapped so that a missing ad view or an ad error only prints a stack
        // trace and does not stop the view from being built.
        try {
            mAdView = mLayout.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener body is empty, so tapping a row has no effect.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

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
                        // Returning true marks submit as handled; all filtering is done per
                        // keystroke in onQueryTextChange.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String searchViewText) {
                        // the adapter exists only once the list has loaded
                        if (mAdater != null) {
                            mAdater.getFilter().filter(searchViewText);
                        }
                        return true;
                    }
                });


            }
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /*
    getting all heroes from server
     */
    private void getHerosList() {
        // An empty message makes the dialog show just the spinner, and it cannot be cancelled by
        // the user.
        progressDialogue = CustomProgressDialogue.getProgressDialogue(getActivity(), "");
        if (progressDialogue != null) {
            progressDialogue.show();
        }
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<SongsData>> call = apiService.getAllHeros();
        call.enqueue(new Callback<List<SongsData>>() {
            @Override
            public void onResponse(Call<List<SongsData>> call, Response<List<SongsData>> response) {
                // The spinner is dismissed before the body is checked, so it goes away even when
                // the body is null, as for a non-success HTTP status.
                if (progressDialogue != null) {
                    progressDialogue.dismiss();
                }
                if (response.body() != null) {
                    actorsEntityList.clear();
                    actorsEntityList.addAll(response.body());
                    // An empty result builds no adapter, so mAdater stays as before and the search
                    // box keeps filtering nothing when none was built.
                    if (actorsEntityList != null && actorsEntityList.size() > 0) {
                        mAdater = new ActorsAdapter(getActivity(), actorsEntityList);
                        mListView.setAdapter(mAdater);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SongsData>> call, Throwable t) {
                // On a network or parsing failure the spinner is hidden and nothing else changes;
                // no error is shown and the list keeps its earlier contents.
                if (progressDialogue != null) {
                    progressDialogue.dismiss();
                }
            }
        });

    }
}
