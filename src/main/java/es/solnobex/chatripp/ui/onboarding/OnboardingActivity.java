/*
 * Runs a four-page walkthrough. A ViewPager supplies the pages, while the activity draws the
 * shared background image, title, subtitle and action button. Selecting a page starts a fade-out
 * and stores the next image and texts in actualImage, title and subtitle; the fade-out's end
 * callback then loads them and fades them in, so those fields must be set before that callback
 * runs. On page 1 the button asks for fine location. On any other page it marks first open as done
 * and routes to MainActivity, PersonalDataActivity or SignInActivity, depending on the stored user
 * id and country.
 */
package es.solnobex.chatripp.ui.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.OnboardingPagerAdapter;
import es.solnobex.chatripp.ui.login.PersonalDataActivity;
import es.solnobex.chatripp.ui.login.SignInActivity;
import es.solnobex.chatripp.utils.CustomViewPager;
import es.solnobex.chatripp.utils.RequestCodes;

import jp.wasabeef.glide.transformations.CropTransformation;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingActivity extends AppCompatActivity {

    @BindView(R.id.viewpager) CustomViewPager viewpager;
    @BindView(R.id.image_onboarding) ImageView imageOnboarding;
    @BindView(R.id.circleIndicator) CircleIndicator circleIndicator;
    @BindView(R.id.text_skip_walkthrough) TextView textSkipWalkthrough;
    @BindView(R.id.screenCenter) View screenCenter;
    @BindView(R.id.text_title_walkthrough) TextView textTitleWalkthrough;
    @BindView(R.id.text_subtitle_walkthrough) TextView textSubtitleWalkthrough;
    @BindView(R.id.button_post) Button buttonPost;
    @BindView(R.id.linear_wt_content) LinearLayout linearWtContent;

    Animation fadeIn = null;
    Animation fadeOut = null;
    AnimationSet animationSet = null;
    Context context;

    /**
     * Drawable id that the next fade-out end callback loads, or that is already on screen.
     */
    int actualImage = 0;
    String title;
    String subtitle;
    /**
     * Last selected pager position. The button handler and the fade-out end callback read it to
     * choose the button's action and visibility.
     */
    int page = 0;
    /**
     * Set once fine location is granted, either at launch or in onRequestPermissionsResult. While
     * it is true, the button stays hidden on page 1.
     */
    boolean locationChecked = false;
    float ratio = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);

        context = this;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationChecked = true;
        }

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen height divided by width.
        ratio = (float) metrics.heightPixels / (float) metrics.widthPixels;

        actualImage = R.drawable.onboarding1;

        // A 2340x1080 screen gives about 2.17 and loads the image uncropped. A 1920x1080 screen
        // gives about 1.78 and gets the image cropped to 800 by 800, anchored at the bottom.
        if (ratio > 1.95) {
            Glide.with(context).load(actualImage).into(imageOnboarding);
        } else {
            Glide.with(context).load(actualImage)
                    .transform(new CropTransformation(800, 800, CropTransformation.CropType.BOTTOM))
                    .into(imageOnboarding);
        }

        // initAnimations runs first so fadeIn and fadeOut exist before the page listener set up in
        // startWalkthrough can start them.
        initAnimations();
        startWalkthrough();
        initListeners();
    }

    private void initListeners() {
        buttonPost.setOnClickListener(v -> {

            // Page 1 is the location page, and the result arrives in onRequestPermissionsResult.
            if (page == 1) {
                ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, RequestCodes.PERMISSION_LOCATION);
            } else {
                App.preferences.setFirstOpen(false);

                // With a user id but no country the user goes to PersonalDataActivity. Without a
                // user id they go to SignInActivity.
                if (App.preferences.getUserId() != null) {

                    if (App.preferences.getUserCountry() != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing
                        // back cannot return to the walkthrough.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(context, PersonalDataActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(context, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        textSkipWalkthrough.setOnClickListener(v -> {
            // Skip jumps to the last of the four pages, and its onPageSelected sets up the final
            // button.
            viewpager.setCurrentItem(3);
        });
    }

    private void initAnimations () {

        // The fade-out lasts 200 ms and the fade-in 500 ms.
        fadeIn =  new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeOut =  new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);

        animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(fadeIn);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {       }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The content swap happens here, once the old content has faded to alpha 0, so the
                // new image and texts appear only as they fade in.
                imageOnboarding.startAnimation(fadeIn);

                if (ratio > 1.95) {
                    Glide.with(context).load(actualImage).into(imageOnboarding);
                } else {
                    Glide.with(context).load(actualImage)
                            .transform(new CropTransformation(800, 800, CropTransformation.CropType.BOTTOM))
                            .into(imageOnboarding);
                }
                textTitleWalkthrough.setText(title);
                textSubtitleWalkthrough.setText(subtitle);

                textTitleWalkthrough.startAnimation(fadeIn);
                textSubtitleWalkthrough.startAnimation(fadeIn);

                // The button shows on page 1 only while location is not granted, and always on
                // page 3; on pages 0 and 2 it is hidden. For example, after location is granted,
                // returning to page 1 leaves it hidden.
                if ((page == 1 & !locationChecked) || page == 3) {
                    buttonPost.startAnimation(fadeIn);
                    buttonPost.setVisibility(View.VISIBLE);
                }
                else buttonPost.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {        }
        });
    }

    private void startWalkthrough() {
        // The first page's texts are set directly because no fade-out runs for the initial page.
        title = getString(R.string.Onboarding_Page1Title);
        subtitle = getString(R.string.Onboarding_Page1Subtitle);
        textTitleWalkthrough.setText(title);
        textSubtitleWalkthrough.setText(subtitle);

        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager(), 4, this, new OnboardingPagerAdapter.CurrentPage() {
            @Override
            public void current(int current) {
            }
        });
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.setOffscreenPageLimit(1);
        circleIndicator.setViewPager(viewpager);

        circleIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Each case fades out the current content and stores the image and texts for that
                // page's fade-out end callback to apply.
                switch (position) {
                    case 0:
                        imageOnboarding.startAnimation(fadeOut);
                        textTitleWalkthrough.startAnimation(fadeOut);
                        textSubtitleWalkthrough.startAnimation(fadeOut);

                        actualImage = R.drawable.onboarding1;
                        title = getString(R.string.Onboarding_Page1Title);
                        subtitle = getString(R.string.Onboarding_Page1Subtitle);

                        if (!locationChecked) buttonPost.startAnimation(fadeOut);
                        textSkipWalkthrough.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        imageOnboarding.startAnimation(fadeOut);
                        textTitleWalkthrough.startAnimation(fadeOut);
                        textSubtitleWalkthrough.startAnimation(fadeOut);

                        actualImage = R.drawable.onboarding2;
                        title = getString(R.string.Onboarding_Page2Title);
                        subtitle = getString(R.string.Onboarding_Page2Subtitle);
                        // Only pages 1 and 3 change the button text; the fade-out end callback
                        // decides whether the button is shown.
                        buttonPost.setText(getString(R.string.Onboarding_ButtonAllowLocation));
                        textSkipWalkthrough.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        imageOnboarding.startAnimation(fadeOut);
                        textTitleWalkthrough.startAnimation(fadeOut);
                        textSubtitleWalkthrough.startAnimation(fadeOut);

                        actualImage = R.drawable.onboarding3;
                        title = getString(R.string.Onboarding_Page3Title);
                        subtitle = getString(R.string.Onboarding_Page3Subtitle);

                        {
                            if (!locationChecked) buttonPost.startAnimation(fadeOut);
                        }
                        textSkipWalkthrough.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        imageOnboarding.startAnimation(fadeOut);
                        textTitleWalkthrough.startAnimation(fadeOut);
                        textSubtitleWalkthrough.startAnimation(fadeOut);

                        actualImage = R.drawable.onboarding4;
                        title = getString(R.string.Onboarding_Page4Title);
                        subtitle = getString(R.string.Onboarding_Page4Subtitle);

                        buttonPost.setText(getString(R.string.Onboarding_ButtonGoToChatripp));
                        textSkipWalkthrough.setVisibility(View.GONE);
                        break;
                }
                // Although page is set after the fade-outs start, the fade-out end callback runs
                // later and reads this new value.
                page = position;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestCodes.PERMISSION_LOCATION) {

            // An empty grantResults array means the request was interrupted. On a grant, the
            // fade-out's end callback reloads the current page with locationChecked true, so on
            // page 1 the button becomes GONE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationChecked = true;
                buttonPost.startAnimation(fadeOut);
            }
        }
    }

}
