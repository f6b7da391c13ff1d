/*
 * A popup window that lists promotion entries through PopupListAdapter, sized as a square as wide
 * as the device, and dims the host activity while it is open. The constructor builds and
 * configures everything. When type is "bottom", it also shows the window pinned to the bottom
 * centre; dismiss restores the activity's opacity. The context passed in must be an Activity,
 * because it is cast to one both to dim and to undim the window.
 */
package com.lanvotra.flash.android.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.PopupListAdapter;
import com.lanvotra.flash.android.core.bean.PromoInfo;
import com.lanvotra.library.android.utils.DeviceUtils;

import java.util.List;

public class PopupListView extends PopupWindow {

    private PopupListAdapter mAdapter;

    private List<PromoInfo> mInfo;
    private Context mContext;
    private View contentView;

    private String TYPE_BOTTOM = "bottom";

    public PopupListView(Context context, List<PromoInfo> info,int resource,String type) {
        this.mInfo=info;
        this.mContext=context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_bottom_list_view, null);
        mAdapter = new PopupListAdapter(context, info);
        ListView typePopListView = (ListView) contentView.findViewById(R.id.popup_list_view);
        typePopListView.setAdapter(mAdapter);
        setContentView(contentView);
        setWidth(DeviceUtils.getDeviceWidth());
        // The height also uses the device width, so the window is square, for example 1080 by 1080
        // pixels on a 1080-wide screen.
        setHeight(DeviceUtils.getDeviceWidth());
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable drawable=new ColorDrawable(mContext.getResources().getColor(R.color.bgcolor));
        backgroundAlpha((Activity)mContext,0.5f);
        this.setBackgroundDrawable(drawable);
        View v = inflater.inflate(resource, null);
        // For "bottom" the window is already showing when the constructor returns, so a later
        // ShowPopup call finds isShowing true and leaves the window where it is.
        if(type.equals(TYPE_BOTTOM))
            showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        contentView.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowing())
                    dismiss();
            }
        });
        update();
    }

    public void ShowPopup(View view){
        if(!isShowing())
            showAsDropDown(view);
    }

    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Lowering alpha to 0.5 dims the activity window behind the popup; dismiss calls this
        // again with 1.0 to undo it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha((Activity)mContext,1.0f);
    }

    public PopupListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
