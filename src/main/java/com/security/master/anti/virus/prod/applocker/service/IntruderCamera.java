/*
 * Opens the front camera, runs its preview into the given SurfaceView and takes one picture. The
 * JPEG bytes arrive in a callback and are written under the app's files directory as
 * intruder/<entry id>.jpg. The path then reaches the store through fields that are set before its
 * handler message is sent. The open camera is held in one field that release clears, so each shot
 * frees any earlier camera first, and frees its own once the picture is saved or the attempt
 * fails.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.security.master.anti.virus.prod.applocker.data.LookMyPrivate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the front camera for an intruder log entry and hands it to the store, which
 * saves its path with the entry.
 */
public class IntruderCamera {

    /**
     * The entry the next photo belongs to.
     */
    public LookMyPrivate lookMyPrivate;

    private final Context context;
    private final SurfaceView preview;
    private final LockedItemStore store;
    private Camera camera;

    public IntruderCamera(Context context, SurfaceView preview, LockedItemStore store) {
        this.context = context;
        this.preview = preview;
        this.store = store;
    }

    /**
     * Without a front camera, or when the camera can't be opened (no permission, in use), no photo
     * is taken.
     */
    public void takePhoto() {
        // Captured now so that a later change to lookMyPrivate cannot reassign a photo whose
        // callback arrives afterwards.
        final LookMyPrivate item = lookMyPrivate;
        int cameraId = frontCameraId();
        if (cameraId < 0) {
            return;
        }
        try {
            // Frees a camera still open from an earlier attempt before opening it again.
            release();
            camera = Camera.open(cameraId);
            // The Camera API needs a running preview before takePicture is called.
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    savePicture(data, item);
                    release();
                }
            });
        } catch (Exception e) {
            // Camera.open and takePicture throw RuntimeException and setPreviewDisplay throws
            // IOException; in each case the partly set up camera is released here.
            e.printStackTrace();
            release();
        }
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Index of the first camera facing the user, or -1 when none does, as on a device with only a
     * back camera.
     */
    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * On a write failure the method returns before touching the store, so no path or message is
     * sent for that entry.
     */
    private void savePicture(byte[] data, LookMyPrivate item) {
        File dir = new File(context.getFilesDir(), "intruder");
        File file = new File(dir, item.getId() + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Both fields are set before the message is sent, so the handler reads this entry together
        // with this path.
        store.currentItem = item;
        store.picPath = file.getAbsolutePath();
        store.handler.sendEmptyMessage(LockedItemStore.MSG_SAVE_PICTURE);
    }
}
