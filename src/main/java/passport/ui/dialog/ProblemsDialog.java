/*
 * Bottom-anchored, full-width dialog that lists problem strings and reports taps to a caller-set
 * item listener. The constructor builds the view, adapter and dialog once; setProblems replaces
 * the shared list and refreshes the adapter, and show and dismiss drive the same Dialog.
 */
package passport.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.velreren.android.video.ui.account.R;

public class ProblemsDialog {


    /**
     * Shared with ProblemsAdapter, which reads it by position; change it only through setProblems
     * so the adapter gets notified.
     */
    ArrayList<String> problems = new ArrayList<>();

    private ListView listView;
    private ArrayAdapter<String> adapter;

    Dialog dialog;


    public ProblemsDialog(Activity activity) {

        View popupView = View.inflate(activity, R.layout.psdk_dialog_problems, null);

        // The exit view closes the dialog via ProblemsCloseListener.
        popupView.findViewById(R.id.phone_my_account_region_choice_exit).setOnClickListener(new ProblemsCloseListener(this));

        listView = popupView.findViewById(R.id.lv_problems);
        adapter = new ProblemsAdapter(this, activity, 0, problems, activity);
        listView.setAdapter(adapter);

        dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(popupView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Calling with no arguments empties the list; duplicates are kept in order.
     */
    public void setProblems(String... problems) {
        this.problems.clear();
        this.problems.addAll(Arrays.asList(problems));
        adapter.notifyDataSetChanged();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Until a listener is set, item taps do nothing.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();

    }

}
