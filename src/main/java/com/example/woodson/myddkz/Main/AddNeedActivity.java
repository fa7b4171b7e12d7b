/*
 * Shows a form for publishing a new need, or for editing an existing one, and sends it to a web
 * service. onCreate builds the views, and if the "from" extra is 10 it fills the form from a
 * serialized needData and switches to edit mode. Tapping the address row runs a one-shot AMap
 * location that fills the address text and dPoint. The publish button copies the form into fields
 * and then runs upDateNeed, or validates and runs UPNeed. On success, both tasks broadcast
 * "addNeed" and finish. onResume asks for missing permissions until one is denied.
 */
package com.example.woodson.myddkz.Main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;

import java.util.ArrayList;
import java.util.List;

public class AddNeedActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Form values are copied here by getFormParams just before a task starts, because the tasks
     * read these fields from their background thread and not from the views.
     */
    String serviceTitle ="";
    String serviceContent= "";
    String serviceMoneey="";
    String id = "";
    String serviceAddress = "";
    String servicePhone="";
    /**
     * Id of the record being edited, set only by setData; it stays empty in create mode.
     */
    String indent = "";
    private ImageView mAddServiceCancel;
    private EditText mContactServicePhone;
    private EditText mAddServiceMoney;
    private EditText mAddServiceContent;
    private TextView mAddServiceAdress;
    private Button mPublishService;
    private AMapLocationClient mLocationClient;
    /**
     * Stays null until a location fix succeeds; testData refuses to publish while it is null, and
     * UPNeed reads its latitude and longitude.
     */
    private DPoint dPoint;
    /**
     * 10 selects edit mode; any other value, including the default 0 when the extra is absent,
     * selects create mode.
     */
    int from;
    //权限检查
    private static final int PERMISSON_REQUESTCODE = 0;
    private LinearLayout linearLayout;

    /**
     * 判断是否需要检测，防止不停的弹框
     */
    private boolean isNeedCheck = true;
    /**
     * Checked on every onResume while isNeedCheck is still true.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 检查权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is listed when it is not granted, or when the system reports that a
        // rationale should be shown; if everything is granted the list is empty.
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(AddNeedActivity.this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    AddNeedActivity.this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    //检测是否有权限
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        // A system request is made only when at least one permission is listed, so an empty list
        // produces no dialog.
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    //权限验证
    private boolean verifyPermissions(int[] grantResults) {
        // Any single non-granted entry fails the whole set; an empty results array passes and
        // shows no dialog.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // Turning checks off stops onResume, which runs again when the system dialog closes,
            // from asking again in a loop after the user has refused.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddNeedActivity.this);
        builder.setTitle("提示");
        builder.setMessage("去设置");
        // 拒绝, 关闭页面
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();

                    }
                });
        // Not cancelable, so the user must pick either cancel, which closes the screen, or
        // settings.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens the details page for this app's own package.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_need);
        Intent intent = getIntent();
        initView();
        from = intent.getIntExtra("from",0);
        if(from == 10){
            // Edit mode expects a needData under "data". The address row is hidden because
            // upDateNeed sends no address or coordinates.
            needData data = (needData) intent.getSerializableExtra("data");
            setData(data);
            linearLayout.setVisibility(View.GONE);
            mPublishService.setText("修改");
        }

    }
    /**
     * Restores contact, content and money and keeps the record id for upDateNeed; the address text
     * and dPoint are not restored.
     */
    private void setData(needData data){

        mContactServicePhone.setText(data.getContact());
        mAddServiceContent.setText(data.getContent());
        mAddServiceMoney.setText(data.getMoney());
        indent = data.getId();
    }
    private void initView() {
        mAddServiceCancel = (ImageView) findViewById(R.id.add_service_cancel);
        mAddServiceCancel.setOnClickListener(this);
        mAddServiceCancel = (ImageView) findViewById(R.id.add_service_cancel);
        mContactServicePhone = (EditText) findViewById(R.id.contact_service_phone);
        mAddServiceMoney = (EditText) findViewById(R.id.add_service_money);
        mAddServiceContent = (EditText) findViewById(R.id.add_service_content);
        mAddServiceAdress = (TextView) findViewById(R.id.add_service_adress);
        mPublishService = (Button) findViewById(R.id.publish_service);
        linearLayout = (LinearLayout)findViewById(R.id.need_adress);
        // Each tap starts a fresh location request through setLocation.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocation(AddNeedActivity.this,mAddServiceAdress);
            }
        });
        mPublishService.setOnClickListener(this);
    }

    /**
     * Must run before either task starts, since both read these fields; the user id comes from
     * comFuncation.getId.
     */
    public void getFormParams() {
        servicePhone = mContactServicePhone.getText().toString();
        serviceContent = mAddServiceContent.getText().toString();
        serviceMoneey = mAddServiceMoney.getText().toString();
        serviceAddress = mAddServiceAdress.getText().toString();
        id = comFuncation.getId(AddNeedActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_service_cancel:
                common.Back();
                break;
            case R.id.publish_service:
                getFormParams();
                // The edit path does not call testData, so neither the location nor the phone
                // format is checked before sending.
                if (from == 10){
                    upDateNeed up = new upDateNeed();
                    up.execute();
                }else {
                if (testData()) {
                    UPNeed upNeed = new UPNeed();
                    upNeed.execute();
                }
            }
            break;
        }
    }

    /**
     * Sends the record id with the edited content, money and contact. The result string "1" means
     * success and "3" means the order was already taken; anything else is reported as a failure.
     */
    public class upDateNeed extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
            return webServiceOkHttp.getResult("edit_indent_info","evi",new String[]{"indent_id",
            indent,"content",serviceContent,"money",serviceMoneey,"contact",servicePhone});
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("1")){
                Toast.makeText(AddNeedActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                Intent in = new Intent();
                // The same "addNeed" broadcast is sent after both a successful edit and a
                // successful publish.
                in.setAction("addNeed");
                sendBroadcast(in);
                finish();
            }else if(s.equals("3")){
                Toast.makeText(AddNeedActivity.this,"订单已被接，无法修改",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(AddNeedActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The server reply is kept in a field rather than returned, because it is written in
     * doInBackground and read in onPostExecute.
     */
    class UPNeed extends AsyncTask<Void,Void,Void> {
        String result = "";
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // x carries latitude and y carries longitude. dPoint is non-null here because this
            // task is started only after testData passes.
            result = webServiceOkHttp.getResult("set_indent_info","evi", new String[]{
                    "user_id",id,"content",serviceContent,
                    "money",serviceMoneey,"address",serviceAddress,"x",String.valueOf(dPoint.getLatitude()),
                    "y",String.valueOf(dPoint.getLongitude()),
                    "contact",servicePhone
            });
            return null;
        }



        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (result.equals("1")) {
                Toast.makeText(AddNeedActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("addNeed");
                sendBroadcast(intent);
                finish();

            }else {
                Toast.makeText(AddNeedActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Each call builds a new client and stores it in mLocationClient, so the listener can stop the
     * one that delivered the fix. The request is low-power, single-shot and includes address
     * details.
     */
    public void setLocation(final Context context, final TextView textView) {
        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 marks a usable fix. District, street and street number are
                    // joined with no separator into the shown address.
                    if (aMapLocation.getErrorCode() == 0) {
                        //解析定位结果
                        textView.setText(aMapLocation.getDistrict()+aMapLocation.getStreet()+
                        aMapLocation.getStreetNum());
                        dPoint = new DPoint();
                        dPoint.setLatitude(aMapLocation.getLatitude());
                        dPoint.setLongitude(aMapLocation.getLongitude());
                        Log.i("location",aMapLocation.getCity()+"纬度："+aMapLocation.getLatitude()+"经度："+aMapLocation.getLongitude());
                        // The client stops only after a good fix. On an error it is only logged,
                        // and dPoint keeps any earlier value.
                        mLocationClient.stopLocation();
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());

                    }
                }
            }
        };
        mLocationClient = new AMapLocationClient(context);
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Location is checked before the phone number, so only one toast appears; for example, with no
     * location and a bad phone only the location prompt is shown.
     */
    public boolean testData() {
        boolean is = false;
        if( dPoint == null){
            Toast.makeText(this,"请选取位置",Toast.LENGTH_SHORT).show();
        }else if (comFuncation.checkPhone(servicePhone)) {
                is = true;
            } else {
                Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
            }
        return is;
    }
    @Override
    protected void onResume() {
        super.onResume();
        //权限检查
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }
}
