/*
 * Lists chats in a RecyclerView, one item_chat row per Chat, showing the chat's image, name,
 * relative time of last update and either its last message or a pending label. onBindViewHolder
 * hides chats without display data and checks whether the signed-in user's id from App.preferences
 * is among the pending users. It then loads the first display image, prefixes group names with a
 * grey member count and fills the time through convertDateToString. A tap on the row forwards the
 * Chat to InterfaceChatListAdapter.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.App;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.ui.chat.chat_entities.User;
import es.solnobex.chatripp.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private Context context;
    private List<Chat> chatList;
    private InterfaceChatListAdapter interfaceChatListAdapter;


    public ChatListAdapter(Context context, List<Chat> chatList, InterfaceChatListAdapter interfaceChatListAdapter) {
        this.chatList = chatList;
        this.context = context;
        this.interfaceChatListAdapter = interfaceChatListAdapter;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Groups get type 1 and other chats 0; both use the same layout, so the type only keeps
        // the two kinds in separate recycling pools.
        return (chatList.get(position).isGroup()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Chat chat = chatList.get(position);
        // Set only when the chat is displayed and the current user is among its pending users, in
        // which case the last message is replaced by a pending label.
        boolean isPendingForMe = false;

        //Hide item if not display
        if (chat.getDisplay()==null) {
            // A chat with no display object is hidden but still counted by getItemCount; only
            // displayed chats reach the pending check, where getPending_users must not be null.
            holder.itemChat.setVisibility(View.GONE);
        }else{
            holder.itemChat.setVisibility(View.VISIBLE);
            for (User user : chat.getPending_users()) {
                // Ids are compared with equals, and a match anywhere in the list sets the flag.
                if (user.getId().equals(App.preferences.getUserId())) isPendingForMe=true;
            }
        }

        //Image
        // A recycled holder drops the previous chat's image first, so a chat without one shows none.
        Glide.with(context).clear(holder.imageProfile);
        // The chained checks avoid reading a missing display, an empty image list or a null first
        // entry.
        if (chat.getDisplay() != null && !chat.getDisplay().getImage().isEmpty() && chat.getDisplay().getImage().get(0)!=null){
            // The first image is loaded only when both its image and mid-size URL are present.
            if (chat.getDisplay().getImage().get(0).getImage()!=null && chat.getDisplay().getImage().get(0).getImage().getMidsize()!=null) {
                Utils.loadGlideCrop(context, chat.getDisplay().getImage().get(0).getImage().getMidsize(), holder.imageProfile);
            }
        }

        //Show display info
        if (chat.getDisplay() != null && chat.getDisplay().getName() != null) {
            if (chat.isGroup()) {
                // Brackets the active user count before the name, e.g. 4 active users give "[4] ",
                // coloured grey over its whole length.
                Spannable textNumUsers = new SpannableString("[" + chat.getActive_users().size() + "] ");
                //Change color
                textNumUsers.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey_text)), 0, textNumUsers.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText followed by append keeps the coloured span and adds the plain name after
                // it.
                holder.textName.setText(textNumUsers);
                Spannable textName = new SpannableString(chat.getDisplay().getName());
                holder.textName.append(textName);
            } else {
                holder.textName.setText(chat.getDisplay().getName());
            }
        }

        //Time ago
        Date dateLastMessage = Utils.getDateFromString("yyyy-MM-dd'T'HH:mm:ss.SSS", chat.getLast_updated());
        // last_updated is parsed with a millisecond pattern; a null result would throw when
        // getTime is called.
        holder.textTimeago.setText(convertDateToString(dateLastMessage.getTime()));

        //Last message
        if (isPendingForMe){
            // Both branches set text and colour because a recycled holder would otherwise keep the
            // previous chat's colour.
            holder.textLastmessage.setText(R.string.Chat_Pending);
            holder.textLastmessage.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }else{
            holder.textLastmessage.setText(chat.getLast_message());
            holder.textLastmessage.setTextColor(context.getResources().getColor(R.color.grey_text));
        }

        //Hide extra profile images
        holder.imageProfile2.setVisibility(View.GONE);
        // The extra avatar views are hidden on every bind, so each row shows only imageProfile.
        holder.relativeProfile3.setVisibility(View.GONE);
        holder.imageProfile4.setVisibility(View.GONE);

        holder.itemChat.setOnClickListener(v -> interfaceChatListAdapter.selectChat(chat));
    }

    /**
     * Builds relative text from date against the current time, using abbreviated units and minutes
     * as the finest unit.
     */
    public static String convertDateToString(long date) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        return (String) DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis(),
                now.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }


    /**
     * Implemented by the host of the list to open the tapped chat.
     */
    public interface InterfaceChatListAdapter {

        void selectChat(Chat chat);

    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the generated binding
     * class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.image_profile2)
        CircleImageView imageProfile2;
        @BindView(R.id.image_profile3)
        CircleImageView imageProfile3;
        @BindView(R.id.image_profile4)
        CircleImageView imageProfile4;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_lastmessage)
        TextView textLastmessage;
        @BindView(R.id.text_timeago)
        TextView textTimeago;
        @BindView(R.id.relative_profile3)
        RelativeLayout relativeProfile3;
        @BindView(R.id.item_chat)
        LinearLayout itemChat;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
