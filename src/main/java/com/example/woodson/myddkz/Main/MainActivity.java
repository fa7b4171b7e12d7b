/*
 * Hosts the main screen: a toolbar title over a content area whose tab fragments are swapped by a
 * five-item bottom bar, plus a chat-message listener that lights a badge on the messages tab.
 * onCreate sends users with no stored id to the login screen, registers the listener, reads the
 * publish permission flag and calls initView, which adds the first fragment and builds the bar. On
 * the first visit to a tab, its fragment is created; after that, tab selections only hide and show
 * fragments in one committed transaction, and currentPosition remembers the last content tab. The
 * publish tab opens an animated dialog instead of a fragment, and closing that dialog selects
 * currentPosition again.
 */
package com.example.woodson.myddkz.Main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.example.woodson.myddkz.Donghua.KickBackAnimator;
import com.example.woodson.myddkz.Fragment.MineFragment;
import com.example.woodson.myddkz.Fragment.NeedFragment;
import com.example.woodson.myddkz.Fragment.ServiceFragment;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.commonActicity.BaseActivity;
import com.example.woodson.myddkz.config.MainApplication;
import com.example.woodson.myddkz.config.comFuncation;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.List;

// 在开启事物之后必须要提交


public class MainActivity extends BaseActivity {

    /**
     * Created while the activity is constructed on the main thread, so every Runnable that
     * showAnim and closeAnim post to it runs on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Read once in onCreate from shared preferences, defaulting to "0"; only the exact string "1"
     * lets the publish dialog open AddServiceActivity, so a change to the stored value is seen
     * only when the activity is created again.
     */
    private String isjoin;   // 是否有发布服务的权限
    private Toolbar toolbar;
    private BottomNavigationBar navigationBar;
    /**
     * Each stays null until its tab is first selected (need is made in initView); hideAllFragment
     * skips the null ones, and the null check in onTabSelected decides between add and show.
     */
    private Fragment need,mineFragment,service; // 需求 服务 我的
    private EaseConversationListFragment message;
    private FragmentManager fragmentManager;
    private TextView title;
    /**
     * Last content tab shown (0, 1, 3 or 4); tab 2 never stores itself here, so closing or
     * cancelling the publish dialog can select this value to go back. It starts at 0, matching the
     * first tab.
     */
    private int currentPosition;  // 当前正在呈现的Fragment

    private Dialog dialog;
    private BottomNavigationItem item;
    /**
     * Oval badge on the messages tab; hidden at start, shown by msgListener when a message
     * arrives, and hidden again when a conversation is opened.
     */
    private ShapeBadgeItem shapeBadgeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView builds the tabs' fragments again, so none are restored after a recreation.
        super.onCreate(null);
        //这里必须在setContentView之前初始化
        EMOptions options = new EMOptions();
        //初始化
        EaseUI.getInstance().init(this, options);
        // A missing or empty stored id means no one is signed in, so the login screen is started
        // and this activity is finished.
        String id  = comFuncation.getId(this);
        if (id == null || id.equals("")){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // Registered here and removed in onDestroy, so the listener lasts only as long as this
        // activity instance.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        setContentView(R.layout.activity_main);
        isjoin = MainApplication.getShareMinePreferences("isjoin", "0");
        fragmentManager = getSupportFragmentManager();
        initView();  // 先让需求显示
    }

    private void initView() {
        title = (TextView) findViewById(R.id.toolbar_text_view);
        title.setText("需求");
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar); // 这就意味着用Toolbar代替ActionBar
        // The demand fragment is added here directly, so it is already on screen when the bar
        // starts at position 0.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        need = new NeedFragment();
        fragmentTransaction.add(R.id.content, need);
        fragmentTransaction.commit();
        navigationBar = (BottomNavigationBar) findViewById(R.id.navigation);
        navigationBar.setTabSelectedListener(onTabSelectedListener);
        navigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        navigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        item = new BottomNavigationItem(R.drawable.mainmessage, "消息").setActiveColorResource(R.color.main);

