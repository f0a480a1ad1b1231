/*
 * Grid adapter that pairs each label in gridViewString with the drawable at the same index in
 * gridViewImageId. The label array's length sets the cell count, so the image array must be at
 * least as long. getView inflates gridview_layout for a new cell and rebinds both views of a
 * recycled one.
 */
package com.lanrilin.metsmartdealer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomGridViewActivity extends BaseAdapter {

    private Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;

    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        // These return null and 0 for every index, so callers identify a cell by its click
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View gridViewAndroid;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Inflating with a null parent means the layout root's own layout attributes are not
            // applied, and the grid gives the cell default ones.
            gridViewAndroid = layoutInflater.inflate(R.layout.gridview_layout, null);
            TextView textView = (TextView) gridViewAndroid.findViewById(R.id.android_gridview_text);
            ImageView imageView = (ImageView)gridViewAndroid.findViewById(R.id.android_gridview_image);
            textView.setText(gridViewString[position]);
            imageView.setImageResource(gridViewImageId[position]);
        } else {
            gridViewAndroid = view;
            ((TextView) gridViewAndroid.findViewById(R.id.android_gridview_text)).setText(gridViewString[position]);
            ((ImageView) gridViewAndroid.findViewById(R.id.android_gridview_image)).setImageResource(gridViewImageId[position]);
        }

        return gridViewAndroid;
    }
}
