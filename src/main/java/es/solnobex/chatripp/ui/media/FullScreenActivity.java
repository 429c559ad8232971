/*
 * Shows one photo or video full screen with its owner, place, date and like and comment counts. It
 * lets the viewer like it, open its comments and report it, or, when the viewer owns it, make it
 * the profile picture or album cover. onCreate reads the Intent extras: "destination", "profile",
 * "photo", "media" and "video" fill the views at once, while "mediaId" starts a detail request
 * whose callback fills the same views through setMedia. The media field holds the current item's
 * counts and like state; the like button and the comments result change it and copy it into
 * resultIntent, which setResult hands back to the opening screen. Video plays through one
 * ExoPlayer kept in simpleExoPlayer, paused in onStop and released in onDestroy.
 */
package es.solnobex.chatripp.ui.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.ui.explore.CommentsActivity;
import es.solnobex.chatripp.utils.RequestCodes;
import es.solnobex.chatripp.utils.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FullScreenActivity extends AppCompatActivity {

    @BindView(R.id.player)
    PlayerView player;
    @BindView(R.id.button_close)
    ImageView buttonClose;
    @BindView(R.id.image_like)
    ImageView imageLike;
    @BindView(R.id.button_likes)
    LinearLayout buttonLikes;
    @BindView(R.id.button_comments)
    LinearLayout buttonComments;

    public static final String PLAYBACK_POSITION = "playback_position";
    public static final String CURRENT_WINDOW_INDEX = "current_window_index";
    public static final String AUTOPLAY = "autoplay";
    public static final String VIDEO_URL = "video_url";

    @BindView(R.id.image_more_options)
    ImageView imageMoreOptions;
    @BindView(R.id.text_destination)
    TextView textDestination;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_user)
    TextView textUser;
    @BindView(R.id.image_profile_pic)
    CircleImageView imageProfilePic;
    @BindView(R.id.fullscreen_image)
    ImageView fullscreenImage;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.text_likes)
    TextView textLikes;
    @BindView(R.id.text_comments)
    TextView textComments;
    @BindView(R.id.linear_dates)
    LinearLayout linearDates;

    /**
     * Set to the activity in onCreate so Glide, Toasts and dialogs built inside listeners and
     * callbacks can reach it.
     */
    Context context;
    private City destination;
    private Profile profile;
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Passed to setPlayWhenReady in startPlayer, so a prepared video starts playing without a tap.
     */
    private boolean autoPlay = true;
    private int currentWindow;
    private long playbackPosition;
    /**
     * Set from the "video" extra or the loaded media's video just before each startPlayer call,
     * which parses it into the player's Uri.
     */
    private String videoUrl = "";
    /**
     * Comes from the "media" extra or the getMediaDetail response; the like button, comments
     * button, options dialog and onActivityResult all read it at click time.
     */
    private Album media;
    /**
     * Stays empty unless both "isAlbum" and "albumId" extras are present; setAlbumCover sends it
     * to the server.
     */
    private String albumId = "";
    private String mediaId = "";
    /**
     * Turned on by any non-null "isAlbum" string, so even a value of "false" counts; only then
     * does the photo options dialog show the cover option.
     */
    private boolean isAlbum = false;
    /**
     * One shared Intent that the like button and onActivityResult both fill, so each setResult
     * call returns the latest counts and like state together.
     */
    Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ButterKnife.bind(this);
        this.context = this;
        // Hides the status bar for the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        if (getIntent() != null) {
            // The request answers later, and on success setMedia overwrites views that the extras
            // below have already filled.
            if (getIntent().getStringExtra("mediaId") != null) {
                mediaId = getIntent().getStringExtra("mediaId");
                getMedia();
            }
            if (getIntent().getSerializableExtra("destination") != null) {
                destination = (City) getIntent().getSerializableExtra("destination");
                textDestination.setVisibility(View.VISIBLE);
                // Shown as name and country joined by a comma with no space.
                textDestination.setText(destination.getName() + "," + destination.getCountry().getName());
            } else textDestination.setVisibility(View.GONE);
            if (getIntent().getSerializableExtra("profile") != null) {
                profile = (Profile) getIntent().getSerializableExtra("profile");
                // Kept so the profile picture tap and the options button can compare and return
                // the owner's id.
                textUser.setText(profile.getFirst_name());
                Utils.loadGlideCrop(context, profile.getImage_medias().getMidsize(), imageProfilePic);
            }
            if (getIntent().getStringExtra("isAlbum") != null) {
                isAlbum = true;
                if (getIntent().getStringExtra("albumId") != null)
                    albumId = getIntent().getStringExtra("albumId");
            }
            // The image is pinch-zoomable because of the touch handler set on the same view.
            if (getIntent().getStringExtra("photo") != null) {
                Glide.with(context)
                        .load(getIntent().getStringExtra("photo"))
                        .into(fullscreenImage);
                fullscreenImage.setOnTouchListener(new ImageMatrixTouchHandler(context));
            }

            if (getIntent().getSerializableExtra("media") != null) {
                media = (Album) getIntent().getSerializableExtra("media");
                // created_at is read as year-month-day and shown as day/month/year.
                Date d = Utils.getDateFromString("yyyy-MM-dd", media.getCreated_at());
                textDate.setText(Utils.getStringFromDate("dd/MM/yyyy", d));
                buttonLikes.setVisibility(View.VISIBLE);
                buttonComments.setVisibility(View.VISIBLE);
                textLikes.setText(String.valueOf(media.getCount_likes()));
                textComments.setText(String.valueOf(media.getCount_comments()));
                if (media.isLike())
                    imageLike.setImageResource(R.drawable.ic_like_active);
                else imageLike.setImageResource(R.drawable.ic_like);
            } else {
                // INVISIBLE keeps the layout space. If getMedia later succeeds, setMedia shows
                // likes and comments again but leaves the options button hidden.
                buttonLikes.setVisibility(View.INVISIBLE);
                buttonComments.setVisibility(View.INVISIBLE);
                imageMoreOptions.setVisibility(View.INVISIBLE);
            }

            // Checked after "photo", so when both extras are given the image view is hidden and
            // only the video shows.
            if (getIntent().getStringExtra("video") != null) {
                fullscreenImage.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                videoUrl = getIntent().getStringExtra("video");
                startPlayer();
            }
        }
        // Listeners are attached once and read fields when tapped, so they see media and profile
        // values that arrive later from getMedia.
        initListeners();
    }

    /**
     * On HTTP 200 the response replaces media and fills the views; any other code shows a Toast
     * and leaves whatever the extras set.
     */
    private void getMedia() {
        new DataWebService().getMediaDetail(mediaId, new DataStrategy.InteractDispatcherObject() {
            @Override
            public void response(int code, Object response) {
                if (code == HttpsURLConnection.HTTP_OK) {
                    media = (Album) response;
                    setMedia(media);
                } else {
                    Toast.makeText(context, R.string.Error_ServerBody, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A media item with a video replaces the image view with the player; otherwise its midsize
     * image is loaded with pinch-zoom.
     */
    private void setMedia(Album media) {
        if (media.getVideo() != null) {
            fullscreenImage.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            videoUrl = media.getVideo();
            startPlayer();
        } else {
            Glide.with(context)
                    .load(media.getImage_medias().getMidsize())
                    .into(fullscreenImage);
            fullscreenImage.setOnTouchListener(new ImageMatrixTouchHandler(context));
        }
        if (media.getDestination() != null) {
            textDestination.setVisibility(View.VISIBLE);
            textDestination.setText(media.getDestination().getName() + "," + media.getDestination().getCountry().getName());
        } else textDestination.setVisibility(View.GONE);
        // The media's owner replaces any profile from the extras, so later profile taps and the
        // ownership check use the owner.
        profile = media.getUser();
        textUser.setText(media.getUser().getFirst_name());
        Utils.loadGlideCrop(context, media.getUser().getImage(), imageProfilePic);
        Date d = Utils.getDateFromString("yyyy-MM-dd", media.getCreated_at());
        textDate.setText(Utils.getStringFromDate("dd/MM/yyyy", d));
        buttonLikes.setVisibility(View.VISIBLE);
        buttonComments.setVisibility(View.VISIBLE);
        textLikes.setText(String.valueOf(media.getCount_likes()));
        textComments.setText(String.valueOf(media.getCount_comments()));
        if (media.isLike())
            imageLike.setImageResource(R.drawable.ic_like_active);
        else imageLike.setImageResource(R.drawable.ic_like);
    }

    private void initListeners() {
        imageProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a "profile" extra or a loaded media (a chat photo) there is no owner.
                if (profile != null && profile.getId() != null) {
                    // A new local Intent rather than the resultIntent field, so this result
                    // carries only userId and drops the like and comment extras gathered earlier.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("userId", profile.getId());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageMoreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner gets the profile, cover and location options; other viewers get the
                // report dialog, and only once media is set.
                if (App.preferences.getUserId().equals(profile.getId())) {
                    showPhotoOptionsDialog();
                } else if (media != null)
                    showOptionsDialog(media);
            }
        });
        // Optimistic toggle: icon and count change before the server replies. For example, 4 likes
        // not liked calls CallLike and shows 5 with the active icon; a second tap calls
        // CallDislike and shows 4.
        buttonLikes.setOnClickListener(v -> {

            int likesCount = media.getCount_likes();
            if (media.isLike()) {
                CallDislike(media.getId());
                likesCount -= 1;
                media.setLike(false);
                imageLike.setImageResource(R.drawable.ic_like);
            } else {
                CallLike(media.getId());
                likesCount += 1;
                media.setLike(true);
                imageLike.setImageResource(R.drawable.ic_like_active);
            }
            media.setCount_likes(likesCount);
            textLikes.setText(String.valueOf(likesCount));
            // All four extras are rewritten on every tap, so whenever the screen closes the caller
            // receives one consistent snapshot.
            resultIntent.putExtra("likesCount", likesCount);
            resultIntent.putExtra("commentsCount", media.getCount_comments());
            resultIntent.putExtra("isLike", media.isLike());
            resultIntent.putExtra("mediaId", media.getId());
            setResult(RESULT_OK, resultIntent);
        });
        // The new comment count comes back through onActivityResult under
        // RequestCodes.REFRESH_COMMENTS.
        buttonComments.setOnClickListener(v -> {
            Intent intent = new Intent(context, CommentsActivity.class);
            intent.putExtra("mediaId", media.getId());
            startActivityForResult(intent, RequestCodes.REFRESH_COMMENTS);
        });
    }

    /**
     * Both callbacks are empty, so a failed request leaves the locally changed count and icon as
     * they are.
     */
    private void CallDislike(String mediaId) {
        new DataWebService().removeLike(mediaId, (code, res) -> {
        });
    }

    private void CallLike(String mediaId) {
        new DataWebService().addLike(mediaId, (code, res) -> {
        });
    }

    /**
     * The block option and its view are hidden, which leaves only report and cancel in this
     * dialog.
     */
    private void showOptionsDialog(Album media) {
        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_user_options);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout buttonReport = dialog.findViewById(R.id.button_report);
        LinearLayout buttonBlockUser = dialog.findViewById(R.id.button_block_user);
        LinearLayout buttonCancel = dialog.findViewById(R.id.button_cancel);
        View viewBlockUser = dialog.findViewById(R.id.view_report);

        viewBlockUser.setVisibility(View.GONE);
        buttonBlockUser.setVisibility(View.GONE);

        buttonReport.setOnClickListener(view -> {
            dialog.dismiss();
            showReportDialog(media);
        });
        buttonCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void showReportDialog(Album media) {
        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_user_report);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        Button reportButton = dialog.findViewById(R.id.button_report);
        TextView cancelButton = dialog.findViewById(R.id.button_cancel);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group_report);
        EditText editReport = dialog.findViewById(R.id.edit_report);
        RadioButton radioButton1 = dialog.findViewById(R.id.radio_abuse);
        RadioButton radioButton2 = dialog.findViewById(R.id.radio_false);
        RadioButton radioButton3 = dialog.findViewById(R.id.radio_bully);
        RadioButton radioButton4 = dialog.findViewById(R.id.radio_spam);
        RadioButton radioButton5 = dialog.findViewById(R.id.radio_other);

        // Only the first three reasons get their text here; the spam and other buttons keep their
        // text from the layout.
        radioButton1.setText(getString(R.string.Report_AbusiveContent));
        radioButton2.setText(getString(R.string.Report_Me));
        radioButton3.setText(getString(R.string.Report_BullyPhoto));

        // One-element array so the lambdas can change the chosen reason; it starts as the reason
        // checked below, as setChecked does not fire the click listeners.
        final String[] text = {getString(R.string.Report_AbusiveContent)};

        // Each button stores its reason in text[0]; only "other" shows the free-text field.
        radioButton1.setOnClickListener(view -> {
            editReport.setVisibility(View.GONE);
            text[0] = getString(R.string.Report_AbusiveContent);
        });
        radioButton2.setOnClickListener(view -> {
            editReport.setVisibility(View.GONE);
            text[0] = getString(R.string.Report_Me);
        });
        radioButton3.setOnClickListener(view -> {
            editReport.setVisibility(View.GONE);
            text[0] = getString(R.string.Report_BullyPhoto);
        });
        radioButton4.setOnClickListener(view -> {
            editReport.setVisibility(View.GONE);
            text[0] = getString(R.string.Report_Spam);
        });
        radioButton5.setOnClickListener(view -> {
            editReport.setVisibility(View.VISIBLE);
            text[0] = getString(R.string.Report_Others);
        });

        // The description is the chosen reason with the field's text added directly after it, with
        // no separator, and the field is read even while hidden.
        reportButton.setOnClickListener(view -> {
            dialog.dismiss();
            callReportUser(text[0] + editReport.getText().toString(), media);
        });
        cancelButton.setOnClickListener(view -> dialog.dismiss());

        radioButton1.setChecked(true);
        dialog.show();
    }

    /**
     * The report names the media's owner by user id, not the media itself; the confirmation
     * appears only on HTTP 200, and other codes are ignored.
     */
    private void callReportUser(String text, Album media) {
        Report report = new Report();
        report.setUser(media.getUser().getId());
        report.setDescription(text);
        new DataWebService().postReportUser(report, (code, response) -> {
            if (code == HttpsURLConnection.HTTP_OK) {
                showConfirmDialog(getString(R.string.Popup_Report), getString(R.string.Popup_ReportSent));
            }
        });
    }

    /**
     * Shared one-button confirmation dialog that only shows a title and text and closes on accept.
     */
    private void showConfirmDialog(String title, String description) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_confirm);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Button buttonAccept = dialog.findViewById(R.id.button_accept);
        TextView textTitle = dialog.findViewById(R.id.text_title);
        TextView textDescription = dialog.findViewById(R.id.text_subtitle);

        textTitle.setText(title);
        textDescription.setText(description);

        buttonAccept.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }


    /**
     * Builds a new player on each call and releases any earlier one; currentWindow and
     * playbackPosition are never changed from their defaults of 0 here, so playback starts at the
     * beginning.
     */
    private void startPlayer() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context);
        player.setPlayer(simpleExoPlayer);

        simpleExoPlayer.setPlayWhenReady(autoPlay);
        // Seeking before prepare sets where playback begins once the source loads.
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        Uri uri = Uri.parse(videoUrl);

        // Plain HTTP source, since the video is fetched as one progressive file rather than an
        // adaptive stream.
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "es.solnobex.chatrip"));

        // The flag makes the MP4 extractor ignore edit lists in the file.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                .setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);

        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(uri);

        // prepare starts loading; with playWhenReady set, playback begins once enough has
        // buffered.
        simpleExoPlayer.prepare(videoSource);
    }


    /**
     * Shown as a full-width panel at the bottom of the screen and closable by tapping outside.
     */
    private void showPhotoOptionsDialog() {
        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_photo_options);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        LinearLayout addLocation = dialog.findViewById(R.id.button_add_location);
        LinearLayout makeProfile = dialog.findViewById(R.id.button_make_profile);
        View viewMakeProfile = dialog.findViewById(R.id.view_make_profile);
        LinearLayout makeCover = dialog.findViewById(R.id.button_make_cover);
        View viewMakeCover = dialog.findViewById(R.id.view_make_cover);

        makeProfile.setVisibility(View.VISIBLE);
        viewMakeProfile.setVisibility(View.VISIBLE);
        // Outside albums the cover option keeps whatever visibility the layout gives it.
        if (isAlbum) {
            makeCover.setVisibility(View.VISIBLE);
            viewMakeCover.setVisibility(View.VISIBLE);
        }

        // The location dialog's two buttons only close it and send nothing.
        addLocation.setOnClickListener(view -> {
            dialog.dismiss();
            showAddLocationDialog();
        });
        makeProfile.setOnClickListener(view -> {
            dialog.dismiss();
            setNewProfileImage();
        });
        makeCover.setOnClickListener(view -> {
            dialog.dismiss();
            setAlbumCover();
        });
        dialog.show();
    }

    /**
     * The request carries the media id and an Album holding only albumId. Success is HTTP 201
     * rather than 200, and setResult with no data replaces any like or comment extras set earlier.
     */
    private void setAlbumCover() {
        Album album = new Album();
        album.setAlbum(albumId);
        new DataWebService().setAlbumCover(media.getId(), album, (code, response) -> {
            if (code == HttpsURLConnection.HTTP_CREATED) {
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Uploads from the "photo" extra URL, or from the loaded media's image when it was opened by
     * mediaId alone.
     */
    private void setNewProfileImage() {
        String photo = getIntent().getStringExtra("photo");
        // Falls back to the loaded media's midsize image when the screen was opened by mediaId
        // alone.
        if (photo == null && media != null) photo = media.getImage_medias().getMidsize();

        // Glide decodes the URL into a Bitmap and hands it to this target on the main thread.
        Glide.with(context).asBitmap().load(photo).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // saveImage returns null only when the folder can't be made; then nothing is
                // uploaded and the user gets no message.
                File file = saveImage(resource);
                if (file != null) {
                    try {
                        // Scales the image down to at most 1080 pixels wide; on IOException the
                        // uncompressed file is uploaded instead.
                        file = new Compressor(context).setMaxWidth(1080).compressToFile(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The multipart request sends the file under the "image" field, plus a text
                    // part naming the image type.
                    RequestBody photo = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), photo);
                    RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "image-type");
                    // Uploads under the signed-in user's id. On 200, setResult returns no data,
                    // and the response profile replaces the field, which the options ownership
                    // check reads later.
                    new DataWebService().uploadPhoto(App.preferences.getUserId(), body, type, (code, response) -> {
                        if (code == HttpsURLConnection.HTTP_OK) {
                            setResult(RESULT_OK);
                            profile = (Profile) response;
                            Utils.loadGlideCrop(context, profile.getImage_medias().getMidsize(), imageProfilePic);
                        } else {
                            Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Writes the Bitmap as a full-quality JPEG under the public Pictures folder, always with the
     * same file name, so each save overwrites the last.
     */
    private File saveImage(Bitmap finalBitmap) {
        File result;
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/chatripp");

        // Uses the folder if it already exists or can be created; otherwise the method returns
        // null.
        if (myDir.exists() || myDir.mkdirs()) {
            result = new File(myDir, "JPEG_tempimage.jpg");
            try {
                OutputStream out = new FileOutputStream(result);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Opens as a full-screen dialog; both of its buttons only close it.
     */
    private void showAddLocationDialog() {
        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_add_location);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        LinearLayout myLocation = dialog.findViewById(R.id.button_current_location);
        LinearLayout searchLocation = dialog.findViewById(R.id.button_search_location);

        myLocation.setOnClickListener(view -> dialog.dismiss());
        searchLocation.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the comments screen is handled; the "mediaId" extra must
        // be present.
        if (resultCode == RESULT_OK && requestCode == RequestCodes.REFRESH_COMMENTS) {
            if (data.getStringExtra("mediaId") != null) {
                // A missing "commentCount" extra sets the count to 0.
                int comments = data.getIntExtra("commentCount", 0);
                media.setCount_comments(comments);
                // All four extras are rewritten so the returned data stays in step with any like
                // taps made earlier.
                resultIntent.putExtra("likesCount", media.getCount_likes());
                resultIntent.putExtra("commentsCount", media.getCount_comments());
                resultIntent.putExtra("isLike", media.isLike());
                resultIntent.putExtra("mediaId", media.getId());
                textComments.setText(String.valueOf(media.getCount_comments()));
                setResult(RESULT_OK, resultIntent);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

}
