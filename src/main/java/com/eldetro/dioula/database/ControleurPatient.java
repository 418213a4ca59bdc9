/*
 * Reads and writes patient records in the naissance table created by BaseDonnees. Each method
 * opens the writable database, runs one insert, query, update or delete, and closes the database
 * before returning, so the methods can be called in any order. The query methods copy each cursor
 * row, column by column, into a new Patient; they select the rows with etat 1, the rows with etat
 * 0, or one row by id. The write methods turn the row id or row count that SQLite returns into a
 * boolean.
 */
package com.eldetro.dioula.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldetro.dioula.models.Patient;

import java.util.ArrayList;

public class ControleurPatient extends BaseDonnees {

    private static final String TAG = "ControleurPatient";

    /**
     * This uses the fixed-name constructor of BaseDonnees; the file is only opened, and created if
     * needed, on the first getWritableDatabase call, after this log line.
     */
    public ControleurPatient(Context context) {
        super(context);
        Log.d(TAG, "Controleurnaissance: Base de données créée avec succès");
    }


    // Inserer une naissance dans la base de données
    public boolean insertNaissance(Patient patient){

        Log.d(TAG, "insertNaissance: Nous sommes dans le INSERT");
        // All twelve naissance columns are filled from the Patient; id is an int going into a TEXT
        // column, so SQLite stores it as text, e.g. 7 becomes '7'.
        boolean createSuccessful = false;

        ContentValues values = new ContentValues();

        values.put("id" , patient.getId());
        values.put("idconfirm" , patient.getIdconfirm());
        values.put("age", patient.getAge());
        values.put("nom" , patient.getNom());
        values.put("prenom" , patient.getPrenom());
        values.put("sexe" , patient.getSexe());
        values.put("lieu" , patient.getLieu());
        values.put("quartier" , patient.getQuartier());
        values.put("nomconfirm" , patient.getNomconfirm());
        values.put("telconfirm" , patient.getTelconfirm());
        values.put("jour" , patient.getJour());
        values.put("etat" , patient.getEtat());


        SQLiteDatabase db = this.getWritableDatabase();

        // insert returns the new row id, or -1 on failure, so any positive id counts as success.
        createSuccessful = db.insert("naissance", null, values) >0;
        // Closing here means each later call reopens the database through getWritableDatabase.
        db.close();

        Log.d(TAG, "insertNaissance: Fin du INSERT");
        return createSuccessful;
    }

