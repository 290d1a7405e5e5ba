/*
 * Turns a raw ResponseBody stream into BaseModule results for one subscriber. call subscribes to
 * the body on an io thread, moves to the main thread, reads and classifies the text in the map
 * step, and forwards the outcome to the caller, mapping transport errors to short messages.
 * getResultData picks list or object parsing by checking whether the data field is a JSON array,
 * using dataClass as the element or payload type.
 */
package com.example.corlibmodule.http.retrofit;

import android.text.TextUtils;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.Base4ListModule;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.http.exception.ApiException;
import com.example.corlibmodule.utils.LogUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewStarObservable<T> implements Observable.OnSubscribe<BaseModule<T>> {
	private Observable<ResponseBody> observable;
	/**
	 * Raw Class passed to the fromJson helpers; it must match T, since results are cast unchecked
	 * to BaseModule<T>.
	 */
	private Class dataClass;

	public NewStarObservable(Observable<ResponseBody> observable, Class dataClass) {
		this.observable = observable;
		this.dataClass = dataClass;
	}

	@Override
	public void call(final Subscriber<? super BaseModule<T>> subscriber) {
		// Added to the caller's subscriber, so unsubscribing it cancels the request.
		subscriber.add(observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<ResponseBody, BaseModule<T>>() {
					@Override
					public BaseModule<T> call(ResponseBody responseBody) {

						// observeOn precedes map, so this body read happens on the main thread. An
						// IOException here falls through to return null, which onNext reports as a
						// network error.
						try {
							String responseStr = responseBody.string();
							if (TextUtils.isEmpty(responseStr)) {
								throw new ApiException("没有返回值");
							} else {

								// A bare empty object is treated as success with state 1 and code
								// "0", skipping getResultData.
								if (TextUtils.equals(responseStr, "{}")) {  //特殊下处理
									BaseModule<T> baseModule = new BaseModule<>();
									baseModule.setMessage("请求成功");
									baseModule.setCode("0");
									baseModule.setState(1);
									return baseModule;
								}

								if (responseStr.startsWith("{")) {
									return getResultData(responseStr);
								} else if (responseStr.startsWith("[")) {
									// A bare array is wrapped in an envelope, e.g. [1,2] becomes
									// {"code":1,"message":"success","data":[1,2]}, so
									// getResultData sees an array data field and takes the list
									// path.
									StringBuilder sb = new StringBuilder();
									sb.append("{\"code\":1,\"message\":\"success\",\"data\":");
									sb.append(responseStr);
									sb.append("}");
									return getResultData(sb.toString());
								}
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
						// Text starting with neither a brace nor a bracket also reaches here.
						return null;
					}
				})
				.subscribe(new MySubscribe<BaseModule<T>>() {
					@Override
					public void onNext(BaseModule<T> tBaseModule) {
						if (tBaseModule == null) {
							subscriber.onError(new ApiException(CorLib.getContext().getString(com.example.corlibmodule.R.string.net_error)));
						} else {
							subscriber.onNext(tBaseModule);

						}
						subscriber.onCompleted();

					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						e.printStackTrace();
						// HttpException covers non-2xx responses and IOException covers transport
						// failures; anything else, including an ApiException from the map step,
						// passes through unchanged.
						if (e instanceof HttpException) {
							subscriber.onError(new Throwable("服务暂不可用"));
						} else if (e instanceof IOException) {
							subscriber.onError(new Throwable("连接失败"));
						} else {
							subscriber.onError(e);
						}

						subscriber.onCompleted();
					}
				}));
	}


	/**
	 * Checks data first and Data only when data is absent. JSON parse errors are logged and fall
	 * back to BaseModule.fromJson, and a null from that yields an empty BaseModule rather than an
	 * error.
	 */
	private BaseModule<T> getResultData(String responseStr) {
		Base4ListModule base4ListModule = null;
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			Object data = null;
			if (jsonObject.has("data")) {
				data = jsonObject.get("data");
			} else if (jsonObject.has("Data")) {
				data = jsonObject.get("Data");
			}


			if (data instanceof JSONArray) {  // 如果是数组
				base4ListModule = Base4ListModule.fromJson(responseStr, dataClass);
				LogUtils.i("是数组: " + base4ListModule);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		if (base4ListModule != null) {
			BaseModule<T> baseModule = new BaseModule<>();
			baseModule.setData((T) base4ListModule.getData());
			baseModule.setMessage(base4ListModule.getMessage());
			baseModule.setCode(base4ListModule.getCode());
			baseModule.setState(base4ListModule.getState());
			return baseModule;
		} else {
			BaseModule<T> baseModule = BaseModule.fromJson(responseStr, dataClass);
			if (baseModule == null) {
				baseModule = new BaseModule<>();
			}
			return baseModule;
		}

	}

}
