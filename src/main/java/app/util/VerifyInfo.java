/*
 * One process-wide holder of verification data (type, user id, token, pin and code), reached
 * through getInstance. Callers read and write it directly, and initVerify resets it before
 * starting a new verification. The fields are plain and unsynchronized, so concurrent writers can
 * interleave.
 */
package app.util;

public class VerifyInfo {
    private static final VerifyInfo instance = new VerifyInfo();
    private String type;
    private String userId;
    private String token;
    private String pin;
    private String code;

    private VerifyInfo(){}

    public static VerifyInfo getInstance(){
        return instance;
    }

    public void setType(String typeParam){
        type = typeParam;
    }

    public String getUserId(){
        return userId;
    }

    public String getToken(){
        return token;
    }

    public String getPin(){
        return pin;
    }

    public String getCode(){
        return code;
    }

    public void setTokenAndPin(String userToken, String userPin){
        setToken(userToken);
        setPin(userPin);
    }

    /**
     * Null, empty or "null" values are ignored, so clear() and an empty id passed to initVerify
     * leave the previous userId in place.
     */
    public void setUserId(String userIdParam){
        if(!CommonUtils2.isEmpty(userIdParam)){
            userId = userIdParam;
        }
    }

    public void setToken(String userToken){
        token = userToken;
    }

    public void setPin(String userPin){
        pin = userPin;
    }

    public void setCode(String certification){
        code = certification;
    }

    public void clear(){
        setType("");
        setUserId("");
        setCode("");
        setToken("");
        setPin("");
    }

    /**
     * Clears first so no stale token, pin or code survives, then sets type to "pverify" along with
     * the user id and code.
     */
    public void initVerify(String userIdParam, String certification){
        clear();
        setType("pverify");
        setUserId(userIdParam);
        setCode(certification);
    }

}
