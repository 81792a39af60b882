/*
 * Draws the image view normally. Then, if XML gives an image resource, it draws that bitmap at the
 * top-left with a DST_IN paint, so the content already drawn keeps only the parts under the
 * bitmap's opaque pixels. The bitmap is decoded once in init and reused on every draw.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.vallanex.app.zhw.Attrs;

public class ImageMsgView extends AppCompatImageView {

    /**
     * -1 means no resource was given; it is the default both here and in getResourceId.
     */
    private int mImageResId = -1;
    private Paint mPaint;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;

    public ImageMsgView(Context context) {
        super(context);
        init(null,0);
    }

    public ImageMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ImageMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the destination pixels scaled by the source alpha, so the bitmap works as a
        // mask and is not painted itself.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        final TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.ImageMsgView, defStyle, 0);
        if (a.hasValue(0)) {
            mImageResId = a.getResourceId(0,-1);
        }
        a.recycle();

        if (mImageResId != -1) {
            mBitmap = BitmapFactory.decodeResource(getResources(), mImageResId);
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without the attribute the shader stays null, and only the normal image is drawn.
        if (mBitmapShader != null) {
            mPaint.setShader(mBitmapShader);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

}
