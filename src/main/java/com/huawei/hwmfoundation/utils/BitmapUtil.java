/*
 * Bitmap helpers for bounded decoding from files and byte arrays, scaling, RenderScript blur,
 * circular and rounded-corner masking, Base64 decoding, and packing pixels into three bytes each.
 * Decoding runs in two passes. A bounds-only decode fills BitmapFactory.Options,
 * calculateInSampleSize picks a power-of-two divisor, and a second decode applies it. The pixel
 * methods are synchronized on the class because they share static buffers.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hwmfoundation.R;
import com.huawei.hwmlogger.HCLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * bmpPixels and bmpBuffer are shared static buffers reused across calls. lastWidth and lastHeight
 * track bmpPixels; bmp2ARGB8888 reallocates bmpBuffer when its length does not fit the size. The
 * arrays returned by getBmpBytes, getPixelsBytes and bmp2ARGB8888 are these buffers, so the next
 * call overwrites them.
 */
public final class BitmapUtil {

    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Sampling keeps doubling only while both halved sides stay at least 1.1 times the requested
     * sides.
     */
    private static final float MIN_RATIO = 1.1f;

    private static int[] bmpPixels = null;
    private static byte[] bmpBuffer = null;
    private static int lastWidth = 0;
    private static int lastHeight = 0;

    /**
     * 把bmp转换成Byte数组。如果方式不对，会引起OOM
     *
     * @param bmp           bitmap
     * @param needRecyclled 是否要释放bmp
     * @return bmp
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecyclled) {
        if (null == bmp) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is recycled only after compress has read it; PNG is lossless, so the quality
        // value does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecyclled) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            HCLog.e("", e.toString());
        }
        return result;
    }

    /**
     * Returns a power of two. Raw and requested sizes are both normalised to long side and short
     * side, so orientation does not matter. Example: raw 4000x3000 with a request of 800x600 gives
     * halves of 2000 and 1500. The ratios are 2.5 at 1, 1.25 at 2 and 0.625 at 4, which is below
     * 1.1, so 4 is returned and the decode is 1000x750. A non-positive request, a smaller image or
     * the -1 sizes of a failed bounds decode all give 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options rawOptions, int reqWidth, int reqHeight) {
        final int bmpRawHeight = rawOptions.outHeight;
        final int bmpRawWidth = rawOptions.outWidth;

        int inSampleSize = 1;

        if (reqHeight <= 0 || reqWidth <= 0) {
            return inSampleSize;
        }

        final int height = getHeight(bmpRawHeight, bmpRawWidth);
        final int width = getWidth(bmpRawHeight, bmpRawWidth);

        final int requiredHeight = getHeight(reqHeight, reqWidth);
        final int requiredWidth = getWidth(reqHeight, reqWidth);

        if (height > requiredHeight || width > requiredWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            while (true) {
                float ratioHeightTmp = (float) heightRatio / (inSampleSize * requiredHeight);
                float ratioWidthTmp = (float) widthRatio / (inSampleSize * requiredWidth);
                if (ratioHeightTmp < MIN_RATIO || ratioWidthTmp < MIN_RATIO) {
                    break;
                }
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * getHeight yields the longer side and getWidth the shorter, whatever the argument order.
     */
    private static int getHeight(int height, int width) {
        return Math.max(width, height);
    }

    private static int getWidth(int height, int width) {
        return Math.min(height, width);
    }

