// Stand-in for CityPicker (com.zaaach.citypicker): states of the "located city" row.
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int LOCATING = 111;
    public static final int FAILED = 666;
    public static final int SUCCESS = 888;
}
