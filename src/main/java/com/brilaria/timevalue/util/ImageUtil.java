/*
 * Runs the avatar flow around one working file in the app cache. showImagePickDialog starts either
 * the camera, which writes straight into that file, or the gallery picker. copyImageUri copies a
 * picked image into the same file, cropImageUri crops the file in place, and bitmapToString
 * returns it as a Base64 JPEG. Each step's result reaches the calling Activity's onActivityResult
 * with request code 5001, 5002 or 5003, and that Activity must chain the steps. On Android N and
 * later the file is shared through a FileProvider content Uri, and on older versions through a
 * file Uri.
 */
package com.brilaria.timevalue.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import com.brilaria.timevalue.FutureQuoteApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Description: 头像拍照、选图与裁剪
 */
public class ImageUtil {

    private static final int REQUEST_CODE_CAMERA = 5001;
    private static final int REQUEST_CODE_GALLERY = 5002;
    private static final int REQUEST_CODE_CROP = 5003;

    /**
     * Must match the authority of a FileProvider declared in the manifest, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "cn.bingoogolapple.update.demo.fileprovider";

    public static void showImagePickDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("设置头像")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, getImageFile()));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 头像工作文件的file Uri
     */
    public static Uri getCurrentUri() {
        return Uri.fromFile(getImageFile());
    }

    /**
     * 把选中的图片复制到头像工作文件
     */
    public static void copyImageUri(Activity activity, Uri uri) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = activity.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(getImageFile());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 裁剪图片，结果写回头像工作文件
     */
    public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY) {
        // uri must be a file Uri such as getCurrentUri, because its path is read as a file path;
        // the crop then reads from and writes to the same shared Uri.
        Uri shareUri = shareUri(activity, new File(uri.getPath()));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the Intent, so the crop overwrites the working file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 图片压缩为JPEG后的Base64字符串
     */
    public static String bitmapToString(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    private static File getImageFile() {
        Context context = FutureQuoteApplication.getApplicationInstance();
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // internal cache is used; the fixed name means each new photo replaces the last.
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), "head_photo.jpg");
    }

    private static Uri shareUri(Context context, File file) {
        // From Android N, passing a file Uri to another app throws FileUriExposedException, hence
        // the content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
