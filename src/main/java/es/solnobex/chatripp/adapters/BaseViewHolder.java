/*
 * Base for view holders that fill themselves from a position and an item through bind.
 */
package es.solnobex.chatripp.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    abstract void bind(int pos, Object item);
}
