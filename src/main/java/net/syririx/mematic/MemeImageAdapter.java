/*
 * Feeds a grid with square thumbnail images read from the app's assets, one per meme name, in the
 * reverse of the order given. getView builds or reuses an ImageView sized to a third of the screen
 * width and loads the matching thumbnail into it on every call.
 */
package net.syririx.mematic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class MemeImageAdapter extends BaseAdapter {
  private Context mContext;
  private ArrayList<String> memes = new ArrayList<>();

  public MemeImageAdapter(Context mContext, ArrayList<String> memes) {
    this.mContext = mContext;
    this.memes = memes;
    // Reverses the caller's list itself, not a copy, so the caller sees the new order too.
    Collections.reverse(this.memes);
  }

  @Override
  public int getCount() {
    return memes.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView;
    if (convertView == null) {
      imageView = new ImageView(mContext);
      DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
      // On a 1080 px wide screen this gives 350 px per side.
      int threeAcross = (displayMetrics.widthPixels/3) - 10;
      imageView.setLayoutParams(new AbsListView.LayoutParams(threeAcross, threeAcross));
    } else {
      imageView = (ImageView) convertView;
    }
    Drawable thumbDrawable = loadThumb("images/thumbnails/" + memes.get(position) + "_thumb.jpeg");
    imageView.setImageDrawable(thumbDrawable);
    return imageView;
  }

  private Drawable loadThumb(String path) {
    // load image as Drawable
    Drawable d;
    try {
      InputStream stream = mContext.getAssets().open(path);
      d = Drawable.createFromStream(stream, null);
      stream.close();
      return d;
    } catch (IOException ioe) {
      // A missing asset yields a null drawable, which clears a reused view's image instead of
      // leaving a stale thumbnail.
      return null;
    }
  }
}
