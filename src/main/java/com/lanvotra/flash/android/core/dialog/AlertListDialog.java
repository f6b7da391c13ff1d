/*
 * Builds a dialog with a title and a list of text options: Builder collects the title, the options
 * and the listener, and create inflates the layout, fills a ListView through an ArrayAdapter, and
 * returns a dialog that closes on a tap and then calls the listener. Nothing appears until the
 * caller shows the returned dialog.
 */
package com.lanvotra.flash.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

import java.util.List;

/**
 * 列表选择对话框：标题和一列选项，点击选项后关闭
 */
public class AlertListDialog extends Dialog {

    public AlertListDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * 选项点击监听，position 为选项在数据列表中的位置
     */
    public interface OnDialogItemClickListener {
        void OnItemClick(ViewGroup parent, int position);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        /**
         * Shared by reference with the ArrayAdapter; it must be set before create, because the
         * adapter needs a list.
         */
        private List<String> mData;
        private OnDialogItemClickListener mItemClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setData(List<String> data) {
            mData = data;
            return this;
        }

        /**
         * Optional; without a listener a tap only closes the dialog.
         */
        public Builder setItemClickListener(OnDialogItemClickListener listener) {
            mItemClickListener = listener;
            return this;
        }

        /**
         * A tap on an option closes the dialog, then reports the option to the listener.
         */
        public AlertListDialog create() {
            // Each create makes a new dialog, so one Builder can be used more than once.
            final AlertListDialog dialog = new AlertListDialog(mContext);
            // The title is set right after inflating; a null title leaves that view empty.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_list, null);
            ((TextView) view.findViewById(R.id.alert_list_title)).setText(mTitle);

            ListView listView = (ListView) view.findViewById(R.id.alert_list_view);
            listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.dialog_alert_list_item, mData));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    dialog.dismiss();
                    if (mItemClickListener != null) {
                        // The parent passed on is the ListView, and position indexes mData.
                        mItemClickListener.OnItemClick(parent, position);
                    }
                }
            });

            dialog.setContentView(view);
            return dialog;
        }
    }
}
