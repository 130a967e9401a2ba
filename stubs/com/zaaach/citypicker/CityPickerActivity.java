// Stand-in for CityPicker (com.zaaach.citypicker): the full-screen city list; picking a city returns
// it under "picked_city" with RESULT_OK. The located-city row says locating has failed (no location
// service here).
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.CityListAdapter;
import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.LocateState;

public class CityPickerActivity extends Activity {

    public static final String KEY_PICKED_CITY = "picked_city";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBManager dbManager = new DBManager(this);
        dbManager.copyDBFile();
        final CityListAdapter adapter = new CityListAdapter(this, dbManager.getAllCities());
        adapter.updateLocateState(LocateState.FAILED, null);
        adapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, name));
                finish();
            }

            @Override
            public void onLocateClick() {
                adapter.updateLocateState(LocateState.FAILED, null);
            }
        });
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
    }
}
