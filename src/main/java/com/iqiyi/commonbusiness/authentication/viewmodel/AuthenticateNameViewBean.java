/*
 * Holds the state of the name entry step as public fields: texts default to empty strings, the
 * next button starts disabled, and richTextParamsList stays null until assigned.
 */
package com.iqiyi.commonbusiness.authentication.viewmodel;

import com.iqiyi.finance.wrapper.ui.RichTextView;

import java.util.List;

public class AuthenticateNameViewBean {
    /** 底部提示语 **/
    public String bottomTips = "";

    /** 姓名 **/
    public String name = "";

    /** 身份证号码 **/
    public String idcardnum = "";

    /** 姓名输入框底部说明 **/
    public String nameComment = "";

    /** 姓名输入框说明标题 **/
    public String nameCommentTitle = "";

    /** 是否可以点击 **/
    public boolean nextBtnClickAble = false;

    /**
     * 协议的字符串
     */
    public String protocalString = "";

    /** 协议的实体类 **/
    public List<RichTextView.RichTextParams> richTextParamsList;

}
