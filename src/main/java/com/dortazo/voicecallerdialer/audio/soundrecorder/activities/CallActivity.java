/*
 * Shows the contact list shared through MainActivity.contact, narrows it as the user types, and
 * lets the user look up a contact by typed text or by speech. Each text change calls filter, which
 * builds a new list of contacts whose name or phone number contains the text, ignoring case, and
 * passes it to the adapter. The mic button starts the SpeechRecognizer that onCreate sets up; its
 * candidate transcriptions appear in an AlertDialog. Picking a candidate, or pressing the search
 * button, passes the text to contactsDiaog, which opens a dialog listing name matches or shows a
 * toast when there are none. The recognizer lives from onCreate until onDestroy releases it.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.dortazo.voicecallerdialer.audio.soundrecorder.Advertisment;
import com.dortazo.voicecallerdialer.audio.soundrecorder.MainActivity;
import com.dortazo.voicecallerdialer.audio.soundrecorder.R;
import com.dortazo.voicecallerdialer.audio.soundrecorder.adapter.AdapterContactsVoice;
import com.dortazo.voicecallerdialer.audio.soundrecorder.model.Contacts;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class CallActivity extends AppCompatActivity {
    TextView search_btn;

    LottieAnimationView lottieAnimationView;
    ImageView mic;
    Activity activity;

    public final int RequestPermissionCode = 7;

    /**
     * Holds only the matches from the latest contactsDiaog call, because that method clears it
     * first; the dialog's adapter is given this same list object.
     */
    List<Contacts> contactsFound;
EditText editText;
    List<Contacts>contact;
    RecyclerView recyclerView;
    AdapterContactsVoice adapterContactsVoice;
    /**
     * Set by customProgressDialog; each call replaces the reference with a new dialog.
     */
    private Dialog proressdialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        contact = new ArrayList<>();
        contactsFound = new ArrayList<>();
//interstial
        Advertisment.displayInterstitial1(CallActivity.this);



        lottieAnimationView = findViewById(R.id.animation_call);

        activity = CallActivity.this;

        mic = findViewById(R.id.mic_voicecall);
        editText=findViewById(R.id.edit_text_search);
        search_btn = findViewById(R.id.search_btn);
        recyclerView = findViewById(R.id.recyler_contacts);


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CallActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts on the static MainActivity.contact list itself; filter later swaps in
        // a subset through filterList rather than changing this list.
        adapterContactsVoice = new AdapterContactsVoice(this, MainActivity.contact);
        adapterContactsVoice.notifyDataSetChanged();
        recyclerView.setAdapter(adapterContactsVoice);
