/*
 * Attaches either the digit-grouping watcher or the plain length watcher to an EditText; the
 * grouping one also takes a Context for its toast message.
 */
package app.input;

import android.content.Context;
import android.widget.EditText;

public class TextWatchers {
    public static void addGroupingWatcher(Context context, EditText et, InputLengthListener lsn) {
        et.addTextChangedListener(new DigitGroupingWatcher(lsn, et, context));
    }

    public static void addLengthWatcher(EditText et, InputLengthListener lsn) {
        et.addTextChangedListener(new LengthWatcher(lsn));
    }
}
