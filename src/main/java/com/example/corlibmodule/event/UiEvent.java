/*
 * Carries a UI notification over the default EventBus: a type string picked from the constants
 * below, an optional message and a Bundle of extras. Callers build one with the constructor, chain
 * setMessage and putExtra, then call post or postSticky. Subscribers switch on the event string,
 * since every notification shares this one class.
 */
package com.example.corlibmodule.event;

import android.os.Bundle;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class UiEvent {
	public static final String Event_msg = "event_msg";
	public static final String EVENT_TOKEN_FAIL = "event_token_fail";
	public static final String EVENT_EDIT_MY_SCHOOL = "event_edit_my_school";
	public static final String EVENT_DEL_FRIEND = "event_del_friend";
	public static final String EVENT_REFLESH_SCHOOL = "event_reflesh_school";
	public static final String EVENT_EDIT_COURSE_SUCCESS = "event_edit_course_success";
	public static final String EVENT_REFLESH_COURSE_TABLE = "event_reflesh_course_table";
	public static final String EVENTRECRUIT_STUDENTS__PAY_SUCCESS = "event_recruit_students_pay_success";
	public static final String EVENT_PAY_SUCCESS = "event_pay_success";
	public static final String EVENT_CHANGE_USER_INFO = "event_change_user_info";
	public static final String EVENT_ADD_AND_EDIT_BABY = "event_add_and_edit_baby";
	public static final String EVENT_WEIXIN_AUTHORIZE = "event_weixin_authorize";
	public static final String EVENT_SYSTEM_NOTICE = "event_system_notice";
	public static final String EVENT_READ_SYSTEM_NOTICE = "event_read_system_notice";
	public static final String EVENT_SYSTEM_NOTICE_NONE = "event_system_notice_none";
	public static final String EVENT_COLLECTION_SCHOOL = "event_collection_school";
	public static final String EVENT_COLLECTION_BABY = "event_collection_baby";
	public static final String EVENT_COLLECTION_COURSE = "event_collection_course";
	public static final String EVENT_COLLECTION_NOTICE = "event_collection_notice";
	public static final String EVENT_SELECTED_ITEM_CHANGE = "event_selected_item_change";
	public static final String EVENT__ADD_ADDRESS = "event__add_address";
	public static final String EVENT__EDIT_ADDRESS = "event__edit_address";
	public static final String EVENT__BABY_DEL = "event__baby_del";
	public static final String EVENT__DEL_ADDRESS = "event__del_address";
	public static final String EVENT__WITHDRAW_SUCCESS = "event__withdraw_success";
	public static final String EVENT_LOGOUT = "event_logout";
	public static final String EVENT__SCAN_QR_RE = "event__scan_qr_re";
	public static final String EVENT_REFLUSH_SHOPPING_ORDER = "event__reflash_shopping_order";



	/**
	 * Public as well as exposed by getEvent, so subscribers may read it directly; nothing ties it
	 * to the constants above.
	 */
	public String event;
	private String message;

	/**
	 * Created eagerly so putExtra works on a fresh event without a setBundle call.
	 */
	private Bundle bundle = new Bundle();

    public UiEvent(String eventType) {
        this.event = eventType;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns this so it chains, e.g. new UiEvent(EVENT_LOGOUT).setMessage(text).post().
     */
    public UiEvent setMessage(String message) {
        this.message = message;
        return this;
    }

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	/**
	 * Delivers to currently registered subscribers only; nothing is kept for ones registered
	 * later.
	 */
	public void post() {
		EventBus.getDefault().post(this);
	}

	/**
	 * EventBus keeps the latest sticky event per class, so a sticky UiEvent of any type replaces
	 * the previous sticky UiEvent and is delivered to subscribers registered later.
	 */
	public void postSticky() {
		EventBus.getDefault().postSticky(this);
	}

    /**
     * Writes into the current bundle; a later setBundle discards values added here, so call
     * setBundle first when combining both.
     */
    public UiEvent putExtra(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public UiEvent setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String toString() {
        return "UIEvent{" +
                "event='" + event + '\'' +
                ", message='" + message + '\'' +
                ", bundle=" + bundle +
                '}';
    }
}
