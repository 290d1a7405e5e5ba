/*
 * Declares a collect request by id and type, with callbacks for a collection-state bean and for
 * success, which hands back a type int.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.find.bean.NoticeIsCollectionBean;

public interface NoticeDetailsContract {

    interface IView extends BaseContract.BaseView {
        void isCollection(NoticeIsCollectionBean bean);
        void collectionSuccess(int type);
    }

    interface IPresenter{
        void collection(String id,int type);
    }
}
