/*
 * Wires the profile screen's layout views into a ProfileFragment's fields, and later clears them.
 * The constructor looks up each view by id inside the given root view and assigns it, cast to the
 * field's type, to the matching fragment field. unbind() then sets those same fields back to null.
 * The fragment's view fields must be bound before they are used, and unbind can succeed only once
 * per binding object.
 */
package es.solnobex.chatripp.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.utils.LockableViewPager;

/**
 * Binds a single fragment instance. It keeps a reference to that fragment but not to the source
 * view, which is used only inside the constructor.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how the binding
   * records that it has been cleared.
   */
  private ProfileFragment target;

  /**
   * source must be an inflated root containing every id below. Each lookup is required, so a
   * missing id or a view of the wrong type throws here with the quoted field name in the message,
   * rather than leaving a field null.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    target.linearLocation = Utils.findRequiredViewAsType(source, R.id.linear_location, "field 'linearLocation'", LinearLayout.class);
    target.tabsProfile = Utils.findRequiredViewAsType(source, R.id.tabs_profile, "field 'tabsProfile'", TabLayout.class);
    target.pagerProfile = Utils.findRequiredViewAsType(source, R.id.pager_profile, "field 'pagerProfile'", LockableViewPager.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'buttonSettings'", ImageView.class);
    // Looked up as a plain View with no cast, so a view of any type with this id is accepted.
    target.viewCentered = Utils.findRequiredView(source, R.id.view_centered, "field 'viewCentered'");
    target.ctlLayout = Utils.findRequiredViewAsType(source, R.id.ctlLayout, "field 'ctlLayout'", CollapsingToolbarLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.imageCountry = Utils.findRequiredViewAsType(source, R.id.image_country, "field 'imageCountry'", ImageView.class);
    target.buttonChat = Utils.findRequiredViewAsType(source, R.id.button_chat, "field 'buttonChat'", CardView.class);
    target.buttonFriend = Utils.findRequiredViewAsType(source, R.id.button_friend, "field 'buttonFriend'", CardView.class);
    target.linearActions = Utils.findRequiredViewAsType(source, R.id.linear_actions, "field 'linearActions'", LinearLayout.class);
    target.buttonUnblock = Utils.findRequiredViewAsType(source, R.id.button_unblock, "field 'buttonUnblock'", CardView.class);
    target.cardCountry = Utils.findRequiredViewAsType(source, R.id.card_country, "field 'cardCountry'", CardView.class);
    target.imageChat = Utils.findRequiredViewAsType(source, R.id.image_chat, "field 'imageChat'", ImageView.class);
    target.imageButtonFriend = Utils.findRequiredViewAsType(source, R.id.image_button_friend, "field 'imageButtonFriend'", ImageView.class);
    target.fabCamera = Utils.findRequiredViewAsType(source, R.id.fab_camera, "field 'fabCamera'", FloatingActionButton.class);
    target.textToolbar = Utils.findRequiredViewAsType(source, R.id.text_toolbar, "field 'textToolbar'", TextView.class);
    target.toolbarButtonBack = Utils.findRequiredViewAsType(source, R.id.toolbar_button_back, "field 'toolbarButtonBack'", ImageView.class);
    target.toolbarButtonSettings = Utils.findRequiredViewAsType(source, R.id.toolbar_button_settings, "field 'toolbarButtonSettings'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.linearLocationFriend = Utils.findRequiredViewAsType(source, R.id.linear_location_friend, "field 'linearLocationFriend'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // The first call nulls this.target, so a second call reaches this check and throws instead of
    // repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding stops referring to the fragment; the
    // local copy above is still used for the resets below.
    this.target = null;

    // Each field set in the constructor is reset here, which drops the fragment's references to
    // the views. A field added to the constructor needs a matching line here, or that view stays
    // referenced after unbind.
    target.imageBackground = null;
    target.imageProfile = null;
    target.textName = null;
    target.textStatus = null;
    target.textLocation = null;
    target.linearLocation = null;
    target.tabsProfile = null;
    target.pagerProfile = null;
    target.buttonBack = null;
    target.buttonSettings = null;
    target.viewCentered = null;
    target.ctlLayout = null;
    target.appbarLayout = null;
    target.imageCountry = null;
    target.buttonChat = null;
    target.buttonFriend = null;
    target.linearActions = null;
    target.buttonUnblock = null;
    target.cardCountry = null;
    target.imageChat = null;
    target.imageButtonFriend = null;
    target.fabCamera = null;
    target.textToolbar = null;
    target.toolbarButtonBack = null;
    target.toolbarButtonSettings = null;
    target.toolbar = null;
    target.linearLocationFriend = null;
  }
}
