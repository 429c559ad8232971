/*
 * Connects LocalExploreFragment's view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id under source and assigns it to the matching field after
 * a type check. Unbind sets every field back to null and drops the target.
 */
package es.solnobex.chatripp.ui.explore;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

import im.ene.toro.widget.Container;

public class LocalExploreFragment_ViewBinding implements Unbinder {
  private LocalExploreFragment target;

  /**
   * Each lookup fails at once if its id is missing from the layout or the view has another type;
   * the quoted text names the field in that error.
   */
  public LocalExploreFragment_ViewBinding(LocalExploreFragment target, View source) {
    this.target = target;

    target.recyclerPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_photos, "field 'recyclerPhotos'", Container.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
    target.linearNoPhotos = Utils.findRequiredViewAsType(source, R.id.linear_no_photos, "field 'linearNoPhotos'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.imageNocontent = Utils.findRequiredViewAsType(source, R.id.image_nocontent, "field 'imageNocontent'", ImageView.class);
    target.textTitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_title_nocontent, "field 'textTitleNocontent'", TextView.class);
    target.textSubtitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_subtitle_nocontent, "field 'textSubtitleNocontent'", TextView.class);
    target.searchLocation = Utils.findRequiredViewAsType(source, R.id.search_location, "field 'searchLocation'", EditText.class);
  }

  @Override
  public void unbind() {
    LocalExploreFragment target = this.target;
    // Clearing the target first means a second unbind call throws IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPhotos = null;
    target.tripBar = null;
    target.linearNoPhotos = null;
    target.swipeRefresh = null;
    target.imageNocontent = null;
    target.textTitleNocontent = null;
    target.textSubtitleNocontent = null;
    target.searchLocation = null;
  }
}
