/*
 * Renders text as square QR bitmaps with ZXing. encode produces a module matrix using UTF-8, a
 * chosen error-correction level and a one-module margin, and toBitmap paints the set modules in a
 * given color on white. The logo variant uses level H and draws a scaled logo over the centre of
 * the finished bitmap.
 */
package com.example.corlibmodule.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRUtils {

    /**
     * 彩色二维码的前景色
     */
    private static final int COLOR_QR = 0xFF1E88E5;

    /**
     * 黑白二维码，边长 size 像素
     */
    public static Bitmap encodeToQRWidth(String content, int size) throws WriterException {
        // Level M lets a code be read with roughly 15% of it damaged.
        return toBitmap(encode(content, size, ErrorCorrectionLevel.M), Color.BLACK);
    }

    /**
     * 中间带 logo 的二维码（logo 占边长的 1/5，用最高容错级别保证能扫）
     */
    public static Bitmap encodeToQRWithLogo(String content, int size, Bitmap logo) throws WriterException {
        // Level H tolerates about 30% damage. A logo of 1/5 of the side covers 1/25 of the area,
        // about 4%.
        Bitmap qr = toBitmap(encode(content, size, ErrorCorrectionLevel.H), Color.BLACK);
        if (logo == null) {
            return qr;
        }
        int qrSize = qr.getWidth();
        // Uses the real width because ZXing returns a larger matrix when size is below what the
        // content needs. With a 500-pixel code the logo is 100 pixels, drawn at offset 200,200.
        int logoSize = qrSize / 5;
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(scaledLogo, (qrSize - logoSize) / 2f, (qrSize - logoSize) / 2f, null);
        return qr;
    }

    /**
     * 彩色二维码
     */
    public static Bitmap makeColorQRImage(String content, int size) throws WriterException {
        return toBitmap(encode(content, size, ErrorCorrectionLevel.M), COLOR_QR);
    }

    private static BitMatrix encode(String content, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // A margin of 1 keeps a one-module white border instead of ZXing's wider default quiet
        // zone.
        hints.put(EncodeHintType.MARGIN, 1);
        return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap toBitmap(BitMatrix matrix, int color) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // One int per pixel: a 500×500 code needs 250,000 ints (about 1 MB) before the bitmap
        // itself is allocated.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y*width + x, which matches a stride of
                // width in setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
