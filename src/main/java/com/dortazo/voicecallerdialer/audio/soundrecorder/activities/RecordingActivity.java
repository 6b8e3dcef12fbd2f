/*
 * Only shows the activity_recording layout; the activity keeps no state and sets up no listeners.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dortazo.voicecallerdialer.audio.soundrecorder.R;

public class RecordingActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);

    }
}
