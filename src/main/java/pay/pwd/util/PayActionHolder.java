/*
 * Holds the current action code in one static int, default 0, shared across the process.
 */
package pay.pwd.util;

public class PayActionHolder {
    private static int currentAction;

    public static int getCurrentAction() {
        return currentAction;
    }

    public static void setCurrentAction(int action) {
        currentAction = action;
    }
}
