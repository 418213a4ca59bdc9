/*
 * Collects a screening record for one person in a form, checks it, asks for confirmation and sends
 * it as a single text message over the device's first active SIM subscription. The "Envoyer"
 * button runs verifSaisie and, if it passes, shows the DIALOG_ALERT2 confirmation. That dialog's
 * "Oui" button rebuilds the record through SendOnClickListener, sets operation to "modifier" and
 * calls enregistrer, which calls sendSMS and, after a send, shows a success dialog whose OK button
 * closes the screen. The "Enregistrer" button sets operation to "modif", so enregistrer only
 * clears the form. The operation field and the view fields are shared by the click handlers, the
 * dialog listeners and enregistrer; permissions are checked before each button action.
 */
package com.eldetro.dioula;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldetro.dioula.models.Patient;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the form, the activity keeps one piece of state between calls: operation, which decides
 * what enregistrer does with the record it receives.
 */
public class EnregPatientActivity extends AppCompatActivity {

    /**
     * Form widgets, bound once in onCreate and read again by each click handler, so every record
     * is built from the values on screen at the moment of the click.
     */
    EditText idconfirm, age, etnom, etprenom, etquartier, etnomconfirm, ettelconfirm, etlieu, etnbjour, profession,
            ville;
    RadioButton ouicontact, noncontact, ouivoyage, nonvoyage;
    LinearLayout ligne10, ligne11, ligne8, ligne21, ligne22;
    AutoCompleteTextView pays, nationalite;
    Spinner spsexe;
    Button enregistrer, envoyer;
    /**
     * Ids given to showDialog and matched in onCreateDialog; each value picks one AlertDialog
     * there, so they must stay distinct.
     */
    private static final int DIALOG_ALERT1 = 8;
    private static final int DIALOG_ALERT2 = 9;
    private static final int DIALOG_ALERT = 10;
    private static final int DIALOG_ALERT3 = 11;
    /**
     * Null until a button, the confirmation dialog or a patient passed in the Intent sets it to
     * "modif" or "modifier", the only two values enregistrer acts on.
     */
    String operation = null;

