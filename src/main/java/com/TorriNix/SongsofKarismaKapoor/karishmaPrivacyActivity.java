/*
 * Only inflates the privacy-policy layout; the policy text lives in that layout, not in code.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's privacy policy.
 */
public class karishmaPrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karishmalyricalactivity_privacy);
    }
}
