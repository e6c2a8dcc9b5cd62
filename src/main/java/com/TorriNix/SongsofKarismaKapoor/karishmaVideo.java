/*
 * Plays one YouTube video in a WebView, using its embed page.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the YouTube video given by the "video_id" extra, on its embed page.
 */
public class karishmaVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karishmalyricalactivity_web);
        WebView webView = findViewById(R.id.webview);
        // The embed page runs its player in JavaScript, so without this the video would not play.
        // autoplay=1 asks the player to start without a tap.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id") + "?autoplay=1");
    }
}
