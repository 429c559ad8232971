/*
 * Shows trips in a RecyclerView as item_trip rows with destination image, city and country. Start
 * and end dates appear only when the list is upcoming or isFriend equals "Accepted". Tapping a
 * row's button passes its trip to the InterfaceTripsAdapter callback. deleteTrip shrinks the
 * caller's list and animates the row away.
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

import com.makeramen.roundedimageview.RoundedImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Trip;
import es.solnobex.chatripp.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.ViewHolder> {

    private List<Trip> tripList;
    private Context context;
    private InterfaceTripsAdapter interfaceTripsAdapter;
    private boolean upcoming;
    /**
     * Compared with "Accepted" in onBindViewHolder; it must be non-null whenever upcoming is
     * false, since equals is then called on it.
     */
    private String isFriend;

    public TripsAdapter(Context context, List<Trip> tripList, boolean upcoming, String isFriend, InterfaceTripsAdapter interfaceTripsAdapter) {
        this.tripList = tripList;
        this.context = context;
        this.interfaceTripsAdapter = interfaceTripsAdapter;
        this.upcoming = upcoming;
        this.isFriend = isFriend;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Trip trip = tripList.get(holder.getAdapterPosition());

        // Hidden first so a recycled row never keeps dates from its last trip; the branch below
        // then sets the final state.
        holder.linearDates.setVisibility(View.GONE);

        holder.textCity.setText(trip.getDestination().getName());
        holder.textCountry.setText(trip.getDestination().getCountry().getName());

        // Loads the destination's midsize image into the row background through the app's
        // loadGlideCrop helper.
        Utils.loadGlideCrop(context, trip.getDestination().getMedias().getMidsize(), holder.imageBackground);

        // The || skips reading isFriend when upcoming is true.
        if (this.upcoming || this.isFriend.equals("Accepted")) {
            holder.linearDates.setVisibility(View.VISIBLE);
            // Both default to the current time, so a date that fails to parse shows today; if
            // start fails, the end parse is skipped and end also shows today.
            Date start = new Date();
            Date end = new Date();
            // Expects the trip dates as year-month-day with dashes, using the device's default
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                start = sdf.parse(trip.getStart_date());
                end = sdf.parse(trip.getEnd_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both dates are passed to the app's getStringFromDate helper with the pattern "dd
            // MMM".
            holder.textStart.setText(Utils.getStringFromDate("dd MMM", start));
            holder.textEnd.setText(Utils.getStringFromDate("dd MMM", end));
        } else {
            holder.linearDates.setVisibility(View.GONE);
        }


        // Set on every bind so a recycled row reports the trip it currently shows.
        holder.buttonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceTripsAdapter.selectTrip(trip);
            }
        });
    }

    /**
     * The position must lie within the list or remove throws. Because the list is shared, the
     * caller's list loses the trip too. notifyItemRemoved lets RecyclerView animate the row out
     * and shift the rows after it.
     */
    public void deleteTrip(int position) {
        tripList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return tripList.size();
    }

    /**
     * Fields are package-visible so TripsAdapter$ViewHolder_ViewBinding can assign and clear them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_background)
        RoundedImageView imageBackground;
        @BindView(R.id.text_start)
        TextView textStart;
        @BindView(R.id.text_end)
        TextView textEnd;
        @BindView(R.id.linear_dates)
        LinearLayout linearDates;
        @BindView(R.id.text_city)
        TextView textCity;
        @BindView(R.id.text_country)
        TextView textCountry;
        @BindView(R.id.linear_info)
        LinearLayout linearInfo;
        @BindView(R.id.button_item)
        RoundedImageView buttonItem;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Implemented by the owning screen to react to a tapped trip.
     */
    public interface InterfaceTripsAdapter {
        void selectTrip(Trip trip);
    }
}
