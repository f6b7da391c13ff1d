package com.lanvotra.library.android;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotra.library.android.http.HttpClient;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.http.JsonNoCacheCallback;
import com.lanvotra.library.android.utils.ImageUtils;
import com.lanvotra.library.android.utils.PreferenceUtil;
import com.lanvotra.library.android.utils.ToastUtils;

import org.json.JSONObject;

public class UpgradeModel {
    /**
     * Layout and theme for the mobile-data confirmation dialog; both stay 0 unless setDialogStyle
     * is called.
     */
    private int dialogId;
    private int dialogStyle;
    /**
     * Layout and theme for the main upgrade dialog, set through setUpdateDiaogStyle.
     */
    private int updateDialogId;
    private int updateDialogStyle;
    private Context mContext;
    private int success;
    /**
     * Copied from the response; only the value 1 leads to the upgrade dialog.
     */
    private int upgrade;
    private String updateApi = "";
    /**
     * 1 marks a forced upgrade: no cancel or ignore option, download even off Wi-Fi, and the app
     * exits when the dialog closes.
     */
    private int is_mandatory = 0;
    /**
     * True when the check was started by the user from settings; that skips the stored ignore
     * choice and gives a toast when no upgrade is offered.
     */
    private Boolean isSetting = false;
    private String updateUrl = "";
    private String updateContent = "";
    /**
     * Version string from the response, stored with the ignore choice so the skip applies to this
     * version only.
     */
    private String mLatestVersion = "";
    private String mUpgradeBtnText = "";
    private String mCancelBtnText = "";
    private String mNewVersionTips = "";
    private String mProductDetail = "";
    private String mProductImgUrl = "";
    private String title = "";
    private String description = "";

    public UpgradeModel(Context context, String updateApi, String title, String description, Boolean isSetting) {
        this.mContext = context;
        this.updateApi = updateApi;
        this.title = title;
        this.description = description;
        this.isSetting = isSetting;
    }

    /**
     * Leaves isSetting false, so this form behaves as an automatic background check.
     */
    public UpgradeModel(Context context, String updateApi, String title, String description) {
        this.mContext = context;
        this.updateApi = updateApi;
        this.title = title;
        this.description = description;
    }

