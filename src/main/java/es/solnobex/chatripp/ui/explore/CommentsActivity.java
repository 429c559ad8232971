package es.solnobex.chatripp.ui.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.CommentsAdapter;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the comments of one media, page by page, and lets the user add one. Closing returns
 * RESULT_OK with "mediaId" and the current total as "commentCount" (request 109).
 */
public class CommentsActivity extends AppCompatActivity {

    private Context context;
    private RecyclerView recyclerComments;
    private EditText editComment;
    private Button buttonSend;

    private CommentsAdapter commentsAdapter;
    private List<Comment> commentList = new ArrayList<>();
    private String mediaId;
    /**
     * Total reported by the server, raised by one for every comment posted here.
     */
    private int commentCount = 0;
    /**
     * Set by the first page that loads; only then does closing report a result.
     */
    private boolean loaded = false;
    /**
     * Next page to request; 0 means the last page has been loaded.
     */
    private int page = 1;
    /**
     * True while a page request is out, so further scroll events cannot request the same page
     * again.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        context = this;
        // Sent with every request; null when the caller leaves the extra out.
        mediaId = getIntent().getStringExtra("mediaId");

        ImageView buttonBack = findViewById(R.id.button_back);
        recyclerComments = findViewById(R.id.recycler_comments);
        editComment = findViewById(R.id.edit_comment);
        buttonSend = findViewById(R.id.button_send);

        commentsAdapter = new CommentsAdapter(context, commentList);
        recyclerComments.setLayoutManager(new LinearLayoutManager(context));
        recyclerComments.setAdapter(commentsAdapter);
        recyclerComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the list cannot scroll further down.
                if (!recyclerView.canScrollVertically(1) && !refreshing && page != 0) {
                    getComments();
                }
            }
        });

        buttonBack.setOnClickListener(view -> onBackPressed());
        buttonSend.setOnClickListener(view -> postComment());
        // Sending waits for the first page, whose total the new comments add to.
        buttonSend.setEnabled(false);
        getComments();
    }

    private void getComments() {
        refreshing = true;
        new DataWebService().getComments(mediaId, page, (code, pager) -> {
            // Cleared on failure too, and page is left unchanged, so the next scroll to the bottom
            // retries the same page.
            refreshing = false;
            if (code == 200 && pager != null) {
                // Example: page 2 with a next link moves on to 3; without one, page becomes 0 and
                // scrolling loads nothing more.
                page = pager.getNext() != null ? page + 1 : 0;
                // Replaced by every page, so local increments give way to the server's count.
                commentCount = pager.getCount();
                loaded = true;
                buttonSend.setEnabled(true);
                // Appended, never replaced; only the new range is announced to the adapter.
                int start = commentList.size();
                commentList.addAll(pager.getResults());
                commentsAdapter.notifyItemRangeInserted(start, commentList.size() - start);
            } else {
                Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postComment() {
        // Surrounding spaces are dropped, so a space-only entry sends nothing.
        String text = editComment.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Disabled until the answer arrives, so one tap posts one comment.
        buttonSend.setEnabled(false);
        new DataWebService().postComment(mediaId, text, (code, response) -> {
            // Enabled again whatever the answer; on failure the text stays in the field for a
            // retry.
            buttonSend.setEnabled(true);
            if (code == 201 && response != null) {
                editComment.setText("");
                // The response is cast to Comment; any other type fails here.
                commentList.add((Comment) response);
                commentCount++;
                commentsAdapter.notifyItemInserted(commentList.size() - 1);
                recyclerComments.scrollToPosition(commentList.size() - 1);
            } else {
                Toast.makeText(context, getString(R.string.Error_ServerBody), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without a loaded total there is nothing to report, and the callers would reset the count
        // to 0.
        if (loaded) {
            Intent intent = new Intent();
            intent.putExtra("mediaId", mediaId);
            intent.putExtra("commentCount", commentCount);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
