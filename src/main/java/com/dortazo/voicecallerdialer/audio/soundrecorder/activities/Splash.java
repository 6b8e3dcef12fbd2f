/*
 * Acts as the entry screen: it initializes Mobile Ads, starts ad loading through Advertisment, and
 * hides the go button for three seconds. The go button opens MainActivity when audio, contacts and
 * storage permissions are all granted, and otherwise asks for them. onRequestPermissionsResult
 * opens MainActivity and finishes this screen once audio and contacts are granted, or shows a
 * dialog whose OK button asks again. A second button opens PermissionActivity.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.dortazo.voicecallerdialer.audio.soundrecorder.Advertisment;
import com.dortazo.voicecallerdialer.audio.soundrecorder.MainActivity;
import com.dortazo.voicecallerdialer.audio.soundrecorder.R;
import com.dortazo.voicecallerdialer.audio.soundrecorder.model.Contacts;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class Splash extends AppCompatActivity {

    TextView button,permissonbtn;
    ProgressBar progressBar;
    /**
     * Passed with the permission request and matched in onRequestPermissionsResult; both places
     * must use the same value.
     */
    public final int RequestPermissionCode = 7;
    List<Contacts>contactsFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Initialization runs before the ad load calls below.
        MobileAds.initialize(this,getString(R.string.app_id));

        button = findViewById(R.id.btngo);
        permissonbtn=findViewById(R.id.permission_btn);
        progressBar = findViewById(R.id.progressBar);
        Advertisment.loadNativeAd(this);
        Advertisment.LoadFaceBookInterstitial1(this);
        Advertisment.LoadFaceBookInterstitial2(this);
        // The go button stays hidden for 3000 ms, that is 3 seconds, while the progress bar
        // shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);

                button.setVisibility(View.VISIBLE);
            }
        },3000);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When permissions are already granted, Splash is not finished, so back from
                // MainActivity returns here; the grant path in onRequestPermissionsResult does
                // finish it.
                if (CheckingPermissionIsEnabledOrNot()) {

                    Intent myintent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(myintent);

                } else {

                    RequestMultiplePermission();
                }
            }
        });

        permissonbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PermissionActivity.class);
                startActivity(intent);

            }
        });




    }
    /**
     * The order of the array sets the result indexes: 0 is RECORD_AUDIO, 1 is READ_CONTACTS and 2
     * is WRITE_EXTERNAL_STORAGE.
     */
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(Splash.this, new String[]
                {Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case RequestPermissionCode:

                // The system returns an empty array when the request is interrupted; then nothing
                // happens, and the user stays on this screen with the go button.
                if (grantResults.length > 0) {

                    // Only indexes 0 and 1 are read here, so MainActivity opens even if storage is
                    // denied, while the go button check still requires all three.
                    boolean RecordPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ContactsPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (RecordPermission && ContactsPermission) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {

                        // Each denial shows the dialog, and its OK asks again, so the user can go
                        // round this loop as often as they like.
                        permissiondialog();
                    }
                }

                break;
        }



    }

    /**
     * True only when all three permissions are granted; one denial sends the go button down the
     * request path.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
        int third = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED && third == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Full-screen and cancellable; closing it with back or an outside tap leaves the user on the
     * splash without a new request.
     */
    private void permissiondialog() {
        final Dialog myDialog2 = new Dialog(Splash.this);
        myDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog2.setContentView(R.layout.perission_dialog);

        myDialog2.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        myDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView ok = myDialog2.findViewById(R.id.ok);


        myDialog2.setCanceledOnTouchOutside(true);
        myDialog2.setCancelable(true);
        myDialog2.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks again before dismissing; the system permission prompt appears on top, and
                // its result comes back to onRequestPermissionsResult.
                RequestMultiplePermission();
                myDialog2.dismiss();
            }
        });
    }
}
