/*
 * Renders memes and their style-picker previews into bitmaps, drawing over a user image loaded
 * once at construction. Each public render method works on a copy of the meme. setLayout then
 * fills the shared memeLayout rectangles and padding fields for the copy's type, and
 * createBitmapFromMeme paints background, image, captions and watermark onto a canvas sized to
 * memeLayout.bounds. Layout results live in instance fields, so the drawing step relies on
 * setLayout having just run for the same meme type. Caption sizes are found by stepping a
 * percentage down from 100 until the wrapped text fits its share of the text area.
 */
package net.syririx.mematic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MemeRenderer {
    /**
     * Resolves the font keys stored in TextStyle, and the watermark's fixed key, to Typefaces.
     */
    private FontLoader fontLoader;

    /**
     * Stored as the application context rather than the context the constructor receives.
     */
    Context context;
    /**
     * Source image for every render; null when loading it failed.
     */
    Bitmap userPickedImage;

    /**
     * Longer side of the user image, set by the demotivational layout and used as the base for all
     * of its borders and paddings.
     */
    int length;

    /**
     * Shared by two layouts: advice animal uses them as the text inset, and demotivational uses
     * them as the gap between the image and its outline.
     */
    int paddingX;
    int paddingY;
    int watermarkPadding;
    /**
     * In the advice animal layout this margin is trimmed from the top and bottom of the text area.
     */
    int watermarkHeight;
    int textPaddingLeft;
    int textPaddingRight;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int textPaddingTop;
    int textPaddingBottom;
    int paddingBottom;


    /**
     * Rectangles and border width written by the set*Layout methods and read by every draw method;
     * each render overwrites them.
     */
    Layout memeLayout = new Layout();

    /**
     * Scratch rectangle holding the image size in the advice animal layout.
     */
    Rect bounds = new Rect();
    /**
     * Strip below the image in the demotivational layout that holds both captions.
     */
    Rect bottomFrame = new Rect();
    /**
     * Width and height of the watermark box; its height also becomes the watermark text size.
     */
    Rect watermarkSize = new Rect();


    /**
     * Loads the image immediately, so a missing file gives a renderer whose userPickedImage is
     * null.
     */
    public MemeRenderer(Context context, String userPickedImageURL) {
        this.context = context.getApplicationContext();
        this.userPickedImage = loadImageFromStorage(userPickedImageURL);
        this.fontLoader = new FontLoader(context);
    }


    /**
     * userPickedImageURL is a directory path, and the file name inside it is fixed. An IOException
     * is printed and turned into a null return.
     */
    private Bitmap loadImageFromStorage(String userPickedImageURL) {
        try {
            File f = new File(userPickedImageURL, "userPickedImage.png");
            FileInputStream stream = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(stream);
            stream.close();
            return b;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Renders the meme as the user set it up, with watermark. Layout and size changes land on the
     * copy, not on the argument.
     */
    public Bitmap renderFinishedMeme(Meme meme) {
        Meme completeMeme = meme.copy();
        setLayout(completeMeme);
        return createBitmapFromMeme(completeMeme, true);
    }

    /**
     * Preview for the advice animal choice: the copy is switched to that type and given
     * placeholder captions, so the button shows the layout instead of the user's text.
     */
    public Bitmap renderAdviceAnimalButtonImage(Meme meme) {
        Meme buttonMeme = meme.copy();
        buttonMeme.resetToMemeType(Meme.MemeType.ADVICE_ANIMAL);
        resetCaptions(buttonMeme);
        setLayout(buttonMeme);
        return createBitmapFromMeme(buttonMeme, true);

    }

    /**
     * Same as the advice animal preview, but for the demotivational layout.
     */
    public Bitmap renderDemotivationalButtonImage(Meme meme) {
        Meme buttonMeme = meme.copy();
        buttonMeme.resetToMemeType(Meme.MemeType.DEMOTIVATIONAL);
        resetCaptions(buttonMeme);
        setLayout(buttonMeme);
        return createBitmapFromMeme(buttonMeme, true);
    }

    /**
     * Same as the advice animal preview, but for the billboard layout.
     */
    public Bitmap renderBillboardButtonImage(Meme meme) {
        Meme buttonMeme = meme.copy();
        buttonMeme.resetToMemeType(Meme.MemeType.BILLBOARD);
        resetCaptions(buttonMeme);
        setLayout(buttonMeme);
        return createBitmapFromMeme(buttonMeme, true);
    }

    /**
     * Writes per-type placeholder captions; a type outside these three keeps its captions.
     * Billboard gets an empty bottom caption because only its top caption is drawn.
     */
    public void resetCaptions(Meme meme) {
        switch (meme.memeType) {
            case ADVICE_ANIMAL:
                meme.topCaption = "Top Caption";
                meme.bottomCaption = "Bottom Caption";
                break;
            case DEMOTIVATIONAL:
                meme.topCaption = "Top Caption";
                meme.bottomCaption = "And a bottom caption";
                break;
            case BILLBOARD:
                meme.topCaption = "A caption above the image";
                meme.bottomCaption = "";
                break;
        }
    }

    /**
     * Produces the same bitmap as renderFinishedMeme, watermark included.
     */
    public Bitmap renderBackgroundImage(Meme meme) {
        Meme completeMeme = meme.copy();
        setLayout(completeMeme);
        return createBitmapFromMeme(completeMeme, true);
    }

    /**
     * Fills memeLayout for the meme type first, then the watermark frame. The watermark frame is
     * computed from the bounds the type layout has just set, so swapping the order would place it
     * using the previous render's bounds.
     */
    private void setLayout(Meme meme) {

        switch(meme.memeType) {
            case ADVICE_ANIMAL:
                setAdviceAnimalLayout();
                break;
            case DEMOTIVATIONAL:
                setDemotivationalLayout();
                break;
            case BILLBOARD:
                setBillboardLayout();
                break;
        }
        setWatermarkFrame();
    }

    /**
     * Sizes the watermark from the meme width. For a 1000 px wide meme the box is 300 x 25 and the
     * padding 10, so the frame runs from x 10 to 990, with its bottom 10 px above the meme bottom.
     * The frame spans the full width minus padding, not only watermarkSize's width.
     */
    private void setWatermarkFrame() {
        double watermarkWidthRatio = 0.3;
        double watermarkHeightRatio = 0.025;
        watermarkSize.set(0, 0, (int) (memeLayout.bounds.width()*watermarkWidthRatio), (int) (memeLayout.bounds.width()*watermarkHeightRatio));

        double watermarkPaddingRatio = 0.01;
        watermarkPadding = (int)(memeLayout.bounds.width()*watermarkPaddingRatio);

        memeLayout.watermarkFrame.set(watermarkPadding, memeLayout.bounds.height() - watermarkSize.height() - watermarkPadding, memeLayout.bounds.width() - watermarkPadding, memeLayout.bounds.height() - watermarkPadding);

    }

    /**
     * The meme is exactly the image size, with the text area laid over the whole image. For a 1000
     * x 800 image: paddingX 25, paddingY 6 (6.4 truncated), watermarkHeight 30, so textArea starts
     * as (0,30,1000,770), and the inset makes it (25,36,975,764). The top and bottom captions each
     * get half of its height.
     */
    private void setAdviceAnimalLayout() {
        bounds.set(0, 0, userPickedImage.getWidth(), userPickedImage.getHeight());
        memeLayout.bounds.set(bounds);

        memeLayout.imageFrame.set(bounds);

        double textPaddingRatio = 0.025;
        paddingX = (int)(userPickedImage.getWidth() * textPaddingRatio);

        double lineSpacingRatio = 0.008;
        paddingY = (int)(userPickedImage.getHeight() * lineSpacingRatio);

        double watermarkHeightRatio = 0.03;
        watermarkHeight = (int)(memeLayout.bounds.width()*watermarkHeightRatio);


        memeLayout.textArea.set(bounds.left, bounds.top + watermarkHeight, bounds.right, bounds.bottom - watermarkHeight);
        memeLayout.textArea.inset(paddingX, paddingY);
    }

    /**
     * Frames the image in black borders sized from its longer side, with a deep bottom strip for
     * the captions. For a 1000 x 800 image: borders are 90 top, 130 on each side and 300 bottom,
     * so bounds are 1260 x 1190, imageFrame is (130,90,1130,890) and bottomFrame is
     * (0,890,1260,1190).
     */
    private void setDemotivationalLayout() {

        length = Math.max(userPickedImage.getWidth(),userPickedImage.getHeight());

        double borderRatio = 0.09;
        double borderSidesRatio = 0.13;
        paddingTop = (int)(length * borderRatio);
        paddingLeft = (int)(length * borderSidesRatio);
        paddingBottom = (int)(length * 0.3);
        paddingRight = (int)(length * borderSidesRatio);

        memeLayout.bounds.set(0, 0, userPickedImage.getWidth() + paddingLeft + paddingRight, userPickedImage.getHeight() + paddingTop + paddingBottom);

        memeLayout.imageFrame.set(paddingLeft, paddingTop, userPickedImage.getWidth() + paddingLeft, userPickedImage.getHeight() + paddingTop);

        bottomFrame.set(0, memeLayout.bounds.height() - paddingBottom, memeLayout.bounds.width(), memeLayout.bounds.height());

        textPaddingTop = (int) (length*0.05);
        textPaddingLeft = (int) (length*0.05);
        textPaddingBottom = (int) (length*0.05);
        textPaddingRight = (int) (length*0.05);

        double watermarkHeightRatio = 0.03;
        watermarkHeight = (int)(memeLayout.bounds.width()*watermarkHeightRatio);

        // Continuing the 1000 x 800 example, the 50 px text padding gives textArea
        // (50,940,1210,1140), 200 px high.
        memeLayout.textArea.set(bottomFrame.left + textPaddingLeft, bottomFrame.top + textPaddingTop, bottomFrame.right - textPaddingRight, bottomFrame.bottom - textPaddingBottom);


        // A 15 px gap at length 1000, giving borderFrame (115,75,1145,905) with a 3 px line.
        paddingX = (int)(length*0.015);
        paddingY = (int)(length*0.015);

        memeLayout.borderFrame.set(memeLayout.imageFrame.left - paddingX, memeLayout.imageFrame.top - paddingY, memeLayout.imageFrame.right + paddingX, memeLayout.imageFrame.bottom + paddingY);
        float borderWidthRatio = 0.003f;
        memeLayout.borderWidth = length*borderWidthRatio;
    }

    /**
     * Stacks a text band above the image, both at the image's width. The band height is width /
     * 3.5. The image height is width divided by its aspect ratio clamped to 0.5..2, so an image
     * outside that range is drawn stretched to the clamped shape.
     */
    private void setBillboardLayout() {

        float width = userPickedImage.getWidth();
        float widthToHeight = width / (float) userPickedImage.getHeight();

        if (widthToHeight > 2f) {
            widthToHeight = 2f;
        } else if (widthToHeight < 0.5f) {
            widthToHeight = 0.5f;
        }

        // For a 1000 x 400 image the ratio 2.5 clamps to 2, giving textArea (0,0,1000,285),
        // imageFrame (0,285,1000,785) and bounds 1000 x 785. The inset of 22 (22.8 truncated) then
        // makes textArea (22,22,978,263).
        float textToImageRatio = 3.5f;
        memeLayout.textArea.set(0, 0, (int) width, (int) (width / textToImageRatio));
        memeLayout.imageFrame.set(0, memeLayout.textArea.height(), (int) width, (int) (width / widthToHeight) + memeLayout.textArea.height());
        memeLayout.bounds.set(0,0, (int) width, memeLayout.textArea.height() + memeLayout.imageFrame.height());

        float textPaddingRatio = 0.08f;
        int paddingBillboardText = (int) (memeLayout.textArea.height() * textPaddingRatio);
        memeLayout.textArea.inset(paddingBillboardText, paddingBillboardText);
    }

    // region renderMeme
    private Bitmap createBitmapFromMeme(Meme meme, Boolean withWatermark) {
        // The bitmap size comes from memeLayout.bounds, so setLayout must have run for this meme
        // first. Drawing order matters: background fill, then the outline for demotivational, then
        // the image and captions, and the watermark last so it lies on top.
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(memeLayout.bounds.width(), memeLayout.bounds.height(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);

        switch (meme.memeType) {
            case ADVICE_ANIMAL:
                Paint bg = new Paint();
                bg.setColor(Color.BLACK);
                bg.setStyle(Paint.Style.FILL);
                canvas.drawPaint(bg);
                // A null source rect scales the whole bitmap into imageFrame.
                canvas.drawBitmap(userPickedImage, null, memeLayout.imageFrame, null);
                drawAdviceAnimalTopCaption(canvas, meme);
                drawAdviceAnimalBottomCaption(canvas, meme);
                break;
            case DEMOTIVATIONAL:
                Paint bg2 = new Paint();
                bg2.setColor(Color.BLACK);
                bg2.setStyle(Paint.Style.FILL);
                canvas.drawPaint(bg2);

                // Thin outline around the image, drawn in the caption fill color at the gap set by
                // the demotivational layout.
                Paint border = new Paint();
                border.setColor(meme.textStyle.fillColor);
                border.setStrokeWidth(memeLayout.borderWidth);
                border.setStyle(Paint.Style.STROKE);
                canvas.drawRect(memeLayout.borderFrame, border);

                canvas.drawBitmap(userPickedImage, null, memeLayout.imageFrame, null);
                drawDemotivationalTopCaption(canvas, meme);
                drawDemotivationalBottomCaption(canvas, meme);
                break;
            case BILLBOARD:
                Paint topBg = new Paint();
                topBg.setColor(Color.WHITE);
                topBg.setStyle(Paint.Style.FILL);
                canvas.drawPaint(topBg);

                canvas.drawBitmap(userPickedImage, null, memeLayout.imageFrame, null);
                drawBillboardCaption(canvas, meme);
                break;
        }

        // Every caller in this class passes true.
        if (withWatermark) {
            drawWatermark(canvas);
        }
        return bitmap;
    }

    /**
     * Draws the caption twice from the same text: the fill layout first, then the outline layout
     * with stroke width size/40 painted over it. fontSize steps down from 100 until the outline
     * layout is shorter than half the text area; if nothing fits, the size-1 layouts are drawn.
     * The loop body always runs at least once, so both layouts are set before drawing.
     */
    private void drawAdviceAnimalTopCaption(Canvas canvas, Meme meme) {

        Typeface memeFace = typeFaceFrom(meme.textStyle.font);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(meme.textStyle.fillColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(memeFace);

        // outlines of the text
        Typeface secondaryFace = typeFaceFrom(meme.textStyle.secondaryFont);
        TextPaint strokePaint = new TextPaint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(meme.textStyle.secondaryColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setTypeface(secondaryFace);

        StaticLayout topStaticLayout = null;
        StaticLayout topStaticLayoutStroke = null;

        boolean toBig = true;
        for (int fontSize = 100; fontSize >= 1 & toBig ; fontSize--) {
            float finalSize = calculateFontSize(meme, fontSize, true);
            textPaint.setTextSize(finalSize);
            strokePaint.setStrokeWidth(finalSize/40);
            strokePaint.setTextSize(finalSize);

            String topText = "";
            if (meme.textStyle.allCaps) {
                topText = meme.topCaption.toUpperCase();
            } else {
                topText = meme.topCaption;
            }

            topStaticLayout = new StaticLayout(topText, textPaint, memeLayout.textArea.width(),
                    Alignment.ALIGN_CENTER, 0.8f, 0, false);
            topStaticLayoutStroke = new StaticLayout(topText, strokePaint, memeLayout.textArea.width(),
                    Alignment.ALIGN_CENTER, 0.8f, 0, false);

            // The stroke layout is the one measured.
            if (topStaticLayoutStroke.getHeight() < (memeLayout.textArea.height() / 2)) {
                toBig = false;
            }
        }

        // The top caption is anchored at the text area's top-left. save/restore undoes the
        // translate for the draws that follow.
        canvas.save();
        canvas.translate(memeLayout.textArea.left, memeLayout.textArea.top);

        topStaticLayout.draw(canvas);
        topStaticLayoutStroke.draw(canvas);

        canvas.restore();
    }

    /**
     * Forces topSize to 100 on the copy, so the pixel size equals fontSize percent of half the
     * text area, whatever size the user set. With a 200 px text area the sizes tried are 100, 99
     * and so on, until the wrapped caption is shorter than 100 px.
     */
    private void drawDemotivationalTopCaption(Canvas canvas, Meme meme) {
        Typeface memeFace = typeFaceFrom(meme.textStyle.font);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(meme.textStyle.fillColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(memeFace);

        meme.topSize = 100;

        StaticLayout topStaticLayout = null;

        boolean toBig = true;
        for (int fontSize = 100; fontSize >= 1 & toBig ; fontSize--) {
            textPaint.setTextSize(calculateFontSize(meme, fontSize, true));

            String topText = "";
            if (meme.textStyle.allCaps) {
                topText = meme.topCaption.toUpperCase();
            } else {
                topText = meme.topCaption;
            }

            topStaticLayout = new StaticLayout(topText, textPaint, memeLayout.textArea.width(),
                    Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);

            if (topStaticLayout.getHeight() < (memeLayout.textArea.height() / 2)) {
                toBig = false;
            }
        }

        canvas.save();
        // With no bottom caption, the top caption is centered vertically in the whole text area;
        // otherwise it sits at the top, leaving the lower half for the bottom caption.
        if (meme.bottomCaption.equals("")) {
            canvas.translate(memeLayout.textArea.left, memeLayout.textArea.top + memeLayout.textArea.height() / 2f -
                    topStaticLayout.getHeight() / 2f);
        } else {
            canvas.translate(memeLayout.textArea.left, memeLayout.textArea.top);
        }
        topStaticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Left-aligned caption. Unlike the other captions it may use the whole text area height, since
     * the billboard layout draws only one caption.
     */
    private void drawBillboardCaption(Canvas canvas, Meme meme) {

        Typeface memeFace = typeFaceFrom(meme.textStyle.font);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(meme.textStyle.fillColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(memeFace);

        StaticLayout topStaticLayout = null;

        boolean toBig = true;
        for (int fontSize = 100; fontSize >= 1 & toBig ; fontSize--) {
            textPaint.setTextSize(calculateFontSize(meme, fontSize, true));

            String topText = "";
            if (meme.textStyle.allCaps) {
                topText = meme.topCaption.toUpperCase();
            } else {
                topText = meme.topCaption;
            }
            topStaticLayout = new StaticLayout(topText, textPaint, memeLayout.textArea.width(),
                    Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

            if (topStaticLayout.getHeight() < (memeLayout.textArea.height())) {
                toBig = false;
            }

        }

        canvas.save();
        canvas.translate(memeLayout.textArea.left, memeLayout.textArea.top);
        topStaticLayout.draw(canvas);
        canvas.restore();

    }

    /**
     * Same fill-then-outline drawing and fits-in-half rule as the top caption, but sized with
     * bottomSize.
     */
    private void drawAdviceAnimalBottomCaption(Canvas canvas, Meme meme) {

        Typeface memeFace = typeFaceFrom(meme.textStyle.secondaryFont);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(meme.textStyle.fillColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(memeFace);

        // outlines of the text
        Typeface secondaryFace = typeFaceFrom(meme.textStyle.secondaryFont);
        TextPaint strokePaint = new TextPaint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(meme.textStyle.secondaryColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setTypeface(secondaryFace);


        StaticLayout bottomStaticLayout = null;
        StaticLayout bottomStaticLayoutStroke = null;

        boolean toBig = true;
        for (int fontSize = 100; fontSize >= 1 & toBig ; fontSize--) {
            float finalSize = calculateFontSize(meme, fontSize, false);
            textPaint.setTextSize(finalSize);
            strokePaint.setStrokeWidth(finalSize/40);
            strokePaint.setTextSize(finalSize);
            String bottomText = "";
            if (meme.textStyle.allCaps) {
                bottomText = meme.bottomCaption.toUpperCase();
            } else {
                bottomText = meme.bottomCaption;
            }

            bottomStaticLayout = new StaticLayout(bottomText, textPaint, memeLayout.textArea.width(),
                    Alignment.ALIGN_CENTER, 0.8f, 0, false);
            bottomStaticLayoutStroke = new StaticLayout(bottomText, strokePaint, memeLayout.textArea.width(),
                    Alignment.ALIGN_CENTER, 0.8f, 0, false);

            if (bottomStaticLayoutStroke.getHeight() < (memeLayout.textArea.height() / 2)) {
                toBig = false;
            }
        }


        canvas.save();

        // anchor the caption to the bottom of the text area
        canvas.translate(memeLayout.textArea.left, memeLayout.textArea.top + memeLayout.textArea.height() - bottomStaticLayoutStroke.getHeight());

        bottomStaticLayout.draw(canvas);
        bottomStaticLayoutStroke.draw(canvas);

        canvas.restore();

    }

    private Typeface typeFaceFrom(String font) {
        return fontLoader.typefaceForFontKey(font);
    }

    /**
     * Forces bottomSize to 50, so this caption is at most half the top caption's scale. With a 200
     * px text area, fontSize 100 gives 50 px text.
     */
    private void drawDemotivationalBottomCaption(Canvas canvas, Meme meme) {

        Typeface memeFace = typeFaceFrom(meme.textStyle.secondaryFont);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(meme.textStyle.fillColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(memeFace);

        meme.bottomSize = 50;

        StaticLayout bottomStaticLayout = null;

        boolean toBig = true;
        for (int fontSize = 100; fontSize >= 1 & toBig ; fontSize--) {

            textPaint.setTextSize(calculateFontSize(meme, fontSize, false));

            String bottomText = "";
            if (meme.textStyle.allCaps) {
                bottomText = meme.bottomCaption.toUpperCase();
            } else {
                bottomText = meme.bottomCaption;
            }

            bottomStaticLayout = new StaticLayout(bottomText, textPaint, memeLayout.textArea.width(),
                    Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);

            if (bottomStaticLayout.getHeight() < (memeLayout.textArea.height() / 2)) {
                toBig = false;
            }
        }


        canvas.save();

        // Centered in the text area when there is no top caption; otherwise it starts at the
        // middle, directly below the top caption's half.
        if (meme.topCaption.equals("")) {
            canvas.translate(memeLayout.textArea.left, memeLayout.textArea.top + memeLayout.textArea.height() / 2f -
                    bottomStaticLayout.getHeight() / 2f);
        } else {
            canvas.translate(memeLayout.textArea.left, memeLayout.textArea.top + memeLayout.textArea.height() / 2f);
        }

        bottomStaticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Text size equals the watermarkSize height, 25 px at a 1000 px width. A black shadow is
     * offset downward by a 25th of that height. The text wraps within watermarkFrame's width and
     * is left-aligned at the frame's top-left.
     */
    private void drawWatermark(Canvas canvas) {
        Typeface memeFace = typeFaceFrom("montserrat_bold");
        String watermarkText = "made with mematic";
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(3f, 0f, watermarkSize.height()/25f, Color.BLACK);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(memeFace);
        textPaint.setTextSize(watermarkSize.height());

        StaticLayout staticLayout = new StaticLayout(watermarkText, textPaint, memeLayout.watermarkFrame.width(),
                Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        canvas.save();

        canvas.translate(memeLayout.watermarkFrame.left, memeLayout.watermarkFrame.top);

        staticLayout.draw(canvas);
        canvas.restore();

    }


    /**
     * Returns fontSize percent of (size field percent of half the text area height), truncated to
     * a whole number. For example, with a text area 728 high, topSize 80 and fontSize 90: 0.9 *
     * 3.64 * 80 = 262.08, returned as 262. Both branches use the same half height; only the size
     * field differs.
     */
    private float calculateFontSize(Meme meme, float fontSize, Boolean textcaptionIsTop) {
        if (textcaptionIsTop) {
            float topTextHeight = (memeLayout.textArea.height() / 2f);
            return (int)((fontSize / 100) * (topTextHeight / 100) * meme.topSize);
        } else {
            float bottomTextHeight = (memeLayout.textArea.height() / 2f);
            return (int)((fontSize / 100) * (bottomTextHeight / 100) * meme.bottomSize);
        }
    }

    //endregion

}
