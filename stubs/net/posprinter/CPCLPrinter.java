// Stand-in for the network printer SDK (a device): net.posprinter.CPCLPrinter. Each call makes the
// CPCL command it stands for, sends it over the connection and logs it under the tag CPCLPrinter
// (a graphic without its data, with its size in dots).
package net.posprinter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class CPCLPrinter {
    private static final String TAG = "CPCLPrinter";
    private final IDeviceConnection connection;

    public CPCLPrinter(IDeviceConnection connection) {
        this.connection = connection;
    }

    /** Starts a label: offset 0, 200 dpi both ways, the given height in dots, one copy. */
    public CPCLPrinter initializePrinter(int height) {
        return command("! 0 200 200 " + height + " 1", "");
    }

    public CPCLPrinter addPageWidth(int width) {
        return command("PAGE-WIDTH " + width, "");
    }

    public CPCLPrinter addSpeed(int level) {
        return command("SPEED " + level, "");
    }

    /**
     * Expanded graphic at (x, y): the bitmap, scaled down to at most width dots keeping its ratio,
     * one bit per dot (dark and opaque pixels print), as hex.
     */
    public CPCLPrinter addEGraphics(int x, int y, int width, Bitmap bmp) {
        if (bmp.getWidth() > width) {
            int h = Math.max(1, bmp.getHeight() * width / bmp.getWidth());
            bmp = Bitmap.createScaledBitmap(bmp, width, h, true);
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int rowBytes = (w + 7) / 8;
        StringBuilder hex = new StringBuilder(rowBytes * h * 2);
        for (int row = 0; row < h; row++) {
            for (int b = 0; b < rowBytes; b++) {
                int bits = 0;
                for (int i = 0; i < 8; i++) {
                    int col = b * 8 + i;
                    if (col < w && isDark(bmp.getPixel(col, row))) {
                        bits |= 0x80 >> i;
                    }
                }
                hex.append(String.format("%02X", bits));
            }
        }
        String head = "EG " + rowBytes + " " + h + " " + x + " " + y;
        return command(head + " " + hex, head + " (" + w + "x" + h + " dots)");
    }

    public CPCLPrinter addPrint() {
        return command("PRINT", "");
    }

    private static boolean isDark(int c) {
        int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        return Color.alpha(c) >= 128 && lum < 128;
    }

    private CPCLPrinter command(String cmd, String shown) {
        connection.sendData((cmd + "\r\n").getBytes(StandardCharsets.US_ASCII));
        Log.d(TAG, shown.isEmpty() ? cmd : shown);
        return this;
    }
}
