/*
 * Installs LiteLoginUi and DefaultPassportUI into the static hooks that login code reads.
 */
package app.login.ui;

import app.account.api.LoginPageProxy;
import passport.core.PassportApi2;

public class PassportUiInitializer {
    public static void init(){
        LoginPageProxy.delegate=new LiteLoginUi();
        PassportApi2.UI=new DefaultPassportUI();
    }
}
