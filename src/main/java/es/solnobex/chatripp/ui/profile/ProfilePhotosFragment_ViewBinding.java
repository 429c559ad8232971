/*
 * Connects ProfilePhotosFragment's annotated fields to its inflated layout and later disconnects
 * them. The constructor looks up each view by id, checks its type and stores it in the fragment's
 * package-visible field. unbind clears the stored target and sets every field to null, so a second
 * call throws IllegalStateException.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.R;

import im.ene.toro.widget.Container;

public class ProfilePhotosFragment_ViewBinding implements Unbinder {
    private ProfilePhotosFragment target;

    public ProfilePhotosFragment_ViewBinding(ProfilePhotosFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type. The text argument names the field in that error message.
        target.recyclerPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_photos, "field 'recyclerPhotos'", Container.class);
        target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", LottieAnimationView.class);
        target.linearNoPhotos = Utils.findRequiredViewAsType(source, R.id.linear_no_photos, "field 'linearNoPhotos'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.imageNocontent = Utils.findRequiredViewAsType(source, R.id.image_nocontent, "field 'imageNocontent'", ImageView.class);
        target.textTitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_title_nocontent, "field 'textTitleNocontent'", TextView.class);
        target.textSubtitleNocontent = Utils.findRequiredViewAsType(source, R.id.text_subtitle_nocontent, "field 'textSubtitleNocontent'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfilePhotosFragment target = this.target;
        // A null target means unbind already ran; the guard makes a repeated unbind fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null is what lets the fragment's null checks spot a destroyed view
        // in late callbacks.
        target.recyclerPhotos = null;
        target.tripBar = null;
        target.linearNoPhotos = null;
        target.scrollView = null;
        target.swipeRefresh = null;
        target.imageNocontent = null;
        target.textTitleNocontent = null;
        target.textSubtitleNocontent = null;
    }
}
