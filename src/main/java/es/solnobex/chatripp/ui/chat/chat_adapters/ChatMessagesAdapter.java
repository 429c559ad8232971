/*
 * Renders a chat conversation in a RecyclerView and picks one of three row layouts for each
 * message from its isMe value: outgoing bubble, incoming bubble, or a one-line row shared by date
 * separators and user-left notices. getItemViewType maps the value and onCreateViewHolder inflates
 * the layout. onBindViewHolder then hands off to setOutputData or setInputData, which style the
 * bubble by comparing its sender with the next message's sender, fill in text or media, and format
 * the time. The message and user lists are held by reference, so the caller must notify the
 * adapter after changing them. Taps on media go to the InterfaceMessagesAdapter callback.
 */
package es.solnobex.chatripp.ui.chat.chat_adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.ui.chat.chat_entities.MessageChat;
import es.solnobex.chatripp.ui.chat.chat_entities.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: isMe values 0 and 1 pass through unchanged, 4 marks a date separator, and
     * every other value, 3 or any other number, is shown as TYPE_INFO_LEAVE.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_ME = 1;
    public static final int TYPE_TIMER = 4;
    public static final int TYPE_INFO_LEAVE = 3;

    private Context context;
    private List<User> userList;
    private List<MessageChat> chatList;
    private ChatMessagesAdapter.InterfaceMessagesAdapter interfaceMessagesAdapter;

    /**
     * The timestamp is in milliseconds and is formatted in the device's default locale and time
     * zone. For example, a message date of 1700000000 seconds arrives here as 1700000000000 and
     * prints as that instant's local hour and minute under "HH:mm".
     */
    private static String formatDatePattern(long timestamp, String pattern) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = new Date();
        date.setTime(timestamp);
        return sdf.format(timestamp);
    }

    /**
     * Both lists are stored as given, so later changes by the caller show up on the next bind.
     * userList may be null, and both profile methods check for that before looping.
     */
    public ChatMessagesAdapter(Context context, List<MessageChat> chatList, List<User> userList,
                               ChatMessagesAdapter.InterfaceMessagesAdapter interfaceMessagesAdapter) {
        this.context = context;
        this.chatList = chatList;
        this.userList = userList;
        this.interfaceMessagesAdapter = interfaceMessagesAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_ME:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bubble_right, viewGroup, false);
                return new ViewHolderOutput(view);
            case TYPE_OTHER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bubble_left, viewGroup, false);
                return new ViewHolderInput(view);
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time, viewGroup, false);
                return new ViewHolderTimer(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, isMe 1 returns TYPE_ME, 4 returns TYPE_TIMER, and 3 or -1 return
        // TYPE_INFO_LEAVE, so every value maps to a layout that onCreateViewHolder can create.
        switch (chatList.get(position).getIsMe()) {
            case ChatMessagesAdapter.TYPE_ME:
            case ChatMessagesAdapter.TYPE_OTHER:
                return chatList.get(position).getIsMe();
            case ChatMessagesAdapter.TYPE_TIMER:
                return ChatMessagesAdapter.TYPE_TIMER;
            default:
                return ChatMessagesAdapter.TYPE_INFO_LEAVE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the holder that onCreateViewHolder made for the same type. Rows of
        // neither bubble type share the timer holder and differ only in the text written into it.
        if (getItemViewType(position) == TYPE_ME) {
            setOutputData((ViewHolderOutput) holder, position);
        } else if (getItemViewType(position) ==TYPE_OTHER) {
            setInputData((ViewHolderInput) holder, position);
        } else {
            ViewHolderTimer mViewHolderTimer = (ViewHolderTimer) holder;
            if (getItemViewType(position) == TYPE_TIMER) {
                // Date separators show the message's parsed date. Leave notices instead insert the
                // message content into the Chat_UserLeftGroup string.
                mViewHolderTimer.textTimers.setText(chatList.get(position).getParsedDate());
            } else {
                mViewHolderTimer.textTimers.setText(context.getString(R.string.Chat_UserLeftGroup,
                        chatList.get(position).getContent()));
            }
        }
    }

    private void setInputData(ViewHolderInput holder, int position) {
        setStylesChatInput(position, holder);
        switch (chatList.get(position).getType()) {
            // Image messages hide the text and the play overlay, show the media container, and
            // load the content URL into the image view through Glide.
            case "image":
                holder.textMessageInput.setVisibility(View.GONE);
                holder.image_play_input.setVisibility(View.GONE);
                holder.relative_image_input.setVisibility(View.VISIBLE);
                getImageFromServer(chatList.get(position).getContent(), holder.imageMessageInput);
                break;
            case "video":
                holder.textMessageInput.setVisibility(View.GONE);
                holder.relative_image_input.setVisibility(View.VISIBLE);
                // Video shows only the play overlay; no thumbnail is loaded, and a recycled
                // holder's previous image is cleared.
                holder.image_play_input.setVisibility(View.VISIBLE);
                Glide.with(context).clear(holder.imageMessageInput);
                break;
            case "text":
                setInputMessageText(holder, position);
                break;
        }
        // The message date is stored in seconds
        if (chatList.get(position).getDate() != 0) {
            long unix_seconds = chatList.get(position).getDate();
            // The multiplication is done in long arithmetic, so large second values do not
            // overflow: 1700000000 becomes 1700000000000 milliseconds.
            long date = unix_seconds * 1000L;
            holder.textDateInput.setText(formatDatePattern(date, "HH:mm"));
        }
        // The position is read when tapped, so older messages inserted above since the bind don't
        // make it report another message.
        holder.imageMessageInput.setOnClickListener(view -> interfaceMessagesAdapter.selectMedia(chatList.get(holder.getAdapterPosition())));
    }

    /**
     * Marks the end of a run of messages from one sender by looking at the next message. For
     * senders A, A, B, the first A hides its avatar and tail and gets the plain border_bubble_chat
     * background. The second A shows both and gets border_bubble_chat_left.
     */
    private void setStylesChatInput(int position, ViewHolderInput holder) {
        // When either sender is null, the avatar visibility is left as it was; the last message in
        // the list always shows its avatar.
        if (position + 1 < chatList.size()) {
            if (chatList.get(position).getSender() != null) {
                if (chatList.get(position + 1).getSender() != null) {
                    if (!chatList.get(position + 1).getSender().equals(chatList.get(position).getSender()))
                        holder.imageProfileInput.setVisibility(View.VISIBLE);
                    else
                        holder.imageProfileInput.setVisibility(View.INVISIBLE);
                }
            }
        } else
            holder.imageProfileInput.setVisibility(View.VISIBLE);

        // For the last message, or when a sender is null, the background and tail image are not
        // set here and keep the recycled holder's earlier values.
        if (position + 1 < chatList.size()) {
            if (chatList.get(position).getSender() != null && chatList.get(position + 1).getSender() != null) {
                if (!chatList.get(position + 1).getSender().equals(chatList.get(position).getSender())) {
                    holder.bubble_input.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat_left));
                    holder.image_left_chat.setVisibility(View.VISIBLE);
                } else {
                    holder.bubble_input.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat));
                    holder.image_left_chat.setVisibility(View.INVISIBLE);
                }
            }
        }
        setInputChatProfile(chatList.get(position), holder);
    }

    /**
     * Compares the message sender with each user's Firebase id. The name line, as "first name:",
     * is shown only when the list holds more than two users. The loop does not stop at a match, so
     * a later user with the same id overwrites the earlier result.
     */
    private void setInputChatProfile(MessageChat mChat, ViewHolderInput holder) {
        if (userList != null) {
            for (User mUser : userList) {
                if (mUser.getFirebase_id().equals(mChat.getSender())) {
                    if (userList.size() > 2) {
                        holder.textNameInput.setVisibility(View.VISIBLE);
                        holder.textNameInput.setText(mUser.getFirst_name() + ":");
                    } else {
                        holder.textNameInput.setVisibility(View.GONE);
                    }
                    // The avatar is loaded through Picasso only when the user's media file is
                    // non-null; otherwise the image view keeps what it showed before.
                    String profile = mUser.getImage_medias().getFile();
                    if (profile != null)
                        Picasso.get().load(profile).fit().centerInside().into(holder.imageProfileInput);
                }
            }
        }
    }

    /**
     * Text rows show the text view and hide the media container, undoing what an image or video
     * bind set on a recycled holder.
     */
    private void setInputMessageText(ViewHolderInput holder, int position) {
        holder.textMessageInput.setVisibility(View.VISIBLE);
        holder.relative_image_input.setVisibility(View.GONE);
        holder.textMessageInput.setText(chatList.get(position).getContent());
    }

    /**
     * Mirrors setInputData for messages from the current user, using the output views and the
     * right-side styling.
     */
    private void setOutputData(ViewHolderOutput holder, int position) {
        setStylesChatOutput(position, holder);

        // Outgoing messages handle image, video and text; other types leave the holder's previous
        // visibility as it was.
        switch (chatList.get(position).getType()) {
            case "image":
                holder.textMessageOutput.setVisibility(View.GONE);
                holder.image_play_output.setVisibility(View.GONE);
                holder.relative_Image_output.setVisibility(View.VISIBLE);
                getImageFromServer(chatList.get(position).getContent(), holder.imageMessageOutput);
                break;
            case "video":
                holder.textMessageOutput.setVisibility(View.GONE);
                holder.relative_Image_output.setVisibility(View.VISIBLE);
                holder.image_play_output.setVisibility(View.VISIBLE);
                Glide.with(context).clear(holder.imageMessageOutput);
                break;
            case "text":
                setOutputMessageText(holder, position);
                break;
        }
        // The message date is stored in seconds
        if (chatList.get(position).getDate() != 0) {
            long unix_seconds = chatList.get(position).getDate();
            long date = unix_seconds * 1000L;
            holder.textDateOutput.setText(formatDatePattern(date, "HH:mm"));
        }

        // The tap handler is set on every bind, including text rows where the media container is
        // hidden, and passes the message at the tapped position to selectMedia.
        holder.imageMessageOutput.setOnClickListener(view -> interfaceMessagesAdapter.selectMedia(chatList.get(holder.getAdapterPosition())));
    }

    /**
     * Uses the same next-sender rule as the incoming side. The avatar and tail show, with the
     * border_bubble_chat_right background, only when the next sender differs; a matching sender
     * gets the plain background and hidden tail.
     */
    private void setStylesChatOutput(int position, ViewHolderOutput holder) {
        if (position + 1 < chatList.size()) {
            if (chatList.get(position).getSender() != null) {
                if (chatList.get(position + 1).getSender() != null) {
                    if (!chatList.get(position + 1).getSender().equals(chatList.get(position).getSender()))
                        holder.imageProfileOutput.setVisibility(View.VISIBLE);
                    else
                        holder.imageProfileOutput.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.imageProfileOutput.setVisibility(View.VISIBLE);
        }

        if (position + 1 < chatList.size()) {
            if (chatList.get(position).getSender() != null && chatList.get(position + 1).getSender() != null) {
                if (!chatList.get(position + 1).getSender().equals(chatList.get(position).getSender())) {
                    holder.bubble_output.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat_right));
                    holder.image_right_chat.setVisibility(View.VISIBLE);
                } else {
                    holder.bubble_output.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat));
                    holder.image_right_chat.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Outgoing rows only get an avatar; no sender name view exists in this holder.
        setOutputChatProfile(chatList.get(position), holder);
    }

    private void setOutputMessageText(ViewHolderOutput holder, int position) {
        holder.textMessageOutput.setVisibility(View.VISIBLE);
        holder.relative_Image_output.setVisibility(View.GONE);
        holder.textMessageOutput.setText(chatList.get(position).getContent());
    }

    private void setOutputChatProfile(MessageChat mChat, ViewHolderOutput holder) {
        if (userList != null) {
            for (User mUser : userList) {
                if (mUser.getFirebase_id().equals(mChat.getSender())) {
                    String profile = mUser.getImage_medias().getFile();
                    if (profile != null)
                        Picasso.get().load(profile).fit().centerInside().into(holder.imageProfileOutput);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * In every holder, the fields are filled by ButterKnife.bind in the constructor and become
     * non-null only after that call returns.
     */
    class ViewHolderTimer extends RecyclerView.ViewHolder {

        @BindView(R.id.text_timers) TextView textTimers;

        ViewHolderTimer(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderOutput extends RecyclerView.ViewHolder {

        @BindView(R.id.text_message_output) TextView textMessageOutput;
        @BindView(R.id.text_date_output) TextView textDateOutput;
        @BindView(R.id.image_check_output) ImageView imageCheckOutput;
        @BindView(R.id.image_image_output) ImageView imageMessageOutput;
        @BindView(R.id.image_right_chat) ImageView image_right_chat;
        @BindView(R.id.bubble_output) LinearLayout bubble_output;
        @BindView(R.id.image_profile_output) CircleImageView imageProfileOutput;
        @BindView(R.id.relative_image_output) RelativeLayout relative_Image_output;
        @BindView(R.id.image_play_button_output) ImageView image_play_output;

        public ViewHolderOutput(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderInput extends RecyclerView.ViewHolder {

        @BindView(R.id.text_message_input) TextView textMessageInput;
        @BindView(R.id.text_date_input) TextView textDateInput;
        @BindView(R.id.image_image_input) ImageView imageMessageInput;
        @BindView(R.id.bubble_input) LinearLayout bubble_input;
        @BindView(R.id.image_left_chat) ImageView image_left_chat;
        @BindView(R.id.image_profile_input) CircleImageView imageProfileInput;
        @BindView(R.id.relative_image_intput) RelativeLayout relative_image_input;
        @BindView(R.id.image_play_button_input) ImageView image_play_input;
        @BindView(R.id.text_name_input) TextView textNameInput;

        public ViewHolderInput(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Downloads the full-size file of the message's image object through Picasso into an anonymous
     * Target and hands the decoded bitmap to saveImageToSD with the same position. The failure and
     * prepare callbacks do nothing.
     */
    private void setPicasso_DownloadImages(Context context, List<MessageChat> chatList, int position,
                                           ChatMessagesAdapter.ViewHolderInput holder) {
        Picasso.get().load(chatList.get(position).getImageObject().getFile()).into(new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                saveImageToSD(bitmap, position);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Glide ties the load to the adapter's context and replaces any earlier request on the same
     * ImageView, so a recycled row does not later show another message's image.
     */
    private void getImageFromServer(String url, ImageView imageMessageInput) {
        Glide.with(context).load(url).into(imageMessageInput);
    }

    /**
     * Loads the message's thumbnail, resized to 600 by 420 pixels and center-cropped, into the
     * incoming image view. Both callbacks are empty.
     */
    private void setPicasso(Context context, List<MessageChat> chatList, int position,
                            ChatMessagesAdapter.ViewHolderInput holder) {
        Picasso.get().load(chatList.get(position).getImageObject().getThumbnail())
                .resize(600, 420)
                .centerCrop()
                .into(holder.imageMessageInput, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into an "image" folder under external storage. The
     * file name comes from the sender and the raw seconds date: sender "abc" with date 1700000000
     * gives "abc-1700000000.jpg". If a file with that name exists, it is left untouched and only
     * logged.
     */
    private void saveImageToSD(Bitmap bmp, int position) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        OutputStream outStream = null;
        String folder_image = "image";
        File path = new File(extStorageDirectory, folder_image);
        // mkdirs also creates any missing parent folders of the target directory.
        if (!path.exists()) {
            path.mkdirs();
        }
        String name = chatList.get(position).getSender()+"-"+chatList.get(position).getDate()+".jpg";
        File mFilePath = new File(path, name);
        if (!mFilePath.exists()) {
            try {
                outStream = new FileOutputStream(mFilePath);
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                outStream.flush();
                outStream.close();
                // Scanning the written file with the image/jpeg type adds it to the media store,
                // where gallery apps can find it.
                MediaScannerConnection.scanFile(context, new String[]{mFilePath.getPath()},
                        new String[]{"image/jpeg"}, null);
            } catch (Exception ignored) {
            }
        } else {
            Log.e("URI", "onBitmapLoaded: image already exist");
        }
    }

    /**
     * Implemented by the object passed to the constructor. selectMedia receives the message behind
     * a tapped image view in either bubble type.
     */
    public interface InterfaceMessagesAdapter {
        void selectMedia(MessageChat message);
    }
}
