/*
 * Fills a grid with one thumbnail per font key, read from the asset images/fonts/<key>.png. Each
 * cell is half the screen width after 16dp padding, with its height kept at a 284:120 ratio.
 */
package net.syririx.mematic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FontImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> fonts;

    public FontImageAdapter(Context c, ArrayList<String> fonts) {
        mContext = c;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            float scale = mContext.getResources().getDisplayMetrics().density;
            int dpPadding = Math.round(16 * scale);
            int dpWidth = (mContext.getResources().getDisplayMetrics().widthPixels - dpPadding) / 2;
            // At 1080 px and density 2 this gives (1080 - 32) / 2 = 524 wide and 524 * 120 / 284 =
            // 221 high.
            int dpHeight = dpWidth * 120 / 284;
            imageView.setLayoutParams(new AbsListView.LayoutParams(dpWidth, dpHeight));
        } else {
            imageView = (ImageView) convertView;
        }

        // The thumbnail is read from assets again on every call, whether the view is recycled or
        // not.
        imageView.setImageDrawable(loadThumb("images/fonts/" + fonts.get(position) + ".png"));
        return imageView;
    }

    private Drawable loadThumb(String imagePath) {
        Drawable d = null;
        try {
            InputStream is = mContext.getAssets().open(imagePath);
            d = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            // missing thumbnail: show nothing
        }
        return d;
    }
}
