/*
 * Rebuilds the suggestions on every text change. The text after the first '@' is matched as a
 * prefix against DOMAINS, and each hit is joined to the typed name. The list then becomes a fresh
 * adapter, and the dropdown opens when there is something to show.
 */
package psdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An email field that offers the common mail domains after the typed name ("abc@q" suggests
 * "abc@qq.com").
 */
public class EmailAutoCompleteView extends AutoCompleteTextView {
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "gmail.com", "hotmail.com", "outlook.com"};

    public EmailAutoCompleteView(Context context) {
        super(context);
        init();
    }

    public EmailAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int at = text.indexOf('@');
                List<String> items = new ArrayList<>();
                // at > 0 requires a name before '@': "@qq" gives nothing, and for "a@b@c" the
                // domain "b@c" matches no entry.
                if (at > 0) {
                    String domain = text.substring(at + 1);
                    for (String d : DOMAINS) {
                        if (d.startsWith(domain) && !d.equals(domain)) {
                            items.add(text.substring(0, at + 1) + d);
                        }
                    }
                }
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
                // The popup needs focus and an attached window. Before the view is attached,
                // getWindowToken is null and the dropdown is not shown.
                if (!items.isEmpty() && hasFocus() && getWindowToken() != null) {
                    showDropDown();
                }
            }
        });
    }
}
