package com.solmelix.exam.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.ConversationListActivity;
import com.solmelix.adpter.MyFragmentPagerAdapter;
import com.solmelix.util.Constant;
import com.solmelix.util.J_Bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.XUtil;
import com.solmelix.view.BadgeView;
import com.solmelix.view.UpdataDialog;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint("NewApi")
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    public static final String DATAKEY = "DATAKEY";
    private ViewPager viewPager; // viewpager對象
    private ArrayList<Fragment> fragmentsList;

    private ImageView meBut;
    private Button NextBut;
    private BadgeView bview, Pview;
    private Button B1, B2;
    public long firstTime;
    private RelativeLayout leftLayout;
    private DrawerLayout drawerLayout;
    private RelativeLayout NoONadclick;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // API 19 and up get a translucent status bar; older versions get a translucent navigation
        // bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.home);
        viewPager = (ViewPager) findViewById(com.easemob.easeui.R.id.vPager);
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(com.easemob.easeui.R.string.app_name);
        meBut = (ImageView) findViewById(R.id.back);
        meBut.setOnClickListener(this);
        meBut.setImageResource(R.drawable.peo_icon);
        meBut.setVisibility(View.VISIBLE);
        NextBut = (Button) findViewById(R.id.next);
        Button muenBut = (Button) findViewById(R.id.muen);
        muenBut.setOnClickListener(this);
        NextBut.setText(R.string.msg_str);
        NextBut.setOnClickListener(this);
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(new FriendlistFragment());
        // Page 1 is MuenFragment only when the stored flag is exactly 1. B2 and the page listener
        // expect exactly two pages.
        int flag = Sharedpreference.getinitstance(this).getint("baduissp_diskey_kk");
        if (flag == 1) {
            fragmentsList.add(new MuenFragment());
        } else {
            fragmentsList.add(new ImageFragment());
        }
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
        conctorladview("" + HomeActivity.class.getName() + "_key");
        B1 = (Button) findViewById(R.id.B1);
        B1.setOnClickListener(this);
        B2 = (Button) findViewById(R.id.B2);
        B2.setOnClickListener(this);
        // Tab colours are set by hand to match page 0, because the listener fires only on later
        // page changes.
        setchangebut(B1, true);
        setchangebut(B2, false);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        leftLayout = (RelativeLayout) findViewById(com.easemob.easeui.R.id.left);
        findViewById(R.id.leaning).setOnClickListener(this);
        findViewById(R.id.set).setOnClickListener(this);
        findViewById(R.id.forum).setOnClickListener(this);

    }

    // Shows the splash ad; after more than two ad clicks per day the ad area is covered
    private void conctorladview(final String adview_onclick_key) {
        RelativeLayout Adviewlayout = (RelativeLayout) findViewById(R.id.pview);
        NoONadclick = (RelativeLayout) findViewById(R.id.no_click_ad_id);
        // The counter key starts with XUtil.GetNowdata(), so each value of it keeps a separate
        // count. A count of 3 or more covers the ad at once.
        int onclickmark = Sharedpreference.getinitstance(this).getint(XUtil.GetNowdata() + adview_onclick_key);
        if (onclickmark > 2) {
            NoONadclick.setVisibility(View.VISIBLE);
            // The cover's id has no case in onClick, so a tap on it just falls through and is
            // swallowed.
            NoONadclick.setOnClickListener(this);
        }
        // The cover is also shown when GetNowdata() matches Constant.Adview_360_Store, whatever
        // the count.
        if (XUtil.GetNowdata().equals(Constant.Adview_360_Store)) {
            NoONadclick.setVisibility(View.VISIBLE);
            NoONadclick.setOnClickListener(this);
        }
        new SplashAd(this, Adviewlayout, new SplashAdListener() {

            @Override
            public void onAdPresent() {

            }

            @Override
            public void onAdFailed(String arg0) {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdClick() {
                // Read again on each click, so the stored count keeps rising even after the cover
                // is up.
                int onclickmark = Sharedpreference.getinitstance(HomeActivity.this).getint(XUtil.GetNowdata() + adview_onclick_key);

                // A single click covers the ad for the rest of this screen's life.
                HomeActivity.this.NoONadclick.setVisibility(View.VISIBLE);
                HomeActivity.this.NoONadclick.setOnClickListener(HomeActivity.this);

                Sharedpreference.getinitstance(HomeActivity.this).setint(XUtil.GetNowdata() + adview_onclick_key, onclickmark + 1);
            }

        }, "YOUR_BAIDU_AD_PLACE_ID", true);

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                // Without a stored openid the drawer is never opened; the user is sent to login.
                if (XUtil.isEmpty(Sharedpreference.getinitstance(this).getstring("openid"))) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (drawerLayout.isDrawerOpen(leftLayout)) {
                        drawerLayout.closeDrawer(leftLayout);
                    } else {
                        drawerLayout.openDrawer(leftLayout);
                    }
                }
                break;
            case R.id.next:
                intent.setClass(this, ConversationListActivity.class);
                // The conversation list returns through onActivityResult, which switches on the
                // result code (2000), not this request code.
                startActivityForResult(intent, 1000);

                break;
            case R.id.forum:// 论坛

                intent.setClass(this, LearningCricleActivity.class);
                startActivity(intent);
                break;
            case R.id.leaning:// 学习轨迹

                if (XUtil.isEmpty(Sharedpreference.getinitstance(this).getstring("openid"))) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, ConversationListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.set:// 设置

                intent.setClass(this, SetAcitivity.class);
                startActivity(intent);
                break;
            case R.id.B1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.B2:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the B1/B2 highlight in step when the user swipes; only pages 0 and 1 are
            // known.
            switch (arg0) {
                case 0:
                    setchangebut(B1, true);
                    setchangebut(B2, false);
                    break;
                case 1:
                    setchangebut(B1, false);
                    setchangebut(B2, true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    private void getversion(String version, final String pakage) {
        String path = "http://update.example/Mothed/Interface/UpdataApp.php?version=" + version + "&pakage=" + pakage;
        Log.i("aa", path + "<<<<<up");
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i("aa", strMsg);
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                Log.i("aa", t.toString() + "<<<<<<<<<<");
                J_Bean xBean = JSON.parseObject(t.toString(), J_Bean.class);
                // When J_return is false, no dialog is shown. Type "1" turns the dialog's display
                // flag on; any other type turns it off.
                if (xBean.J_return) {
                    if (xBean.X_data.type.equals("1")) {
                        // istest is the value given to the dialog as its url.
                        disDataPupuwindow(xBean.X_data.istest, xBean.X_data.content, true, pakage);
                    } else {
                        disDataPupuwindow(xBean.X_data.istest, xBean.X_data.content, false, pakage);
                    }

                }
                super.onSuccess(t);
            }
        });

    }

    private void disDataPupuwindow(String url, String tirp, boolean isdisplay, String pakage) {
        UpdataDialog dialog = new UpdataDialog(this, com.easemob.easeui.R.style.MyDialog);
        // The dialog is shown first, then widened to the full display width through its window
        // attributes.
        dialog.show();
        dialog.seturl(url, pakage);
        dialog.settext(tirp);
        dialog.setboolean(isdisplay);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Throws NameNotFoundException if the package manager has no entry for this app's package
     * name.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case 2000:
                ContentValues values = (ContentValues) data.getParcelableExtra("K_J_1");
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        int tag  = Sharedpreference.getinitstance(this).getint("noti");
        // Badges only change while an openid is stored.
        if (!XUtil.isEmpty(Sharedpreference.getinitstance(this).getstring("openid"))) {
            int msgcount = EMChatManager.getInstance().getUnreadMsgsCount();

            // The badge number is unread chat messages plus the stored "noti" value, so either one
            // being nonzero shows it. Example: 3 unread and noti 1 shows "4".
            if (msgcount == 0 && tag==0 ) {
               // Both badges stay null until the first nonzero count, so hiding them can throw
               // here; the catch keeps resume going.
               try {  bview.hide();
                Pview.hide();}
               catch(Exception e)
               {
                   e.printStackTrace();
               }
            } else {
                // Badges are built once, on first use, and reused on later resumes.
                if (bview == null) {
                    bview = new BadgeView(this, meBut);
                    bview.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    bview.setBadgeBackgroundColor(getResources().getColor(com.easemob.easeui.R.color.red));
                }
                bview.setText(msgcount+tag+"");
                bview.show();

                if (Pview == null) {
                    Pview = new BadgeView(this, findViewById(R.id.leaning));
                    Pview.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    Pview.setBadgeBackgroundColor(getResources().getColor(com.easemob.easeui.R.color.red));
                }
                Pview.setText(msgcount+tag+"");
                Pview.show();
            }
            Log.i("aa", msgcount + "=============msgcountmsgcount");
        }
    }

    private void disDownPupuwindow(String url, boolean isdisplay, String pakage) {
        UpdataDialog dialog = new UpdataDialog(this, com.easemob.easeui.R.style.MyDialog);
        // Same full-width sizing as disDataPupuwindow, with fixed download texts instead of server
        // text.
        dialog.show();
        dialog.seturl(url, pakage);
        dialog.setTstr(getResources().getString(com.easemob.easeui.R.string.down_soft_tip));
        dialog.settext(getResources().getString(com.easemob.easeui.R.string.down_soft));
        dialog.setboolean(isdisplay);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open drawer is closed by back before the exit timer is touched.
            if (drawerLayout.isDrawerOpen(leftLayout)) {

                drawerLayout.closeDrawer(leftLayout);
            } else {
                long secondTime = System.currentTimeMillis();
                // Back is reported as handled; other keys get the default handling. The first back press
                // only records the time; a second within 2800 ms closes the screen. Presses at
                // 10000 and 12000 ms finish; 10000 and 13000 re-arm instead.
                if (secondTime - firstTime > 2800) {
                    firstTime = secondTime;
                } else {
                    finish();
                }
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void setchangebut(Button button, boolean isselector) {
        // Selected tabs use o_r_color and the others white.
        if (isselector) {
            button.setTextColor(getResources().getColor(R.color.o_r_color));
        } else {
            button.setTextColor(getResources().getColor(com.easemob.easeui.R.color.white));
        }

    }

}
