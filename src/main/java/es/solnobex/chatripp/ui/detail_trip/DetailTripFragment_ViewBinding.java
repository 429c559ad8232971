/*
 * Connects DetailTripFragment to the views of its inflated layout. The constructor looks up each
 * view by id under the given root and stores it in the fragment's package-visible field of the
 * same name; unbind later sets every one of those fields back to null.
 * Utils.findRequiredViewAsType throws when an id is absent or the view has a different type, so
 * the layout must contain all 33 ids with the stated classes. unbind may run once per binding: the
 * second call throws IllegalStateException. A new bound view needs a lookup line in the
 * constructor and a matching null line in unbind.
 */
package es.solnobex.chatripp.ui.detail_trip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;

public class DetailTripFragment_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the binding is active; unbind uses it as the marker of whether views
   * are still attached.
   */
  private DetailTripFragment target;

  /**
   * Source is the root view the fragment inflated; every lookup searches under it, so views
   * outside that tree cannot be bound.
   */
  public DetailTripFragment_ViewBinding(DetailTripFragment target, View source) {
    this.target = target;

    // The quoted field description only feeds the exception message when the view is missing or of
    // the wrong type; it does not affect the lookup.
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textCountry = Utils.findRequiredViewAsType(source, R.id.text_country, "field 'textCountry'", TextView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    target.buttonFilter = Utils.findRequiredViewAsType(source, R.id.button_filter, "field 'buttonFilter'", ImageView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", ImageView.class);
    // Only the RecyclerView reference is set here; layout manager and adapter are left to the
    // fragment.
    target.recyclerProfiles = Utils.findRequiredViewAsType(source, R.id.recycler_profiles, "field 'recyclerProfiles'", RecyclerView.class);
    target.layoutProfiles = Utils.findRequiredViewAsType(source, R.id.layout_profiles, "field 'layoutProfiles'", LinearLayout.class);
    target.recyclerNationalities = Utils.findRequiredViewAsType(source, R.id.recycler_nationalities, "field 'recyclerNationalities'", RecyclerView.class);
    target.layoutNationalities = Utils.findRequiredViewAsType(source, R.id.layout_nationalities, "field 'layoutNationalities'", RelativeLayout.class);
    target.linearDates = Utils.findRequiredViewAsType(source, R.id.linear_dates, "field 'linearDates'", LinearLayout.class);
    target.textStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'textStart'", TextView.class);
    target.textEnd = Utils.findRequiredViewAsType(source, R.id.text_end, "field 'textEnd'", TextView.class);
    target.buttonCopy = Utils.findRequiredViewAsType(source, R.id.button_copy, "field 'buttonCopy'", Button.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", NestedScrollView.class);
    target.buttonFemale = Utils.findRequiredViewAsType(source, R.id.button_female, "field 'buttonFemale'", RelativeLayout.class);
    target.buttonMale = Utils.findRequiredViewAsType(source, R.id.button_male, "field 'buttonMale'", RelativeLayout.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    target.layoutEditSearch = Utils.findRequiredViewAsType(source, R.id.layout_edit_search, "field 'layoutEditSearch'", TextInputLayout.class);
    target.textMale = Utils.findRequiredViewAsType(source, R.id.text_male, "field 'textMale'", TextView.class);
    target.textFemale = Utils.findRequiredViewAsType(source, R.id.text_female, "field 'textFemale'", TextView.class);
    target.buttonNationality = Utils.findRequiredViewAsType(source, R.id.button_nationality, "field 'buttonNationality'", RelativeLayout.class);
    target.textNationality = Utils.findRequiredViewAsType(source, R.id.text_nationality, "field 'textNationality'", TextView.class);
    target.textAge = Utils.findRequiredViewAsType(source, R.id.text_age, "field 'textAge'", TextView.class);
    target.checkNationalityEdit = Utils.findRequiredViewAsType(source, R.id.check_nationality_edit, "field 'checkNationalityEdit'", ImageView.class);
    target.buttonClearNationalities = Utils.findRequiredViewAsType(source, R.id.button_clear_nationalities, "field 'buttonClearNationalities'", ImageView.class);
    target.buttonApplyFilter = Utils.findRequiredViewAsType(source, R.id.button_apply_filter, "field 'buttonApplyFilter'", Button.class);
    target.buttonApply = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'buttonApply'", Button.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", TextInputEditText.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
    // The declared class must match the view in the layout exactly, here the third-party range
    // seek bar, or the lookup fails at bind time.
    target.rangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeSeekbar, "field 'rangeSeekbar'", CrystalRangeSeekbar.class);
    target.checkFemale = Utils.findRequiredViewAsType(source, R.id.check_female, "field 'checkFemale'", ImageView.class);
    target.checkMale = Utils.findRequiredViewAsType(source, R.id.check_male, "field 'checkMale'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared first, before the fragment's view fields are
    // reset below.
    DetailTripFragment target = this.target;
    // A second unbind finds the target already null and fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the binding's own reference to the fragment.
    this.target = null;

    // Clearing each reference stops the fragment from holding views after its view is destroyed;
    // code that reads these fields after unbind must expect null.
    target.imageBackground = null;
    target.buttonBack = null;
    target.textCountry = null;
    target.textCity = null;
    target.buttonFilter = null;
    target.buttonClose = null;
    target.recyclerProfiles = null;
    target.layoutProfiles = null;
    target.recyclerNationalities = null;
    target.layoutNationalities = null;
    target.linearDates = null;
    target.textStart = null;
    target.textEnd = null;
    target.buttonCopy = null;
    target.layoutFilter = null;
    target.buttonFemale = null;
    target.buttonMale = null;
    target.layoutSearch = null;
    target.layoutEditSearch = null;
    target.textMale = null;
    target.textFemale = null;
    target.buttonNationality = null;
    target.textNationality = null;
    target.textAge = null;
    target.checkNationalityEdit = null;
    target.buttonClearNationalities = null;
    target.buttonApplyFilter = null;
    target.buttonApply = null;
    target.editSearch = null;
    target.btnRemove = null;
    target.rangeSeekbar = null;
    target.checkFemale = null;
    target.checkMale = null;
  }
}
