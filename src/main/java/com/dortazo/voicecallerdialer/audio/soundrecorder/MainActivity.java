/*
 * Fills the static contact list in onCreate with every phone-number row from the contacts
 * provider, sorted by display name, and then wires two buttons that start the dialer and recorder
 * screens. The load runs on the main thread before the buttons are wired, so any screen opened
 * from here finds the list already filled. Because the list is static, it outlives this activity
 * and every instance shares it.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.CallActivity;
import com.dortazo.voicecallerdialer.audio.soundrecorder.activities.VoiceRecorder;
import com.dortazo.voicecallerdialer.audio.soundrecorder.model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: loads the device's contacts into the shared list that CallActivity shows, and
 * opens the voice dialer and the voice recorder.
 */
public class MainActivity extends AppCompatActivity {

    public static List<Contacts> contact = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before the click listeners are set, so the list is complete before either button
        // can be tapped.
        loadContacts();

        findViewById(R.id.voice_dialer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CallActivity.class));
            }
        });
        findViewById(R.id.voice_recorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, VoiceRecorder.class));
            }
        });
    }

    /**
     * Each phone number with its contact's display name; a new load replaces the earlier one.
     */
    private void loadContacts() {
        contact.clear();
        // There is no selection, so a contact with two numbers gives two entries. The projection
        // order, name then number, is what getString(0) and getString(1) read below.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // query may return null. The list was already cleared, so it then stays empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            contact.add(new Contacts(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
    }
}
