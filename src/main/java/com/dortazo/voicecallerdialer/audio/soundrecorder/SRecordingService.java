/*
 * Starts a microphone recording each time onStartCommand runs and ends it in onDestroy.
 * startRecording picks the first unused file name and publishes that name and its absolute path in
 * static fields that other code reads after the service ends. The recorder is also held in a
 * static field, which onDestroy clears.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a new file under external storage /SoundRecorder while it runs.
 * VoiceRecorder saves the recording once the service is stopped.
 */
public class SRecordingService extends Service {
    private static final String TAG = "SRecordingService";

    public static String name;
    public static String path;
    public static MediaRecorder mRecorder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startRecording();
        // START_STICKY asks the system to recreate the service after killing it, and every new
        // onStartCommand starts another recording in a new file.
        return START_STICKY;
    }

    private void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        File file;
        int count = 0;
        // count starts at 1 and rises until a name is free: with _1 and _2 already present, the
        // loop stops at My Recording_3.mp3.
        do {
            count++;
            name = "My Recording_" + count + ".mp3";
            file = new File(folder, name);
        } while (file.exists());
        path = file.getAbsolutePath();

        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, the format before the
        // encoder and output file, and prepare before start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(path);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed", e);
            // Releasing and nulling on failure makes onDestroy skip stop, which throws on a
            // recorder that never started.
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        super.onDestroy();
    }
}
