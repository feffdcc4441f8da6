/*
 * Robolectric tests of the photo flow. JavascriptJavaBridge.takePhoto or pickImage makes
 * AppActivity start the camera or a content picker for a result. A RESULT_OK answer then starts
 * the crop library's CropImageActivity on that source, writing to egamecity_cap_crop.jpg. A
 * finished crop sends a "cappedImage" JniComm.onAsyncResp script call carrying the image path to
 * the game. MediaStoreProvider, registered under the media store authority, records scanned files
 * and answers each with a numbered content URI. Results are fed back through
 * ShadowActivity.receiveResult, and script calls are read with Scripts.
 */
package com.jalveren.fyplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jalveren.fyplatform.jsb.JavascriptJavaBridge;
import com.jalveren.fyplatform.util.ImageHelper;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Take a photo or pick an image, crop it, and hand its path to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * Controller of the game activity started in startTheGame; tearDown takes it down through it.
     */
    private ActivityController<AppActivity> game;
    /**
     * Shadow of the game activity: it hands out the intents started for a result, oldest first,
     * and delivers results to them.
     */
    private ShadowActivity screen;

    /**
     * The device's media store: Android turns a camera intent's file output into a media store
     * URI for apps of this target, by asking it to scan the file.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so tests can read what Robolectric's provider instance recorded; cleared before
         * each test because it outlives one.
         */
        static final List<String> scanned = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + scanned.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded so calls reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries, type lookups and writes are not served here: they answer null or 0, and
            // only call() is used.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startTheGame() {
        // Static state is cleared and the provider registered before the game starts, so no
        // earlier test's scans or scripts are counted.
        MediaStoreProvider.scanned.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // setup() runs the activity through create, start, postCreate, resume and visible, so the
        // bridge calls below have a resumed activity to start intents from.
        game = Robolectric.buildActivity(AppActivity.class).setup();
        screen = shadowOf(game.get());
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    private static Uri file(String name) {
        return Uri.fromFile(ImageHelper.getImageFile(name));
    }

    /** The crop screen that the last result started: its source and output. */
    private void assertCropStarted(Uri source) {
        // Each call takes the next intent started for a result, so this must follow the taking of
        // any earlier one.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(source, crop.intent.getData());
        // The output is always the crop file, whatever the source.
        assertEquals(file("egamecity_cap_crop.jpg"), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void takenPhotoIsCroppedFromTheTempFile() {
        JavascriptJavaBridge.takePhoto();

        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(AppActivity.TAKE_PHOTO_REQUEST_CODE, camera.requestCode);
        // The temp file is the only file sent for scanning.
        assertEquals(Arrays.asList(ImageHelper.getImageFile("egamecity_cap_temp.jpg").getAbsolutePath()), MediaStoreProvider.scanned);
        // The camera receives the media-store URI returned by the scan, not the file URI.
        assertEquals(Uri.parse("content://media/external/file/1"), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The result carries no data, so the crop source must come from the temp file path and not
        // from the result intent.
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertCropStarted(file("egamecity_cap_temp.jpg"));
    }

    @Test
    public void pickedImageIsCropped() {
        JavascriptJavaBridge.pickImage();

        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        // Picking uses the crop library's REQUEST_PICK code rather than an AppActivity code.
        assertEquals(Crop.REQUEST_PICK, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI in the result data becomes the crop source unchanged.
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertCropStarted(picked);
    }

    @Test
    public void croppedImageReachesTheGame() throws InterruptedException {
        ImageHelper.cropImage(game.get(), file("egamecity_cap_temp.jpg"), file("egamecity_cap_crop.jpg"));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, file("egamecity_cap_crop.jpg")));

        // Waits for two onAsyncResp calls and reads the second; its first argument names the event
        // and its second is JSON text.
        String imagePath = Scripts.await("JniComm.onAsyncResp", 2).get(1).getString(1);
        assertEquals("cappedImage", Scripts.calls("JniComm.onAsyncResp").get(1).getString(0));
        assertEquals(ImageHelper.getImageFile("egamecity_cap_crop.jpg").getPath(), JSON.parseObject(imagePath).getString("imagePath"));
    }

    @Test
    public void cancelledStepsAreNotHandled() throws InterruptedException {
        JavascriptJavaBridge.takePhoto();
        Intent camera = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(camera, Activity.RESULT_CANCELED, null);
        JavascriptJavaBridge.pickImage();
        Intent picker = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(picker, Activity.RESULT_CANCELED, null);
        ImageHelper.cropImage(game.get(), file("egamecity_cap_temp.jpg"), file("egamecity_cap_crop.jpg"));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(crop, Activity.RESULT_CANCELED, null);

        // Waits 200 ms and idles the looper so any script posted late from another thread would
        // already be counted.
        Scripts.settle();
        // No cancelled step may start a follow-up screen.
        assertNull(screen.getNextStartedActivityForResult());
        assertEquals(1, Cocos2dxJavascriptJavaBridge.evaluated.size()); // sdkInited only
    }

    @Test
    public void cropScreenOpensOnTheImage() throws Exception {
        File temp = ImageHelper.getImageFile("egamecity_cap_temp.jpg");
        // The image folder may not exist yet, so it is created before a 400x300 green JPEG at
        // quality 90 is written, giving the crop screen a real image to decode.
        temp.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(temp)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        JavascriptJavaBridge.takePhoto();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        Intent crop = screen.getNextStartedActivityForResult().intent;
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Idling the main looper lets the crop screen finish the work it posted there before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView image = cropScreen.findViewById(com.soundcloud.android.crop.R.id.crop_image);
        assertNotNull(image.getDrawable());
        // The done button must be showing, not only present in the layout.
        assertTrue(cropScreen.findViewById(com.soundcloud.android.crop.R.id.btn_done).isShown());
    }
}
