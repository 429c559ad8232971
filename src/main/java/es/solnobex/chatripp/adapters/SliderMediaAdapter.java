/*
 * Feeds an image slider one page per LocalFile, using Glide to load each file into the page's
 * image view. The page count follows the list's size, and the list is held by reference.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.LocalFile;

import java.util.List;

public class SliderMediaAdapter extends SliderViewAdapter<SliderMediaAdapter.SliderAdapterVH> {

    private Context context;
    private List<LocalFile> mediaList;

    public SliderMediaAdapter(Context context, List<LocalFile> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @NonNull
    @Override
    public SliderAdapterVH onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated with a null parent, so this inflate does not apply layout params from
        // item_media's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderAdapterVH viewHolder, final int position) {

        // Whatever getFile returns is handed straight to Glide's load, with the position indexing
        // the list directly.
        Glide.with(context)
                .load(mediaList.get(position).getFile())
                .into(viewHolder.image);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    /**
     * Its image field is filled by ButterKnife.bind through the generated binding class.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        @BindView(R.id.image)
        ImageView image;

        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
