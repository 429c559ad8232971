/*
 * Shows a read-only list of Comment rows: the author's photo, a line joining the author's name
 * with the comment's date, and the comment text. No row responds to taps, so the adapter takes no
 * host callback.
 */
package es.solnobex.chatripp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.entitites.Comment;
import es.solnobex.chatripp.utils.Utils;

import java.util.Date;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private List<Comment> commentList;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.text_user)
        TextView textUser;
        @BindView(R.id.text_comment)
        TextView textComment;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public CommentsAdapter(Context context, List<Comment> commentList) {
        this.commentList = commentList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Comment comment = commentList.get(holder.getAdapterPosition());

        // The author photo comes from the user's image field and goes through the same crop helper
        // used by the cities list.
        Utils.loadGlideCrop(context, comment.getUser().getImage(), holder.imageProfile);

        // created_at is parsed with the yyyy-MM-dd pattern, and the result is formatted again
        // below with dd MMM yyyy, so the month appears as a short name instead of a number.
        Date createdAt = Utils.getDateFromString("yyyy-MM-dd", comment.getCreated_at());

        // The last name is added only when non-null, so a user without one gets "First, date"
        // rather than "First null, date", which plain string concatenation would give.
        if (comment.getUser().getLast_name() != null) {
            holder.textUser.setText(comment.getUser().getFirst_name() + " " + comment.getUser().getLast_name() +
                    ", " + Utils.getStringFromDate("dd MMM yyyy", createdAt));
        } else {
            holder.textUser.setText(comment.getUser().getFirst_name() +
                    ", " + Utils.getStringFromDate("dd MMM yyyy", createdAt));
        }

        holder.textComment.setText(comment.getText());
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }
}
