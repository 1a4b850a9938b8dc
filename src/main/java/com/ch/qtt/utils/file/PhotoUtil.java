package com.ch.qtt.utils.file;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照、相册、裁剪. The results come back to the activity's onActivityResult with the request codes
 * below; the camera and crop outputs are the files named by photoCameraPath and photoCropPath.
 */
public class PhotoUtil {
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 200;
    public static final int REQUEST_CROP = 300;

    /** The file the last toCamera asked the camera to write. */
    public static String photoCameraPath;
    /** The file the last toCropPhoto asked the crop to write, inside FileUtil.picCropDir. */
    public static String photoCropPath;

    public static void toCamera(Activity activity) {
        String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        FileUtil.isDirExists(cameraDir);
        File photo = new File(cameraDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoCameraPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, photo));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void toGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Crops the picture at path to width x height (a JPEG in FileUtil.picCropDir).
     *
     * @param isFixedRatio true keeps the crop frame at width:height
     */
    public static void toCropPhoto(Activity activity, String path, boolean isFixedRatio, int width, int height) {
        FileUtil.isDirExists(FileUtil.picCropDir);
        File crop = new File(FileUtil.picCropDir, "crop_" + System.currentTimeMillis() + ".jpg");
        photoCropPath = crop.getAbsolutePath();
        Uri outUri = getUri(activity, crop);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        if (isFixedRatio) {
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", height);
        }
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The write grant reaches the output only through the clip data.
        intent.setClipData(ClipData.newRawUri("", outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The file path of the picture chosen in the gallery (a file URI or a media store URI).
     */
    public static String getGalleryPhotoPath(Activity activity, Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        }
        return null;
    }

    /**
     * From N a file is handed to another app through the app's FileProvider.
     */
    static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
