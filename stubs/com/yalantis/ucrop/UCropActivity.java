/*
 * Stand-in for com.yalantis:ucrop's crop screen. Shows the source image; the user drags a
 * rectangle over it, and Crop writes that part of the image as PNG to the output URI and returns
 * it. Without a drag the whole image is kept.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap image;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            image = null;
        }
        if (image == null) {
            // uCrop reports a failed load with its RESULT_ERROR code and the error in the result,
            // but this stub returns RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // uCrop's screen also offers zoom, rotation and aspect ratio controls; here the only input
        // is a single dragged rectangle.
        cropView = new CropView(this, getIntent().getBooleanExtra(UCrop.EXTRA_FREE_STYLE_CROP, false));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> finishCrop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(crop);
        setContentView(layout);
    }

    private void finishCrop() {
        Rect area = cropView.cropArea();
        Bitmap cropped = Bitmap.createBitmap(image, area.left, area.top, area.width(), area.height());
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // uCrop saves JPEG at quality 90 unless its options say otherwise, but this stub
            // always writes PNG, where the quality argument has no effect.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write also gives RESULT_CANCELED here, not uCrop's RESULT_ERROR.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // As with uCrop, the result holds the output URI, none of the request's own extras.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    /** Draws the image fitted into the view and the rectangle that the user drags over it. */
    private class CropView extends View {
        private final boolean freeStyle;
        private final Paint frame = new Paint();
        private float startX, startY, endX, endY;
        private boolean dragged;

        CropView(Context context, boolean freeStyle) {
            super(context);
            this.freeStyle = freeStyle;
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(4f);
            frame.setColor(Color.WHITE);
            setBackgroundColor(Color.BLACK);
        }

        private float scale() {
            return Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        }

        private RectF imageRect() {
            float s = scale();
            float left = (getWidth() - image.getWidth() * s) / 2f;
            float top = (getHeight() - image.getHeight() * s) / 2f;
            return new RectF(left, top, left + image.getWidth() * s, top + image.getHeight() * s);
        }

        /** The dragged rectangle in image pixels, clamped to the image and at least 1 pixel. */
        Rect cropArea() {
            if (!dragged || getWidth() == 0) {
                return new Rect(0, 0, image.getWidth(), image.getHeight());
            }
            RectF shown = imageRect();
            float s = scale();
            float w = Math.abs(endX - startX);
            float h = freeStyle ? Math.abs(endY - startY) : w;
            float x = Math.min(startX, endX);
            float y = freeStyle ? Math.min(startY, endY) : (endY < startY ? startY - h : startY);
            int left = clamp((x - shown.left) / s, image.getWidth() - 1);
            int top = clamp((y - shown.top) / s, image.getHeight() - 1);
            int right = Math.max(left + 1, clamp((x + w - shown.left) / s, image.getWidth()));
            int bottom = Math.max(top + 1, clamp((y + h - shown.top) / s, image.getHeight()));
            return new Rect(left, top, right, bottom);
        }

        private int clamp(float value, int max) {
            return Math.max(0, Math.min(max, Math.round(value)));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(image, null, imageRect(), null);
            if (dragged) {
                Rect area = cropArea();
                RectF shown = imageRect();
                float s = scale();
                canvas.drawRect(shown.left + area.left * s, shown.top + area.top * s,
                        shown.left + area.right * s, shown.top + area.bottom * s, frame);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = endX = event.getX();
                startY = endY = event.getY();
            } else {
                endX = event.getX();
                endY = event.getY();
                dragged = true;
            }
            invalidate();
            return true;
        }
    }
}
