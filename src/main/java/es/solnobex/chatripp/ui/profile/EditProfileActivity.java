/*
 * Lets the user edit their own profile. Values stored in App.preferences fill the form, the form
 * is checked, the profile is sent as a PATCH, and the new values are written back to preferences
 * only after a 200 reply. onCreate must load the nationality list before it fills the form,
 * because the stored country is looked up in that list. The nationality list and the scroll view
 * take turns on screen: opening one hides the other. Avatar and cover photos go through the image
 * picker and are uploaded as soon as they are picked, apart from Save, with isCoverPhoto telling
 * the result handler which upload to make.
 */
package es.solnobex.chatripp.ui.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.NationalitiesAdapter;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Nationality;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditProfileActivity extends AppCompatActivity {

  @BindView(R.id.button_back) ImageView buttonBack;
  @BindView(R.id.text_title) TextView textTitle;
  @BindView(R.id.relative_topbar) RelativeLayout relativeTopbar;
  @BindView(R.id.button_edit_profile) Button buttonEditProfile;
  @BindView(R.id.image_avatar) CircleImageView imageAvatar;
  @BindView(R.id.edit2_firstname) TextInputEditText edit2Firstname;
  @BindView(R.id.edit_firstname) TextInputLayout editFirstname;
  @BindView(R.id.edit2_lastname) TextInputEditText edit2Lastname;
  @BindView(R.id.edit_lastname) TextInputLayout editLastname;
  @BindView(R.id.edit2_bio) TextInputEditText edit2Bio;
  @BindView(R.id.edit_bio) TextInputLayout editBio;
  @BindView(R.id.edit2_nationality) TextInputEditText edit2Nationality;
  @BindView(R.id.edit_nationality) TextInputLayout editNationality;
  @BindView(R.id.text_nationality_selected) TextView textNationalitySelected;
  @BindView(R.id.image_nationality) ImageView imageNationality;
  @BindView(R.id.button_nationality) RelativeLayout buttonNationality;
  @BindView(R.id.button_edit_cover) Button buttonEditCover;
  @BindView(R.id.image_cover) ImageView imageCover;
  @BindView(R.id.edit2_email) TextInputEditText edit2Email;
  @BindView(R.id.edit_email) TextInputLayout editEmail;
  @BindView(R.id.edit2_birthdate2) TextInputEditText edit2Birthdate2;
  @BindView(R.id.edit_birthdate) TextInputLayout editBirthdate;
  @BindView(R.id.text_gender) TextView textGender;
  @BindView(R.id.text_male) TextView textMale;
  @BindView(R.id.image_male) ImageView imageMale;
  @BindView(R.id.button_male) RelativeLayout buttonMale;
  @BindView(R.id.text_female) TextView textFemale;
  @BindView(R.id.image_female) ImageView imageFemale;
  @BindView(R.id.button_female) RelativeLayout buttonFemale;
  @BindView(R.id.linear_gender) LinearLayout linearGender;
  @BindView(R.id.button_save) Button buttonSave;
  @BindView(R.id.main_content) LinearLayout mainContent;
  @BindView(R.id.scrollView) NestedScrollView scrollView;
  @BindView(R.id.recycler_nationalities) RecyclerView recyclerNationalities;

  Context context;
  /**
   * Every handler that sets these keeps them opposite. Only male is read on save, so when it is
   * false the gender sent is F.
   */
  boolean male = false, female = false;

  List<Nationality> nationalityList = new ArrayList<>();
  NationalitiesAdapter nationalitiesAdapter;

  /**
   * Holds the birth date in the form sent to the server. It starts as the stored yyyy-MM-dd value
   * and is replaced by the picker's year-month-day string, which has no zero padding.
   */
  String selectedBirthDate = "";
  /**
   * Holds the alpha-2 code of the chosen nationality. It stays empty if the stored country matches
   * no list entry and the user never picks one.
   */
  String selectedCountry = "";
  /**
   * Null until the first valid save, or until a 200 avatar upload replaces it with the server's
   * reply. checkFields fills in and sends whatever object is held here.
   */
  Profile profile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);
    ButterKnife.bind(this);
    context = this;
    // Must run before setProfileData, which searches nationalityList for the stored country code;
    // an empty list would leave no nationality marked.
    getNationalities();
    setProfileData();
    initListeners();
  }

  /**
   * Takes the list from Utils.getNationalityList and builds the adapter over it at once, so the
   * list and the adapter are ready before the form is filled.
   */
  private void getNationalities() {
    Gson gson = new Gson();
    Type nationalityListType = new TypeToken<List<Nationality>>() {
    }.getType();

    nationalityList = Utils.getNationalityList();
    initNationalities();
  }


  /**
   * Fills every form field from the values in App.preferences and sets the gender and nationality
   * state to match them. The stored birth date must parse as yyyy-MM-dd.
   */
  private void setProfileData() {
    Date time = Utils.getDateFromString("yyyy-MM-dd", App.preferences.getUserAge());
    Calendar cal = Calendar.getInstance();
    cal.setTime(time);
    SimpleDateFormat fm = new SimpleDateFormat("MMMM", Locale.getDefault());
    String month = fm.format(time);
    // Capitalises only the first letter of the month name in the default locale, so a lower-case
    // name such as marzo becomes Marzo, while an English March stays as it is.
    month = month.substring(0, 1).toUpperCase() + month.substring(1);
    // The raw stored string is kept, so saving without touching the date sends back the same
    // yyyy-MM-dd value.
    selectedBirthDate = App.preferences.getUserAge();
    // Shows day, month name, year; a stored day 7 of March appears as 7 March followed by the
    // year, in an English locale.
    edit2Birthdate2.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH) + " " + month + " " + String.valueOf(cal.get(Calendar.YEAR))));
    edit2Firstname.setText(App.preferences.getUserFirstName());
    edit2Lastname.setText(App.preferences.getUserLastName());
    edit2Bio.setText(App.preferences.getUserBio());
    // Only an exact M selects male; any other stored value, empty included, takes the female
    // branch.
    if (App.preferences.getUserGender().equals("M")) {
      female = false;
      male = true;
      textMale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
      textFemale.setTextColor(context.getResources().getColor(R.color.grey_text));
      buttonMale.setBackgroundResource(R.drawable.edit_accent);
      buttonFemale.setBackgroundResource(R.drawable.edit_white2);
      imageMale.setVisibility(View.VISIBLE);
      imageFemale.setVisibility(View.GONE);
    } else {
      female = true;
      male = false;
      textMale.setTextColor(context.getResources().getColor(R.color.grey_text));
      textFemale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
      buttonMale.setBackgroundResource(R.drawable.edit_white2);
      buttonFemale.setBackgroundResource(R.drawable.edit_accent);
      imageMale.setVisibility(View.GONE);
      imageFemale.setVisibility(View.VISIBLE);
    }

    // No break, so if several entries shared the stored code, each would be marked and the last
    // one would set the text and selectedCountry.
    for (Nationality nationality : nationalityList) {
      if (nationality.getAlpha_2_code().equals(App.preferences.getUserCountry())) {
        nationality.setSelected(true);
        edit2Nationality.setText(nationality.getEn_short_name());
        imageNationality.setVisibility(View.VISIBLE);
        buttonNationality.setBackgroundResource(R.drawable.edit_accent);
        selectedCountry = nationality.getAlpha_2_code();
      }
    }
    edit2Email.setText(App.preferences.getUserEmail());
  }

  private void initNationalities() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    // On a row click, every entry is unselected before the clicked one is marked, which keeps a
    // single selection. The code is saved, the name is shown, the list is hidden and the form is
    // shown again.
    nationalitiesAdapter = new NationalitiesAdapter(context, nationalityList, true,
      position -> {
        for (Nationality nationality : nationalityList)
          nationality.setSelected(false);
        nationalityList.get(position).setSelected(true);
        nationalitiesAdapter.notifyDataSetChanged();
        selectedCountry = nationalityList.get(position).getAlpha_2_code();
        edit2Nationality.setText(nationalityList.get(position).getEn_short_name());
        recyclerNationalities.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
      });
    // Wiring is skipped when the view is absent, but the adapter already exists for the click
    // lambda to use.
    if (recyclerNationalities != null) {
      recyclerNationalities.setLayoutManager(linearLayoutManager);
      recyclerNationalities.setAdapter(nationalitiesAdapter);
    }
  }

  /**
   * Set just before the picker opens and read in onActivityResult to choose the avatar or the
   * cover upload. Only the latest click counts.
   */
  boolean isCoverPhoto = false;

  private void initListeners() {
    // These two handlers repeat the styling that setProfileData applies, so the form looks the
    // same after loading as after a click.
    buttonMale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        female = false;
        male = true;
        textMale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
        textFemale.setTextColor(context.getResources().getColor(R.color.grey_text));
        buttonMale.setBackgroundResource(R.drawable.edit_accent);
        buttonFemale.setBackgroundResource(R.drawable.edit_white2);
        imageMale.setVisibility(View.VISIBLE);
        imageFemale.setVisibility(View.GONE);
      }
    });
    buttonFemale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        female = true;
        male = false;
        textMale.setTextColor(context.getResources().getColor(R.color.grey_text));
        textFemale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
        buttonMale.setBackgroundResource(R.drawable.edit_white2);
        buttonFemale.setBackgroundResource(R.drawable.edit_accent);
        imageMale.setVisibility(View.GONE);
        imageFemale.setVisibility(View.VISIBLE);
      }
    });
    edit2Birthdate2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showDatePicker();
      }
    });
    // The picker caps the image at 1024 KB and 720 by 720 pixels; its result comes back through
    // onActivityResult.
    buttonEditProfile.setOnClickListener(view -> {
        isCoverPhoto = false;
        ImagePicker.Companion.with(this)
          .compress(1024)            //Final image size will be less than 1 MB
          .maxResultSize(720, 720)    //Final image resolution will be less than 720 x 720
          .start();
      }
    );
    buttonEditCover.setOnClickListener(view -> {
        isCoverPhoto = true;
        ImagePicker.Companion.with(this)
          .compress(1024)            //Final image size will be less than 1 MB
          .maxResultSize(720, 720)    //Final image resolution will be less than 720 x 720
          .start();
      }
    );
    // Swaps the form for the nationality list; the adapter's click handler swaps them back.
    edit2Nationality.setOnClickListener(view -> {
      scrollView.setVisibility(View.GONE);
      recyclerNationalities.setVisibility(View.VISIBLE);
    });
    buttonSave.setOnClickListener(view -> {
      checkFields();
    });
    // Leaves without saving, and no result is set here.
    buttonBack.setOnClickListener(view -> {
      finish();
    });

  }

  /**
   * Opens a date picker at the birth date saved in preferences and limits the choice to dates at
   * least 18 years back from today.
   */
  private void showDatePicker() {
    Date time = Utils.getDateFromString("yyyy-MM-dd", App.preferences.getUserAge());
    Calendar today = Calendar.getInstance();
    Calendar cal = Calendar.getInstance();
    cal.setTime(time);
    int newYear = today.get(Calendar.YEAR);
    int newMonth = today.get(Calendar.MONTH);
    int newDay = today.get(Calendar.DAY_OF_MONTH);

    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH);
    int day = cal.get(Calendar.DAY_OF_MONTH);

    // The parameter names shadow the outer year, month and day; inside, they are the date the user
    // picked.
    DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, dayOfMonth);
        Date time = cal.getTime();

        SimpleDateFormat fm = new SimpleDateFormat("MMMM", Locale.getDefault());
        String monthName = fm.format(time);
        monthName = monthName.substring(0, 1).toUpperCase() + monthName.substring(1);
        edit2Birthdate2.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH) + " " + monthName + " " + String.valueOf(cal.get(Calendar.YEAR))));
        // The picker's month counts from 0, so 1 is added: day 7 of March arrives as month 2 and
        // is stored as year-3-7.
        selectedBirthDate = year + "-" + (month + 1) + "-" + dayOfMonth;

      }
    }, year, month, day);
    picker.show();
    // Users must be at least 18 years old
    Calendar cal2 = new GregorianCalendar(newYear - 18, newMonth, newDay);
    // The limit keeps today's month and day but subtracts 18 from the year, so later dates cannot
    // be chosen.
    picker.getDatePicker().setMaxDate(cal2.getTimeInMillis());
  }


  /**
   * Marks each failing required field with an error background. The profile is built and sent only
   * when first name, last name and email all pass; bio may be empty.
   */
  private void checkFields() {
    boolean isValid = true;
    if (edit2Firstname.getText().length() == 0) {
      isValid = false;
      editFirstname.setBackgroundResource(R.drawable.edit_white_error);
    }
    if (edit2Lastname.getText().length() == 0) {
      isValid = false;
      editLastname.setBackgroundResource(R.drawable.edit_white_error);
    }
    if (!isEmailCorrect() || (edit2Email.getText().toString().isEmpty())) {
      isValid = false;
      editEmail.setBackgroundResource(R.drawable.edit_white_error);
    }
    if (isValid) {
      // Reuses the profile held from an earlier avatar upload, if any, and overwrites only the
      // fields listed below.
      if (profile == null) {
        profile = new Profile();
      }
      profile.setFirst_name(edit2Firstname.getText().toString());
      profile.setLast_name(edit2Lastname.getText().toString());
      profile.setBio(edit2Bio.getText().toString());
      // Gender follows the male flag alone, matching the M or F values that setProfileData reads.
      if (male) {
        profile.setGender("M");
      } else {
        profile.setGender("F");
      }
      profile.setBirth_date(selectedBirthDate);
      profile.setCountry(selectedCountry);
      profile.setEmail(edit2Email.getText().toString());
      updateData();
    }
  }

  private boolean isEmailCorrect() {
    String email = editEmail.getEditText().getText().toString();
    if (!email.matches("[a-zA-Z0-9._+-]+@([a-zA-Z0-9-]+\\.+)+[a-zA-Z]+")) {
      return false;
    }
    return true;
  }

  /**
   * Adds the stored location setting as show_city, then PATCHes the profile for the stored user
   * id.
   */
  private void updateData(){
    profile.setShow_city(App.preferences.isLocationEnabled());
    DataWebService webService = new DataWebService();
    webService.patchProfile(profile, App.preferences.getUserId(), (responseCode, responseBody) -> {
      // Any code other than 200 does nothing, so the form stays open with the user's edits and
      // preferences unchanged.
      if (responseCode == 200){
        App.preferences.setUserFirstName(profile.getFirst_name());
        App.preferences.setUserLastName(profile.getLast_name());
        App.preferences.setUserBio(profile.getBio());
        App.preferences.setUserGender(profile.getGender());
        App.preferences.setUserAge(profile.getBirth_date());
        App.preferences.setUserCountry(profile.getCountry());
        App.preferences.setUserEmail(profile.getEmail());
        // Preferences now match the server, and RESULT_OK tells the caller to reload.
        setResult(RESULT_OK);
        finish();
      }
    });
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 2404 is the ImagePicker request code
    if (resultCode == RESULT_OK && requestCode == ImagePicker.REQUEST_CODE) {
      // The avatar branch shows the new image only after the server accepts it, sending the file
      // as the image form part.
      if (!isCoverPhoto) {
        final File file = ImagePicker.Companion.getFile(data);
        RequestBody requestFile =
          RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body =
          MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        RequestBody rtype =
          RequestBody.create(MediaType.parse("text/plain"), "image-type");

        DataWebService webService = new DataWebService();
        webService.uploadPhoto(App.preferences.getUserId(), body, rtype, new DataStrategy.InteractDispatcherObject() {
          @Override
          public void response(int responseCode, Object responseBody) {
            if (responseCode == 200) {
              Glide.with(context).load(file).into(imageAvatar);
              // The server's reply replaces the held profile, and its midsize image is stored as
              // the user's photo. The activity stays open; RESULT_OK is returned when it closes.
              profile = (Profile) responseBody;
              App.preferences.setUserPhoto(profile.getImage_medias().getMidsize());
              setResult(RESULT_OK);
            }
          }
        });
      } else {
        final File file = ImagePicker.Companion.getFile(data);
        // Unlike the avatar, the cover preview appears before the upload, so it shows even if the
        // upload fails.
        Glide.with(context).load(file).into(imageCover);
        RequestBody requestFile =
          RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body =
          MultipartBody.Part.createFormData("cover", file.getName(), requestFile);

        RequestBody rtype =
          RequestBody.create(MediaType.parse("text/plain"), "image-type");
        // The file is sent as the cover part. A 200 reply only sets RESULT_OK, and nothing else in
        // the activity changes.
        new DataWebService().uploadCover(App.preferences.getUserId(), body, rtype, (responseCode, responseBody) -> {
          if (responseCode == 200) {
            setResult(RESULT_OK);
          }
        });
      }
    }
  }
}
