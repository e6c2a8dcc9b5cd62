package com.TorriNix.SongsofKarismaKapoor;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows one name a row, in the order of the list it is given.
 */
public class karishmaCategoryAdapter extends ArrayAdapter<String> {

    public karishmaCategoryAdapter(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
