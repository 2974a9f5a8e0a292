/*
 * Lets the user pick caption colors for a TextStyle passed in the starting intent under
 * "textStyle". Tapping a swatch writes fillColor or secondaryColor on that object and re-renders
 * the preview bitmap. Choosing Done returns the edited style under the same key with RESULT_OK and
 * finishes. The secondary swatch grid appears only when the caller sets
 * "customizableSecondaryColors".
 */
package net.syririx.mematic;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class PickColor extends AppCompatActivity {

    /**
     * Edited in place by every swatch tap; it is handed back only when Done is chosen.
     */
    private TextStyle textStyle;

    private FontLoader fontLoader;

    /**
     * Display name of the style's font, resolved once in onCreate and passed to each preview
     * render.
     */
    private String fontName;

    private ImageView fontPreviewImageView;

    /**
     * Swatch order is the index used by colorChoosen: black, white, then fully saturated hues from
     * 0 to 300 degrees.
     */
    static int[] defaultPrimaryColors = {Color.BLACK, Color.WHITE, Color.HSVToColor(new float[]{0f, 1f, 1f}),
                                         Color.HSVToColor(new float[]{35f, 1f, 1f}), Color.HSVToColor(new float[]{60f, 1f, 1f}),
                                         Color.HSVToColor(new float[]{75f, 1f, 1f}), Color.HSVToColor(new float[]{120f, 1f, 1f}),
                                         Color.HSVToColor(new float[]{180f, 1f, 1f}), Color.HSVToColor(new float[]{210f, 1f, 1f}),
                                         Color.HSVToColor(new float[]{240f, 1f, 1f}), Color.HSVToColor(new float[]{270f, 1f, 1f}),
                                         Color.HSVToColor(new float[]{300f, 1f, 1f})
    };

    /**
     * Outline choices: transparent first, then black, white, and darker red, green and blue.
     */
    static int[] defaultSecondaryColors = {Color.TRANSPARENT, Color.BLACK, Color.WHITE, Color.HSVToColor(new float[]{0f, 1f, 0.75f}),
                                           Color.HSVToColor(new float[]{120f, 1f, 0.5f}), Color.HSVToColor(new float[]{240f, 1f, 0.5f})
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_color);

        fontLoader = new FontLoader(getApplicationContext());
        fontPreviewImageView = findViewById(R.id.fontPreviewImageView);

        Intent callerIntent = getIntent();
        // textStyle.font is read on the next line, so the caller must supply this extra.
        textStyle = (TextStyle) callerIntent.getSerializableExtra("textStyle");
        fontName = fontLoader.nameForFontKey(textStyle.font);
        setPreviewImage();

        GridView gridView = findViewById(R.id.primaryColorsGridView);
        gridView.setAdapter(new ColorAdapter(this, defaultPrimaryColors));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorChoosen(position, true);
            }
        });

        // Defaults to false, so the secondary section stays hidden unless the caller requests it.
        Boolean customizableSecondaryColors = callerIntent.getBooleanExtra("customizableSecondaryColors", false);
        View secondaryColors = findViewById(R.id.secondaryColors);
        secondaryColors.setVisibility(customizableSecondaryColors ? View.VISIBLE : View.GONE);

        if (customizableSecondaryColors) {
            GridView secondaryGridView = findViewById(R.id.secondaryColorsGridView);
            secondaryGridView.setAdapter(new ColorAdapter(this, defaultSecondaryColors));

            secondaryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    colorChoosen(position, false);
                }
            });
        }


    }

    /**
     * Builds a fresh preview from the current textStyle; it runs at start and after each color
     * change.
     */
    public void setPreviewImage() {
        FontPreviewRenderer renderer = new FontPreviewRenderer(getApplicationContext());
        Bitmap previewImage = renderer.renderTextStylePreviewImage(textStyle, fontName);
        fontPreviewImageView.setImageBitmap(previewImage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pick_style, menu);
        return true;
    }

    /**
     * Returns true for every item, consuming it, but only the Done action does anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_menu_done) {
            selectionConfirmed();
        }
        return true;
    }

    /**
     * position indexes straight into the array the tapped grid was built from.
     */
    private void colorChoosen(int position, boolean primaryColor) {
        if (primaryColor) {
            textStyle.fillColor = defaultPrimaryColors[position];
        } else {
            textStyle.secondaryColor = defaultSecondaryColors[position];
        }

        setPreviewImage();
    }

    /**
     * The returned style is the same object the swatch taps have modified.
     */
    private void selectionConfirmed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("textStyle", textStyle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Looks up a font resource by name in this app's package. getIdentifier yields 0 for an
     * unknown name.
     */
    private Typeface typeFaceFrom(String fontName) throws Resources.NotFoundException{
        int resId = getApplicationContext().getResources().getIdentifier(fontName, "font", getApplicationContext().getPackageName());
        return ResourcesCompat.getFont(getApplicationContext(),resId);
    }
}
