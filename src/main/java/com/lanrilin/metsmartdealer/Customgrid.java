/*
 * Grid adapter used by Dealergrid: it binds the label and drawable at each position into a
 * gridview_single_item cell, and the label array sets the cell count. A new cell is inflated only
 * when no recycled view is passed. Exceptions are caught and ignored, so a failed bind yields a
 * partly filled cell and a failed inflation returns null.
 */
package com.lanrilin.metsmartdealer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Customgrid extends BaseAdapter{
    private Context mContext;
    private final String[] Subjectname;
    private final int [] imagesArray;

    public Customgrid (Context c,String[] subjectname,int[] imagesArray){
        mContext = c;
        this.imagesArray = imagesArray;
        this.Subjectname = subjectname;
    }

    @Override
    public int getCount() {
        return Subjectname.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View grid = null;

        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (view == null) {
                grid = inflater.inflate(R.layout.gridview_single_item, null);

            } else {
                // a recycled cell is bound again to this position below
                grid = view;
            }
            try {
                TextView textView = (TextView) grid.findViewById(R.id.textview_single);

                ImageView imageView = (ImageView) grid.findViewById(R.id.imageview_single);

                // Text is set before the image. With 7 labels and 6 images, for example, position
                // 6 gets its text and keeps whatever image the recycled cell held, because the
                // index error is swallowed.
                textView.setText(Subjectname[position]);

                imageView.setImageResource(imagesArray[position]);
            }catch (Exception e){

            }

        }catch (Exception e) {

        }
        return grid;
    }
}
