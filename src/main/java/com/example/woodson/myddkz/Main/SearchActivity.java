/*
 * Live search over services: every change to the search box's text starts a getData task for the
 * new text, and the results fill the SeviceAdapter list. The five category labels only write a
 * preset term into the box, which reaches the same watcher and so starts a search. Tapping a
 * result opens ServiceActivity with that row's item as the "data" extra, and emptying the box
 * clears the list.
 */
package com.example.woodson.myddkz.Main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.woodson.myddkz.Adapter.SeviceAdapter;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText searchview_edit;
    private TextView find_daida, find_study, find_kuaidi, find_waimai, find_other;
    private RecyclerView search_rev;
    private ImageView back;
    /**
     * Holds the result list; filled by getData and emptied when the box is cleared.
     */
    private SeviceAdapter seviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        searchview_edit = (EditText) findViewById(R.id.searchview_edit);
        find_daida = (TextView) findViewById(R.id.find_daida);
        find_study = (TextView) findViewById(R.id.find_study);
        find_kuaidi = (TextView) findViewById(R.id.find_kuaidi);
        find_waimai = (TextView) findViewById(R.id.find_waimai);
        find_other = (TextView) findViewById(R.id.find_other);
        search_rev = (RecyclerView) findViewById(R.id.search_rev);
        back = (ImageView) findViewById(R.id.back);
        // The activity itself handles the back icon and the five labels, in onClick.
        back.setOnClickListener(this);
        find_daida.setOnClickListener(this);
        find_study.setOnClickListener(this);
        find_kuaidi.setOnClickListener(this);
        find_waimai.setOnClickListener(this);
        find_other.setOnClickListener(this);
        seviceAdapter = new SeviceAdapter(this);
        search_rev.setLayoutManager(new LinearLayoutManager(this));
        seviceAdapter.setOnItemClickListener(new SeviceAdapter.onItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent intent = new Intent(SearchActivity.this, ServiceActivity.class);
                intent.putExtra("data", seviceAdapter.getItem(position));
                startActivity(intent);
            }//获取返回的数据值并把他传给服务页面
        });
        search_rev.setAdapter(seviceAdapter);
        // A search runs on every keystroke, so typing "abc" starts three tasks for "a", "ab" and
        // "abc", each with its own request.
        searchview_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the whole current text; a non-empty value is sent untrimmed, so leading
                // or trailing spaces reach the server too.
                if (!s.toString().equals("")) {
                    getData getData = new getData();
                    getData.execute(s.toString());
                } else {
                    if (!searchview_edit.getText().toString().trim().equals("")) {
                        getData getData = new getData();
                        getData.execute(searchview_edit.getText().toString().trim());
                    } else {
                        // With nothing to search for, the list is cleared instead of sending an
                        // empty term.
                        seviceAdapter.clearAdapter();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


    }

    /**
     * Same UTF-8 URL encoding as in PersonActivity: "a b" becomes "a+b", and null stays null.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void submit() {
        String keyword = searchview_edit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索的服务", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Setting the text on a label tap fires onTextChanged, which starts the search; no request
        // is made here directly.
        switch (v.getId()) {
            case R.id.back:
                common.Back();
                break;
            case R.id.find_daida:
                searchview_edit.setText("游戏代打");
                break;
            case R.id.find_study:
                searchview_edit.setText("学习辅导");
                break;
            case R.id.find_kuaidi:
                searchview_edit.setText("代拿快递");
                break;
            case R.id.find_waimai:
                searchview_edit.setText("代拿外卖");
                break;
            case R.id.find_other:
                searchview_edit.setText("其他");
                break;
        }
    }

    /**
     * Sends the term to get_search_info and hands the list as returned to the adapter, unless the
     * box was emptied meanwhile.
     */
    class getData extends AsyncTask<String, Void, List> {

        @Override
        protected List doInBackground(String... strings) {
            Log.i("searchview", "doInBackground: " + strings[0]);
            // Only the first argument is used; it is URL-encoded before being joined into the
            // query.
            return webServiceOkHttp.getData("do=get_search_info&content=" + encode(strings[0]), serviceData.class);
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            // An emptied box stays cleared when earlier searches answer after it.
            if (!searchview_edit.getText().toString().equals("")) {
                seviceAdapter.freshAndSetData(list);
            }
        }

    }
}
