/*
 * Lists devices in one of two modes, online sessions (0) or trusted devices (1), and adds one
 * footer row after the last device. Each row except the first carries an action. In online mode
 * the action takes the device offline through MdeviceApi.offlineDevice, and in trusted mode it
 * deletes the device through MdeviceApi.deleteDevice, each after a ConfirmDialog. Error code
 * P00159 from either call offers phone verification: the device is stored in MdeviceCache and the
 * app switches to the verification page. The footer shows a tip in online mode; in trusted mode it
 * shows an add button that opens AddTrustDeviceDialog, or a greyed limit notice once the trusted
 * count reaches the cache's max_num.
 */
package org.velreren.android.video.ui.account.mdevice;

import org.velreren.android.video.ui.account.UiId;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.psdk.exui.R;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.AddTrustDeviceDialog;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import psdk.view.PLL;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class OnlineOrTrustDeveiceAdapter extends RecyclerView.Adapter<OnlineOrTrustDeveiceAdapter.DeviceHolder> {
    /**
     * The same list object is shrunk in place by logoutDevice and deleteDevice. deleteDevice also
     * stores it into the cached trusted-device info.
     */
    private List<OnlineDeviceInfo.Device> devices;
    private A_BaseUIPageActivity activity;
    private PhoneTrustDeviceUI trustDeviceUi;
    /**
     * These two values also serve as view type ids: 0 means a device row and 1 means the footer
     * (see getItemViewType).
     */
    public static final int MODE_ONLINE_DEVICE = 0;
    public static final int MODE_TRUST_DEVCE = 1;
    /**
     * Page tag sent with the dev_logout click pingback.
     */
    private String pingbackPage;

    private int mode = MODE_ONLINE_DEVICE;

    public OnlineOrTrustDeveiceAdapter(Context context, int mode, String pingbackPage,
                                       PhoneTrustDeviceUI trustDeviceUi) {
        activity = (A_BaseUIPageActivity) context;
        devices = new ArrayList<>();
        this.mode = mode;
        this.pingbackPage = pingbackPage;
        this.trustDeviceUi = trustDeviceUi;
    }

    public void setData(List<OnlineDeviceInfo.Device> devices) {
        // A null list is stored as given, which makes getItemCount report zero rows; no refresh is
        // requested in that case.
        this.devices = devices;

        if (null != devices) {
            notifyDataSetChanged();
        }
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int i) {
        // View type 1 is the footer. It is a bare PLL whose children are built at bind
        // time in bindFootView.
        if (i != MODE_TRUST_DEVCE) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.psdk_online_device_item,
                    parent,
                    false);
            return new DeviceHolder(itemView, false);
        } else {
            PLL pLinearLayout = new PLL(activity);
            return new DeviceHolder(pLinearLayout, true);
        }
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        // The row just past the last device is the footer. Example: with 3 devices, positions 0 to
        // 2 are devices, position 3 is the footer, and getItemCount returns 4.
        if (position == devices.size()) {
            bindFootView(holder.foot);
        } else {
            final OnlineDeviceInfo.Device device = devices.get(position);
            // Same icon choice as in AddTrustDeviceAdapter: "2" is phone, "3" is pad, and anything
            // else is PC.
            switch (device.picType) {
                case "2":
                    holder.platformIcon.setImageResource(R.drawable.psdk_online_device_phone);
                    break;
                case "3":
                    holder.platformIcon.setImageResource(R.drawable.psdk_online_device_pad);
                    break;
                default:
                    holder.platformIcon.setImageResource(R.drawable.psdk_online_device_pc);
                    break;
            }


            String deviceName = device.deviceName;
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = device.deviceType;
            }
            holder.tv_device_name.setText(deviceName);

            // Only the exact string "1" shows the playing label; any other value, including null,
            // hides it.
            if ("1".equals(device.isPlaying)) {
                holder.tv_playing.setVisibility(View.VISIBLE);
            } else {
                holder.tv_playing.setVisibility(View.GONE);
            }
            if (mode == MODE_ONLINE_DEVICE) {
                holder.tv_device_platform.setText(String.format("%s  %s", device.location, device.platform));
                // Position 0 is labelled as this device and has no offline action. The listener is
                // cleared because a recycled holder may still carry one from another row.
                if (position == 0) {
                    holder.tv_offline.setText(R.string.psdk_account_primarydevice_benji);
                    holder.tv_offline.setTextColor(Color.parseColor("#999999"));
                    holder.tv_offline.setOnClickListener(null);
                } else {
                    holder.tv_offline.setText(R.string.psdk_offline);
                    holder.tv_offline.setTextColor(Color.parseColor("#e32024"));
                    // The device is captured as final, so the confirm dialog acts on the row that
                    // was tapped even after later rebinds.
                    holder.tv_offline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("dev_logout", pingbackPage);
                            PassportPingback.show("dev_offline");
                            ConfirmDialog.show(activity, activity.getString(R.string.psdk_offline_device),
                                    activity.getString(R.string.psdk_offline_device_tip),
                                    activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("dev_logcncl", "dev_offline");
                                        }
                                    },
                                    activity.getString(R.string.psdk_offline_device), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("dev_logoutok", "dev_offline");
                                            logoutDevice(device);
                                        }
                                    });
                        }
                    });
                }
            } else {
                // In trusted mode the subtitle is the formatted add time followed by the device
                // type, instead of location and platform.
                String time = FormatStringUtils.formatTime(device.addTime);

                holder.tv_device_platform.setText(String.format("%s  %s", time, device.deviceType));
                // This colour applies to the delete label; the position 0 branch overrides it with
                // grey.
                holder.tv_offline.setTextColor(Color.parseColor("#eb3f25"));
                if (position == 0) {
                    holder.tv_offline.setText(R.string.psdk_account_primarydevice_benji);
                    holder.tv_offline.setTextColor(Color.parseColor("#999999"));
                    holder.tv_offline.setOnClickListener(null);
                } else {
                    holder.tv_offline.setText(R.string.psdk_delete);
                    holder.tv_offline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("prot_deldev", "prot_ok");
                            PassportPingback.show("prot_confdel");
                            ConfirmDialog.show(activity, activity.getString(
                                    R.string.psdk_delete_device_tip),
                                    activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("prot_delcncl", "prot_confdel");
                                        }
                                    },
                                    activity.getString(R.string.psdk_delete_device), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PassportPingback.click("prot_delok", "prot_confdel");
                                            deleteDevice(device);
                                        }
                                    });
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list yields no rows at all, footer included.
        return devices != null && devices.size() > 0 ? devices.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads devices.size() directly, so it relies on devices being non-null whenever rows
        // exist.
        if (position == devices.size()) {
            return MODE_TRUST_DEVCE;
        } else {
            return MODE_ONLINE_DEVICE;
        }
    }

    public class DeviceHolder extends RecyclerView.ViewHolder {
        private ImageView platformIcon;
        public TextView tv_device_name;
        public TextView tv_device_platform;
        public TextView tv_offline;
        public TextView tv_playing;
        public PLL foot;

        /**
         * For the footer, only foot is set and the row fields stay null; device rows leave foot
         * null.
         */
        public DeviceHolder(View itemView, boolean isLastOne) {
            super(itemView);
            if (!isLastOne) {
                platformIcon = (ImageView) itemView.findViewById(R.id.iv_device_platform);
                tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
                tv_device_platform = (TextView) itemView.findViewById(R.id.tv_device_platform);
                tv_offline = (TextView) itemView.findViewById(R.id.tv_offline);
                tv_playing = (TextView) itemView.findViewById(R.id.psdk_tv_playing);
            } else {
                foot = (PLL) itemView;
            }
        }
    }

    /**
     * Shows the loading bar, and each of the three callbacks dismisses it. On success the device
     * is removed from the shared list and setData rebinds, which also rebuilds the footer at its
     * new position.
     */
    private void logoutDevice(final OnlineDeviceInfo.Device device) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        MdeviceApi.offlineDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                devices.remove(device);
                setData(devices);
                PToast.toast(activity, R.string.psdk_offline_device_success);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                activity.dismissLoadingBar();
                // P00159 leads to an SMS-verification prompt instead of a plain failure toast.
                if ("P00159".equals(errorCode)) {
                    PassportPingback.show("dev_offverif");
                    ConfirmDialog.show(activity, activity.getString(R.string.psdk_offline_device),
                            activity.getString(R.string.psdk_offline_device_sms_verify),
                            activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("dev_verifcncl", "dev_offverif");
                                }
                            },
                            activity.getString(R.string.psdk_please_verify_phone), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("dev_offverifgo", "dev_offverif");

                                    // The device and the verify type (2 here, 3 in deleteDevice)
                                    // are set before replaceUIPage, because the page's Bundle
                                    // carries only the phone number.
                                    MdeviceCache.get().setCurrentDevice(device);
                                    RegisterManager.getInstance().setVerifyPhone(2);
                                    Bundle argument = new Bundle();
                                    argument.putString("phoneNumber", PassportUtil.getUserPhone());
                                    activity.replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), argument);
                                }
                            });
                } else {
                    PToast.toast(activity, R.string.psdk_offline_device_fail);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }

    /**
     * Works like logoutDevice, but on success it also writes the shortened list back into the
     * cached trusted-device info. The footer's limit check and AddTrustDeviceAdapter read that
     * info. It then asks trustDeviceUi, if present, to fetch the trusted devices again with false.
     */
    private void deleteDevice(final OnlineDeviceInfo.Device device) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        MdeviceApi.deleteDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                devices.remove(device);
                OnlineDeviceInfo deviceInfo = MdeviceCache.get().getTrustDevices();
                // After this, the cached info and the adapter share one list object.
                deviceInfo.device_list = devices;
                MdeviceCache.get().setTrustDevices(deviceInfo);
                setData(devices);
                PToast.toast(activity, R.string.psdk_delete_device_success);
                if (null != trustDeviceUi) {
                    trustDeviceUi.getTrustDevice(false);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                activity.dismissLoadingBar();
                if ("P00159".equals(errorCode)) {
                    PassportPingback.show("prot_delverif");
                    ConfirmDialog.show(activity, activity.getString(R.string.psdk_delete_device),
                            activity.getString(R.string.psdk_offline_device_sms_verify),
                            activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_verifcncl", "prot_delverif");
                                }
                            },
                            activity.getString(R.string.psdk_please_verify_phone), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_delverifgo", "prot_delverif");

                                    MdeviceCache.get().setCurrentDevice(device);
                                    RegisterManager.getInstance().setVerifyPhone(3);
                                    Bundle argument = new Bundle();
                                    argument.putString("phoneNumber", PassportUtil.getUserPhone());
                                    activity.replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), argument);
                                }
                            });
                } else {
                    PToast.toast(activity, R.string.psdk_delete_device_fail);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }

    /**
     * Builds the online-mode footer, a single wrapped tip line. The margins are in pixels, and
     * setTextSize(12) is in sp.
     */
    private void addTipView(PLL footView) {
        footView.setLayoutParams(new PtrAbstractLayout.LayoutParams(PtrAbstractLayout.LayoutParams.WRAP_CONTENT,
                PtrAbstractLayout.LayoutParams.WRAP_CONTENT));
        TextView tip = new TextView(activity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 24;
        lp.rightMargin = 30;
        lp.topMargin = 18;

        tip.setLayoutParams(lp);
        tip.setLineSpacing(0, 1.2f);
        tip.setText(R.string.psdk_device_page_tip);
        tip.setTextColor(Color.parseColor("#666666"));
        tip.setTextSize(12);
        // Clears any children left from an earlier bind, since the footer holder can be rebound.
        footView.removeAllViewsInLayout();
        footView.addView(tip);
    }

    /**
     * Builds the trusted-mode footer. It is hidden only when the cache holds a non-null
     * add-candidate list that is empty; if that info or its list is null, the footer is shown.
     * max_num stays 0 when there is no cached trusted info, and the button then takes the limit
     * branch.
     */
    private void addTrustButton(PLL footView) {
        OnlineDeviceInfo deviceInfo = MdeviceCache.get().getAddToTrustDevices();
        if (null != deviceInfo && null != deviceInfo.device_list && deviceInfo.device_list.size() == 0) {
            // 可添加信任设备列表为空，隐藏按钮
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
            int max_num = 0;
            OnlineDeviceInfo trustDevices = MdeviceCache.get().getTrustDevices();
            if (null != trustDevices) {
                max_num = trustDevices.max_num;
            }
            // Removes the previous button so rebinding does not stack a second one.
            if (footView.getChildCount() > 0) {
                footView.removeAllViews();
            }
            footView.setLayoutParams(new PtrAbstractLayout.LayoutParams(PtrAbstractLayout.LayoutParams.MATCH_PARENT,
                    PtrAbstractLayout.LayoutParams.WRAP_CONTENT));
            TextView tip = new TextView(activity);

            // A fixed row height of 120 pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    120);

            tip.setLayoutParams(lp);
            tip.setBackgroundColor(Color.parseColor("#ffffff"));
            tip.setGravity(Gravity.CENTER_VERTICAL);
            tip.setPadding(30, 0, 0, 0);
            tip.setTextSize(15);

            // Example: with max_num 5, 4 devices give a clickable green button; 5 devices give the
            // faded limit text.
            if (devices != null && devices.size() < max_num) {
                String add = activity.getString(R.string.psdk_add_trust_device);
                tip.setText(add);
                tip.setTextColor(Color.argb(255, 11, 190, 6));
                tip.setClickable(true);

                tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("dev_protadd", "prot_ok");

                        AddTrustDeviceDialog dialog = new AddTrustDeviceDialog();
                        // When the dialog closes, the rows reload from the cached trusted list,
                        // which may have changed while it was open.
                        dialog.setOnDismiss(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OnlineDeviceInfo deviceInfo = MdeviceCache.get().getTrustDevices();
                                if (null != deviceInfo) {
                                    setData(deviceInfo.device_list);
                                }
                            }
                        });
                        dialog.show(activity.getSupportFragmentManager(), "addTrustDevice");
                    }
                });
            } else {
                // The limit text, filled with max_num, is appended in full-width parentheses.
                // indexOf finds where it starts so that only that part gets the 24-pixel
                // AbsoluteSizeSpan.
                String limit = activity.getString(R.string.psdk_trust_device_limit, max_num);
                String add = activity.getString(R.string.psdk_add_trust_device) + "（" + limit + "）";
                int begin = add.indexOf(limit);
                int end = begin + limit.length();

                SpannableStringBuilder style = new SpannableStringBuilder(add);
                style.setSpan(new AbsoluteSizeSpan(24), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tip.setText(style);
                // Alpha 77 of 255 (about 30%) fades the same green to show the button is inactive.
                tip.setTextColor(Color.argb(77, 11, 190, 6));
                tip.setClickable(false);
            }
            footView.addView(tip);
        }
    }

    /**
     * Picks the footer content from the mode set in the constructor.
     */
    private void bindFootView(PLL footView) {
        if (mode == MODE_ONLINE_DEVICE) {
            addTipView(footView);
        } else {
            addTrustButton(footView);
        }
    }
}
