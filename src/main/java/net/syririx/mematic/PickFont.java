/*
 * Lets the user pick a font and the all-caps setting for a TextStyle handed in under the
 * "textStyle" extra, then returns the edited style under the same key. onCreate loads the font
 * keys, fills a grid with them and draws a preview. Each grid tap or checkbox change edits the
 * shared textStyle in place and redraws the preview. Only the done menu action sets RESULT_OK and
 * finishes.
 */
package net.syririx.mematic;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

public class PickFont extends AppCompatActivity {

    private ImageView fontPreviewImageView;
    private CheckBox allCapsCheckBox;

    private ArrayList<String> fonts;
    private FontLoader fontLoader;
    private TextStyle textStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_font);

        fontLoader = new FontLoader(getApplicationContext());
        fonts = fontLoader.getFonts();

        fontPreviewImageView = findViewById(R.id.fontPreviewImageView);
        allCapsCheckBox = findViewById(R.id.allCapsCheckBox);

        // The cast needs the caller to have put a TextStyle under "textStyle". This same object is
        // edited and later returned.
        textStyle = (TextStyle)getIntent().getSerializableExtra("textStyle");

        // This must come after textStyle is read, because the preview is drawn from it.
        setPreviewImage();
        allCapsCheckBox.setChecked(textStyle.allCaps);

        GridView gridview = findViewById(R.id.gridview);
        // Grid positions are used as indexes into fonts, so this list and fonts must list keys in
        // the same order.
        gridview.setAdapter(new FontImageAdapter(this, fontLoader.getFonts()));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                fontChoosen(position);
            }
        });
    }

    public void setPreviewImage(){
        FontPreviewRenderer fontPreviewRenderer = new FontPreviewRenderer(getApplicationContext());
        // The renderer gets the style plus the display name that nameForFontKey looks up for the
        // current font key.
        fontPreviewImageView.setImageBitmap(fontPreviewRenderer.renderTextStylePreviewImage(textStyle, fontLoader.nameForFontKey(textStyle.font)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pick_style, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_done) {
            selectionConfirmed();
        }

        // This returns true for every item, so any other menu item counts as handled without doing
        // anything.
        return true;
    }

    /**
     * Copies the checkbox state into textStyle before redrawing, so the returned style matches
     * what the preview shows.
     */
    public void allCapsCheckBoxClicked(View view){
        textStyle.allCaps = allCapsCheckBox.isChecked();
        setPreviewImage();
    }

    private void fontChoosen(int position){
        String font = fonts.get(position);

        textStyle.font = font;
        // Both fonts get the same key, so choosing from the grid replaces any separate secondary
        // font.
        textStyle.secondaryFont = font;
        setPreviewImage();
    }

    private void selectionConfirmed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("textStyle",textStyle);
        // Leaving by back skips this, so the caller gets the platform default RESULT_CANCELED and
        // no style.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
