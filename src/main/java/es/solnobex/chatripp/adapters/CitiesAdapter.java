/*
 * Shows a list of City rows, each with a background image and the city and country names, and
 * passes a tapped city to the host through InterfaceCitiesAdapter.selectCity. Rows reuse the
 * item_trip layout with its date row hidden. All rows share one timestamp to throttle taps, so at
 * most one selection per second gets through across the whole list.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.os.SystemClock;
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
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.utils.Utils;

import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.ViewHolder> {

    private List<City> cityList;
    private Context context;
    private InterfaceCitiesAdapter interfaceCitiesAdapter;
    /**
     * Time of the last accepted tap on the elapsedRealtime clock, in milliseconds. Because it
     * starts at 0, the first tap passes unless the device booted less than a second ago.
     */
    private long mLastClickTime = 0;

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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public CitiesAdapter(Context context, List<City> cityList, InterfaceCitiesAdapter interfaceCitiesAdapter) {
        this.cityList = cityList;
        this.context = context;
        this.interfaceCitiesAdapter = interfaceCitiesAdapter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final City city = cityList.get(holder.getAdapterPosition());

        // The layout's date row is never filled by this adapter, so it is hidden on every bind.
        holder.linearDates.setVisibility(View.GONE);
        holder.textCity.setText(city.getName());
        holder.textCountry.setText(city.getCountry().getName());
        Utils.loadGlideCrop(context, city.getMedias().getMidsize(), holder.imageBackground);

        holder.buttonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap at 5,000 ms is accepted and stored. One at 5,600 ms differs by
                // 600, under 1000, and is dropped. One at 6,100 ms passes. elapsedRealtime keeps
                // counting through sleep and ignores wall-clock changes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The city is the one captured at bind time, so a recycled holder reports
                // whichever city it was last bound to.
                interfaceCitiesAdapter.selectCity(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    public interface InterfaceCitiesAdapter {
        void selectCity(City city);
    }
}
