/*
 * Combines an EditText and a red error line in a vertical layout. The field has a rounded
 * translucent background whose border turns red while an error is set. Typing is forwarded to two
 * replaceable callbacks: one gets the new text as a String, the other gets the Editable after the
 * change. setInputType forces a password variation when the field is secure, and enableAutofill
 * picks its hint from the same flag.
 */
package com.jalverel.helpontour.Components;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalverel.helpontour.R;
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder;
import com.jalverel.helpontour.presentation.legacy.misc.Font;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A text field with its error line below it. A secure field hides what is typed. Written in Java
 * so Kotlin callers can use both the property and the setter forms.
 */
public class TextInputField extends LinearLayout {

    /**
     * Fixed at construction; it decides how the input type is forced and which autofill hint is
     * used.
     */
    private final boolean isSecure;
    private final EditText editText;
    private final TextView errorView;
    /**
     * Kept apart from errorView's text, so getError returns exactly what was set, including null.
     */
    private CharSequence error;
    /**
     * Defaults to a no-op, so the watcher can invoke the callback without a null check.
     */
    private Function1<String, Unit> onValueChanged = value -> Unit.INSTANCE;
    private Function1<Editable, Unit> afterValueChanged = editable -> Unit.INSTANCE;

    public TextInputField(Context context) {
        this(context, false);
    }

    public TextInputField(Context context, boolean isSecure) {
        super(context);
        this.isSecure = isSecure;
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 32 at a density of 2.0. It pads all four sides of the field and
        // both sides of the error line.
        int padding = Math.round(16 * density);

        editText = new EditText(context);
        editText.setTypeface(Font.INSTANCE.regularTF());
        editText.setTextSize(16f);
        editText.setTextColor(ContextCompat.getColor(context, R.color.white));
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.white0_6));
        editText.setPadding(padding, padding, padding, padding);
        editText.setSingleLine(true);
        editText.setBackground(DrawableBuilder.Companion.colorDrawable(R.color.white0_1, 8 * density, R.color.white0_6));
        // Called through the field's own setter, so a secure field gets its password type from the
        // start; isSecure must be assigned before this call.
        setInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each change with the whole current text, not just the changed span.
                onValueChanged.invoke(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterValueChanged.invoke(s);
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        errorView = new TextView(context);
        errorView.setTypeface(Font.INSTANCE.regularTF());
        errorView.setTextSize(12f);
        errorView.setTextColor(ContextCompat.getColor(context, R.color.red));
        errorView.setPadding(padding, Math.round(4 * density), padding, 0);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    public EditText getEditText() {
        return editText;
    }

    public int getInputType() {
        return editText.getInputType();
    }

    /**
     * A secure field keeps its password variation whatever class is set.
     */
    public void setInputType(int type) {
        if (isSecure) {
            // Only the class bits are compared, and the flags in type are dropped for secure
            // fields. TYPE_CLASS_NUMBER with any flag becomes a numeric password; anything else
            // becomes a text password.
            boolean isNumber = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER;
            type = isNumber ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        editText.setInputType(type);
        if (isSecure) {
            // Sets the masking explicitly after each input type change.
            editText.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
        }
    }

    @Nullable
    public CharSequence getError() {
        return error;
    }

    /**
     * Null clears the error. An empty error marks the field without a message line.
     */
    public void setError(@Nullable CharSequence error) {
        this.error = error;
        errorView.setText(error);
        errorView.setVisibility(error == null || error.length() == 0 ? GONE : VISIBLE);
        int border = error == null ? R.color.white0_6 : R.color.red;
        float density = getResources().getDisplayMetrics().density;
        // The background is rebuilt with the same fill and 8 dp radius as in the constructor; only
        // the border colour changes.
        editText.setBackground(DrawableBuilder.Companion.colorDrawable(R.color.white0_1, 8 * density, border));
    }

    public Function1<String, Unit> getOnValueChanged() {
        return onValueChanged;
    }

    public void setOnValueChanged(Function1<String, Unit> onValueChanged) {
        this.onValueChanged = onValueChanged;
    }

    public Function1<Editable, Unit> getAfterValueChanged() {
        return afterValueChanged;
    }

    public void setAfterValueChanged(Function1<Editable, Unit> afterValueChanged) {
        this.afterValueChanged = afterValueChanged;
    }

    public void setMultiline(boolean isMultiline) {
        // Single-line mode is turned off before the multi-line flag is added. Passing false turns
        // single-line back on but leaves a multi-line flag that is already in the input type.
        editText.setSingleLine(!isMultiline);
        if (isMultiline) {
            editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
    }

    /**
     * Lets the system's autofill fill the field: a password for a secure field, else an email.
     */
    public void enableAutofill() {
        // Autofill properties exist from API 26 (O); on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
            editText.setAutofillHints(isSecure ? View.AUTOFILL_HINT_PASSWORD : View.AUTOFILL_HINT_EMAIL_ADDRESS);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child EditText is enabled with the layout, since a LinearLayout's setEnabled does
        // not reach its children.
        editText.setEnabled(enabled);
    }
}
