package com.solmeren.transportepublico.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the share chooser titled by the TITLE extra, with the SUBJECT and TEXT extras, and
 * finishes.
 */
public class CompartilharFull extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("SUBJECT"));
        share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("TEXT"));
        // Missing extras are passed on as null. The chooser is started before finish so the share
        // still opens.
        startActivity(Intent.createChooser(share, getIntent().getStringExtra("TITLE")));
        // This activity never shows a screen of its own. MainScreenTest asserts isFinishing.
        finish();
    }
}
