/*
 * Exercises ControleurPatient, a SQLite helper whose file is dbcovidagent.db, on Robolectric's
 * real SQLite engine. Each test creates its own store and expects empty tables at the start, which
 * Robolectric provides with a fresh application data directory per test. The patient helper fills
 * the fields the tests read back. Its idconfirm is 0707070 followed by the id, so a stored value
 * can be traced to its row.
 */
package com.eldetro.dioula.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldetro.dioula.models.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The patient store on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ControleurPatientTest {

    private final ControleurPatient store = new ControleurPatient(RuntimeEnvironment.getApplication());

    private static Patient patient(int id, String nom, int etat) {
        Patient patient = new Patient();
        patient.setId(id);
        // Id 3 gives 07070703, the value the list test checks to confirm the column comes back for
        // the right row.
        patient.setIdconfirm("0707070" + id);
        patient.setNom(nom);
        patient.setSexe("F");
        patient.setEtat(etat);
        return patient;
    }

    private static long rows(SQLiteDatabase db, String table) {
        // try-with-resources closes the cursor on every path; moveToFirst is required because a
        // fresh cursor sits before its first row, and COUNT(*) returns exactly one row.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void openingCreatesBothTablesAndUpgradeEmptiesThem() {
        // Inserting first makes the helper open the database, so the file and both tables exist
        // before the checks.
        store.insertNaissance(patient(1, "Kone", 0));
        SQLiteDatabase db = store.getWritableDatabase();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("dbcovidagent.db").exists());
        assertEquals(1, rows(db, "naissance"));
        assertEquals(0, rows(db, "deces"));

        // Calling onUpgrade directly, from version 1 to 2, is expected to leave both tables
        // present but empty, so an upgrade discards stored patients.
        store.onUpgrade(db, 1, 2);
        assertEquals(0, rows(db, "naissance"));
        assertEquals(0, rows(db, "deces"));
        db.close();
    }

    @Test
    public void insertStoresThePatient() {
        assertTrue(store.insertNaissance(patient(1, "Kone", 1)));
        assertEquals("Kone", store.getOneNaissance(1).getNom());
    }

    @Test
    public void listsSplitBySentState() {
        assertTrue(store.getAllNaissanceEnvoyer().isEmpty());
        assertTrue(store.getAllnaissanceNonEnvoyer().isEmpty());
        store.insertNaissance(patient(1, "Kone", 1));
        store.insertNaissance(patient(2, "Yao", 0));
        store.insertNaissance(patient(3, "Bamba", 1));

        // The test expects rows in insertion order, ids 1 then 3, for its index checks to hold.
        List<Patient> sent = store.getAllNaissanceEnvoyer();
        assertEquals(2, sent.size());
        assertEquals("Kone", sent.get(0).getNom());
        assertEquals(3, sent.get(1).getId());
        assertEquals("07070703", sent.get(1).getIdconfirm());
        List<Patient> unsent = store.getAllnaissanceNonEnvoyer();
        assertEquals(1, unsent.size());
        assertEquals(2, unsent.get(0).getId());
        assertEquals("F", unsent.get(0).getSexe());
        assertEquals(0, unsent.get(0).getEtat());
    }

    @Test
    public void getOneFindsByIdOrNull() {
        store.insertNaissance(patient(4, "Kone", 0));
        store.insertNaissance(patient(5, "Yao", 1));
        Patient found = store.getOneNaissance(5);
        assertEquals(5, found.getId());
        assertEquals("Yao", found.getNom());
        assertEquals(1, found.getEtat());
        assertNull(store.getOneNaissance(6));
    }

    @Test
    public void updateRewritesTheRowOfItsId() {
        store.insertNaissance(patient(1, "Kone", 0));
        // The patient is read back from the store rather than reused, so update works from the
        // row's stored id.
        Patient read = store.getAllnaissanceNonEnvoyer().get(0);
        read.setNom("Kone Awa");
        read.setEtat(1);
        assertTrue(store.update(read));
        assertEquals("Kone Awa", store.getOneNaissance(1).getNom());
        // Setting etat to 1 moves the row out of the unsent list, which shows update rewrites etat
        // along with the name.
        assertTrue(store.getAllnaissanceNonEnvoyer().isEmpty());

        // No row has id 9, so update reports false instead of inserting one.
        assertFalse(store.update(patient(9, "Personne", 0)));
    }

    @Test
    public void deleteRemovesTheRowOfItsId() {
        store.insertNaissance(patient(1, "Kone", 0));
        store.insertNaissance(patient(2, "Yao", 0));
        assertTrue(store.delete(1));
        assertNull(store.getOneNaissance(1));
        assertEquals("Yao", store.getOneNaissance(2).getNom());
        // A second delete of the same id finds nothing and returns false.
        assertFalse(store.delete(1));
    }
}
