/*
 * Connects each view field of PostActivity to the layout view with the matching ID, and clears
 * those fields again, as ButterKnife.bind and its returned Unbinder require. The one-argument
 * constructor searches the activity's window decor view; the two-argument one searches any given
 * root and throws an exception naming the field when an ID is absent or its view has another type.
 * unbind sets the same fields to null and refuses a second call.
 */
package es.solnobex.chatripp.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import es.solnobex.chatripp.R;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity target;

  @UiThread
  public PostActivity_ViewBinding(PostActivity target) {
    // The decor view holds the content set by setContentView, so this must run after the layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity_ViewBinding(PostActivity target, View source) {
    this.target = target;

    // Each lookup needs the view to exist and to be of the stated class; the quoted text names the
    // field in the error.
    target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'imagePhoto'", ImageView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relativeTopbar = Utils.findRequiredViewAsType(source, R.id.relative_topbar, "field 'relativeTopbar'", RelativeLayout.class);
    target.imageAlbums = Utils.findRequiredViewAsType(source, R.id.image_albums, "field 'imageAlbums'", ImageView.class);
    target.buttonPhotoSet = Utils.findRequiredViewAsType(source, R.id.button_photo_set, "field 'buttonPhotoSet'", RelativeLayout.class);
    target.buttonPost = Utils.findRequiredViewAsType(source, R.id.button_post, "field 'buttonPost'", Button.class);
    target.textAlbum = Utils.findRequiredViewAsType(source, R.id.text_album, "field 'textAlbum'", TextView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", PlayerView.class);
    target.relativePostPreview = Utils.findRequiredViewAsType(source, R.id.relative_post_preview, "field 'relativePostPreview'", RelativeLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.linearDates = Utils.findRequiredViewAsType(source, R.id.linear_dates, "field 'linearDates'", LinearLayout.class);
    target.imageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'imageVideo'", ImageView.class);
    target.imageMoreOptions = Utils.findRequiredViewAsType(source, R.id.image_more_options, "field 'imageMoreOptions'", ImageView.class);
    target.textPlace = Utils.findRequiredViewAsType(source, R.id.text_place, "field 'textPlace'", TextView.class);
    target.layoutPlace = Utils.findRequiredViewAsType(source, R.id.layout_place, "field 'layoutPlace'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostActivity target = this.target;
    // target doubles as the bound flag, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes this binding reject any later unbind before the fields
    // are cleared.
    this.target = null;

    target.imagePhoto = null;
    target.buttonBack = null;
    target.textTitle = null;
    target.relativeTopbar = null;
    target.imageAlbums = null;
    target.buttonPhotoSet = null;
    target.buttonPost = null;
    target.textAlbum = null;
    target.player = null;
    target.relativePostPreview = null;
    target.textDate = null;
    target.linearDates = null;
    target.imageVideo = null;
    target.imageMoreOptions = null;
    target.textPlace = null;
    target.layoutPlace = null;
  }
}
