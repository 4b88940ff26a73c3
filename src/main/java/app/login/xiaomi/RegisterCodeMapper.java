/*
 * Converts an integer register code into another integer code, first letting the inherited
 * getKeyOffset lookup decide and otherwise using a fixed table, where codes 6 and 9 read state
 * from the RegisterManager singleton.
 */
package app.login.xiaomi;

import com.iqiyi.passportsdk.register.RegisterManager;

import app.account.ui.KeyEventHelper;

public class RegisterCodeMapper extends KeyEventHelper {

    public static int mapRegisterCode(int code) {
        // A positive offset is returned outright; zero or a negative value falls through to the
        // table.
        int realCode = getKeyOffset(code);
        if (realCode > 0) {
            return realCode;
        }

        switch (code) {
            case 1:
                return 22;
            case 2:
                return 3;
            case 3:
                return 18;
            case 6:
                return "1".equals(RegisterManager.getInstance().getSetMdeviceType()) ? 25 : 24;
            case 7:
                return 4;
            case 8:
                return 2;
            case 9:
                // getVerifyPhone is read again for each test: 2 gives 28, 3 gives 29, 1 or 5 gives
                // 24, 4 gives 30, and any other value gives 26.
                if (RegisterManager.getInstance().getVerifyPhone() == 2) {
                    return 28;
                }
                if (RegisterManager.getInstance().getVerifyPhone() == 3) {
                    return 29;
                }
                if (RegisterManager.getInstance().getVerifyPhone() == 1 || RegisterManager.getInstance().getVerifyPhone() == 5) {
                    return 24;
                }
                if (RegisterManager.getInstance().getVerifyPhone() == 4) {
                    return 30;
                }
                return 26;
            case 10:
                return 22;
            case 11:
                return 6;
            case 12:
                return 5;
            case 13:
            case 130:
            case 132:
                return 32;
            case 14:
                return 33;
            case 15:
                return 34;
            case 16:
                return 35;
            case 17:
                return 36;
            case 18:
            case 19:
                return 50;
            case 20:
            case 21:
                return 51;
            default:
                // Apart from 141, which maps to 33, every code not listed above maps to 3, for
                // example 4, 5 or 999.
                if (code == 141) {
                    return 33;
                }
                return 3;
        }
    }
}
