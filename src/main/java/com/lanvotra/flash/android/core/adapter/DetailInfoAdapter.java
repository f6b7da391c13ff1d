package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

import java.util.HashMap;
import java.util.List;

/**
 * Description 详情页面商品参数列表适配器
 *
 * Rows are maps read by the keys name and value (one item property each); the list is held by
 * reference.
 */
public class DetailInfoAdapter extends BaseAdapter {
    // 参数列表
    private List<HashMap<String, String>> mInfoList = null;

    // 填充者
    private LayoutInflater inflater = null;

    /**
     * 详情参数列表适配器
     * @param list datas
     * @param context Context
     */
    public DetailInfoAdapter(List<HashMap<String, String>> list, Context context) {
        mInfoList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 获取条数
    public int getCount() {
        return mInfoList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // 视图加载
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.detail_info_item, parent, false);
            holder.mName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mValue = (TextView) convertView.findViewById(R.id.item_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> info = mInfoList.get(position);
        holder.mName.setText(info.get("name"));
        holder.mValue.setText(info.get("value"));

        return convertView;
    }

    // 优化（ViewHolder）
    class ViewHolder {
        // 参数名
        private TextView mName = null;
        // 参数值
        private TextView mValue = null;
    }
}
