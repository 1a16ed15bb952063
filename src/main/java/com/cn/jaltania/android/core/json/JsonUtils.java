/*
 * Converts between Java objects and JSON text with Gson, building a default Gson instance on every
 * call. The list readers first split a JSON array with org.json, then hand each element's text to
 * Gson for the requested class. All readers print parse errors and swallow them rather than
 * throwing.
 */
package com.cn.jaltania.android.core.json;

import com.cn.jaltania.android.core.locationDb.AndDao;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON基础解析工具类
 *
 */
public class JsonUtils {
    /**
     * 对象转为json
     */
    public static String Object2String(Object object) {
        Gson gson = new GsonBuilder()
                .create();
        return gson.toJson(object);

    }

    /**
     * json:[{"inf":"","sp":"","warn":" "}]
     */
    public static ArrayList<Object> String2ObjectList(String json, Class c) {
        ArrayList<Object> rtnList = new ArrayList<Object>();
        try {
            Gson gson = new GsonBuilder()
                    .create();

            // If the text is not an array or an element fails to map, the loop stops there and the
            // caller gets the elements already converted, possibly an empty list.
            JSONArray list = new JSONArray(json);

            for (int j = 0; j < list.length(); j++) {
                JSONObject jo = list.getJSONObject(j);
                rtnList.add(gson.fromJson(jo.toString(), c));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnList;
    }

    /**
     * 转化对象
     */
    public static Object String2Object(String json, Class c) {
        Object t = null;
        try {
            Gson gson = new GsonBuilder()
                    .create();
            // Returns null when the text cannot be parsed into c.
            t = gson.fromJson(json, c);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * json:[{"inf":"","sp":"","warn":" "}]
     */
    public static ArrayList<AndDao> String2AndDaoList(String json, Class c) {
        ArrayList<AndDao> rtnList = new ArrayList<AndDao>();
        try {
            Gson gson = new GsonBuilder()
                    .create();
            JSONArray list = new JSONArray(json);

            for (int j = 0; j < list.length(); j++) {
                JSONObject jo = list.getJSONObject(j);
                // The cast requires c to be an AndDao subclass; a ClassCastException here is
                // caught below and ends the list at that element.
                rtnList.add((AndDao) gson.fromJson(jo.toString(), c));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtnList;
    }

}
