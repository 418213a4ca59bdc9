/*
 * Builds a DecesListAdapter over three Symptome items inside a real ListView, then checks what
 * each row view shows and how deleting reshapes the list. JUnit creates a fresh instance for each
 * test, so the list is rebuilt and a deleteItem in one test never affects the other.
 */
package com.eldetro.dioula.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetro.dioula.R;
import com.eldetro.dioula.models.Symptome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The symptom list's rows, in a real ListView. */
@RunWith(RobolectricTestRunner.class)
public class DecesListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ListView list = new ListView(context);
    private final DecesListAdapter adapter;

    public DecesListAdapterTest() {
        ArrayList<Symptome> items = new ArrayList<>();
        String[][] values = {{"Toux", "12/03/2020"}, {"Fievre", "13/03/2020"}, {"Gorge", "14/03/2020"}};
        for (int i = 0; i < values.length; i++) {
            Symptome symptome = new Symptome();
            symptome.setNasal(values[i][0]);
            symptome.setNausse(values[i][1]);
            // i % 2 gives etats 0, 1, 0, so row 0 is expected in colorPrimary and row 1 in
            // colorAccent.
            symptome.setEtat(i % 2);
            items.add(symptome);
        }
        adapter = new DecesListAdapter(context, R.layout.item_deces, items);
        list.setAdapter(adapter);
    }

    private String text(int position, int id) {
        // Passing null as convertView makes the adapter inflate a fresh row each call, so a result
        // never depends on a recycled view.
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }

    private int strip(int position) {
        View etat = adapter.getView(position, null, list).findViewById(R.id.etat);
        // The strip's colour is read from its background, which the test expects to be a plain
        // ColorDrawable.
        return ((ColorDrawable) etat.getBackground()).getColor();
    }

    @Test
    public void rowShowsTheItemAndColoursItsState() {
        assertEquals("Toux", text(0, R.id.tv_numerodeces));
        // The same nausse value appears twice: with the label prefix here and bare in the next
        // view.
        assertEquals("Date de symptome: 12/03/2020", text(0, R.id.tv_datedeces));
        assertEquals("12/03/2020", text(0, R.id.tv_createdatdeces));
        assertEquals(context.getResources().getColor(R.color.colorPrimary), strip(0));
        assertEquals(context.getResources().getColor(R.color.colorAccent), strip(1));
    }

    @Test
    public void deleteItemRemovesItsRow() {
        adapter.deleteItem(0);
        // list.getCount reads through the adapter, so 2 shows deleteItem shrank the adapter's data
        // and the following rows moved up.
        assertEquals(2, list.getCount());
        assertEquals("Fievre", text(0, R.id.tv_numerodeces));
        assertEquals("Gorge", text(1, R.id.tv_numerodeces));
    }
}