    private static final String TAG = "EnregPatientActivity";
    /**
     * Suggestions for the visited-country field; the field still accepts any text, including names
     * not in this list.
     */
    String[] countryNameList = {"Afghanistan","Afrique duSud","Albanie","Algérie","Allemagne","Andorre","Angola","Angleterre","Arabie Saoudite","Argentine",
            "Arménie","Australie","Autriche","Azerbaïdjan","Bahamas","Bahreïn" ,"Bangladesh","Barbade","Bélarus","Belgique","Belize","Bénin","Bermudes","Bolivie","Bosnie","Botswana",
            "Brésil","Bulgarie","Burkina Faso","Burundi","Cambodge","Cameroun","Canada","Cap-Vert","Chili","Chine","Chypre","Colombie","Comores","Costa Rica","Côte d'Ivoire","Croatie",
            "Cuba","Danemark","Djibouti","Dominique","Égypte","EAU","Érythrée","Espagne","Estonie","États Unis","Éthiopie","Russie",
            "Fidji","Finlande","France","Gambie","Géorgie","Ghana","Gibraltar","Grèce",
            "Guadeloupe","Guinée","Guinée Équatoriale","Guinée-Bissau","Guyane","Haïti","Honduras","Hong-Kong","Hongrie","Inde","Indonésie","Iraq","Irlande","Islande","Israël",
            "Italie","Libye",
            "Japon",
            "Jordanie",
            "Kazakhstan",
            "Kenya",
            "Koweït",
            "Lesotho","Lettonie","Liban","Libéria",
            "Lituanie",
            "Luxembourg",
            "Madagascar","Malaisie",
            "Malawi","Maldives",
            "Mali",
            "Malte","Maroc","Martinique","Mauritanie","Mayotte","Mexique",
            "Monaco",
            "Mozambique",
            "Namibie","Niger","Nigéria",
            "Norvège",
            "Nouvelle-Zélande",
            "Oman",
            "Ouganda",
            "Ouzbékistan",
            "Pakistan",
            "Panama",
            "Paraguay",
            "Pays-Bas",
            "Pérou",
            "Philippines",
            "Pologne",
            "Porto Rico",
            "Portugal",
            "Qatar",
            "Syrie","Centrafricaine",
            "Corée","RDCongo","Congo","Iran","Corée du Sud","Tchèque",
            "Tanzanie",
            "Roumanie",
            "Royaume-Uni",
            "Rwanda",
            "Samoa","Sao Tomé","Sénégal",
            "Serbie",
            "Seychelles",
            "Sierra Leone",
            "Singapour",
            "Slovaquie",
            "Slovénie","Somalie",
            "Soudan","Sri Lanka","Suède","Suisse",
            "Swaziland","Tadjikistan",
            "Taïwan",
            "Tchad","Thaïlande",
            "Togo","Trinité-et-Tobago",
            "Tunisie","Turquie","Ukraine","Uruguay","Venezuela","Viet Nam","Yémen","Zambie",
            "Zimbabwe"
    };
    /**
     * Suggestions for the nationality field; like the country list it only drives the drop-down,
     * and typed text outside it is kept as is.
     */
    String[] nationaliteList = {"AFGHAN","ALBANAIS","ALGERIEN","ANDORRAN","ANGOLAIS","ANTIGUAN/BARBUDAN","ARGENTIN","ARMENIEN","AUSTRALIEN",
            "AUTRICHIEN","AZERI","BAHAMIEN","BAHREÏN","BENGALI","BARBADIEN","BIELORUSSE",
            "BELGE","BELIZE","BENINOIS","BHOUTANAIS","BOLIVIEN","BOSNIE HERZEGOVINE","MOTSWANA/BOTSWANAN","BRESILIEN","BRUNEIAN","BULGARE",
            "BURKINABE","BIRMAN","BURUNDI","CABO VERDEAN","CAMBODGIEN","CAMEROUNAIS","CANADIENNE",
            "CENTRAFRICAINE","TCHADIEN","CHILIEN","CHINOIS","COLOMBIEN","COMORAN/COMORIEN",
            "CONGOLAIS/BRAZZAVILLE","CONGOLAIS/KINSHASA","COSTARICAIN","IVOIRIEN","CROATE",
            "CUBAIN","CHYPRIOTE","TCHEQUE","DANOIS","DJIBOUTIEN","DOMINICAIN/DOMINIQUE",
            "DOMINICAIN/R DOMINICAINE","TIMORAIS","ÉQUATORIEN","ÉGYPTIEN","SALVADORIEN","ÉQUATO-GUINEENNE,EQUATO-GUINEEN",
            "ÉRYTHREEN","ESTONIEN","ÉTHIOPIEN","FIDJIEN","FINLANDAIS","FRANÇAIS",
            "GABONAIS","GAMBIEN","GEORGIEN","ALLEMAND","GHANEEN","GIBRALTARIEN",
            "GREC/HELLENIQUE","GRENADIAN","GUATEMALTEQUE","GUINEEN",
            "BISSAU-GUINEEN","GUYANAIS","HAÏTIEN","HONDURIEN","HONGROIS",
            "ISLANDAIS","INDIEN","INDONESIAN",
            "IRANIEN","IRAKIEN","IRLANDAIS","ISRAELIEN","ITALIEN","IVOIRIEN",
            "JAMAIQUAIN","JAPONAIS","JORDANIEN","KAZAKHSTANAIS","KENYEN","KIRIBATI",
            "NORD COREEN","SUD COREEN","KOWEITIEN","KIRGHIZ","LAOTIEN","LETTON","LIBANAIS",
            "BASOTHO","LIBERIEN","LIBYEN","LIECHTENSTEINOIS","LITUANIEN",
            "LUXEMBOURGEOIS","MACEDONIEN","MALGACHE","MALAWITE","MALAISIEN",
            "MALDIVIENS","MALIEN","MALTAIS","MARSHALLAIS","MARTINIQUAIS,",
            "MAURITANIEN","MAURICIEN","MEXICAIN","MICRONESIENS","MOLDAVE",
            "MONEGASQUE","MONGOL","MONTENEGRIN","MAROCAIN","MOZAMBICAIN","NAMIBIEN",
            "NAURUAN","NEPALAIS","NEERLANDAIS","NEO-ZELANDAIS","NICARAGUAYEN",
            "NIGERIEN","NIGERIAN","MARIANAN DU NORD","NORVEGIEN","OMANAIS","PAKISTANAIS",
            "PALAUAN","PALESTINIEN","PANAMEEN","PAPOUASIENS","PARAGUAYEN",
            "PERUVIEN","PHILIPPIN","POLONAIS","PORTUGAIS","PORTORICAIN",
            "QATARI","ROUMAIN","RUSSE","RWANDAIS","KITTITIEN","SAINT LUCIAN",
            "VINCENTIEN","SAMOAN","SAINT MARIN",
            "SAO TOMEAN","SAOUDIEN","SENEGALAIS","SERBE","SEYCHELLOIS",
            "SIERRA LEONAIS","SINGAPOURIEN","SLOVAQUE","SLOVENE",
            "SALOMONAIS","SOMALIEN","SUD AFRICAIN","SUD SOUDANAIS","ESPAGNOL",
            "SRI LANKAIS","SOUDANAIS","SURINAMAIS","SWAZI","SUEDOIS",
            "SUISSE","SYRIEN","TADJIK","TANZANIEN","THAI","TIMORAIS",
            "TOGOLAIS","TOKELAOUAN","TONGAN","TRINIDADIENS","TUNISIEN",
            "TURC","TURKMENE","TUVALUAN","OUGANDAIS","UKRAINIEN","EMIRATI",
            "BRITANNIQUE","AMERICAIN","URUGUAYEN","OUZBEKISTAN,OUZBEK",
            "VANUATUAN","VENEZUELIEN","VIETNAMIEN","YEMENITE","ZAMBIEN",
            "ZIMBABWEEN"
    };

