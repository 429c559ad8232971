/*
 * Shows the user's notifications, one row per Notification, with content chosen by the
 * notification type. Each row gets a profile image, a formatted message string, and for some types
 * a join button, friend-request controls or a post thumbnail. Every bind first hides the three
 * optional views, then the matching case shows what it needs, loads images through
 * Utils.loadGlideCrop after stripping URL parameters, and sets click listeners. All actions leave
 * through InterfaceNotificationListAdapter. The adapter never edits the list, so the caller
 * removes or updates items and notifies it. Chat invite, coincidence and friend-trip rows show the
 * creator; friend request, like, comment and accepted-friendship rows show the requester.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Notification;
import es.solnobex.chatripp.ui.chat.chat_utils.ChatUtils;
import es.solnobex.chatripp.utils.Constants;
import es.solnobex.chatripp.utils.Utils;

import java.net.URISyntaxException;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    /**
     * The caller's list, used by reference; getItemCount and binding read it directly.
     */
    private List<Notification> notificationList;
    private Context context;
    private InterfaceNotificationListAdapter interfaceNotificationListAdapter;

    public NotificationsAdapter(Context context, List<Notification> notificationList, InterfaceNotificationListAdapter interfaceNotificationListAdapter) {
        this.notificationList = notificationList;
        this.context = context;
        this.interfaceNotificationListAdapter = interfaceNotificationListAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = notificationList.get(holder.getAdapterPosition());
        // These resets are needed because holders are recycled. For example, a holder last bound
        // to a chat invite still has buttonJoin visible, and rebinding it to a like must hide that
        // button before the like case shows imagePost.
        holder.buttonJoin.setVisibility(View.GONE);
        holder.linearChat.setVisibility(View.GONE);
        holder.imagePost.setVisibility(View.GONE);
        // Cases compare against Constants notification types. A type that matches no case only
        // gets the three views hidden above.
        switch (notification.getType()) {
            case Constants.NOTIFICATION_CHAT: //Invitación creador chat
                // getUrlWithoutParameters can throw URISyntaxException. The catch prints it and
                // skips only the image load, and the message and listeners below are still set.
                try {
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getCreator().getImage_medias().getMidsize()),
                            holder.imageProfile);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // The invitation text is a string resource formatted with the chat creator's first
                // name.
                holder.textNotification.setText(context.getString(R.string.Notifications_ChatInvite,
                        notification.getData().getCreator().getFirst_name()));
                holder.buttonJoin.setVisibility(View.VISIBLE);
                // Listeners that remove the row pass where it stands now, not the bind-time
                // position, which is stale once an earlier row was removed without a rebind.
                holder.buttonJoin.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.joinChat(notification, holder.getAdapterPosition());
                });
                // A tap outside the join button opens the creator's profile and passes the
                // position this row was bound with.
                holder.itemNotification.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.openProfile(notification.getData().getCreator().getId(), position);
                });
                break;
            // New traveller on a trip. The message combines the creator's first name with the trip
            // destination's name, and a tap opens the trip.
            case Constants.NOTIFICATION_COINCIDENCE: //Nueva persona en el viaje
                try {
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getCreator().getImage_medias().getMidsize()),
                            holder.imageProfile);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                holder.textNotification.setText(context.getString(R.string.Notifications_NewPersonInTrip,
                        notification.getData().getCreator().getFirst_name(),
                        notification.getData().getTrip().getDestination().getName()));
                holder.itemNotification.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.openTrip(notification, position);
                });
                break;
            // Friend request. This is the only case that shows linearChat and sets the accept and
            // decline listeners.
            case Constants.NOTIFICATION_ADD_FRIEND: //Petición amistad
                try {
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getRequester().getImage_medias().getMidsize()),
                            holder.imageProfile);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                holder.textNotification.setText(context.getString(R.string.Notifications_FriendRequest,
                        notification.getData().getRequester().getFirst_name()));
                holder.linearChat.setVisibility(View.VISIBLE);
                holder.buttonAcceptFriend.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.acceptFriend(notification, holder.getAdapterPosition());
                });
                holder.buttonDeclineFriend.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.rejectFriend(notification, holder.getAdapterPosition());
                });
                // A tap on the row itself opens the requester's profile instead of answering the
                // request.
                holder.itemNotification.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.openProfile(notification.getData().getRequester().getId(), position);
                });
                break;
            // Being added to a trip by a friend has the same layout and tap action as the
            // coincidence case but uses a different message resource.
            case Constants.NOTIFICATION_FRIEND_TRIP: //Añadido en un viaje
                try {
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getCreator().getImage_medias().getMidsize()),
                            holder.imageProfile);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                holder.textNotification.setText(context.getString(R.string.Notifications_TripAddedByFriend,
                        notification.getData().getCreator().getFirst_name(),
                        notification.getData().getTrip().getDestination().getName()));
                holder.itemNotification.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.openTrip(notification, position);
                });
                break;
            // Like on a post. Both images load inside one try, so if the post URL throws, the
            // requester's profile image after it is not loaded.
            case Constants.NOTIFICATION_ADD_LIKE: //Like en un post
                holder.imagePost.setVisibility(View.VISIBLE);
                try {
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getUrl()),
                            holder.imagePost);
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getRequester().getImage_medias().getMidsize()),
                            holder.imageProfile);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                holder.textNotification.setText(context.getString(R.string.Notifications_Like,
                        notification.getData().getRequester().getFirst_name()));
                holder.itemNotification.setOnClickListener(action -> {
                    // Likes and comments both open the media through openMedia with the whole
                    // notification.
                    interfaceNotificationListAdapter.openMedia(notification, position);
                });
                break;
            // Comment on a post. It is identical to the like case apart from the message resource.
            case Constants.NOTIFICATION_ADD_COMMENT: //Comentario un post
                holder.imagePost.setVisibility(View.VISIBLE);
                try {
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getUrl()),
                            holder.imagePost);
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getRequester().getImage_medias().getMidsize()),
                            holder.imageProfile);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                holder.textNotification.setText(context.getString(R.string.Notifications_Comment,
                        notification.getData().getRequester().getFirst_name()));
                holder.itemNotification.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.openMedia(notification, position);
                });
                break;
            // Accepted friendship. There are no extra controls, and a tap opens the requester's
            // profile.
            case Constants.NOTIFICATION_ACCEPTED_FRIENDSHIP: //Aceptar amigo
                try {
                    Utils.loadGlideCrop(context, ChatUtils.getUrlWithoutParameters(notification.getData().getRequester().getImage_medias().getMidsize()),
                            holder.imageProfile);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                holder.textNotification.setText(context.getString(R.string.Notifications_FriendShipAccepted,
                        notification.getData().getRequester().getFirst_name()));
                holder.itemNotification.setOnClickListener(action -> {
                    interfaceNotificationListAdapter.openProfile(notification.getData().getRequester().getId(), position);
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * The ten fields are filled by ButterKnife.bind in the constructor. onBindViewHolder sets the
     * visibility of buttonJoin, linearChat and imagePost on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.image_post)
        RoundedImageView imagePost;
        @BindView(R.id.text_notification)
        TextView textNotification;
        @BindView(R.id.button_chat)
        ImageView buttonChat;
        @BindView(R.id.button_add)
        ImageView buttonAdd;
        @BindView(R.id.button_join)
        Button buttonJoin;
        @BindView(R.id.button_accept_friend)
        CardView buttonAcceptFriend;
        @BindView(R.id.button_decline_friend)
        CardView buttonDeclineFriend;
        @BindView(R.id.linear_chat)
        LinearLayout linearChat;
        @BindView(R.id.item_notification)
        LinearLayout itemNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each action gets the notification or a user id plus a row position, so the implementer can
     * update or remove that row and notify the adapter.
     */
    public interface InterfaceNotificationListAdapter {
        void joinChat(Notification notification, int position);
        void acceptFriend(Notification notification, int position);
        void rejectFriend(Notification notification, int position);
        void openProfile(String userId, int position);
        void openTrip(Notification notification, int position);
        void openMedia(Notification notification, int position);
    }

}
