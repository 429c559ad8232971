/*
 * Collects a new user's gender, birth date and country on one screen, sends them as a profile
 * update, then opens the main screen. The layout holds both the form and a searchable nationality
 * list. Tapping the nationality row hides the form and shows the list; apply or back swaps them
 * back. Choices are kept in the male/female flags, the Profile's birth date and selectedCountry.
 * The start button runs checkFields, which either marks the missing fields in error or fills the
 * Profile and calls updateData to patch it remotely.
 */
package es.solnobex.chatripp.ui.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.NationalitiesAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Nationality;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.utils.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class PersonalDataActivity extends AppCompatActivity {

    @BindView(R.id.text_subtitle)
    TextView textSubtitle;
    @BindView(R.id.text_gender)
    TextView textGender;
    @BindView(R.id.image_male)
    ImageView imageMale;
    @BindView(R.id.button_male)
    RelativeLayout buttonMale;
    @BindView(R.id.image_female)
    ImageView imageFemale;
    @BindView(R.id.button_female)
    RelativeLayout buttonFemale;
    @BindView(R.id.linear_gender)
    LinearLayout linearGender;
    @BindView(R.id.text_age)
    TextView textAge;
    @BindView(R.id.text_age_number)
    TextView textAgeNumber;
    @BindView(R.id.button_day)
    TextView buttonDay;
    @BindView(R.id.button_month)
    TextView buttonMonth;
    @BindView(R.id.button_year)
    TextView buttonYear;
    @BindView(R.id.linear_age)
    LinearLayout linearAge;
    @BindView(R.id.text_nationality)
    TextView textNationality;
    @BindView(R.id.text_nationality_selected)
    TextView textNationalitySelected;
    @BindView(R.id.image_nationality)
    ImageView imageNationality;
    @BindView(R.id.button_nationality)
    RelativeLayout buttonNationality;
    @BindView(R.id.text_start)
    TextView textStart;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.button_start)
    LinearLayout buttonStart;
    @BindView(R.id.text_terms)
    TextView textTerms;
    @BindView(R.id.text_male)
    TextView textMale;
    @BindView(R.id.text_female)
    TextView textFemale;

    @BindView(R.id.main_form)
    RelativeLayout mainForm;
    @BindView(R.id.recycler_nationalities)
    RecyclerView recyclerNationalities;
    @BindView(R.id.button_apply)
    Button buttonApply;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.edit_search)
    TextInputEditText editSearch;
    @BindView(R.id.layout_edit_search)
    TextInputLayout layoutEditSearch;
    @BindView(R.id.btn_remove)
    ImageButton btnRemove;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;

    /**
     * Set to this activity in onCreate and used by listeners, the adapter and the date dialog.
     */
    Context context;

    /**
     * Both stay false until a gender row is tapped, and each tap sets one and clears the other, so
     * checkFields can tell no choice from a choice.
     */
    boolean male = false;
    boolean female = false;

    /**
     * Two-letter code of the picked nationality, and null until an item is tapped, which
     * checkFields treats as missing.
     */
    String selectedCountry;
    /**
     * The full list, and the filtered view the adapter shows; the second holds references to the
     * same Nationality objects, so a selected flag set through one is seen through the other.
     */
    List<Nationality> nationalityList = new ArrayList<>();
    List<Nationality> auxNationalityList = new ArrayList<>();

    NationalitiesAdapter nationalitiesAdapter;

    /**
     * Filled step by step: birth date in the date dialog, gender and country in checkFields,
     * platform and language in updateData.
     */
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Binding must follow setContentView so the annotated views already exist in the
        // hierarchy.
        ButterKnife.bind(this);
        context = this;
        profile = new Profile();

        textSubtitle.setText(getString(R.string.PersonalData_Title, App.preferences.getUserFirstName()));

        // The list and adapter are set up before the listeners because the search watcher calls
        // nationalitiesAdapter.notifyDataSetChanged.
        getNationalities();
        initListeners();
    }

    /**
     * Loads the entries from Utils.getNationalityList and builds the adapter, which is handed only
     * the filtered list.
     */
    private void getNationalities() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Nationality>>() {
        }.getType();
        nationalityList = Utils.getNationalityList();
        // The filtered list starts with every entry, so the full list shows before any search.
        auxNationalityList.addAll(nationalityList);
        initNationalities();
    }

    private void initNationalities() {
        LinearLayoutManager mLayoutRolesManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // The click position indexes the filtered list, not the full one.
        nationalitiesAdapter = new NationalitiesAdapter(context, auxNationalityList, false, position -> {
            String name = auxNationalityList.get(position).getEn_short_name();
            for (Nationality n : auxNationalityList) {
                n.setSelected(false);
            }
            auxNationalityList.get(position).setSelected(true);
            // Clearing only the visible entries would leave an entry picked earlier under another
            // filter still flagged, so the full list is re-flagged by English short name, leaving
            // only entries with that name selected.
            for (Nationality n : nationalityList) {
                if (name.equals(n.getEn_short_name())) {
                    n.setSelected(true);
                } else {
                    n.setSelected(false);
                }
            }
            nationalitiesAdapter.notifyDataSetChanged();

            // The choice takes effect on tap; apply and back only close the list.
            selectedCountry = auxNationalityList.get(position).getAlpha_2_code();
            textNationalitySelected.setText(auxNationalityList.get(position).getEn_short_name());
            textNationalitySelected.setTextColor(getResources().getColor(R.color.text_semiblack));
            imageNationality.setVisibility(View.VISIBLE);
            buttonNationality.setBackgroundResource(R.drawable.edit_accent);
        });
        if (recyclerNationalities != null) {
            recyclerNationalities.setLayoutManager(mLayoutRolesManager);
            recyclerNationalities.setAdapter(nationalitiesAdapter);
        }
    }

    private void initListeners() {
        // The two gender rows act as a toggle: the flags, text colors, backgrounds and check
        // images switch together.
        buttonMale.setOnClickListener(v -> {
            female = false;
            male = true;
            textMale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
            textFemale.setTextColor(context.getResources().getColor(R.color.grey_text));
            buttonMale.setBackgroundResource(R.drawable.edit_accent);
            buttonFemale.setBackgroundResource(R.drawable.edit_white2);
            imageMale.setVisibility(View.VISIBLE);
            imageFemale.setVisibility(View.GONE);
        });
        buttonFemale.setOnClickListener(v -> {
            female = true;
            male = false;
            textMale.setTextColor(context.getResources().getColor(R.color.grey_text));
            textFemale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
            buttonMale.setBackgroundResource(R.drawable.edit_white2);
            buttonFemale.setBackgroundResource(R.drawable.edit_accent);
            imageMale.setVisibility(View.GONE);
            imageFemale.setVisibility(View.VISIBLE);
        });
        linearAge.setOnClickListener(v -> showDatePicker());
        // Shows the list panel in place of the form.
        buttonNationality.setOnClickListener(v -> {
            mainForm.setVisibility(View.GONE);
            recyclerNationalities.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.VISIBLE);
            buttonApply.setVisibility(View.VISIBLE);
        });
        // Apply and back do the same thing; clearing the search text fires the watcher, which
        // restores the full list for the next opening.
        buttonApply.setOnClickListener(v -> {
            buttonApply.setVisibility(View.GONE);
            recyclerNationalities.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            mainForm.setVisibility(View.VISIBLE);
            editSearch.setText("");
            editSearch.clearFocus();
        });
        btnBack.setOnClickListener(v -> {
            buttonApply.setVisibility(View.GONE);
            recyclerNationalities.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            mainForm.setVisibility(View.VISIBLE);
            editSearch.setText("");
            editSearch.clearFocus();
        });
        buttonStart.setOnClickListener(v -> {
            // Stays disabled until validation fails or the request returns a status other than
            // 200, so repeated taps cannot send several requests.
            buttonStart.setEnabled(false);
            checkFields();
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty and restores every entry; otherwise the
                // untrimmed text is matched case-insensitively as a substring of the English short
                // name, so typing spa keeps Spain.
                if (!s.toString().trim().equals("")) {
                    btnRemove.setVisibility(View.VISIBLE);
                    auxNationalityList.clear();
                    for (Nationality n : nationalityList) {
                        if (n.getEn_short_name().toLowerCase().contains(s.toString().toLowerCase())) {
                            auxNationalityList.add(n);
                        }
                    }
                } else {
                    btnRemove.setVisibility(View.GONE);
                    auxNationalityList.clear();
                    auxNationalityList.addAll(nationalityList);
                }
                nationalitiesAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which also hides this button and refills
                // the list.
                editSearch.setText("");
                btnRemove.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a date dialog starting at today; a picked date is shown in the day, month and year
     * fields and stored on the profile.
     */
    private void showDatePicker() {
        Calendar mCurrentDate = Calendar.getInstance();
        int mYear = mCurrentDate.get(Calendar.YEAR);
        int mMonth = mCurrentDate.get(Calendar.MONTH);
        int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                Calendar selectedCalendar = Calendar.getInstance();
                Calendar currentCalendar = Calendar.getInstance();
                selectedCalendar.set(year, month, day);
                Date date = selectedCalendar.getTime();
                // Full month name in the device locale with its first letter upper-cased, so marzo
                // becomes Marzo.
                String dateEs = new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
                dateEs = dateEs.substring(0, 1).toUpperCase() + dateEs.substring(1);

                buttonDay.setText(String.valueOf(day));
                buttonMonth.setText(dateEs);
                buttonYear.setText(String.valueOf(year));
                // The picker's month is zero-based, hence the +1, and parts are not zero-padded,
                // so month index 2 and day 7 give a string ending in -3-7.
                profile.setBirth_date(year + "-" + (month + 1) + "-" + day);


                int actualYear = currentCalendar.get(Calendar.YEAR);
                int selectedYear = selectedCalendar.get(Calendar.YEAR);

                buttonDay.setBackgroundResource(R.drawable.edit_accent);
                buttonMonth.setBackgroundResource(R.drawable.edit_accent);
                buttonYear.setBackgroundResource(R.drawable.edit_accent);
                buttonDay.setTextColor(getResources().getColor(R.color.text_semiblack));
                buttonMonth.setTextColor(getResources().getColor(R.color.text_semiblack));
                buttonYear.setTextColor(getResources().getColor(R.color.text_semiblack));
            }
        }, mYear, mMonth, mDay);

        // Only allow birth dates of users at least 18 years old
        Calendar c = new GregorianCalendar(mYear - 18, mMonth, mDay);
        // Built from today's month and day, so the newest pickable day is today's date eighteen
        // years back at local midnight; GregorianCalendar is lenient by default, so from 29
        // February it lands on 1 March, since that earlier year is never a leap year.
        mDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());

        mDatePicker.show();
    }

    /**
     * Runs all three checks instead of stopping at the first, so every missing choice is
     * highlighted in one pass; an error style stays until that field is chosen again.
     */
    private void checkFields() {
        boolean checkedFields = true;
        if (!male & !female) {
            checkedFields = false;
            buttonMale.setBackgroundResource(R.drawable.edit_white_error2);
            buttonFemale.setBackgroundResource(R.drawable.edit_white_error2);
            textMale.setTextColor(getResources().getColor(R.color.color_logo));
            textFemale.setTextColor(getResources().getColor(R.color.color_logo));
        }
        if (profile.getBirth_date() == null) {
            checkedFields = false;
            buttonDay.setBackgroundResource(R.drawable.edit_white_error2);
            buttonMonth.setBackgroundResource(R.drawable.edit_white_error2);
            buttonYear.setBackgroundResource(R.drawable.edit_white_error2);
            buttonDay.setTextColor(getResources().getColor(R.color.color_logo));
            buttonMonth.setTextColor(getResources().getColor(R.color.color_logo));
            buttonYear.setTextColor(getResources().getColor(R.color.color_logo));
        }
        if (selectedCountry == null) {
            checkedFields = false;
            buttonNationality.setBackgroundResource(R.drawable.edit_white_error2);
            textNationalitySelected.setTextColor(getResources().getColor(R.color.color_logo));
        }
        if (checkedFields) {
            // Once all checks pass, exactly one flag is true, so the else branch means female.
            if (male) {
                profile.setGender("M");
            } else {
                profile.setGender("F");
            }

            profile.setCountry(selectedCountry);

            updateData();
        } else {
            buttonStart.setEnabled(true);
        }
    }

    /**
     * Adds the platform and the device language, then sends the profile for the stored user id.
     */
    private void updateData(){
        profile.setPlatform("android");
        profile.setLanguage(Locale.getDefault().getLanguage());

        final DataWebService webService = new DataWebService();
        webService.patchProfile(profile, App.preferences.getUserId(), (statusCode, response) -> {
            // Only a 200 response saves the values locally and opens the main screen, and finish
            // closes this one so back does not return to it; any other status just re-enables the
            // start button.
            if (statusCode == 200) {
                App.preferences.setUserGender(profile.getGender());
                App.preferences.setUserAge(profile.getBirth_date());
                App.preferences.setUserCountry(profile.getCountry());
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                buttonStart.setEnabled(true);
            }
        });
    }

}
