/*
 * Shows Nationality rows with their English short name and a checkbox that mirrors isSelected,
 * with the text colour chosen by the dark-theme flag. A tap does not change the selection here. It
 * passes the row position to InterfaceNationalitiesAdapter.selectNationality. The checkbox is only
 * read from isSelected during binding, so the caller must change the item and notify the adapter
 * before a new state shows.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Nationality;

import java.util.List;

public class NationalitiesAdapter extends RecyclerView.Adapter<NationalitiesAdapter.ViewHolder> {
    /**
     * This is the caller's list, held by reference. Item count and binding read it directly, so
     * the caller's changes appear only after a notify call.
     */
    private List<Nationality> nationalityList;
    private Context context;
    private InterfaceNationalitiesAdapter interfaceNationalitiesAdapter;
    /**
     * Set once in the constructor. It picks colorPrimary for the dark theme and quantum_white_100
     * otherwise.
     */
    private boolean isDarkTheme;

    public NationalitiesAdapter(Context context, List<Nationality> nationalityList, boolean isDarkTheme, InterfaceNationalitiesAdapter interfaceNationalitiesAdapter) {
        this.nationalityList = nationalityList;
        this.context = context;
        this.isDarkTheme = isDarkTheme;
        this.interfaceNationalitiesAdapter = interfaceNationalitiesAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nationality, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Nationality nationality = nationalityList.get(holder.getAdapterPosition());
        if (isDarkTheme)
            holder.textNationality.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        else
            holder.textNationality.setTextColor(context.getResources().getColor(R.color.quantum_white_100));
        holder.textNationality.setText(nationality.getEn_short_name());
        // Both branches set the checkbox because holders are recycled. Without the false branch, a
        // holder last bound to a selected row would stay checked for an unselected one.
        if (nationality.isSelected()) {
            holder.checkNationality.setChecked(true);
        } else {
            holder.checkNationality.setChecked(false);
        }
        // The listener is replaced on every bind, so a recycled holder reports the position it was
        // bound with this time, not one from an earlier row.
        holder.itemNationality.setOnClickListener(action -> {
            interfaceNationalitiesAdapter.selectNationality(position);
        });
    }

    @Override
    public int getItemCount() {
        return nationalityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.check_nationality)
        CheckBox checkNationality;
        @BindView(R.id.text_nationality)
        TextView textNationality;
        @BindView(R.id.item_nationality)
        LinearLayout itemNationality;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the tapped row's position.
     */
    public interface InterfaceNationalitiesAdapter {
        void selectNationality(int position);
    }

}
