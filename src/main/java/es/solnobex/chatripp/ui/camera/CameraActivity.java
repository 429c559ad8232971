/*
 * Lets the user take a photo, record a video of up to 30 seconds with CameraView, or pick up to
 * five jpg, jpeg or png images from public storage folders. It then hands the media to
 * CropActivity or PostActivity and passes their result back to its own caller. onCreate binds the
 * views, wires the listeners and asks for camera permissions; once they are granted, initCamera
 * sets up the capture callbacks and the countdown timer. The library tab asks for storage
 * permission and then runs initLibrary, which scans folders once and fills a four-column grid.
 * imageCount and selectedFiles hold the selection that the Done button sends on.
 */
package es.solnobex.chatripp.ui.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.LibraryAdapter;
import es.solnobex.chatripp.entitites.LocalFile;
import es.solnobex.chatripp.utils.RequestCodes;
import es.solnobex.chatripp.utils.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CameraActivity extends AppCompatActivity {

    private final static int PREVIEW_SIZE = 800;
    /**
     * parseFileList lowercases file names before matching these, so "IMG.JPG" and "a.PNG" match as
     * well.
     */
    private final static String EXTENSION_JPG = ".jpg";
    private final static String EXTENSION_JPEG = ".jpeg";
    private final static String EXTENSION_PNG = ".png";
    /**
     * Pixels that addItemDecoration adds around each grid cell.
     */
    private final static int MARGING_GRID = 2;
    /**
     * Page size for getFileRange: with mOffset 40 and 50 files, the page is items 40 to 49.
     */
    private final static int RANGE = 20;

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.text_done) TextView textDone;

    @BindView(R.id.camera) CameraView camera;
    @BindView(R.id.bottom_photo_nav) LinearLayout bottomPhotoNav;
    @BindView(R.id.button_photo) ImageView buttonPhoto;
    @BindView(R.id.layout_controls) RelativeLayout layoutControls;
    @BindView(R.id.layout_camera) RelativeLayout layoutCamera;
    @BindView(R.id.button_turn_camera) ImageView buttonTurnCamera;
    @BindView(R.id.text_library_mode) TextView textLibraryMode;
    @BindView(R.id.text_photo_mode) TextView textPhotoMode;
    @BindView(R.id.text_video_mode) TextView textVideoMode;
    @BindView(R.id.button_video) ImageView buttonVideo;
    @BindView(R.id.text_video_duration) TextView textVideoDuration;
    @BindView(R.id.linear_flash) LinearLayout linearFlash;
    @BindView(R.id.button_back) ImageView buttonBack;

    @BindView(R.id.text_title) TextView textTitle;
    @BindView(R.id.relative_topbar) RelativeLayout relativeTopbar;
    @BindView(R.id.text_flash_mode) TextView textFlashMode;
    @BindView(R.id.recycler_library) RecyclerView recyclerLibrary;

    /**
     * The activity itself, set in onCreate and used to build intents, the adapter and the
     * Compressor.
     */
    Context context;
    LibraryAdapter libraryAdapter;

    /**
     * Image files found by fetchMedia; each scan starts a fresh list, and getFileRange reads pages
     * from it.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * The adapter's backing list: one LocalFile per scanned file, all unselected when the grid is
     * first built.
     */
    private List<LocalFile> localFiles = new ArrayList<>();
    /**
     * Picked images in the order they were tapped, at most five; Done sends this list to
     * CropActivity.
     */
    private List<LocalFile> selectedFiles = new ArrayList<>();
    /**
     * Start index of the page getFileRange returns; initLibrary sets it to 0 and loadNext advances
     * it by RANGE.
     */
    private int mOffset;
    private boolean isLoading = false;
    /**
     * fetchMedia sets this to false, so initLibrary builds the adapter, scroll listener and
     * decoration only once, even when the library tab is tapped again.
     */
    private boolean isFirstLoad = true;
    /**
     * Kept equal to selectedFiles.size() by the selection callback; it stays between 0 and 5.
     */
    private int imageCount = 0;

    /**
     * Null until initCamera runs, which is why the video button checks it before recording.
     */
    CountDownTimer countDownTimer;
    Animation rotation;

    /**
     * Request codes that onRequestPermissionsResult uses to tell the camera request from the
     * storage request.
     */
    int PERMISSION_ALL = 1;
    int PERMISSION_STORAGE = 2;
    /**
     * onRequestPermissionsResult reads grantResults[0] to [3], which follow the order of this
     * array, so reordering it changes which permission each check covers.
     */
    String[] PERMISSIONS_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Only the storage pair, asked when the library tab is opened.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Must follow setContentView so the bound views exist in the layout.
        ButterKnife.bind(this);

        // Loaded once and replayed on every tap of the flip-camera button.
        rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);

        context = this;

        /* Ask permission */
        askCameraPermissions();

        // Runs whatever the permission outcome, so the mode tabs and the back button work even if
        // the camera is denied.
        initListeners();
    }

    /**
     * If everything is already granted, initCamera runs at once; otherwise it runs later, from
     * onRequestPermissionsResult, and only when all four permissions are granted.
     */
    private void askCameraPermissions(){
        if (!Utils.hasPermissions(this, PERMISSIONS_CAMERA)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA, PERMISSION_ALL);
        } else {
            initCamera();
        }
    }

    /**
     * Same pattern as askCameraPermissions, but leads to initLibrary.
     */
    private void askStoragePermissions(){
        if (!Utils.hasPermissions(this, PERMISSIONS_STORAGE)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSION_STORAGE);
        } else {
            initLibrary();
        }
    }

    /**
     * Each mode tab swaps which of the grid and the camera layout is visible and recolors the
     * three tabs so only the active one uses colorPrimary.
     */
    private void initListeners(){
        // The storage check runs on every tap of the library tab, but initLibrary builds the grid
        // only the first time.
        textLibraryMode.setOnClickListener(view ->{
            textPhotoMode.setTextColor(getResources().getColor(R.color.grey_text));
            textLibraryMode.setTextColor(getResources().getColor(R.color.colorPrimary));
            textVideoMode.setTextColor(getResources().getColor(R.color.grey_text));
            recyclerLibrary.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the camera layout's space in the layout while the grid is shown over
            // it.
            layoutCamera.setVisibility(View.INVISIBLE);
            textDone.setVisibility(View.VISIBLE);
            textTitle.setText(R.string.CameraAndMediaSelector_Library);

            askStoragePermissions();
        });

        textPhotoMode.setOnClickListener(view ->{
            recyclerLibrary.setVisibility(View.INVISIBLE);
            layoutCamera.setVisibility(View.VISIBLE);
            buttonPhoto.setVisibility(View.VISIBLE);
            buttonVideo.setVisibility(View.INVISIBLE);
            linearFlash.setVisibility(View.VISIBLE);
            textVideoDuration.setVisibility(View.GONE);
            textDone.setVisibility(View.GONE);
            // The photo tab switches CameraView back to picture mode and shows the flash control,
            // which the video tab hides.
            camera.setMode(Mode.PICTURE);
            textPhotoMode.setTextColor(getResources().getColor(R.color.colorPrimary));
            textLibraryMode.setTextColor(getResources().getColor(R.color.grey_text));
            textVideoMode.setTextColor(getResources().getColor(R.color.grey_text));
            textTitle.setText(R.string.CameraAndMediaSelector_Photo);
        });

        textVideoMode.setOnClickListener(view ->{
            recyclerLibrary.setVisibility(View.INVISIBLE);
            layoutCamera.setVisibility(View.VISIBLE);
            camera.setMode(Mode.VIDEO);
            buttonPhoto.setVisibility(View.INVISIBLE);
            buttonVideo.setVisibility(View.VISIBLE);
            linearFlash.setVisibility(View.GONE);
            textVideoDuration.setVisibility(View.VISIBLE);
            textDone.setVisibility(View.GONE);
            textPhotoMode.setTextColor(getResources().getColor(R.color.grey_text));
            textLibraryMode.setTextColor(getResources().getColor(R.color.grey_text));
            textVideoMode.setTextColor(getResources().getColor(R.color.colorPrimary));
            textTitle.setText(R.string.CameraAndMediaSelector_Video);
            // Resets the label that the countdown overwrites during recording.
            textVideoDuration.setText("0:00");
        });

        buttonPhoto.setOnClickListener(view -> {
            // The picture arrives later in onPictureTaken, which is registered only in initCamera.
            camera.takePicture();
        });

        buttonVideo.setOnClickListener(view ->{
            // A tap while recording stops the video; onVideoTaken then cancels the countdown and
            // opens PostActivity.
            if (camera.isTakingVideo()){
                camera.stopVideo();
            } else if (countDownTimer != null) {
                // Recording waits for initCamera, which runs once the permissions are granted.
                // A fresh timestamped file is created per recording; the countdown starts
                // alongside because the camera caps videos at 30 seconds.
                camera.takeVideo(createStorage(Environment.DIRECTORY_MOVIES, ".mp4"));
                setVideoCountDown(true);
            }
        });

        // Toggles between the front and back cameras, with a spin animation on the button.
        buttonTurnCamera.setOnClickListener(view -> {
            buttonTurnCamera.startAnimation(rotation);
            if (camera.getFacing() == Facing.FRONT){
                camera.setFacing(Facing.BACK);
            } else {
                camera.setFacing(Facing.FRONT);
            }
        });

        linearFlash.setOnClickListener(view ->{
            // Cycles AUTO to ON to OFF and back to AUTO; any other flash value also goes to AUTO,
            // and the label follows each change.
            if (camera.getFlash() == Flash.AUTO){
                camera.setFlash(Flash.ON);
                textFlashMode.setText(R.string.CameraAndMediaSelector_On);
            } else if (camera.getFlash() == Flash.ON){
                camera.setFlash(Flash.OFF);
                textFlashMode.setText(R.string.CameraAndMediaSelector_Off);
            } else {
                camera.setFlash(Flash.AUTO);
                textFlashMode.setText(R.string.CameraAndMediaSelector_Auto);
            }
        });

        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, the tap does nothing.
                if (imageCount > 0){
                    Intent cropIntent = new Intent(context, CropActivity.class);
                    cropIntent.putExtra("photoList", (Serializable) selectedFiles);
                    // The crop result comes back to onActivityResult under
                    // UPLOAD_MEDIA_REQUEST_CODE.
                    startActivityForResult(cropIntent, RequestCodes.UPLOAD_MEDIA_REQUEST_CODE);
                }
            }
        });

        buttonBack.setOnClickListener(view ->{
            // Finishes without setResult, so the caller receives RESULT_CANCELED.
            finish();
        });
    }

    private void initCamera(){
        // Ties CameraView to this activity's lifecycle so the camera opens and closes with it.
        camera.setLifecycleOwner(this);
        // 30000 ms matches the 30000 ms countdown below; change both together or the label and the
        // recording will end at different times.
        camera.setVideoMaxDuration(30000);
        camera.setMode(Mode.PICTURE);
        camera.setFlash(Flash.AUTO);
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // The shot is saved under a timestamped .jpg name in the public Pictures folder,
                // then compressed and sent to CropActivity as a one-item list.
                result.toFile(createStorage(Environment.DIRECTORY_PICTURES, EXTENSION_JPG), file ->{
                        List<LocalFile> list = new ArrayList<>();
                        LocalFile localFile = new LocalFile();
                        try{
                            // CropActivity receives the compressed file, at most 720 pixels wide,
                            // not the saved original.
                            localFile.setFile(new Compressor(context)
                                    .setMaxWidth(720)
                                    .compressToFile(Objects.requireNonNull(file)));
                            list.add(localFile);
                            Intent cropIntent = new Intent(context, CropActivity.class);
                            cropIntent.putExtra("photoList", (Serializable) list);
                            startActivityForResult(cropIntent, RequestCodes.UPLOAD_MEDIA_REQUEST_CODE);
                        } catch (IOException e){
                            e.printStackTrace();
                        }
                    });
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                // Runs whether the user stopped the recording or the 30-second limit ended it.
                setVideoCountDown(false);
                Intent postIntent = new Intent(context, PostActivity.class);
                // The path is sent as a string; PostActivity uses the same request code, so
                // onActivityResult relays its result too.
                postIntent.putExtra("video", result.getFile().getAbsolutePath());
                startActivityForResult(postIntent, RequestCodes.UPLOAD_MEDIA_REQUEST_CODE);
            }
        });

        // Counts down 30 seconds, ticking each second.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 29400 ms gives 29 and "0:29", and 8700 ms gives 8
                // and "0:08", because the branch below pads single digits with a zero.
                long remainingSeconds = millisUntilFinished / 1000;
                if (remainingSeconds < 10){
                    textVideoDuration.setText("0:0"+(remainingSeconds));
                } else {
                    textVideoDuration.setText("0:"+(remainingSeconds));
                }
            }

            @Override
            public void onFinish() {
                textVideoDuration.setText("0:00");

            }
        };
    }

    /**
     * true starts the timer from the full 30 seconds; false cancels it and resets the label. The
     * timer must already exist, which both callers ensure.
     */
    private void setVideoCountDown(boolean set){
        if (set){
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
            textVideoDuration.setText("0:00");
        }
    }

    /**
     * Builds a path in the given public folder, named with a yyyyMMdd_HHmmss timestamp plus the
     * extension; it only builds the File object and creates nothing on disk.
     */
    @NonNull
    private File createStorage(String directory, String extension) {
        @SuppressLint("SimpleDateFormat")
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+extension;
        String fullPath = Environment.getExternalStoragePublicDirectory(directory).getAbsolutePath() + "/" + fileName;
        return new File(fullPath);
    }

    private void initLibrary(){
        // Only the first call does anything, because fetchMedia sets isFirstLoad to false.
        if (isFirstLoad){
            // The scan runs on the calling thread, which here is the UI thread, and walks every
            // subfolder before the grid appears.
            fetchMedia();
            for (File file : fileList){
                LocalFile lf = new LocalFile();
                lf.setFile(file);
                lf.setSelected(false);
                localFiles.add(lf);
            }
            // Selection rules: with 0 picked, a tap selects; with 5 picked, a tap on a picked item
            // deselects it and any other tap shows a toast; in between, a tap toggles. For
            // example, with 5 picked, tapping an unpicked cell keeps the count at 5, and tapping a
            // picked one drops it to 4.
            libraryAdapter = new LibraryAdapter(context, localFiles, (lf, position) -> {
                if (imageCount == 0){
                    lf.setSelected(true);
                    imageCount++;
                    selectedFiles.add(lf);
                } else if (imageCount == 5){
                    if (lf.isSelected()){
                        lf.setSelected(false);
                        imageCount--;
                        selectedFiles.remove(lf);
                    } else {
                        Toast.makeText(context, getString(R.string.Popup_MaxImageSelection), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (lf.isSelected()){
                        lf.setSelected(false);
                        imageCount--;
                        selectedFiles.remove(lf);
                    } else {
                        lf.setSelected(true);
                        imageCount++;
                        selectedFiles.add(lf);
                    }
                }
                // Redraws only the tapped cell so its selection mark updates.
                libraryAdapter.notifyItemChanged(position);
            });
            recyclerLibrary.setAdapter(libraryAdapter);
            recyclerLibrary.setHasFixedSize(true);
            // Four columns; addItemDecoration relies on this when it gives a top margin to
            // positions 0 to 3.
            final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
            recyclerLibrary.setLayoutManager(layoutManager);

            recyclerLibrary.addItemDecoration(addItemDecoration());

            mOffset = 0;
            recyclerLibrary.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Runs on every scroll event, so loadNext may be called many times while the
                    // condition holds.
                    if (((GridLayoutManager) layoutManager).findLastVisibleItemPosition() == recyclerView.getChildCount()){
                        loadNext();
                    }
                }
            });
        }
    }

    /**
     * Scans Downloads, DCIM, Pictures and, on KitKat or later, Documents, in that order; the order
     * inside each folder follows File.listFiles, which is not sorted.
     */
    private void fetchMedia(){
        fileList = new ArrayList<>();
        parseDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        parseDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        parseDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            parseDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
        }
        isFirstLoad = false;
    }

    /**
     * Returns a subList view backed by fileList rather than a copy. With mOffset 60 and 50 files,
     * the outer check fails and the page is empty.
     */
    private List<File> getFileRange(){
        List<File> range;

        if (mOffset < fileList.size()){
            if (mOffset + RANGE < fileList.size()){
                range = fileList.subList(mOffset, mOffset+RANGE);
            } else{
                if ((mOffset + RANGE) >= fileList.size()){
                    range = fileList.subList(mOffset, fileList.size());
                } else {
                    range = new ArrayList<>();
                }
            }
        } else{
            range = new ArrayList<>();
        }
        return range;
    }

    private void parseDir(File dir){
        // listFiles returns null when the path is not a readable directory, and such folders are
        // skipped.
        File[] folders = dir.listFiles();
        if (folders != null){
            parseFileList(folders);
        }
    }

    /**
     * Recurses into every subfolder whose name does not start with a dot, with no depth limit, and
     * keeps only files with the three image extensions.
     */
    private void parseFileList(File[] files){
        for (File element : files){
            if (element.isDirectory()){
                if (!element.getName().toLowerCase().startsWith(".")){
                    parseDir(element);
                }
            } else {
                if (element.getName().toLowerCase().endsWith(EXTENSION_JPG)
                || element.getName().toLowerCase().endsWith(EXTENSION_JPEG)
                || element.getName().toLowerCase().endsWith(EXTENSION_PNG)) {
                    fileList.add(element);
                }
            }
        }
    }

    private void loadNext(){
        if (!isLoading){
            isLoading = true;
            // The offset moves before the fetch, so the first call reads items 20 to 39, not 0 to
            // 19.
            mOffset += RANGE;
            fileList.addAll(getFileRange());
            // The whole adapter is refreshed, not just the new range.
            if (fileList.size() > 0){
                libraryAdapter.notifyDataSetChanged();
            }
            // Everything above runs synchronously, so the flag only stops a call that re-enters
            // from inside this block.
            isLoading = false;
        }
    }

    private RecyclerView.ItemDecoration addItemDecoration(){
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Neighbouring cells end up 4 px apart horizontally (2 right plus 2 left) and 2 px
                // apart vertically, because only the first row gets a top margin.
                outRect.left = MARGING_GRID;
                outRect.right = MARGING_GRID;
                outRect.bottom = MARGING_GRID;

                if (parent.getChildLayoutPosition(view) >= 0 && parent.getChildLayoutPosition(view) <= 3){
                    outRect.top = MARGING_GRID;
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_ALL){
            // Camera mode starts only when all four permissions are granted; if any is denied,
            // initCamera never runs, no capture callbacks exist and the video button does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
            && grantResults[2] == PackageManager.PERMISSION_GRANTED  && grantResults[3] == PackageManager.PERMISSION_GRANTED){
                initCamera();
            }
        } else if (requestCode == PERMISSION_STORAGE){
            // Only the first result, read storage, is checked before the library is built.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                initLibrary();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the crop or post screens are ignored, and this activity
        // stays open.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == RequestCodes.UPLOAD_MEDIA_REQUEST_CODE){
                // Copies the four media extras into a new intent, returns it to this activity's
                // caller and closes the camera.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("mediaType", data.getStringExtra("mediaType"));
                returnIntent.putExtra("mediaPath", data.getSerializableExtra("mediaPath"));
                returnIntent.putExtra("selectedAlbum", data.getStringExtra("selectedAlbum"));
                returnIntent.putExtra("destination", data.getStringExtra("destination"));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        }
    }
}
