/*
 * Passes Glide loads through Utils.toRoundBitmap, so the result's side equals the shorter side of
 * the loaded bitmap. The pool and the requested size are not used.
 */
package com.evrerel.communitystaff.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evrerel.communitystaff.utils.Utils;

/**
 * Glide transformation that crops the picture to a circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return Utils.toRoundBitmap(toTransform);
    }

    @Override
    public String getId() {
        // One fixed id per class serves as the cache key; instances hold no state, so they can
        // share it.
        return getClass().getName();
    }
}
