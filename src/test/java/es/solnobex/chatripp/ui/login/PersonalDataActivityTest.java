/*
 * Robolectric test of the personal-data screen reached after sign-up. setUp resets the backend and
 * signs up a user with no country. The test chooses a gender, picks a birth date in the date
 * picker, and picks a nationality through the search list. It checks that Start does nothing while
 * the nationality is missing, and that once everything is set the data reaches the server and
 * MainActivity opens.
 */
package es.solnobex.chatripp.ui.login;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        TestSupport.signUp("Ana", "ana@example.com", null);
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void genderAdultBirthDateAndNationalityAreSavedAndAMissingOneRefused() throws Exception {
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        activity.buttonFemale.performClick();
        activity.linearAge.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // The expected maximum date is local midnight exactly eighteen years before today, so the
        // picker cannot select anyone younger.
        Calendar adult = new GregorianCalendar(today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals(adult.getTimeInMillis(), dialog.getDatePicker().getMaxDate());
        // The month argument is zero-based, so index 4 reaches the server as month 5, unpadded, as
        // the birth_date assertion shows.
        dialog.updateDate(1990, 4, 17);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the year button shows the picked year.
        TestSupport.idle();
        assertEquals("1990", activity.buttonYear.getText().toString());

        // With no nationality chosen, Start stays enabled but starts nothing.
        activity.buttonStart.performClick();
        assertTrue(activity.buttonStart.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.buttonNationality.performClick();
        activity.editSearch.setText("spain");
        // Measuring and laying out the list makes the RecyclerView create its row views; without
        // that, getChildAt(0) would have no row to click.
        activity.recyclerNationalities.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.recyclerNationalities.layout(0, 0, 800, 800);
        // Typing the search filters the list down to a single match.
        assertEquals(1, activity.recyclerNationalities.getAdapter().getItemCount());
        activity.recyclerNationalities.getChildAt(0).findViewById(R.id.item_nationality).performClick();
        activity.buttonApply.performClick();
        assertEquals("Spain", activity.textNationalitySelected.getText().toString());

        activity.buttonStart.performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chosen nationality is stored locally as its country code.
        assertEquals("ES", App.preferences.getUserCountry());
        JsonObject me = CreateAccountActivityTest.serverMe();
        assertEquals("F", me.get("gender").getAsString());
        assertEquals("1990-5-17", me.get("birth_date").getAsString());
        assertEquals("ES", me.get("country").getAsString());
    }
}
