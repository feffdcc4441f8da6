/*
 * Turns bitmaps into the byte arrays WeChat messages use as thumbnails. compressToLimit re-encodes
 * at falling quality to get near 32 KB, and cropSquareJpeg draws the top-left square onto a new
 * canvas as JPEG. When autoRecycle is true, both recycle the input bitmap, so callers must not use
 * it afterwards.
 */
package app.wechat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩与裁剪工具类
 */
public class ImageCompressor {
    public static final int MAX_IMAGE_BYTES = 32 * 1024; // 32K 限制

    // 按质量逐步压缩图片，尽量控制在32K以内，返回压缩后的byte数组
    public static byte[] compressToLimit(Bitmap bitmap, String sourcePath, boolean autoRecycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        int quality = 100;
        // Only a path containing ".png" in lower case selects PNG; anything else, including a URL
        // or asset name without it, is encoded as JPEG.
        if (sourcePath.contains(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        // 循环压缩直到满足大小限制或者达到最低质量
        while (stream.toByteArray().length > MAX_IMAGE_BYTES && quality != 10) {
            // Each pass starts from an empty stream, so the size check measures only the latest
            // encoding.
            stream.reset();
            if (sourcePath.contains(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            // Quality drops after encoding, so passes run at 100, 100, 90 down to 20. The loop
            // stops once the output is at most 32768 bytes or quality reaches 10, and the last
            // result is returned even if it is still larger.
            quality -= 10;
        }

        if (autoRecycle) {
            bitmap.recycle();
        }
        byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 将图片裁剪成正方形，并以JPEG格式返回byte数组
    public static byte[] cropSquareJpeg(Bitmap bitmap, boolean autoRecycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 以最小边长构建正方形
        int min;
        // For a 200x150 bitmap, width becomes 150 and min is 150, so the square keeps the leftmost
        // 150 columns; a 150x200 bitmap keeps its top 150 rows.
        if (height > width) {
            height = width;
            min = bitmap.getWidth();
        } else {
            width = height;
            min = bitmap.getHeight();
        }

        // 新建正方形画布
        Bitmap squareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(squareBitmap);

        while (true) {
            // 从原图左上角取 min x min 的区域绘制到画布上
            canvas.drawBitmap(bitmap, new Rect(0, 0, min, min), new Rect(0, 0, min, min), null);
            if (autoRecycle) {
                bitmap.recycle();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            squareBitmap.recycle();

            byte[] result = stream.toByteArray();
            try {
                stream.close();
                return result;
            } catch (Exception e) {
                // 关闭失败时按原图高度重新绘制
                min = bitmap.getHeight();
            }
        }
    }
}
