/*
 * Round-trips a red 300×200 bitmap through BitmapUtil's encoding, decoding, scaling and shaping
 * helpers and checks the sizes of the results. It uses a temporary folder for files. It also
 * derives sample sizes from bounds-only BitmapFactory.Options and checks the raw byte layout that
 * getBmpBytes produces for bitmaps of several sizes.
 */
package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Fills in only the out sizes, the same as a bounds-only decode would, so
     * calculateInSampleSize can be called without a real image.
     */
    private static BitmapFactory.Options bounds(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    @Test
    public void bitmapsAreDecodedScaledAndShaped() throws IOException {
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = temp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(BitmapUtil.bmpToByteArray(source, false));
        }
        // A requested size of 0 × 0 gives the image at full size.
        Bitmap decoded = BitmapUtil.decodeBitmapFromFile(file.getPath(), 0, 0);
        assertEquals(300, decoded.getWidth());
        assertEquals(200, decoded.getHeight());
        // A missing file gives null rather than an exception.
        assertNull(BitmapUtil.decodeFile(temp.getRoot() + "/missing.png", new BitmapFactory.Options()));
        assertEquals(300, BitmapUtil.decodeByteArray(BitmapUtil.bmpToByteArray(source, false), 0).getWidth());

        // The result is exactly 150 × 50 even though this changes the 3:2 aspect ratio to 3:1.
        Bitmap scaled = BitmapUtil.scaleBitmap(source, 150, 50);
        assertEquals(150, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
        // With a size of 0 the circle's side is the shorter edge of the source, 200.
        Bitmap circle = BitmapUtil.getCircleBitmap(source, 0, false);
        assertEquals(200, circle.getWidth());
        assertEquals(200, circle.getHeight());
        // A size of 64 with true gives a 64-pixel-wide result.
        assertEquals(64, BitmapUtil.getCircleBitmap(source, 64, true).getWidth());
        Bitmap rounded = BitmapUtil.getRoundedCornerBitmap(RuntimeEnvironment.getApplication(), source, 8);
        assertEquals(300, rounded.getWidth());

        // For a BitmapDrawable the bitmap it holds is returned as the same object.
        assertSame(source, BitmapUtil.drawableToBitmap(new BitmapDrawable(null, source)));
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(4);
        shape.setIntrinsicHeight(3);
        // Other drawables are drawn into a new bitmap the size of their intrinsic width and
        // height.
        Bitmap drawn = BitmapUtil.drawableToBitmap(shape);
        assertEquals(4, drawn.getWidth());
        assertEquals(3, drawn.getHeight());
    }

    @Test
    public void sampleSizeHalvesWhileBothSidesStayLargeEnough() {
        // The expected values fit doubling the size while half of each side, divided by the
        // current size, still meets the request. For 4000 × 3000 against 1000 × 800, size 1 passes
        // (2000 ≥ 1000, 1500 ≥ 800), and at size 2 the height gives 750 < 800, so 2.
        assertEquals(2, BitmapUtil.calculateInSampleSize(bounds(4000, 3000), 1000, 800));
        assertEquals(2, BitmapUtil.calculateInSampleSize(bounds(3000, 4000), 1000, 800));
        // Here the doubling goes on to 8: 3000/2/4 = 375 ≥ 300, then 3000/2/8 = 187 < 300.
        assertEquals(8, BitmapUtil.calculateInSampleSize(bounds(4000, 3000), 400, 300));
        // A zero requested width gives 1 rather than doubling without limit.
        assertEquals(1, BitmapUtil.calculateInSampleSize(bounds(4000, 3000), 0, 300));
        // An image already smaller than the request gives 1.
        assertEquals(1, BitmapUtil.calculateInSampleSize(bounds(800, 600), 1000, 800));
    }

    @Test
    public void pixelBytesAreBlueGreenRed() {
        Bitmap pixel = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        pixel.setPixel(0, 0, 0xFF112233);
        pixel.setPixel(1, 0, 0xFF445566);
        // Each pixel becomes three bytes in blue, green, red order and alpha is dropped;
        // getPixelsBytes returns the ARGB ints unchanged.
        assertArrayEquals(new byte[] {0x33, 0x22, 0x11, 0x66, 0x55, 0x44}, BitmapUtil.getBmpBytes(pixel));
        assertArrayEquals(new int[] {0xFF112233, 0xFF445566}, BitmapUtil.getPixelsBytes(pixel));
    }

    @Test
    public void pixelBytesFollowEachPicturesSize() {
        // Called first so the test starts from a cleared state. The 2×1, 2×2 and 1×1 bitmaps then
        // check that each result has exactly width × height × 3 bytes, for example 12 bytes for
        // 2×2.
        BitmapUtil.clearData();
        Bitmap wide = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        wide.eraseColor(0xFF0A0B0C);
        assertArrayEquals(new byte[] {0x0c, 0x0b, 0x0a, 0x0c, 0x0b, 0x0a}, BitmapUtil.getBmpBytes(wide));
        Bitmap square = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xFF010203);
        assertArrayEquals(new byte[] {3, 2, 1, 3, 2, 1, 3, 2, 1, 3, 2, 1}, BitmapUtil.getBmpBytes(square));
        Bitmap dot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        dot.eraseColor(0xFFAABBCC);
        assertArrayEquals(new byte[] {(byte) 0xcc, (byte) 0xbb, (byte) 0xaa}, BitmapUtil.getBmpBytes(dot));
    }
}
