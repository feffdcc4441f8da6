/*
 * Handles image capture, pick and crop results for the Cocos2d-x side. A taken photo or a picked
 * image is passed on to a crop step, and a finished crop is reported to native code as JSON.
 * AppActivity creates one instance and registers it through Cocos2dxHelper. onActivityResult
 * returns true only when it acted on the result.
 */
package com.jalveren.fyplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.fyplatform.jni.JniComm;
import com.jalveren.fyplatform.util.ImageHelper;
import com.soundcloud.android.crop.Crop;

import org.cocos2dx.lib.Cocos2dxHelper;

class ActivityResultHandler implements PreferenceManager.OnActivityResultListener {

    final AppActivity activity;

    ActivityResultHandler(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A case whose condition fails breaks out to the final return false, so the caller sees
        // the result as not handled.
        switch (requestCode) {
            case AppActivity.TAKE_PHOTO_REQUEST_CODE: {
                // The temp file is the crop source and the crop file is its destination; if either
                // lookup returns null, nothing is cropped.
                if (resultCode == Activity.RESULT_OK && ImageHelper.getImageFile("egamecity_cap_temp.jpg") != null && ImageHelper.getImageFile("egamecity_cap_crop.jpg") != null) {
                    ImageHelper.cropImage(Cocos2dxHelper.getActivity(), Uri.fromFile(ImageHelper.getImageFile("egamecity_cap_temp.jpg")),
                            Uri.fromFile(ImageHelper.getImageFile("egamecity_cap_crop.jpg")));
                    return true;
                }
                break;
            }
            // 裁剪完成
            case Crop.REQUEST_CROP: {
                if (resultCode == Activity.RESULT_OK) {
                    String capImagePath = Crop.getOutput(data).getPath();
                    Log.i(AppActivity.class.getSimpleName(), "capImagePath=" + capImagePath);

                    // The path is wrapped as {"imagePath": path} and serialised before posting, so
                    // the GL-thread runnable only reads a final string.
                    JSONObject rs = new JSONObject();
                    rs.put("imagePath", capImagePath);
                    final String jsonStr = JSON.toJSONString(rs);
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniComm.callNativeMethodAyscResp("cappedImage", jsonStr);
                        }
                    });
                    return true;
                }
                break;
            }
            // 选择图片完成
            case Crop.REQUEST_PICK: {
                // A picked image is cropped from the URI the picker returned, with no temp copy,
                // into the same crop file as a photo.
                if (resultCode == Activity.RESULT_OK && data.getData() != null && ImageHelper.getImageFile("egamecity_cap_crop.jpg") != null) {
                    ImageHelper.cropImage(activity, data.getData(), Uri.fromFile(ImageHelper.getImageFile("egamecity_cap_crop.jpg")));
                    return true;
                }
                break;
            }
        }

        return false;
    }
}
