/*
 * Uploads a local file to Qiniu storage under a given key, using the token cached in CorLib, then
 * reports that key back to the view as a success or a failure. When the failure text mentions an
 * expired token, getToken fetches a new one over MainHttp and stores it in CorLib. Only a later
 * upload uses the new token; the failed upload is not retried.
 */
package parents.tkb.oldhome.net.upImage;

import android.util.Log;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.LogUtils;
import com.example.qiniulib.QiniuHelper;
import com.qiniu.android.storage.UploadManager;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.login.bean.Token;

public class UploadImagePresenter extends RxPresenter<UploadImageContract.IUploadImageView>
		implements UploadImageContract.IUploadImagePresenter {
	
	@Override
	public void uploadImage(String path,String name) {
		UploadManager uploadManager = QiniuHelper.UpInit();
		String qiNiuPicToken = CorLib.getQiNiuPicToken();
		// the token itself is not written to the log
		LogUtils.i("\u4e03\u725btoken=" + (qiNiuPicToken == null ? "null" : "***"));
		uploadManager.put(path, name, qiNiuPicToken, (key, info, res) -> {
			if (info.isOK()) {
				view.onUploadImage(name);
			} else {
				view.onUploadImageFailed(name);
				// The expiry case is recognised only from the text of the response info.
				if (info.toString().contains("expired token")) {
					getToken();
				}

			}
			Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
		}, null);
	}
	
	public void getToken() {
		MainHttp.getPicToken().compose(view.bind()).subscribe(new MySubscribe<BaseModule<Token>>() {
			@Override
			public void onNext(BaseModule<Token> objectBaseModule) {
				// On an unsuccessful response the cached token stays as it was.
				if (objectBaseModule.isSuccess()){
					Token token = objectBaseModule.getData();
					CorLib.setQiNiuPicToken(token.getToken());
				}
			}
		});
	}
	
	
	
}
