/*
 * Robolectric tests of the record, stop, name and save cycle across VoiceRecorder,
 * SRecordingService, DBHelper and Mylist. Robolectric only records service start and stop intents.
 * record() therefore builds and starts the service from the captured intent, and
 * renameDialogAfterServiceStops destroys it, which releases the recorder. The code under test
 * shares state through static fields (SRecordingService.name, path and mRecorder, and
 * VoiceRecorder.mElapsedMillis), which the tests read to learn which file and length were saved.
 * The countdown reads 01:59:58 after two seconds, so 7200 seconds of fake time run it out.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.Mylist;
import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.VoiceRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** Record, stop and save, the recordings list and the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    /**
     * The four permissions the mic asks for, in the order assertArrayEquals checks.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET};

    /**
     * Kept so a test can destroy the activity itself; service is set by record().
     */
    private ActivityController<VoiceRecorder> screen;
    private VoiceRecorder recorder;
    private ServiceController<SRecordingService> service;

    @Before
    public void openRecorder() {
        screen = Robolectric.buildActivity(VoiceRecorder.class).setup();
        recorder = screen.get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the mic and, as the host would, runs the service that it starts. */
    private void record() {
        // Granting first lets the tap skip the permission request and start the service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        recorder.findViewById(R.id.recording).performClick();
        Intent started = shadowOf(recorder).getNextStartedService();
        assertEquals(SRecordingService.class.getName(), started.getComponent().getClassName());
        // Passes flags 0 and startId 1; onStartCommand is where the recorder starts.
        service = Robolectric.buildService(SRecordingService.class, started).create().startCommand(0, 1);
    }

    /** Stops the service as the host does once the activity asks it to. */
    private Dialog renameDialogAfterServiceStops() {
        assertEquals(SRecordingService.class.getName(),
                shadowOf(recorder).getNextStoppedService().getComponent().getClassName());
        // onDestroy stops and releases the recorder and clears the static field checked next.
        service.destroy();
        assertNull(SRecordingService.mRecorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static SRecordingItem onlySaved() {
        // A new helper on the application context opens the same database file that the activity
        // wrote.
        DBHelper database = new DBHelper(RuntimeEnvironment.getApplication());
        assertEquals(1, database.getCount());
        return database.getItemAt(0);
    }

    @Test
    public void micRecordsIntoSoundRecorderWithTheCountdownRunning() {
        record();
        File folder = new File(Environment.getExternalStorageDirectory(), "SoundRecorder");
        assertEquals(new File(folder, SRecordingService.name).getAbsolutePath(), SRecordingService.path);
        assertEquals(SRecordingService.path, shadowOf(SRecordingService.mRecorder).getOutputPath());
        View stop = recorder.findViewById(R.id.stop);
        assertEquals(View.VISIBLE, stop.getVisibility());
        // Stop is visible at once but becomes clickable only within two seconds of fake time. At
        // that point the countdown, starting from two hours, reads 01:59:58.
        assertFalse(stop.isClickable());

        idle(2);
        assertTrue(stop.isClickable());
        assertEquals("01:59:58", ((TextView) recorder.findViewById(R.id.text_view_countdown)).getText().toString());
    }

    @Test
    public void micWithoutPermissionsAsksForTheFour() {
        recorder.findViewById(R.id.recording).performClick();
        assertArrayEquals(ASKED, shadowOf(recorder).getLastRequestedPermission().requestedPermissions);
        // Without the grants, the tap asks for all four permissions and starts no service.
        assertNull(shadowOf(recorder).getNextStartedService());
    }

    @Test
    public void stopAsksForANameAndSavesItThenOpensTheList() {
        record();
        idle(2);
        recorder.findViewById(R.id.stop).performClick();
        Dialog dialog = renameDialogAfterServiceStops();
        ((EditText) dialog.findViewById(R.id.new_name)).setText(" memo ");
        // The typed " memo " is trimmed and .mp3 is appended, giving memo.mp3. The saved length is
        // the activity's static elapsed time.
        dialog.findViewById(R.id.ok).performClick();

        SRecordingItem saved = onlySaved();
        assertEquals("memo.mp3", saved.getName());
        assertEquals(SRecordingService.path, saved.getFilePath());
        assertEquals(VoiceRecorder.mElapsedMillis, saved.getLength());
        // The list opens only after a delay of up to two seconds.
        idle(2);
        assertEquals(Mylist.class.getName(), shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlankNameSavesTheGeneratedNameAndCancelSavesNothing() {
        record();
        // Back while recording does not finish the activity; it stops the service and asks for a
        // name.
        recorder.onBackPressed();
        Dialog dialog = renameDialogAfterServiceStops();
        assertFalse(recorder.isFinishing());
        // Ok with the field left blank keeps the service's generated name.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(SRecordingService.name, onlySaved().getName());

        record();
        // 7200 s runs the countdown out, which stops the service on its own. Cancel then saves
        // nothing, so the count stays at 1.
        idle(7200);
        renameDialogAfterServiceStops().findViewById(R.id.cancel).performClick();
        assertEquals(1, new DBHelper(recorder).getCount());
    }

    @Test
    public void closingTheScreenWhileRecordingStopsTheCountdown() {
        record();
        // The activity is destroyed while recording. After the full countdown there is no stop
        // request and no dialog, so the countdown ended with the screen.
        screen.destroy();
        idle(7200);
        assertNull(shadowOf(recorder).getNextStoppedService());
        assertNull(ShadowDialog.getLatestDialog());
        // Stops the still-running service so that its static recorder does not carry into the next
        // test.
        service.destroy();
    }

    @Test
    public void listShowsSavedRecordingsAndPlaysTheTappedOne() {
        DBHelper database = new DBHelper(recorder);
        // 65000 ms shows as 01:05 and 3000 ms as 00:03. The _id order keeps first.mp3 at index 0.
        database.addRecording("first.mp3", "/sdcard/SoundRecorder/first.mp3", 65000);
        database.addRecording("second.mp3", "/sdcard/SoundRecorder/second.mp3", 3000);
        // Registers a 3000 ms media with no preparation delay for the second path, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/SoundRecorder/second.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // Mylist keeps its player private, so the create listener captures each new MediaPlayer.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

        recorder.findViewById(R.id.list).performClick();
        assertEquals(Mylist.class.getName(), shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        ListView list = Robolectric.setupActivity(Mylist.class).findViewById(R.id.recordings);
        assertEquals("first.mp3  01:05", list.getAdapter().getItem(0));
        assertEquals("second.mp3  00:03", list.getAdapter().getItem(1));

        // Position 1 is second.mp3, so the captured player must be started on that path.
        list.performItemClick(null, 1, 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        assertEquals(DataSource.toDataSource("/sdcard/SoundRecorder/second.mp3"), shadowOf(player[0]).getDataSource());
    }

    @Test
    public void toolbarOpensTheStorePageAndGoesBack() {
        // clickMenuItem runs the activity's options-item handling, here the store-page action.
        shadowOf(recorder).clickMenuItem(R.id.action_moreApps);
        Intent store = shadowOf(recorder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", store.getDataString());

        record();
        // Home while recording stops the recording and asks for a name rather than finishing. Once
        // the dialog is cancelled, home finishes the activity.
        shadowOf(recorder).clickMenuItem(android.R.id.home);
        assertFalse(recorder.isFinishing());
        renameDialogAfterServiceStops().findViewById(R.id.cancel).performClick();
        shadowOf(recorder).clickMenuItem(android.R.id.home);
        assertTrue(recorder.isFinishing());
    }
}
