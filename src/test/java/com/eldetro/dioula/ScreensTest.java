/*
 * Checks that three screens start under Robolectric and show the same action-bar title. title
 * builds each activity through its full setup and then reads getSupportActionBar. A screen that
 * sets no support toolbar would therefore fail with a NullPointerException rather than a title
 * mismatch.
 */
package com.eldetro.dioula;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen opens under its own toolbar, titled CORONA DETECT. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String title(Class<? extends AppCompatActivity> screen) {
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void enregPatientOpens() {
        assertEquals("CORONA DETECT", title(EnregPatientActivity.class));
    }

    @Test
    public void savoirOpens() {
        assertEquals("CORONA DETECT", title(SavoirActivity.class));
    }

    @Test
    public void symptomesOpens() {
        assertEquals("CORONA DETECT", title(SymptomesActivity.class));
    }
}