    /**
     * Binds the widgets, attaches suggestion adapters and click handlers, and fills the form from
     * a "patient" Intent extra when one is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enreg_patient);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("CORONA DETECT");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Asks for the SMS and phone-state permissions as soon as the screen opens; the answer
        // arrives later in onRequestPermissionsResult.
        checkPerms();
        idconfirm = findViewById(R.id.idconfirm);
        etnom = findViewById(R.id.etnom);
        etprenom = findViewById(R.id.etprenom);
        age = findViewById(R.id.etage);
        etlieu = findViewById(R.id.etlieu);
        etquartier = findViewById(R.id.etquartier);
        etnomconfirm = findViewById(R.id.etnomconfirm);
        ettelconfirm = findViewById(R.id.ettelconfirm);
        etnbjour = findViewById(R.id.etnbjour);
        profession = findViewById(R.id.profession);
        ville = findViewById(R.id.ville);
        ouicontact = findViewById(R.id.yescontact);
        noncontact = findViewById(R.id.nocontact);
        ouivoyage = findViewById(R.id.ouivoyage);
        nonvoyage = findViewById(R.id.nonvoyage);
        ligne10 = findViewById(R.id.ligne10);
        ligne11 = findViewById(R.id.ligne11);
        ligne8 = findViewById(R.id.ligne8);
        ligne21 = findViewById(R.id.ligne21);
        ligne22 = findViewById(R.id.ligne22);
        spsexe = findViewById(R.id.spsexe);


        pays = findViewById(R.id.pays);
        // Each list entry is shown with the platform's one-line list item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, countryNameList);
        // Setup the adapter to autoCompleteTextView.
        pays.setAdapter(adapter);
        // A threshold of 1 shows suggestions from the first typed character, so typing "M" already
        // lists "Madagascar", "Malaisie" and the others starting with M.
        pays.setThreshold(1);

        nationalite = findViewById(R.id.nationalite);
        ArrayAdapter<String> nadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, nationaliteList);
        nationalite.setThreshold(1);
        nationalite.setAdapter(nadapter);

        enregistrer = findViewById(R.id.boutonenregistrer);
        envoyer = findViewById(R.id.boutonenvoyer);

        // Choosing "yes" for contact enables the three contact fields, empties them and shows
        // their rows, so each new choice of "yes" starts from blank fields.
        ouicontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etnbjour.setEnabled(true);
                ettelconfirm.setEnabled(true);
                etnomconfirm.setEnabled(true);
                etnbjour.setText("");
                ettelconfirm.setText("");
                etnomconfirm.setText("");
                ligne8.setVisibility(View.VISIBLE);
                ligne10.setVisibility(View.VISIBLE);
                ligne11.setVisibility(View.VISIBLE);
            }
        });
        // Choosing "no" hides and disables the contact rows without emptying them; text typed
        // earlier is still read when the record is built.
        noncontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                etnomconfirm.setEnabled(false);
                ettelconfirm.setEnabled(false);
                etnbjour.setEnabled(false);
                ligne8.setVisibility(View.GONE);
                ligne10.setVisibility(View.GONE);
                ligne11.setVisibility(View.GONE);
            }
        });
        // Choosing "yes" for travel enables and empties the city and country fields and shows
        // their two rows.
        ouivoyage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ville.setEnabled(true);
                pays.setEnabled(true);
                ville.setText("");
                pays.setText("");
                ligne21.setVisibility(View.VISIBLE);
                ligne22.setVisibility(View.VISIBLE);
            }
        });
        // Choosing "no" for travel hides and disables the city and country rows; their text is
        // left as it is.
        nonvoyage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ville.setEnabled(false);
                pays.setEnabled(false);
                ligne21.setVisibility(View.GONE);
                ligne22.setVisibility(View.GONE);
            }
        });

        // This button runs no validation and sends nothing: with operation set to "modif",
        // enregistrer only shows "Saisie annulé!" and clears the form.
        enregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPerms();

                Patient patient = new Patient();
                patient.setIdconfirm(idconfirm.getText().toString());
                patient.setAge(age.getText().toString());
                patient.setNom(etnom.getText().toString());
                patient.setPrenom(etprenom.getText().toString());
                patient.setQuartier(etquartier.getText().toString());
                patient.setNomconfirm(etnomconfirm.getText().toString());
                patient.setTelconfirm(ettelconfirm.getText().toString());
                patient.setLieu(etlieu.getText().toString());
                patient.setJour(etnbjour.getText().toString());
                patient.setNationalite(nationalite.getText().toString());
                patient.setProfession(profession.getText().toString());
                patient.setPays(pays.getText().toString());
                patient.setVille(ville.getText().toString());
                patient.setEtat(0);

                // Only the spinner entries "Cɛɛ" and "Mousso" map to "M" and "F"; any other
                // selected entry, such as the first one, leaves the sex unset.
                if (spsexe.getSelectedItem().toString().equals("Cɛɛ")){
                    patient.setSexe("M");
                }
                else if (spsexe.getSelectedItem().toString().equals("Mousso")) {
                    patient.setSexe("F");
                }

                // Overwrites any "modifier" set from an Intent, so this button never reaches the
                // SMS branch of enregistrer.
                operation = "modif";
                enregistrer(patient, "Saisie annulé!");
            }
        });

        // Starts the send path: the form must pass verifSaisie before the confirmation dialog is
        // shown; the record actually sent is rebuilt by SendOnClickListener when the user
        // confirms.
        envoyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkPerms();

                Patient patient = new Patient();
                patient.setIdconfirm(idconfirm.getText().toString());
                patient.setNom(etnom.getText().toString());
                patient.setPrenom(etprenom.getText().toString());
                patient.setAge(age.getText().toString());
                patient.setQuartier(etquartier.getText().toString());
                patient.setNomconfirm(etnomconfirm.getText().toString());
                patient.setTelconfirm(ettelconfirm.getText().toString());
                patient.setLieu(etlieu.getText().toString());
                patient.setJour(etnbjour.getText().toString());
                patient.setNationalite(nationalite.getText().toString());
                patient.setProfession(profession.getText().toString());
                patient.setPays(pays.getText().toString());
                patient.setVille(ville.getText().toString());
                patient.setEtat(1);

            if (spsexe.getSelectedItem().toString().equals("Cɛɛ")){
                    patient.setSexe("M");
            }
            else if (spsexe.getSelectedItem().toString().equals("Mousso")) {
                patient.setSexe("F");
            }

            // Empty optional fields become "99" so every position of the message still carries a
            // value, e.g. no contact and no travel gives "99" for all five of these fields.
            if(etnomconfirm.getText().toString().isEmpty()){
                patient.setNomconfirm("99");
            }
            if(ettelconfirm.getText().toString().isEmpty()) {
                patient.setTelconfirm("99");
            }
            if(etnbjour.getText().toString().isEmpty()) {
                patient.setJour("99");
            }
            if(pays.getText().toString().isEmpty()) {
                patient.setPays("99");
            }
            if (ville.getText().toString().isEmpty()) {
                patient.setVille("99");
            }

                // verifSaisie shows its own error toast on failure, so nothing else is needed here
                // when it returns false.
                if (verifSaisie()) {
                    showDialog(DIALOG_ALERT2);
                }
            }
        });

        // A Patient passed under the "patient" extra is copied into the form so it can be edited
        // and sent again.
        Intent intent = getIntent();
        if (intent != null) {
            Patient patient = intent.getParcelableExtra("patient");
            if (patient != null) {
                // Marks the screen as editing a passed record; the Enregistrer button would still
                // replace this with "modif".
                operation = "modifier";
                idconfirm.setText(patient.getIdconfirm());
                age.setText(patient.getAge());
                etnom.setText(patient.getNom());
                etprenom.setText(patient.getPrenom());
                etquartier.setText(patient.getQuartier());
                etnomconfirm.setText(patient.getNomconfirm());
                ettelconfirm.setText(patient.getTelconfirm());
                etlieu.setText(patient.getLieu());
                etnbjour.setText(patient.getJour());
                nationalite.setText(patient.getNationalite());
                profession.setText(patient.getProfession());
                pays.setText(patient.getPays());
                ville.setText(patient.getVille());

                // Entries of the spinner: 1 is "Cɛɛ", 2 is "Mousso".
                if ("M".equals(patient.getSexe())){
                    // setSelection uses positions in the spinner's entries; position 0 is left for
                    // a record whose sex is neither "M" nor "F".
                    spsexe.setSelection(1);
                }
                else if ("F".equals(patient.getSexe())) {
                    spsexe.setSelection(2);
                }

            }
        }
    }
    /**
     * Branches on operation. "modifier" sends the SMS and, once it is sent, shows DIALOG_ALERT1
     * and clears the form; a failed send keeps the form as it is.
     * "modif" only shows msg and clears the form. Any other value does nothing.
     */
    public void enregistrer(Patient patient, String msg){
        Log.d(TAG, "enregistrer: Opération est égal à: " +operation);

        // The SMS branch stops at a failed send, so the form keeps the user's input for another
        // try.
        if(operation == "modifier") {
            if (!sendSMS(patient)) {
                return;
            }
            // The OK button of DIALOG_ALERT1 finishes the activity.
            showDialog(DIALOG_ALERT1);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            idconfirm.setText("");
            age.setText("");
            etnom.setText("");
            etprenom.setText("");
            etquartier.setText("");
            etnomconfirm.setText("");
            ettelconfirm.setText("");
            etlieu.setText("");
            // Position 0 is neither "Cɛɛ" nor "Mousso", so a record built right after clearing has
            // no sex set.
            spsexe.setSelection(0);
            etnbjour.setText("");
            nationalite.setText("");
            profession.setText("");
            pays.setText("");
            ville.setText("");
            ouicontact.setChecked(false);
            noncontact.setChecked(false);
            ouivoyage.setChecked(false);
            nonvoyage.setChecked(false);

        }
        // Runs after the first branch only when operation is "modif"; "modifier" never reaches
        // this branch because the value is not changed in between.
        if(operation == "modif"){
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            idconfirm.setText("");
            age.setText("");
            etnom.setText("");
            etprenom.setText("");
            etquartier.setText("");
            etnomconfirm.setText("");
            ettelconfirm.setText("");
            etlieu.setText("");
            spsexe.setSelection(0);
            etnbjour.setText("");
            nationalite.setText("");
            profession.setText("");
            pays.setText("");
            ville.setText("");
            ouicontact.setChecked(false);
            noncontact.setChecked(false);
            ouivoyage.setChecked(false);
            nonvoyage.setChecked(false);
        }
    }
    /**
     * Checks fields in a fixed order and stops at the first failure, showing one toast for it and
     * returning false; true means every check passed.
     */
    public boolean verifSaisie(){
        if(idconfirm.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre numero!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(idconfirm.getText().toString().length()<8){
            Toast.makeText(this, "Erreur: Veuillez verifier votre numéro!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(etnom.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre nom!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(etprenom.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre prenom!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(age.getText().toString().isEmpty() || new BigInteger(age.getText().toString()).compareTo(BigInteger.valueOf(99))>=1){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre age!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (spsexe.getSelectedItem().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez selectionner le sexe!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (etlieu.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre ville/village!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (etquartier.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre quartier!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (nationalite.getText().toString().isEmpty()){
            Toast.makeText(this, "Veuillez renseigner votre nationalité", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (profession.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner votre profession!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (pays.getText().toString().isEmpty() && !ville.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner le pays visité!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (ville.getText().toString().isEmpty() && !pays.getText().toString().isEmpty()){
            Toast.makeText(this, "Erreur: Veuillez renseigner la ville visité!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (ouicontact.isChecked() && etnomconfirm.getText().toString().isEmpty() && ettelconfirm.getText().toString().isEmpty() && etnbjour.getText().toString().isEmpty()){
            Toast.makeText(this, "Veuillez renseigner les informations sur la personnes contact!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (ouivoyage.isChecked() && pays.getText().toString().isEmpty() && ville.getText().toString().isEmpty()){
            Toast.makeText(this, "Veuillez renseigner les informations sur le voyage!", Toast.LENGTH_SHORT).show();
            return false;
        }

        else {
            return true;
        }
    }

        /**
         * Collects whichever of SEND_SMS and READ_PHONE_STATE are not yet granted and asks for
         * them in one request; returns true only when both were already granted.
         */
        private boolean checkPerms ()
        {
            int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.SEND_SMS);
            int permissionPhoneState = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);

            List<String> listPermissionsNeeded = new ArrayList<>();

            if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
            }
            if (permissionPhoneState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // Request code 1 is the value onRequestPermissionsResult matches; the request is
                // answered asynchronously, so false only means a request was made.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                return false;
            }

            return true;
        }

        /**
         * Handles the answer to the request made in checkPerms and asks again when the user may
         * still be shown the request.
         */
        @Override
        public void onRequestPermissionsResult (int requestCode, String[] permissions,
                int[] grantResults){
            if (requestCode == 1) {
                Map<String, Integer> perms = new HashMap<>();
                // Both permissions start as granted so that one left out of the request, because
                // it was already granted, is not taken as denied; the loop then overwrites the
                // entries for those that were asked.
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                // An empty result array means the request was interrupted, and nothing is done.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    // Either permission still denied leads to one of the two toasts below.
                    if (perms.get(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission Denied
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                            // A rationale can be shown when the user denied without choosing not
                            // to be asked again, so the request is made once more.
                            Toast.makeText(getApplicationContext(), "Veuillez accepter toutes les permissions demandées pour pouvoir utiliser l'application",
                                    Toast.LENGTH_LONG).show();
                            checkPerms();

                        } else {
                            // Without a rationale the system will not show the request again, so
                            // only a hint is shown and no new request is made.
                            Toast.makeText(this, "Veuillez vérifier les permissions",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        }

    /**
     * Builds one text from the record and sends it to each number in numbs through the first
     * active subscription; returns true if at least one send call returned without throwing.
     */
    @SuppressWarnings("MissingPermission")
    public boolean sendSMS(Patient patient) {

        // Destination numbers; the loop below sends the same text to each of them.
        String[] numbs = new String[]{
                "3350"};
        boolean msgSent = false;

        // Fields are joined with "+" between a fixed prefix and suffix, name and first name
        // sharing one field with a space: id "12345678", names "X" and "Y", age "30", sex "M"
        // gives "COVIDB1+12345678+X Y+30+M+..." and ends with the city then "+dio".
        String content = "COVIDB1+" + patient.getIdconfirm()+ "+" + patient.getNom()+ " " +patient.getPrenom()+ "+" +patient.getAge()
                + "+" +patient.getSexe()+ "+" +patient.getLieu()+ "+" +patient.getQuartier()+ "+" +patient.getProfession()
                + "+" +patient.getNationalite()+ "+" +patient.getNomconfirm()+ "+" +patient.getTelconfirm()
                +"+"+ patient.getJour()+"+"+ patient.getPays()+ "+" +patient.getVille()+ "+dio";

        ArrayList<Integer> simCardList = new ArrayList<>();
        SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
        // Without READ_PHONE_STATE the subscription list cannot be read, so the method returns
        // false at once and shows no message.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return false;
        }
        List<SubscriptionInfo> sil = subscriptionManager
                .getActiveSubscriptionInfoList();
        // The list is null when no SIM card is active
        if (sil != null) {
            for (SubscriptionInfo si : sil) {
                simCardList.add(si.getSubscriptionId());
            }
        }

        for (int i = 0; i < numbs.length; i++) {
            try {
                // Only the first active subscription is used. With no active SIM the list stays
                // empty, get(0) throws, the catch shows the error toast and the method returns
                // false.
                // A body longer than one SMS is split into parts that the network joins again.
                SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(simCardList.get(0));
                smsManager.sendMultipartTextMessage(numbs[i], null, smsManager.divideMessage(content), null, null);

                // Set once the send call returns; with null sent and delivery intents the platform
                // reports nothing back, so this does not mean the message arrived.
                msgSent = true;

            } catch (Exception e) {

                Toast.makeText(this, "Erreur lors de l'envoi du SMS",
                        Toast.LENGTH_SHORT).show();

            }
        }
        // A false result makes enregistrer return before clearing the form or showing the success
        // dialog.
        return msgSent;
    }

    /**
     * OK button of the alert and success dialogs: closes the activity.
     */
    private final class OkOnClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            EnregPatientActivity.this.finish();
        }
    }

    /**
     * Positive button of the confirmation dialog: reads the form again at the time of
     * confirmation, fills "99" for empty optional fields, and runs the SMS branch of enregistrer.
     */
    private final class SendOnClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog2, int which) {

            Patient patient = new Patient();
            patient.setIdconfirm(idconfirm.getText().toString());
            patient.setNom(etnom.getText().toString());
            patient.setPrenom(etprenom.getText().toString());
            patient.setAge(age.getText().toString());
            patient.setQuartier(etquartier.getText().toString());
            patient.setNomconfirm(etnomconfirm.getText().toString());
            patient.setTelconfirm(ettelconfirm.getText().toString());
            patient.setLieu(etlieu.getText().toString());
            patient.setJour(etnbjour.getText().toString());
            patient.setNationalite(nationalite.getText().toString());
            patient.setProfession(profession.getText().toString());
            patient.setPays(pays.getText().toString());
            patient.setVille(ville.getText().toString());
            // Every record built on the send path carries 1 here, while the Enregistrer button
            // uses 0.
            patient.setEtat(1);

            if (spsexe.getSelectedItem().toString().equals("Cɛɛ")){
                patient.setSexe("M");
            }
            else if (spsexe.getSelectedItem().toString().equals("Mousso")) {
                patient.setSexe("F");
            }

            // Same "99" rules as in the Envoyer handler, so the text sent has a value in every
            // field position.
            if(etnomconfirm.getText().toString().isEmpty()){
                patient.setNomconfirm("99");
            }
            if(ettelconfirm.getText().toString().isEmpty()) {
                patient.setTelconfirm("99");
            }
            if(etnbjour.getText().toString().isEmpty()) {
                patient.setJour("99");
            }
            if(pays.getText().toString().isEmpty()) {
                patient.setPays("99");
            }
            if (ville.getText().toString().isEmpty()) {
                patient.setVille("99");
            }
            // Must be set before the call, since enregistrer only sends when operation is
            // "modifier".
            operation = "modifier";
            enregistrer(patient, "Succès: Enregistré reussi. Merci!");
        }
    }

    /**
     * Shows a toast and leaves the form and the activity as they are.
     */
    private final class CancelOnClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(getApplicationContext(), "Continuez le triage!",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * "Non" button of the confirmation dialog: only a toast; nothing is sent and the form keeps
     * its content.
     */
    private final class BackOnClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(getApplicationContext(), "Ok! enregistrement non effectué!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each branch builds its AlertDialog and shows it right away; the value returned is the
     * superclass's, not the dialog built here.
     */
    protected Dialog onCreateDialog(int id) {
        // The two alert dialogs, this one and DIALOG_ALERT3, differ only in their text; their OK
        // button closes the activity.
        if(id == DIALOG_ALERT){
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Alerte: Il a une forte suspicion à la COVID19 pour ce patient!");
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new OkOnClickListener());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
        // Shown after a send; its OK button finishes the activity, so the user leaves the screen
        // from here.
        if (id == DIALOG_ALERT1) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Vous avez été enregistré avec succès dans le système!\n\nMerci d'avoir utiliser Corona Detect!");
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new OkOnClickListener());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
        // The only dialog with two buttons: "Oui,enregistrer" sends through SendOnClickListener,
        // "Non" only shows a toast.
        if (id == DIALOG_ALERT2) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Vous êtes sur le point de vous enregistrer dans le système national de detection de cas suspect au covid\n\nVoulez-vous vous enregister?");
            builder.setCancelable(true);
            builder.setPositiveButton("Oui,enregistrer", new SendOnClickListener());
            builder.setNegativeButton("Non", new BackOnClickListener());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
        if(id == DIALOG_ALERT3){
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Alerte: Il a une probabilité que ce patient soit un cas supect à la COVID19");
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new OkOnClickListener());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }


        // The dialogs above are already on screen by this point, whatever this call returns.
        return super.onCreateDialog(id);
    }
}
