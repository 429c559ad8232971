/*
 * Compresses an image or re-encodes a video, uploads it as a multipart request through
 * DataWebService, and reports the result to the context, which must be a MainActivity. Images go
 * one at a time: uploadImage compresses the head of the list and posts it, and on a 201 it drops
 * that head and calls itself from the response callback for the rest. A video is first transcoded
 * to a timestamped MP4 in the public Movies directory and is uploaded only once the composer
 * reports completion.
 */
package es.solnobex.chatripp.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.composer.Mp4Composer;

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.LocalFile;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploaderHelper {

    //Upload image to server
    public static void uploadImage(Context context, String selectedAlbum, String typeIn, List<LocalFile> listOfFiles) throws IOException {
        // Each call handles only the first entry, so an empty list throws
        // IndexOutOfBoundsException before anything is uploaded.
        File originalFile = new File(listOfFiles.get(0).getFile().getAbsolutePath());
        final String type;
        // A type of "0" becomes null, so no type goes to the server; recursive calls pass the
        // already mapped value, so a null stays null.
        if (typeIn != null && typeIn.equals("0")){
            type = null;
        } else {
            type = typeIn;
        }

        // The upload sends a compressed copy capped at a width of 1080 pixels; the original file
        // stays as it is.
        File compressedImageFile = new Compressor(context)
                .setMaxWidth(1080)
                .compressToFile(originalFile);

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), compressedImageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", compressedImageFile.getName(), requestFile);
        RequestBody texto = RequestBody.create(MediaType.parse("text/plain"), "image-type");

        new DataWebService().postPhoto(body, texto, selectedAlbum, type, (status, text) -> {
            if (status == 201) {
                // A size of 1 means the head just sent was the last file, so the whole batch
                // reports success once here.
                if (listOfFiles.size() == 1) { //last file uploaded
                    ((MainActivity) context).endUploadingMedia(true);
                    ((MainActivity) context).reloadProfileMedias();
                } else {
                    // Removing the uploaded head moves the recursion forward and also changes the
                    // caller's list; without it the same file would be sent again and again.
                    listOfFiles.remove(0);
                    try {
                        // Uploads run one after another because each starts from the previous
                        // response; a non-201 status stops the batch and leaves the rest of the
                        // list unsent.
                        uploadImage(context, selectedAlbum, type, listOfFiles);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((MainActivity) context).endUploadingMedia(false);
                    }
                }
            } else {
                ((MainActivity) context).endUploadingMedia(false);
            }
        });
    }

    //Upload video to server
    public static void uploadVideo (Context context, String selectedAlbum, String typeIn, String pathName) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mFileName = timeStamp+".mp4";
        // The name has one-second resolution, so two uploads started in the same second write to
        // the same output path.
        String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + mFileName;
        final File file = new File(mPath);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(pathName);
        Integer videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        Integer videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int outWidth = 1280;
        int outHeight = 720;
        // Portrait video targets 720x1280 and landscape 1280x720, so 1080x1920 becomes 720x1280.
        // The else branch is reached only when width equals height, so 1080x1080 becomes 720x720.
        if (videoHeight > videoWidth) {
            outWidth = 720;
            outHeight = 1280;
        } else if (videoWidth <= videoHeight) {
            outWidth = 720;
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final String type;
        // Unlike uploadImage, typeIn is dereferenced here without a null check, so it must be
        // non-null.
        if (typeIn.equals("0")){
            type = null;
        } else {
            type = typeIn;
        }

        // PRESERVE_ASPECT_FIT fits the source inside the target box without cropping, and the
        // output is encoded at 4,000,000 bits per second.
        new Mp4Composer(pathName, file.getAbsolutePath())
                .size(outWidth, outHeight)
                .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                .videoBitrate(4 * 1000 * 1000)
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        Log.d("PROGRESS: ", "onProgress = " + progress);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("COMPLETED: ", "onCompleted()");
                        // The transcoded file in Movies is uploaded, not the source at pathName.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("video/*"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("video", file.getName(), requestFile);
                        RequestBody texto = RequestBody.create(MediaType.parse("text/plain"), "video-type");

                        new DataWebService().postVideo(body, texto, selectedAlbum, type, new DataStrategy.InteractDispatcherGeneric() {
                            @Override
                            public void response(int status, String text) {
                                // A video upload is a single request, so a 201 alone marks success
                                // and reloads the profile media.
                                if (status == 201) {
                                    ((MainActivity) context).endUploadingMedia(true);
                                    ((MainActivity) context).reloadProfileMedias();
                                } else {
                                    ((MainActivity) context).endUploadingMedia(false);
                                }
                            }
                        });
                    }

                    // Cancel and failure both end the upload as unsuccessful, so the caller gets
                    // exactly one endUploadingMedia call on every path; the listener runs on the
                    // composer's thread, so the banner is updated on the UI thread.
                    @Override
                    public void onCanceled() {
                        Log.d("CANCELED: ", "onCanceled");
                        ((MainActivity) context).runOnUiThread(() -> ((MainActivity) context).endUploadingMedia(false));
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Log.e("FAILED: ", "onFailed()", exception);
                        ((MainActivity) context).runOnUiThread(() -> ((MainActivity) context).endUploadingMedia(false));
                    }
                })
                .start();
    }
}
