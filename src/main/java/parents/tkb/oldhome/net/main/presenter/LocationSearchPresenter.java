/*
 * Presenter with no behaviour of its own; all of it comes from RxPresenter, typed to the
 * location-search view.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.main.contract.LocationSearchContract;

public class LocationSearchPresenter extends RxPresenter<LocationSearchContract.IView> implements LocationSearchContract.IPresenter {

}
