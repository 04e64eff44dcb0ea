/*
 * Lets the signed-in user enter an emailed verification code, check it, or ask for a new one. The
 * two modes come from arguments read in onCreate. isModal swaps the skip button for a toolbar
 * close icon set in onResume, and isChangeEmail stops a code from being sent when the screen is
 * first built. The owner plugs in onFinish, which runs after a successful check and a refresh of
 * the current user, plus onSkip and onClose. Buttons read these callback fields at click time, so
 * setting them after the view exists still works.
 */
package com.jalverel.helpontour.presentation.legacy.modules.verification;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequest;
import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequestImpl;
import com.jalverel.helpontour.API.Requests.verification.SuccessMessageResponse;
import com.jalverel.helpontour.API.Requests.verification.VerifyEmailWithCodeRequest;
import com.jalverel.helpontour.API.Requests.verification.VerifyEmailWithCodeRequestImpl;
import com.jalverel.helpontour.App;
import com.jalverel.helpontour.AppConfig;
import com.jalverel.helpontour.Components.CloseButton;
import com.jalverel.helpontour.Components.PrimaryButton;
import com.jalverel.helpontour.Components.TextInputField;
import com.jalverel.helpontour.Modules.navigation.NavigationFragment;
import com.jalverel.helpontour.Modules.navigation.NavigationChildFragment;
import com.jalverel.helpontour.R;
import com.jalverel.helpontour.UIConfigComponents.TextButton;
import com.jalverel.helpontour.Utils;
import com.jalverel.helpontour.data.legacy.api.ApiError;
import com.jalverel.helpontour.data.models.UserDTO;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks for the code sent by email and checks it (PATCH api/users/{id}/verify_email); on success the
 * user is refreshed and onFinish runs. "Send a new code" sends one again. In the sign-up flow
 * (not modal) the user may skip; a modal one has a close button instead. isChangeEmail: a code was
 * just sent for a new email (sign-up, change of email), so none is sent when the screen opens.
 * Written in Java so Kotlin callers can use both the property and the setter form.
 */
public class EmailVerificationFragment extends NavigationChildFragment {

    /**
     * These are copied from the arguments in onCreate, which runs before onCreateView and onResume
     * read them.
     */
    private boolean isModal;
    private boolean isChangeEmail;
    private final VerifyEmailWithCodeRequest verifyRequest = new VerifyEmailWithCodeRequestImpl();
    private final ResendEmailVerificationCodeRequest resendRequest = new ResendEmailVerificationCodeRequestImpl();
    /**
     * The defaults are no-ops, so a callback the owner never sets does nothing.
     */
    private Function0<Unit> onClose = () -> Unit.INSTANCE;
    private Function0<Unit> onFinish = () -> Unit.INSTANCE;
    private Function0<Unit> onSkip = () -> Unit.INSTANCE;

    public EmailVerificationFragment() {
        // The framework recreates fragments through the no-argument constructor. Used alone, it
        // gives a non-modal screen that sends a code when it opens.
        this(false, false);
    }

    public EmailVerificationFragment(boolean isModal, boolean isChangeEmail) {
        // Kept as arguments, so a screen that is recreated (after a rotation) keeps its mode.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isModal", isModal);
        arguments.putBoolean("isChangeEmail", isChangeEmail);
        setArguments(arguments);
    }

    public Function0<Unit> getOnClose() {
        return onClose;
    }

    public void setOnClose(Function0<Unit> onClose) {
        this.onClose = onClose;
    }

    public Function0<Unit> getOnFinish() {
        return onFinish;
    }

    public void setOnFinish(Function0<Unit> onFinish) {
        this.onFinish = onFinish;
    }

    public void setOnSkip(Function0<Unit> onSkip) {
        this.onSkip = onSkip;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean gives false for a missing key, so arguments without these keys mean the
        // sign-up mode.
        isModal = requireArguments().getBoolean("isModal");
        isChangeEmail = requireArguments().getBoolean("isChangeEmail");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setNavigationTitle(getString(R.string.email_verification_title));
        // The user is read once. A null user leaves the email blank in the text, and verify and
        // sendCode then return without making a request.
        UserDTO user = App.userRepository.getUser();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.login_background);
        // This is 16 dp in pixels, for example 32 px at density 2.0, and it is reused as the
        // bottom margin between fields.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(inflater.getContext());
        text.setText(getString(R.string.email_verification_text, user != null ? user.getEmail() : ""));
        text.setTextColor(Color.WHITE);
        text.setTextSize(16f);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(text, field(padding));

