/*
 * Fetches the get_indent_info list through Retrofit with Gson parsing, and only logs the item
 * count or the failure. The request is queued, so getNeedData returns before any result.
 */
package com.example.woodson.myddkz.utils;

import android.util.Log;

import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.staticData.InternetInfo;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;

public class webService {
    public static void getNeedData(){
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                //使用Gson解析,
                .baseUrl(InternetInfo.GETNEED)//设置基本路径
                .build();

        // Retrofit builds the getApi implementation here. The relative path "index.php" resolves
        // against a base URL that already ends in index.php, so the call reaches that same
        // endpoint with do=get_indent_info added as a query.
        getApi get_indent_info = retrofit.create(getApi.class);
        Call<List<needData>> call = get_indent_info.get("get_indent_info");
        call.enqueue(new Callback<List<needData>>() {
            @Override
            public void onResponse(Response<List<needData>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    String s = String.valueOf(response.body());
                    List<needData> datas = response.body();

                    // A successful response may still carry no body, so body() is checked before
                    // use.
                    if (datas!=null){

                        Log.i("size",datas.size()+"");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.i("size","error"+t);
            }
        });
    }

    public interface getApi {
        /**
         * Retrofit接口
         * http://203.0.113.10/Myddkz/admin/index.php?do=get_indent_info
         */
        @GET("index.php")
        Call<List<needData>> get(@Query("do") String Method);    //直接引用Bean
    }
}
