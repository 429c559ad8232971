/*
 * Connects each annotated view field of PersonalDataActivity to its view in the layout, and later
 * detaches them again. ButterKnife.bind(this) in the activity's onCreate finds this class by name
 * and runs its one-argument constructor. That constructor passes the window's decor view as the
 * root to search. Each lookup by resource id throws, naming the field, if the view is absent or of
 * another type, so layout ids and field types must agree.
 */
package es.solnobex.chatripp.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks this binding as already released.
   */
  private PersonalDataActivity target;

  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // The decor view spans the whole window content, so views set by setContentView are found
    // under it; this works only once the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source is the root searched; every field is assigned here in one pass, so the activity can use
   * any bound view as soon as binding returns.
   */
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
    this.target = target;

    // The quoted string only labels the field in the error message when the lookup fails.
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    target.textGender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'textGender'", TextView.class);
    target.imageMale = Utils.findRequiredViewAsType(source, R.id.image_male, "field 'imageMale'", ImageView.class);
    target.buttonMale = Utils.findRequiredViewAsType(source, R.id.button_male, "field 'buttonMale'", RelativeLayout.class);
    target.imageFemale = Utils.findRequiredViewAsType(source, R.id.image_female, "field 'imageFemale'", ImageView.class);
    target.buttonFemale = Utils.findRequiredViewAsType(source, R.id.button_female, "field 'buttonFemale'", RelativeLayout.class);
    target.linearGender = Utils.findRequiredViewAsType(source, R.id.linear_gender, "field 'linearGender'", LinearLayout.class);
    target.textAge = Utils.findRequiredViewAsType(source, R.id.text_age, "field 'textAge'", TextView.class);
    target.textAgeNumber = Utils.findRequiredViewAsType(source, R.id.text_age_number, "field 'textAgeNumber'", TextView.class);
    target.buttonDay = Utils.findRequiredViewAsType(source, R.id.button_day, "field 'buttonDay'", TextView.class);
    target.buttonMonth = Utils.findRequiredViewAsType(source, R.id.button_month, "field 'buttonMonth'", TextView.class);
    target.buttonYear = Utils.findRequiredViewAsType(source, R.id.button_year, "field 'buttonYear'", TextView.class);
    target.linearAge = Utils.findRequiredViewAsType(source, R.id.linear_age, "field 'linearAge'", LinearLayout.class);
    target.textNationality = Utils.findRequiredViewAsType(source, R.id.text_nationality, "field 'textNationality'", TextView.class);
    target.textNationalitySelected = Utils.findRequiredViewAsType(source, R.id.text_nationality_selected, "field 'textNationalitySelected'", TextView.class);
    target.imageNationality = Utils.findRequiredViewAsType(source, R.id.image_nationality, "field 'imageNationality'", ImageView.class);
    target.buttonNationality = Utils.findRequiredViewAsType(source, R.id.button_nationality, "field 'buttonNationality'", RelativeLayout.class);
    target.textStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'textStart'", TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.buttonStart = Utils.findRequiredViewAsType(source, R.id.button_start, "field 'buttonStart'", LinearLayout.class);
    target.textTerms = Utils.findRequiredViewAsType(source, R.id.text_terms, "field 'textTerms'", TextView.class);
    target.textMale = Utils.findRequiredViewAsType(source, R.id.text_male, "field 'textMale'", TextView.class);
    target.textFemale = Utils.findRequiredViewAsType(source, R.id.text_female, "field 'textFemale'", TextView.class);
    // The list-panel views are looked up under the same root as the form, so both panels must live
    // in one layout.
    target.mainForm = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainForm'", RelativeLayout.class);
    target.recyclerNationalities = Utils.findRequiredViewAsType(source, R.id.recycler_nationalities, "field 'recyclerNationalities'", RecyclerView.class);
    target.buttonApply = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'buttonApply'", Button.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", TextInputEditText.class);
    target.layoutEditSearch = Utils.findRequiredViewAsType(source, R.id.layout_edit_search, "field 'layoutEditSearch'", TextInputLayout.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; target is cleared first, so
   * a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    PersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSubtitle = null;
    target.textGender = null;
    target.imageMale = null;
    target.buttonMale = null;
    target.imageFemale = null;
    target.buttonFemale = null;
    target.linearGender = null;
    target.textAge = null;
    target.textAgeNumber = null;
    target.buttonDay = null;
    target.buttonMonth = null;
    target.buttonYear = null;
    target.linearAge = null;
    target.textNationality = null;
    target.textNationalitySelected = null;
    target.imageNationality = null;
    target.buttonNationality = null;
    target.textStart = null;
    target.animationView = null;
    target.buttonStart = null;
    target.textTerms = null;
    target.textMale = null;
    target.textFemale = null;
    target.mainForm = null;
    target.recyclerNationalities = null;
    target.buttonApply = null;
    target.btnBack = null;
    target.editSearch = null;
    target.layoutEditSearch = null;
    target.btnRemove = null;
    target.layoutSearch = null;
  }
}