// Focus may not be set yet during onCreate, which is why hideKeyboard falls back to a fresh View
// when nothing has focus.
hideKeyboard(activity);
       editText.setSingleLine(true);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Runs on every edit, so each keystroke rescans the whole contact list; typing
                // "jo" then "joh" does two full scans.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        // Created once and reused for every mic tap, so onDestroy must destroy it.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition language is fixed to US English, whatever the device locale.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");

        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int error) {
                // Undoes the visibility swap made by the mic click, so the mic can be tapped again
                // after a failure.
                lottieAnimationView.setVisibility(View.INVISIBLE);
                mic.setVisibility(View.VISIBLE);
                Toast.makeText(CallActivity.this, "Please speak again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }

            @Override
            public void onResults(Bundle results) {
                // Restores the mic before anything else, so the later early return still leaves
                // the screen usable.
                lottieAnimationView.setVisibility(View.INVISIBLE);
                mic.setVisibility(View.VISIBLE);

                final ArrayList<String> stringArrayList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // A dialog built on a finishing activity has no live window to attach to, and a
                // null result list has nothing to offer, so both cases stop here.
                if (stringArrayList == null || CallActivity.this.isFinishing()) {
                    return;
                }
                // Candidates keep the order the recognizer returned them in, and the index passed
                // to onClick refers to this array.
                final CharSequence[] items = stringArrayList.toArray(new String[stringArrayList.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(CallActivity.this);
                builder.setCancelable(true);
                builder.setTitle("Choos Your Contact Name");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = items[which].toString();


                        // A spoken choice goes through the same name search as typed text, so
                        // "Anna" is handled exactly as if it were typed and searched.
                        contactsDiaog(text);


                    }
                });
                builder.show();
            }

        });
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is shown and the mic hidden before listening starts; onError or
                // onResults switches them back.
                try {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    mic.setVisibility(View.INVISIBLE);
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                } catch (SecurityException se) {

                    se.printStackTrace();
                }

            }
        });


        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The raw box text is used, so an empty box matches every contact, since
                // contains("") is always true.
                String str = editText.getText().toString();
                contactsDiaog(str);


            }
        });


    }

    /**
     * Matches on name or phone number, both lowercased; for example "55" keeps a contact whose
     * number is "555-0100", and an empty string keeps everyone, which restores the full list when
     * the box is cleared.
     */
    private void filter(String s) {

        try {
            ArrayList<Contacts> arrayList = new ArrayList<>();

            for (Contacts contacts : MainActivity.contact) {
                if (contacts.getName().toLowerCase().contains(s.toLowerCase()) || contacts.getPhoneNo().toLowerCase().contains(s.toLowerCase())){
                    arrayList.add(contacts);
                }


            }
            adapterContactsVoice.filterList(arrayList);
        }catch (ConcurrentModificationException e){
            Toast.makeText(this, "search again", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        finish();


    }

    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;

    @Override
    protected void onDestroy() {
        // Releases the recognizer's connection before the activity is torn down; without it the
        // service binding would outlive the activity.
        mSpeechRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * Works for any activity; when nothing has focus, a throwaway View stands in so getWindowToken
     * is never called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Unlike filter, matches on name only, ignoring the phone number, and copies each hit into a
     * new Contacts holding its name and phone.
     */
    private void contactsDiaog(final String text) {
        final Dialog myDialog2 = new Dialog(CallActivity.this);
        myDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog2.setContentView(R.layout.contactsd_dialog_layout);

        myDialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        myDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RecyclerView recyclerView1 = myDialog2.findViewById(R.id.contacts_recycler);

        myDialog2.setCanceledOnTouchOutside(true);
        myDialog2.setCancelable(true);
        // Without this clear, matches from earlier searches would pile up in the list.
        contactsFound.clear();

        // Becomes true on the first match and decides between showing the dialog and showing the
        // toast.
        boolean flag = false;
        for (int i = 0; i < MainActivity.contact.size(); i++) {

            // Case-insensitive substring test: text "ann" matches both "Joanna" and "Ann Lee".
            if (MainActivity.contact.get(i).getName().toLowerCase().contains(text.toLowerCase())) {
                String name = MainActivity.contact.get(i).getName();
                String phone = MainActivity.contact.get(i).getPhoneNo();

                Contacts contacts = new Contacts(name, phone);


                contactsFound.add(contacts);
                flag = true;


            }

        }
        if(flag) {
            recyclerView1.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CallActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView1.setLayoutManager(linearLayoutManager);
            // A separate adapter per dialog; this local variable shadows the field, so the
            // activity's main list is left unchanged.
            AdapterContactsVoice adapterContactsVoice = new AdapterContactsVoice(this, contactsFound);
            adapterContactsVoice.notifyDataSetChanged();
            recyclerView1.setAdapter(adapterContactsVoice);
            myDialog2.show();
        }
        else{
            // The dialog has been built but is never shown in this branch.
            Toast.makeText(this, "No Matching Contact Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a full-screen dialog with a transparent background that closes on back or an outside
     * tap; it can use any Context passed in.
     */
    public void customProgressDialog(final Context context){

        proressdialog = new Dialog(context);
        proressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        proressdialog.setContentView(R.layout.custom_progress_dialog);
        proressdialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        proressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        proressdialog.setCanceledOnTouchOutside(true);
        proressdialog.setCancelable(true);
        proressdialog.show();



    }
}
