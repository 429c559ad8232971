/*
 * Connects MainActivity's bound view fields to views looked up by id under a root view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup throws, with the field's name in the message, when the id is missing or the view has
 * another type.
 */
package es.solnobex.chatripp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view must already hold the layout, which is why setContentView comes before
        // ButterKnife.bind in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", FrameLayout.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", BottomNavigationView.class);
        target.textProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'textProgress'", TextView.class);
        target.progressBarMedia = Utils.findRequiredViewAsType(source, R.id.progress_bar_media, "field 'progressBarMedia'",
                ProgressBar.class);
        target.imageProgressIcon = Utils.findRequiredViewAsType(source, R.id.image_progress_icon, "field 'imageProgressIcon'",
                ImageView.class);
        target.relativeProgressMedia = Utils.findRequiredViewAsType(source, R.id.relative_progress_media, "field 'relativeProgressMedia'",
                RelativeLayout.class);
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'",
                LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContent = null;
        target.navView = null;
        target.textProgress = null;
        target.progressBarMedia = null;
        target.imageProgressIcon = null;
        target.relativeProgressMedia = null;
        target.animationView = null;
    }
}
