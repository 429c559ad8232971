/*
 * Connects sixteen views of the new-chat screen layout to fields of NewChatActivity and releases
 * them again. Each id is looked up with Utils.findRequiredViewAsType, which throws when a view is
 * missing or has a different type. The field name passed with each lookup appears in that error.
 * unbind nulls the stored target and every bound field.
 */
package es.solnobex.chatripp.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;

public class NewChatActivity_ViewBinding implements Unbinder {
  private NewChatActivity target;

  public NewChatActivity_ViewBinding(NewChatActivity target) {
    // Uses the activity window's decor view as the root for every lookup, so this constructor must
    // run after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the root view explicitly, so the lookups can search any view tree that holds these ids.
   */
  public NewChatActivity_ViewBinding(NewChatActivity target, View source) {
    this.target = target;

    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textPeople = Utils.findRequiredViewAsType(source, R.id.text_people, "field 'textPeople'", TextView.class);
    target.recyclerSelectedUsers = Utils.findRequiredViewAsType(source, R.id.recycler_selected_users, "field 'recyclerSelectedUsers'", RecyclerView.class);
    target.tripBar = Utils.findRequiredViewAsType(source, R.id.tripBar, "field 'tripBar'", ProgressBar.class);
    target.recyclerUsers = Utils.findRequiredViewAsType(source, R.id.recycler_users, "field 'recyclerUsers'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", TextInputEditText.class);
    target.linearPeople = Utils.findRequiredViewAsType(source, R.id.linear_people, "field 'linearPeople'", LinearLayout.class);
    target.imageGroup = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroup'", CircleImageView.class);
    target.textAddPhoto = Utils.findRequiredViewAsType(source, R.id.text_add_photo, "field 'textAddPhoto'", TextView.class);
    target.linearPhoto = Utils.findRequiredViewAsType(source, R.id.linear_photo, "field 'linearPhoto'", LinearLayout.class);
    target.linearDetail = Utils.findRequiredViewAsType(source, R.id.linear_detail, "field 'linearDetail'", LinearLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", TextInputEditText.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.textContainer, "field 'textContainer'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    NewChatActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views after unbinding.
    target.buttonBack = null;
    target.textTitle = null;
    target.textPeople = null;
    target.recyclerSelectedUsers = null;
    target.tripBar = null;
    target.recyclerUsers = null;
    target.scrollView = null;
    target.textSave = null;
    target.editSearch = null;
    target.linearPeople = null;
    target.imageGroup = null;
    target.textAddPhoto = null;
    target.linearPhoto = null;
    target.linearDetail = null;
    target.editName = null;
    target.textContainer = null;
  }
}
