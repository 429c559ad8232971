/*
 * Connects a NationalitiesAdapter.ViewHolder to the views of its row. The constructor looks up
 * each view by ID in the source view and stores it in the holder, and unbind clears those fields
 * again.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;

public class NationalitiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NationalitiesAdapter.ViewHolder target;

  public NationalitiesAdapter$ViewHolder_ViewBinding(NationalitiesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails on a missing ID or a view of another type. The quoted field
    // name is used in that error.
    target.checkNationality = Utils.findRequiredViewAsType(source, R.id.check_nationality, "field 'checkNationality'", CheckBox.class);
    target.textNationality = Utils.findRequiredViewAsType(source, R.id.text_nationality, "field 'textNationality'", TextView.class);
    target.itemNationality = Utils.findRequiredViewAsType(source, R.id.item_nationality, "field 'itemNationality'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NationalitiesAdapter.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind on the same object throws instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkNationality = null;
    target.textNationality = null;
    target.itemNationality = null;
  }
}
