/*
 * Lists the profiles already picked for a chat, each with a photo, a first name and a delete
 * button whose taps go to the host through InterfaceProfilesAdapter.deleteProfile. The adapter
 * never removes items itself. Taking the item out of the shared list and notifying the adapter is
 * left to the host.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ChatSelectedProfilesAdapter extends RecyclerView.Adapter<ChatSelectedProfilesAdapter.ViewHolder> {

    private List<Profile> profileList;
    private Context context;
    private InterfaceProfilesAdapter interfaceProfilesAdapter;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.button_delete)
        ImageView buttonDelete;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * The list is held by reference, so it must be the same list the host edits when a delete is
     * reported.
     */
    public ChatSelectedProfilesAdapter(Context context, List<Profile> profileList, InterfaceProfilesAdapter interfaceProfilesAdapter) {
        this.profileList = profileList;
        this.context = context;
        this.interfaceProfilesAdapter = interfaceProfilesAdapter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_chat, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // This lookup uses the position argument, which matches the holder at bind time, unlike
        // the click handler, which rereads the position at tap time.
        final Profile profile = profileList.get(position);
        Glide.with(context).load(profile.getImage_medias().getMidsize()).into(holder.imageProfile);
        holder.textName.setText(profile.getFirst_name());

        // The position is read when the button is tapped, so a removal above this row since it was
        // bound does not make it stale; a row already removed has none.
        holder.buttonDelete.setOnClickListener(view -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read a second time here, and both reads happen in the same tap,
                // so they agree. Example: a row bound at 3, after the row at 1 was removed and
                // notified, reports 2 to the host.
                interfaceProfilesAdapter.deleteProfile(holder.getAdapterPosition(), profile);
            }
        });
    }

    @Override
    public int getItemCount() {
        return profileList.size();
    }

    public interface InterfaceProfilesAdapter {
        void deleteProfile(int position, Profile profile);
    }
}
