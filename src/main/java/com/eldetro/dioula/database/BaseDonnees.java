/*
 * Creates and versions the local SQLite file dbcovidagent.db, which holds two tables, naissance
 * and deces. The one-argument constructor fixes that name and version 1, while the other two pass
 * any name, factory, version and error handler straight to SQLiteOpenHelper. Android calls
 * onCreate the first time the file is opened, and onUpgrade when the version passed in is higher
 * than the stored one. onUpgrade drops both tables and reruns onCreate, so every stored row is
 * lost on an upgrade.
 */
package com.eldetro.dioula.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDonnees extends SQLiteOpenHelper {
    /**
     * Raising this value makes the next open run onUpgrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "dbcovidagent.db";

    /**
     * These hold the CREATE statements and are only filled in inside onCreate.
     */
    private String createTableNaissance;
    private String createTableDeces;


    public BaseDonnees(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public BaseDonnees(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public BaseDonnees(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Neither table has a primary key or a unique column, so the same id may be stored more
        // than once; every column is TEXT except the INTEGER etat.
        createTableNaissance = "CREATE TABLE naissance (id TEXT," +
                                "idconfirm TEXT," +
                                "nom TEXT," +
                                "prenom TEXT," +
                                "age TEXT," +
                                "sexe TEXT," +
                                "lieu TEXT," +
                                "quartier TEXT," +
                                "nomconfirm TEXT," +
                                "telconfirm TEXT," +
                                "jour TEXT," +
                                "etat INTEGER" +
                               ")";


        createTableDeces = "CREATE TABLE deces (tempertaure TEXT," +
                                                "fievre TEXT," +
                                                "toux TEXT," +
                                                "id TEXT," +
                                                "essoufle TEXT," +
                                                "nasal TEXT," +
                                                "nausse TEXT," +
                                                "faiblesse TEXT," +
                                                "gorge TEXT," +
                                                "cephale TEXT," +
                                                "irritable TEXT," +
                                                "diarrhee TEXT," +
                                                "abdom TEXT," +
                                                "artic TEXT," +
                                                "muscl TEXT," +
                                                "poit TEXT," +
                                                "etat INTEGER" +
                                                ")";

        sqLiteDatabase.execSQL(createTableNaissance);
        sqLiteDatabase.execSQL(createTableDeces);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping first is required because onCreate uses plain CREATE TABLE, which fails if the
        // table still exists.
        sqLiteDatabase.execSQL("DROP TABLE if EXISTS naissance;");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS deces;");

        onCreate(sqLiteDatabase);
    }
}
