// Small replacement for the TakePhoto library (com.jph.takephoto), written from this app's calls.
// Starts the camera, the gallery or the system cropper for a result and hands the image paths back
// to its activity's takeSuccess / takeFail / takeCancel. A gallery answer's content:// Uri is copied
// into the cache folder; a file:// Uri is used as it is.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In the TakePhoto library, TakePhoto is an interface implemented by TakePhotoImpl. Here it is a
 * concrete class that only the activity in this package can construct, and it offers none of the
 * library's compression settings.
 */
public class TakePhoto {
    private static final int REQUEST_CAPTURE = 0x5101;
    private static final int REQUEST_PICK = 0x5102;
    private static final int REQUEST_CROP = 0x5103;
    private final TakePhotoFragmentActivity activity;
    private Uri outUri;
    private int limit = 1;
    private CropOptions cropOptions;

    TakePhoto(TakePhotoFragmentActivity activity) {
        this.activity = activity;
    }

    void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outUri = savedInstanceState.getParcelable("takePhoto.outUri");
            limit = savedInstanceState.getInt("takePhoto.limit", 1);
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takePhoto.crop");
        }
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takePhoto.outUri", outUri);
        outState.putInt("takePhoto.limit", limit);
        outState.putSerializable("takePhoto.crop", cropOptions);
    }

    /** Takes a photo into outPutUri (a file:// Uri). */
    public void onPickFromCapture(Uri outPutUri) {
        outUri = outPutUri;
        File parent = new File(outPutUri.getPath()).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        if (!start(intent, REQUEST_CAPTURE)) {
            activity.takeFail(TResult.of(Collections.<String>emptyList()), "没有可用的相机");
        }
    }

    /** Picks up to limit images from the gallery. */
    public void onPickMultiple(int limit) {
        pick(limit, null);
    }

    /** Picks images from the gallery and crops the first one. */
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        pick(limit, options);
    }

    /** Crops the image at imageUri into outPutUri (both file:// Uris). */
    public void onCrop(Uri imageUri, Uri outPutUri, CropOptions options) throws TException {
        if (!new File(imageUri.getPath()).isFile()) {
            throw new TException("no image at " + imageUri);
        }
        if (!crop(imageUri, outPutUri, options)) {
            activity.takeFail(TResult.of(Collections.singletonList(imageUri.getPath())), "没有可用的裁剪应用");
        }
    }

    private void pick(int limit, CropOptions options) {
        this.limit = Math.max(1, limit);
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        if (!start(intent, REQUEST_PICK)) {
            activity.takeFail(TResult.of(Collections.<String>emptyList()), "没有可用的相册");
        }
    }

    private boolean crop(Uri imageUri, Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        File parent = new File(outPutUri.getPath()).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (options.getAspectX() > 0 && options.getAspectY() > 0) {
            intent.putExtra("aspectX", options.getAspectX());
            intent.putExtra("aspectY", options.getAspectY());
        }
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        return start(intent, REQUEST_CROP);
    }

    private boolean start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (RuntimeException e) {
            // no app for it, or (on Android 6+) the camera permission is not granted
            return false;
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        if (requestCode != REQUEST_PICK) {
            handBack(Collections.singletonList(outUri.getPath()));
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        while (uris.size() > limit) {
            uris.remove(uris.size() - 1);
        }
        if (uris.isEmpty()) {
            activity.takeFail(TResult.of(Collections.<String>emptyList()), "没有选择图片");
            return;
        }
        if (cropOptions != null) {
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            if (crop(uris.get(0), Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg")), cropOptions)) {
                return;
            }
        }
        List<String> paths = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                paths.add(toPath(uri));
            }
        } catch (IOException e) {
            activity.takeFail(TResult.of(paths), "读取图片失败");
            return;
        }
        handBack(paths);
    }

    private void handBack(List<String> paths) {
        for (String path : paths) {
            if (path == null || !new File(path).isFile()) {
                activity.takeFail(TResult.of(paths), "没有得到图片");
                return;
            }
        }
        activity.takeSuccess(TResult.of(paths));
    }

    /** A file:// Uri's path, or a content:// Uri copied into the cache folder. */
    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = activity.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(activity.getCacheDir(), System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file.getAbsolutePath();
    }
}
