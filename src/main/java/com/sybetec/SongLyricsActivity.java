/*
 * Shows the details and lyrics of one song that the caller passes in as a serializable LyricsData
 * under "songInfo". The song name becomes a black action-bar title and the header "<name> Lyrics".
 * The song-info HTML and the lyrics HTML are rendered into their text views. The Up button simply
 * finishes the screen.
 */
package com.sybetec;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sybetec.entities.LyricsData;
import com.sybetec.utils.Utils;

public class SongLyricsActivity extends AppCompatActivity {

    private TextView mAlbumName;
    private TextView mCasting;
    private TextView mLyricistName;
    private TextView mLyricsDescription;
    private TextView mMusicDirectorName;
    private TextView mSingersName;
    private View mRootLayout;
    private LyricsData mSongData;
    private String mSongId;
    private Dialog progressDialogue;
    private TextView mLyricsHeader=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra must be present, because both onCreate and loadUiData dereference
            // mSongData without a check.
            mSongData = (LyricsData)bundle.getSerializable("songInfo");
        }
        setContentView(R.layout.song_details);
        if(getSupportActionBar()!=null) {
            // The name is wrapped in a font tag so that Html.fromHtml renders the title in black.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + mSongData.getSongname() + "</font>"));
        }
        // Applied to the decor view after setContentView, so it reaches every view inflated from
        // the layout.
        Utils.overrideFonts(this, getWindow().getDecorView());
        // Add back button for the tool bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Init ui element
        mAlbumName = findViewById(R.id.album_name_val);
        mCasting = findViewById(R.id.actors_name_val);
        mSingersName = findViewById(R.id.singer_name_val);
        mLyricistName = findViewById(R.id.lyricist_name_val);
        mMusicDirectorName = findViewById(R.id.music_director_name_val);
        mLyricsDescription = findViewById(R.id.lyrics);
        mLyricsHeader = findViewById(R.id.lyrics_header);
        // Must run after the findViewById calls above, since it writes into those views.
        loadUiData();
    }
    private void loadUiData(){
        // The whole song-info HTML is rendered into the music director view.
        mMusicDirectorName.setText(Html.fromHtml(mSongData.getSongInfo()));
        mLyricsDescription.setText(Html.fromHtml(mSongData.getLyricsInfo()));
        mLyricsHeader.setText(mSongData.getSongname()+ " Lyrics");
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Finishing returns to whichever screen launched this one, instead of navigating
                // to a declared parent.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
