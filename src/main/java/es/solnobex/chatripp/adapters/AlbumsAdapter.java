/*
 * Shows albums and single media entries as RecyclerView rows, each inflated from item_album2 and
 * filled from one Album. onBindViewHolder chooses visibility, text and background image from the
 * entry's type and from which media it carries, then attaches click listeners that pass the Album
 * to the InterfaceAlbumsAdapter callback. Both listeners of every row share one last-click time,
 * so any tap within a second of an accepted tap is dropped. The list is held by reference:
 * deleteAlbum removes from it, and getItemCount reads its current size.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.utils.Utils;

import java.util.Date;
import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.ViewHolder> {
    private Context context;
    private List<Album> albumList;
    private InterfaceAlbumsAdapter interfaceAlbumsAdapter;

    /**
     * Elapsed-realtime milliseconds of the last accepted tap on any row; 0 until the first tap.
     */
    private long mLastClickTime = 0;
    /**
     * Fixed at construction; decides whether every row shows its options button.
     */
    private boolean isOptionsEnabled;

    public AlbumsAdapter(Context context, List<Album> albumList, boolean isOptionsEnabled, InterfaceAlbumsAdapter interfaceAlbumsAdapter) {
        this.albumList = albumList;
        this.context = context;
        this.interfaceAlbumsAdapter = interfaceAlbumsAdapter;
        this.isOptionsEnabled = isOptionsEnabled;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Reads the entry at the holder's adapter position rather than at the position argument.
        Album album = albumList.get(holder.getAdapterPosition());

        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // previous row's state.
        if (isOptionsEnabled) {
            holder.buttonOptions.setVisibility(View.VISIBLE);
        } else {
            holder.buttonOptions.setVisibility(View.GONE);
        }

        //Handle item visibility and images
        holder.imageVideo.setVisibility(View.INVISIBLE);

        // Only an entry whose type is exactly "album" shows its name and media counts; a null type
        // would throw here.
        if (album.getType().equals("album")) {
            holder.linearInfo.setVisibility(View.VISIBLE);
            //city name
            holder.textCity.setText(album.getName());

            //num medias
            String photosText = "";
            // A count of 0 or less leaves its part empty; for example 3 images and 1 video give "3
            // Photos  1 Video ", with two spaces between the parts.
            if (album.getImage_number() == 1)
                photosText = " 1 Photo ";
            else if (album.getImage_number() > 1)
                photosText = album.getImage_number() + " Photos ";

            String videosText = "";
            if (album.getVideo_number() == 1)
                videosText = " 1 Video ";
            else if (album.getVideo_number() > 1)
                videosText = album.getVideo_number() + " Videos ";

            holder.textNumMedias.setText(photosText + videosText);
            //image
            Utils.loadGlideCrop(context, album.getCover().getImage_medias().getMidsize(), holder.imageBackground);

        } else {
            // Non-album entries hide the info block and take their image from the media branches
            // below.
            holder.linearInfo.setVisibility(View.GONE);

        }


        // A video entry shows the play overlay with its date and thumbnail, and an image entry
        // gets the same without the overlay; for an album either branch replaces the cover loaded
        // above.
        if (album.getVideo() != null) {
            //Media
            holder.imageVideo.setVisibility(View.VISIBLE);
            //date
            Date date = Utils.getDateFromString("yyyy-MM-dd", album.getCreated_at());
            // created_at is parsed with pattern yyyy-MM-dd and shown with pattern dd MMM yyyy.
            holder.textDate.setText(Utils.getStringFromDate("dd MMM yyyy", date));

            Utils.loadGlideCrop(context, album.getImage_medias().getMidsize(), holder.imageBackground);

        } else if (album.getImage_medias() != null) {
            //date
            Date date = Utils.getDateFromString("yyyy-MM-dd", album.getCreated_at());
            holder.textDate.setText(Utils.getStringFromDate("dd MMM yyyy", date));

            Utils.loadGlideCrop(context, album.getImage_medias().getMidsize(), holder.imageBackground);

        } else {
            // Nothing of a previously bound row stays: no date, and no image unless an album cover.
            holder.textDate.setText("");
            if (!album.getType().equals("album")) {
                Utils.loadGlideCrop(context, null, holder.imageBackground);
            }
        }


        //select album
        holder.buttonItem.setOnClickListener(v -> {
            // A tap under 1000 ms after the last accepted one, on this or any other row, is
            // ignored, so a double tap does not forward the album twice.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // album is the entry captured when this row was bound.
            interfaceAlbumsAdapter.selectAlbum(album);
        });

        //Options menu
        holder.buttonOptions.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            interfaceAlbumsAdapter.selectOptions(album);
        });
    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * position must be a valid index in albumList; the list is changed before the RecyclerView is
     * notified so that getItemCount already matches the removal.
     */
    public void deleteAlbum(int position) {
        albumList.remove(position);
        //This line below will allow us the animation
        notifyItemRemoved(position);
    }


    /**
     * Implemented by the host of the list; receives a tap on a row and a tap on its options
     * button.
     */
    public interface InterfaceAlbumsAdapter {
        void selectAlbum(Album album);

        void selectOptions(Album album);
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated binding class; bind is empty
     * because onBindViewHolder fills each row directly.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.image_background)
        ImageView imageBackground;
        @BindView(R.id.button_item)
        ImageView buttonItem;
        @BindView(R.id.image_video)
        ImageView imageVideo;
        @BindView(R.id.image_album)
        ImageView imageAlbum;
        @BindView(R.id.text_city)
        TextView textCity;
        @BindView(R.id.text_num_medias)
        TextView textNumMedias;
        @BindView(R.id.linear_info)
        LinearLayout linearInfo;
        @BindView(R.id.button_options)
        ImageView buttonOptions;
        @BindView(R.id.text_date)
        TextView textDate;
        @BindView(R.id.item_album)
        ConstraintLayout itemAlbum;

        String urlImage;
        Uri mediaUri;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bind(int position, Object item) {

        }

    }

}