        shapeBadgeItem = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.money_red);
        // The badge is attached before the item is added to the bar below.
        item.setBadgeItem(shapeBadgeItem);
        shapeBadgeItem.hide();

        // This order fixes the positions onTabSelected switches on: 0 demand, 1 service, 2
        // publish, 3 messages, 4 mine.
        navigationBar.addItem(new BottomNavigationItem(R.drawable.main_moren, "需求").setActiveColorResource(R.color.main))
                .addItem(new BottomNavigationItem(R.drawable.mainservice, "服务").setActiveColorResource(R.color.main))
                .addItem(new BottomNavigationItem(R.drawable.addservice, "发布").setActiveColorResource(R.color.main))
                .addItem(item)
                .addItem(new BottomNavigationItem(R.drawable.mine, "我的").setActiveColorResource(R.color.main))
                .setFirstSelectedPosition(0)
                .initialise();

    }

    private BottomNavigationBar.OnTabSelectedListener onTabSelectedListener = new BottomNavigationBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            // One transaction per tap: all known fragments are hidden first, then the chosen one
            // is added or shown, so in each case that commits only that fragment remains visible.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            hideAllFragment(fragmentTransaction);
            switch (position) {
                case 0:
                    currentPosition = 0;
                    title.setText("需求");
                    // The first visit adds a new fragment; later visits show the existing one, so
                    // its views and state survive tab switches.
                    if (need == null) {
                        need = new NeedFragment();
                        fragmentTransaction.add(R.id.content, need);
                    } else {
                        fragmentTransaction.show(need);
                    }
                    fragmentTransaction.commit();
                    break;
                case 1:
                    currentPosition = 1;
                    title.setText("服务");
                    if (service == null) {
                        service = new ServiceFragment();
                        fragmentTransaction.add(R.id.content, service);
                    } else {
                        fragmentTransaction.show(service);
                    }
                    fragmentTransaction.commit();
                    break;
                // Nothing is committed here, so the hides queued by hideAllFragment never take
                // effect and the previous fragment stays visible behind the dialog.
                // currentPosition is left unchanged so the dialog can return to it.
                case 2: // 这里要根据权限
                    showDialog(MainActivity.this);
                    break;

                case 3: // 消息
                    currentPosition = 3;
                    title.setText("消息");
                    if (message == null) {
                        message = new EaseConversationListFragment();
                        // The list's own title bar is hidden because the activity toolbar already
                        // shows the tab title; row taps go to listItemClickListener.
                        message.hideTitleBar();
                        message.setConversationListItemClickListener(listItemClickListener);
                        fragmentTransaction.add(R.id.content, message);
                    } else {
                        fragmentTransaction.show(message);
                    }
                    fragmentTransaction.commit();
                    break;
                case 4:
                    currentPosition = 4;
                    title.setText("我的");
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        fragmentTransaction.add(R.id.content, mineFragment);
                    } else {
                        fragmentTransaction.show(mineFragment);
                    }
                    fragmentTransaction.commit();
                    break;
            }
        }

        @Override
        public void onTabUnselected(int position) {

        }

        @Override
        public void onTabReselected(int position) {
            // After an add button in the dialog dismisses it, tab 2 stays selected, so the next
            // tap on it arrives here as a reselect and must open the dialog again.
            switch (position) {
                case 2: // 这里要根据权限
                    showDialog(MainActivity.this);
                    break;
            }
        }
    };

    /**
     * Only queues hide operations on the given transaction; the caller decides whether to commit
     * it.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (need != null) {
            fragmentTransaction.hide(need);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
        if (service != null) {
            fragmentTransaction.hide(service);
        }
        if (message != null) {
            fragmentTransaction.hide(message);
        }
    }


    private EaseConversationListFragment.EaseConversationListItemClickListener listItemClickListener = new EaseConversationListFragment.EaseConversationListItemClickListener() {
        @Override
        public void onListItemClicked(EMConversation conversation) {
            // Opening any conversation clears the badge, which is one flag for the whole tab
            // rather than a per-conversation count.
            if (shapeBadgeItem != null) {
                shapeBadgeItem.hide();
            }
            Intent intent = new Intent(MainActivity.this,TellActivity.class);
            Bundle bundle = new Bundle();
            // TellActivity receives chat type 1 and the conversation id as the user to chat with.
            bundle.putInt("chatType",1);
            bundle.putString("userId",conversation.conversationId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


    private void showDialog(Context context) {
        // A new Dialog is built on every call and stored in the field; the button listeners read
        // the field, so they dismiss the latest one.
        dialog = new Dialog(context, R.style.my_dialog_style);
        dialog.setCancelable(true);
        // Back or a tap outside restores the tab like the close button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                navigationBar.selectTab(currentPosition);
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add, null);
        // Fill-parent params make the dialog content cover the screen, so the panels can slide in
        // from below.
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        dialog.show();
        /**
         *  三个LinearLayout
         *
         */
        final LinearLayout serviceLinear = view.findViewById(R.id.service_linear);
        final LinearLayout skillLinear = view.findViewById(R.id.skill_linear);
        final LinearLayout closeLinear = view.findViewById(R.id.add_close_linear);
        ImageView addService = view.findViewById(R.id.add_skill);
        ImageView addNeed = view.findViewById(R.id.add_service);
        addService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("isjoin", "onClick: " + isjoin);
                // Permission gate: without the flag only a toast appears and the dialog stays
                // open.
                if (isjoin.equals("1")) {
                    Intent intent = new Intent(MainActivity.this, AddServiceActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    Toast.makeText(MainActivity.this, "权限不足，无法发布服务", Toast.LENGTH_SHORT).show();
                }

            }
        });
        addNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting a demand has no permission check.
                Intent intent = new Intent(MainActivity.this, AddNeedActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        ImageView close = view.findViewById(R.id.add_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 恢复之前的位置
                navigationBar.selectTab(currentPosition);
                // Closing runs in the reverse of the opening order: the close row starts at 100
                // ms, the skill row at 150 ms and the service row at 200 ms. Only the service
                // row's call also schedules the dismissal, 480 ms after the tap.
                closeAnim(closeLinear, 100, 380);
                closeAnim(skillLinear, 150, 430);
                closeAnim(serviceLinear, 200, 480);
            }
        });
        // Staggered entry: the service row starts sliding at 150 ms, the skill row at 200 ms and
        // the close row at 250 ms. Each slide lasts 600 ms, so the last one settles at 850 ms.
        showAnim(serviceLinear, 150);
        showAnim(skillLinear,200);
        showAnim(closeLinear, 250);
    }

    // 正常弹出动画
    private void showAnim(final LinearLayout layout, int delay) {
        // Hidden at once so the panel does not flash at its resting place before its delayed slide
        // begins.
        layout.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.VISIBLE);
                // Moves the panel from 1000 pixels below its laid-out spot up to zero offset over
                // 600 ms, with KickBackAnimator as the evaluator and given the same duration.
                ValueAnimator btnAnimator = ObjectAnimator.ofFloat(layout, "translationY", 1000.0f, 0);
                btnAnimator.setDuration(600);
                KickBackAnimator kickBackAnimator = new KickBackAnimator();
                kickBackAnimator.setDuration(600);
                btnAnimator.setEvaluator(kickBackAnimator);
                btnAnimator.start();
                btnAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layout.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }


        }, delay);

    }

    // 关闭弹出的小按钮
    private void closeAnim(final LinearLayout img, int delay, int dismissDelay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reverse of showAnim's slide: from zero offset down to 1000 pixels over 600
                // ms.
                ValueAnimator btnAnimator = ObjectAnimator.ofFloat(img, "translationY", 0, 1000);
                btnAnimator.setDuration(600);
                KickBackAnimator kickBackAnimator = new KickBackAnimator();
                kickBackAnimator.setDuration(600);
                btnAnimator.setEvaluator(kickBackAnimator);
                btnAnimator.start();
                btnAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Made invisible once it has slid away, so it stays hidden even while the
                        // dialog is still showing.
                        img.setVisibility(View.INVISIBLE);
                        img.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }, delay);
        // The id test makes the service row the only caller that schedules dialog.dismiss, so one
        // close tap dismisses the dialog once rather than three times.
        if (img.getId() == R.id.service_linear) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, dismissDelay);
        }
    }

    EMMessageListener msgListener =  new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> list) {
            //收到消息
            Log.i("message1","收到消息");
            // The badge belongs to the bottom bar's views, so showing it is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shapeBadgeItem != null){
                        shapeBadgeItem.show();
                    }
                }
            });

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            //收到透传消息
            Log.i("message1","收到消息4");
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
            //收到已读回执
            Log.i("message1","yiduxiaoxi hui zhi ");

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            //收到已送达回执
            Log.i("message1","收到消息1");

        }
        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            //消息被撤回
            Log.i("message1","收到消息2");

        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
            //消息状态变动
            Log.i("message1","收到消息3");

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the listener registration in onCreate.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }
}
