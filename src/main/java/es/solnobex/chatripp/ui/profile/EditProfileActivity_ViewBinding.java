/*
 * Connects each view field of EditProfileActivity to the view with its resource id, and
 * disconnects them again. The short constructor searches the activity window's decor view. Each
 * lookup checks that the view exists and has the expected class; the field name string is used in
 * the exception message if it does not. unbind sets every field back to null and drops the stored
 * activity, so it can be called only once.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind knows which activity to clear; null once unbind has run.
   */
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Uses the decor view as the search root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    // Each call throws at bind time if the id is missing from the layout or the view has another
    // class, so a layout change that breaks a field fails at once instead of when the field is
    // first used.
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.buttonEditProfile = Utils.findRequiredViewAsType(source, R.id.button_edit_profile, "field 'buttonEditProfile'", Button.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", CircleImageView.class);
    target.edit2Firstname = Utils.findRequiredViewAsType(source, R.id.edit2_firstname, "field 'edit2Firstname'", TextInputEditText.class);
    target.editFirstname = Utils.findRequiredViewAsType(source, R.id.edit_firstname, "field 'editFirstname'", TextInputLayout.class);
    target.edit2Lastname = Utils.findRequiredViewAsType(source, R.id.edit2_lastname, "field 'edit2Lastname'", TextInputEditText.class);
    target.editLastname = Utils.findRequiredViewAsType(source, R.id.edit_lastname, "field 'editLastname'", TextInputLayout.class);
    target.edit2Bio = Utils.findRequiredViewAsType(source, R.id.edit2_bio, "field 'edit2Bio'", TextInputEditText.class);
    target.editBio = Utils.findRequiredViewAsType(source, R.id.edit_bio, "field 'editBio'", TextInputLayout.class);
    target.edit2Nationality = Utils.findRequiredViewAsType(source, R.id.edit2_nationality, "field 'edit2Nationality'", TextInputEditText.class);
    target.editNationality = Utils.findRequiredViewAsType(source, R.id.edit_nationality, "field 'editNationality'", TextInputLayout.class);
    target.textNationalitySelected = Utils.findRequiredViewAsType(source, R.id.text_nationality_selected, "field 'textNationalitySelected'", TextView.class);
    target.imageNationality = Utils.findRequiredViewAsType(source, R.id.image_nationality, "field 'imageNationality'", ImageView.class);
    target.buttonNationality = Utils.findRequiredViewAsType(source, R.id.button_nationality, "field 'buttonNationality'", RelativeLayout.class);
    target.buttonEditCover = Utils.findRequiredViewAsType(source, R.id.button_edit_cover, "field 'buttonEditCover'", Button.class);
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'imageCover'", ImageView.class);
    target.edit2Email = Utils.findRequiredViewAsType(source, R.id.edit2_email, "field 'edit2Email'", TextInputEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", TextInputLayout.class);
    target.edit2Birthdate2 = Utils.findRequiredViewAsType(source, R.id.edit2_birthdate2, "field 'edit2Birthdate2'", TextInputEditText.class);
    target.editBirthdate = Utils.findRequiredViewAsType(source, R.id.edit_birthdate, "field 'editBirthdate'", TextInputLayout.class);
    target.textGender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'textGender'", TextView.class);
    target.textMale = Utils.findRequiredViewAsType(source, R.id.text_male, "field 'textMale'", TextView.class);
    target.imageMale = Utils.findRequiredViewAsType(source, R.id.image_male, "field 'imageMale'", ImageView.class);
    target.buttonMale = Utils.findRequiredViewAsType(source, R.id.button_male, "field 'buttonMale'", RelativeLayout.class);
    target.textFemale = Utils.findRequiredViewAsType(source, R.id.text_female, "field 'textFemale'", TextView.class);
    target.imageFemale = Utils.findRequiredViewAsType(source, R.id.image_female, "field 'imageFemale'", ImageView.class);
    target.buttonFemale = Utils.findRequiredViewAsType(source, R.id.button_female, "field 'buttonFemale'", RelativeLayout.class);
    target.linearGender = Utils.findRequiredViewAsType(source, R.id.linear_gender, "field 'linearGender'", LinearLayout.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'buttonSave'", Button.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The last lookup; every field bound here needs a matching null assignment in unbind.
    target.recyclerNationalities = Utils.findRequiredViewAsType(source, R.id.recycler_nationalities, "field 'recyclerNationalities'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call is refused even if this one later
    // fails.
    this.target = null;

    // After this point the activity's view fields are null, so any handler that still runs and
    // reads them would hit a NullPointerException.
    target.buttonBack = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.buttonEditProfile = null;
    target.imageAvatar = null;
    target.edit2Firstname = null;
    target.editFirstname = null;
    target.edit2Lastname = null;
    target.editLastname = null;
    target.edit2Bio = null;
    target.editBio = null;
    target.edit2Nationality = null;
    target.editNationality = null;
    target.textNationalitySelected = null;
    target.imageNationality = null;
    target.buttonNationality = null;
    target.buttonEditCover = null;
    target.imageCover = null;
    target.edit2Email = null;
    target.editEmail = null;
    target.edit2Birthdate2 = null;
    target.editBirthdate = null;
    target.textGender = null;
    target.textMale = null;
    target.imageMale = null;
    target.buttonMale = null;
    target.textFemale = null;
    target.imageFemale = null;
    target.buttonFemale = null;
    target.linearGender = null;
    target.buttonSave = null;
    target.mainContent = null;
    target.scrollView = null;
    target.recyclerNationalities = null;
  }
}
