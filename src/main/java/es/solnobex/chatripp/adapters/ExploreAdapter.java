/*
 * Feeds a RecyclerView with a mixed list in which Album objects become post rows and every other
 * entry is shown as a native ad. The view type from getItemViewType decides which layout and
 * holder onCreateViewHolder builds, and onBindViewHolder repeats that choice to call either
 * setExploreData or setExploreAd. Post rows report taps back through InterfaceAlbumsAdapter, while
 * the like button also updates the Album and the row in place.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.utils.Utils;

import java.util.Date;
import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Entries are Album or UnifiedNativeAd; any entry that is not an Album is cast to
     * UnifiedNativeAd when bound.
     */
    private List<Object> albumList;
    private InterfaceAlbumsAdapter interfaceAlbumsAdapter;
    private boolean isOptionsEnabled;

    public static final int EXPLORE_TYPE_ITEM = 0;
    public static final int EXPLORE_TYPE_AD = 1;
    /**
     * Time of the last accepted options tap, in elapsed-realtime milliseconds, shared by all rows
     * of this adapter.
     */
    private long mLastClickTime = 0;

    public ExploreAdapter(Context context, List<Object> albumList, boolean isOptionsEnabled,
                          InterfaceAlbumsAdapter interfaceAlbumsAdapter) {
        this.albumList = albumList;
        this.context = context;
        this.interfaceAlbumsAdapter = interfaceAlbumsAdapter;
        this.isOptionsEnabled = isOptionsEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == EXPLORE_TYPE_ITEM) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_explore, viewGroup, false);
            return new ExploreAdapter.ViewHolderExplore(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_explore_ad, viewGroup, false);
            return new ExploreAdapter.UnifiedNativeAdViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The test compares the exact runtime class, so only instances of Album itself become post
        // rows; an instance of a subclass of Album would be taken as an ad.
        return (albumList.get(position).getClass() == Album.class) ? EXPLORE_TYPE_ITEM : EXPLORE_TYPE_AD;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position, not the position argument, for both the type
        // check and the data lookup.
        int viewType = getItemViewType(holder.getAdapterPosition());
        if (viewType == EXPLORE_TYPE_ITEM) {
            setExploreData((ViewHolderExplore) holder, holder.getAdapterPosition());
        } else {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) albumList.get(holder.getAdapterPosition());
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            UnifiedNativeAdView adView = adHolder.getAdView();
            setExploreAd(nativeAd, adView);
        }
    }

    /**
     * Copies the headline, call to action and icon into the asset views registered by
     * UnifiedNativeAdViewHolder, then hands the ad to the view. The casts assume that the headline
     * and call-to-action views are TextViews and that the icon view is a CircleImageView.
     */
    private void setExploreAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // An ad without an icon hides the icon view. The VISIBLE branch shows it again when a
        // recycled holder receives an ad that has an icon.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((CircleImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Let images added to the media view keep their aspect ratio.
        adView.getMediaView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        adView.setNativeAd(nativeAd);
    }

    /**
     * Fills a post row from the Album at the holder's adapter position. The position argument is
     * used only by the select callbacks, which receive the value captured at bind time.
     */
    private void setExploreData(ExploreAdapter.ViewHolderExplore holder, int position) {
        final Album album = (Album) albumList.get(holder.getAdapterPosition());

        if (isOptionsEnabled) {
            holder.buttonOptions.setVisibility(View.VISIBLE);
        } else {
            holder.buttonOptions.setVisibility(View.GONE);
        }

        // With a null last name the row shows only the first name, so the text does not end in
        // "null".
        if (album.getUser().getLast_name() != null) {
            holder.textName.setText(album.getUser().getFirst_name() + " " +
                    album.getUser().getLast_name());
        } else {
            holder.textName.setText(album.getUser().getFirst_name());
        }

        if (album.isLike()) {
            holder.imageLike.setImageResource(R.drawable.ic_like_active);
        } else {
            holder.imageLike.setImageResource(R.drawable.ic_like);
        }

        // The empty-string prefix turns the int into text; passing an int directly to setText
        // would treat it as a string resource id.
        holder.textComments.setText("" + album.getCount_comments());
        holder.textLikes.setText("" + album.getCount_likes());

        if (album.getDestination() != null) {
            holder.linearLocation.setVisibility(View.VISIBLE);
            holder.textLocation.setText(album.getDestination().getName() + "," + album.getDestination().getCountry().getName());
        } else {
            holder.linearLocation.setVisibility(View.GONE);
        }

        Utils.loadGlideCrop(context, album.getUser().getImage_medias().getMidsize(), holder.imageProfile);

        // Listeners are replaced on every bind, so a recycled holder always reports the album it
        // currently shows.
        holder.imageBackground.setOnClickListener(v -> interfaceAlbumsAdapter.selectAlbum(album, position));
        holder.itemProfile.setOnClickListener(v -> interfaceAlbumsAdapter.selectProfile(album.getUser()));
        holder.buttonComments.setOnClickListener(v -> interfaceAlbumsAdapter.selectComments(album, position));

        // Notifies the callback first and then flips the like locally. With 5 likes and isLike
        // true, the count becomes 4, the flag becomes false and the inactive icon is shown. With
        // isLike false, the count becomes 6 and the active icon is shown. The row is updated
        // directly, not through a notify call.
        holder.buttonLikes.setOnClickListener(v -> {
            interfaceAlbumsAdapter.selectLike(album);

            int numberLikes = album.getCount_likes();

            if (album.isLike()) {
                numberLikes = numberLikes - 1;
                album.setLike(false);
                holder.imageLike.setImageResource(R.drawable.ic_like);
            } else {
                numberLikes = numberLikes + 1;
                album.setLike(true);
                holder.imageLike.setImageResource(R.drawable.ic_like_active);
            }

            album.setCount_likes(numberLikes);
            holder.textLikes.setText(String.valueOf(numberLikes));
        });

        // Reset on every bind because holders are reused; only the video branch below shows it
        // again.
        holder.imageVideo.setVisibility(View.INVISIBLE);

        // Only an album whose type is exactly "album" loads a cover here; getType must not return
        // null, or equals throws.
        if (album.getType().equals("album")) {
            Utils.loadGlideCrop(context, album.getCover().getImage_medias().getMidsize(), holder.imageBackground);
        }

        // Parses the creation date with the pattern yyyy-MM-dd and shows it as day, short month
        // name and year.
        Date date = Utils.getDateFromString("yyyy-MM-dd", album.getCreated_at());
        holder.textDate.setText(Utils.getStringFromDate("dd MMM yyyy", date));

        // A video album's own image_medias replaces any cover loaded above.
        if (album.getVideo() != null) {
            holder.imageVideo.setVisibility(View.VISIBLE);
            Utils.loadGlideCrop(context, album.getImage_medias().getMidsize(), holder.imageBackground);
        } else if (album.getImage_medias() != null) {
            Utils.loadGlideCrop(context, album.getImage_medias().getMidsize(), holder.imageBackground);
        }

        holder.buttonOptions.setOnClickListener(v -> {
            // Debounce shared across all rows: a tap within 1000 ms of the last accepted tap is
            // dropped. For example, after a tap accepted at 5000 ms, a tap at 5600 ms is ignored
            // and a tap at 6100 ms passes.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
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
     * Holder for ad rows. The constructor registers the media, headline, call-to-action and icon
     * views with the UnifiedNativeAdView so that setExploreAd can reach them through its getters.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;

        public UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Holder for post rows; ButterKnife.bind fills its fields through the matching ViewBinding
     * class when the holder is built.
     */
    public class ViewHolderExplore extends RecyclerView.ViewHolder {

        @BindView(R.id.image_profile)
        CircleImageView imageProfile;

        @BindView(R.id.text_name)
        TextView textName;

        @BindView(R.id.text_location)
        TextView textLocation;

        @BindView(R.id.linear_location)
        LinearLayout linearLocation;

        @BindView(R.id.text_date)
        TextView textDate;

        @BindView(R.id.item_profile)
        LinearLayout itemProfile;

        @BindView(R.id.image_video)
        ImageView imageVideo;

        @BindView(R.id.image_background)
        ImageView imageBackground;

        @BindView(R.id.button_options)
        ImageView buttonOptions;

        @BindView(R.id.text_comments)
        TextView textComments;

        @BindView(R.id.button_comments)
        LinearLayout buttonComments;

        @BindView(R.id.image_like)
        ImageView imageLike;

        @BindView(R.id.text_likes)
        TextView textLikes;

        @BindView(R.id.button_likes)
        LinearLayout buttonLikes;

        @BindView(R.id.item_post)
        LinearLayout itemPost;

        public ViewHolderExplore(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for taps on a post row. selectLike is called before the adapter changes the
     * album's like flag and count, so the album still carries the old values when the callback
     * receives it.
     */
    public interface InterfaceAlbumsAdapter {

        void selectAlbum(Album album, int position);

        void selectProfile(Profile profile);

        void selectComments(Album album, int position);

        void selectLike(Album album);

        void selectOptions(Album album);
    }
}
