package com.iqiyi.passportsdk.model;

import java.io.Serializable;

/**
 * A third-party login way handed to the web login page: its config name, login type and the kind
 * of account it binds. Serializable, as it travels in a Bundle.
 */
public class SNSType implements Serializable {

    public enum SNSBIND_TYPE {
        SINA, QZONE
    }

    public String config_name;
    public int login_type;
    public int bind_type;
}
