/*
 * Shows another user's profile, whose id arrives as the intent extra "id". onCreate starts getMine
 * to fill the header with that user's email, avatar and name, and builds a pager of three
 * fragments that each receive the same id under "userid". Tapping the more icon asks the server
 * through isAttention whether the current user already follows this one, and the drop-down menu is
 * built only when that answer arrives. The menu offers follow or unfollow, a comment dialog and a
 * contact action. follow, disAttention and sendComment each post one request and report the
 * outcome with a toast, sharing the id, mineUserId and isAttention fields.
 */
package com.example.woodson.myddkz.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.Adapter.MyPagerAdapter;
import com.example.woodson.myddkz.Fragment.PersonComment;
import com.example.woodson.myddkz.Fragment.PersonNeedFrament;
import com.example.woodson.myddkz.Fragment.PersonServiceFragment;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.user;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.squareup.picasso.Picasso;
import com.zaaach.toprightmenu.TopRightMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PersonActivity extends AppCompatActivity {
    /**
     * Id of the user whose profile is shown; set from the "id" intent extra in onCreate and reused
     * by every request and by the fragments' arguments.
     */
    String id = "";
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.person_head)
    CircleImageView personHead;
    @BindView(R.id.person_phone)
    TextView personPhone;
    @BindView(R.id.perosn_jifen)
    TextView perosnJifen;
    @BindView(R.id.person_username)
    TextView personUsername;
    @BindView(R.id.person_toolbar)
    Toolbar personToolbar;
    @BindView(R.id.person_tabs)
    TabLayout personTabs;
    @BindView(R.id.person_collapse_toolbar)
    CollapsingToolbarLayout personCollapseToolbar;
    @BindView(R.id.person_viewpager)
    ViewPager personViewpager;
    private ImageView header;
    private RecyclerView rec;
    /**
     * These lookups from initView find the same views by id as the bound fields above, so getMine
     * can write through either kind.
     */
    private CircleImageView person_head;
    private TextView perosn_jifen;
    private TextView person_username;
    private Toolbar toolbar;
    private TabLayout person_tabs;
    /**
     * viewPager is assigned in initViewPager and linked to the tabs; person_viewpager refers to
     * the same view.
     */
    private ViewPager person_viewpager, viewPager;
    /**
     * Last answer from isAttention; it decides both the label of the first menu entry and what
     * tapping that entry does.
     */
    private boolean isAttention = false;
    private user user;
    /**
     * Rebuilt on every isAttention answer, so each tap on more shows a fresh menu.
     */
    private TopRightMenu menu;
    /**
     * Current user's id as returned by comFuncation.getId; sent by follow and as the writer in
     * sendComment.
     */
    private String mineUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // Binding must follow setContentView, because it looks the annotated views up in the
        // layout that was just set.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initView();
        getMine g = new getMine();
        // getMine needs only id, not mineUserId, so it can start before mineUserId is read below.
        g.execute(id);
         mineUserId = comFuncation.getId(PersonActivity.this);
        setupToolbar();
        setupCollapsingToolbar();
        initTab();
        initViewPager();
        // Must come after initViewPager, which assigns viewPager; linking replaces the tabs added
        // in initTab with tabs built from the adapter's pages.
        person_tabs.setupWithViewPager(viewPager);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow state can change between taps, so every tap queries it again instead
                // of reusing the previous menu.
                setMenu();
            }
        });


    }

    /**
     * URL-encodes one query value as UTF-8, so "a b&c" becomes "a+b%26c" and cannot split the
     * query string; null stays null, and if the charset were unsupported the raw value is
     * returned.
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

    public void setMenu() {
        isAttention isAtt = new isAttention();
        // Sends the current user's id and then the shown id; the menu appears only once
        // isAttention's onPostExecute runs.
        isAtt.execute(comFuncation.getId(PersonActivity.this), id);

    }

    private void initView() {
        person_head = (CircleImageView) findViewById(R.id.person_head);
        perosn_jifen = (TextView) findViewById(R.id.perosn_jifen);
        person_username = (TextView) findViewById(R.id.person_username);
        toolbar = (Toolbar) findViewById(R.id.person_toolbar);
        person_tabs = (TabLayout) findViewById(R.id.person_tabs);
        person_viewpager = (ViewPager) findViewById(R.id.person_viewpager);

    }

    /**
     * 初始化toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);//设置toolbar替代ActionBar功能
        getSupportActionBar().setTitle("");
    }

    /**
     * 初始化CollapsingToolbarLayout
     */
    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) findViewById(R.id.person_collapse_toolbar);
        ctl.setTitleEnabled(false);//隐藏标题
    }

    /**
     * 初始化TabLayout
     */
    private void initTab() {

        person_tabs.addTab(person_tabs.newTab().setText("需求"));
        person_tabs.addTab(person_tabs.newTab().setText("服务"));
        person_tabs.addTab(person_tabs.newTab().setText("评价"));
    }

    /**
     * 初始化viewpage
     */
    private void initViewPager() {
        // Titles and fragments must stay in the same order, since index i of each list describes
        // page i.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add("需求");
        titles.add("服务");
        titles.add("评价");
        // One Bundle is shared by all three fragments, so each reads the viewed user's id under
        // "userid".
        Bundle b = new Bundle();
        b.putString("userid", id);
        PersonNeedFrament c = new PersonNeedFrament();
        c.setArguments(b);
        fragments.add(c);
        PersonServiceFragment serviceFragment = new PersonServiceFragment();
        serviceFragment.setArguments(b);
        fragments.add(serviceFragment);
        Log.i("hellop", "initViewPager: " + id);
        PersonComment personComment = new PersonComment();
        personComment.setArguments(b);
        fragments.add(personComment);
        viewPager = (ViewPager) findViewById(R.id.person_viewpager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }

    /**
     * 菜单、返回键响应
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // Handles the toolbar's up arrow; execution still continues to the superclass call
                // below.
                common.Back();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the viewed user's record; on a null or empty list the header keeps its layout
     * defaults.
     */
    public class getMine extends AsyncTask<String, Void, List<user>> {

        @Override
        protected List<user> doInBackground(String... strings) {

            // Only strings[0], the id passed from onCreate, is used.
            return webServiceOkHttp.getData("do=get_user_info&id=" + encode(strings[0]), user.class);
        }

        @Override
        protected void onPostExecute(List<user> users) {
            super.onPostExecute(users);
            if (users != null && users.size() > 0) {
                // Only the first record is used; its email is shown in the view bound as
                // personPhone.
                personPhone.setText(users.get(0).getEmail());
                // The default avatar is shown as a placeholder while Picasso loads the user's
                // image.
                Picasso.with(PersonActivity.this).load(users.get(0).getImg()).placeholder(R.drawable.user_moren_head).into(personHead);
                person_username.setText(users.get(0).getUsername());

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("week", "resume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("week", "start" + id);
    }

    /**
     * Posts a comment written by strings[1] about user strings[0] with text strings[2], each
     * URL-encoded; started from the menu's comment dialog.
     */
    public class sendComment extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return webServiceOkHttp.getResult("set_comment_info&user_id=" + encode(strings[0]) + "&write_user_id=" + encode(strings[1]) + "&content=" + encode(strings[2]), "evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("1")) {
                Toast.makeText(PersonActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("refresh");
                // Announces the new comment with a "refresh" broadcast so any receiver registered
                // for that action can reload.
                sendBroadcast(intent);

            } else {
                Toast.makeText(PersonActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unfollows: strings[0] is the current user and strings[1] the viewed one, sent as named pairs
     * rather than a hand-built query.
     */
    public class disAttention extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            return webServiceOkHttp.getResult("set_no_attention", "evi", new String[]{"user_id", strings[0], "other_id", strings[1]});

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("1")) {
                Toast.makeText(PersonActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PersonActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks whether user strings[0] follows strings[1]; only the reply "1" counts as yes, and the
     * drop-down menu is then built around that answer.
     */
    public class isAttention extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return webServiceOkHttp.getResult("jage_attention", "evi", new String[]{"user_id", strings[0], "other_id", strings[1]});

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("1")) {
                isAttention = true;

            } else {
                isAttention = false;
            }
            menu = new TopRightMenu(PersonActivity.this);
            // Entry order fixes the positions handled below: 0 is follow or unfollow, 1 is
            // comment, 2 is contact.
            final List<com.zaaach.toprightmenu.MenuItem> menuItems = new ArrayList<>();
            if (isAttention) {
                menuItems.add(new com.zaaach.toprightmenu.MenuItem(R.drawable.disattention, "取消关注"));
            } else {
                menuItems.add(new com.zaaach.toprightmenu.MenuItem(R.drawable.follow, "关注"));
            }

            menuItems.add(new com.zaaach.toprightmenu.MenuItem(R.drawable.comment, "评价"));
            menuItems.add(new com.zaaach.toprightmenu.MenuItem(R.drawable.talkicon, "联系"));
            // The chained call ends by anchoring the menu to the more icon with an x offset of
            // -150.
            menu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                    .showIcon(true)     //显示菜单图标
                    .dimBackground(true)           //背景变暗
                    .needAnimationStyle(true)   //显示动画
                    .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                    .addMenuList(menuItems)
                    .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            // Position 0 acts on the isAttention value set when this menu was
                            // built, so it goes in the direction the label showed.
                            switch (position) {
                                case 0:
                                    if (isAttention) {
                                        disAttention d = new disAttention();
                                        d.execute(comFuncation.getId(PersonActivity.this), id);
                                    } else {
                                        // follow reads mineUserId and id from the activity instead
                                        // of taking parameters.
                                        follow f = new follow();
                                        f.execute();
                                        break;


                                    }
                                    break;
                                case 1:
                                    // The comment box is built in code; a comment that is empty
                                    // after trimming is refused with a toast before any request is
                                    // made.
                                    final AlertDialog.Builder b = new AlertDialog.Builder(PersonActivity.this);
                                    final AlertDialog a = b.create();
                                    final EditText e = new EditText(PersonActivity.this);
                                    e.setHighlightColor(getResources().getColor(R.color.main));
                                    b.setView(e);
                                    b.setPositiveButton("发送", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (e.getText().toString().trim().equals("")) {
                                                Toast.makeText(PersonActivity.this, "您的评论为空", Toast.LENGTH_SHORT).show();
                                            } else {
                                                sendComment c = new sendComment();
                                                // Arguments follow sendComment's order: viewed user,
                                                // writer, trimmed text.
                                                c.execute(id, mineUserId, e.getText().toString().trim());
                                            }
                                        }
                                    });
                                    b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            a.dismiss();
                                        }
                                    });
                                    b.setTitle("评论");
                                    b.show();
                                    break;

                                case 2:
                                    // Hands the viewed user's id to common.goToTalk.
                                    common.goToTalk(PersonActivity.this, id);
                                    break;

                            }
                        }
                    }).showAsDropDown(more, -150, 0);

        }
    }

    /**
     * Follows the viewed user on behalf of mineUserId; like disAttention, it counts only the reply
     * "1" as success.
     */
    public class follow extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            return webServiceOkHttp.getResult("set_attention", "evi", new String[]{"user_id", mineUserId, "other_id", id});
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("1")) {
                Toast.makeText(PersonActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PersonActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
