/*
 * Robolectric tests that replace the contacts provider with a fixed three-row fake, create
 * MainActivity so its static list fills, and then create CallActivity, which reads that list. Each
 * test drives CallActivity's views directly and checks the RecyclerView's item count, the latest
 * dialog or toast, and the intents started. Order matters: the provider must be registered before
 * MainActivity queries it, and MainActivity must be created before CallActivity.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.CallActivity;
import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.VoiceRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The main screen's contacts, and the dialer's filter, search, voice, call and SMS. */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    private MainActivity main;
    private CallActivity call;

    /** The device's contacts, as the contacts provider gives them: name and number. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection and fills each row with name then number,
            // matching MainActivity's getString(0) and getString(1). Uri, selection and sort order
            // are ignored, so rows keep this order and index 1 is always bob jones.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alice Smith", "555-0101"});
            cursor.addRow(new Object[]{"bob jones", "555-0199"});
            cursor.addRow(new Object[]{"Carol", "777-0001"});
            return cursor;
        }

        /**
         * Only query is used; the other provider methods are inert stubs.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void openDialerFromMainScreen() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContactsProvider());
        main = Robolectric.setupActivity(MainActivity.class);
        call = Robolectric.setupActivity(CallActivity.class);
        // Runs tasks posted to the main looper during setup, so the views are ready before the
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return call.findViewById(R.id.recyler_contacts);
    }

    /**
     * setText fires the field's text listeners at once, so a test can check the list count on the
     * very next line.
     */
    private void type(String text) {
        ((EditText) call.findViewById(R.id.edit_text_search)).setText(text);
    }

    /**
     * Fails unless the latest dialog is showing, then returns the item count of its
     * contacts_recycler.
     */
    private int dialogRows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((RecyclerView) dialog.findViewById(R.id.contacts_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void mainScreenLoadsContactsOnceAndOpensDialerAndRecorder() {
        // A second MainActivity still leaves 3 rows, which shows that each load replaces the list
        // rather than appending to it.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(3, MainActivity.contact.size());
        assertEquals("bob jones", MainActivity.contact.get(1).getName());
        assertEquals("555-0199", MainActivity.contact.get(1).getPhoneNo());

        main.findViewById(R.id.voice_dialer).performClick();
        assertEquals(CallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.voice_recorder).performClick();
        assertEquals(VoiceRecorder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typingFiltersByNameOrNumberInAnyCase() {
        // Worked filter: BOB matches bob jones regardless of case; 555-01 matches 555-0101 and
        // 555-0199 but not 777-0001; x matches nothing.
        assertEquals(3, list().getAdapter().getItemCount());
        type("BOB");
        assertEquals(1, list().getAdapter().getItemCount());
        type("555-01");
        assertEquals(2, list().getAdapter().getItemCount());
        type("x");
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void searchListsNameMatchesOrSaysNoneMatch() {
        // The search button matches names only, ignoring case. O appears in bob jones and Carol
        // but not Alice Smith, giving 2 rows. 555 occurs only in numbers, so it brings the toast.
        type("O");
        call.findViewById(R.id.search_btn).performClick();
        assertEquals(2, dialogRows());

        type("555");
        call.findViewById(R.id.search_btn).performClick();
        assertEquals("No Matching Contact Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceSearchShowsCandidatesAndSearchesThePickOrAsksAgain() {
        View mic = call.findViewById(R.id.mic_voicecall);
        View animation = call.findViewById(R.id.animation_call);
        mic.performClick();
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertEquals(View.INVISIBLE, mic.getVisibility());
        // The shadow of the recognizer that the mic tap created lets the test feed results and
        // errors to its listener.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        Bundle results = new Bundle();
        // Two candidates are offered. Picking index 1, alice, runs the search on it, and only
        // Alice Smith matches, so the result dialog has 1 row.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("zed", "alice")));
        recognizer.triggerOnResults(results);
        assertEquals(View.VISIBLE, mic.getVisibility());
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling lets the choice dialog lay out its list before the click, and lets the search run
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        choices.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dialogRows());

        mic.performClick();
        // After a no-match error, a toast asks the user to speak again and the mic and animation
        // return to their idle visibility.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("Please speak again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mic.getVisibility());
        assertEquals(View.INVISIBLE, animation.getVisibility());
    }

    @Test
    public void rowCallsTheContactAndItsSmsIconTextsIt() {
        // Position 1 holds bob jones, so both intents carry 555-0199.
        View row = list().findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0199", dial.getDataString());

        row.findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:555-0199", sms.getDataString());

        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. No SMS app is registered, so the second SMS tap ends in the
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.sms).performClick();
        assertEquals("Please Install this app", ShadowToast.getTextOfLatestToast());
    }
}
