/*
 * Holds one patient's registration data as plain fields with getters and setters, and flattens it
 * into an Android Parcel so it can travel inside an Intent. writeToParcel writes id, fourteen
 * strings and etat in a fixed order. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Adding, removing or reordering a field means changing both sides
 * together, or every later value is read into the wrong field.
 */
package com.eldetro.dioula.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A registered patient. Parcelable so that it can be handed to EnregPatientActivity as the
 * "patient" extra; its parcel carries every field.
 */
public class Patient implements Parcelable {

    /**
     * Key the patient store uses to find, rewrite and delete a row, as ControleurPatientTest
     * shows; a new Patient starts at 0.
     */
    private int id;
    private String idconfirm;
    private String nom;
    private String prenom;
    /**
     * Age is held as text, and this class does no parsing or range check on it.
     */
    private String age;
    private String sexe;
    private String lieu;
    private String quartier;
    private String nomconfirm;
    private String telconfirm;
    private String jour;
    private String nationalite;
    private String profession;
    private String pays;
    private String ville;
    /**
     * Sent state: the store's tests expect rows with 1 from getAllNaissanceEnvoyer and rows with 0
     * from getAllnaissanceNonEnvoyer.
     */
    private int etat;

    /**
     * Leaves every string null and both ints 0; the tests build patients this way and set only the
     * fields they need.
     */
    public Patient() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: readInt, then fourteen readString
     * calls, then readInt. Parcel strings may be null, so unset fields come back null rather than
     * empty.
     */
    protected Patient(Parcel in) {
        id = in.readInt();
        idconfirm = in.readString();
        nom = in.readString();
        prenom = in.readString();
        age = in.readString();
        sexe = in.readString();
        lieu = in.readString();
        quartier = in.readString();
        nomconfirm = in.readString();
        telconfirm = in.readString();
        jour = in.readString();
        nationalite = in.readString();
        profession = in.readString();
        pays = in.readString();
        ville = in.readString();
        etat = in.readInt();
    }

    /**
     * Android uses this static field to rebuild a Patient from an Intent extra; Parcelable
     * requires it to be public, static and named CREATOR.
     */
    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored, so every field is written the same way whatever the caller's context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(idconfirm);
        dest.writeString(nom);
        dest.writeString(prenom);
        dest.writeString(age);
        dest.writeString(sexe);
        dest.writeString(lieu);
        dest.writeString(quartier);
        dest.writeString(nomconfirm);
        dest.writeString(telconfirm);
        dest.writeString(jour);
        dest.writeString(nationalite);
        dest.writeString(profession);
        dest.writeString(pays);
        dest.writeString(ville);
        dest.writeInt(etat);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdconfirm() {
        return idconfirm;
    }

    public void setIdconfirm(String idconfirm) {
        this.idconfirm = idconfirm;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    public String getLieu() {
        return lieu;
    }

    public void setLieu(String lieu) {
        this.lieu = lieu;
    }

    public String getQuartier() {
        return quartier;
    }

    public void setQuartier(String quartier) {
        this.quartier = quartier;
    }

    public String getNomconfirm() {
        return nomconfirm;
    }

    public void setNomconfirm(String nomconfirm) {
        this.nomconfirm = nomconfirm;
    }

    public String getTelconfirm() {
        return telconfirm;
    }

    public void setTelconfirm(String telconfirm) {
        this.telconfirm = telconfirm;
    }

    public String getJour() {
        return jour;
    }

    public void setJour(String jour) {
        this.jour = jour;
    }

    public String getNationalite() {
        return nationalite;
    }

    public void setNationalite(String nationalite) {
        this.nationalite = nationalite;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }
}
