/*
 * Attaches the checkbox, text and row layout of a filter row to
 * NationalitiesFilterAdapter.ViewHolder by looking each one up by ID. unbind clears the holder
 * fields and the stored target.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class NationalitiesFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NationalitiesFilterAdapter.ViewHolder target;

  public NationalitiesFilterAdapter$ViewHolder_ViewBinding(NationalitiesFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the ID to exist in the row and to have the stated view type; otherwise
    // binding fails and names the field.
    target.checkNationality = Utils.findRequiredViewAsType(source, R.id.check_nationality, "field 'checkNationality'", CheckBox.class);
    target.textNationality = Utils.findRequiredViewAsType(source, R.id.text_nationality, "field 'textNationality'", TextView.class);
    target.itemNationality = Utils.findRequiredViewAsType(source, R.id.item_nationality, "field 'itemNationality'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NationalitiesFilterAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so this object can be unbound only once; a repeat
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkNationality = null;
    target.textNationality = null;
    target.itemNationality = null;
  }
}
