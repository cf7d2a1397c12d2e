package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the SDK's images, such as "assets/adpic/draw_bg.png", from the class path.
 */
public class Utils
{
    private Context mContext;

    public Utils(Context context)
    {
        mContext = context;
    }

    public Drawable getDrawable(String path)
    {
        return getDrawable(path, 1f);
    }

    /**
     * The image at its own size times scale, at least one pixel a side; null when it is missing.
     */
    public Drawable getDrawable(String path, float scale)
    {
        try
        {
            InputStream in = Utils.class.getClassLoader().getResourceAsStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            return new BitmapDrawable(mContext.getResources(), bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
