/*
 * Lists profiles in a RecyclerView, one item_profile row each showing photo, first name and
 * country. Taps on the row or its chat button go to the InterfaceProfilesAdapter callback, with
 * the whole profile or just its id. The list is held by reference, so the owner must notify the
 * adapter after changing it.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Profile;

import java.util.List;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; its size is the item count.
     */
    private List<Profile> profileList;
    private Context context;
    private InterfaceProfilesAdapter interfaceProfilesAdapter;

    public ProfilesAdapter(Context context, List<Profile> profileList, InterfaceProfilesAdapter interfaceProfilesAdapter) {
        this.profileList = profileList;
        this.context = context;
        this.interfaceProfilesAdapter = interfaceProfilesAdapter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // lets the row root's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picks the profile by the holder's current adapter position rather than the position
        // argument.
        Profile profile = profileList.get(holder.getAdapterPosition());

        // Loads the profile's midsize image into the circular view; getImage_medias must not
        // return null here.
        Glide.with(context)
                .load(profile.getImage_medias().getMidsize())
                .into(holder.imageProfile);

        holder.textName.setText(profile.getFirst_name());
        holder.textLocation.setText(profile.getCountry());

        // Listeners are set again on every bind, so a recycled row reports the profile it shows
        // now, not the one it showed before.
        holder.itemProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceProfilesAdapter.selectProfile(profile);
            }
        });

        holder.buttonChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceProfilesAdapter.sendChatRequest(profile.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return profileList.size();
    }

    /**
     * Inner class whose fields are package-visible so the generated binding class can assign them
     * during ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_location)
        TextView textLocation;
        @BindView(R.id.button_chat)
        ImageView buttonChat;
        @BindView(R.id.button_add)
        ImageView buttonAdd;
        @BindView(R.id.item_profile)
        LinearLayout itemProfile;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Implemented by the screen that owns the list; selectProfile gets the tapped profile and
     * sendChatRequest gets its id.
     */
    public interface InterfaceProfilesAdapter {
        void selectProfile(Profile profile);
        void sendChatRequest(String id);
    }
}
