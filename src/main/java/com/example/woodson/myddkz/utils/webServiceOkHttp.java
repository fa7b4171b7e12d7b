/*
 * Sends blocking GET requests to the GETNEED endpoint with OkHttp, choosing the server action
 * through the do query parameter. The body becomes a list of beans, the text of one field, or the
 * raw text. Each method builds its own client and calls execute(), so it must run off the main
 * thread and waits for the response. On a failed status or an IOException, list methods return
 * null and string methods return "".
 */
package com.example.woodson.myddkz.utils;

import android.net.Uri;
import android.util.Log;

import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.staticData.InternetInfo;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class webServiceOkHttp {
    public static List<needData> getNeed(int page){
        OkHttpClient okHttpClient= new OkHttpClient();
        FormBody body = new FormBody.Builder()
                                .add("do","get_indent_info")
                                .build();
        // Stays null unless a successful response is parsed, so callers must check for null.
        List<needData> needDataList =null;
        Request request = new Request.Builder()
                .url(InternetInfo.GETNEED + "?do=get_indent_info&page="+page)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // Parsing happens only for a successful status. A body that is not a JSON array makes
            // stringToList throw an unchecked exception, which the IOException catch does not
            // stop.
            if (response!=null &&response.isSuccessful()){
                String s = response.body().string();
                needDataList = JsonUtil.stringToList(s, needData.class);
                Log.i("size",needDataList.size()+"========");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return needDataList;
    }
    public static List<serviceData> getService(int page){
        OkHttpClient okHttpClient= new OkHttpClient();
        List<serviceData> serviceDataList = null;

        Request request = new Request.Builder()
                .url(InternetInfo.GETNEED + "?do=get_all_serve_info&page="+page)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response!=null &&response.isSuccessful()){
                String s = response.body().string();
                serviceDataList = JsonUtil.stringToList(s, serviceData.class);
                Log.i("size",s+"========");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  serviceDataList;
    }
    public static <T> List<T> getData(String str, Class<T> cl){
        OkHttpClient okHttpClient= new OkHttpClient();
        List<T> dataList = null;
        // str is the whole query and is appended unencoded, so "do=get_comment_info&page=2"
        // requests GETNEED?do=get_comment_info&page=2. The caller must encode its values.
        Request request = new Request.Builder()
                .url(InternetInfo.GETNEED + "?"+str)
                .build();

        try {

            Response response = okHttpClient.newCall(request).execute();
            if (response!=null &&response.isSuccessful()){
                String s = response.body().string();
                Log.i("result0",s+"========");
                dataList = JsonUtil.stringToList(s, cl);
                Log.i("size",s+"========");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  dataList;
    }
    //请求接口，返回结果中key(string)对应的值；Strings为成对的参数名和参数值
    public static  String getResult(String method,String string,String... Strings) {
        String result = "";
        String wenhao = "&";
        OkHttpClient okHttpClient = new OkHttpClient();
        // Strings must hold name/value pairs: the ++i in the body reads the value and the loop's
        // i++ moves on to the next name. An odd count makes Strings[++i] throw
        // ArrayIndexOutOfBoundsException. For {"name","a b"} the text grows to "&name=a%20b&".
        for (int i=0;i<Strings.length;i++ ){
            wenhao=wenhao+Strings[i]+"="+Uri.encode(Strings[++i])+"&";
        }
        // Dropping the last character removes the trailing "&", turning "&name=a%20b&" into
        // "&name=a%20b". With no pairs, the lone "&" becomes empty and only ?do=method remains.
        wenhao = wenhao.substring(0, wenhao.length() - 1);
        Log.i("str==",wenhao);
        Request request = new Request.Builder()
                .url(InternetInfo.GETNEED + "?do="+method+wenhao+"")
                .build();
        try {

            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String s2 = response.body().string();
                Log.i("result0", s2);
                result = JsonUtil.JsonToString(s2, string);
                // JsonToString keeps a string value's quotes, so they are removed here and "\"1\""
                // becomes "1". This also strips any quotes inside the value.
                result = result.replace("\"", "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //请求接口，返回原始结果
    public static  String getResult(String method,String... Strings) {

        String result = "";

        String wenhao = "&";
        OkHttpClient okHttpClient = new OkHttpClient();
        for (int i=0;i<Strings.length;i++ ){
            wenhao=wenhao+Strings[i]+"="+Uri.encode(Strings[++i])+"&";
        }
        wenhao = wenhao.substring(0, wenhao.length() - 1);
        Log.i("str==",wenhao);
        Request request = new Request.Builder()
                .url(InternetInfo.GETNEED + "?do="+method+wenhao+"")
                .build();
        try {

            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String s2 = response.body().string();
                // Unlike the keyed overload, the body is returned unparsed.
                result =s2;
                Log.i("result0", s2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * A call with exactly two String arguments resolves to this overload rather than the varargs
     * ones. So getResult(m, k) sends only do=m and reads field k.
     */
    public static  String getResult(String method,String key) {

        String result = "";

        OkHttpClient okHttpClient = new OkHttpClient();
        Log.i("request","=="+method);
        Request request = new Request.Builder()
                .url(InternetInfo.GETNEED + "?do="+method+"")
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String s = response.body().string();
                Log.i("result0", s);
                result = JsonUtil.JsonToString(s, key);
                result = result.replace("\"", "");


            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
