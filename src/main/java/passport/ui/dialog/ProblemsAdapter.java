/*
 * List adapter that renders each problem string as a row, giving the first row a distinct top
 * background. Rows are read from ProblemsDialog.problems, the same list handed to ArrayAdapter, so
 * setProblems changes both the count and the text.
 */
package passport.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.velreren.android.video.ui.account.R;

class ProblemsAdapter extends ArrayAdapter<String> {

    final ProblemsDialog problemsDialog;
    final Activity activity;

    ProblemsAdapter(ProblemsDialog problemsDialog, Context context, int resource, List objects, Activity activity) {
        // Resource 0 is never inflated by ArrayAdapter because getView is overridden.
        super(context, resource, objects);
        this.problemsDialog = problemsDialog;

        this.activity = activity;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a null convertView is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_problems_item, null);
        }

        String item = problemsDialog.problems.get(position);

        TextView textView = convertView.findViewById(R.id.tv_problem);
        // The background is set on every bind so a recycled first row does not keep the top style
        // elsewhere.
        if (position == 0) {
            textView.setBackgroundResource(R.drawable.psdk_selector_dialog_top);
        } else {
            textView.setBackgroundResource(R.drawable.psdk_phone_setting_card_item_bg);
        }
        textView.setText(item);
        return convertView;
    }
}
