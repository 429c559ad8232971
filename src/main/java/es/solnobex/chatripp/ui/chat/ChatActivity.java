/*
 * Shows one chat conversation, reading its messages, typing flags and the other member's online
 * state from Firebase Realtime Database while sending text and images through DataWebService.
 * onCreate reads the chat, member list and ids from the launching intent and, only when both a
 * chat key and a member list arrive, fills the header, builds the adapter and attaches the
 * database listeners, in that order. The messages list is shared with the adapter: live messages
 * are appended at its end, and older pages fetched on scroll are inserted at its front. Between
 * these two paths, paginationKey and refreshingBack decide where the next older page ends and
 * whether one may be fetched. Sent messages are not added to the list here; it grows only from
 * database callbacks. Block, unblock and report go through the web service and custom dialogs, and
 * onDestroy clears this user's typing flag and detaches the listeners.
 */
package es.solnobex.chatripp.ui.chat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.Report;
import es.solnobex.chatripp.entitites.Trip;
import es.solnobex.chatripp.ui.chat.chat_adapters.ChatMessagesAdapter;
import es.solnobex.chatripp.ui.chat.chat_entities.MessageChat;
import es.solnobex.chatripp.ui.chat.chat_entities.User;
import es.solnobex.chatripp.ui.chat.chat_utils.ChatUtils;
import es.solnobex.chatripp.ui.chat.chat_utils.Configuration;
import es.solnobex.chatripp.ui.media.FullScreenActivity;
import es.solnobex.chatripp.utils.Utils;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatActivity extends AppCompatActivity {

    /**
     * Log tag, used here only by the older-page scroll log.
     */
    private static final String TAG = "CHAT_ERROR";
    private Context context;
    private Chat chat;

    Snackbar snackbar;
    boolean firstTime = false;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;

    //Firebase
    private FirebaseDatabase mDatabase;
    /**
     * Node of the other member under CHAT_ROOT_USERS. It stays null when findOtherUserId finds
     * nobody, and both its listener setup and onDestroy check for that.
     */
    private DatabaseReference mRefOnline;
    private DatabaseReference mRefRoot;
    /**
     * Message children of the selected chat. It is set in initChatListeners and queried again by
     * the scroll pagination.
     */
    private DatabaseReference mRefMessages;
    /**
     * Per-chat map whose keys are user ids and whose values are Boolean typing flags. It is both
     * watched for others and written for this user.
     */
    private DatabaseReference mRefWriting;
    private DatabaseReference mRefUsers;

    private LinearLayoutManager mManager;
    private ChatMessagesAdapter mAdapter;
    /**
     * Gate for fetching older pages. It starts true, so no page is requested until the live
     * listener has delivered 20 messages. It becomes false again only when a fetched page returns
     * a full 20.
     */
    boolean refreshingBack = true;
    private ValueEventListener mEventListener;
    private ChildEventListener mMessagesListener;
    private ValueEventListener mWritingListener, mOnlineListener;
    /**
     * Backing list handed to the adapter. Index 0 is the oldest loaded message and the last index
     * is the newest.
     */
    private List<MessageChat> messages = new ArrayList<>();

    private String mPictureImagePath = "";
    private String mVideoPath = "";

    private MultipartBody.Part image = null;
    private MultipartBody.Part video = null;

    StorageReference storageReference;
    FirebaseStorage firebaseStorage;

    private List<User> listUsers = new ArrayList<>();
    private User user;
    private boolean keyBoardIsOpen;
    /**
     * Read by addMessageToAdapter. While it is false, every appended message scrolls the list to
     * the end.
     */
    private boolean mScrolledDown = false;
    private String chatImage, chatName;
    private String currentDate = "";
    /**
     * Subtitle text built by getNextTrip once a trip is returned.
     */
    private String nextTrip = "";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String userId = "";

    @BindView(R.id.rl_chatBox)
    RelativeLayout rlChatBox;

    @BindView(R.id.button_back)
    ImageView buttonBack;

    @BindView(R.id.button_options)
    ImageView buttonOptions;

    //media
    @BindView(R.id.image_background_chat)
    ImageView imageBackgroundChat;

    @BindView(R.id.text_chat_username)
    TextView textChatUsername;

    @BindView(R.id.text_is_writting)
    TextView textIsWritting;

    @BindView(R.id.text_subtitle)
    TextView textSubtitle;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.rv_chat)
    RecyclerView rvChat;

    //bottom
    @BindView(R.id.btn_scroll_Down)
    FloatingActionButton btnScrollDown;

    @BindView(R.id.btn_send)
    FloatingActionButton btnSend;

    @BindView(R.id.edit_comment)
    EditText editComment;

    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    
    @BindView(R.id.image_profile)
    CircleImageView imageProfile;

    @BindView(R.id.progress_bar_center)
    ProgressBar progressBarCenter;
    /**
     * Firebase id of the current user from the "firebaseId" extra. It is compared with message
     * senders and with keys in the typing map.
     */
    String myId;
    /**
     * Key of the chat under CHAT_ROOT. It is also the chat id sent to the web service with text
     * and images.
     */
    private String chatSelected;
    /**
     * Key of the oldest message loaded so far, used as the upper bound of the next older page. It
     * starts empty and is first set by the live listener.
     */
    private String paginationKey = "";

    @BindView(R.id.linear_default)
    LinearLayout linearDefault;
    private boolean isGroup = false;
    private boolean isBlocked;
    /**
     * App user id from the "myUserId" extra. It identifies the current member when picking the
     * other member from listUsers.
     */
    String myUserId;

    @BindView(R.id.linear_profile)
    LinearLayout linearProfile;

    @BindView(R.id.image_is_connected)
    CircleImageView imageIsConnected;

    @BindView(R.id.relative_image_profile)
    RelativeLayout relativeImageProfile;

    /**
     * Builds the screen. Chat-specific setup runs only when the intent carries "chatSelected",
     * while click handlers, options and the result are always set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        context = this;

        Glide.with(this)
                .load(R.drawable.chat_background)
                .into(imageBackgroundChat);

        firebaseStorage = FirebaseStorage.getInstance();

        if (getIntent().hasExtra("chatSelected")) {

            myId = getIntent().getStringExtra("firebaseId");
            myUserId = getIntent().getStringExtra("myUserId");
            chatSelected = getIntent().getStringExtra("chatSelected");
            chat = (Chat) getIntent().getSerializableExtra("chat");
            listUsers = (List<User>) getIntent().getSerializableExtra("listUsers");

            mDatabase = FirebaseDatabase.getInstance();

            // The other member's id decides whether an online-status reference exists. Without a
            // member list it is empty and no reference is made.
            userId = listUsers != null ? findOtherUserId() : "";
            if (!userId.equals("")) {
                mRefOnline = mDatabase.getReference(Configuration.CHAT_ROOT_USERS).child(userId);
            }
            chatImage = getIntent().getStringExtra("chatImage");
            chatName = getIntent().getStringExtra("chatName");

            // chat is dereferenced without a null check, so a launch with "chatSelected" and
            // "listUsers" must also carry "chat".
            if (chatSelected != null && listUsers != null) {

                if (chat.isGroup()) {
                    isGroup = true;
                }

                // findOtherUser must run before getNextTrip, which reads user.getId().
                findOtherUser();

                if (!isGroup){
                    getNextTrip();
                }
                // The adapter must exist before the listeners are attached, because
                // addMessageToAdapter notifies mAdapter on every child delivered.
                setChatData();
                setChatsAdapter();
                initChatListeners();
            }
        }

        // The scroll listener registered here may reference a null mManager and mRefMessages when
        // no chat was loaded. Its body is still skipped, because refreshingBack stays true until
        // the live message listener clears it.
        enableOptionsOfChat();
        checkKeyboard();
        onClickViews();

        // Default result without data. A tap on the profile header replaces it with an intent
        // carrying "userId".
        setResult(RESULT_OK);
    }

    /**
     * Returns the id of the last member in listUsers whose id differs from the stored preference
     * id. Returns empty when there is none, and in that case no online listener is attached.
     */
    private String findOtherUserId() {
        String userId = "";

        for (User u: listUsers) {
            // Unlike findOtherUser, this compares against the id stored in App.preferences, not
            // the myUserId extra.
            if (!u.getId().equals(App.preferences.getUserId())){
                userId = u.getId();
            }
        }
        return userId;
    }

    /**
     * Fetches the other member's next trip and, on code 200, shows it under the chat name. Any
     * other code leaves the subtitle as it is.
     */
    private void getNextTrip() {
        new DataWebService().getNextTrip(user.getId(), new DataStrategy.InteractDispatcherObject() {
            @Override
            public void response(int code, Object object) {
                if (code == 200) {
                    Trip trip = (Trip) object;

                    // If a date fails to parse, it keeps this current moment, so the subtitle
                    // shows today's day and month for that end of the trip.
                    Date start = new Date();
                    Date end = new Date();

                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    try {
                        start = fmt.parse(trip.getStart_date());
                        end = fmt.parse(trip.getEnd_date());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The two yyyy-MM-dd dates are reformatted with the pattern "dd MMM", giving a
                    // day number and a short month name. They fill the Chat_NextTrip format string
                    // after the destination name.
                    nextTrip = getString(R.string.Chat_NextTrip, trip.getDestination().getName(), Utils.getStringFromDate("dd MMM", start), Utils.getStringFromDate("dd MMM", end));
                    textSubtitle.setText(nextTrip);
                    textSubtitle.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Keeps the last member whose id differs from myUserId, which in a two-member chat is the
     * other person. If every id matches, user stays null, and the options dialog, block and report
     * actions all read it.
     */
    private void findOtherUser() {
        for (int i = 0; i < listUsers.size(); i++) {
            if (!listUsers.get(i).getId().equals(myUserId)) {
                user = listUsers.get(i);
            }
        }
    }

    private void setChatData() {
        setChatName();
        if (chatImage != null && !chatImage.isEmpty()) {
            Picasso.get().load(chatImage).fit().centerInside().into(imageProfile);
        }
        if (isGroup){
            buttonOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the title untouched when the chat has no display name.
     */
    private void setChatName(){
        if (chat.getDisplay() != null && chat.getDisplay().getName() != null) {
            if (chat.isGroup()){
                // Group titles get a grey member-count prefix followed by the plain name. For
                // example, three active users give "[3] " in grey and then the name.
                Spannable spannable = new SpannableString("[" + chat.getActive_users().size() + "] ");
                // The span covers only the bracketed prefix. append adds the name after it without
                // the colour.
                spannable.setSpan(new ForegroundColorSpan((context.getResources().getColor(R.color.grey_text))), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textChatUsername.setText(spannable);
                SpannableString name = new SpannableString(chat.getDisplay().getName());
                textChatUsername.append(name);
            } else {
                textChatUsername.setText(chat.getDisplay().getName());
            }
        }
    }

    private void checkKeyboard() {
        getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Registers a listener that fetches an older page whenever the list is scrolled near its top.
     */
    private void controlScrolls() {
        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // The fetch starts once the first fully visible row is among the first 10.
                // refreshingBack is set true before querying, so further scroll events cannot
                // start a second fetch while one is running.
                if (mManager.findFirstCompletelyVisibleItemPosition() < 10) {

                    if (!refreshingBack) {

                        refreshingBack = true;

                        Log.i(TAG, "TOP SCROLL");
                        // Loads an older page of up to 20 messages. Realtime Database endAt is
                        // inclusive, so one more is asked for and the child whose key equals
                        // paginationKey, already in the list, is skipped.
                        String boundaryKey = paginationKey;
                        Query query = mRefMessages.orderByKey().endAt(paginationKey).limitToLast(21);
                        // Single-element arrays let the anonymous callback update these counters.
                        int[] firstValue = {0};
                        int[] elementscounter = {0};
                        int[] countMessages = {0};
                        query.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                for (DataSnapshot s : snapshot.getChildren()) {
                                    if (s.getKey().equals(boundaryKey)) {
                                        continue;
                                    }
                                    // Children arrive in ascending key order, so the first
                                    // non-boundary child is the oldest of the page and becomes the
                                    // bound for the next fetch.
                                    if (firstValue[0] == 0) {
                                        firstValue[0]++;
                                        paginationKey = s.getKey();
                                    }
                                    // Inserting at a running index keeps the page in ascending
                                    // order in front of the existing messages. For example,
                                    // children A, B and C go to positions 0, 1 and 2.
                                    messages.add(elementscounter[0], addOldMessagesToAdapter(s));
                                    mAdapter.notifyItemInserted(0);
                                    elementscounter[0]++;
                                    countMessages[0]++;
                                }
                                // A full page means older history may remain. For example, 21
                                // children minus the boundary give 20, which re-enables paging. A
                                // page of 12 leaves refreshingBack true, so no further pages load.
                                if (countMessages[0] > 19) {
                                    refreshingBack = false;
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Applies the Configuration feature flags. Older-message pagination depends on
     * ENABLE_SCROLL_DOWN_BUTTON, because that flag registers controlScrolls.
     */
    private void enableOptionsOfChat() {
        if (Configuration.ENABLE_SCROLL_DOWN_BUTTON) {
            controlScrolls();
        }
        if (Configuration.ENABLE_SHARE_INFO) {
            btnAdd.setVisibility(View.VISIBLE);
            // Storage permissions are requested as soon as the chat opens, but only when sharing
            // is enabled.
            requestStoragePermissions(ChatActivity.this);
        } else {
            btnAdd.setVisibility(View.GONE);
        }
    }

    private void onClickViews() {
        buttonBack.setOnClickListener(v -> finish());

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Menu items are matched by the Configuration menu ids, not by resource
                    // ids.
                    case Configuration.MENU_REPORT_USER:
                        dialogReport(context);
                        break;
                    case Configuration.MENU_BLOCK_USER:
                        dialogBlock();
                        break;
                }
                return false;
            }
        });

        // The picked image comes back through onActivityResult under ImagePicker.REQUEST_CODE.
        btnAdd.setOnClickListener(v -> {
            ImagePicker.Companion.with(ChatActivity.this)
                    .compress(1024) //Final image size will be less than 1 MB
                    .start();
        });

        btnSend.setOnClickListener(v -> sendMessage());

        btnScrollDown.setOnClickListener(v -> {
            nestedScrollToBottom();
            btnScrollDown.setVisibility(View.GONE);
        });

        buttonOptions.setOnClickListener(view -> showOptionsDialog());

        // In one-to-one chats, tapping the header closes the chat and returns the other member's
        // id as "userId". Group chats ignore the tap.
        linearProfile.setOnClickListener(view -> {
            if (!isGroup) {
                for (User u : listUsers) {
                    if (!u.getId().equals(myUserId)) {
                        Intent intent = new Intent();
                        intent.putExtra("userId", u.getId());
                        ChatActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    private void dialogBlock() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Popup_BlockUser));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(getString(R.string.BlockedUsers_Block), (dialog, which) -> {

        });

        builder.setNegativeButton(R.string.Common_Cancel, (dialog, which) -> {

        });
        builder.show();
    }

    private void requestStoragePermissions(ChatActivity activity) {
        // Check if we have read and write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Asks for both storage permissions if either one is missing. Its request code is not
        // handled in this activity.
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    Configuration.PERMISSIONS_STORAGE,
                    Configuration.REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private boolean requestContactsPermissions(ChatActivity activity) {
        boolean isGranted = false;

        // Check if we have read and write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);

        // Returns true only if both contacts permissions are already granted. Otherwise it starts
        // a request with code REQUEST_CONTACTS and returns false.
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    Configuration.PERMISSIONS_CONTACTS,
                    Configuration.REQUEST_CONTACTS
            );
        } else {
            isGranted = true;
        }

        return isGranted;
    }

    /**
     * Attaches the three realtime listeners: messages, typing flags and, for one-to-one chats, the
     * other member's online state. It needs chatSelected and an existing adapter.
     */
    private void initChatListeners() {

        mRefMessages = mDatabase.getReference(Configuration.CHAT_ROOT).child(chatSelected).child(Configuration.CHAT_ROOT_CHILD);
        mRefWriting = mDatabase.getReference(Configuration.CHAT_ROOT).child(chatSelected).child(Configuration.CHAT_ROOT_WRITTING);

        // The child listener first receives the latest 20 existing messages in key order, then
        // each new message as it is added.
        Query query = mRefMessages.limitToLast(20);
        int[] firstIndex = {0};
        // onChildAdded never fires for an empty chat, so this delayed check hides the spinner
        // after 2 seconds if nothing has arrived.
        rvChat.postDelayed(() -> {
            if (messages.size() == 0) {
                if (progressBarCenter != null) {
                    progressBarCenter.setVisibility(View.GONE);
                }
            }
        }, 2000);

        mMessagesListener = query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                // The first child delivered is the oldest of the initial 20, so it becomes the
                // first pagination bound.
                if (firstIndex[0] == 0) {
                    firstIndex[0]++;
                    ChatActivity.this.paginationKey = snapshot.getKey();
                }

                addMessageToAdapter(snapshot);
                progressBarCenter.setVisibility(View.GONE);
                // Paging is enabled only once 20 messages are loaded. With fewer, the whole
                // history is already shown.
                if (messages.size() > 19) {
                    refreshingBack = false;
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBarCenter.setVisibility(View.GONE);
            }
        });

        // This adds the text watcher that writes this user's flag through setWrittingValue, so it
        // must come after mRefWriting is assigned.
        checkIfImWritting();
        mWritingListener = mRefWriting.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                final Iterator<DataSnapshot> it = snapshot.getChildren().iterator();

                checkIfUserIsWritting(it);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        if (!isGroup) {
            if (mRefOnline != null) {
                // Only the first child under the other member's node is read. If its value's text
                // equals CHAT_ONLINE the connected dot shows, otherwise it hides, and a null value
                // leaves it as it is.
                mOnlineListener = mRefOnline.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        final Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
                        if (it.hasNext()) {
                            final DataSnapshot mReturnedValues = it.next();
                            if (mReturnedValues.getValue() != null) {
                                if (mReturnedValues.getValue().toString().equals(Configuration.CHAT_ONLINE)) {
                                    imageIsConnected.setVisibility(View.VISIBLE);
                                } else {
                                    imageIsConnected.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        }
    }

    /**
     * Binds the shared messages list to the list view. A tapped message opens FullScreenActivity
     * with its content as "photo", which for image messages is the midsize URL.
     */
    private void setChatsAdapter() {
        mAdapter = new ChatMessagesAdapter(ChatActivity.this, messages, listUsers, message -> {
            Intent intent = new Intent(context, FullScreenActivity.class);
            intent.putExtra("photo", message.getContent());
            startActivity(intent);
        });

        mManager = new LinearLayoutManager(ChatActivity.this);
        // Stacking from the end keeps a short conversation pinned to the bottom of the list.
        mManager.setStackFromEnd(true);

        rvChat.setLayoutManager(mManager);
        rvChat.setAdapter(mAdapter);

        nestedScrollToBottom();
    }

    /**
     * Builds a MessageChat from one snapshot without touching the list, since the pagination
     * caller chooses where to insert it. It uses the same mapping as addMessageToAdapter.
     */
    private MessageChat addOldMessagesToAdapter(DataSnapshot s) {
        MessageChat mes = new MessageChat();

        mes.setIdMessage(s.getKey());
        // The date is cast straight to Long. convertDateToString multiplies it by 1000, so it is
        // expected in seconds.
        mes.setDate((Long) s.child(Configuration.CHAT_MESSAGE_DATE).getValue());
        mes.setSender(String.valueOf(s.child(Configuration.CHAT_MESSAGE_SENDER).getValue()));
        mes.setType(String.valueOf(s.child(Configuration.CHAT_MESSAGE_MEDIA).getValue()));
        mes.setContent(String.valueOf(s.child(Configuration.CHAT_MESSAGE_CONTENT).getValue()));

        // isMe codes used here are 1 for own messages and 0 for others'. The type branches below
        // overwrite it with 4 for system and 3 for info_leave messages.
        if (myId != null && mes.getSender() != null) {
            if (myId.equals(mes.getSender())) {
                // It is my message
                mes.setIsMe(1);
            } else {
                // It is someone else's message
                mes.setIsMe(0);
            }
        }

        // Image content is a nested object. Its "midsize" URL is used with the query string
        // removed, and an unparsable URI leaves empty content.
        if (mes.getType().equals("image")) {
            try {
                mes.setContent(ChatUtils.getUrlWithoutParameters(String.valueOf(s.child(Configuration.CHAT_MESSAGE_CONTENT).child("midsize").getValue())));
            } catch (URISyntaxException e) {
                mes.setContent("");
                e.printStackTrace();
            }
        } else if (mes.getType().equals("system")) {
            // System messages show a relative day label
            String date = createTimerMessage(mes);
            mes.setParsedDate(date);
            mes.setIsMe(4);

        } else if (mes.getType().equals("info_leave")) {
            // The value is cast rather than passed to String.valueOf, so a missing content stays
            // null instead of becoming the text "null".
            mes.setContent((String) s.child(Configuration.CHAT_MESSAGE_CONTENT).getValue());
            mes.setIsMe(3);
        } else {
            mes.setContent(String.valueOf(s.child(Configuration.CHAT_MESSAGE_CONTENT).getValue()));
        }
        return mes;

    }

    /**
     * Maps a live snapshot like addOldMessagesToAdapter, appends it, updates the list and keeps
     * the view at the bottom.
     */
    private void addMessageToAdapter(DataSnapshot s) {
        MessageChat mes = new MessageChat();

        mes.setIdMessage(s.getKey());
        mes.setDate((Long) s.child(Configuration.CHAT_MESSAGE_DATE).getValue());
        // A missing sender or type becomes the text "null" through String.valueOf, not a null
        // reference.
        mes.setSender(String.valueOf(s.child(Configuration.CHAT_MESSAGE_SENDER).getValue()));
        mes.setType(String.valueOf(s.child(Configuration.CHAT_MESSAGE_MEDIA).getValue()));

        if (myId != null && mes.getSender() != null) {
            if (myId.equals(mes.getSender())) {
                // It is my message
                mes.setIsMe(1);
            } else {
                // It is someone else's message
                mes.setIsMe(0);
            }
        }

        if (mes.getType().equals("image")) {
            try {
                mes.setContent(ChatUtils.getUrlWithoutParameters(String.valueOf(s.child(Configuration.CHAT_MESSAGE_CONTENT).child("midsize").getValue())));
            } catch (URISyntaxException e) {
                mes.setContent("");
                e.printStackTrace();
            }
        } else if (mes.getType().equals("system")) {

            // System messages show a relative day label
            String date = createTimerMessage(mes);
            mes.setParsedDate(date);
            mes.setIsMe(4);

        } else if (mes.getType().equals("info_leave")) {
            mes.setContent((String) s.child(Configuration.CHAT_MESSAGE_CONTENT).getValue());
            mes.setIsMe(3);
        } else {
            mes.setContent(String.valueOf(s.child(Configuration.CHAT_MESSAGE_CONTENT).getValue()));
        }

        messages.add(mes);
        // The new row is announced, and the previous last row is re-bound now that another row
        // follows it.
        mAdapter.notifyItemInserted(messages.size() - 1);
        if (messages.size() > 1) {
            mAdapter.notifyItemChanged(messages.size() - 2);
        }
        // The empty-chat placeholder is hidden as soon as any message exists.
        if (messages.size() > 0) {
            linearDefault.setVisibility(View.GONE);
        }
        if (!mScrolledDown) {
            nestedScrollToBottom();
        }
    }

    private String createTimerMessage(MessageChat mes) {
        return convertDateToString(mes.getDate());
    }

    /**
     * Turns a timestamp in seconds into a day-level relative label. Both it and the current time
     * are first truncated to local midnight, so the label depends only on calendar days. For
     * example, a message at 23:50 read at 00:10 the next day is one day back, not 20 minutes.
     */
    public static String convertDateToString(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(date * 1000);
        dateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MINUTE, 0);

        // With DAY_IN_MILLIS as minimum resolution, DateUtils yields day labels such as today or
        // yesterday, or a count of days, instead of minutes or hours.
        return (String) DateUtils.getRelativeTimeSpanString(dateCalendar.getTimeInMillis(), calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * Every typing entry except this user's own toggles the typing label and subtitle. In a group,
     * the last entry iterated decides what is shown.
     */
    private void checkIfUserIsWritting(Iterator<DataSnapshot> it) {
        while (it.hasNext()) {
            final DataSnapshot mReturnedValues = it.next();
            if (!mReturnedValues.getKey().equals(myId)) {
                // The value is cast to Boolean, so each entry must hold a boolean.
                if ((Boolean) mReturnedValues.getValue()) {
                    textIsWritting.setVisibility(View.VISIBLE);
                    textSubtitle.setVisibility(View.GONE);
                } else {
                    textIsWritting.setVisibility(View.GONE);
                    textSubtitle.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Whitespace-only input is ignored, but the text is sent untrimmed. The field is cleared right
     * away, which also sets the typing flag false through the text watcher.
     */
    private void sendMessage() {

        if (!editComment.getText().toString().trim().isEmpty()) {

            DataWebService service = new DataWebService();
            service.sendMessage(chatSelected, editComment.getText().toString(), new DataStrategy.InteractDispatcherGeneric() {
                @Override
                public void response(int code, String message) {
                    // Runs on any response code, scrolling to the newest message and giving focus
                    // back to the input.
                    nestedScrollToBottom();
                    editComment.post(new Runnable() {
                        public void run() {
                            editComment.requestFocus();
                        }
                    });
                }
            });

            editComment.setText("");
        }
    }

    private void nestedScrollToBottom() {
        rvChat.post(() -> {
            if (messages != null) {
                rvChat.scrollToPosition(messages.size() - 1);
            }
        });
    }

    /**
     * Shows an indefinite "uploading" snackbar that stays until the image upload responds with any
     * code.
     */
    private void sendMessageImage(MultipartBody.Part image) {
        String imageString = getString(R.string.Common_Uploading);

        showCustomSnackbar(imageString);

        DataWebService service = new DataWebService();
        service.sendImage(chatSelected, image, (code, response) -> {
            // Uses the snackbar field stored by showCustomSnackbar just above.
            snackbar.dismiss();
        });

    }

    /**
     * After each edit, sets this user's typing flag true when the text holds anything other than
     * spaces. Only space characters are stripped, so a lone newline counts as typing.
     */
    private void checkIfImWritting() {
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().replace(" ", "").isEmpty()) {
                    setWrittingValue(true);
                } else {
                    setWrittingValue(false);
                }
            }
        });
    }

    /**
     * Reads the typing map once and updates only the existing child keyed by myId. If that child
     * is absent, nothing is written. Each edit triggers one such read.
     */
    private void setWrittingValue(boolean writing) {
        mRefWriting.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    if (child.getKey().equals(myId)) {
                        child.getRef().setValue(writing);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == ImagePicker.REQUEST_CODE) {
                //You can get File object from intent
                File file = ImagePicker.Companion.getFile(data);
                MediaType mediaType = MediaType.parse("image/*");
                RequestBody requestFile = RequestBody.create(mediaType, file);

                image = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                sendMessageImage(image);

                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "image-type");

            }
        }
    }

    /**
     * Builds an indefinite snackbar with empty text and inserts the custom layout at index 0. It
     * is kept in the snackbar field so a later callback can dismiss it, and each call replaces the
     * previous one.
     */
    private void showCustomSnackbar(String text) {
        snackbar = Snackbar.make(coordinator, "", Snackbar.LENGTH_INDEFINITE);
        // Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // Inflate our custom view
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View snackView = inflater.inflate(R.layout.custom_snackbar, null);
        // Configure the view
        TextView textViewSnack = snackView.findViewById(R.id.text_snackbar);
        textViewSnack.setText(text);

        // Add the view to the Snackbar's layout
        layout.addView(snackView, 0);

        // Show the Snackbar
        snackbar.show();
    }


    private MultipartBody.Part setVideoToPath(String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/*"), file);
        return MultipartBody.Part.createFormData("video", file.getName(), requestFile);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clearing the text runs the text watcher, which also writes a false typing flag.
        if (editComment != null) {
            editComment.setText("");

        }
        // Clears this user's typing flag on exit, so others do not keep seeing the typing label,
        // and stops the message, typing and online listeners; none is set without a loaded chat.
        if (mRefWriting != null) {
            setWrittingValue(false);
            mRefMessages.removeEventListener(mMessagesListener);
            mRefWriting.removeEventListener(mWritingListener);
        }
        if (mOnlineListener != null) {
            mRefOnline.removeEventListener(mOnlineListener);
        }
        // Clears the stored opened-chat id whether or not a chat was loaded.
        App.preferences.setOpenedChat("");

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    private void dialogReport(Context context) {

    }

    /**
     * Options for one-to-one chats, since the options button is hidden for groups. The block
     * entry's label and action follow user's blocked flag, so user must be set.
     */
    private void showOptionsDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_options);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout buttonReport = dialog.findViewById(R.id.button_report);
        LinearLayout buttonBlockUser = dialog.findViewById(R.id.button_block_user);
        TextView textBlockUser = dialog.findViewById(R.id.text_block_user);
        LinearLayout buttonCancel = dialog.findViewById(R.id.button_cancel);

        if (user.isIs_blocked()) {
            textBlockUser.setText(getString(R.string.BlockedUsers_UnblockUser));
        }

        buttonReport.setOnClickListener(view -> {
            dialog.dismiss();
            showReportDialog();
        });

        buttonBlockUser.setOnClickListener(view -> {
            dialog.dismiss();
            if (user.isIs_blocked()) {
                callUnblockUser();
            } else {
                callBlockUser();
            }
        });

        buttonCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The local flag is updated only on code 200, so the next options dialog offers the opposite
     * action. Failures give no feedback.
     */
    public void callBlockUser() {
        new DataWebService().postBlockUser(user.getId(), (code, error) -> {
            if (code == 200) {
                showConfirmDialog(getString(R.string.BlockedUsers_BlockUser), getString(R.string.BlockedUsers_UserBlocked));
                user.setIs_blocked(true);
            }
        });
    }

    public void callUnblockUser() {
        new DataWebService().postUnblockUser(user.getId(), (code, error) -> {
            if (code == 200) {
                showConfirmDialog(getString(R.string.BlockedUsers_UnblockUser), getString(R.string.BlockedUsers_UserUnblocked));
                user.setIs_blocked(false);
            }
        });
    }

    /**
     * The reason starts as abusive content to match the radio button checked below. Only Other
     * shows the free-text field.
     */
    private void showReportDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_report);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        Button buttonReport = dialog.findViewById(R.id.button_report);
        TextView buttonCancel = dialog.findViewById(R.id.button_cancel);

        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group_report);
        EditText editReport = dialog.findViewById(R.id.edit_report);
        RadioButton radioAbuse = dialog.findViewById(R.id.radio_abuse);
        RadioButton radioFalse = dialog.findViewById(R.id.radio_false);
        RadioButton radioBully = dialog.findViewById(R.id.radio_bully);
        RadioButton radioSpam = dialog.findViewById(R.id.radio_spam);
        RadioButton radioOther = dialog.findViewById(R.id.radio_other);

        // A single-element array so the radio listeners can change the chosen reason; it starts
        // as the pre-checked one.
        String[] report = {getString(R.string.Report_AbusiveContent)};
        radioAbuse.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            report[0] = getString(R.string.Report_AbusiveContent);
        });

        radioFalse.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            report[0] = getString(R.string.Report_FalseAccount);
        });

        radioBully.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            report[0] = getString(R.string.Report_Bully);
        });

        radioSpam.setOnClickListener(v -> {
            editReport.setVisibility(View.GONE);
            report[0] = getString(R.string.Report_Spam);
        });

        radioOther.setOnClickListener(v -> {
            editReport.setVisibility(View.VISIBLE);
            report[0] = getString(R.string.Report_Others);
        });

        buttonReport.setOnClickListener(v -> {
            dialog.dismiss();
            // The description is the reason label followed directly by the text field's content,
            // with no separator, whichever reason is chosen.
            callReportUser(report[0] + editReport.getText().toString());

        });

        buttonCancel.setOnClickListener(v -> dialog.dismiss());

        // Checking it from code does not fire its click listener. That is why report[0] is set to
        // the same reason when declared.
        radioAbuse.setChecked(true);
        dialog.show();
    }

    /**
     * Reports the other member. A confirmation is shown only on code 200, and other codes are
     * silent.
     */
    private void callReportUser(String description) {
        Report report = new Report();
        report.setUser(user.getId());
        report.setDescription(description);

        new DataWebService().postReportUser(report, (code, error) -> {
            if (code == 200) {
                showConfirmDialog(getString(R.string.Popup_Report), getString(R.string.Popup_ReportSent));
            }
        });
    }

    /**
     * The textSubtitle parameter shadows the field of the same name, so this dialog never touches
     * the chat subtitle.
     */
    private void showConfirmDialog(String textTitle, String textSubtitle) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_user_confirm);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        Button buttonAccept = dialog.findViewById(R.id.button_accept);
        TextView title = dialog.findViewById(R.id.text_title);
        TextView subtitle = dialog.findViewById(R.id.text_subtitle);

        title.setText(textTitle);
        subtitle.setText(textSubtitle);

        buttonAccept.setOnClickListener(v -> dialog.dismiss());


        dialog.show();
    }

}
