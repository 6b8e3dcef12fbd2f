/*
 * An Android screen that records audio through SRecordingService and saves each take as a row in a
 * DBHelper database. A tap on the mic checks permissions, then onRecordd starts a two-hour
 * countdown, a chronometer and the service. The stop button, the back key and the countdown's end
 * all go through stopRecording, which stops the service, measures the take and opens a naming
 * dialog. Confirming the name calls Save, which stores the row with the service's file path, and
 * then the Mylist screen opens after a fixed two-second spinner. Save, the database, the
 * chronometer and the countdown are held in static fields.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.dortazo.voicecallerdialer.audio.soundrecorder.Advertisment;
import com.dortazo.voicecallerdialer.audio.soundrecorder.DBHelper;
import com.dortazo.voicecallerdialer.audio.soundrecorder.R;
import com.dortazo.voicecallerdialer.audio.soundrecorder.SRecordingItem;
import com.dortazo.voicecallerdialer.audio.soundrecorder.SRecordingService;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Several fields are static, so they are shared by every instance of this screen; the static Save
 * method works only after onCreate has assigned mDatabase.
 */
public class VoiceRecorder extends AppCompatActivity {
    int count = 5;
    private static String TAG = "PermissionDemo";
    private static final int RECORD_REQUEST_CODE = 101;
    ImageButton mic, stopmic;
    public Context mContext;
    LottieAnimationView lottieAnimationView;
    private ImageView list;
    private Button mButtonStartPause, mButtonReset;
    private TextView mTextViewCountDown;
    public static CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    public static DBHelper mDatabase;
    public static ProgressBar pb;
    /**
     * 7,200,000 ms is two hours (7200 s / 3600), the same value that resetTimer writes to the
     * label as the literal 02:00:00.
     */
    private static final long START_TIME_IN_MILLIS = 7200000;
    /**
     * onTick lowers this value, and startTimer uses it as the length of the next countdown, so
     * resetTimer must put it back to the full two hours after each stop.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    private static final String ARG_POSITION = "position";
    private int position;
    private int Rflag = 0;
    private int c = 1;
    /**
     * The wall-clock time when recording starts, set in onRecordd; stopRecording subtracts it to
     * get the length that is saved.
     */
    public static long mStartingTimeMillis = 0;
    public static long mElapsedMillis = 0;
    private boolean mPauseRecording = true;
    public static long timeWhenPaused = 0;
    private int flag = 0;
    private int count1 = 0;
    public static final int RequestPermissionCode = 7;
    /**
     * Flipped on each successful mic tap and passed to onRecordd.
     */
    public static boolean mStartRecording = true;
    public static Chronometer mChronometer;
    public static ProgressBar pB1;
    boolean permission = false;
    boolean listchecker = false;

