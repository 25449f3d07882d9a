/*
 * Shows a live camera preview and takes JPEG pictures on request. The camera is opened when the
 * view attaches and released when it detaches. The preview starts in surfaceCreated and stops in
 * surfaceDestroyed, so those callbacks rely on the camera having been opened by then.
 */
package com.norrelin.textrecognition;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview. The camera is held while the view is attached, previews once the surface exists,
 * and takes the pictures that OcrView reads.
 */
public class OcrCameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Set when the view attaches and cleared when it detaches; the other methods use it without a
     * null check.
     */
    private Camera camera;

    public OcrCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own surface events, which start and stop the preview.
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        camera = Camera.open();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The surface, and with it the preview, goes first.
        super.onDetachedFromWindow();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("OcrCameraView", "preview failed", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }

    /**
     * The preview stops while a picture is taken, and starts again before the callback gets the JPEG.
     */
    public void takePicture(final Camera.PictureCallback jpegCallback) {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera here is the device passed in by the callback, which hides the field.
                // The preview restarts before the caller's callback runs, so the live image
                // returns even if that callback throws.
                camera.startPreview();
                jpegCallback.onPictureTaken(data, camera);
            }
        });
    }
}
