/*
 * Drives the patient registration screen under Robolectric by typing into its views and clicking
 * its buttons, then checks toasts, dialogs, the sent SMS and the form's contents. open grants the
 * SMS and phone-state permissions and can register one active SIM subscription before starting the
 * activity. fill puts the form in a fully valid state. click and clickDialog idle the main looper
 * after each press, so dialogs and toasts the activity posts exist before they are asserted, and
 * sent reads the last multipart SMS recorded for the subscription.
 */
package com.eldetro.dioula;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldetro.dioula.models.Patient;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/** The registration form, driven through its views as a person would. */
@RunWith(RobolectricTestRunner.class)
public class EnregPatientActivityTest {

    /**
     * Subscription id registered by open(true); sent() looks up the SmsManager for this same id,
     * so the two must match.
     */
    private static final int SIM = 7;

    private EnregPatientActivity open(boolean sim) {
        // Granted before the activity is built, so it starts with both permissions already held;
        // permissionsAreAskedAndARefusalToasts skips this helper so it can see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        if (sim) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class))
                    .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(SIM).buildSubscriptionInfo());
        }
        // setup runs the activity through create, start, resume and visible, so views and
        // listeners are ready on return.
        return Robolectric.buildActivity(EnregPatientActivity.class).setup().get();
    }

    private static String text(EnregPatientActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void type(EnregPatientActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Every field valid, the contact row filled, no voyage. */
    private static void fill(EnregPatientActivity a) {
        // Eight digits; the refusal cases show that seven digits are rejected.
        type(a, R.id.idconfirm, "07070707");
        type(a, R.id.etnom, "Kone");
        type(a, R.id.etprenom, "Awa");
        type(a, R.id.etage, "34");
        ((Spinner) a.findViewById(R.id.spsexe)).setSelection(2);
        type(a, R.id.etlieu, "Bouake");
        type(a, R.id.etquartier, "Dar-es-salam");
        type(a, R.id.profession, "Couturiere");
        type(a, R.id.nationalite, "IVOIRIEN");
        // Clicked before the contact name is typed, because choosing yes empties that field, as
        // ouiShowsAndEmptiesItsRowsNonHidesThem checks.
        a.findViewById(R.id.yescontact).performClick();
        type(a, R.id.etnomconfirm, "Traore");
        // Both travel fields are emptied so each call starts from the no-voyage state, even after
        // an earlier loop case typed into them.
        type(a, R.id.pays, "");
        type(a, R.id.ville, "");
    }

    private static void click(int id, EnregPatientActivity a) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as a dialog or toast,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowSmsManager.TextMultipartParams sent() {
        // Returns null when no multipart message was sent for the subscription, which the negative
        // tests rely on.
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(SIM)).getLastSentMultipartTextMessageParams();
    }

    @Test
    public void confirmedSendGoesAsOneSmsThenClearsAndClosesOnOk() {
        EnregPatientActivity a = open(true);
        fill(a);
        click(R.id.boutonenvoyer, a);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing send first asks for confirmation; nothing is sent until the positive button is
        // pressed.
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Vous êtes sur le point de vous enregistrer"));

        clickDialog(AlertDialog.BUTTON_POSITIVE);

        assertEquals("3350", sent().getDestinationAddress());
        // Fields are joined by + with nom before prenom. With no voyage the last two values before
        // dio are 99, and in the traveller test those two become the country and city.
        assertEquals(Collections.singletonList("COVIDB1+07070707+Kone Awa+34+F+Bouake+Dar-es-salam+Couturiere+IVOIRIEN+Traore+99+99+99+99+dio"),
                sent().getParts());
        assertEquals("Succès: Enregistré reussi. Merci!", ShadowToast.getTextOfLatestToast());
        // Success clears the form before the success dialog appears.
        assertEquals("", text(a, R.id.etnom));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(success).getMessage().toString().startsWith("Vous avez été enregistré avec succès"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Pressing OK on the success dialog is what ends the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void ceeTravellerIsSentAsMAndALongBodyInParts() {
        EnregPatientActivity a = open(true);
        fill(a);
        ((Spinner) a.findViewById(R.id.spsexe)).setSelection(1);
        a.findViewById(R.id.nocontact).performClick();
        a.findViewById(R.id.ouivoyage).performClick();
        type(a, R.id.pays, "Mali");
        type(a, R.id.ville, "Bamako");
        type(a, R.id.profession, "Maîtresse");
        click(R.id.boutonenvoyer, a);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        List<String> parts = sent().getParts();
        // The î is outside the GSM 7-bit alphabet, so the body of about 95 characters no longer
        // fits one 70-character UCS-2 message; the test expects exactly two parts whose
        // concatenation is the whole body.
        assertEquals(2, parts.size());
        assertEquals("COVIDB1+07070707+Kone Awa+34+M+Bouake+Dar-es-salam+Maîtresse+IVOIRIEN+Traore+99+99+Mali+Bamako+dio",
                String.join("", parts));
    }

    @Test
    public void nonKeepsTheFormAndSendsNothing() {
        EnregPatientActivity a = open(true);
        fill(a);
        click(R.id.boutonenvoyer, a);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Ok! enregistrement non effectué!", ShadowToast.getTextOfLatestToast());
        // Null here means nothing was sent for the subscription at all.
        assertNull(sent());
        assertEquals("Kone", text(a, R.id.etnom));
    }

    @Test
    public void refusedFieldsGiveTheirToastAndNoDialog() {
        EnregPatientActivity a = open(true);
        String[][] cases = {
                {"idconfirm", "", "Erreur: Veuillez renseigner votre numero!"},
                {"idconfirm", "0707070", "Erreur: Veuillez verifier votre numéro!"},
                {"etage", "995", "Erreur: Veuillez renseigner votre age!"},
                {"spsexe", "", "Erreur: Veuillez selectionner le sexe!"},
                {"pays", "Mali", "Erreur: Veuillez renseigner la ville visité!"},
                {"ville", "Bamako", "Erreur: Veuillez renseigner le pays visité!"},
                {"etnomconfirm", "", "Veuillez renseigner les informations sur la personnes contact!"},
        };
        for (String[] c : cases) {
            fill(a);
            // Resolves the view id from the name in the first column, so each case names the field
            // it breaks.
            int id = a.getResources().getIdentifier(c[0], "id", a.getPackageName());
            // The spinner takes no text; selecting position 0, its no-choice entry, triggers the
            // sex error.
            if (id == R.id.spsexe) {
                ((Spinner) a.findViewById(id)).setSelection(0);
            } else {
                type(a, id, c[1]);
            }
            click(R.id.boutonenvoyer, a);
            // The field name is the assertion message, so a failing case reports which field it
            // was.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
            // A refused field must stop before the confirmation dialog, so the latest dialog stays
            // null through every case.
            assertNull(c[0], ShadowAlertDialog.getLatestAlertDialog());
        }
        assertNull(sent());
    }

    @Test
    public void noSimGivesTheSmsErrorToast() {
        EnregPatientActivity a = open(false);
        fill(a);
        click(R.id.boutonenvoyer, a);
        // The confirmation still appears; the failure comes only at sending, because no
        // subscription is active.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Erreur lors de l'envoi du SMS", ShadowToast.getTextOfLatestToast());
        // A failed send keeps the typed data.
        assertEquals("Kone", text(a, R.id.etnom));
    }

    @Test
    public void cancelButtonClearsTheForm() {
        EnregPatientActivity a = open(true);
        fill(a);
        // This button cancels: it clears the text fields and resets the spinner to position 0
        // without sending.
        click(R.id.boutonenregistrer, a);
        assertEquals("Saisie annulé!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.idconfirm));
        assertEquals(0, ((Spinner) a.findViewById(R.id.spsexe)).getSelectedItemPosition());
        assertNull(sent());
    }

    @Test
    public void ouiShowsAndEmptiesItsRowsNonHidesThem() {
        EnregPatientActivity a = open(true);
        // Each row holds the yes button, the no button, the row container and the field inside it.
        int[][] groups = {
                {R.id.yescontact, R.id.nocontact, R.id.ligne8, R.id.etnomconfirm},
                {R.id.ouivoyage, R.id.nonvoyage, R.id.ligne22, R.id.pays},
        };
        for (int[] g : groups) {
            // Text typed before clicking yes must be gone afterwards, because yes empties the
            // field.
            type(a, g[3], "x");
            a.findViewById(g[0]).performClick();
            assertEquals(View.VISIBLE, a.findViewById(g[2]).getVisibility());
            assertTrue(a.findViewById(g[3]).isEnabled());
            assertEquals("", text(a, g[3]));
            a.findViewById(g[1]).performClick();
            assertEquals(View.GONE, a.findViewById(g[2]).getVisibility());
            assertFalse(a.findViewById(g[3]).isEnabled());
        }
    }

    @Test
    public void paysAndNationaliteSuggestFromTheFirstCharacter() throws InterruptedException {
        EnregPatientActivity a = open(true);
        // Voyage yes enables the pays field before text is typed into it.
        a.findViewById(R.id.ouivoyage).performClick();
        for (int id : new int[] {R.id.pays, R.id.nationalite}) {
            AutoCompleteTextView field = a.findViewById(id);
            field.setText("Z");
            // True after a single character, so the suggestion threshold is 1.
            assertTrue(field.enoughToFilter());
            // Polls up to 100 times, 10 ms apart, until the count drops to 2 or fewer, because
            // filter results reach the adapter only once the main looper runs.
            for (int i = 0; i < 100 && field.getAdapter().getCount() > 2; i++) {
                Thread.sleep(10); // the filter runs on its own thread
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, field.getAdapter().getCount());
            // Case-insensitive check that the first suggestion starts with the typed letter.
            assertTrue(field.getAdapter().getItem(0).toString().toUpperCase().startsWith("Z"));
        }
    }

    @Test
    public void patientExtraFillsTheForm() {
        // Only four fields are set; the rest stay null and must not break parceling or filling the
        // form.
        Patient patient = new Patient();
        patient.setIdconfirm("05050505");
        patient.setNom("Yao");
        patient.setSexe("M");
        patient.setVille("Accra");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnregPatientActivity.class)
                .putExtra("patient", patient);
        EnregPatientActivity a = Robolectric.buildActivity(EnregPatientActivity.class, intent).setup().get();
        assertEquals("05050505", text(a, R.id.idconfirm));
        assertEquals("Yao", text(a, R.id.etnom));
        assertEquals("Accra", text(a, R.id.ville));
        // A sexe of M selects the spinner entry Cɛɛ.
        assertEquals("Cɛɛ", ((Spinner) a.findViewById(R.id.spsexe)).getSelectedItem().toString());
    }

    @Test
    public void permissionsAreAskedAndARefusalToasts() {
        EnregPatientActivity a = Robolectric.buildActivity(EnregPatientActivity.class).setup().get();
        String[] both = {Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE};
        // Without the grant done by open, startup requests both permissions, in this order.
        assertArrayEquals(both, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Request code 1 is delivered directly. With both permissions denied and no rationale flag
        // set, the shorter toast is shown.
        a.onRequestPermissionsResult(1, both, refused);
        assertEquals("Veuillez vérifier les permissions", ShadowToast.getTextOfLatestToast());

        // Once the system would show a rationale for SEND_SMS, the same refusal gives the longer
        // toast instead.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        a.onRequestPermissionsResult(1, both, refused);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Veuillez accepter toutes les permissions"));
    }
}