    // Recuperer les données de la base de données
    public ArrayList<Patient> getAllNaissanceEnvoyer(){

        // Returns an empty list, not null, when no row has etat 1.
        ArrayList<Patient> patientList = new ArrayList<>();

        String query = "SELECT * FROM naissance WHERE etat = 1";
        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery(query,null);

        // moveToFirst is false for an empty result, which skips the loop; otherwise each pass
        // reads the current row before moveToNext advances.
        if (cursor.moveToFirst()){
            do {
                String idconfirm = cursor.getString(cursor.getColumnIndex("idconfirm"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String nom = cursor.getString(cursor.getColumnIndex("nom"));
                String prenom = cursor.getString(cursor.getColumnIndex("prenom"));
                String sexe = cursor.getString(cursor.getColumnIndex("sexe"));
                String lieu = cursor.getString(cursor.getColumnIndex("lieu"));
                String quartier = cursor.getString(cursor.getColumnIndex("quartier"));
                String nomconfirm = cursor.getString(cursor.getColumnIndex("nomconfirm"));
                String telconfirm = cursor.getString(cursor.getColumnIndex("telconfirm"));
                String jour = cursor.getString(cursor.getColumnIndex("jour"));
                // etat is read as a string and parsed; the WHERE clause makes it "1" here, which
                // parses to 1.
                int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));

                Patient patient = new Patient();

                // getInt on the TEXT id turns a stored '7' back into 7.
                patient.setId(cursor.getInt(cursor.getColumnIndex("id")));
                patient.setIdconfirm(idconfirm);
                patient.setAge(age);
                patient.setNom(nom);
                patient.setPrenom(prenom);
                patient.setSexe(sexe);
                patient.setLieu(lieu);
                patient.setQuartier(quartier);
                patient.setNomconfirm(nomconfirm);
                patient.setTelconfirm(telconfirm);
                patient.setJour(jour);
                patient.setEtat(etat);

                patientList.add(patient);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return patientList;
    }

    // Recuperer les données de la base de données
    public ArrayList<Patient> getAllnaissanceNonEnvoyer(){

        // Copies rows into Patient objects the same way as getAllNaissanceEnvoyer, but selects the
        // rows whose etat is 0; an empty result gives an empty list.
        ArrayList<Patient> naissancesList = new ArrayList<>();

        String query = "SELECT * FROM naissance WHERE etat = 0";
        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery(query,null);

        if (cursor.moveToFirst()){
            do {
                String idconfirm = cursor.getString(cursor.getColumnIndex("idconfirm"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String nom = cursor.getString(cursor.getColumnIndex("nom"));
                String prenom = cursor.getString(cursor.getColumnIndex("prenom"));
                String sexe = cursor.getString(cursor.getColumnIndex("sexe"));
                String lieu = cursor.getString(cursor.getColumnIndex("lieu"));
                String quartier = cursor.getString(cursor.getColumnIndex("quartier"));
                String nomconfirm = cursor.getString(cursor.getColumnIndex("nomconfirm"));
                String telconfirm = cursor.getString(cursor.getColumnIndex("telconfirm"));
                String jour = cursor.getString(cursor.getColumnIndex("jour"));
                int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));

                Patient patient = new Patient();

                patient.setId(cursor.getInt(cursor.getColumnIndex("id")));
                patient.setIdconfirm(idconfirm);
                patient.setAge(age);
                patient.setNom(nom);
                patient.setPrenom(prenom);
                patient.setSexe(sexe);
                patient.setQuartier(quartier);
                patient.setNomconfirm(nomconfirm);
                patient.setTelconfirm(telconfirm);
                patient.setLieu(lieu);
                patient.setJour(jour);
                patient.setEtat(etat);

                naissancesList.add(patient);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return naissancesList;
    }


    // Recuperer une naissance bien determiner
    public Patient getOneNaissance(int naissanceId){

        // Stays null when no row has the id, so callers must check for null.
        Patient patient = null;
        // The id is an int concatenated into the SQL, so only an integer such as 7 or -3 reaches
        // the query; under SQLite's affinity rules, comparing the TEXT column with 7 matches the
        // stored '7'.
        String query = "SELECT * FROM naissance WHERE id = " + naissanceId;
        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery(query,null);

        // Several rows may share the id, and only the first one returned is read; a null etat in
        // that row makes Integer.parseInt throw NumberFormatException.
        if (cursor.moveToFirst()){
                String idconfirm = cursor.getString(cursor.getColumnIndex("idconfirm"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String nom = cursor.getString(cursor.getColumnIndex("nom"));
                String prenom = cursor.getString(cursor.getColumnIndex("prenom"));
                String sexe = cursor.getString(cursor.getColumnIndex("sexe"));
                String lieu = cursor.getString(cursor.getColumnIndex("lieu"));
                String quartier = cursor.getString(cursor.getColumnIndex("quartier"));
                String nomconfirm = cursor.getString(cursor.getColumnIndex("nomconfirm"));
                String telconfirm = cursor.getString(cursor.getColumnIndex("telconfirm"));
                String jour = cursor.getString(cursor.getColumnIndex("jour"));
                int etat = Integer.parseInt(cursor.getString(cursor.getColumnIndex("etat")));

                 patient = new Patient();

                patient.setId(cursor.getInt(cursor.getColumnIndex("id")));
                patient.setIdconfirm(idconfirm);
                patient.setAge(age);
                patient.setNom(nom);
                patient.setPrenom(prenom);
                patient.setSexe(sexe);
                patient.setLieu(lieu);
                patient.setQuartier(quartier);
                patient.setNomconfirm(nomconfirm);
                patient.setTelconfirm(telconfirm);
                patient.setJour(jour);
                patient.setEtat(etat);

        }

        cursor.close();
        database.close();

        return patient;
    }

    // Mise à jour d'une naissance
    public boolean update(Patient patient) {
        // The id itself is not written; it only selects rows through the bound whereArgs, e.g. id
        // 7 becomes the argument '7'.
        boolean updateSuccessful = false;
        ContentValues initialValues = new ContentValues();

        initialValues.put("idconfirm" , patient.getIdconfirm());
        initialValues.put("age", patient.getAge());
        initialValues.put("nom" , patient.getNom());
        initialValues.put("prenom" , patient.getPrenom());
        initialValues.put("sexe" , patient.getSexe());
        initialValues.put("lieu" , patient.getLieu());
        initialValues.put("quartier" , patient.getQuartier());
        initialValues.put("nomconfirm" , patient.getNomconfirm());
        initialValues.put("telconfirm" , patient.getTelconfirm());
        initialValues.put("jour" , patient.getJour());
        initialValues.put("etat" , patient.getEtat());

        String where = "id = ?";
        String[]whereArgs = {Integer.toString(patient.getId())};
        SQLiteDatabase db = this.getWritableDatabase();
        // update returns the number of changed rows; every row sharing the id is updated, and
        // success means at least one row matched.
        updateSuccessful = db.update("naissance", initialValues, where, whereArgs)> 0;
        db.close();

        Log.d(TAG, "update: "+updateSuccessful);

        return updateSuccessful;
    }

    public boolean delete(int id){
        // The id is quoted as text, e.g. id ='7', which matches how insert stored it; true means
        // at least one row, possibly several duplicates, was removed.
        boolean deleteSuccessful = false;
        SQLiteDatabase database = this.getWritableDatabase();
        deleteSuccessful = database.delete("naissance","id ='"+id+"'",null)>0;

        database.close();

        return deleteSuccessful;
    }

}
