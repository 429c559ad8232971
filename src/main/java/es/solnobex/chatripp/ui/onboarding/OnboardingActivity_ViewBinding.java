/*
 * Assigns each @BindView field of OnboardingActivity from the activity's views and clears them
 * again on unbind. The one-argument constructor searches the whole window, which covers the layout
 * that onCreate sets with setContentView just before ButterKnife.bind(this).
 */
package es.solnobex.chatripp.ui.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.utils.CustomViewPager;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // The decor view is the root of the window, so the lookups reach the content view.
    // setContentView therefore has to run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class, so
    // layout and field types must stay in step.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.imageOnboarding = Utils.findRequiredViewAsType(source, R.id.image_onboarding, "field 'imageOnboarding'", ImageView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.textSkipWalkthrough = Utils.findRequiredViewAsType(source, R.id.text_skip_walkthrough, "field 'textSkipWalkthrough'", TextView.class);
    // screenCenter is bound as a plain View, so only its presence is checked, not its type.
    target.screenCenter = Utils.findRequiredView(source, R.id.screenCenter, "field 'screenCenter'");
    target.textTitleWalkthrough = Utils.findRequiredViewAsType(source, R.id.text_title_walkthrough, "field 'textTitleWalkthrough'", TextView.class);
    target.textSubtitleWalkthrough = Utils.findRequiredViewAsType(source, R.id.text_subtitle_walkthrough, "field 'textSubtitleWalkthrough'", TextView.class);
    target.buttonPost = Utils.findRequiredViewAsType(source, R.id.button_post, "field 'buttonPost'", Button.class);
    target.linearWtContent = Utils.findRequiredViewAsType(source, R.id.linear_wt_content, "field 'linearWtContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingActivity target = this.target;
    // Calling unbind a second time throws, so it must be called once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.viewpager = null;
    target.imageOnboarding = null;
    target.circleIndicator = null;
    target.textSkipWalkthrough = null;
    target.screenCenter = null;
    target.textTitleWalkthrough = null;
    target.textSubtitleWalkthrough = null;
    target.buttonPost = null;
    target.linearWtContent = null;
  }
}
