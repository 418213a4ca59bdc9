package com.eldetro.dioula.models;

/**
 * One symptom record shown by DecesListAdapter, whose row strip is coloured by etat.
 */
public class Symptome {

    private String nasal;
    private String nausse;
    private int etat;

    public String getNasal() {
        return nasal;
    }

    public void setNasal(String nasal) {
        this.nasal = nasal;
    }

    public String getNausse() {
        return nausse;
    }

    public void setNausse(String nausse) {
        this.nausse = nausse;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }
}
