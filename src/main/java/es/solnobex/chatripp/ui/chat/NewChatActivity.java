/*
 * Runs a two-step screen for creating a group chat. In the first step the user searches a paged
 * list and picks people; in the second they enter a group name and photo, and then the request is
 * sent. getUsers loads the first page for the current search text, and a scroll listener added
 * after the first load calls updateData to append later pages while page is non-zero and no
 * request is pending. Selection is held in two places that the click handlers keep in step by
 * matching ids: the selected flag on each Profile in userList, and the separate selectedUserList.
 * The step field decides what the back button, the system back key and the save text do.
 */
package es.solnobex.chatripp.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ChatProfilesAdapter;
import es.solnobex.chatripp.adapters.ChatSelectedProfilesAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Profile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewChatActivity extends AppCompatActivity {
  Context context;

  @BindView(R.id.button_back) ImageView buttonBack;
  @BindView(R.id.text_title) TextView textTitle;
  @BindView(R.id.text_people) TextView textPeople;
  @BindView(R.id.recycler_selected_users) RecyclerView recyclerSelectedUsers;
  @BindView(R.id.tripBar) ProgressBar tripBar;
  @BindView(R.id.recycler_users) RecyclerView recyclerUsers;
  @BindView(R.id.scrollView) NestedScrollView scrollView;
  @BindView(R.id.text_save) TextView textSave;
  @BindView(R.id.editSearch) TextInputEditText editSearch;
  @BindView(R.id.linear_people) LinearLayout linearPeople;
  @BindView(R.id.image_group) CircleImageView imageGroup;
  @BindView(R.id.text_add_photo) TextView textAddPhoto;
  @BindView(R.id.linear_photo) LinearLayout linearPhoto;
  @BindView(R.id.linear_detail) LinearLayout linearDetail;
  @BindView(R.id.editName) TextInputEditText editName;
  @BindView(R.id.textContainer) TextInputLayout textContainer;

  ChatProfilesAdapter chatProfilesAdapter;
  ChatSelectedProfilesAdapter chatSelectedProfilesAdapter;

  /**
   * Search text sent with every user query. It stays empty until the search box has been idle for
   * one second after an edit.
   */
  private String search        = "";
  /**
   * True while a page request is pending. The scroll listener skips loading more pages while it is
   * set, so one page is never fetched twice at once.
   */
  private boolean refreshing   = false;
  /**
   * Makes sure the adapters are created and the scroll listener is registered only on the first
   * successful load.
   */
  private boolean isFirstTime  = true;
  /**
   * Next page number to request, or 0 once the server reports no next page. A value of 0 stops
   * further paging.
   */
  private int page             = 1;
  private Pager usersPager;
  /**
   * Rows shown by chatProfilesAdapter, which is built over this list. The code clears and refills
   * the list rather than replacing it.
   */
  private List<Profile> userList = new ArrayList<>();
  /**
   * Profiles the user has picked, in the order picked. This list survives new searches, while
   * userList is refilled for each search.
   */
  private List<Profile> selectedUserList = new ArrayList<>();

  /**
   * Created with no looper argument, so it posts to the thread that builds the activity. It is
   * used to delay and cancel pending searches.
   */
  final Handler handler = new Handler();
  /**
   * Photo upload part set in onActivityResult. It stays null until a photo is picked, and step 2
   * will not submit while it is null.
   */
  private MultipartBody.Part imagePart;
  private RequestBody imageDescription;
  private int step = 1;  // 1: people, 2: details

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_chat);
    ButterKnife.bind(this);

    context = this;

    // Underlines the add-photo label by adding the underline flag to its existing paint flags.
    textAddPhoto.setPaintFlags(textAddPhoto.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    initListeners();

    getUsers();
  }

  /**
   * Restarts paging for the current search. It resets page to 1, hides the list behind the
   * progress bar, and replaces the contents of userList with the first page of results.
   */
  private void getUsers() {
    page = 1;
    recyclerUsers.setVisibility(View.GONE);
    tripBar.setVisibility(View.VISIBLE);
    refreshing = true;

    // The scroll listener added below reads the latest search's first page, kept in usersPager.
    new DataWebService().getNewChatUsers(page, search, (code, pager) -> {
      if (code == 200) {
        refreshing = false;
        if (pager != null) {
          usersPager = pager;
          // Example: if the first page has a next link, page becomes 2, so the next scroll fetch
          // asks for page 2. With no next link, page becomes 0 and paging stops.
          page = pager.getNext() != null ? page + 1 : 0;
          userList.clear();
          userList.addAll(pager.getResults());

          // Later searches take the else branch, so adapters are never rebuilt and scroll
          // listeners never pile up.
          if (isFirstTime) {
            isFirstTime = false;
            setAdapters();
            recyclerUsers.setVisibility(View.VISIBLE);

            scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
              // True when the bottom of the scroll content is at or above the bottom of the
              // visible area. Example: content bottom 2000, height 800 and scrollY 1200 give 2000
              // <= 2000, so a load is attempted.
              if (scrollView != null && scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                if (!refreshing && page != 0) {
                  if (usersPager.getNext() != null) {
                    updateData();
                  }
                }
              }
            });
          } else {
            // A new search returns fresh Profile objects, so their selected flags are restored by
            // matching their ids against selectedUserList.
            checkSelectedUsers(userList);
            recyclerUsers.setVisibility(View.VISIBLE);
          }
        }
      } else {
        // On a non-200 code, refreshing stays true, so the scroll listener will not page until a
        // later search succeeds.
        Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_SHORT).show();
      }

      if (tripBar != null) {
        tripBar.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Appends the next page for the same search text to userList. page must already hold the number
   * of the page to fetch.
   */
  private void updateData() {
    refreshing = true;
    tripBar.setVisibility(View.VISIBLE);

    new DataWebService().getNewChatUsers(page, search, (code, pager) -> {
      // refreshing is cleared as soon as the response arrives, even a failed one, so a later
      // scroll can retry.
      if (tripBar != null) {
        tripBar.setVisibility(View.GONE);
        refreshing = false;
      }

      if (code == 200 && pager != null && pager.getResults() != null) {
        userList.addAll(pager.getResults());
        // checkSelectedUsers below ends with notifyDataSetChanged, which rebinds every row,
        // including all the rows just appended.
        chatProfilesAdapter.notifyItemInserted(userList.size() - 1);

        checkSelectedUsers(userList);

        if (pager.getNext() != null) {
          page++;
        } else {
          page = 0;
        }
      }
    });
  }

  /**
   * Sets the selected flag on each profile in the given list whose id matches a selected profile,
   * using a nested scan of selected × page entries. It only sets flags and never clears them. It
   * then refreshes the whole adapter, so chatProfilesAdapter must already exist.
   */
  private void checkSelectedUsers(List<Profile> pageUserList) {
    for (Profile sel : selectedUserList) {
      for (Profile profile : pageUserList) {
        if (sel.getId().equals(profile.getId())) {
          profile.setSelected(true);
        }
      }
    }

    chatProfilesAdapter.notifyDataSetChanged();
  }

  private void setAdapters() {
    chatProfilesAdapter = new ChatProfilesAdapter(this, userList, (position, profile) -> {
      // The clicked row's current flag decides whether this click deselects or selects.
      if (userList.get(position).isSelected()) {
        userList.get(position).setSelected(false);
        chatProfilesAdapter.notifyItemChanged(position);

        // Matches by id rather than by object, because the entry in selectedUserList may be a
        // different Profile instance from an earlier search.
        for (int i=0; i < selectedUserList.size(); i++) {
          if (selectedUserList.get(i).getId().equals(profile.getId())) {
            selectedUserList.remove(i);
            chatSelectedProfilesAdapter.notifyItemRemoved(i);
            chatSelectedProfilesAdapter.notifyItemRangeChanged(0, selectedUserList.size());
          }
        }
      } else {
        userList.get(position).setSelected(true);
        chatProfilesAdapter.notifyItemChanged(position);

        // The clicked Profile object is stored as is. A later deselect from either list finds it
        // again by id.
        selectedUserList.add(profile);
        chatSelectedProfilesAdapter.notifyItemInserted(selectedUserList.size() - 1);
      }

      countSelectedUsers();
    });
    recyclerUsers.setAdapter(chatProfilesAdapter);

    // Click handler for the selected-people list. It removes the entry at that position and clears
    // the flag on any row in the current userList with the same id.
    chatSelectedProfilesAdapter = new ChatSelectedProfilesAdapter(this, selectedUserList, (position, profile) -> {
      selectedUserList.remove(position);
      chatSelectedProfilesAdapter.notifyItemRemoved(position);
      chatSelectedProfilesAdapter.notifyItemRangeChanged(0, selectedUserList.size());

      for (int i=0; i<userList.size(); i++) {
        if (userList.get(i).getId().equals(profile.getId())) {
          userList.get(i).setSelected(false);
          chatProfilesAdapter.notifyItemChanged(i);
        }
      }

      countSelectedUsers();
    });
    recyclerSelectedUsers.setAdapter(chatSelectedProfilesAdapter);
  }

  /**
   * The save text turns accent-coloured only when two or more people are selected, matching the
   * size > 1 check that lets save move to step 2. The counter text shows any non-zero count.
   */
  private void countSelectedUsers() {
    if (selectedUserList.size() > 0) {
      if (selectedUserList.size() > 1) {
        textSave.setTextColor(getResources().getColor(R.color.colorAccent));
      } else {
        textSave.setTextColor(getResources().getColor(R.color.grey_text));
      }

      textPeople.setText(context.getString(R.string.GroupChat_PeopleAddedTitle, String.valueOf(selectedUserList.size())));
    } else {
      textSave.setTextColor(getResources().getColor(R.color.grey_text));
      textPeople.setText("");
    }
  }

  private void initListeners() {
    buttonBack.setOnClickListener(v -> {
      // In step 2, back returns to the people list instead of leaving. The save text goes back to
      // accent because step 2 can only be reached with more than one person selected.
      if (step == 2) {
        linearDetail.setVisibility(View.GONE);
        linearPeople.setVisibility(View.VISIBLE);
        step = 1;
        textSave.setTextColor(getResources().getColor(R.color.colorAccent));
      } else {
        showExitDialog();
      }
    });

    textSave.setOnClickListener(v -> {
      if (step == 1) {
        // checkSave runs before the switch, so the save colour shows whether the name and photo
        // are ready for step 2.
        if (selectedUserList.size() > 1) {
          checkSave();
          step = 2;
          linearPeople.setVisibility(View.GONE);
          linearDetail.setVisibility(View.VISIBLE);
        }
      } else {
        // Step 2 submits only with a non-empty name and a picked photo. Save stays disabled until
        // the request fails, so one tap sends one request.
        if (Objects.requireNonNull(editName.getText()).toString().length() > 0 && imagePart != null) {
          textSave.setEnabled(false);
          callNewGroupChat();
        }
      }
    });

    editSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit cancels whatever is queued on this handler, so getUsers runs once, 1000 ms
        // after the last change.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
          search = editSearch.getText().toString();
          getUsers();
        }, 1000);
      }
    });

    editName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        checkSave();
      }
    });

    // Opens the image picker with compress(1024) and a maximum result of 720×720 pixels. The
    // chosen file comes back through onActivityResult.
    linearPhoto.setOnClickListener(v -> ImagePicker.Companion.with(this)
        .compress(1024)
        .maxResultSize(720, 720)
        .start()
    );
  }

  /**
   * Asks before leaving the screen. Exit finishes the activity; Continue only closes the dialog.
   */
  private void showExitDialog() {
    Dialog dialog = new Dialog(context);

    dialog.setContentView(R.layout.dialog_confirm);
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    TextView textTitle = dialog.findViewById(R.id.text_title);
    TextView textSubtitle = dialog.findViewById(R.id.text_subtitle);
    TextView buttonExit = dialog.findViewById(R.id.button_exit);
    TextView buttonContinue = dialog.findViewById(R.id.button_continue);

    textTitle.setText(getString(R.string.Popup_ChangesUnsavedTitle));
    textSubtitle.setText(R.string.Popup_ChangesUnsavedSubtitle);
    buttonContinue.setText(R.string.Common_Continue);
    buttonExit.setText(R.string.Common_Exit);

    buttonContinue.setOnClickListener(view -> {
      dialog.dismiss();
    });

    buttonExit.setOnClickListener(view -> {
      finish();
    });

    dialog.show();
  }

  /**
   * Shows save as ready only when a name is typed and a photo is chosen. It does not check how
   * many people are selected.
   */
  private void checkSave() {
    if (editName.getText().toString().length() > 0 && imagePart != null) {
      textSave.setTextColor(getResources().getColor(R.color.colorAccent));
    } else {
      textSave.setTextColor(getResources().getColor(R.color.grey_text));
    }
  }

  /**
   * Same logic as the back button: leaves step 2 for step 1, otherwise asks before exiting.
   */
  @Override
  public void onBackPressed() {
    if (step == 2) {
      linearDetail.setVisibility(View.GONE);
      linearPeople.setVisibility(View.VISIBLE);
      step = 1;
      textSave.setTextColor(getResources().getColor(R.color.colorAccent));
    } else {
      showExitDialog();
    }
  }

  private void callNewGroupChat() {
    // Builds a space-separated id string with a leading space. Example: ids 4 and 9 give " 4 9".
    StringBuilder userIds = new StringBuilder();
    for (Profile profile: selectedUserList) {
      userIds.append(" ");
      userIds.append(profile.getId());
    }
    String name = Objects.requireNonNull(editName.getText()).toString();

    new DataWebService().sendChatRequest(userIds.toString(), name, imagePart, imageDescription, (code, response) -> {
      // On success the calling screen receives RESULT_OK. On failure save is re-enabled so the
      // user can retry.
      if (code == 200) {
        setResult(RESULT_OK);
        finish();
      } else {
        Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_LONG).show();
        textSave.setEnabled(true);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only handles image-picker results that came back with RESULT_OK.
    if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_CODE) {
      File file = ImagePicker.Companion.getFile(data);
      Glide.with(context).load(file).apply(new RequestOptions().centerCrop()).into(imageGroup);

      // Wraps the file as a multipart form field named chat_image, along with a plain-text
      // description part. Both are kept until callNewGroupChat sends them.
      RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
      imagePart = MultipartBody.Part.createFormData("chat_image", file.getName(), requestFile);
      imageDescription = RequestBody.create(MediaType.parse("text/plain"), "image-type");

      checkSave();
    }
  }
}
