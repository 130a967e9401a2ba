// Stand-in for CityPicker (com.zaaach.citypicker): a city and the pinyin it is sorted by.
package com.zaaach.citypicker.model;

public class City {
    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
