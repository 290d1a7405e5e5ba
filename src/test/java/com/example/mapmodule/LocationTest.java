package com.example.mapmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;

/** C7: a place chosen on LocationMapActivity (with C5's confirm dialog). */
@RunWith(AppTestRunner.class)
public class LocationTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    private static void setGps(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_location_name)).getText().toString();
    }

    /** C7: the map lists the places around the located point, nearest first; the one tapped comes back. */
    @Test
    public void aNearbyPlaceIsChosenOnTheMapAndReturned() {
        setGps(true);
        LocationMapActivity activity = Robolectric.buildActivity(LocationMapActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() > 1);
        assertEquals("中关村", title(list, 0));
        String second = title(list, 1);
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_title_right).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PoiItem chosen = shadowOf(activity).getResultIntent().getParcelableExtra("result");
        assertEquals(second, chosen.getTitle());
    }

    /** C7: the map dragged to another place (after the list has asked for more) lists that place's surroundings alone. */
    @Test
    public void aDraggedMapListsTheNewCentreAlone() {
        setGps(true);
        LocationMapActivity activity = Robolectric.buildActivity(LocationMapActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() > 1);
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        // the last row asks for the next page; the next page is empty, and the load-more row goes
        Await.until(() -> list.getAdapter().getItemCount() < rows);
        ((TextureMapView) activity.findViewById(R.id.mapView)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9999, 116.2755), 17));
        // the list starts again with the new centre's place (appended, it would come last)
        Await.until(() -> list.getChildCount() > 0 && title(list, 0).equals("颐和园"));
    }

    /** C7: a failed first fix is not taken for the place; location goes on, and the next fix lists the places around it. */
    @Test
    public void aFailedFixIsRetried() {
        setGps(true);
        System.setProperty("amap.errorCode", "12");
        LocationMapActivity activity = Robolectric.buildActivity(LocationMapActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("amap.errorCode");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() > 1);
        assertEquals("中关村", title(list, 0));
    }

    /** C7: a typed name searches around the located point; a name found nowhere near empties the list, and 确定 returns nothing. */
    @Test
    public void aTypedNameSearchesNearby() {
        setGps(true);
        LocationMapActivity activity = Robolectric.buildActivity(LocationMapActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() > 1);
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("购物");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> list.getChildCount() == 1 && title(list, 0).equals("中关村广场购物中心"));

        search.setText("颐和园");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> list.getChildCount() == 0);
        activity.findViewById(R.id.tv_title_right).performClick();
        assertFalse(activity.isFinishing());
    }

    /** C5 on this screen: with GPS off a confirm dialog asks first; 去设置 opens the settings and closes, 取消 goes on to the map. */
    @Test
    public void withGpsOffTheConfirmDialogLeadsToSettingsOrOnToTheMap() {
        setGps(false);
        LocationMapActivity toSettings = Robolectric.buildActivity(LocationMapActivity.class, new Intent()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.example.corlibmodule.R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(toSettings).getNextStartedActivity().getAction());
        assertTrue(toSettings.isFinishing());

        LocationMapActivity goOn = Robolectric.buildActivity(LocationMapActivity.class, new Intent()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.example.corlibmodule.R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        RecyclerView list = goOn.findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() > 0);
        assertNull(shadowOf(goOn).getNextStartedActivity());
        assertFalse(goOn.isFinishing());
    }
}
