/*
 * Feeds a grid with one plain square view per entry in the color array, filled with that color.
 */
package net.syririx.mematic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class ColorAdapter extends BaseAdapter {
    private Context mContext;
    private int[] colors;

    public ColorAdapter(Context c, int[] colors) {
        mContext = c;
        this.colors = colors;
    }

    public int getCount() {
        return colors.length;
    }

    /**
     * Items are not looked up by position; getView reads the color array directly.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a square color swatch view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Only new views are sized; recycled ones keep the size they were given and just get a new
        // color.
        if (convertView == null) {
            view = new View(mContext);
            float scale = mContext.getResources().getDisplayMetrics().density;
            int dpPadding = Math.round(16 * scale);
            int dpMargin = Math.round(10 * scale);
            int dpWidth = mContext.getResources().getDisplayMetrics().widthPixels - dpPadding - dpMargin*5;
            // Screen width minus 16dp and five 10dp gaps, split six ways: 1080 px at density 2
            // gives (1080 - 32 - 100) / 6 = 158 px.
            int edge = dpWidth / 6;
            view.setLayoutParams(new AbsListView.LayoutParams(edge, edge));

        } else {
            view = convertView;
        }

        view.setBackgroundColor(colors[position]);

        return view;
    }
}
