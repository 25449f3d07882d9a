/*
 * Builds the OCR screen from a layout holding an OcrCameraView and a shutter button. A click
 * disables the button and asks the camera view for a picture. onPictureTaken decodes the JPEG,
 * saves it through ImageFileSaver, and uploads the file on a new thread as a multipart POST
 * carrying the token. Success and failure both come back to the main thread through mainHandler,
 * which enables the button again; only success calls the listener, with the saved path and the
 * response body. setup must run before the first click, because upload reads url and token.
 */
package com.norrelin.textrecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.norrelin.textrecognition.listeners.OcrListener;
import com.norrelin.textrecognition.net.MultipartEntity;
import com.norrelin.textrecognition.tools.ImageFileSaver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The OCR screen: a camera preview and a button. A press takes a picture, saves it as PNG and posts
 * it with the token to the url; the reply's body is the text recognized in it.
 */
public class OcrView extends FrameLayout implements View.OnClickListener, Camera.PictureCallback {

    private static final String TAG = "OcrView";
    private static final String TOKEN_FIELD = "token";
    private static final String PICTURE_FIELD = "picture";

    /**
     * Bound to the main looper, so runnables posted from the upload thread run where views may be
     * changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OcrCameraView cameraView;
    private View shutterButton;
    private OcrListener listener;
    private String url;
    private String token;

    public OcrView(Context context) {
        super(context);
        init(context);
    }

    public OcrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OcrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The layout must contain ocr_camera as an OcrCameraView and ocr_shutter; otherwise the
        // cast or setOnClickListener fails during construction.
        inflate(context, R.layout.ocr_view, this);
        cameraView = (OcrCameraView) findViewById(R.id.ocr_camera);
        shutterButton = findViewById(R.id.ocr_shutter);
        shutterButton.setOnClickListener(this);
    }

    public void setup(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public void setListener(OcrListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled until the upload ends or fails, so a second press cannot start
        // another picture while one is in flight.
        shutterButton.setEnabled(false);
        cameraView.takePicture(this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Null data, an undecodable JPEG and a failed save all end in the same "no picture"
        // failure: it logs, enables the button again and never calls the listener.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        final File picture = bitmap == null ? null : ImageFileSaver.saveBitmap(bitmap);
        if (picture == null) {
            onFailure("no picture", null);
            return;
        }
        // The network call must stay off the main thread; the file is final so that the runnable
        // can capture it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String text = upload(picture);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            shutterButton.setEnabled(true);
                            if (listener != null) {
                                listener.onOcrStringRecognized(picture.getAbsolutePath(), text);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Called on the worker thread; onFailure logs there and posts only the button
                    // change to the main thread.
                    onFailure("upload failed", e);
                }
            }
        }).start();
    }

    private String upload(File picture) throws IOException {
        MultipartEntity entity = new MultipartEntity();
        entity.addFormField(TOKEN_FIELD, token);
        entity.addFilePart(PICTURE_FIELD, picture);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The content type carries the multipart boundary, which the server needs to split the
            // parts.
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            // Fixed-length mode sends exactly getContentLength bytes without chunking, so that
            // count must match what writeTo writes.
            connection.setFixedLengthStreamingMode(entity.getContentLength());
            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.close();

            int status = connection.getResponseCode();
            // Any status outside 200 to 299, for example 404, becomes an IOException, so it ends
            // as a failure with no listener call.
            if (status < 200 || status > 299) {
                throw new IOException("server answered " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The body is read in 4096-byte chunks and decoded as UTF-8 only after all bytes
            // arrive, so a multibyte character split across two chunks still decodes whole.
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }

    private void onFailure(final String message, Exception e) {
        Log.e(TAG, message, e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shutterButton.setEnabled(true);
            }
        });
    }
}
