/*
 * Converts between JSON text and Java objects with Gson, building a new Gson for each call. The
 * key-based methods first pull one field out of a top-level JSON object as text with
 * getStringByName, then hand that text to the plain list or object parsers.
 */
package com.huawei.fanstest.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * gson解析工具类
 * */
public class GsonUtils {
    /**
     * Gson returns null for null input and throws JsonSyntaxException on malformed text; neither
     * case is handled here.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 需求：解析jsonArray,获取一部分数组存入实体类中
     * @param jsonStr json数组字符串
     * @return ArrayList<T>
     */
    public static <T> ArrayList<T> parseList(String jsonStr, Class<T> clazz) {
        LogUtils.i("GsonUtils", "json======" + jsonStr);
        // 解析成JsonObject数组
        Type arrayListType = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        ArrayList<JsonObject> arrayList = new Gson().fromJson(jsonStr, arrayListType);
        // 准备一个空的ArrayList集合，
        ArrayList<T> result = new ArrayList<>();
        // Null input, which getStringByName returns on failure, gives an empty list rather than
        // null. Example: [{"a":1},{"a":2}] yields two objects of clazz.
        if (arrayList != null) {
            // 遍历ArrayList,取出jsonObject，gson解析每个jsonObject对象，并add每个对象到集合中
            for (JsonObject jsonObject : arrayList) {
                T t = new Gson().fromJson(jsonObject, clazz);
                result.add(t);
            }
        }
        // 最后返回一个集合
        return result;
    }

    /**
     * json最外层是一个jsonObect类型，这是其中一个键值对的值是一个数组A,解析这个数组A封装result指定type类型的数组返回
     * @param jsonStr
     * @param clazz 被解析成的数组类型
     * @return 解析后的集合
     */
    public static <T> ArrayList<T> parseListByKey(String jsonStr, Class<T> clazz, String key) {
        // For {"list":[...]} and key "list" the array text is extracted and parsed; a missing key
        // yields an empty list.
        String json = getStringByName(jsonStr, key);
        return parseList(json, clazz);
    }

    /**
     * 利用JsonParser将json字符串解析成Json对象，取出指定字段的字符串值（数组或对象取其json文本），失败时返回null
     */
    public static String getStringByName(String json,String field) {
        try {
            JsonParser parser=new JsonParser();
            JsonElement value = parser.parse(json).getAsJsonObject().get(field);
            // A missing field makes value null, and the resulting NullPointerException is caught,
            // so the method returns null; a JSON null also ends as null through the exception. For
            // {"a":{"b":1}} and "a" it returns the text {"b":1}, and for {"a":5} it returns "5".
            return (value.isJsonArray() || value.isJsonObject()) ? value.toString() : value.getAsString();
        } catch (Exception e) {
             LogUtils.e("GsonUtils","getStrByName:Exception-------->"+e.toString());
             return null;
        }
    }

    /**
     * 将json字符串解析成指定类型的对象
     * @param jsonStr
     * @param clazz 指定的JavaBean对象
     * @return 封装了相关属性的javaBean对象或空对象
     */
    public static <T> T parseObject(String jsonStr, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, clazz);
    }

    /**
     * json最外层是一个jsonObect类型，这是其中一个键值对的值是一个javaBean对象,解析这个javaBean对象数据封装到指定的对象中
     * @param jsonStr
     * @param clazz 指定的JavaBean对象
     * @param key javaBean对象的key
     * @return 封装了相关属性的javaBean对象或空对象
     */
    public static <T> T parseObjectByKey(String jsonStr, String key, Class<T> clazz) {
        // When the key is missing, json is null and Gson returns null.
        String json = getStringByName(jsonStr, key);
        // 解析json数据
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }
}
