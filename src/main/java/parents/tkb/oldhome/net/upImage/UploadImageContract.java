/*
 * Pairs the view callbacks for an upload's outcome with the presenter call that starts an upload.
 */
package parents.tkb.oldhome.net.upImage;

import com.example.corlibmodule.mvp.BaseContract;

public interface UploadImageContract {

	interface IUploadImageView extends BaseContract.BaseView {
		void onUploadImage(String path);

		void onUploadImageFailed(String path);

	}

	interface IUploadImagePresenter {

		void uploadImage(String path,String name);

	}
}
