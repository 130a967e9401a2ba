// Stand-in for CityPicker (com.zaaach.citypicker): the "located city" row, then every city, with its
// initial letter shown above the first city of each letter.
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityListAdapter extends BaseAdapter {

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    private final Context mContext;
    private final List<City> mCities;
    private OnCityClickListener onCityClickListener;
    private int locateState = LocateState.LOCATING;
    private String locatedCity;

    public CityListAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities == null ? new ArrayList<City>() : cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        onCityClickListener = listener;
    }

    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    private static String letterOf(City city) {
        String pinyin = city.getPinyin();
        return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.US);
    }

    /** List row of the first city under letter ("定位" is the located row); -1 when none. */
    public int getLetterPosition(String letter) {
        if ("定位".equals(letter)) {
            return 0;
        }
        for (int i = 0; i < mCities.size(); i++) {
            if (letterOf(mCities.get(i)).equals(letter)) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // The list is one located-city row plus one row per city. CityPicker's own list also has a
        // hot-cities (热门) row after the located row, which this stub leaves out.
        return mCities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? locatedCity : mCities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static TextView row(Context context) {
        TextView view = new TextView(context);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        TextView name = row(mContext);
        if (position == 0) {
            TextView header = row(mContext);
            header.setText("定位城市");
            header.setBackgroundColor(Color.parseColor("#F4F4F4"));
            item.addView(header);
            switch (locateState) {
                case LocateState.SUCCESS:
                    name.setText(locatedCity);
                    break;
                case LocateState.FAILED:
                    name.setText("定位失败，点击重试");
                    break;
                default:
                    name.setText("正在定位...");
                    break;
            }
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener == null) {
                        return;
                    }
                    if (locateState == LocateState.SUCCESS) {
                        onCityClickListener.onCityClick(locatedCity);
                    } else if (locateState == LocateState.FAILED) {
                        locateState = LocateState.LOCATING;
                        notifyDataSetChanged();
                        onCityClickListener.onLocateClick();
                    }
                }
            });
        } else {
            final City city = mCities.get(position - 1);
            String letter = letterOf(city);
            if (position == 1 || !letter.equals(letterOf(mCities.get(position - 2)))) {
                TextView header = row(mContext);
                header.setText(letter);
                header.setBackgroundColor(Color.parseColor("#F4F4F4"));
                item.addView(header);
            }
            name.setText(city.getName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(city.getName());
                    }
                }
            });
        }
        item.addView(name);
        return item;
    }
}
