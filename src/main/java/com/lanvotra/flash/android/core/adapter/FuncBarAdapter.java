/*
 * Binds MetaData entries, each cast to AdMeta, to the rows of a function bar, with an icon and a
 * name in each row. onCreateViewHolder inflates the row layout, and the ViewHolder sizes the icon
 * once when it is built. onBindViewHolder then loads the image URL, or the default picture, and
 * sets the name.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.List;

public class FuncBarAdapter extends ParentAdapter<FuncBarAdapter.ViewHolder> {
    private List<MetaData> mFuncList;

    public FuncBarAdapter(Context context, List<MetaData> list) {
        super(context);
        mFuncList = list;
    }

    @Override public int getCount() {
        // A null list counts as empty, so no rows are created or bound.
        return mFuncList == null ? 0 : mFuncList.size();
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        // Every entry must be an AdMeta; any other MetaData subtype throws ClassCastException
        // here.
        AdMeta meta = (AdMeta) mFuncList.get(position);
        String image = meta.getImageUrl();
        if(image != null && !image.equals("")){
            // A recycled row gets either a new image or the default picture, so it never shows the
            // previous entry's icon.
            ImageUtils.display(getContext(), image, holder.itemImage);
        }else{
            holder.itemImage.setImageResource(R.drawable.default_picture);
        }

        String name = meta.getName();
        // An empty name clears the text view, so a reused row shows no earlier text.
        if(Formater.isNotEmpty(name)) {
            holder.itemName.setText(name);
        }else{
            holder.itemName.setText("");
        }
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.item_func_bar_lay, parent, false));
    }

    class ViewHolder extends ParentHolder {
        ImageView itemImage;
        TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            // The icon side is 68% of one fifth of the screen width, and the integer division runs
            // first: on a 1080-pixel screen, 1080/5 = 216, then 216*0.68 = 146.88, which is cast
            // down to 146.
            int imgsize = (int) (DeviceUtils.getDeviceWidth() / 5 * 0.68);
            itemImage.getLayoutParams().width = imgsize;
            itemImage.getLayoutParams().height = imgsize;

            itemName = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
