/*
 * Reads every saved recording through DBHelper when the screen is created. It keeps the items and
 * a parallel list of label strings, where index i in both describes the same row, so a tapped
 * row's position picks its item directly. Playback goes through one MediaPlayer field: each tap
 * releases the previous player before making a new one, and onDestroy releases whatever is left.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortazo.voicecallerdialer.audio.soundrecorder.DBHelper;
import com.dortazo.voicecallerdialer.audio.soundrecorder.R;
import com.dortazo.voicecallerdialer.audio.soundrecorder.SRecordingItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The saved recordings by name and length; tapping one plays its file.
 */
public class Mylist extends AppCompatActivity {
    /**
     * Must stay index-aligned with the adapter's rows, because clicks look items up by list
     * position.
     */
    private final List<SRecordingItem> items = new ArrayList<>();
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylist);

        DBHelper database = new DBHelper(this);
        List<String> rows = new ArrayList<>();
        // The count is read once, and each getItemAt runs its own sorted query.
        int count = database.getCount();
        for (int i = 0; i < count; i++) {
            SRecordingItem item = database.getItemAt(i);
            items.add(item);
            // Integer division drops the remainder: 65000 ms gives 65 s, shown as 01:05, and 3999
            // ms gives 00:03. Minutes are not capped, so 3600 s shows as 60:00.
            long seconds = item.getLength() / 1000;
            rows.add(item.getName() + "  " + String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        }
        // The items are plain objects, so they stay usable after the database closes.
        database.close();
        ListView listView = findViewById(R.id.recordings);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(items.get(position).getFilePath());
            }
        });
    }

    private void play(String filePath) {
        // Releasing first means at most one player exists, so an earlier track stops before the
        // new one starts.
        stopPlaying();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            // prepare runs synchronously. On an IOException the new player stays unstarted until
            // the next tap or onDestroy releases it.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            Log.e("Mylist", "prepare() failed", e);
        }
    }

    private void stopPlaying() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player before the activity is torn down, so playback does not outlive the
        // screen.
        stopPlaying();
        super.onDestroy();
    }
}
