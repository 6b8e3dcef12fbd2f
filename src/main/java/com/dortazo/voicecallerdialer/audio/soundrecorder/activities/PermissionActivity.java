/*
 * Shows a screen with one button that opens a fixed web page in a Chrome Custom Tab whose toolbar
 * uses the app's colorApp color.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dortazo.voicecallerdialer.audio.soundrecorder.R;

public class PermissionActivity extends AppCompatActivity {

    TextView permission_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        permission_btn=findViewById(R.id.permission_btn);

        permission_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://app-policy.example/home");

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // ContextCompat resolves the color resource the same way on every API level; the
                // builder needs a packed color int, not a resource id.
                int colorint = ContextCompat.getColor(PermissionActivity.this,R.color.colorApp);
                builder.setToolbarColor(colorint);
                CustomTabsIntent customTabsIntent= builder.build();
                // Opens the page over this activity, which stays on the back stack, so closing the
                // tab returns to this screen.
                customTabsIntent.launchUrl(PermissionActivity.this,uri);

            }
        });
    }
}