    /**
     * The first decode only fills outWidth and outHeight because inJustDecodeBounds is true. The
     * same Options then carries inSampleSize into the real decode. The result is null if the file
     * cannot be opened or decoded.
     */
    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // try-with-resources closes both streams on every path; open and read failures are logged
        // and give null.
        try (final FileInputStream fis = FileUtil.newFileInputStream(path);
            final BufferedInputStream bis = new BufferedInputStream(fis);) {
            return BitmapFactory.decodeStream(bis, null, options);
        } catch (FileNotFoundException e) {
            HCLog.e("", "FileNotFoundException " + e.toString());
        } catch (IOException e) {
            HCLog.e("", "IOException " + e.toString());
        }
        return null;
    }

    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
        if (bitmapToScale == null) {
            return null;
        }

        final int width = bitmapToScale.getWidth();
        final int height = bitmapToScale.getHeight();

        final Matrix matrix = new Matrix();
        // Each factor is target over current size, so the result is about newWidth x newHeight,
        // smoothed by the filter flag.
        matrix.postScale(newWidth / width, newHeight / height);

        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (null == drawable) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so recycling it affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Other drawables are drawn at their intrinsic size into a new ARGB_8888 bitmap after
        // their bounds are set to fill it.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 磨砂化bitmap
     * @param context 上下文
     * @param bitmap 需要进行磨砂化的bitmap
     * @param radius 磨砂化程度，0-25之间
     * @return 磨砂化后的bitmap
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap doBlur(Context context, Bitmap bitmap, int radius) {
        if (null == context || null == bitmap) {
            return null;
        }

        // The output is a new ARGB_8888 bitmap of the input's size and the input is left as is.
        // ScriptIntrinsicBlur accepts radii above 0 up to 25. An out-of-range radius, like any
        // other RuntimeException here, ends in null.
        try {
            final RenderScript rsScript = RenderScript.create(context);
            if (null == rsScript) {
                HCLog.e(TAG, "create rsScript failed , context is " + context);
                return null;
            }
            rsScript.setMessageHandler(new RenderScript.RSMessageHandler());

            final Allocation inputData = Allocation.createFromBitmap(rsScript, bitmap);
            final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rsScript, inputData.getElement());
            blurScript.setRadius(radius);
            blurScript.setInput(inputData);

            final Bitmap bitmapOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Allocation outData = Allocation.createFromBitmap(rsScript, bitmapOut);
            blurScript.forEach(outData);

            outData.copyTo(bitmapOut);

            rsScript.destroy();
            return bitmapOut;
        } catch (RuntimeException e) {
            HCLog.e("", "Exception: " + e.toString());
            return null;
        }
    }

    /**
     * 图像圆形化，具有抗锯齿效果
     *
     * @param srcBitmap   待处理图像
     * @param maskOutLine 参考图像
     * @return 圆形图像
     */
    public static Bitmap getRoundCornerBitmap(Bitmap srcBitmap, Bitmap maskOutLine) {
        // The same as isFullFill false, so the mask's size is ignored and the diameter is the
        // source's shorter side.
        return getRoundCornerBitmap(srcBitmap, maskOutLine, false);
    }

    /**
     * 图像四角圆角化，具有抗锯齿效果
     *
     * @param context Activity上下文
     * @param bitmap  待处理图像
     * @param pixels  圆角半径
     * @return 圆角图像
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int pixels) {

        if (context == null || bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = context.getResources().getColor(R.color.hwmconf_424242);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The rounded rectangle drawn first is the destination. SRC_IN keeps source pixels only
        // where that shape is drawn, weighted by its alpha, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Crops the centred square of side min(width, height) into a circle. Example: a 300x200 source
     * gives centre (150, 100), radius 100 and source rect (50, 0, 250, 200), and the output is
     * 200x200. With isBeFullFill it is bigSize x bigSize instead; an odd bigSize of 121 gives
     * radius 60.5 and diameter 121.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmapSrc, int bigSize, boolean isBeFullFill) {
        if (null == bitmapSrc) {
            return null;
        }

        int width = bitmapSrc.getWidth();
        int height = bitmapSrc.getHeight();

        float widthCenter = width / 2f;
        float heightCenter = height / 2f;
        float tempDiameter = Math.min(width, height);
        float tempRadius = tempDiameter / 2f;

        int srcLeftTemp = (int) (widthCenter - tempRadius);
        int srcTopTemp = (int) (heightCenter - tempRadius);
        int srcRightTemp = (int) (widthCenter + tempRadius);
        int srcBottomTemp = (int) (heightCenter + tempRadius);
        Rect srcRectTemp = new Rect(srcLeftTemp, srcTopTemp, srcRightTemp, srcBottomTemp);

        tempRadius = isBeFullFill ? (bigSize / 2f) : tempRadius;
        int mDiameter = (int) (2f * tempRadius);
        Bitmap circleBitmap = Bitmap.createBitmap(mDiameter, mDiameter, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);

        Canvas mCanvas = new Canvas(circleBitmap);
        mCanvas.drawCircle(tempRadius, tempRadius, tempRadius, mPaint);
        // The circle drawn first is the mask, so the scaled square survives only inside it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bitmapSrc, srcRectTemp, new Rect(0, 0, mDiameter, mDiameter), mPaint);

        return circleBitmap;
    }

    public static Bitmap getRoundCornerBitmap(Bitmap srcBitmap, Bitmap maskOutLine, boolean isFullFill) {
        if (null == srcBitmap || null == maskOutLine) {
            return null;
        }

        int widthMask = maskOutLine.getWidth();
        int heightMask = maskOutLine.getHeight();
        // The mask's shorter side matters only when isFullFill is true; otherwise the mask just
        // has to be non-null.
        return getCircleBitmap(srcBitmap, Math.min(widthMask, heightMask), isFullFill);
    }

    public static Bitmap decodeByteArray(byte[] data, int defaultSize) {
        if (data == null) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Both requested sides are defaultSize, so the image's long and short sides are each
        // compared with it; 0 or less decodes at full size.
        options.inSampleSize = calculateInSampleSize(options, defaultSize, defaultSize);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static synchronized byte[] getBmpBytes(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        int w = bmp.getWidth();
        int h = bmp.getHeight();

        // The array is reused while the size is unchanged; a new size allocates w*h ints and
        // records it, and getPixelsBytes checks the same way.
        if (bmpPixels == null || w != lastWidth || h != lastHeight) {
            bmpPixels = new int[w * h];
            lastWidth = w;
            lastHeight = h;
        }

        bmp.getPixels(bmpPixels, 0, w, 0, 0, w, h);

        return bmp2ARGB8888(bmpPixels, w, h);
    }

    public static synchronized int[] getPixelsBytes(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        int w = bmp.getWidth();
        int h = bmp.getHeight();

        if (bmpPixels == null || w != lastWidth || h != lastHeight) {
            bmpPixels = new int[w * h];
            lastWidth = w;
            lastHeight = h;
        }

        bmp.getPixels(bmpPixels, 0, w, 0, 0, w, h);

        // The shared array itself is returned, so the next getBmpBytes or getPixelsBytes call
        // overwrites it.
        return bmpPixels;
    }

    /**
     * Each pixel becomes three bytes: bits 0-7, 8-15 and 16-23 of the int (blue, green, red), with
     * alpha dropped. For example, 0xFF112233 gives 0x33, 0x22, 0x11.
     */
    public static synchronized byte[] bmp2ARGB8888(int[] pixels, int width, int height) {

        if (bmpBuffer == null || bmpBuffer.length != width * height * 3) {
            bmpBuffer = new byte[width * height * 3];
        }

        int offset = 0;

        // i is the index of the last pixel of each row
        for (int i = width - 1; i <= pixels.length - 1; i += width) {
            // Pixels are read only in full width-sized runs, so trailing pixels that do not
            // complete a row are ignored.
            final int startT = i - width + 1;
            for (int t = startT; t <= i; t++) {
                // Once width*height*3 bytes are written, further rows in pixels are skipped.
                if (offset + 2 < bmpBuffer.length) {
                    bmpBuffer[offset] = (byte) (pixels[t] >> 0);
                    bmpBuffer[offset + 1] = (byte) (pixels[t] >> 8);
                    bmpBuffer[offset + 2] = (byte) (pixels[t] >> 16);
                    offset += 3;
                }
            }
        }
        return bmpBuffer;
    }

    /**
     * The next conversion call reallocates both buffers.
     */
    public static synchronized void clearData() {
        bmpPixels = null;
        bmpBuffer = null;
        lastWidth = 0;
        lastHeight = 0;
    }

    /**
     * 把"前缀,Base64数据"格式的字符串转换为Bitmap
     *
     * @param string 带前缀的Base64图片字符串
     * @return bitmap
     */
    public static Bitmap stringToBitmap(String string) {
        // Decodes the text between the first and second comma, such as the payload after a
        // data-URI prefix. Input without a comma throws ArrayIndexOutOfBoundsException, and bytes
        // that are not an image give null.
        byte[] bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    /**
     * 图片根据缩放比转换为Bitmap
     *
     * @param mScale    缩放比
     * @param bmp       bitmap
     * @return    bitmap
     */
    public static Bitmap createBlockBitmap(Bitmap bmp, float mScale) {
        // bmp must be non-null. Both axes use mScale, so 0.5 turns 400x300 into 200x150.
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    }

    public static boolean checkBitmapExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Only the header is read, so the check allocates no pixel memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        // A file that cannot be decoded leaves the bounds at -1.
        return options.outWidth > 0 && options.outHeight > 0;
    }

}
