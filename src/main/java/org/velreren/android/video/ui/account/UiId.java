/*
 * Identifiers for the account UI pages: login variants, SMS, email, device and QR-code
 * verification, SNS binding and login, registration, phone binding and changes, password setup and
 * change, online and trusted devices, profile and nickname editing, and youth appeal pages. The
 * enum carries no data or behavior; each constant's ordinal follows declaration order, so
 * inserting or reordering constants changes ordinal() and any value stored from it.
 */
package org.velreren.android.video.ui.account;

public enum UiId {
    LOGIN_PHONE,
    LOGIN_SMS,
    LOGIN_MAIL,
    LOGIN_REPWD,
    LOGIN_RESMS,
    LOGIN_RESNS,
    LOGIN_QR_CODE,
    LOGIN_MOBILE,
    VERIFY_QR_CODE,
    VERIFY_SMS_CODE,
    VERIFY_SMS_CODE2,
    VERIFY_UP_SMS,
    VERIFY_DEVICE,
    VERIFY_DEVICE_H5, // 短信验证机型验证引入H5相关
    UNDERLOGIN,
    SNSBIND,
    SNSLOGIN,
    SNSBINDLIST, // 解绑
    REGISTER,
    BIND_PHONE_NUMBER,
    PRIMARYDEVICE,
    PHONENUMBER,
    EDIT_PERSONAL_INFO, // 个人信息
    SETTING_PWD,
    BAIDU_LOGIN,
    BIND_PHONE_H5, // 绑定手机入口引导
    CHANGE_PHONE, // 修改手机引导
    ACCOUNT_PROTECT, // 账号与安全
    ONLINE_DEVICE, // 在线设备
    ONLINE_DETAIL, // 在线设备明细
    MODIFY_PWD_ENTRANCE, // 验证账户获取验证码
    MODIFY_PWD_PHONE, // 手机验证入口
    MODIFY_PWD_EMAIL, //邮箱验证入口
    MODIFY_PWD_SENT, // 已发送修改密码链接到登录邮箱
    VERIFY_EMAIL_CODE, // 邮箱验证
    MODIFY_PWD_APPLY, // 提交申请 
    VERIFICATION_PHONE_ENTRANCE, //带确认手机信息的弹框
    VERIFICATION_PHONE_SETPWD,//绑定手机改密页
    TRUST_DEVICE,//信任设备
    VERIFY_PHONE_NUM, //原手机号验证
    INSPECT_SAFE_PAGE,
    PENDANT_UI_PAGE,
    EDIT_NICKNAME_INFO_PAGE, // 修改昵称
    EDIT_SELFINTRO_PAGE,
    YOUTH_APPEAL_PAGE, // 青少年申诉申述账号
    YOUTH_VERIFY_PAGE, // 提交身份证和手机号
}