    private void createConfirmDialog() {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(this.mContext, this.dialogStyle);
        View dialogView = inflater.inflate(this.dialogId, null);
        dialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) dialogView.findViewById(R.id.title)).setText("流量提示");
        ((TextView) dialogView.findViewById(R.id.message)).setText(Html.fromHtml("在非WIFI网络下升级，请注意流量！"));
        ((Button) dialogView.findViewById(R.id.positiveButton)).setText("继续下载");
        ((Button) dialogView.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtils.showBottomToast("后台下载");
                UpgradeModel.this.toDownload();
            }
        });
        ((Button) dialogView.findViewById(R.id.negativeButton)).setText("取消");
        ((Button) dialogView.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // Back and outside taps are blocked, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void createUpgradeDialog() {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(this.mContext, this.updateDialogStyle);
        final View dialogView = inflater.inflate(this.updateDialogId, null);
        dialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView contentView = (TextView) dialogView.findViewById(R.id.upgrade_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (this.updateContent.trim() != null)
            contentView.setText(this.updateContent.trim());
        CheckBox notTipBox = (CheckBox) dialogView.findViewById(R.id.upgrade_not_tip);
        // The forced branch hides the ignore box and cancel button and keeps the dialog open while
        // downloading, disabling the button so a second tap cannot queue another download.
        if (this.is_mandatory == 1) {
            notTipBox.setVisibility(View.GONE);
            dialogView.findViewById(R.id.upgrade_cancel).setVisibility(View.GONE);
            final TextView upgradeOkView = (TextView) dialogView.findViewById(R.id.upgrade_ok);
            upgradeOkView.setText("立即升级");
            upgradeOkView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    upgradeOkView.setEnabled(false);
                    upgradeOkView.setText("正在后台下载，请稍等");
                    UpgradeModel.this.downloadApp();
                }
            });
            // Back still closes the dialog, which in forced mode triggers the dismiss listener and
            // exits the app.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            // The ignore box appears only for automatic checks, since a settings check disregards
            // the stored choice anyway.
            if (!this.isSetting)
                notTipBox.setVisibility(View.VISIBLE);
            else
                notTipBox.setVisibility(View.GONE);
            // Flag and version are written together on every toggle; unticking stores false, so
            // the version is shown again next time.
            notTipBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    PreferenceUtil preference = PreferenceUtil.getPreference(UpgradeModel.this.mContext, "pref_common");
                    preference.add("upgrade_ignore_current_version", isChecked);
                    preference.add("upgrade_ignore_current_version_code", UpgradeModel.this.mLatestVersion);
                }
            });
            // Dismissing after downloadApp still lets the confirmation dialog appear, since it is
            // a separate dialog on the same context.
            dialogView.findViewById(R.id.upgrade_ok).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UpgradeModel.this.downloadApp();
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.upgrade_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Empty text fields keep the text the layout already defines.
        if (!this.mUpgradeBtnText.equals(""))
            ((TextView) dialogView.findViewById(R.id.upgrade_ok)).setText(this.mUpgradeBtnText);
        if (!this.mCancelBtnText.equals(""))
            ((TextView) dialogView.findViewById(R.id.upgrade_cancel)).setText(this.mCancelBtnText);
        if (!this.mNewVersionTips.equals(""))
            ((TextView) dialogView.findViewById(R.id.upgrade_prd_version)).setText(this.mNewVersionTips);
        if (!this.mProductDetail.equals(""))
            ((TextView) dialogView.findViewById(R.id.product_detail)).setText(this.mProductDetail);
        ImageView iconView = (ImageView) dialogView.findViewById(R.id.upgrade_prd_icon);
        if (!this.mProductImgUrl.equals(""))
            ImageUtils.display(this.mContext, this.mProductImgUrl, iconView);
        dialog.setContentView(dialogView);
        // A mandatory upgrade closes the app when its dialog goes away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (UpgradeModel.this.is_mandatory == 1)
                    BaseApplication.getInstance().exit();
            }
        });
        dialog.show();
    }

    /**
     * Only keys present in "info" overwrite fields, so values from an earlier check on the same
     * instance survive; a null result or missing "info" does nothing.
     */
    private void dealUpgradeResult(JSONObject result) {
        if (result != null) {
            JSONObject info = result.optJSONObject("info");
            if (info != null) {
                if (info.has("update_url"))
                    this.updateUrl = info.optString("update_url");
                if (info.has("update_content"))
                    this.updateContent = info.optString("update_content");
                if (info.has("is_mandatory"))
                    this.is_mandatory = info.optInt("is_mandatory");
                if (info.has("upgrade"))
                    this.upgrade = info.optInt("upgrade");
                if (info.has("success"))
                    this.success = info.optInt("success");
                if (info.has("version"))
                    this.mLatestVersion = info.optString("version");
                // Example: upgrade 1 shows the dialog path; upgrade 0 from a settings check shows
                // the "already latest" toast and from an automatic check stays silent.
                if ((result != null) && (this.upgrade == 1)) {
                    showUpgradeDialog();
                } else if ((this.isSetting)) {
                    ToastUtils.showToast("已经是最新版本");
                }
            }
        }
    }

    /**
     * Example: an optional upgrade on mobile data opens the confirmation dialog, while Wi-Fi or a
     * forced upgrade downloads at once; no active network also counts as not Wi-Fi.
     */
    private void downloadApp() {
        NetworkInfo network = ((ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if ((network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI) || (this.is_mandatory == 1)) {
            toDownload();
            return;
        }
        createConfirmDialog();
    }

    public static long getLong(String key) {
        return BaseApplication.getContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE).getLong(key, -1L);
    }

    private void setLong(String key, long value) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private void showUpgradeDialog() {
        // Automatic checks honour the ignore choice only when the stored version equals
        // mLatestVersion: ignoring "2.1" hides a later "2.1" offer but not "2.2".
        if (!this.isSetting) {
            PreferenceUtil preference = PreferenceUtil.getPreference(this.mContext, "pref_common");
            if (preference.get("upgrade_ignore_current_version", false)) {
                if ((this.mLatestVersion != null) && (this.mLatestVersion.equals(preference.get("upgrade_ignore_current_version_code", "")))) {
                    Log.w("upgrade", "current version ignore");
                } else {
                    createUpgradeDialog();
                }
            } else {
                createUpgradeDialog();
            }
        } else {
            createUpgradeDialog();
        }
    }

    // Replaces any earlier pending download with a new one.
    private void toDownload() {
        DownloadManager downloadManager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // updateUrl comes from the last response; it stays empty if the response had no
        // "update_url".
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.updateUrl));
        request.setMimeType("application/vnd.android.package-archive");
        request.setAllowedNetworkTypes(3);
        request.setAllowedOverRoaming(true);
        // The notification stays up during the download and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(this.title);
        request.setDescription(this.description);
        // The id is kept in "user_pref" under "download_request_id", so a download queued by an
        // earlier run is also removed.
        long oldRequestId = getLong("download_request_id");
        if (oldRequestId != -1L)
            downloadManager.remove(oldRequestId);
        long requestId = downloadManager.enqueue(request);
        setLong("download_request_id", requestId);
    }

    /**
     * Failures are ignored, so a failed check shows nothing, even for a settings check.
     */
    public void check() {
        HttpClient.get(this.mContext, this.updateApi, new JsonNoCacheCallback(new JsonCallback() {
            public void onFailure(int statusCode) {
            }

            public void onSuccess(int statusCode, JSONObject response) {
                UpgradeModel.this.dealUpgradeResult(response);
            }
        }));
    }

    /**
     * Arguments are theme first, then layout id, for the confirmation dialog.
     */
    public void setDialogStyle(int dialogStyle, int dialogId) {
        this.dialogStyle = dialogStyle;
        this.dialogId = dialogId;
    }

    /**
     * Same order as setDialogStyle, applied to the main upgrade dialog.
     */
    public void setUpdateDiaogStyle(int updateDialogStyle, int updateDialogId) {
        this.updateDialogStyle = updateDialogStyle;
        this.updateDialogId = updateDialogId;
    }
}
