/*
 * Shows the stored favourite videos as a list of titles and opens the description screen for the
 * one tapped. onResume reloads everything from karishmaDatabase into favorites and a parallel list
 * of titles, so a list position indexes favorites directly. The click handler copies that entry's
 * fields, plus the ad variant received in onCreate, into the extras the description screen reads.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the favourites stored by karishmaDatabase, read again each time the screen comes to the
 * front; tapping one opens its description with the same ad variant ("advar").
 */
public class karishmaFavorites extends AppCompatActivity {
    ListView favoriteList;
    ArrayList<karishmaEasyPojo> favorites = new ArrayList<>();
    String adVariant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karishmalyricalactivity_favorites);
        adVariant = getIntent().getStringExtra("advar");
        favoriteList = findViewById(R.id.lvfav);
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                karishmaEasyPojo model = favorites.get(position);
                Intent intent = new Intent(karishmaFavorites.this, karishmaDescriptionActivity.class);
                intent.putExtra("category_name", model.CategoryName);
                intent.putExtra("video_id", model.VideoId);
                intent.putExtra("video_title", model.VideoTitle);
                intent.putExtra("video_description", model.VideoDescription);
                intent.putExtra("video_artists", model.VideoArtistName);
                intent.putExtra("id", model.ItemId);
                intent.putExtra("advar", adVariant);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first because onResume runs each time the screen returns; without it, old
        // entries would pile up while the titles list starts fresh, and positions would no longer
        // match.
        favorites.clear();
        ArrayList<String> titles = new ArrayList<>();
        karishmaDatabase database = new karishmaDatabase(this);
        database.open();
        Cursor c = database.getID();
        while (c.moveToNext()) {
            // The cursor columns follow getID's order: 5 is the category, 0 the id, 1 the title, 2
            // the artists, 4 the video_id and 3 the description. Fields the table does not keep
            // get "".
            favorites.add(new karishmaEasyPojo("", c.getString(5), "", "", "", c.getString(0), "", c.getString(1),
                    c.getString(2), "", c.getString(4), "", "", c.getString(3)));
            titles.add(c.getString(1));
        }
        c.close();
        database.close();
        // The adapter is built anew on every resume, so a favourite that was unticked on the
        // description screen is gone when the user comes back.
        favoriteList.setAdapter(new karishmaCategoryAdapter(this, titles));
    }

    @Override
    public void onBackPressed() {
        // The main screen reopens its drawer once on return.
        karishmaMainActivity.favact = true;
        super.onBackPressed();
    }
}