    @Override
    public void onBackPressed() {
        // A non-null mRecorder on the service is treated as a recording in progress, so back stops
        // and names the take instead of leaving the screen.
        if (SRecordingService.mRecorder != null) {
            stopRecording();
            resetTimer();
            // resetTimer does not stop the running CountDownTimer, so it is cancelled here;
            // otherwise it would keep overwriting the label and call stopRecording again when it
            // ran out.
            mCountDownTimer.cancel();
            lottieAnimationView.setVisibility(View.INVISIBLE);
            stopmic.setVisibility(View.INVISIBLE);
            mic.setVisibility(View.VISIBLE);
            list.setClickable(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_recorder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Audio Recorder");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);// set drawable color
        toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);// set drawable color
        Advertisment.displayInterstitial2(VoiceRecorder.this);
        list = findViewById(R.id.list);
        lottieAnimationView = findViewById(R.id.animation_record);
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mDatabase = new DBHelper(this);
        count1 = mDatabase.getCount();
        mTextViewCountDown = findViewById(R.id.text_view_countdown);
        mic = findViewById(R.id.recording);
        stopmic = findViewById(R.id.stop);
        pB1 = findViewById(R.id.pB1);
        mChronometer = findViewById(R.id.chronometer);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four permissions must be granted. If any is missing, the tap only sends the
                // request, and recording starts on a later tap.
                if (CheckingPermissionIsEnabledOrNot()) {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    onRecordd(mStartRecording);
                    mStartRecording = !mStartRecording;
                    stopmic.setVisibility(View.VISIBLE);
                    // The stop button appears at once but accepts taps only from 2000 ms after
                    // recording starts, when the posted runnable makes it clickable.
                    stopmic.setClickable(false);
                    // The list is disabled while recording and re-enabled when the recording stops.
                    list.setClickable(false);
                    mic.setVisibility(View.INVISIBLE);
                    listchecker = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopmic.setClickable(true);
                        }
                    }, 2000);
                } else {
                    RequestMultiplePermission();
                }
            }
        });
        stopmic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopRecording opens the naming dialog, and the countdown is cancelled afterwards
                // so it cannot fire onFinish and stop a second time.
                stopRecording();
                resetTimer();
                mCountDownTimer.cancel();
                pB1.setVisibility(View.VISIBLE);
                lottieAnimationView.setVisibility(View.INVISIBLE);
                stopmic.setVisibility(View.INVISIBLE);
                mic.setVisibility(View.VISIBLE);
                listchecker = false;
                list.setClickable(true);
            }
        });
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoiceRecorder.this, Mylist.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so during a recording it stops
            // the take rather than closing the screen.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_moreApps:
                ShareIntent("https://play.google.com/store/apps/developer?id=ExampleDeveloper");

        }
        // The superclass result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    private void ShareIntent(String ShareURL) {
        Intent ShareIntent = new Intent();
        ShareIntent.setAction(Intent.ACTION_VIEW);
        ShareIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        ShareIntent.setData(Uri.parse(ShareURL));
        startActivity(ShareIntent);
    }

    /**
     * The start time is taken before the service starts, so the saved length includes the
     * service's own start-up. The SoundRecorder folder is created only if it is absent, and the
     * screen is kept on until stopRecording clears the flag.
     */
    private void onRecordd(boolean start) {
        mStartingTimeMillis = System.currentTimeMillis();
        startTimer();
        Intent intent = new Intent(this, SRecordingService.class);
        Toast.makeText(this, "start Recording", Toast.LENGTH_SHORT).show();
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Setting the base to the current elapsed time makes the chronometer count from zero for
        // each take.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

            }
        });
        startService(intent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * The length comes from the wall clock, not from the chronometer. For example, a start at
     * 1,000,000 ms and a stop at 1,065,000 ms give 65,000 ms, and that value is passed to the
     * dialog and then to Save.
     */
    public void stopRecording() {
        Intent intent = new Intent(this, SRecordingService.class);
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        timeWhenPaused = 0;
        stopService(intent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mElapsedMillis = System.currentTimeMillis() - mStartingTimeMillis;
        renameFileDialog(mElapsedMillis);
    }


    public SRecordingItem getItem(int position) {
        return mDatabase.getItemAt(position);
    }


    /**
     * A full-screen naming dialog. Cancel, the back key or a tap outside closes it without calling
     * Save, so no database row is added for that take.
     */
    public void renameFileDialog(long recoringtime) {

        final Dialog dialog = new Dialog(VoiceRecorder.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_press_backround));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        final EditText input = dialog.findViewById(R.id.new_name);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed name is trimmed and given the .mp3 suffix, so "  talk " becomes
                // "talk.mp3", and blank input becomes just ".mp3", which Save replaces with the
                // service's own name.
                Save(input.getText().toString().trim() + ".mp3", recoringtime);
                dialog.dismiss();
                // The dialog is dismissed before the spinner opens, so the two are never shown
                // together.
                progressdialog();
            }
        });

    }

    /**
     * The spinner waits a fixed 2000 ms rather than for any task, and then opens the recordings
     * list. Because it cannot be cancelled, the user cannot leave during that time.
     */
    public void progressdialog() {

        final ProgressDialog progressDialog = new ProgressDialog(VoiceRecorder.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Intent intent = new Intent(VoiceRecorder.this, Mylist.class);
                startActivity(intent);

            }
        }, 2000);

    }

    /**
     * Every row takes its path from SRecordingService.path, and only the display name depends on
     * the input. Any exception from the database call is caught here and does not reach the
     * dialog.
     */
    public static void Save(String name, long recoringtime) {
        try {
            // an empty name falls back to the service's generated file name
            if (name.equals(".mp3")) {
                mDatabase.addRecording(SRecordingService.name, SRecordingService.path, recoringtime);
            } else {
                mDatabase.addRecording(name, SRecordingService.path, recoringtime);
            }
        } catch (Exception e) {
        }
    }

    private void startTimer() {
        // Ticks come every 1000 ms, and each one updates the remaining time and the label. The new
        // timer replaces the static reference, which the stop paths cancel.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // When the two hours run out, this does the same work as the stop button except
                // for showing pB1 and clearing listchecker, and no cancel is needed because the
                // timer has already finished.
                stopRecording();
                resetTimer();
                lottieAnimationView.setVisibility(View.INVISIBLE);
                stopmic.setVisibility(View.INVISIBLE);
                mic.setVisibility(View.VISIBLE);
                list.setClickable(true);
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise outlive this screen and stop the recording on it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Hours and seconds come from integer division. For example, 5,025,000 ms is 5025 s, which
     * gives 1 hour, 83 % 60 = 23 minutes and 5025 % 60 = 45 seconds, shown as "01:23:45".
     */
    private void updateCountDownText() {
        long hours = mTimeLeftInMillis / 1000 / 60 / 60;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) % 60;
        long seconds = (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds);
        mTextViewCountDown.setText(timeLeftFormatted);
    }

    /**
     * Only the stored value and the label are reset here; callers that stop early must also cancel
     * mCountDownTimer.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", 2, 0, 0);
        mTextViewCountDown.setText(timeLeftFormatted);
    }

    /**
     * Together with loader2, this forms a loop with two 20 ms posts, so pb advances by one step
     * about every 40 ms, starting from count's initial 5. The two methods keep re-posting each
     * other with no exit, so once started the loop keeps running.
     */
    private void loader1() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pb.setProgress(count++);
                loader2();
            }
        }, 20);
    }

    private void loader2() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loader1();
            }
        }, 20);
    }

    /**
     * Together with animate2, this posts every 1500 ms and alternates the mic's scale between 1
     * and 1.8, each animation lasting 2000 ms. A new target is therefore set before the previous
     * animation can finish.
     */
    private void animate1() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mic.animate().scaleX(1f).scaleY(1f).setDuration(2000).start();
                animate2();
            }
        }, 1500);

    }

    private void animate2() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mic.animate().scaleX(1.8f).scaleY(1.8f).setDuration(2000).start();
                animate1();

            }
        }, 1500);
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network, the null result gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * The permission flag is set only when RECORD_AUDIO is already granted; otherwise a request is
     * sent and the flag keeps its value.
     */
    private void checkPermissionn() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            //when permission is already granted then this function will work
            permission = true;
        } else {
            requestrecordaudiopermission();
        }
    }

    /**
     * Both branches request the same two permissions and differ only in the request code, 1 when a
     * rationale should be shown and 3 otherwise. onRequestPermissionsResult acts only on
     * RequestPermissionCode.
     */
    private void requestrecordaudiopermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    /**
     * The order of this array sets the order of grantResults that onRequestPermissionsResult reads
     * by index: storage, record audio, network state, internet.
     */
    private void RequestMultiplePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Indexes 0 to 3 match the order requested in RequestMultiplePermission. The four results
        // are kept only in local variables, so a grant does not start recording here.
        if (requestCode == RequestPermissionCode && grantResults.length > 0) {
            boolean writeexternalstorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean recordaudio = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean accessnetworkstate = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            boolean internet = grantResults[3] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * This returns true only when all four permissions are granted, and the mic's click handler
     * calls it before each start.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int storage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recording = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int acessstate = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
        int internet = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);

        return storage == PackageManager.PERMISSION_GRANTED && recording == PackageManager.PERMISSION_GRANTED && acessstate == PackageManager.PERMISSION_GRANTED
                && internet == PackageManager.PERMISSION_GRANTED;
    }


}
