/*
 * Shows a list of Profile rows, each with a round photo, a first name, a friend marker and a
 * selection overlay, and reports taps to the host through InterfaceProfilesAdapter. The host owns
 * the list and each Profile's selected flag; onBindViewHolder only reads them. After a selection
 * changes a flag, the adapter must be notified before the overlay and animation redraw.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Profile;

import java.util.List;

public class ChatProfilesAdapter extends RecyclerView.Adapter<ChatProfilesAdapter.ViewHolder> {

    private List<Profile> profileList;
    private Context context;
    private InterfaceProfilesAdapter interfaceProfilesAdapter;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.transparent_image)
        CircleImageView transparentImage;
        @BindView(R.id.animation_view)
        LottieAnimationView animationView;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.linear_friend)
        LinearLayout linearFriend;
        @BindView(R.id.item_profile)
        LinearLayout itemProfile;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * The caller's list is held by reference, not copied, so items added or removed there show up
     * once the adapter is notified.
     */
    public ChatProfilesAdapter(Context context, List<Profile> profileList, InterfaceProfilesAdapter interfaceProfilesAdapter) {
        this.profileList = profileList;
        this.context = context;
        this.interfaceProfilesAdapter = interfaceProfilesAdapter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_new_group, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The item is read at the holder's current adapter position, while the click listener
        // below reports the position argument passed to this call.
        final Profile profile = profileList.get(holder.getAdapterPosition());
        Glide.with(context).load(profile.getImage_medias().getMidsize()).into(holder.imageProfile);
        holder.textName.setText(profile.getFirst_name());

        holder.itemProfile.setOnClickListener(v -> {
            interfaceProfilesAdapter.selectProfile(position, profile);
        });

        // The friend marker appears only for the exact string "Accepted". Any other value hides
        // it, and calling equals on the literal keeps a null value from throwing.
        if ("Accepted".equals(profile.getIs_friend())) {
            holder.linearFriend.setVisibility(View.VISIBLE);
        } else {
            holder.linearFriend.setVisibility(View.GONE);
        }

        // Both branches set visibility because holders are recycled, and a row bound earlier as
        // selected would otherwise keep its overlay. Resetting progress to 0 restarts the
        // animation from its first frame each time a selected row is bound.
        if (profile.isSelected()){
            holder.transparentImage.setVisibility(View.VISIBLE);
            holder.animationView.setProgress(0);
            holder.animationView.setVisibility(View.VISIBLE);
            holder.animationView.playAnimation();
        } else {
            holder.transparentImage.setVisibility(View.GONE);
            holder.animationView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return profileList.size();
    }

    public interface InterfaceProfilesAdapter {
        void selectProfile(int position, Profile profile);
    }
}
