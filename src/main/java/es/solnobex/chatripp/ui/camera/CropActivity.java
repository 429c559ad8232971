/*
 * Shows a set of local photos in a swipeable slider, lets the user crop the photo on the current
 * page with uCrop, and passes the whole list on to PostActivity. The list arrives in the
 * "photoList" extra. Each crop replaces the file of one LocalFile in that same list, so
 * PostActivity receives the cropped file in place of the earlier one. croppedIndex links the crop
 * button to onActivityResult: it is set before uCrop starts and read when the crop returns. When
 * PostActivity reports success, its media details are copied into this activity's own result and
 * the activity closes.
 */
package es.solnobex.chatripp.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.SliderMediaAdapter;
import es.solnobex.chatripp.entitites.LocalFile;
import es.solnobex.chatripp.utils.RequestCodes;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CropActivity extends AppCompatActivity {

    @BindView(R.id.button_close)
    ImageView buttonClose;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.relative_topbar)
    RelativeLayout relativeTopbar;
    @BindView(R.id.image)
    CropImageView image;
    @BindView(R.id.button_choose)
    Button buttonChoose;
    @BindView(R.id.button_crop_rotate)
    ImageView buttonCropRotate;
    @BindView(R.id.layout_controls)
    RelativeLayout layoutControls;
    @BindView(R.id.layout_image)
    RelativeLayout layoutImage;
    @BindView(R.id.image_preview)
    ImageView imagePreview;
    @BindView(R.id.imageSlider)
    SliderView imageSlider;

    File originalFile;
    File croppedFile = null;
    Context context;

    /**
     * Slider page whose photo is being cropped; it is captured when the crop starts, so the
     * returning result updates the photo that was shown at that moment.
     */
    int croppedIndex = 0;
    List<LocalFile> photoList = new ArrayList<>();
    SliderMediaAdapter sliderMediaAdapter;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        context = this;

        // Without the extra, the list stays empty and the slider gets no adapter.
        if (getIntent() != null && getIntent().getSerializableExtra("photoList") != null) {
            photoList = (List<LocalFile>) getIntent().getSerializableExtra("photoList");
            setSliderAdapter(croppedIndex);
        }
        initListeners();
    }

    /**
     * Builds a new adapter over photoList on every call, which is how a replaced file becomes
     * visible. It then jumps to position so the user stays on the same photo.
     */
    private void setSliderAdapter(int position) {
        sliderMediaAdapter = new SliderMediaAdapter(context, photoList);
        imageSlider.setSliderAdapter(sliderMediaAdapter);
        imageSlider.setIndicatorAnimation(IndicatorAnimations.WORM);
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        imageSlider.setCurrentPagePosition(position);
    }

    private void initListeners() {

        buttonChoose.setOnClickListener(v -> {
            Intent postIntent = new Intent(context, PostActivity.class);
            postIntent.putExtra("photoList", (Serializable) photoList);
            startActivityForResult(postIntent, RequestCodes.UPLOAD_MEDIA_REQUEST_CODE);
        });

        buttonClose.setOnClickListener(view -> {
            finish();
        });

        buttonCropRotate.setOnClickListener(view -> {
                    UCrop.Options options = new UCrop.Options();
                    // Sets the gestures for uCrop's three tabs: scaling in the first and third,
                    // none in the second.
                    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
                    File cacheDir = context.getCacheDir();

                    // The current page must index an entry of photoList, or the get below throws.
                    croppedIndex = imageSlider.getCurrentPagePosition();
                    try {
                        // Each crop writes to a new, uniquely named file in the app cache
                        // directory, so earlier crops are not overwritten. If the file cannot be
                        // created, the exception is printed and no crop starts.
                        File f = File.createTempFile(
                                "prefix",
                                ".jpeg",
                                cacheDir);

                        UCrop.of(Uri.fromFile(photoList.get(croppedIndex).getFile()), Uri.fromFile(f))
                                .withOptions(options)
                                .start(CropActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    // requireNonNull makes a missing Intent or output Uri fail with a
                    // NullPointerException rather than storing a file built from null.
                    final Uri resultUri = UCrop.getOutput(Objects.requireNonNull(data));
                    croppedFile = new File(Objects.requireNonNull(Objects.requireNonNull(resultUri).getPath()));
                    photoList.get(croppedIndex).setFile(croppedFile);
                    setSliderAdapter(croppedIndex);
                    break;
                case RequestCodes.UPLOAD_MEDIA_REQUEST_CODE:
                    Intent resultIntent = new Intent();
                    // Forwards the four values PostActivity returned under the same keys, so
                    // whoever started this activity receives them unchanged.
                    resultIntent.putExtra("mediaType", Objects.requireNonNull(data).getStringExtra("mediaType"));
                    resultIntent.putExtra("mediaPath", data.getSerializableExtra("mediaPath"));
                    resultIntent.putExtra("selectedAlbum", data.getStringExtra("selectedAlbum"));
                    resultIntent.putExtra("destination", data.getStringExtra("destination"));
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
