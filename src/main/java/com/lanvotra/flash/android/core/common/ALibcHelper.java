/*
 * Thin wrapper over the Alibaba Baichuan trade SDK: asyncInit starts the SDK and only logs whether
 * it came up, destroy shuts it down, and showDetail opens a product detail page tagged with the
 * class's taoke PID.
 */
package com.lanvotra.flash.android.core.common;

import android.app.Activity;
import android.content.Context;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.lanvotra.library.android.log.Logs;

import java.util.HashMap;

public class ALibcHelper {
	private static final String TAOKE_PID = "YOUR_TAOKE_PID";
	public static void asyncInit(Context context) {
		// The init outcome is only logged, so callers get no signal of failure, and showDetail can
		// be called whether or not init succeeded.
		AlibcTradeSDK.asyncInit(context
			,new AlibcTradeInitCallback() {
				@Override
				public void onFailure(int code, String msg) {
					Logs.d("百川初始化失败");
				}
		
				@Override
				public void onSuccess() {
					Logs.d("百川初始化成功");
				}	
			
			}
		);
	}
	
	public static void destroy() {
		AlibcTradeSDK.destory();
	}
	
	public static void showDetail(Activity context, String detailUrl) {
		// Opens detailUrl with OpenType.Auto and passes TAOKE_PID as the taoke pid with an empty
		// map of extra parameters; both callback outcomes are ignored, so the caller never learns
		// the result.
		AlibcTrade.show(context, new AlibcDetailPage(detailUrl), new AlibcShowParams(OpenType.Auto, false), new AlibcTaokeParams(TAOKE_PID,"",""), new HashMap<String, String>(), new AlibcTradeCallback() {
			
			@Override
			public void onTradeSuccess(TradeResult result) {

			}
			
			@Override
			public void onFailure(int code, String msg) {
				
			}
		});
	}
}
