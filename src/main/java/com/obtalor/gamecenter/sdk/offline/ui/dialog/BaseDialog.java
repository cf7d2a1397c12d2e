package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.obtalor.gamecenter.sdk.offline.utils.Utils;

/**
 * Base of the SDK's code-built dialogs. Sizes are designed for a 720-pixel short screen side and
 * scaled to this screen.
 */
public class BaseDialog extends Dialog
{
    private static final float DESIGN_WIDTH = 720f;

    protected Context context;
    protected int width;
    protected int height;
    protected float scale;
    protected Utils util;

    public BaseDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        scale = Math.min(width, height) / DESIGN_WIDTH;
        util = new Utils(context);
    }

    /**
     * A size in design pixels, scaled to this screen.
     */
    public int getWidth(int size)
    {
        return (int) (size * scale);
    }
}
