/*
 * Shows local files as a grid of thumbnails, marks selected files with an overlay and reports taps
 * through InterfaceLibraryAdapter. The overlay follows each LocalFile's isSelected flag at bind
 * time; this adapter never changes that flag itself.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.LocalFile;
import es.solnobex.chatripp.utils.SquareRelativeLayout;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ViewHolder> {

    private Context context;
    private List<LocalFile> fileList;
    private InterfaceLibraryAdapter interfaceLibraryAdapter;

    public LibraryAdapter(Context context, List<LocalFile> fileList, InterfaceLibraryAdapter interfaceLibraryAdapter) {
        this.fileList = fileList;
        this.context = context;
        this.interfaceLibraryAdapter = interfaceLibraryAdapter;
    }

    @Override
    public LibraryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_library, parent, false);
        return new LibraryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LibraryAdapter.ViewHolder holder, int position) {
        // Looks up the file by the holder's current adapter position, while the click callback
        // below receives the position captured at bind time.
        final LocalFile file = fileList.get(holder.getAdapterPosition());

        // Both branches set the visibility, so a recycled cell never keeps the overlay of a
        // previous file.
        if (file.isSelected()) {
            holder.linearSelected.setVisibility(View.VISIBLE);
        } else {
            holder.linearSelected.setVisibility(View.GONE);
        }

        // Decodes the file into a 350 by 350 center-cropped image. A placeholder shows while it
        // loads and an error image shows if loading fails, with no fade-in animation.
        Picasso.get()
                .load(Uri.fromFile(file.getFile()))
                .resize(350, 350)
                .centerCrop()
                .placeholder(R.drawable.placeholder_media)
                .error(R.drawable.placeholder_error_media)
                .noFade()
                .into(holder.imageMedia);

        // Replaced on every bind, so a tap reports the file the cell currently shows.
        holder.imageMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceLibraryAdapter.selectImage(file, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_media)
        ImageView imageMedia;

        @BindView(R.id.linear_selected)
        LinearLayout linearSelected;

        @BindView(R.id.item_media)
        SquareRelativeLayout itemMedia;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface InterfaceLibraryAdapter {
        void selectImage(LocalFile file, int position);
    }
}
