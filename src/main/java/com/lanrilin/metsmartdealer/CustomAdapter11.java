/*
 * Supplies rows for a spinner, each showing an image decoded from Base64 text and two names from
 * the shared list ApplicationRuntimeStorage.itemImagelist. Row count and row contents both come
 * from that list, so it must not change between getCount and getView. The closed spinner and its
 * dropdown render rows the same way, reusing views through a holder kept in each view's tag.
 */
package com.lanrilin.metsmartdealer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdapter11 extends ArrayAdapter<String> {

    String[] spinnerTitles;
    int[] spinnerImages;
    String[] spinnerPopulation;
    Context mContext;

    public CustomAdapter11(@NonNull Context context, String[] titles, int[] images, String[] population) {
        // No list is handed to the superclass, so getCount is overridden to report the shared
        // list's size instead.
        super(context, R.layout.custom_spinner_row);

        this.spinnerTitles = titles;
        this.spinnerImages = images;
        this.spinnerPopulation = population;
        this.mContext = context;
    }


    //the drop-down rows use the same custom layout as the selected item
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return ApplicationRuntimeStorage.itemImagelist.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // This fresh holder is used only when a row is inflated; for a recycled view it is
        // replaced by the holder stored in that view's tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.custom_spinner_row, parent, false);


            holder.mPhoto = (ImageView) convertView.findViewById(R.id.ivFlag);
            holder.mName = (TextView) convertView.findViewById(R.id.tvName);
            holder.mMarathiName = (TextView) convertView.findViewById(R.id.tvPopulation);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Malformed Base64 or a null photo throws here and falls to the no_image fallback.
            // Bytes that are valid Base64 but not an image make decodeByteArray return null, which
            // leaves the ImageView empty instead.
            byte[] imageAsBytes = Base64.decode(ApplicationRuntimeStorage.itemImagelist.get(position).photo, Base64.DEFAULT);
           Bitmap b= BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

            holder.mPhoto.setImageBitmap(b);

        } catch (Exception e) {
            e.printStackTrace();
            holder.mPhoto.setImageResource(R.drawable.no_image);

        }

        holder.mName.setText(ApplicationRuntimeStorage.itemImagelist.get(position).itemName);
        holder.mMarathiName.setText(ApplicationRuntimeStorage.itemImagelist.get(position).itemName_MA);

        return convertView;
    }

    private static class ViewHolder {

        ImageView mPhoto;
        TextView mName;
        TextView mMarathiName;
    }
}
