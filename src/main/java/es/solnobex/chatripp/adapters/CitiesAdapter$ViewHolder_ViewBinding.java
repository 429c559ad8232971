/*
 * Fills and clears the eight view fields of CitiesAdapter.ViewHolder, from the background image
 * and date row through the city and country labels to the tappable image. The constructor runs
 * from the holder's ButterKnife.bind call. It throws, naming the quoted field, if any id is
 * missing from the row or bound to another view type. unbind releases all eight once.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import es.solnobex.chatripp.R;

public class CitiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CitiesAdapter.ViewHolder target;

  @UiThread
  public CitiesAdapter$ViewHolder_ViewBinding(CitiesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", RoundedImageView.class);
    target.textStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'textStart'", TextView.class);
    target.textEnd = Utils.findRequiredViewAsType(source, R.id.text_end, "field 'textEnd'", TextView.class);
    target.linearDates = Utils.findRequiredViewAsType(source, R.id.linear_dates, "field 'linearDates'", LinearLayout.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    target.textCountry = Utils.findRequiredViewAsType(source, R.id.text_country, "field 'textCountry'", TextView.class);
    target.linearInfo = Utils.findRequiredViewAsType(source, R.id.linear_info, "field 'linearInfo'", LinearLayout.class);
    // buttonItem is looked up as a RoundedImageView, like the background, so the layout's view at
    // that id must be of that class.
    target.buttonItem = Utils.findRequiredViewAsType(source, R.id.button_item, "field 'buttonItem'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitiesAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBackground = null;
    target.textStart = null;
    target.textEnd = null;
    target.linearDates = null;
    target.textCity = null;
    target.textCountry = null;
    target.linearInfo = null;
    target.buttonItem = null;
  }
}
