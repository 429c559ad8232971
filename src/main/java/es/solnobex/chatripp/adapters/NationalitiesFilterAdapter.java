/*
 * Lists Nationality rows for a filter and toggles selection in place. Tapping a row flips that
 * item's selected flag and updates its checkbox and text colour right away, without a rebind.
 * Selected rows use text_semiblack and unselected rows use grey_text, both at bind time and after
 * a tap. The flags are written into the Nationality objects of the list passed in, so the caller
 * reads the chosen set from that same list.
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

public class NationalitiesFilterAdapter extends RecyclerView.Adapter<NationalitiesFilterAdapter.ViewHolder> {
    /**
     * Held by reference, so a toggle changes the caller's own Nationality objects.
     */
    private List<Nationality> nationalityList;
    private Context context;
    private InterfaceNationalitiesAdapter interfaceNationalitiesAdapter;

    public NationalitiesFilterAdapter(Context context, List<Nationality> nationalityList, InterfaceNationalitiesAdapter interfaceNationalitiesAdapter) {
        this.nationalityList = nationalityList;
        this.context = context;
        this.interfaceNationalitiesAdapter = interfaceNationalitiesAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nationality_filter, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Nationality nationality = nationalityList.get(holder.getAdapterPosition());
        holder.textNationality.setText(nationality.getEn_short_name());
        // Both branches set the checkbox and the colour, because a recycled holder still shows the
        // state of the row it was last bound to.
        if (nationality.isSelected()) {
            holder.textNationality.setTextColor(context.getResources().getColor(R.color.text_semiblack));
            holder.checkNationality.setChecked(true);
        } else {
            holder.textNationality.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.checkNationality.setChecked(false);
        }
        // The listener captures the Nationality bound now and reads isSelected at click time, so
        // taps alternate. For example, an unselected row becomes checked and semiblack on the
        // first tap, then unchecked and grey on the second. Rebinding replaces the listener, so a
        // recycled holder toggles its new item.
        holder.itemNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nationality.isSelected()) {
                    holder.checkNationality.setChecked(false);
                    nationality.setSelected(false);
                    holder.textNationality.setTextColor(context.getResources().getColor(R.color.grey_text));
                } else {
                    holder.checkNationality.setChecked(true);
                    nationality.setSelected(true);
                    holder.textNationality.setTextColor(context.getResources().getColor(R.color.text_semiblack));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nationalityList.size();
    }

    /**
     * The row views are filled in by ButterKnife.bind in the constructor.
     */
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
     * Unlike the plain nationalities adapter's callback, this one takes the Nationality itself
     * rather than a position.
     */
    public interface InterfaceNationalitiesAdapter {
        void selectNationality(Nationality nationality);
    }

}
