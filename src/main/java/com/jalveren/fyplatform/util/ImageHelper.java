package com.jalveren.fyplatform.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalveren.fyplatform.AppActivity;
import com.jalveren.fyplatform.GlobalApp;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * Photos for the game: take a photo or pick an image, then crop it square (ActivityResultHandler
 * takes each step's result).
 */
public class ImageHelper {

    /**
     * A file of that name in the app's external pictures folder, or null when there is none.
     */
    public static File getImageFile(String name) {
        File dir = GlobalApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir == null ? null : new File(dir, name);
    }

    /**
     * Opens the crop screen on src; its result (request 6709) carries dst.
     */
    public static void cropImage(Activity activity, Uri src, Uri dst) {
        Crop.of(src, dst).asSquare().start(activity);
    }

    public static void takePhoto(Activity activity) {
        File temp = getImageFile("egamecity_cap_temp.jpg");
        if (temp == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
        activity.startActivityForResult(intent, AppActivity.TAKE_PHOTO_REQUEST_CODE);
    }

    /**
     * Opens the image picker (request 9162).
     */
    public static void pickImage(Activity activity) {
        Crop.pickImage(activity);
    }
}
