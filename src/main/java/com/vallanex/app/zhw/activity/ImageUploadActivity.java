/*
 * Turns a picked image into an upload whose answer reaches the web page. onCreate opens the system
 * chooser, onActivityResult copies the pick into the cache folder through toLocalFile, and upload
 * sends that file while a progress view shows. Only a successful upload is posted on the event
 * bus; every other outcome just closes the screen.
 */
package com.vallanex.app.zhw.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.lib.util.ToastUtil;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.UploadResponse;
import com.vallanex.app.zhw.app.BaseActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.event.AppInfoEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by JsApi.showImageChooser: lets the user pick an image, uploads it and posts the result
 * as an AppInfoEvent for the page's upload callback, then closes.
 */
public class ImageUploadActivity extends BaseActivity {

    /**
     * Marks the chooser's result in onActivityResult; results with any other code are ignored.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 0x21;

    private View uploadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        uploadProgress = findViewById(R.id.upload_progress);
        // Only on a fresh start: after the activity is recreated the chooser is already open or
        // answered, and opening it again would ask twice.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_image)), REQUEST_CHOOSE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_IMAGE) {
            return;
        }
        // Nothing picked: the page gets no answer.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String path = toLocalFile(data.getData());
        // An unreadable Uri gives a null path, which is reported with a toast and closes the
        // screen without an upload.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show(R.string.image_read_failed);
            finish();
            return;
        }
        upload(path);
    }

    private void upload(String path) {
        uploadProgress.setVisibility(View.VISIBLE);
        // The token is the one LoginActivity put into GlobalState.authToken.
        ApiClient.getInstance().uploadPicture(GlobalState.authToken, path, new ApiCallback<UploadResponse>(this) {
            @Override
            public void onSuccess(UploadResponse response) {
                // response.data becomes the AppInfoEvent that H5Fragment forwards to the page's
                // upload callback.
                EventBus.getDefault().post(new AppInfoEvent(response.data));
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the screen only closes; the page gets no answer from here.
                finish();
            }
        });
    }

    /**
     * A picked file or content Uri (ACTION_GET_CONTENT, ACTION_PICK) is copied into the cache
     * folder under a plain name, since the upload sends a file and its name goes in a header.
     * Returns null when the image can't be read.
     */
    private String toLocalFile(Uri uri) {
        String name = uri.getLastPathSegment();
        // Characters other than letters, digits, dot, underscore and dash become underscores: a
        // last segment "image:42" gives "upload_<millis>_image_42", and a Uri without one uses
        // "image".
        File file = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + "_"
                + (name == null ? "image" : name.replaceAll("[^A-Za-z0-9._-]", "_")));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the bytes
            // read each time.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
