/*
 * Shows the signed-in salesperson's profile, loads it from the server when the screen is created,
 * and lets the user change sex, name, phone and avatar, log out, or download a newer APK. Taps go
 * through onClick. A sex change is sent to the server directly, while name and phone open other
 * activities whose results come back in onActivityResult. The avatar flow chains gallery picker,
 * camera fallback and crop through onActivityResult, with mCurrentPath and mCurrentUri carrying
 * the image between steps before uploadAvatar sends it as Base64. Updates start in
 * checkAppVersion, which picks a normal or forced dialog; a background thread downloads the APK
 * and posts progress to mHandler, and openFile installs it only when its signatures match this
 * app's.
 */
package com.brarolor.com.sale.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.activity.AlreadyLoginActivity;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.download.DownloadListener;
import com.brarolor.com.sale.entity.User;
import com.brarolor.com.sale.fragment.SaleCustomerQz;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.httpmessage.Response.GetAppVersionResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.response.UserInfoResponse;
import com.brarolor.com.sale.utils.ApkDownloader;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Also the click listener for its own rows and for the rows inside the sex dialog, so every tap is
 * told apart by view id in one onClick.
 */
public class UserInfo extends BaseActivity implements OnClickListener {

    /**
     * Request codes for startActivityForResult. They must stay distinct from UPDATE_NUM (5) and
     * UPDATE_NAME (6) because all results arrive in the same onActivityResult. The avatar flow
     * goes SELECT_PIC, then optionally TAKE_PHOTO, then PIC_CROP.
     */
    private static final int SELECT_PIC = 1;
    private static final int TAKE_PHOTO = 2;
    private static final int PIC_CROP = 3;

    /**
     * Filled from the User returned by the profile request as the city and area joined by one
     * space.
     */
    @ViewInject(viewId = R.id.tv_city_area)
    public TextView city;

    @ViewInject(viewId = R.id.tv_sex)
    private TextView tvSex;

    @ViewInject(viewId = R.id.no)
    public TextView no;

    @ViewInject(viewId = R.id.useraccount)
    public TextView useraccount;

    @ViewInject(viewId = R.id.sysid)
    public TextView sysid;

    @ViewInject(viewId = R.id.tv_user_mobile)
    public TextView mobile;

    /**
     * Null until the profile request succeeds. onClick opens the sex dialog only when it is set,
     * and the rl_man and rl_woman branches read it without a check because those rows exist only
     * inside that dialog.
     */
    private User mUser;

    @ViewInject(viewId = R.id.tv_username)
    private TextView tvUserName;

    @ViewInject(viewId = R.id.iv_avatar)
    private ImageView mIvAvatar;

    @ViewInject(viewId = R.id.rl_sex)
    private RelativeLayout mRlSex;

    @ViewInject(viewId = R.id.rl_name)
    private RelativeLayout mRlName;

    @ViewInject(viewId = R.id.rl_avatar)
    private RelativeLayout mRlAvatar;

    /**
     * Replaced by a new dialog on each showSelectSexDialog call, and dismissed from onClick when
     * either option is tapped.
     */
    private AlertDialog mSexDialog;

    /**
     * Path of the image being processed, set from the picker's "uri" extra or the camera output
     * file. It is reset to "" whenever a started activity returns without RESULT_OK, so
     * uploadAvatar then shows mCurrentUri instead.
     */
    private String mCurrentPath;
    /**
     * Uri that the crop step writes to through EXTRA_OUTPUT and that the PIC_CROP branch reads
     * back, so it must hold the crop target when the crop result arrives.
     */
    private Uri mCurrentUri;

    @ViewInject(viewId = R.id.rl_sale_phone)
    private RelativeLayout mRlPhone;

    @ViewInject(viewId=R.id.tv_version_name)
    public TextView version;

    @ViewInject(viewId = R.id.tv_update_now)
    private TextView mTvUpdateNow;

    @ViewInject(viewId = R.id.tv_last_version)
    private TextView mTvLastVersion;

    /**
     * Request code for the phone editor; its result carries the new number in the "phone" extra.
     */
    private static final int UPDATE_NUM = 5;

    /**
     * Request code for the name editor; its result carries the new name in the "name" extra.
     */
    private static final int UPDATE_NAME = 6;

    /**
     * versionName of the installed package, read once in onCreate and shown in the version row.
     */
    private String mCurrentVersion;

    @ViewInject(viewId = R.id.rl_update_version)
    private RelativeLayout mRlUpdateVersion;

