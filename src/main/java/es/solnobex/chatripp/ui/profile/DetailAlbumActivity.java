/*
 * Shows the contents of one album as a vertical list. On start it reads the album id, owner id,
 * title and profile from the launching intent, fetches the album feed from the web service, and
 * builds the list adapter from the returned medias. Tapping an entry either opens a nested album
 * in another instance of this screen or shows the media full screen. Both are launched with the
 * same request code, so a successful result is passed upward. When the viewer owns the album, left
 * swipes delete entries on the server and in the list, while a decoration paints the gap during
 * the removal animation; an options dialog leads to a report form.
 */
package es.solnobex.chatripp.ui.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.AlbumsAdapter;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.ui.media.FullScreenActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailAlbumActivity extends AppCompatActivity {

  /**
   * Replaced wholesale by the medias of the fetched album in getAlbums before the adapter is
   * built; swipe handling indexes into it by adapter position.
   */
  private List<Album> albumList = new ArrayList<>();

  private Context context;
  /**
   * Request code shared by every child screen launched from here; onActivityResult only reacts to
   * this code.
   */
  private static final int SUCCESS_USER_ID = 104;
  /**
   * Owner of the album, compared with the logged-in user id to decide whether swipe deletion is
   * installed and what isOther the adapter receives.
   */
  private String userId = "";
  private String albumId = "";
  private AlbumsAdapter albumsAdapter;
  /**
   * Carried unchanged from the launching intent to the full-screen media viewer.
   */
  private Profile profile;

  //BIND VIEWS
  @BindView(R.id.button_back) ImageView buttonBack;
  @BindView(R.id.text_title) TextView textTitle;
  @BindView(R.id.relative_topbar) RelativeLayout relativeTopbar;
  @BindView(R.id.linear_no_photos) LinearLayout linearNoPhotos;
  @BindView(R.id.recycler_photos) RecyclerView recyclerPhotos;
  @BindView(R.id.tripBar) LottieAnimationView tripBar;
  @BindView(R.id.scrollView) NestedScrollView scrollView;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail_album);
    ButterKnife.bind(this);
    context = this;

    // Extras overwrite the empty defaults; a missing extra yields null rather than "".
    if (getIntent() != null) {
      albumId = getIntent().getStringExtra("albumId");
      userId = getIntent().getStringExtra("userId");
      textTitle.setText(getIntent().getStringExtra("albumName"));
      profile = (Profile) getIntent().getSerializableExtra("profile");
    }
    // Listeners first, then the fetch, whose callback builds the adapter once data arrives.
    initListeners();
    getAlbums();
  }

  private void initListeners() {
    buttonBack.setOnClickListener(view -> {
      finish();
    });
  }

  private void initAlbums() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    // True when the album belongs to another user; passed to the adapter.
    boolean isOther = !App.preferences.getUserId().equals(userId);
    albumsAdapter = new AlbumsAdapter(context, albumList, isOther, new AlbumsAdapter.InterfaceAlbumsAdapter() {
      @Override
      public void selectAlbum(Album album) {
        // Entries of type "album" are sub-albums and "media" are single photos or videos; any
        // other type is ignored.
        switch (album.getType()){
          case "album":
            // A sub-album opens another instance of this activity with the same owner id, so the
            // ownership checks carry over to it.
            Intent intent = new Intent(context, DetailAlbumActivity.class);
            intent.putExtra("albumId",album.getId());
            intent.putExtra("albumName", album.getName());
            intent.putExtra("userId", userId);
            startActivityForResult(intent, SUCCESS_USER_ID);
            break;
          case "media":
            // A non-null video takes precedence; otherwise the mid-size image of the media is sent
            // under "photo". Both branches otherwise send the same extras, including this screen's
            // album id.
            if(album.getVideo() != null) {
              Intent intent1 = new Intent(context, FullScreenActivity.class);
              intent1.putExtra("video", album.getVideo());
              intent1.putExtra("destination", (Serializable) album.getDestination());
              intent1.putExtra("media", album);
              intent1.putExtra("profile", profile);
              intent1.putExtra("isAlbum", "true");
              intent1.putExtra("albumName", album.getName());
              intent1.putExtra("albumId", albumId);
              startActivityForResult(intent1, SUCCESS_USER_ID);
            } else {
              Intent intent1 = new Intent(context, FullScreenActivity.class);
              intent1.putExtra("photo", album.getImage_medias().getMidsize());
              intent1.putExtra("destination", (Serializable) album.getDestination());
              intent1.putExtra("media", album);
              intent1.putExtra("profile", profile);
              intent1.putExtra("isAlbum", "true");
              intent1.putExtra("albumName", album.getName());
              intent1.putExtra("albumId", albumId);
              startActivityForResult(intent1, SUCCESS_USER_ID);
            }
            break;
          default:
            break;
        }
      }

      @Override
      public void selectOptions(Album album) {
        showOptionsDialog(album);
      }
    });
    if (recyclerPhotos != null) {
      recyclerPhotos.setLayoutManager(linearLayoutManager);
      recyclerPhotos.setAdapter(albumsAdapter);
      //ADD SWIPE MEDIA
      if(userId.equals(App.preferences.getUserId())) {
        setUpItemTouchHelper();
        setUpAnimationDecoratorHelper();
      }
    }
  }

  /**
   * Reuses the user options layout but hides the separator view and the block button, so only
   * report and cancel are reachable.
   */
  private void showOptionsDialog(Album album) {
    Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.dialog_user_options);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    LinearLayout buttonReport = dialog.findViewById(R.id.button_report);
    LinearLayout buttonBlock = dialog.findViewById(R.id.button_block_user);
    LinearLayout buttonCancel = dialog.findViewById(R.id.button_cancel);
    View view = dialog.findViewById(R.id.view_report);
    view.setVisibility(View.GONE);
    buttonBlock.setVisibility(View.GONE);

    buttonReport.setOnClickListener(view1 -> {
      dialog.dismiss();
      showReportDialog(album);
    });
    buttonBlock.setOnClickListener(view1 -> {
      dialog.dismiss();
      callBlockUser();
    });
    buttonCancel.setOnClickListener(view1 -> {
      dialog.dismiss();
    });
    dialog.show();
  }
  /**
   * Posts a block for the album owner and shows a confirmation only on HTTP 200; other codes
   * produce no feedback.
   */
  public void callBlockUser() {
    new DataWebService().postBlockUser(userId, (code, objects) -> {
      if (code == 200) {
        showConfirmDialog(getString(R.string.BlockedUsers_BlockUser), getString(R.string.BlockedUsers_UserBlocked));
      }
    });
  }
  private void showReportDialog(Album album) {
    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.dialog_user_report);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    Button buttonReport = dialog.findViewById(R.id.button_report);
    TextView buttonCancel = dialog.findViewById(R.id.button_cancel);
    RadioGroup radioGroup = dialog.findViewById(R.id.radio_group_report);
    EditText editReport = dialog.findViewById(R.id.edit_report);

    final RadioButton radioAbuse = dialog.findViewById(R.id.radio_abuse);
    final RadioButton radioFalse = dialog.findViewById(R.id.radio_false);
    final RadioButton radioBully = dialog.findViewById(R.id.radio_bully);
    final RadioButton radioSpam = dialog.findViewById(R.id.radio_spam);
    final RadioButton radioOther = dialog.findViewById(R.id.radio_other);

    // The first three radio labels are replaced with photo-specific texts; spam and other keep the
    // layout's labels, while every reason string still comes from resources.
    radioAbuse.setText(getString(R.string.Report_AbusiveContent));
    radioFalse.setText(getString(R.string.Report_Me));
    radioBully.setText(getString(R.string.Report_BullyPhoto));
    // One-element array so the click lambdas can reassign the chosen reason, which they could not
    // do with a plain local variable.
    final String[] reason = {getString(R.string.Report_AbusiveContent)};

    radioAbuse.setOnClickListener(view -> {
      editReport.setVisibility(View.GONE);
      reason[0] = getString(R.string.Report_AbusiveContent);
    });
    radioFalse.setOnClickListener(view -> {
      editReport.setVisibility(View.GONE);
      reason[0] = getString(R.string.Report_Me);
    });
    radioBully.setOnClickListener(view -> {
      editReport.setVisibility(View.GONE);
      reason[0] = getString(R.string.Report_BullyPhoto);
    });
    radioSpam.setOnClickListener(view -> {
      editReport.setVisibility(View.GONE);
      reason[0] = getString(R.string.Report_Spam);
    });
    radioOther.setOnClickListener(view -> {
      // Only "other" reveals the free-text box; every other choice hides it again but leaves its
      // text in place.
      editReport.setVisibility(View.VISIBLE);
      reason[0] = getString(R.string.Report_Others);

    });

    buttonReport.setOnClickListener(view -> {
      dialog.dismiss();
      // The typed text is appended directly after the reason label with no separator, so with an
      // empty box the description is just the label.
      callReportUser(reason[0] + editReport.getText().toString(), album);
    });
    buttonCancel.setOnClickListener(view -> {
      dialog.dismiss();
    });

    // Abuse is checked at start, matching the initial reason value; setChecked does not fire the
    // click listener.
    radioAbuse.setChecked(true);
    dialog.show();
  }


  /**
   * The report targets the user attached to the album entry, not the userId field; the
   * confirmation is shown only on 200.
   */
  private void callReportUser(String reason, Album album) {
    Report report = new Report();
    report.setUser(album.getUser().getId());
    report.setDescription(reason);

    new DataWebService().postReportUser(report, (code, objects) -> {
      if (code == 200) {
        showConfirmDialog(getString(R.string.Popup_Report), getString(R.string.Popup_ReportSent));
      }
    });
  }

  /**
   * One-button confirmation; its local textTitle shadows the activity's bound title view.
   */
  private void showConfirmDialog(String title, String subtitle) {
    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.dialog_user_confirm);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    Button buttonAccept = dialog.findViewById(R.id.button_accept);
    TextView textTitle = dialog.findViewById(R.id.text_title);
    TextView textSubtitle = dialog.findViewById(R.id.text_subtitle);
    textTitle.setText(title);
    textSubtitle.setText(subtitle);
    buttonAccept.setOnClickListener(view -> {
      dialog.dismiss();
    });
    dialog.show();
  }


  /**
   * Shows the loading animation, then in the callback hides it and either fills the list or shows
   * the empty state. A 200 response with a null body counts as empty, and any other code goes
   * straight to the empty state. If tripBar is already null, a 200 response changes nothing.
   */
  public void getAlbums() {
    tripBar.setVisibility(View.VISIBLE);
    DataWebService api = new DataWebService();
    api.getAlbumFeed(albumId, (responseCode, response) -> {
      if (responseCode == 200) {
        if (tripBar != null) {
          tripBar.setVisibility(View.GONE);
          if (response != null) {
            Album album = (Album) response;
            if (linearNoPhotos != null) {
              linearNoPhotos.setVisibility(View.GONE);
              recyclerPhotos.setVisibility(View.VISIBLE);
            }
            // The adapter is created only after data arrives, and a new one, with its swipe
            // helpers, is built on each successful fetch.
            albumList = album.getMedias();
            initAlbums();
          } else {
            showNoAlbums();
          }
        }
      } else {
        showNoAlbums();
      }
    });
  }

  /**
   * Checks the empty-state view for null before touching any of the three views.
   */
  private void showNoAlbums() {
    if (linearNoPhotos != null) {
      linearNoPhotos.setVisibility(View.VISIBLE);
      tripBar.setVisibility(View.GONE);
      recyclerPhotos.setVisibility(View.GONE);
    }
  }

  /**
   * Reads the id at position before the adapter removes the entry; the server reply is not
   * inspected.
   */
  private void callDeleteAlbum(int position) {
    DataStrategy.InteractDispatcherGeneric callbackSuper = new DataStrategy.InteractDispatcherGeneric() {
      @Override
      public void response(int responseCode, String response) {
      }
    };
    DataWebService webService = new DataWebService();
    webService.deleteAlbum(albumList.get(position).getId(), callbackSuper);
  }

  /**
   * Same as callDeleteAlbum but calls the media endpoint; onSwiped chooses between the two by
   * entry type.
   */
  private void callDeleteMedia(int position) {
    DataStrategy.InteractDispatcherGeneric callbackSuper = new DataStrategy.InteractDispatcherGeneric() {
      @Override
      public void response(int responseCode, String response) {
      }
    };
    DataWebService webService = new DataWebService();
    webService.deleteMedia(albumList.get(position).getId(), callbackSuper);
  }

  private void setUpItemTouchHelper() {
    // No drag directions (0) and left swipe only.
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

      // we want to cache this and not allocate anything repeatedly in the onChildDraw method
      Drawable background;
      Drawable xMark;
      int xMarkMargin;
      boolean initiated;

      // Lazy setup on first draw: the background colour, the delete icon tinted white, and its
      // right margin taken from the thumb width dimension.
      private void init() {
        background = new ColorDrawable(Color.parseColor("#FF657E"));
        xMark = ContextCompat.getDrawable(context, R.drawable.ic_delete);
        xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        xMarkMargin = (int) context.getResources().getDimension(R.dimen.thumb_width);
        initiated = true;
      }

      @Override
      public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
      }

      @Override
      public int getSwipeDirs(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder) {

        return super.getSwipeDirs( recyclerView, viewHolder);
      }

      @Override
      public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // The entry is deleted on the server first, by type, then removed from the adapter. The
        // empty state appears once albumList has no entries, and RESULT_OK tells the caller the
        // album changed.
        int position = viewHolder.getAdapterPosition();
        Album album = albumList.get(position);

          if(album.getType().equals("album"))
          callDeleteAlbum(position);
          else
          callDeleteMedia(position);

        albumsAdapter.deleteAlbum(position);
        if(albumList.size() == 0) showNoAlbums();
        setResult(RESULT_OK);

      }

      @Override
      public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;

        int itemPosition = viewHolder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, reported for a holder already removed from the adapter,
        // so nothing is drawn for it.
        if (itemPosition == -1) {
          return;
        }

        if (!initiated) {
          init();
        }

        // draw red background
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        // dX is negative while swiping left, so with a right edge of 1080 and dX of -300 the
        // background covers x from 780 to 1080, the strip uncovered by the sliding row.
        background.draw(c);

        // draw x mark
        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = xMark.getIntrinsicWidth();
        int intrinsicHeight = xMark.getIntrinsicWidth();

        // The icon sits xMarkMargin in from the right edge and is centred vertically: with a row
        // from top 100 to 300 and intrinsicHeight 48, top is 100 + (200 - 48) / 2 = 176 and bottom
        // is 224.
        int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - xMarkMargin;
        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int xMarkBottom = xMarkTop + intrinsicHeight;
        xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

        xMark.draw(c);

        // The super call applies the translation that moves the row, after the background has been
        // painted beneath it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
      }
    };

    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
    mItemTouchHelper.attachToRecyclerView(recyclerPhotos);
  }

  private void setUpAnimationDecoratorHelper() {
    // onDraw paints beneath the children, filling the gap that opens while the removal animation
    // runs with the same colour as the swipe background.
    recyclerPhotos.addItemDecoration(new RecyclerView.ItemDecoration() {

      // we want to cache this and not allocate anything repeatedly in the onDraw method
      Drawable background;
      boolean initiated;

      private void init() {
        background = new ColorDrawable(Color.parseColor("#FF657E"));
        initiated = true;
      }

      @Override
      public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (!initiated) {
          init();
        }

        // only if animation is in progress
        if (parent.getItemAnimator().isRunning()) {

          // some items might be animating down and some items might be animating up to close the gap left by the removed item
          // this is not exclusive, both movement can be happening at the same time
          // to reproduce this leave just enough items so the first one and the last one would be just a little off screen
          // then remove one from the middle

          // find first child with translationY > 0
          // and last one with translationY < 0
          // we're after a rect that is not covered in recycler-view views at this point in time
          View lastViewComingDown = null;
          View firstViewComingUp = null;

          // this is fixed
          int left = 0;
          int right = parent.getWidth();

          // this we need to find out
          int top = 0;
          int bottom = 0;

          // find relevant translating views
          int childCount = parent.getLayoutManager().getChildCount();
          // Walks children in layout order, so lastViewComingDown ends as the last child with
          // negative translation and firstViewComingUp as the first with positive; children at
          // rest are skipped.
          for (int i = 0; i < childCount; i++) {
            View child = parent.getLayoutManager().getChildAt(i);
            if (child.getTranslationY() < 0) {
              // view is coming down
              lastViewComingDown = child;
            } else if (child.getTranslationY() > 0) {
              // view is coming up
              if (firstViewComingUp == null) {
                firstViewComingUp = child;
              }
            }
          }

          // Example: a view whose bottom is 600 with translation -100, and one whose top is 700
          // with translation 50, give a gap from 500 to 750. If neither is found, top and bottom
          // stay 0 and an empty rect is drawn.
          if (lastViewComingDown != null && firstViewComingUp != null) {
            // views are coming down AND going up to fill the void
            top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
            bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
          } else if (lastViewComingDown != null) {
            // views are going down to fill the void
            top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
            bottom = lastViewComingDown.getBottom();
          } else if (firstViewComingUp != null) {
            // views are coming up to fill the void
            top = firstViewComingUp.getTop();
            bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
          }

          background.setBounds(left, top, right, bottom);
          background.draw(c);

        }
        super.onDraw(c, parent, state);
      }

    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful return from a child launched with SUCCESS_USER_ID sets this screen's own result
    // to OK with profile "updated", so changes pass up through nested album screens; other results
    // leave it untouched.
    if(resultCode == RESULT_OK) {
      if(requestCode == SUCCESS_USER_ID) {
        Intent intent = new Intent();
        intent.putExtra("profile", "updated");
        setResult(RESULT_OK, intent);
        return;
      }
    }
  }
}
