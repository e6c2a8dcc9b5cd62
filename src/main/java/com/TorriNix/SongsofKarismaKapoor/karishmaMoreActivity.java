/*
 * Opens the developer's store page inside a WebView.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the maker's other apps: its publisher page on the store.
 */
public class karishmaMoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karishmalyricalactivity_web);
        WebView webView = findViewById(R.id.webview);
        // Without a WebViewClient, links and redirects would be handed to an outside browser; with
        // one, they stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://play.google.com/store/apps/developer?id=TorriNix");
    }
}
