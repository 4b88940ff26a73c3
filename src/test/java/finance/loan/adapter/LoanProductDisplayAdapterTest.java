/*
 * Checks, under Robolectric, that the loan product adapter turns a null entry into a row that is
 * bound but hidden. The test drives the adapter as a RecyclerView would: it asks for the view type
 * of position 0, creates a holder of that type for a real list, binds position 0, and then reads
 * the holder's visibility.
 */
package finance.loan.adapter;

import android.app.Activity;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.pay.finance.models.WLoanProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * A null entry in the loan product list is shown as an empty prompt row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoanProductDisplayAdapterTest {

    @Test
    public void aNullProductBindsAsACollapsedPromptRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        LoanProductDisplayAdapter adapter = new LoanProductDisplayAdapter(activity);
        // The list's only entry is null. The explicit type argument is needed because a bare null
        // gives the compiler no element type to infer.
        adapter.setProducts(Collections.<WLoanProductModel>singletonList(null));

        LoanProductDisplayAdapter.BaseViewHolder holder =
                adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        assertEquals(View.GONE, holder.itemView.getVisibility());
    }
}
