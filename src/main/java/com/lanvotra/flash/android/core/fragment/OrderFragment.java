/*
 * Order list screen that fills a ListView through OrderAdapter with five sample orders built in
 * memory, followed by a footer view. getInstance stores a type string in the arguments under the
 * key "type".
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.OrderAdapter;
import com.lanvotra.flash.android.core.bean.OrderBean;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.http.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderFragment extends BaseFragment {
	private ListView mListView;
	private ArrayList<OrderBean> mData = null;
	private OrderAdapter mAdapter;
	private View rootView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is inflated on each call, and initViews rebuilds the list and the adapter
		// each time.
		rootView =  inflater.inflate(R.layout.fragment_order_content, container, false);
		initViews();
		return rootView;
	}

	public static BaseFragment getInstance(String type) {
		BaseFragment fragment = new OrderFragment();

		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);

		return fragment;
	}

	private String getApi() {
		StringBuffer sb = new StringBuffer();

		return Utils.createSignature(sb.toString());
	}

	private void initData() {
		HttpUtils.get(getActivity(), getApi(), new JsonCallback() {
			@Override
			public void onSuccess(int statusCode, JSONObject object) {
				ShowData(object);
			}

			@Override
			public void onFailure(int status) {
			}
		});
	}

	public void ShowData(JSONObject jsonObject) {
	}

	private void initViews() {
		mListView = (ListView) rootView.findViewById(R.id.order_listView);
		// The list must exist before the adapter is built, because OrderAdapter is handed the
		// mData reference itself.
		this.initDataList();
		mAdapter = new OrderAdapter(mData,getActivity());

		View footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer_useless_view, null);

		// The footer is added before setAdapter, because ListView on older Android versions
		// rejects addFooterView once an adapter is set.
		mListView.addFooterView(footerView);

		mListView.setAdapter(mAdapter);


	}

	private  void initDataList() {
		mData=new ArrayList<OrderBean>();
		// Order i gets i + 1 goods rows, so the five orders carry 1, 2, 3, 4 and 5 rows, 15 in
		// all, and every order and row holds the same fixed values.
		for(int i=0;i<5;i++) {
			OrderBean bean = new OrderBean();
			bean.setAllPrice("￥95.4");
			bean.setConfirmBtn("确认收货");
			bean.setOperationBtn("取消");
			bean.setStatus("待收货");
			bean.setTime("1994-12-12 12:12:12");
			ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
			for(int j=0;j<=i;j++) {
				// Each goods row is a map keyed by item_name, item_price, item_info, item_count
				// and image_url.
				HashMap<String, String> map = new HashMap<>();
				map.put("item_name", "【5包装】韩国进口三养");
				map.put("item_price","￥29.9");
				map.put("item_info","鸡面140g/包 鲜辣酸爽");
				map.put("item_count","X1");
				map.put("image_url","http://www.shop.example/i?image_id=py-YYHkjXFFafsZq9qt7vw");
				list.add(map);
			}
			bean.setGoodsList(list);
			mData.add(bean);
		}
	}
}
