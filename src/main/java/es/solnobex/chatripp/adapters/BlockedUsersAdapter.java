/*
 * Lists blocked users in a RecyclerView, one item_blocked_user row per User, showing the profile
 * image at mid size and the first name. A tap on the row or on its unblock button is forwarded
 * with the bound User to the InterfaceBlockedUsersAdapter callback. The list is held by reference
 * and its current size is the item count.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.ui.chat.chat_entities.User;
import es.solnobex.chatripp.utils.Utils;

import java.util.List;

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.ViewHolder> {
    private Context context;
    private List<User> userList;
    private InterfaceBlockedUsersAdapter interfaceBlockedUsersAdapter;


    public BlockedUsersAdapter(Context context, List<User> userList, InterfaceBlockedUsersAdapter interfaceBlockedUsersAdapter) {
        this.userList = userList;
        this.context = context;
        this.interfaceBlockedUsersAdapter = interfaceBlockedUsersAdapter;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocked_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The user is read at the holder's adapter position, while the unblock listener below
        // passes the position argument captured when the row was bound. getImage must not return
        // null, because getMidsize is called on it.
        final User user = userList.get(holder.getAdapterPosition());

        //Image
        Utils.loadGlideCrop(context, user.getImage().getMidsize(), holder.imageProfile);

        //Username
        holder.textUsername.setText(user.getFirst_name());

        //Select profile
        holder.itemNotification.setOnClickListener(v -> interfaceBlockedUsersAdapter.selectProfile(user));

        //Unblock button
        holder.buttonUnblock.setOnClickListener(v -> interfaceBlockedUsersAdapter.unblockprofile(user, position));
    }


    @Override
    public int getItemCount() {
        return userList.size();
    }


    /**
     * Implemented by the host of the list to open a blocked user's profile or to unblock that
     * user.
     */
    public interface InterfaceBlockedUsersAdapter {

        void selectProfile(User user);

        /**
         * Receives the user and the position the row was bound at.
         */
        void unblockprofile(User user, int position);

    }

    /**
     * Views are filled by ButterKnife.bind in the constructor through the generated binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.text_username)
        TextView textUsername;
        @BindView(R.id.button_unblock)
        Button buttonUnblock;
        @BindView(R.id.item_notification)
        LinearLayout itemNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