        TextInputField codeInput = new TextInputField(inflater.getContext());
        codeInput.getEditText().setHint(R.string.email_verification_code_hint);
        layout.addView(codeInput, field(padding));

        PrimaryButton verifyButton = new PrimaryButton(inflater.getContext());
        verifyButton.fill(getString(R.string.email_verification_verify_button), R.drawable.ic_chevron_right, false);
        // The button starts disabled and, through the listener below, turns on only while the
        // trimmed code is non-empty; for example, three spaces keep it off.
        verifyButton.setEnabled(false);
        codeInput.setOnValueChanged(code -> {
            verifyButton.setEnabled(!code.trim().isEmpty());
            return Unit.INSTANCE;
        });
        verifyButton.setOnClickListener(v -> verify(user, codeInput));
        layout.addView(verifyButton, field(padding));

        Button resendButton = textButton(getString(R.string.email_verification_resend_button));
        // Each tap sends a new code, and the result message or error shows in a dialog.
        resendButton.setOnClickListener(v -> sendCode(user));
        layout.addView(resendButton, field(padding));

        if (!isModal) {
            // The skip button's title comes from the config's sign-up skip button.
            TextButton skipConfig = AppConfig.INSTANCE.getUiConfig().getSignup().getSkipButton();
            Button skipButton = textButton(skipConfig.getTitle().getText());
            skipButton.setOnClickListener(v -> onSkip.invoke());
            layout.addView(skipButton, field(padding));
        }
        // A recreated screen (savedInstanceState set) has sent its code already.
        if (!isChangeEmail && savedInstanceState == null) sendCode(user);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the holder and the navigation fragment it refers to can be null. The close icon is
        // set only when both exist and a toolbar manager is present.
        NavigationFragment navigationFragment = getNavigationFragment() != null ? getNavigationFragment().get() : null;
        if (isModal && navigationFragment != null && navigationFragment.getToolbarManager() != null) {
            navigationFragment.getToolbarManager().setRightIcon(new CloseButton(requireContext()), () -> onClose.invoke());
        }
    }

    private void verify(UserDTO user, TextInputField codeInput) {
        if (user == null) return;
        // Clears the previous error before sending the trimmed code.
        codeInput.setError(null);
        verifyRequest.execute(user.getId(), codeInput.getEditText().getText().toString().trim(), new VerifyEmailWithCodeRequest.Completion() {
            @Override
            public void onSuccess() {
                // The current user is refreshed before onFinish runs.
                App.updateCurrentUserService.update(null);
                onFinish.invoke();
            }

            @Override
            public void onFailure(@NonNull ApiError error) {
                // The API error's description appears on the code field until the next attempt
                // clears it.
                codeInput.setError(error.getDescription());
            }
        });
    }

    private void sendCode(UserDTO user) {
        if (user == null) return;
        resendRequest.execute(user.getId(), new ResendEmailVerificationCodeRequest.Completion() {
            @Override
            public void success(@NonNull SuccessMessageResponse response) {
                // isAdded guards the dialog, because getContext returns null once the fragment has
                // left its activity.
                if (isAdded()) Utils.INSTANCE.displayDialog(getContext(), response.getMessage(), null);
            }

            @Override
            public void failure(@NonNull String error) {
                if (isAdded()) Utils.INSTANCE.displayDialog(getContext(), error, null);
            }
        });
    }

    /**
     * Builds flat text buttons with white text, a transparent background and no forced capitals.
     */
    private Button textButton(String title) {
        Button button = new Button(requireContext());
        button.setText(title);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /**
     * Full width and natural height, with the given gap below.
     */
    private static LinearLayout.LayoutParams field(int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = bottomMargin;
        return params;
    }
}
