/*
 * Robolectric tests of the launch path. Splash reveals its Go button after three seconds of fake
 * time, then either opens MainActivity or requests three permissions. Results are fed straight
 * into onRequestPermissionsResult instead of coming from a system prompt. Separate tests open
 * PermissionActivity's custom tab, RecordingActivity's layout and CallActivity's progress dialog.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.CallActivity;
import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.PermissionActivity;
import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.RecordingActivity;
import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash's gate, the policy page and the two plain screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Order matters: assertArrayEquals compares the requested array element by element.
     */
    private static final String[] ASKED = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Splash splashAfterThreeSeconds() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btngo).getVisibility());
        // idleFor advances the looper's fake clock by three seconds and runs every task due by
        // then, which is what makes Go appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btngo).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        return splash;
    }

    private static String nextActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. A non-null result is removed from the queue, so
        // the next call sees the following start.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void goOpensMainScreenWhenAllThreeAreGranted() {
        // Granted at application level, all three permissions pass the check, so Go navigates
        // without any request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        Splash splash = splashAfterThreeSeconds();
        splash.findViewById(R.id.btngo).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void goAsksWithoutPermissionsAndAudioWithContactsOpenMainScreen() {
        Splash splash = splashAfterThreeSeconds();
        splash.findViewById(R.id.btngo).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(ASKED, request.requestedPermissions);
        // requestPermissions shows up as a started activity with ACTION_REQUEST_PERMISSIONS.
        // Consuming it here leaves MainActivity as the next start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        // Audio and contacts granted with storage denied is enough: MainActivity opens and the
        // splash finishes.
        splash.onRequestPermissionsResult(request.requestCode, ASKED,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDenialShowsThePermissionDialogWhoseOkAsksAgain() {
        Splash splash = splashAfterThreeSeconds();
        // With contacts denied, nothing opens, the splash stays, and a dialog is shown instead.
        splash.onRequestPermissionsResult(splash.RequestPermissionCode, ASKED,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        assertNull(nextActivity(splash));
        assertFalse(splash.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok).performClick();
        // Ok requests the same three permissions again and dismisses the dialog.
        assertArrayEquals(ASKED, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionButtonLeadsToThePolicyPageInACustomTab() {
        // The permission button works without waiting for the three-second delay.
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.findViewById(R.id.permission_btn).performClick();
        assertEquals(PermissionActivity.class.getName(), nextActivity(splash));

        PermissionActivity page = Robolectric.setupActivity(PermissionActivity.class);
        page.findViewById(R.id.permission_btn).performClick();
        Intent tab = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://app-policy.example/home", tab.getDataString());
        // The custom tab's toolbar color extra must equal colorApp; 0 is the default when the
        // extra is missing.
        assertEquals(ContextCompat.getColor(page, R.color.colorApp),
                tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
    }

    @Test
    public void recordingActivityOpensWithItsLayout() {
        RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout's root, expected to be a FrameLayout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void customProgressDialogShows() {
        CallActivity activity = Robolectric.setupActivity(CallActivity.class);
        activity.customProgressDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Inside the dialog's content frame, the first child view group must hold a ProgressBar as
        // its own first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof ProgressBar);
    }
}
