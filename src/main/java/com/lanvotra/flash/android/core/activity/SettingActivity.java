/*
 * Settings screen that shows the user's name, gender, avatar, app version and cache size, and lets
 * the user edit the profile, clear the cache, check for updates, open help pages or log out. Each
 * tap goes through onClick. The profile rows and the security center first check login and send
 * logged-out users to the register/login page. Changing the avatar chains several results through
 * onActivityResult: the camera or gallery result goes to cropping, and the crop result is then
 * uploaded. The crop and upload steps share the file and URI fields. Gender changes are saved
 * locally and sent to the server without waiting for a reply.
 */
package com.lanvotra.flash.android.core.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.common.CommonTask;
import com.lanvotra.flash.android.core.common.ImageFormat;
import com.lanvotra.flash.android.core.dialog.AlertListDialog;
import com.lanvotra.flash.android.core.dialog.ConfirmDialog;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.JPushUtils;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.CookieHelper;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.UpgradeModel;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.CacheManager;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.FileUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;
import com.lanvotra.library.android.utils.ToastUtils;
import com.lanvotra.library.android.utils.VersionUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Camera output URI; onActivityResult reads it for the camera result because that branch does
     * not read the returned Intent.
     */
    private Uri mTakePictureUri = null;
    /**
     * The file that uploadUserPicture sends. tackPicture sets it to the camera file and cutPicture
     * then replaces it with the crop output, so the upload after cropping sends the cropped image.
     */
    private File mUploadFile = null;
    /**
     * 拍照request code
     */
    private static final int REQUEST_CODE_TACK_PIC = 1;
    /**
     * 选择图片request code
     */
    private static final int REQUEST_CODE_CHOOSE_PIC = 2;

    /**
     * 用户昵称 request code
     */
    private static final int REQUEST_CODE_SET_NICKNAME = 0;
    /**
     * Shared by the clear-cache and logout dialogs. Their button listeners dismiss through this
     * field, so it must point at the dialog currently showing.
     */
    private ConfirmDialog mConfirmDialog;
    private TextView mVersionText;
    private TextView mAccountName;
    /**
     * Created in initViews over StringConstants.CACHE_ROOT_DIR; used both to measure the cache
     * size and to clean it.
     */
    private CacheManager mCacheManager;
    private TextView mCacheSzieText;
    private ImageView mAccountIcon;
    private TextView mGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must be looked up before initData writes text into them, otherwise the fields
        // would still be null.
        initViews();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setting_checkUp).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.security_center).setOnClickListener(this);
        findViewById(R.id.about_lay).setOnClickListener(this);
        findViewById(R.id.choice_user_icon_lay).setOnClickListener(this);
        findViewById(R.id.account_name_lay).setOnClickListener(this);
        findViewById(R.id.account_gender_lay).setOnClickListener(this);
        Button btnExit = (Button) findViewById(R.id.logout_btn);
        btnExit.setOnClickListener(this);
        // Only a logged-in user gets a visible logout button; GONE also frees its layout space.
        if (AccountManager.isLogin()) { // 已登录显示退出按钮
            btnExit.setVisibility(View.VISIBLE);
        } else {
            btnExit.setVisibility(View.GONE);
        }
        mVersionText = (TextView) findViewById(R.id.setting_app_version_text);
        mAccountName = (TextView) findViewById(R.id.setting_account_name);
        // The cache manager is built here, not in initData, because initData calls getCacheSize on
        // it right afterwards.
        mCacheManager = new CacheManager(StringConstants.CACHE_ROOT_DIR);
        mCacheSzieText = (TextView) findViewById(R.id.setting_cache_size);
        mAccountIcon = (ImageView) findViewById(R.id.account_icon);
        mGender = (TextView) findViewById(R.id.setting_account_gender);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Stored name, gender and avatar are applied only when non-empty, so an empty value leaves
        // the layout's default text or image in place.
        String name = UserInfoUtils.getUserName();
        if (Formater.isNotEmpty(name)) {
            mAccountName.setText(name);
        }
        String gendar = UserInfoUtils.getUserGender();
        if (Formater.isNotEmpty(gendar)) {
            mGender.setText(gendar);
        }
        String userIconUrl = UserInfoUtils.getUserIcon();
        if (Formater.isNotEmpty(userIconUrl)) {
            ImageUtils.display(this, userIconUrl, mAccountIcon);
        }
        mVersionText.setText(VersionUtil.getVersionName(this));
        if (AccountManager.isLogin()) {
            mAccountName.setText(AccountManager.getLastAccountName());
        }
        // The size comes back through a callback, so the label keeps its layout text until the
        // callback runs; Formater.formatFileSize turns the byte count into display text.
        mCacheManager.getCacheSize(new CacheManager.GetCacheCallback() {
            @Override
            public void cacheSize(long size) {
                String cacheSize = Formater.formatFileSize(size);
                mCacheSzieText.setText(cacheSize);
            }
        });
        if (AccountManager.isLogin()) {
            mAccountName.setText(UserInfoUtils.getUserName());
            mGender.setText(UserInfoUtils.getUserGender());
        }
    }

    /**
     * 处理清除缓存点击效果
     */
    private void dealClearCacheClick() {
        if (mConfirmDialog != null) {
            mConfirmDialog = null;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle(R.string.confirm_dialog_title);
        builder.setMessage(getString(R.string.dialog_message_clear_cache));
        builder.setPositiveButton(R.string.btn_queding, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
                // The dialog is dismissed first, then the cache is cleared.
                clearCache();
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog = builder.create();
        mConfirmDialog.show();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The size label is reset only in the success callback; the two WebView database deletions
        // below run right away, whatever that callback's outcome.
        mCacheManager.cleanCacheSize(new CacheManager.CleanCacheCallback() {
            @Override
            public void cleanSuccess() {
                ToastUtils.showBottomToast(getString(R.string.toast_clear_cache_success));
                mCacheSzieText.setText("0B");
            }
        });
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }

    /**
     * 用户退出
     */
    private void userLogout() {
        // Dismisses any dialog still showing before the field is pointed at the new logout
        // confirmation.
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(R.string.quit_prompt);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mConfirmDialog.dismiss();
                        quitToLogin();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mConfirmDialog.dismiss();
                    }
                });

        mConfirmDialog = builder.create();
        mConfirmDialog.show();
    }

    /**
     * 退出登录
     */
    private void quitToLogin() {
        // Cookies go first, then the local login state. The push alias is then reset to "0" with
        // null tags, and finish() closes the screen.
        CookieHelper.clearCookie(this);
        AccountManager.logout();
        JPushUtils.setAliasAndTags(SettingActivity.this, "0",null);
        UserInfoUtils.setRcmode(false);
        finish();
    }

    /**
     * 检查新版本
     */
    private void checkUpgrade() {
        // The update URL is built as apiHead +
        // "/api/app_update?app_name=flash&os=android&app_env=<app type>&version=<version code>",
        // followed by the ApiUtils log info, and the whole string is then signed.
        ToastUtils.showToast("正在检测新版本");
        StringBuffer url = new StringBuffer();
        url.append(ApiUtils.getApiHead()).append("/api/app_update?");
        url.append("app_name=flash");
        url.append("&os=android");
        url.append("&app_env="+ DeviceUtils.getAppType());
        url.append("&version="+VersionUtil.getVersionCode(SettingActivity.this));
        url.append(ApiUtils.addLogInfo());
        String signUrl = Utils.createSignature(url.toString());
        // UpgradeModel makes the request and shows its dialogs using the two style/layout pairs
        // set below; check() must come after those setters so the styles are in place.
        UpgradeModel model = new UpgradeModel(this, signUrl, "比宝宝", "正在下载", true);
        model.setUpdateDiaogStyle(R.style.Dialog, R.layout.dialog_upgrade_layout);
        model.setDialogStyle(R.style.Dialog, R.layout.confirm_dialog_layout);
        model.check();
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view ids with if/else rather than switch.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.logout_btn) { // 退出
            userLogout();
        } else if (id == R.id.setting_checkUp) { // 检查版本
            checkUpgrade();
        } else if (id == R.id.setting_clear_cache) { // 清除缓存
            dealClearCacheClick();
        } else if (id == R.id.security_center) { // 安全中心
            // The security center and the three profile rows (avatar, gender, name) all use the
            // same check: logged-out users are sent to the register/login host instead.
            if (!AccountManager.isLogin()) { // 未登录
                IntentDispatcher.startActivity(this, StringConstants.SCHEME,
                        getString(R.string.host_register_login), "");
            } else { // 已登录
                IntentDispatcher.startActivity(this, StringConstants.SCHEME,
                        getString(R.string.host_security_center), "");
            }
        } else if (id == R.id.about_lay) { // 关于我们
            // The about-page address is encoded before it becomes the url= parameter, so its own
            // "?" and "=" do not split the outer parameter list.
            String url = CoderUtils.encode(ApiUtils.getApiHead() + "/help/about?v=t");
            IntentDispatcher.startActivity(this, StringConstants.SCHEME, getString(R.string.host_web), "url=" + url);
        } else if (id == R.id.choice_user_icon_lay) { // 用户头像更改
            if (!AccountManager.isLogin()) {
                IntentDispatcher.startActivity(this, StringConstants.SCHEME,
                        getString(R.string.host_register_login), "");
            } else {
                changeUserIcon();
            }
        } else if (id == R.id.account_gender_lay) { // 用户性别更改
            if (!AccountManager.isLogin()) {
                IntentDispatcher.startActivity(this, StringConstants.SCHEME,
                        getString(R.string.host_register_login), "");
            } else {
                changeUserGender();
            }
        } else if (id == R.id.account_name_lay) { // 用户名更改
            if (!AccountManager.isLogin()) {
                IntentDispatcher.startActivity(this, StringConstants.SCHEME,
                        getString(R.string.host_register_login), "");
            } else {
                // The current name is passed as "default_nickname". The result returns under
                // REQUEST_CODE_SET_NICKNAME (0), and onActivityResult then rereads the name from
                // UserInfoUtils.
                Intent intent = new Intent(this, ResetUserNameActivity.class);
                intent.putExtra("default_nickname",UserInfoUtils.getUserName());
                startActivityForResult(intent, REQUEST_CODE_SET_NICKNAME);
            }
        }
    }

    /**
     * Sends the server value "male" or "female" by signed GET. The call ignores the response, so
     * the local change made by the caller stays even if the request fails.
     */
    private void uploadGender(String gendar) {
        StringBuffer sb = new StringBuffer();
        sb.append(ApiUtils.getApiHead()).append("/api/user/change_gender?");
        sb.append("gender=" + gendar);
        sb.append(ApiUtils.addLogInfo());
        HttpUtils.get(Utils.createSignature(sb.toString()));
    }

    /**
     * 更改用户图片
     */
    private void changeUserIcon() {
        // The list order fixes the positions handled below: 0 is the camera, 1 is the local
        // gallery.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.setting_info_take_picture_from_camera));
        data.add(getString(R.string.setting_info_take_picture_from_local));
        AlertListDialog dialog = new AlertListDialog.
                Builder(SettingActivity.this).
                setTitle(getString(R.string.setting_info_choice_picture)).
                setData(data).
                setItemClickListener(new AlertListDialog.OnDialogItemClickListener() {

                    @Override
                    public void OnItemClick(ViewGroup parent, int position) {
                        switch (position) {
                            case 0: // 拍照
                                tackPicture();
                                break;
                            case 1: // 从本地相册选择
                                pickFromlib();
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 启动系统相机拍照
     */
    private void tackPicture() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new file named "temp_" plus the current milliseconds plus ".jpg", so
        // a later capture does not overwrite an earlier one.
        File cacheFile = FileUtils.getDir("flash", "image");
        mUploadFile = new File(cacheFile, "temp_" + System.currentTimeMillis() + ".jpg");
        mTakePictureUri = Uri.fromFile(mUploadFile);
        // With EXTRA_OUTPUT the camera writes the photo to this file, which is why the camera
        // branch of onActivityResult works from mTakePictureUri instead of the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureUri);
        startActivityForResult(intent, REQUEST_CODE_TACK_PIC);
    }

    /**
     * 启动系统相册选择
     */
    private void pickFromlib() {
        // ACTION_PICK on the external images collection, limited to image MIME types; the chosen
        // item comes back as the result Intent's data URI.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that fail the RESULT_OK and data checks fall through every branch and are
        // ignored. That includes a cancelled camera, gallery, crop or nickname screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TACK_PIC && resultCode == RESULT_OK) {
            // The camera and gallery results both feed cutPicture, so every avatar is cropped
            // before it is uploaded.
            cutPicture(mTakePictureUri);
        } else if (requestCode == REQUEST_CODE_CHOOSE_PIC && resultCode == RESULT_OK
                && data != null) {
            cutPicture(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK
                && data != null) {
            // The cropped image is shown from the URI the crop screen returns, and
            // uploadUserPicture then sends mUploadFile, which cutPicture set to that crop output.
            Uri outUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            ImageUtils.display(this, outUri, mAccountIcon);
            uploadUserPicture(mUploadFile);
        } else if (requestCode == REQUEST_CODE_SET_NICKNAME && resultCode == RESULT_OK
                && data != null) {
            mAccountName.setText(UserInfoUtils.getUserName());
        }
    }

    /**
     * 剪裁图片
     *
     * @param uri 原图路径
     */
    private void cutPicture(Uri uri) {
        // The crop output goes to "set_user_header_" plus the current milliseconds plus ".jpg" in
        // the same directory as the camera photo. mUploadFile is replaced, so the camera file is
        // not the one uploaded.
        File cacheFile = FileUtils.getDir("flash", "image");
        mUploadFile = new File(cacheFile, "set_user_header_" + System.currentTimeMillis() + ".jpg");
        Uri outputUri = Uri.fromFile(mUploadFile);
        // asSquare forces a 1:1 crop, and the result returns under Crop.REQUEST_CROP.
        Crop.of(uri, outputUri)
                .asSquare()
                .start(this, Crop.REQUEST_CROP);
    }

    /**
     * 上传图片到服务器
     *
     * @param uploadFile 待上传文件
     */
    private void uploadUserPicture(final File uploadFile) {
        // The avatar view already shows the local crop, so this callback only reports the outcome
        // and saves the server URL.
        CommonTask.uploadUserPicture(uploadFile, new JsonCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                System.out.println(response.toString());
                // The upload counts as a success only when the response has an "info" object whose
                // "success" equals 1. The server's "msg" is then shown and "profile_image_url" is
                // formatted and stored.
                JSONObject info = response.optJSONObject("info");
                if (info != null && info.optInt("success") == 1) {
                    ToastUtils.showToast(info.optString("msg"));
                    UserInfoUtils.setUserIconUrl(ImageFormat.imageUrlFormat(info.optString("profile_image_url")));
                } else {
                    // A missing "info" and a success value other than 1 both show the same failure
                    // message as an HTTP failure.
                    ToastUtils.showToast("图像设置失败");
                }
            }

            @Override
            public void onFailure(int statusCode) {
                System.out.println("=====user_icon_set===" + statusCode);
                ToastUtils.showToast("图像设置失败");
            }
        });
    }

    /**
     * 更改用户性别
     */
    private void changeUserGender() {
        // final because the item listener reads the labels from this list. Positions 0 and 1 map
        // to the male and female labels.
        final List<String> data = new ArrayList<>();
        data.add(getString(R.string.setting_info_change_gender_male));
        data.add(getString(R.string.setting_info_change_gender_female));
        AlertListDialog dialog = new AlertListDialog.
                Builder(SettingActivity.this).
                setTitle(getString(R.string.setting_account_gender)).
                setData(data).
                setItemClickListener(new AlertListDialog.OnDialogItemClickListener() {

                    @Override
                    public void OnItemClick(ViewGroup parent, int position) {
                        switch (position) {
                            case 0: // male
                                // Locally the localized label is stored and shown, while the
                                // server gets the fixed value "male" or "female" through
                                // uploadGender.
                                UserInfoUtils.setUserGender(data.get(0));
                                mGender.setText(data.get(0));
                                uploadGender("male");
                                break;
                            case 1: // female
                                UserInfoUtils.setUserGender(data.get(1));
                                mGender.setText(data.get(1));
                                uploadGender("female");
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
