/*
 * Shows the activity_savoir layout with its coronasavoir toolbar set as the action bar, titled
 * CORONA DETECT and showing the up arrow.
 */
package com.eldetro.dioula;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class SavoirActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savoir);
        Toolbar toolbar = findViewById(R.id.coronasavoir);
        // The toolbar must be installed first so that the getSupportActionBar calls below act on
        // it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("CORONA DETECT");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