    /**
     * Set in onCreate when the stored last version differs from the installed one. Both update
     * clicks check it, so checkAppVersion only runs when a newer version was flagged.
     */
    private boolean mIsHasNewVersion = false;

    // 用户的版本升级的进度条
    private Handler mHandler;

    /**
     * Created when the user confirms an update. mHandler uses it and the builder for every
     * progress message, so progress must not arrive before they exist.
     */
    private NotificationManager mNotificationManager;

    private NotificationCompat.Builder mNotificationBuilder;

    /**
     * Built by initProgressDialog together with mTvPer and mPbIndicate before either update dialog
     * appears. mHandler writes progress into those views and the download callbacks dismiss this
     * dialog.
     */
    private AlertDialog mProgressDialog;

    private TextView mTvPer;

    private ProgressBar mPbIndicate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays out the screen before any view is looked up by id below.
        setView(R.layout.userinfo, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "我的资料");

        // Version string kept by the session; it is compared with the installed versionName below
        // to decide whether the new-version labels appear.
        String lastVersion = SessionManager.getInstance().getLastVersion();
        // Created during onCreate on the main thread, so messages posted from the download thread
        // are handled there and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1 is the only what value the download listeners send; arg1 holds the total size
                // and arg2 the amount received so far.
                if (msg.what == 1) {
                    int total = msg.arg1;
                    int cur = msg.arg2;
                    // Integer percent of bytes received. For example, cur 512,000 of total
                    // 2,048,000 gives 25. This needs total above zero. cur * 100 is computed as a
                    // long so that large downloads do not overflow.
                    int percentage = (int) ((long) cur * 100 / total);
                    mTvPer.setText("正在下载..." + String.valueOf(percentage) + "%");
                    mPbIndicate.setProgress(percentage);
                    mNotificationBuilder.setProgress(100, percentage, false);
                    mNotificationBuilder.setContentTitle("下载中..." + percentage + "%");
                    mNotificationManager.notify(0, mNotificationBuilder.build());
                    // Both update dialogs post the progress notification under id 0, so cancelling
                    // id 0 at 100 percent removes the one progress notification.
                    if (percentage == 100) {
                        mNotificationManager.cancel(0);
                    }
                }
                super.handleMessage(msg);
            }
        };
        // 修改密码的点击事件
        findViewById(R.id.update_pass).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfo.this, UpdatePass.class));
            }
        });
        // 获取当前的版本
        PackageManager packageManager = getPackageManager();
        // Reads this package's own versionName to display it and compare it with lastVersion.
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        mCurrentVersion = packInfo.versionName;
        version.setText(mCurrentVersion);

        // The versions are compared only for string equality, so any mismatch counts as new. For
        // example, "2.0" stored against "2.1" installed still shows the labels.
        if (!lastVersion.equals(mCurrentVersion)) {
            mTvLastVersion.setVisibility(View.VISIBLE);
            mTvUpdateNow.setVisibility(View.VISIBLE);
            mTvLastVersion.setText("新版本: V" + lastVersion);
            mIsHasNewVersion = true;
        }

        // Every row and the update label send taps to this class's onClick, which tells them apart
        // by id.
        mRlSex.setOnClickListener(this);
        mRlName.setOnClickListener(this);
        mRlAvatar.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mTvUpdateNow.setOnClickListener(this);
        mRlUpdateVersion.setOnClickListener(this);

        findViewById(R.id.btn_logout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // The profile request needs only the access token, and its reply is parsed as a
        // UserInfoResponse.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(params, new UserInfoResponse(), HttpConstans.s_user_adminInfo, new ResponseCallback() {

            @Override
            public void onResult(BaseResponse object) {
                // A null reply is ignored. With errno 0 every label is filled and the user is kept
                // in mUser; any other errno shows the server's errmsg as a toast.
                if (object != null) {
                    if (object.errno == 0) {
                        UserInfoResponse res = (UserInfoResponse) object;
                        mUser = res.data;
                        city.setText(mUser.getCity() + " " + mUser.getArea());
                        no.setText(mUser.getCode());
                        useraccount.setText(mUser.getLogin());
                        sysid.setText(mUser.getId());
                        mobile.setText(mUser.getMobile());
                        tvUserName.setText(mUser.getReal_name());
                        ImageLoader.getInstance().displayImage(mUser.getUrl(), mIvAvatar);
                        // Sex code 1 shows male; every other value, 0 included, shows female.
                        if (mUser.getSex() == 1) {
                            tvSex.setText("男");
                        } else {
                            tvSex.setText("女");
                        }
                    } else {
                        ToastManager.show(object.errmsg);
                    }

                }
            }
        }, 0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The dialog opens only after the profile has loaded, because it marks the current
            // choice from mUser.
            case R.id.rl_sex: {
                if (mUser != null) {
                    showSelectSexDialog();
                }
                break;
            }
            // Tapped inside the sex dialog. The choice is sent to the server only when it differs
            // from the current value, and mUser and the label change before the request is made.
            case R.id.rl_man: {

                mSexDialog.dismiss();
                if (mUser.getSex() != 1) {
                    mUser.setSex(1);
                    tvSex.setText("男");
                    sendUpdateSexMessage(1);
                }
                break;
            }
            // Same as the male branch. An unchanged choice only closes the dialog again, and a
            // change updates mUser, the label and the server.
            case R.id.rl_woman: {
                mSexDialog.dismiss();

                if (mUser.getSex() == 0) {
                    mSexDialog.dismiss();
                } else {
                    mUser.setSex(0);
                    tvSex.setText("女");
                    sendUpdateSexMessage(0);

                }
                break;
            }

            // Opens the gallery picker for external images; the pick arrives as SELECT_PIC and
            // continues to cropping.
            case R.id.rl_avatar: {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC);
                break;
            }

            // Passes the name currently shown on screen to the editor.
            case R.id.rl_name: {
                Intent intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", tvUserName.getText().toString());
                startActivityForResult(intent, UPDATE_NAME);
                break;
            }

            // Passes the number currently shown on screen to the editor.
            case R.id.rl_sale_phone: {
                Intent intent = new Intent(this, ModifyPhoneActivity.class);
                intent.putExtra("phone", mobile.getText().toString());
                startActivityForResult(intent, UPDATE_NUM);
                break;
            }
            // The row and the "update now" label both run the same server check, and only when a
            // new version was flagged in onCreate.
            case R.id.rl_update_version: {
                if (mIsHasNewVersion) {
                    checkAppVersion();
                }
                break;
            }
            case R.id.tv_update_now: {
                if (mIsHasNewVersion) {
                    checkAppVersion();
                }
                break;
            }
        }

    }

    /**
     * Sends the new sex code with the user id, the token and a fixed "type" of 2. The screen and
     * mUser already hold the new value, and the callback takes no action on the result.
     */
    private void sendUpdateSexMessage(int sex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sale_id", SessionManager.getInstance().getUserId());
        params.put("sex", String.valueOf(sex));
        params.put("type", String.valueOf(2));
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(params, new BaseResponse(), HttpConstans.S_UPDATE_USER_INFO, new ResponseCallback() {

            @Override
            public void onResult(BaseResponse object) {
                if (object.errno == 0) {

                }
            }
        }, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results go on; any other result clears mCurrentPath, whatever request it
        // belonged to.
        if (resultCode == RESULT_OK) {
            // The crop wrote its output to mCurrentUri, so the image is decoded from there and
            // uploaded. Recycling the bitmap in finally is possible because uploadAvatar encodes
            // it to Base64 before it returns.
            if (requestCode == PIC_CROP) {
                Bitmap tempBit = null;
                InputStream in = null;
                try {
                    in = getContentResolver().openInputStream(mCurrentUri);
                    tempBit = BitmapFactory.decodeStream(in);
                    uploadAvatar(tempBit);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (tempBit != null) {
                        tempBit.recycle();
                    }
                }
            } else if (requestCode == SELECT_PIC) {
                // The picker returns a file path in the "uri" extra, or the picture's Uri as the
                // result's data. Neither sends the flow to the camera.
                mCurrentPath = data.getStringExtra("uri");
                // A non-empty path is turned into a file Uri before cropping.
                if (!TextUtils.isEmpty(mCurrentPath)) {
                    performCrop(Uri.fromFile(new File(mCurrentPath)));
                } else if (data.getData() != null) {
                    performCrop(data.getData());
                } else {
                    // When the picker returns neither a path nor a Uri, the camera is started if
                    // an app can take pictures. Its output goes to a new timestamped file whose
                    // path is kept for the TAKE_PHOTO step, and an IOException from creating that
                    // file stops the flow.
                    try {
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePicture.resolveActivity(getPackageManager()) != null) {
                            String authority = getApplicationInfo().packageName + ".provider";
                            File photoFile = createImageFile();
                            mCurrentPath = photoFile.getAbsolutePath();
                            mCurrentUri = Uri.fromFile(photoFile);
                            if (mCurrentUri != null) {
                                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentUri);
                                takePicture.putExtra("outputFormat",
                                        CompressFormat.JPEG.toString());
                            }
                            startActivityForResult(takePicture, TAKE_PHOTO);
                        }
                    } catch (IOException e) {
                    }
                }
            } else if (requestCode == TAKE_PHOTO) {
                // The camera wrote to the file at mCurrentPath, so its Uri is rebuilt from that
                // path and sent to crop.
                mCurrentUri = Uri.fromFile(new File(mCurrentPath));
                performCrop(mCurrentUri);
            } else if (requestCode == UPDATE_NUM) {
                // Shows the number returned by the phone editor.
                String phone = data.getStringExtra("phone");
                mobile.setText(phone);
            } else if (requestCode == UPDATE_NAME) {
                // Shows the name returned by the name editor.
                String name = data.getStringExtra("name");
                tvUserName.setText(name);
            }
        } else {
            mCurrentPath = "";
        }
    }

    /**
     * Asks the system crop action for a square 500 by 500 JPEG and has it written back to the same
     * uri. That uri is stored in mCurrentUri so the PIC_CROP branch reads the result from there.
     * If no app handles the action, the exception is caught and the avatar flow ends without an
     * upload.
     */
    private void performCrop(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);

            mCurrentUri = uri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentUri);
            intent.putExtra("outputFormat", CompressFormat.JPEG.toString());

            startActivityForResult(intent, PIC_CROP);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * On success the avatar is shown from the local file at mCurrentPath, or from mCurrentUri when
     * no path is known, rather than a server URL.
     */
    private void uploadAvatar(final Bitmap bitmap) {
        // Sends the token, the user id and the Base64 JPEG as "start_pic". The bitmap is encoded
        // here, before the request, so the caller may recycle it afterwards.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        params.put("sale_id", SessionManager.getInstance().getUserId());
        params.put("start_pic", base64Done(bitmap));
        downLoadData(params, new BaseResponse(), HttpConstans.S_UPLOAD_AVATAR, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse object) {
                if (object.errno == 0) {
                    String avatar = TextUtils.isEmpty(mCurrentPath) ? mCurrentUri.toString()
                            : ImageDownloader.Scheme.FILE.wrap(mCurrentPath);
                    ImageLoader.getInstance().displayImage(avatar, mIvAvatar);
                    // Posts a Message with what 11 on the default EventBus so that any subscriber
                    // can react to the new avatar.
                    Message message = new Message();
                    message.what = 11;
                    EventBus.getDefault().post(message);
                }

            }
        }, 1);
    }

    @Override
    public String base64Done(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(CompressFormat.JPEG, 100, baos);
                baos.close();
                byte[] buffer = baos.toByteArray();
                System.out.println("图片的大小：" + buffer.length);
                String photoBase64 = Base64.encodeToString(buffer, 0, buffer.length,
                        Base64.DEFAULT);
                System.out.println(photoBase64);
                return photoBase64;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns a path in the public Pictures folder named JPEG_ plus a yyyyMMdd_HHmmss stamp and
     * .jpg, without creating the file itself. Locale.ENGLISH keeps the stamp's digits ASCII.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last folder level. If it fails, an IOException is thrown, which
        // the camera branch of onActivityResult catches.
        if (!storageDir.exists()) {
            if (!storageDir.mkdir()) {
                Log.e("TAG", "Throwing Errors....");
                throw new IOException();
            }
        }
        File image = new File(storageDir, imageFileName);
        return image;
    }

    /**
     * Builds a new dialog each time and registers this activity on both rows, so the choice is
     * handled by the rl_man and rl_woman cases of onClick. When the profile is loaded, the icon of
     * the current sex is marked as selected.
     */
    private void showSelectSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View selectView = LayoutInflater.from(this).inflate(R.layout.select_sex_layout, null);
        builder.setView(selectView);
        selectView.findViewById(R.id.rl_man).setOnClickListener(this);
        selectView.findViewById(R.id.rl_woman).setOnClickListener(this);
        if (mUser != null) {
            ImageView manIndicate = (ImageView) selectView
                    .findViewById(R.id.iv_select_indicate_man);
            ImageView womanIndicate = (ImageView) selectView
                    .findViewById(R.id.iv_select_indicate_woman);
            if (mUser.getSex() == 1) {
                manIndicate.setBackgroundResource(R.mipmap.selected_sex);
                womanIndicate.setBackgroundResource(R.mipmap.unselect_sex);
            } else {
                manIndicate.setBackgroundResource(R.mipmap.unselect_sex);
                womanIndicate.setBackgroundResource(R.mipmap.selected_sex);
            }
        }
        mSexDialog = builder.create();
        mSexDialog.show();
    }

    /**
     * 获取版本号名称
     *
     * @return 当前应用的版本号
     */
    private String getAppVersion() {
        // Returns the installed versionName, or "" when the package lookup fails.
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Builds a confirm dialog that back and outside taps cannot close. Cancel only dismisses it.
     * Confirm sends the logout request and, only on errno 0, clears the session, resets the shared
     * SaleCustomerQz.nowTab and CustomerShow.flag, calls quit and opens AlreadyLoginActivity, in
     * that order.
     */
    private void showLogoutDialog() {
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
        final Dialog dialog = new Dialog(UserInfo.this, R.style.dialog);
        dialog.setCancelable(false);
        dialog.setContentView(dialogContentView);
        TextView tvTitle = (TextView) dialogContentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialogContentView.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialogContentView.findViewById(R.id.tv_sure);
        TextView tvQuit = (TextView) dialogContentView.findViewById(R.id.tv_quit);
        tvTitle.setText("提示");
        tvContent.setText("确认退出登录？");
        tvSure.setText("确认");
        tvQuit.setText("取消");
        dialog.show();
        tvQuit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", SessionManager.getInstance().getAccessToken());
                downLoadData(params, new BaseResponse(), HttpConstans.s_user_loginOut, new ResponseCallback() {

                    @Override
                    public void onResult(BaseResponse object) {
                        if (object != null) {
                            if (object.errno == 0) {
                                SessionManager.getInstance().clearSession();
                                SaleCustomerQz.nowTab = "1";
                                CustomerShow.flag = false;
                                quit();
                                startActivity(new Intent(UserInfo.this, AlreadyLoginActivity.class));
                            }

                        }
                    }
                }, 0);

            }
        });
    }

    /**
     * 获取版本号名称
     */
    private String getVersionName() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // Returns the installed versionName, or "" when the lookup fails and packInfo stays null.
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packInfo == null)
            return "";
        return packInfo.versionName;
    }

    /**
     * 显示正常的升级对话框
     */
    private void showNormalUpdateDialog(final GetAppVersionResponse response) {
        // The back key dismisses only this dialog. Confirm posts a 0 percent notification under id
        // 0 that is not marked ongoing, closes the dialog and downloads on a new thread. In this
        // flow progress appears in the notification, and mProgressDialog is never shown, only
        // dismissed when the download succeeds.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.umeng_update_dialog, null);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    result = true;
                }
                return result;
            }
        });

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.umeng_update_id_ok: { // 更新
                        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNotificationBuilder = new NotificationCompat.Builder(UserInfo.this);
                        mNotificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                        mNotificationBuilder.setAutoCancel(true);
                        mNotificationBuilder.setOngoing(false);
                        mNotificationBuilder.setShowWhen(false);
                        mNotificationBuilder.setContentTitle("下载中..." + "0%");
                        mNotificationBuilder.setProgress(100, 0, false);

                        Notification notification = mNotificationBuilder.build();
                        mNotificationManager.notify(0, notification);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The APK is fetched from the server-given url and version. Each
                                // progress report becomes a what 1 message for mHandler, and on
                                // success the file goes to openFile.
                                ApkDownloader.download(response.data.ver.url, response.data.ver.ver, new DownloadListener() {

                                    @Override
                                    public void onSuccess(final File file) {
                                        mProgressDialog.dismiss();
                                        openFile(file);
                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onProgress(int total, int cur) {
                                        Message message = mHandler.obtainMessage();
                                        message.what = 1;
                                        message.arg1 = total;
                                        message.arg2 = cur;
                                        message.sendToTarget();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }).start();
                        break;
                    }

                    case R.id.umeng_update_id_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };

        TextView content = (TextView) layout.findViewById(R.id.umeng_update_content);
        String msg = "最新版本: " + response.data.ver.ver + "\n" + response.data.ver.log;
        content.setText(msg);

        Button button = (Button) layout.findViewById(R.id.umeng_update_id_ok);
        button.setOnClickListener(onClickListener);
        button.setTag(response);
        layout.findViewById(R.id.umeng_update_id_cancel).setOnClickListener(onClickListener);

        // The title feature is requested before show, and setContentView after show replaces the
        // dialog's content with the custom layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
    }

    /**
     * Opens the package installer on the downloaded file with a file Uri in a new task, only when
     * the archive passes the signature check.
     */
    private void openFile(File file) {
        if (!isSignedLikeThisApp(file)) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Reads the archive's package name and signatures. It returns true only when the package name
     * equals this app's and both sides have at least one signature forming identical sets. For
     * example, an installed set {A} against archive {A} matches, while archive {A, B} does not.
     * Any lookup failure returns false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (own == null || own.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the download dialog, not cancelable and without a title, but does not show it.
     * checkAppVersion calls this before either update dialog so mTvPer, mPbIndicate and
     * mProgressDialog exist before mHandler or the download callbacks use them.
     */
    private void initProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.umeng_downloading_layout, null);
        mTvPer = (TextView) customView.findViewById(R.id.tv_progress_per);
        mTvPer.setText("正在下载...0%");
        mPbIndicate = (ProgressBar) customView.findViewById(R.id.pb_indicate);
        builder.setView(customView);
        builder.setCancelable(false);
        mProgressDialog = builder.create();
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }


    /**
     * Asks the server for the latest version for this device and platform. On errno 0 its version
     * string is compared with the installed versionName; when they are equal nothing happens.
     * is_force 1 chooses the forced dialog and any other value the normal one.
     */
    public void checkAppVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device", "android");
        params.put("platform", "farmlinksale");
        downLoadData(params, new GetAppVersionResponse(), HttpConstans.S_CHECK_VERSION,
                new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse object) {
                        if (object.errno == 0) {
                            String currentVersion = null;
                            try {
                                currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            GetAppVersionResponse response = (GetAppVersionResponse) object;
                            if (!response.data.ver.ver.equals(currentVersion)) {
                                initProgressDialog();
                                // 根据是否是强制更新进行界面的显示
                                if (response.data.ver.is_force == 1) {
                                    showForceUpdateDialog(response);
                                } else {
                                    showNormalUpdateDialog(response);
                                }
                            }
                        }
                    }
                }, 1);
    }

    /**
     * 显示强制更新对话框
     */
    private void showForceUpdateDialog(final GetAppVersionResponse response) {
        // This dialog has no cancel button, and the back key closes both the dialog and the
        // activity. Confirm posts an ongoing 0 percent notification, starts the download thread,
        // shows the progress dialog and closes this dialog. A successful download dismisses the
        // progress dialog, opens the installer and finishes the activity.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.umeng_update_dialog_force, null);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    result = true;
                }
                return result;
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.umeng_update_id_ok: { // 更新

                        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNotificationBuilder = new NotificationCompat.Builder(UserInfo.this);
                        mNotificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                        mNotificationBuilder.setAutoCancel(true);
                        mNotificationBuilder.setOngoing(true);
                        mNotificationBuilder.setShowWhen(false);
                        mNotificationBuilder.setContentTitle("下载中..." + "0%");
                        mNotificationBuilder.setProgress(100, 0, false);

                        Notification notification = mNotificationBuilder.build();
                        mNotificationManager.notify(0, notification);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ApkDownloader.download(response.data.ver.url, response.data.ver.ver, new DownloadListener() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(final File file) {
                                        mProgressDialog.dismiss();
                                        openFile(file);
                                        finish();
                                    }

                                    @Override
                                    public void onProgress(int total, int cur) {
                                        Message message = mHandler.obtainMessage();
                                        message.what = 1;
                                        message.arg1 = total;
                                        message.arg2 = cur;
                                        message.sendToTarget();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }).start();
                        // Shows the dialog built by initProgressDialog, where mHandler reports the
                        // percentage during the forced download.
                        showDownloadingProgressBar();
                        dialog.dismiss();
                        break;
                    }
                }
            }
        };

        TextView content = (TextView) layout.findViewById(R.id.umeng_update_content);
        String msg = "最新版本: " + response.data.ver.ver + "\n" + response.data.ver.log;
        content.setText(msg);

        Button button = (Button) layout.findViewById(R.id.umeng_update_id_ok);
        button.setOnClickListener(onClickListener);
        button.setTag(response);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
    }

    /**
     * Requires initProgressDialog to have run first, as checkAppVersion does before showing the
     * forced dialog.
     */
    private void showDownloadingProgressBar() {
        mProgressDialog.show();
    }
}
