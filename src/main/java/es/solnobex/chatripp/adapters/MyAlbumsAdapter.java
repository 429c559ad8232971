/*
 * Lists PhotoSet albums by name in a RecyclerView, one simple row each, and reports a tap on a row
 * through InterfaceAlbumsAdapter with the PhotoSet that row shows. The adapter keeps the given
 * list by reference, and the item count is that list's size.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.PhotoSet;

import java.util.List;

public class MyAlbumsAdapter extends RecyclerView.Adapter<MyAlbumsAdapter.ViewHolder> {

    private Context context;
    private List<PhotoSet> albumList;
    private InterfaceAlbumsAdapter interfaceAlbumsAdapter;

    public MyAlbumsAdapter(Context context, List<PhotoSet> albumList, InterfaceAlbumsAdapter interfaceAlbumsAdapter) {
        this.albumList = albumList;
        this.context = context;
        this.interfaceAlbumsAdapter = interfaceAlbumsAdapter;
    }

    @Override
    public MyAlbumsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_album, parent, false);
        return new MyAlbumsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyAlbumsAdapter.ViewHolder holder, int position) {
        // Looks up the album by the holder's current adapter position rather than the position
        // argument.
        final PhotoSet album = albumList.get(holder.getAdapterPosition());
        holder.textAlbum.setText(album.getName());

        // Set on every bind, so a reused row reports the album it now shows.
        holder.itemAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceAlbumsAdapter.selectAlbum(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_album)
        TextView textAlbum;

        @BindView(R.id.item_album)
        LinearLayout itemAlbum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives only the tapped PhotoSet, with no position, unlike the callback of the same name in
     * ExploreAdapter.
     */
    public interface InterfaceAlbumsAdapter {
        void selectAlbum(PhotoSet album);
    }
}
