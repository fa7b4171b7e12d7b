/*
 * Static helpers over one shared Gson instance that turn server JSON text into objects, lists or
 * the raw text of one field.
 */
package com.example.woodson.myddkz.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    private static Gson gson = new Gson();
    public JsonUtil(){}

    /**
     * json字符串转成对象
     */
    public static Object StringToObject(String str, Class type) {
        return gson.fromJson(str, type);
    }
    public static String JsonToString(String str,String key){
        // Returns the value's JSON text, so a string keeps its quotes: {"code":"1"} with key code
        // gives "\"1\"". A missing key gives "", and text that is not an object throws.
        JsonObject jsonObject = new JsonParser().parse(str).getAsJsonObject();
        String jsonString="";
        if (jsonObject.has(key)){

            jsonString = jsonObject.get(key).toString();
        }
        return jsonString;
    }
    public static <T> List<T> stringToList(String s, Class<T> type){
        Log.i("jsonstring",s);
        List<T> list=new ArrayList<>();
        JsonArray jsonArray = new JsonParser().parse(s).getAsJsonArray();
        for (JsonElement jsonElement : jsonArray){
            // Inserting at index 0 reverses the array order, so [a,b,c] becomes [c,b,a].
            list.add(0,gson.fromJson(jsonElement, type));
        }
        return list;
    }
    public static void getReturn(String str){
        // For "ok]x[1" the split gives {"ok]x","1"}. So "ok" is logged under logina, then "ok]x"
        // under id and email.
        String strs[] = str.split("\\[");
        String[] strs2 = strs[0].split("\\]");
        Log.i("logina",strs2[0]);
        if (strs.length>1){
            Log.i("id",strs[0]);
            Log.i("email",strs[0]);
        }

    }
}
