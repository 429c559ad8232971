/*
 * Runs the app's main bottom-navigation screen. It creates one instance of each tab fragment up
 * front and swaps them through App.navigationHelper, which returns the fragment now on screen;
 * that result is kept in currentFragment. Other screens and fragments call its public methods to
 * open trips, profiles, chats or notifications, or to push counts and reloads into fragments it
 * holds. A launching intent with a "type" extra is routed to a matching screen. Results from the
 * camera, profile, album and chat screens come back through onActivityResult. A media upload runs
 * as a chain: camera result, city lookup, then UploaderHelper, with a sliding banner showing its
 * state.
 */
package es.solnobex.chatripp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.AppVersion;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.entitites.LocalFile;
import es.solnobex.chatripp.ui.camera.CameraActivity;
import es.solnobex.chatripp.ui.chat.ChatActivity;
import es.solnobex.chatripp.ui.chat.ChatListFragment;
import es.solnobex.chatripp.ui.chat.chat_utils.Configuration;
import es.solnobex.chatripp.ui.destinations.DestinationsFragment;
import es.solnobex.chatripp.ui.detail_trip.DetailTripFragment;
import es.solnobex.chatripp.ui.explore.ExploreFragment;
import es.solnobex.chatripp.ui.login.LoginActivity;
import es.solnobex.chatripp.ui.login.SignInActivity;
import es.solnobex.chatripp.ui.notifications.NotificationsFragment;
import es.solnobex.chatripp.ui.profile.ProfileFragment;
import es.solnobex.chatripp.utils.LocationHelper;
import es.solnobex.chatripp.utils.RequestCodes;
import es.solnobex.chatripp.utils.UploaderHelper;
import es.solnobex.chatripp.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.main_content)
    FrameLayout mainContent;
    @BindView(R.id.nav_view)
    BottomNavigationView navView;
    @BindView(R.id.text_progress)
    TextView textProgress;
    @BindView(R.id.progress_bar_media)
    ProgressBar progressBarMedia;
    @BindView(R.id.image_progress_icon)
    ImageView imageProgressIcon;
    @BindView(R.id.relative_progress_media)
    RelativeLayout relativeProgressMedia;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    FragmentTransaction transaction;
    /**
     * The fragment navigationHelper last reported as shown; null until the first tab is selected,
     * so every instanceof check on it fails before then. The refresh methods use these checks to
     * decide which fragment gets an update.
     */
    private Fragment currentFragment;
    /**
     * Holds the latest trip detail fragment; each openTripDetail call replaces it with a new
     * instance.
     */
    private Fragment futureFragment;
    /**
     * Tab fragments are created once in onCreate and reused on every tab switch, so they stay
     * non-null for the activity's life.
     */
    private Fragment destinationsFragment;
    private Fragment chatListFragment;
    private Fragment notificationsFragment;
    private Fragment myProfileFragment;
    private Fragment exploreFragment;
    Animation slideDown;
    Animation slideUp;
    Context context;
    LocationHelper locationHelper;
    /**
     * Id of the chat last opened through openChat; empty string until then.
     */
    public String selectedChat;
    private long mLastClickTime = 0;


    /**
     * Setting these before onCreate means the null currentFragment is passed to navigationHelper
     * on the first tab switch.
     */
    public MainActivity() {
        currentFragment = null;
        futureFragment = null;
        selectedChat = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to happen before any view field is touched; initListeners and the navView
        // setup below depend on it.
        ButterKnife.bind(this);
        context = this;
        // The version check is asynchronous, so the blocking update dialog can appear after the
        // explore tab is already shown.
        checkUpdate();
        // Marks the user online; onDestroy and both logout paths set the status back to offline.
        Utils.setChatStatus(Configuration.CHAT_ONLINE, App.preferences.getUserId());

        locationHelper = new LocationHelper(context);
        initListeners();

        // The fragments must exist before setSelectedItemId below, because that call runs the
        // selection listener, which shows exploreFragment at once.
        destinationsFragment = DestinationsFragment.newInstance();
        chatListFragment = ChatListFragment.newInstance();
        notificationsFragment = NotificationsFragment.newInstance();
        myProfileFragment = ProfileFragment.newInstance();
        exploreFragment = ExploreFragment.newInstance();

        navView.setItemIconTintList(null);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // setChecked only marks the item. setSelectedItemId also fires the listener, which swaps
        // the icon and shows the explore fragment.
        navView.getMenu().findItem(R.id.navigation_explore).setChecked(true);
        navView.setSelectedItemId(R.id.navigation_explore);

        // Notification routing runs after explore is shown, so the screen it opens replaces
        // explore as currentFragment.
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            manageNotifications(getIntent());
        }

        // The location lookup only runs when the stored preference allows it; the found location
        // is not used here (empty callback).
        if (App.preferences.isLocationEnabled()) {
            updateActualPosition();
        }
    }

    /**
     * Routes a notification intent by its "type" extra. Switching on a null String would throw, so
     * callers must check that the extra is present, as onCreate does.
     */
    private void manageNotifications(Intent data) {
        String type = data.getStringExtra("type");
        switch (type) {
            // The trip travels as a serializable extra placed in the fragment's arguments. tripId
            // is only used to build the fragment tag.
            case "new_coincidence": {
                Bundle data_trip = new Bundle();
                data_trip.putSerializable("trip", data.getSerializableExtra("trip"));
                openTripDetail(data.getStringExtra("tripId"), null, data_trip);
                break;
            }
            case "chat_message": {
                // The chat id is read from the activity's launching intent, not from the data
                // parameter.
                String id = getIntent().getStringExtra("chatId");
                DataWebService dataWebService = new DataWebService();
                // The lookup is asynchronous; only a 200 response opens the chat, and any other
                // code does nothing.
                dataWebService.getChat(id, (code, response) -> {
                    if (code == 200) {
                        Chat selectedChat = (Chat) response;
                        // Clears the per-chat preferences file named "NotificationData" plus the
                        // chat id, opened in private mode (0), before the chat opens.
                        SharedPreferences.Editor pref = context.getSharedPreferences("NotificationData" + id, 0).edit();
                        pref.clear();
                        pref.apply();
                        openChat(selectedChat);
                    }
                });

                break;
            }

            case "friendship_request": {
                openNotifications();
                break;
            }
            case "friend_add_trip": {
                Bundle data_trip = new Bundle();
                data_trip.putSerializable("trip", data.getSerializableExtra("trip"));
                openTripDetail(data.getStringExtra("tripId"), null, data_trip);
                break;
            }
            // Any other or unknown type falls back to the notifications tab.
            default: {
                openNotifications();
            }


        }
    }

    private void initListeners() {

        // slideDown is read when the banner is tapped, not here, so assigning it on the next lines
        // is enough. A tap slides the banner away.
        relativeProgressMedia.setOnClickListener(view -> relativeProgressMedia.startAnimation(slideDown));

        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.appear_up);
        slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.appear_down);

        // The banner is made visible when slideUp starts so the animation can be seen. slideDown
        // sets it GONE only when it ends, so it takes no layout space afterwards.
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                relativeProgressMedia.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                relativeProgressMedia.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Replaces the stored helper each call; onRequestPermissionsResult later uses whichever helper
     * is stored.
     */
    public void updateActualPosition() {
        locationHelper = new LocationHelper(context);
        locationHelper.findCurrentLocation(context, it -> {
        });
    }

    /**
     * Each handled tab resets all five icons, then puts the active icon on the tapped item.
     * Returning true keeps the item selected. An unknown id returns false and leaves the selection
     * as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        transaction = getSupportFragmentManager().beginTransaction();
        switch (item.getItemId()) {
            case R.id.navigation_destinations:
                clearNavigation();
                item.setIcon(R.drawable.ic_active_destinations);
                openDestinations(transaction);
                return true;
            case R.id.navigation_explore:
                clearNavigation();
                item.setIcon(R.drawable.ic_explora_active);
                openExplore(transaction);
                return true;
            case R.id.navigation_chat:
                clearNavigation();
                item.setIcon(R.drawable.ic_active_chat);
                openChatList(transaction);
                return true;
            case R.id.navigation_notifications:
                clearNavigation();
                item.setIcon(R.drawable.ic_active_notifications);
                openNotifications();
                return true;
            case R.id.navigation_profile:
                clearNavigation();
                item.setIcon(R.drawable.ic_active_profile);
                openMyProfile(transaction);

                return true;
        }
        return false;
    };


    public void openDestinations(FragmentTransaction transaction) {
        // Re-selecting destinations while it is shown does nothing. The chat list, explore and
        // profile tabs call showFragment again even when already shown.
        if (!(currentFragment instanceof DestinationsFragment)) {
            currentFragment = App.navigationHelper.showFragment(MainActivity.this, currentFragment, destinationsFragment, "F_DESTINATIONS");
        }
    }

    public void openChatList(FragmentTransaction transaction) {
        currentFragment = App.navigationHelper.showFragment(MainActivity.this, currentFragment, chatListFragment, "F_CHATLIST");
    }

    public void openExplore(FragmentTransaction transaction) {
        currentFragment = App.navigationHelper.showFragment(MainActivity.this, currentFragment, exploreFragment, "F_EXPLORE");
    }

    public void openPhoto() {
        Intent goToCreatePhoto = new Intent(MainActivity.this, CameraActivity.class);
        startActivityForResult(goToCreatePhoto, RequestCodes.UPLOAD_MEDIA_REQUEST_CODE);
    }

    public void openMyProfile(FragmentTransaction transaction) {
        currentFragment = App.navigationHelper.showFragment(MainActivity.this, currentFragment, myProfileFragment, "F_MY_PROFILE");
    }

    /**
     * Each call builds a fresh ProfileFragment with a "userId" argument. The tag carries the id,
     * so user "42" gets tag "F_PROFILE42".
     */
    public void openOtherProfile(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        Fragment profileFragment = ProfileFragment.newInstance();
        profileFragment.setArguments(bundle);
        currentFragment = App.navigationHelper.showFragment(MainActivity.this, currentFragment, profileFragment, "F_PROFILE" + userId);
    }

    public void openNotifications() {
        if (!(currentFragment instanceof NotificationsFragment)) {
            currentFragment = App.navigationHelper.showFragment(MainActivity.this, currentFragment, notificationsFragment, "F_NOTIFICATIONS");
        }

    }

    /**
     * The trip bundle becomes the fragment's arguments; tripId only shapes the tag, for example
     * "F_DETAILTRIP7".
     */
    public void openTripDetail(String tripId, FragmentTransaction transaction, Bundle data_trip) {

        futureFragment = DetailTripFragment.newInstance();
        futureFragment.setArguments(data_trip);
        currentFragment = App.navigationHelper.showFragment(MainActivity.this, currentFragment, futureFragment, "F_DETAILTRIP" + tripId);
    }

    /**
     * The chat image extra is the file of the first display image, or an empty string when the
     * image list is empty. The result comes back through the CHAT_REQUEST_CODE branch of
     * onActivityResult.
     */
    public void openChat(Chat chat) {

        Intent goToSpecificChat = new Intent(context, ChatActivity.class);
        goToSpecificChat.putExtra("chat", chat);
        goToSpecificChat.putExtra("chatSelected", chat.getId());
        goToSpecificChat.putExtra("listUsers", (Serializable) chat.getActive_users());
        goToSpecificChat.putExtra("firebaseId", App.preferences.getFireBaseId());
        goToSpecificChat.putExtra("myUserId", App.preferences.getUserId());
        goToSpecificChat.putExtra("chatName", chat.getDisplay().getName());
        if (!chat.getDisplay().getImage().isEmpty()) {
            goToSpecificChat.putExtra("chatImage", chat.getDisplay().getImage().get(0).getImage().getFile());
        } else {
            goToSpecificChat.putExtra("chatImage", "");
        }
        // Both the in-memory selectedChat and the stored opened-chat preference record this chat's
        // id.
        selectedChat = chat.getId();
        startActivityForResult(goToSpecificChat, RequestCodes.CHAT_REQUEST_CODE);
        App.preferences.setOpenedChat(chat.getId());
    }

    public void reloadUpcomingTrips() {
        // destinationsFragment is reloaded even while another tab is shown, once it has been
        // opened; a never-opened tab loads its list when it is first shown.
        if (currentFragment instanceof DestinationsFragment) {
            ((DestinationsFragment) currentFragment).reloadUpcomingTrips();
        } else if (destinationsFragment.isAdded()) {
            ((DestinationsFragment) destinationsFragment).reloadUpcomingTrips();
        }
    }

    /**
     * Media and friends counts reach a profile only while it is current. A trips count falls back
     * to the own-profile fragment, which onCreate always creates.
     */
    public void setProfileMediasCount(String count) {
        if (currentFragment instanceof ProfileFragment) {
            ((ProfileFragment) currentFragment).setMediasNumber(count);
        }
    }

    public void setProfileTripsCount(String count) {
        if (currentFragment instanceof ProfileFragment) {
            ((ProfileFragment) currentFragment).setTripsNumber(count);
        } else if (myProfileFragment != null) {
            ((ProfileFragment) myProfileFragment).setTripsNumber(count);
        }
    }

    public void setProfileFriendsCount(String count) {
        if (currentFragment instanceof ProfileFragment) {
            ((ProfileFragment) currentFragment).setFriendsNumber(count);
        }
    }

    /**
     * These reloads always target the own-profile fragment, even when another user's profile is on
     * screen.
     */
    public void reloadProfileMedias() {
        if (myProfileFragment != null) {
            ((ProfileFragment) myProfileFragment).reloadMedias();
        }
    }

    public void reloadProfileTrips() {
        if (myProfileFragment != null) {
            ((ProfileFragment) myProfileFragment).reloadTrips();
        }
    }

    public void reloadFriends() {
        if (myProfileFragment != null) {
            ((ProfileFragment) myProfileFragment).reloadTrips();
        }
    }

    public void reloadChat(boolean hard) {
        // Only reloads when the chat list fragment is attached to the activity; otherwise it loads
        // its list when shown.
        if (chatListFragment != null && chatListFragment.isAdded()) {
            ((ChatListFragment) chatListFragment).reloadChats();
        }

    }


    /**
     * Slides the banner in and shows the Lottie animation in place of the status icon on a blue
     * background.
     */
    public void startUploadingMedia() {

        relativeProgressMedia.startAnimation(slideUp);
        textProgress.setText(R.string.Common_Uploading);
        imageProgressIcon.setVisibility(View.INVISIBLE);
        animationView.setVisibility(View.VISIBLE);
        relativeProgressMedia.setBackgroundResource(R.drawable.edit_blue);
    }

    /**
     * Shows the outcome without animating: a check icon on the accent background for success, a
     * close icon on red for failure. The banner stays until the user taps it, which runs
     * slideDown.
     */
    public void endUploadingMedia(boolean success) {

        if (success) {
            relativeProgressMedia.setVisibility(View.VISIBLE);
            textProgress.setText(R.string.Common_Uploaded);
            imageProgressIcon.setVisibility(View.VISIBLE);
            imageProgressIcon.setImageResource(R.drawable.ic_check);
            relativeProgressMedia.setBackgroundResource(R.drawable.edit_accent);
            animationView.setVisibility(View.INVISIBLE);
        } else {
            relativeProgressMedia.setVisibility(View.VISIBLE);
            textProgress.setText(R.string.Error_ServerTitle);
            animationView.setVisibility(View.GONE);
            imageProgressIcon.setVisibility(View.VISIBLE);
            imageProgressIcon.setImageResource(R.drawable.ic_close);
            relativeProgressMedia.setBackgroundResource(R.drawable.edit_red);
            animationView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Menu items are addressed by position: 0 destinations, 1 chat, 2 explore, 3 profile, 4
     * notifications. The menu resource order must match this or wrong icons appear.
     */
    public void clearNavigation() {

        navView.getMenu().getItem(0).setIcon(R.drawable.ic_destinations);
        navView.getMenu().getItem(1).setIcon(R.drawable.ic_chat);
        navView.getMenu().getItem(2).setIcon(R.drawable.ic_explora_unactive);
        navView.getMenu().getItem(3).setIcon(R.drawable.ic_profile);
        navView.getMenu().getItem(4).setIcon(R.drawable.ic_notifications);
    }

    public void callBlockUser() {

        if (currentFragment instanceof ProfileFragment) {
            ((ProfileFragment) currentFragment).callBlockUser();
        }


    }

    /**
     * Sends the platform and a fixed version string to the server. A 200 response whose isDetail
     * is true forces the update dialog; any other result is ignored.
     */
    private void checkUpdate() {

        AppVersion _version = new AppVersion();
        _version.setPlatform("android");
        _version.setVersion(String.valueOf(14));

        final DataWebService _gateway = new DataWebService();

        _gateway.getUpdateRequired(_version, (code, response) -> {
            if (code == 200)
                if (((AppVersion) response).isDetail()) {

                    showRequiredUpdate();
                }
        });

    }

    /**
     * Muestra un mensaje pidiento actualizar la versión de la app
     */
    private void showRequiredUpdate() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // With cancel disabled, the button is the only way to close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Es necesario actualizar " + this.getString(R.string.app_name) + " para poder continuar").setTitle("Actualización requerida");
        // The button logs the user out (offline status, sign-out, cleared preferences), starts
        // LoginActivity and finishes, then opens the app's store page.
        alertDialog.setPositiveButton("Aceptar", (dialog, which) -> {

            final String appPackageName = getPackageName();

            /**
             * Desconectamos al usuario de la app
             */
            Utils.setChatStatus(Configuration.CHAT_OFFLINE, App.preferences.getUserId());

            FirebaseAuth.getInstance().signOut();
            App.preferences.clearPreferences();

            startActivity(new Intent(context, LoginActivity.class));
            finish();

            try {

                // The market: scheme needs an app that handles it; when none does,
                // ActivityNotFoundException falls through to the web URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        alertDialog.show();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case RequestCodes.UPLOAD_MEDIA_REQUEST_CODE: {
                    if (data != null) {

                        // The camera screen returns the chosen place id in "destination", along
                        // with the media extras postContent reads.
                        postContent(data.getStringExtra("destination"), data);
                    }
                    break;
                }
                case RequestCodes.EDIT_PROFILE: {
                    if (data != null) {

                        // Logout clears preferences and then sets first-open back to false. It
                        // restarts at SignInActivity in a new task, with CLEAR_TOP dropping the
                        // activities above it.
                        if (Objects.requireNonNull(data).getStringExtra("logout") != null) {
                            Utils.setChatStatus(Configuration.CHAT_OFFLINE, App.preferences.getUserId());
                            FirebaseAuth.getInstance().signOut();
                            App.preferences.clearPreferences();
                            App.preferences.setFirstOpen(false);
                            Intent goToStart = new Intent(context, SignInActivity.class);
                            goToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            goToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(goToStart);
                            this.finish();
                        }
                        // A returned "userId" opens that user's profile.
                        if (Objects.requireNonNull(data).getStringExtra("userId") != null) {
                            openOtherProfile(data.getStringExtra("userId"));
                        }
                        // A returned "mediaId" hands the whole result intent to the explore
                        // fragment.
                        if (data.getStringExtra("mediaId") != null) {

                            if (exploreFragment != null) {
                                ((ExploreFragment) exploreFragment).updateMedia(data);
                            }
                        }
                    } else {
                        // With no result data, the own profile refetches its user data.
                        if (myProfileFragment != null) {
                            ((ProfileFragment) myProfileFragment).getMe();
                        }
                    }
                    break;
                }

                case RequestCodes.ALBUM_DELETED: {

                    // A deleted album with data refetches the own profile; without data, only its
                    // media list reloads.
                    if (data != null) {
                        if (myProfileFragment != null) {
                            ((ProfileFragment) myProfileFragment).getMe();
                        }
                    } else {
                        reloadProfileMedias();
                    }
                    break;
                }
                case RequestCodes.CHAT_REQUEST_CODE: {
                    if (data != null) {
                        // A "userId" from the chat opens that profile; a result with no data
                        // reloads the chat list instead.
                        if (Objects.requireNonNull(data).getStringExtra("userId") != null){
                            openOtherProfile(data.getStringExtra("userId"));
                        }
                    } else {
                        reloadChat(false);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled. When its first result is granted, the lookup uses
        // the helper created in onCreate.
        if (requestCode == RequestCodes.PERMISSION_LOCATION) {
            // Permission is granted. Continue the action
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                locationHelper.findCurrentLocation(context, it -> {
                });

            }

        }
    }


    /**
     * Shows the upload banner before resolving the city, then uploads under that city's id. A
     * lookup that returns no city ends the banner as failed, and media types other than .jpg and
     * .mp4 upload nothing.
     */
    private void postContent(String place_id, Intent data) {


        ((MainActivity) context).startUploadingMedia();
        DataWebService dataWebService = new DataWebService();
        // The response code is not checked; a null city is treated as failure and ends the banner
        // in its failed state.
        dataWebService.getCityByPlaceId(place_id, (code, response) -> {
            City city = (City) response;
            if (city == null) {
                endUploadingMedia(false);
                return;
            }

            // The "mediaType" extra must be present, since equals is called on it directly.
            if (data.getStringExtra("mediaType").equals(".jpg")) // Foto
            {
                List<LocalFile> pathlist = null;
                try {
                    // mediaPath is a list of files for photos but a single path for videos.
                    pathlist = (List<LocalFile>) data.getSerializableExtra("mediaPath");

                    // The city's numeric id is passed as a string, for example 15 becomes "15". An
                    // IOException from uploadImage is only printed.
                    UploaderHelper.uploadImage(context, data.getStringExtra("selectedAlbum"), Integer.toString(city.getId()), pathlist);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (data.getStringExtra("mediaType").equals(".mp4")) // Video
            {
                UploaderHelper.uploadVideo(context, data.getStringExtra("selectedAlbum"), Integer.toString(city.getId()), data.getStringExtra("mediaPath"));
            }
        });
    }

    /**
     * Back handling is left entirely to navigationHelper, which returns the fragment now shown.
     * super is not called, so the activity does not close on its own here.
     */
    @Override
    public void onBackPressed() {

        currentFragment = App.navigationHelper.backStackFragment(this, currentFragment);


    }

    @Override
    protected void onDestroy() {
        // The offline status is sent only while a user id is stored.
        if (App.preferences.getUserId() != null) {
            Utils.setChatStatus(Configuration.CHAT_OFFLINE, App.preferences.getUserId());
        }
        super.onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
