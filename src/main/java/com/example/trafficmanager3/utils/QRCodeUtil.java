/*
 * Renders text as a QR code and saves it as a JPEG file: ZXing encodes the content into a bit
 * matrix, each module becomes one black or white pixel of a bitmap, and an optional logo is then
 * painted over the centre before compression. createQRImage drives the whole path and returns
 * false on empty content or an encoding or file error, while addLogo only paints onto the bitmap
 * it is handed.
 */
package com.example.trafficmanager3.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Writes the content as a QR code, with the logo (if any) in its centre, to filePath as a JPEG.
     * Returns whether the file was written.
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        if (content == null || content.length() == 0) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H is the highest error correction ZXing offers, which leaves room for the centre
        // of the code to be covered by the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Pixels are laid out row by row at index y * widthPix + x, so a 300 by 300 code takes
            // 90,000 ints; setPixels below reads them back with widthPix as the stride.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                addLogo(bitmap, logoBm);
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the logo at a fifth of the code's width in its centre.
     */
    private static void addLogo(Bitmap qrCode, Bitmap logo) {
        int size = qrCode.getWidth() / 5;
        // The height keeps the logo's aspect ratio with integer division: a 200 by 100 logo on a
        // 500-pixel code becomes 100 by 50.
        Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size * logo.getHeight() / logo.getWidth(), true);
        Canvas canvas = new Canvas(qrCode);
        canvas.drawBitmap(scaled, (qrCode.getWidth() - scaled.getWidth()) / 2f,
                (qrCode.getHeight() - scaled.getHeight()) / 2f, null);
    }
}
