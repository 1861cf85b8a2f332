/*
 * Static helpers used across the app: crash logging to a file, the installed version name,
 * dp-to-pixel conversion, circular cropping of bitmaps and building a driving-directions request
 * address. The first two read BaseApplication.instance, so they work only after the application's
 * onCreate has run. The address helper reads Api.DIRECTIONS_URL, which is also set there.
 */
package com.evrerel.communitystaff.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.widget.BaseApplication;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Utils {

    /** Logs the exception and appends its stack trace to crash.log in the app's files. */
    public static void saveCrashInfo2File(Exception e) {
        Log.e("crash", "exception", e);
        File file = new File(BaseApplication.instance.getFilesDir(), "crash.log");
        // The file is opened in append mode, so earlier traces stay; an IOException is ignored,
        // and that trace is then not written.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            e.printStackTrace(writer);
        } catch (IOException ignored) {
        }
    }

    /** The manifest's versionName. */
    public static String getVersion() {
        try {
            return BaseApplication.instance.getPackageManager()
                    .getPackageInfo(BaseApplication.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel: 1.3 dip at density 2 gives 2.6 + 0.5 = 3.1, and the cast
        // gives 3.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The largest centred circle of the bitmap. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the bitmap only where the circle was drawn, and the offsets centre it. A
        // 200×100 bitmap gets size 100 and is drawn at (-50, 0), so its middle 100×100 square is
        // kept.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /** The directions service's address for a route from origin to dest. */
    public static String getDirectionsUrl(LatLng origin, LatLng dest) {
        return Api.DIRECTIONS_URL + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude + "&mode=driving";
    }
}
