/*
 * Shows the gender step, made of a radio group, a close button and a save button.
 * GenderCheckedListener writes gender and enables save, and GenderOkClickListener sends it. On
 * success GenderSaveCallback calls onGenderSaved, which clears the need-gender flag and then
 * either moves on to BirthInfoFragment or finishes the activity.
 */
package app.account.halfinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.pui.lite.LiteLoginBaseFragment;

import app.passport.core.R;
import app.util.PassportSpStore;
import app.util.PingbackSender;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class GenderSelectFragment extends LiteLoginBaseFragment {

    private View contentView;
    private TextView titleView;
    private ImageView closeView;
    private RadioGroup genderGroup;
    /**
     * Package-visible so the listeners can toggle it.
     */
    TextView saveView;

    /**
     * Stays "-1" until the user picks an option; GenderCheckedListener then overwrites it with "1"
     * or "0".
     */
    String gender = "-1";

    /**
     * The birthday step follows only while PassportSpStore still reports it as needed; this
     * fragment is dismissed before the birth fragment is shown.
     */
    final void onGenderSaved() {
        PassportSpStore.setNeedGender(false);
        if (PassportSpStore.isNeedBirth()) {
            dismiss();
            BirthInfoFragment.show(activity);
        } else {
            finishActivity();
        }
    }

    /**
     * Turns save back on after showLoading disabled it.
     */
    public void dismissLoading() {
        saveView.setEnabled(true);
        activity.dismissLoadingBar();
    }

    @Override
    protected void handleBack() {
        finishActivity();
    }

    protected View inflateContentView() {
        return View.inflate(activity, R.layout.psdk_half_info_gender_select, null);
    }

    public void showLoading() {
        saveView.setEnabled(false);
        activity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    public static void show(LiteAccountActivity act) {
        new GenderSelectFragment().showInActivity(act, "LiteGenderUI");
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        contentView = inflateContentView();
        titleView = contentView.findViewById(R.id.psdk_half_info_title);
        closeView = contentView.findViewById(R.id.psdk_half_info_close);
        genderGroup = contentView.findViewById(R.id.psdk_half_info_gender_group);
        saveView = contentView.findViewById(R.id.psdk_half_info_save);

        titleView.setText(R.string.psdk_half_info_select_gender_title);

        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        saveView.setOnClickListener(new GenderOkClickListener(this));
        closeView.setOnClickListener(new GenderCloseClickListener(this));

        PingbackSender.showL("psprt_embed_gend");
        applyLayout(contentView);
        return contentView;
    }
}
