/*
 * Looks up the twenty views used by the trip creation screen, assigns each to the matching field
 * of the activity, and nulls them all again on unbind, following the ButterKnife Unbinder
 * contract. ButterKnife.bind on the activity reaches the one-argument constructor, which searches
 * the window's decor view. Every field is therefore non-null from that call until unbind, and
 * unbind may run at most once.
 */
package es.solnobex.chatripp.ui.new_trip;

import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import es.solnobex.chatripp.R;

public class NewTripActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Its null state after unbind is what rejects a second unbind.
   */
  private NewTripActivity target;

  @UiThread
  public NewTripActivity_ViewBinding(NewTripActivity target) {
    // The decor view covers the whole window, so every id must already be inflated by
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTripActivity_ViewBinding(NewTripActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws immediately, with the quoted field name in
    // the message. An unused view such as calendarTrip2 still has to exist in the layout.
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    target.textCountry = Utils.findRequiredViewAsType(source, R.id.text_country, "field 'textCountry'", TextView.class);
    target.calendarTrip = Utils.findRequiredViewAsType(source, R.id.calendar_trip, "field 'calendarTrip'", CalendarView.class);
    target.linearArriving = Utils.findRequiredViewAsType(source, R.id.linear_arriving, "field 'linearArriving'", LinearLayout.class);
    target.nextArrow = Utils.findRequiredViewAsType(source, R.id.next_arrow, "field 'nextArrow'", ImageView.class);
    target.linearLeaving = Utils.findRequiredViewAsType(source, R.id.linear_leaving, "field 'linearLeaving'", LinearLayout.class);
    target.buttonAddTrip = Utils.findRequiredViewAsType(source, R.id.button_add_trip, "field 'buttonAddTrip'", Button.class);
    target.arrowArriving = Utils.findRequiredViewAsType(source, R.id.arrow_arriving, "field 'arrowArriving'", ImageView.class);
    target.arrowLeaving = Utils.findRequiredViewAsType(source, R.id.arrow_leaving, "field 'arrowLeaving'", ImageView.class);
    target.imageArriving = Utils.findRequiredViewAsType(source, R.id.image_arriving, "field 'imageArriving'", ImageView.class);
    target.textArriving = Utils.findRequiredViewAsType(source, R.id.text_arriving, "field 'textArriving'", TextView.class);
    target.imageLeaving = Utils.findRequiredViewAsType(source, R.id.image_leaving, "field 'imageLeaving'", ImageView.class);
    target.textLeaving = Utils.findRequiredViewAsType(source, R.id.text_leaving, "field 'textLeaving'", TextView.class);
    target.frameCalendartrip = Utils.findRequiredViewAsType(source, R.id.frame_calendartrip, "field 'frameCalendartrip'", FrameLayout.class);
    target.calendarTrip2 = Utils.findRequiredViewAsType(source, R.id.calendar_trip2, "field 'calendarTrip2'", CalendarView.class);
    target.frameCalendartrip2 = Utils.findRequiredViewAsType(source, R.id.frame_calendartrip2, "field 'frameCalendartrip2'", FrameLayout.class);
    // The two calendar fields are bound to the library calendar type. The layout must use that
    // class for these ids, or the cast check fails.
    target.calendarArriving = Utils.findRequiredViewAsType(source, R.id.calendar_arriving, "field 'calendarArriving'", MaterialCalendarView.class);
    target.calendarLeaving = Utils.findRequiredViewAsType(source, R.id.calendar_leaving, "field 'calendarLeaving'", MaterialCalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTripActivity target = this.target;
    // Fails fast on a second call instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the references lets the views be released with the window. Listeners that still run
    // afterwards and read these fields would see null.
    target.imageBackground = null;
    target.buttonBack = null;
    target.textCity = null;
    target.textCountry = null;
    target.calendarTrip = null;
    target.linearArriving = null;
    target.nextArrow = null;
    target.linearLeaving = null;
    target.buttonAddTrip = null;
    target.arrowArriving = null;
    target.arrowLeaving = null;
    target.imageArriving = null;
    target.textArriving = null;
    target.imageLeaving = null;
    target.textLeaving = null;
    target.frameCalendartrip = null;
    target.calendarTrip2 = null;
    target.frameCalendartrip2 = null;
    target.calendarArriving = null;
    target.calendarLeaving = null;
  }
}
