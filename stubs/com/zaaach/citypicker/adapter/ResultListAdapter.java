// Stand-in for CityPicker (com.zaaach.citypicker): rows of city names found by a search.
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<City> mCities;

    public ResultListAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities == null ? new ArrayList<City>() : cities;
    }

    public void changeData(List<City> list) {
        mCities = list == null ? new ArrayList<City>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : CityListAdapter.row(mContext);
        view.setText(getItem(position).getName());
        return view;
    }
}
