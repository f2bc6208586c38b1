/*
 * Keeps a BitmapShader of the current image in sync and paints a circle with it. Every image
 * setter calls initBitmap, which turns the drawable into a bitmap, makes the shader and calls
 * updateShaderMatrix. onSizeChanged reruns the matrix step for new sizes, and onDraw fills a
 * circle in the content area with the shaded paint.
 */
package com.galtaza.sibofix.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image centre-cropped into the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {

    // Made in init(): ImageView's constructor may set an XML image before field initialisers run
    private Paint bitmapPaint;
    private Matrix shaderMatrix;
    private Bitmap bitmap;
    private BitmapShader bitmapShader;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderMatrix = new Matrix();
        // onDraw never calls super, so ImageView's own image drawing is skipped;
        // updateShaderMatrix reproduces this crop itself.
        setScaleType(ScaleType.CENTER_CROP);
        initBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // New sizes change the scale and offsets; updateShaderMatrix returns early while no shader
        // exists or the content area is zero or negative.
        updateShaderMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmapShader == null) {
            return;
        }
        float cx = getPaddingLeft() + getContentWidth() / 2f;
        float cy = getPaddingTop() + getContentHeight() / 2f;
        // Radius is half the smaller content side, so a 100×60 content area gives a 30 px circle
        // centred in it.
        float radius = Math.min(getContentWidth(), getContentHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }

    private void initBitmap() {
        // Setters run from ImageView's constructor find bitmapPaint null and return here; init()
        // then calls initBitmap to pick up that image.
        if (bitmapPaint == null) {
            return;
        }
        bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap == null) {
            bitmapShader = null;
            bitmapPaint.setShader(null);
        } else {
            // CLAMP repeats edge pixels beyond the bitmap; with the cover scaling in
            // updateShaderMatrix, the circle stays within the bitmap area.
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(bitmapShader);
            updateShaderMatrix();
        }
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (shapes, vectors, colours) are drawn once into a bitmap
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        // When the drawable has no intrinsic size, width and height come from the view, kept at
        // least 1 because createBitmap rejects 0; before layout this gives a 1×1 bitmap.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // This changes the drawable's own bounds, which stay set after the copy is made.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return result;
    }

    /**
     * Scales the bitmap to cover the content area and centres it, as CENTER_CROP does.
     */
    private void updateShaderMatrix() {
        if (bitmapShader == null || getContentWidth() <= 0 || getContentHeight() <= 0) {
            return;
        }
        float viewWidth = getContentWidth();
        float viewHeight = getContentHeight();
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying instead of dividing. For a 200×100 bitmap in
        // 100×100 content, 200·100 > 100·100, so scale = 100/100 = 1 and dx = (100 − 200)/2 = −50,
        // trimming 50 px from each side.
        if (bitmap.getWidth() * viewHeight > viewWidth * bitmap.getHeight()) {
            scale = viewHeight / (float) bitmap.getHeight();
            dx = (viewWidth - bitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = viewWidth / (float) bitmap.getWidth();
            dy = (viewHeight - bitmap.getHeight() * scale) * 0.5f;
        }
        // Reset first so no earlier scale or translation carries over.
        shaderMatrix.set(null);
        shaderMatrix.setScale(scale, scale);
        // Padding shifts the image into the content area, where onDraw centres the circle.
        shaderMatrix.postTranslate(dx + getPaddingLeft(), dy + getPaddingTop());
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
