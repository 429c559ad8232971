/*
 * Lets the user choose one of their albums, or create a new one, and returns its id and name as
 * the activity result. On start it requests the first page of albums from DataWebService. A
 * non-empty list fills the RecyclerView, while an empty list or any code other than 200 shows the
 * empty-state panel. The add button switches to a naming form, and creatingPhotoSet records that
 * mode so both back paths return to the list instead of closing. Selecting an album and a
 * successful create both finish with the keys "albumId" and "albumName".
 */
package es.solnobex.chatripp.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.MyAlbumsAdapter;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Album;
import es.solnobex.chatripp.entitites.PhotoSet;

import java.util.ArrayList;
import java.util.List;

public class PhotoSetActivity extends AppCompatActivity {

    @BindView(R.id.button_back)
    ImageView buttonBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.relative_topbar)
    RelativeLayout relativeTopbar;
    @BindView(R.id.recycler_photoset)
    RecyclerView recyclerPhotoset;
    @BindView(R.id.button_add)
    FloatingActionButton buttonAdd;
    @BindView(R.id.linear_no_photoset)
    LinearLayout linearNoPhotoset;
    @BindView(R.id.edit2_photoset_name)
    TextInputEditText edit2PhotosetName;
    @BindView(R.id.edit_photoset_name)
    TextInputLayout editPhotosetName;
    @BindView(R.id.text_photoset_name)
    TextView textPhotosetName;
    @BindView(R.id.button_create)
    Button buttonCreate;
    @BindView(R.id.linear_create_photoset)
    LinearLayout linearCreatePhotoset;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Page of albums last requested. getAlbums resets it to 1, and the scroll listener acts only
     * while it is not 0.
     */
    private int page = 1;
    /**
     * True while an album request is pending, so reaching the bottom does not ask for more at the
     * same time.
     */
    private boolean refreshing = false;
    Context context;
    List<PhotoSet> albumList = new ArrayList<>();
    MyAlbumsAdapter myAlbumsAdapter;
    /**
     * True while the create form is shown; managePhotoSetView reads it to decide between returning
     * to the list and closing.
     */
    private boolean creatingPhotoSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_set);
        ButterKnife.bind(this);
        context = this;
        initListeners();
        getAlbums();
    }

    private void getAlbums(){
        page = 1;
        refreshing = true;
        DataWebService dataWebService = new DataWebService();
        dataWebService.getMyAlbums(page, new DataStrategy.InteractDispatcherListObject() {
            @Override
            public void response(int responseCode, List response) {
                refreshing = false;
                if (responseCode == 200) {
                    List<PhotoSet> pSets = (List<PhotoSet>) response;
                    // The scroll listener is attached only when albums were returned.
                    if (pSets.size() != 0){
                        albumList = pSets;
                        initMyAlbums();
                        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                            if (scrollView != null)
                                if (scrollView.getChildAt(0).getBottom() <= scrollView.getHeight() + scrollView.getScrollY()) {
                                    if (!refreshing && page != 0) {
                                        updateData();
                                    }
                                }
                        });
                    }
                    else{
                        showNoPhotoSets();
                    }
                }
                else{
                    showNoPhotoSets();
                }
            }
        });
    }

    private void updateData(){

    }

    private void initMyAlbums(){

        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        myAlbumsAdapter = new MyAlbumsAdapter(context, albumList, new MyAlbumsAdapter.InterfaceAlbumsAdapter() {
            @Override
            public void selectAlbum(PhotoSet photoSet) {
                Intent result = new Intent();
                result.putExtra("albumId", photoSet.getId());
                result.putExtra("albumName", photoSet.getName());
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });

        // The adapter is attached only while the view field is bound.
        if (recyclerPhotoset != null) {
            recyclerPhotoset.setLayoutManager(llm);
            recyclerPhotoset.setAdapter(myAlbumsAdapter);
        }
    }

    private void showNoPhotoSets(){
        recyclerPhotoset.setVisibility(View.GONE);
        linearCreatePhotoset.setVisibility(View.GONE);
        linearNoPhotoset.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        managePhotoSetView();
    }

    private void initListeners(){

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatingPhotoSet = true;
                recyclerPhotoset.setVisibility(View.GONE);
                linearCreatePhotoset.setVisibility(View.VISIBLE);
                linearNoPhotoset.setVisibility(View.GONE);
                edit2PhotosetName.setText("");
                buttonAdd.hide();
            }
        });

        buttonCreate.setOnClickListener(view -> {
            // An empty name sends nothing.
            if (edit2PhotosetName.getText().toString().length() > 0){
                // The button stays disabled until the reply arrives, so repeated taps do not send
                // the same create request again. It is re-enabled after any reply, which lets the
                // user retry after a failure.
                buttonCreate.setEnabled(false);
                DataWebService dataWebService = new DataWebService();
                dataWebService.createAlbum(edit2PhotosetName.getText().toString(), (responseCode, response) -> {
                    // Only 201 counts as created; any other code leaves the form open.
                    if (responseCode == 201){
                        PhotoSet photoSet = (PhotoSet) response;
                        Album newAlbum = new Album();
                        newAlbum.setId(photoSet.getId());
                        newAlbum.setName(photoSet.getName());
                        Intent result = new Intent();
                        // Uses the same keys as selectAlbum, so the caller reads an existing album
                        // and a new one the same way.
                        result.putExtra("albumId", newAlbum.getId());
                        result.putExtra("albumName", newAlbum.getName());
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }
                    buttonCreate.setEnabled(true);
                });
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managePhotoSetView();
            }
        });
    }

    private void managePhotoSetView(){
        // Leaving the form shows the list again, and also the empty-state panel when no albums
        // were loaded.
        if (creatingPhotoSet){
            recyclerPhotoset.setVisibility(View.VISIBLE);
            linearCreatePhotoset.setVisibility(View.GONE);
            if (albumList.size() == 0){
                linearNoPhotoset.setVisibility(View.VISIBLE);
            }
            buttonAdd.show();
            creatingPhotoSet = false;
        }
        else{
            finish();
        }
    }
}
