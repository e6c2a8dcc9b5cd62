package com.TorriNix.SongsofKarismaKapoor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the app's name and icon, then opens the main screen with the ad variant of
 * the ad settings. The other screens clear call when they come up, so a main screen already
 * shown is not opened a second time.
 */
public class karishmaSplashScreen extends AppCompatActivity {
    public static boolean call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karishmalyricalactivity_splash);
        call = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (call) {
                    Intent intent = new Intent(karishmaSplashScreen.this, karishmaMainActivity.class);
                    intent.putExtra("advar", getString(R.string.advar));
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }
}
