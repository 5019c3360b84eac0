/*
 * Hosts the sales app's main screen: four fragments sit stacked in one container, and a bottom
 * radio group shows one of them at a time. onCreate must build the fragments before wiring the
 * radio group, because setShowFragment relies on both mFragments and rgGroup. onCreate then asks
 * the server for the current version. A mismatch opens either a normal or a forced update dialog,
 * which downloads the APK on a worker thread. Download progress goes through mHandler on the main
 * thread, which updates the progress dialog and notification id 0. EventBus carries tab-switch and
 * popup messages in both directions.
 */
package com.brarolor.com.sale.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.fragment.CustomerFragment;
import com.brarolor.com.sale.fragment.MineFragment;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.fragment.achievement.AchievementFragment;
import com.brarolor.com.sale.fragment.achievement.AchievementSaleFragment2;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.httpmessage.Response.GetAppVersionResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.download.DownloadListener;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ApkDownloader;
import com.brarolor.com.sale.utils.ToastManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Tab changes come from three sources: the radio group, EventBus messages with what 2, and
 * WeakActivityHandler messages. All of them check a radio button, and its listener does the actual
 * fragment swap.
 */
public class MainActivity extends BaseActivity {

    @ViewInject(viewId = R.id.rb_achievement)
    public RadioButton mAchievementRb;
    @ViewInject(viewId = R.id.rb_task)
    public RadioButton mTaskRb;
    @ViewInject(viewId = R.id.rb_customer)
    public RadioButton mCustomerRb;
    @ViewInject(viewId = R.id.rb_mine)
    public RelativeLayout mMineRb;
    /**
     * Assigned in setFragmentIndicator. setShowFragment passes it to hideSystemKeyBoard, so tab
     * switching needs setFragmentIndicator to have run first.
     */
    public RadioGroup rgGroup;

    private FragmentManager fragmentManager;
    /**
     * A committed FragmentTransaction cannot be reused, so every switch begins a new one and
     * stores it here.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * This view and mTvPer belong to the layout that initProgressDialog inflates. They stay null
     * until a version mismatch calls initProgressDialog, and the what == 1 branch of mHandler
     * writes to both.
     */
    private ProgressBar mPbIndicate;
    private TextView mTvPer;
    /**
     * Built by initProgressDialog and shown only by the forced-update flow. Both download success
     * paths dismiss it.
     */
    private AlertDialog mProgressDialog;
    /**
     * This manager and the builder below are set only when the user confirms a download. The
     * progress branch of mHandler dereferences both, so no progress message may arrive before that
     * point.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotificationBuilder;

    /**
     * frameLayout中存着对应的fragments
     */
    private Fragment[] mFragments;
    /**
     * These values are indexes into mFragments and also the message codes that WeakActivityHandler
     * accepts, so they must stay 0 to 3 and match the order in which initFragments fills the
     * array.
     */
    public static final int ACHIEVEMENTFRAGMENT = 0;
    public static final int TASKFRAGMENT = 1;
    public static final int CUSTOMERFRAGMENT = 2;
    public static final int MINEFRAGMENT = 3;
    /**
     * 退出应用的判断
     */
    private boolean mIsExit = false;
    /**
     * 消息
     */
    private Handler mHandler;
    /**
     * Holds the online "upgrade_mode" parameter split on ';'. Each entry is expected as
     * "version,mode", for example "1.2.0,F".
     */
    private String[] umversionTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any fragment is built means Message events posted by controPop during
        // initFragments also reach onEventMainThread here.
        EventBus.getDefault().register(this);
        // Created on the main thread, so its messages run on the UI thread. The download threads
        // post progress here instead of touching views themselves.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    int max = msg.arg1;
                    int pro = msg.arg2;
                    // arg1 is the total and arg2 the amount done. Multiplying as a long keeps
                    // large sizes from overflowing int. For example, pro = 30,000,000 and max =
                    // 60,000,000 gives 3,000,000,000 / 60,000,000 = 50.
                    int i = (int) ((long) pro * 100 / max);
                    mTvPer.setText("正在下载..." + String.valueOf(i) + "%");
                    mPbIndicate.setProgress(i);

