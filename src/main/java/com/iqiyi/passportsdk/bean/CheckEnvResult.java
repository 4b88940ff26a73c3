package com.iqiyi.passportsdk.bean;

/**
 * The server's "check the environment" answer (code P00223): the check level, its token and
 * which kind of check (auth_type) the user must pass.
 * code and msg are the answer's own.
 */
public class CheckEnvResult {
    public String code;
    public String msg;
    public int level;
    public String token;
    public int auth_type;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
