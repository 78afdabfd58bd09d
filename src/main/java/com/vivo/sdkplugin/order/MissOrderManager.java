/*
 * Tracks payments whose results were missed and returns them to the game. requestMissOrders posts
 * device, package and account fields to the query endpoint. Its parser passes the returned array
 * to processMissOrders, which builds OrderResultInfo objects, sends a pay event with their
 * numbers, caches the transaction numbers and passes the list to the MissOrderEventHandler. One
 * list, shared by cacheTransNos and containsAnyTransNo, holds the cached numbers and lets callers
 * check whether a later list overlaps the last batch. reportCompleteOrders sends joined numbers
 * back as a server command, while reportMissOrders sends them as an HTTP request whose reply is
 * only logged.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.net.CookieReporter;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
	/**
	 * Supplies the package name, version and device ids for requests and the pay event, so it must
	 * be set before any network or processing method runs.
	 */
	private Context mContext;

	/**
	 * When null, processMissOrders does nothing at all: no parsing, no event, no caching.
	 */
	private MissOrderEventHandler eventHandler;

	/**
	 * Holds the transaction numbers of the latest processed batch; each cacheTransNos call
	 * replaces the contents rather than appending.
	 */
	private final List<String> transNos = new ArrayList<String>();

	public MissOrderManager(Context context, MissOrderEventHandler handler) {
		mContext = context;
		eventHandler = handler;
	}

	/**
	 * Joins the non-empty entries among the first 100 transaction numbers with a separator.
	 */
	private String joinTransNos(List<String> transNos) {
		// Returns null instead of an empty string; callers treat both the same through
		// TextUtils.isEmpty.
		if (transNos == null || transNos.isEmpty()) {
			return null;
		}
		// Caps the join at 100 entries, so with 250 numbers only indices 0 to 99 are looked at.
		int end = Math.min(transNos.size(), 100);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < end; i++) {
			if (!TextUtils.isEmpty(transNos.get(i))) {
				// The separator is added only once the buffer holds something, so skipped empty
				// entries leave no leading or doubled separators; a list of only empty strings
				// gives an empty result.
				if (sb.length() > 0) {
					sb.append(StringDecoder.decode(new byte[]{}, 213));
				}
				sb.append(transNos.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true when at least one given number is in the cached batch, and returns false right
	 * away if either side is null or empty.
	 */
	public boolean containsAnyTransNo(List<String> transNos) {
		if (this.transNos.size() == 0 || transNos == null || transNos.size() == 0) {
			return false;
		}
		try {
			return !Collections.disjoint(transNos, this.transNos);
		} catch (Exception e) {
			// Any exception during the comparison is logged and the method falls through to false.
			LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 75), e);
		}
		return false;
	}

	/**
	 * Does nothing when the list joins to nothing, for example null or all empty entries;
	 * otherwise it sends the joined string as one command tagged with the host package name.
	 */
	public void reportCompleteOrders(List<String> transNos) {
		String transNoStr = joinTransNos(transNos);
		if (TextUtils.isEmpty(transNoStr)) {
			return;
		}

		SendCompleteOrderCommand probe = new SendCompleteOrderCommand();
		probe.setParams(transNoStr);
		CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), probe);
	}

	/**
	 * A null list leaves the previous cache untouched, while an empty list clears it; the entries
	 * are copied into the field's own list.
	 */
	public void cacheTransNos(List<String> transNos) {
		if (transNos != null) {
			try {
				this.transNos.clear();
				this.transNos.addAll(transNos);
			} catch (Exception e) {
				LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 100), e);
			}
		}
	}

	/**
	 * Posts the joined numbers and resultMsg together with device ids, package name, version and
	 * product name to the report endpoint, and returns early when nothing joins.
	 */
	public void reportMissOrders(List<String> transNos, String resultMsg) {
		String transNoStr = joinTransNos(transNos);
		if (TextUtils.isEmpty(transNoStr)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		DeviceInfoReporter.addDeviceIds(params, mContext);
		String pkgName = mContext.getPackageName();

		String pkgVersion = Helpers.formatPackageVersion(mContext);
		params.put(StringDecoder.decode(new byte[]{}, 247), pkgVersion);
		params.put(Base64CipherKt.decryptBase64(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 65));
		params.put(StringDecoder.decode(new byte[]{}, 120), pkgName);
		// The identifier from Device.getImei is added only below API level 29.
		if (Build.VERSION.SDK_INT < 29) {
			String serialNum = Device.getImei(mContext);
			params.put(Base64CipherKt.decryptBase64(new byte[]{}, 58), serialNum);
		}

		String productName = Device.getProductName();
		params.put(StringDecoder.decode(new byte[]{}, 13), productName);
		params.put(Base64CipherKt.decryptBase64(new byte[]{}, 139), transNoStr);

		// The account id here comes from the stored plugin cookie, whereas requestMissOrders takes
		// it from the login result; with no config, the id is left out.
		PluginConfig config = CookieReporter.parseUpdateCookie(AppConfig.PLUGIN_COOKIE_KEY);
		if (config != null) {
			String openId = config.resolveId();
			params.put(Base64CipherKt.decryptBase64(new byte[]{}, 50), openId);
		}

		params.put(Base64CipherKt.decryptBase64(new byte[]{}, 46), resultMsg);

		// Both callbacks only log, and the parser ignores the body, so the caller gets no outcome.
		DataLoader.load(AppConfig.REPORT_MISS_ORDERS_URL, params, new DataLoadListener() {
			@Override
			public void onDataLoadSucceeded(ResponseData inData) {
				LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 21));
			}

			@Override
			public void onDataLoadFailed(LoadError error) {
				LOG.d(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 86));
			}
		}, new DataParser() {
			@Override
			public ResponseData parseData(JSONObject inJson) {
				return new ResponseData();
			}
		});
	}

	/**
	 * Sends a parameterless query command tagged with the host package name.
	 */
	public void queryOrders() {
		QueryOrderCommand command = new QueryOrderCommand();
		CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);
	}

	public void requestMissOrders(String platformMode, String pkgMode) {
		HashMap<String, String> params = new HashMap<String, String>();
		DeviceInfoReporter.addDeviceIds(params, mContext);
		String pkgName = mContext.getPackageName();

		String pkgVersion = Helpers.formatPackageVersion(mContext);
		params.put(StringDecoder.decode(new byte[]{}, 22), pkgVersion);
		params.put(Base64CipherKt.decryptBase64(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 51));
		params.put(Base64CipherKt.decryptBase64(new byte[]{}, 60), pkgName);
		if (Build.VERSION.SDK_INT < 29) {
			String serialNum = Device.getImei(mContext);
			params.put(StringDecoder.decode(new byte[]{}, 241), serialNum);
		}

		String productName = Device.getProductName();
		params.put(Base64CipherKt.decryptBase64(new byte[]{}, 129), productName);
		// The account id is taken from the current login result and is omitted when no one is
		// logged in.
		PluginConfig config = AccountLoginManager.getInstance().getLoginResult();
		if (config != null) {
			String openId = config.resolveId();
			params.put(Base64CipherKt.decryptBase64(new byte[]{}, 71), openId);
		}

		params.put(Base64CipherKt.decryptBase64(new byte[]{}, 213), pkgMode);

		DataLoader.load(AppConfig.QUERY_MISS_ORDERS_URL, params, new DataLoadListener() {
			@Override
			public void onDataLoadSucceeded(ResponseData inData) {
				LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 66));
			}

			@Override
			public void onDataLoadFailed(LoadError error) {
				LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 185), Base64CipherKt.decryptBase64(new byte[]{}, 201));
			}
		}, new DataParser() {
			@Override
			public ResponseData parseData(JSONObject inJson) throws JSONException {
				// The parser, not the success callback, does the real work by reserializing the
				// result array and handing it to processMissOrders.
				JSONArray resultArray = inJson.getJSONArray(StringDecoder.decode(new byte[]{}, 246));
				if (resultArray == null) {
					LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 182));
					return null;
				}
				processMissOrders(resultArray.toString());
				return null;
			}
		});
	}

	/**
	 * Parses a JSON array of missed orders, reports their numbers, caches the
	 * transaction numbers and passes the orders to the event handler.
	 */
	public void processMissOrders(String resultStr) {
		if (TextUtils.isEmpty(resultStr)) {
			return;
		}

		if (eventHandler != null) {
			List<OrderResultInfo> resultList;
			List<String> transNos;
			StringBuilder transNoSB;
			try {
				resultList = new ArrayList<OrderResultInfo>();
				transNos = new ArrayList<String>();
				JSONArray resultArray = new JSONArray(resultStr);
				transNoSB = new StringBuilder();
				for (int i = 0; i < resultArray.length(); i++) {
					// A missing key throws JSONException, which the catch below handles by
					// returning, so nothing from the batch is cached or delivered.
					JSONObject tmp = (JSONObject) resultArray.get(i);
					OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().cpOrderNumber(tmp.getString(Base64CipherKt.decryptBase64(new byte[]{}, 26))).transNo(tmp.getString(Base64CipherKt.decryptBase64(new byte[]{}, 200))).build();
					resultList.add(orderResultInfo);
					transNos.add(orderResultInfo.getTransNo());
					// The event string reads a field again from the raw object and puts separators
					// only between entries, so three orders give three values and two separators.
					transNoSB.append(tmp.getString(Base64CipherKt.decryptBase64(new byte[]{}, 54)));
					if (i < resultArray.length() - 1) {
						transNoSB.append(Base64CipherKt.decryptBase64(new byte[]{}, 101));
					}
				}
				// An empty array ends here, before any event is sent or the cache is changed.
				if (resultList.isEmpty()) {
					return;
				}

				PayReporter.reportEvent(mContext, Base64CipherKt.decryptBase64(new byte[]{}, 222), new String[]{transNoSB.toString()});
			} catch (JSONException e) {
				LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 113), e.getMessage());
				return;
			}
			// The batch is cached before the handler runs, so containsAnyTransNo already sees
			// these numbers during handling.
			cacheTransNos(transNos);
			eventHandler.process(resultList);
		}
	}
}
