// Stand-in for ImagePicker 1.x (com.github.dhaval2404:imagepicker): start() opens the system's
// image picker for REQUEST_CODE; getFile copies the picked image into the cache and, when it is
// larger than maxResultSize or heavier than compress allows, shrinks it to a JPEG that fits.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Context context;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /** The picked image as a file in the cache, or null when there is none or it can't be read. */
        public File getFile(Intent data) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null || context == null) {
                return null;
            }
            File file = new File(context.getCacheDir(), "image_picker_" + System.currentTimeMillis());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return null;
            }
            return shrink(file);
        }

        private File shrink(File file) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            int width = bounds.outWidth;
            int height = bounds.outHeight;
            boolean tooLarge = maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight);
            if (width <= 0 || !(tooLarge || tooHeavy(file))) {
                return file;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return file;
            }
            float scale = tooLarge ? Math.min((float) maxWidth / width, (float) maxHeight / height) : 1f;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            try {
                int orientation = new ExifInterface(file.getPath()).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            } catch (IOException ignored) {
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            File jpeg = new File(file.getPath() + ".jpg");
            for (int quality = 90; quality > 0; quality -= 10) {
                try (OutputStream out = new FileOutputStream(jpeg)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                } catch (IOException e) {
                    return file;
                }
                if (!tooHeavy(jpeg)) {
                    break;
                }
            }
            file.delete();
            return jpeg;
        }

        private boolean tooHeavy(File file) {
            return maxSizeKb > 0 && file.length() > maxSizeKb * 1024L;
        }
    }

    public static final class Builder {

        private final Activity activity;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /** The largest size of the result, in KB. */
        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public void start() {
            Companion.context = activity.getApplicationContext();
            Companion.maxSizeKb = maxSizeKb;
            Companion.maxWidth = maxWidth;
            Companion.maxHeight = maxHeight;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