                    // Updates the same notification id 0 that the download dialogs posted at 0%,
                    // so the bar advances in place rather than stacking new entries.
                    mNotificationBuilder.setProgress(100, i, false);
                    mNotificationBuilder.setContentTitle("下载中..." + i + "%");
                    mNotificationManager.notify(0, mNotificationBuilder.build());
                    // Once the download reaches 100% the progress notification is removed; opening
                    // the APK happens separately in onSuccess.
                    if (i == 100) {
                        mNotificationManager.cancel(0);
                    }
                }
                super.handleMessage(msg);
            }

        };
        // The layout must be inflated before initFragments looks up rb_customer and the container,
        // and before setFragmentIndicator looks up rg_group.
        setContentView(R.layout.activity_main);
        initFragments();
        setFragmentIndicator();
        try {
            // The installed versionName is kept in the session. checkAppVersion reads it again on
            // its own for the comparison.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            SessionManager.getInstance().setAppVersionCode(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkAppVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 添加默认加载fragments
     */
    public void initFragments() {
        // The third tab's button gets its label and icon from the user flag. The same check
        // decides which achievement fragment fills slot 0.
        RadioButton slBtn = (RadioButton) findViewById(R.id.rb_customer);
        mFragments = new Fragment[4];
        fragmentManager = this.getSupportFragmentManager();
        // A flag equal to SaleApplication.startIndex selects AchievementFragment with the "销售"
        // label. Any other value selects AchievementSaleFragment2 with "客户".
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
            slBtn.setText("销售");
            mFragments[0] = new AchievementFragment();
            slBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_bottom_saler), null, null);
        } else {
            slBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_bottom_customer), null, null);
            mFragments[0] = new AchievementSaleFragment2();
            slBtn.setText("客户");
        }
        mFragments[1] = new TaskFragment();
        mFragments[2] = new CustomerFragment();

        MineFragment mineFragment = new MineFragment();
        // MineFragment gets a handler that holds the activity only weakly, so it can ask for a tab
        // switch by sending a message with what 0 to 2.
        mineFragment.setHandle(new WeakActivityHandler(this));
        mFragments[3] = mineFragment;
        fragmentTransaction = fragmentManager.beginTransaction();
        // After a recreate the manager has restored the old four: the new ones take their place.
        for (Fragment restored : fragmentManager.getFragments()) {
            fragmentTransaction.remove(restored);
        }
        // All four fragments are added once and afterwards only hidden or shown. They keep their
        // state across tab switches instead of being rebuilt.
        fragmentTransaction.add(R.id.container, mFragments[0]);
        fragmentTransaction.add(R.id.container, mFragments[1]);
        fragmentTransaction.add(R.id.container, mFragments[2]);
        fragmentTransaction.add(R.id.container, mFragments[3]);

        // Everything is hidden and then only the achievement fragment is shown, matching the first
        // tab at start.
        fragmentTransaction.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]);
        fragmentTransaction.show(mFragments[0]).commit();
        // Index 0 is not the task tab, so this posts the dismiss message.
        controPop(ACHIEVEMENTFRAGMENT);
    }

    /**
     * 设置FragmentIndicator.
     */
    private void setFragmentIndicator() {
        // Maps each radio id to its fragment index. An id outside the four cases does nothing.
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_achievement:
                        setShowFragment(ACHIEVEMENTFRAGMENT);
                        break;
                    case R.id.rb_task:
                        setShowFragment(TASKFRAGMENT);
                        break;
                    case R.id.rb_customer:
                        setShowFragment(CUSTOMERFRAGMENT);
                        break;
                    case R.id.rb_mine:
                        setShowFragment(MINEFRAGMENT);
                        break;
                }
            }
        });
    }

    public void setShowFragment(int position) {
        // The soft keyboard is closed first, so it does not stay open over a fragment that is now
        // hidden.
        hideSystemKeyBoard(this, rgGroup);
        // Hides all four fragments and then shows the chosen one. position must be 0 to 3, or
        // mFragments throws ArrayIndexOutOfBoundsException.
        fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]);
        fragmentTransaction.show(mFragments[position]).commit();
        controPop(position);
    }

    /**
     * Posts a Message on EventBus: TaskFrag_task.SHOWPOP when the task tab is selected, and
     * TaskFrag_task.DiSSMISSPOP for every other tab.
     */
    private void controPop(int position) {
        if (position == TASKFRAGMENT) {
            Message msg = new Message();
            msg.what = TaskFrag_task.SHOWPOP;
            EventBus.getDefault().post(msg);
        } else {
            Message msg = new Message();
            msg.what = TaskFrag_task.DiSSMISSPOP;
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Clears the exit flag. onKeyDown arms it with a 3-second delay, so a second back press counts
     * only inside that window.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIsExit = false;
        }
    };

    /***
     * 监听返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and starts the 3-second timer. A second press while
        // mIsExit is still true calls quit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!mIsExit) {
                mIsExit = true;
                ToastManager.show("再按一次退出销售客户端");
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                quit();
            }
        }
        // The back key is always reported as handled here. Every other key falls through to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 使用沉浸通知栏
     *
     * @param on
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags
        // untouched. The new attributes take effect through setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 友盟测试版本自动更新
     */
    private void prepare4UmengUpdate() {
        // Starts Umeng's own update check on any network, then reads the "upgrade_mode" online
        // parameter to decide whether to force the update.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);

        MobclickAgent.updateOnlineConfig(this);
        String modeJson = MobclickAgent.getConfigParams(this, "upgrade_mode");
        // With no parameter or an empty one, only the ordinary Umeng update check runs.
        if (modeJson == null || "".equals(modeJson)) {
            return;
        }
        umversionTag = modeJson.split(";");
        String appVersion = null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The first entry whose version equals the installed versionName and whose mode is "F"
        // forces the update. With "1.2.0,F;1.3.0,N" and 1.2.0 installed, the first entry matches
        // and forceUpdate runs.
        for (int i = 0; i < umversionTag.length; i++) {
            String[] versionMode = umversionTag[i].split(",");
            if (versionMode[0].equals(appVersion) && versionMode[1].equals("F")) {
                UmengUpdateAgent.forceUpdate(this);
                return;
            }
        }
    }

    /***
     * 检测版本号
     */
    public void checkAppVersion() {
        HashMap headMap = new HashMap<>();
        // The request headers tell the server the device type and platform. The reply is parsed
        // into a GetAppVersionResponse.
        headMap.put("device", "android");
        headMap.put("platform", "farmlinksale");
        downLoadData(headMap, new GetAppVersionResponse(), HttpConstans.S_CHECK_VERSION, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // Only errno 0 is handled. Any other code leaves the app unchanged, with no dialog
                // and no stored version.
                if (response.errno == 0) {
                    String appVersion = null;
                    try {
                        appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    final GetAppVersionResponse getAppVersionResponse = (GetAppVersionResponse) response;
                    // The server's version is saved to the session whether or not it differs from
                    // the installed one.
                    SessionManager.getInstance().setLastVersion(getAppVersionResponse.data.ver.ver);
                    // This is a plain string inequality, so a server version that is lower or just
                    // formatted differently also triggers the dialog.
                    if (!getAppVersionResponse.data.ver.ver.equals(appVersion)) {//版本号不一样需要弹出对话框
                        // The progress dialog must exist before either dialog can start a
                        // download, because the success and failure callbacks dismiss
                        // mProgressDialog.
                        initProgressDialog();//初始化下载进度条
                        // Only is_force == 1 uses the blocking flow. Any other value gets the
                        // dismissible dialog.
                        if (getAppVersionResponse.data.ver.is_force == 1) { //强制更新的处理
                            showForceUpdateDialog(getAppVersionResponse);
                        } else {//普通更新的处理
                            showNormalUpdateDialog(getAppVersionResponse);
                        }
                    }
                }
            }
        }, 1);
    }

    //普通更新下载
    private void showNormalUpdateDialog(final GetAppVersionResponse getAppVersionResponse) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View normalDialog = LayoutInflater.from(this).inflate(R.layout.umeng_update_dialog, null);

        // In the normal dialog, Back only closes the dialog, and the current version keeps
        // running.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {

                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.umeng_update_id_ok:

                        ToastManager.show("正在后台下载，请稍后...");
                        // The notification starts at 0% under id 0 before the thread begins. Later
                        // notify calls from mHandler update this same entry.
                        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationBuilder = new NotificationCompat.Builder(MainActivity.this);
                        mNotificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                        mNotificationBuilder.setAutoCancel(true);
                        // Not ongoing, so the user may swipe the normal download's notification
                        // away. The forced flow sets it as ongoing instead.
                        mNotificationBuilder.setOngoing(false);
                        mNotificationBuilder.setShowWhen(false);
                        mNotificationBuilder.setContentTitle("下载中...0%");
                        mNotificationBuilder.setProgress(100, 0, false);

                        Notification notification = mNotificationBuilder.build();
                        mNotificationManager.notify(0, notification);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // ApkDownloader runs on its own thread. Progress is sent to mHandler, and
                        // failure is posted with runOnUiThread, so view and notification updates
                        // happen on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ApkDownloader.download(getAppVersionResponse.data.ver.url,
                                        getAppVersionResponse.data.ver.ver, new DownloadListener() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(File result) {
                                                mProgressDialog.dismiss();
                                                openFile(result);
                                            }

                                            @Override
                                            public void onProgress(int max, int max1) {
                                                //进度
                                                Message msg = mHandler.obtainMessage();
                                                msg.what = 1;
                                                msg.arg1 = max;
                                                msg.arg2 = max1;
                                                msg.sendToTarget();

                                            }

                                            @Override
                                            public void onFailure() {
                                                // Posted after the progress already queued, which would show it again.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mNotificationManager.cancel(0);
                                                    }
                                                });
                                            }
                                        });
                            }
                        }).start();
                        break;
                    case R.id.umeng_update_id_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        TextView versionInfo = (TextView) normalDialog.findViewById(R.id.umeng_update_content);
        // Shows the server's version followed by its change log on the next line.
        versionInfo.setText("最新版本: " + getAppVersionResponse.data.ver.ver + "\n" + getAppVersionResponse.data.ver.log);
        Button okButton = (Button) normalDialog.findViewById(R.id.umeng_update_id_ok);
        okButton.setOnClickListener(onClick);
        okButton.setTag(getAppVersionResponse);
        normalDialog.findViewById(R.id.umeng_update_id_cancel).setOnClickListener(onClick);

        // The title feature has to be requested before show(). setContentView after show()
        // replaces the AlertDialog's default content with the inflated layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(normalDialog);
    }

    /**
     * 使用系统的应用打开apk包
     *
     * @param result
     */
    private void openFile(File result) {
        // Passes the downloaded file to the system with ACTION_VIEW and the APK MIME type, so the
        // package installer opens it.
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    //强制更新下载
    private void showForceUpdateDialog(final GetAppVersionResponse getAppVersionResponse) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View forceDialog = LayoutInflater.from(this).inflate(R.layout.umeng_update_dialog_force, null);

        // In the forced dialog, Back closes the dialog and also finishes the activity, so the
        // current version cannot be used without updating.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {

                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        finish();
                        return true;
                    default:
                        break;
                }

                return false;
            }
        });

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.umeng_update_id_ok:
                        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationBuilder = new NotificationCompat.Builder(MainActivity.this);
                        mNotificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                        mNotificationBuilder.setAutoCancel(true);
                        // Ongoing, so the forced download's notification cannot be swiped away
                        // while it runs.
                        mNotificationBuilder.setOngoing(true);
                        mNotificationBuilder.setShowWhen(false);
                        mNotificationBuilder.setContentTitle("下载中...0%");
                        mNotificationBuilder.setProgress(100, 0, false);

                        Notification notification = mNotificationBuilder.build();
                        mNotificationManager.notify(0, notification);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ApkDownloader.download(getAppVersionResponse.data.ver.url,
                                        getAppVersionResponse.data.ver.ver, new DownloadListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(File result) {
                                                mProgressDialog.dismiss();
                                                openFile(result);
                                                // After the installer is launched, the activity
                                                // closes instead of staying on the old version.
                                                finish();
                                            }

                                            @Override
                                            public void onProgress(int max, int max1) {
                                                //进度
                                                Message msg = mHandler.obtainMessage();
                                                msg.what = 1;
                                                msg.arg1 = max;
                                                msg.arg2 = max1;
                                                msg.sendToTarget();
                                            }

                                            @Override
                                            public void onFailure() {
                                                // The update is still required: its dialog comes back to try again.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mProgressDialog.dismiss();
                                                        mNotificationManager.cancel(0);
                                                        showForceUpdateDialog(getAppVersionResponse);
                                                    }
                                                });
                                            }
                                        });
                            }

                        }).start();
                        // The non-cancelable progress dialog takes the place of the choice dialog
                        // and stays up until the download succeeds or fails.
                        showDownloadingProgressBar();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        TextView versionInfo = (TextView) forceDialog.findViewById(R.id.umeng_update_content);
        versionInfo.setText("最新版本: " + getAppVersionResponse.data.ver.ver + "\n" + getAppVersionResponse.data.ver.log);
        Button okButton = (Button) forceDialog.findViewById(R.id.umeng_update_id_ok);
        okButton.setOnClickListener(onClick);
        okButton.setTag(getAppVersionResponse);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(forceDialog);
    }

    //显示下载中的进度条
    private void showDownloadingProgressBar() {
        // Relies on initProgressDialog having run first. Otherwise mProgressDialog is null.
        mProgressDialog.show();
    }

    /**
     * Builds the progress dialog and keeps its percent text and bar in fields that the progress
     * branch of mHandler updates.
     */
    private void initProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View downloading = LayoutInflater.from(this).inflate(R.layout.umeng_downloading_layout, null);
        mTvPer = (TextView) downloading.findViewById(R.id.tv_progress_per);
        mTvPer.setText("正在下载...0%");
        mPbIndicate = (ProgressBar) downloading.findViewById(R.id.pb_indicate);
        builder.setView(downloading);
        // Not cancelable and not closed by outside touches, so during a forced download only
        // success or failure can remove it.
        builder.setCancelable(false);
        mProgressDialog = builder.create();

        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 当消息到达这里的时候EventBus就会发送消息过来
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(Object event) {
        // Only events whose class is exactly Message are handled. Subclasses and other event types
        // are ignored.
        if (event.getClass() == Message.class) {
            switch (((Message) event).what) {
                // Code 2 checks the customer button, and through the radio group listener this
                // shows CUSTOMERFRAGMENT. Every other code is ignored, including the popup
                // messages controPop posts.
                case 2:
                    RadioButton customerRb = (RadioButton) findViewById(R.id.rb_customer);
                    customerRb.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Messages with what 0 to 2 check the matching bottom button, and the radio group listener
     * then swaps fragments. Any other code, including MINEFRAGMENT, is ignored.
     */
    class WeakActivityHandler extends Handler {

        /**
         * Held weakly so that a queued message does not keep the activity alive.
         */
        WeakReference<MainActivity> activityRef;

        public WeakActivityHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            // Once the activity has been collected, the message is dropped.
            if (activity != null) {
                switch (msg.what) {
                    case ACHIEVEMENTFRAGMENT:
                        RadioButton achievementRb = (RadioButton) activity.findViewById(R.id.rb_achievement);
                        achievementRb.setChecked(true);
                        break;
                    case TASKFRAGMENT:
                        RadioButton taskRb = (RadioButton) activity.findViewById(R.id.rb_task);
                        taskRb.setChecked(true);
                        break;
                    case CUSTOMERFRAGMENT:
                        RadioButton customerRb = (RadioButton) activity.findViewById(R.id.rb_customer);
                        customerRb.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
