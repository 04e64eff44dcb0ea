package com.jalverel.helpontour.presentation.legacy.modules.Browser;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalverel.helpontour.Components.BackButton;
import com.jalverel.helpontour.Components.CloseButton;
import com.jalverel.helpontour.Misc.HelpOnTourToolbar;
import com.jalverel.helpontour.Misc.ToolbarManager;
import com.jalverel.helpontour.Modules.Browser.WebBrowserView;
import com.jalverel.helpontour.presentation.features.main.audioPlayer.AudioPlayerFragment;
import com.jalverel.helpontour.presentation.features.main.base.BaseActivity;
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A web page in a toolbar with a close button (and a back button while the page can go back).
 * Opened in a ModalDialogFragment after setup(url, title), or as the modalWebBrowserFragment
 * destination with the arguments "url" and "title". Closing runs onClose; without one set, it goes
 * back with, as its result, whether a thank-you page (a URL path with "thank") finished loading.
 * Written in Java so Kotlin callers can use both the property and the setter form.
 */
public class ModalWebBrowserFragment extends Fragment {

    private String url;
    private String title;
    private boolean thankYouPageShown = false;
    private Function0<Unit> onClose = () -> {
        ((BaseActivity) requireActivity()).getNavigator().navigate(new NavigationCommand.BackWithResult(
                new Pair<>(AudioPlayerFragment.THANK_YOU_PAGE_SHOWN_RESULT, thankYouPageShown)));
        return Unit.INSTANCE;
    };

    public void setup(String url, @Nullable String title) {
        this.url = url;
        this.title = title;
    }

    public Function0<Unit> getOnClose() {
        return onClose;
    }

    public void setOnClose(Function0<Unit> onClose) {
        this.onClose = onClose;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (url == null && arguments != null) setup(arguments.getString("url"), arguments.getString("title"));

        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new HelpOnTourToolbar(inflater.getContext());
        layout.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        WebBrowserView browserView = new WebBrowserView(url, inflater.getContext());
        layout.addView(browserView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        ToolbarManager toolbarManager = new ToolbarManager(inflater.getContext(), toolbar);
        toolbarManager.setTitle(title, null, null);
        toolbarManager.setRightIcon(new CloseButton(inflater.getContext()), () -> onClose.invoke());
        browserView.setOnBackButtonVisibilityChanged(() -> {
            if (browserView.getBackButtonVisibile()) {
                toolbarManager.setLeftIcon(new BackButton(inflater.getContext()), () -> {
                    browserView.goBack();
                    return Unit.INSTANCE;
                });
            } else {
                toolbarManager.setLeftIcon(null, null);
            }
            return Unit.INSTANCE;
        });
        browserView.setOnPageFinished((pageTitle, pageUrl) -> {
            if (title == null) toolbarManager.setTitle(pageTitle, null, null);
            String path = pageUrl == null ? null : Uri.parse(pageUrl).getPath();
            if (path != null && path.contains("thank")) thankYouPageShown = true;
            return Unit.INSTANCE;
        });
        browserView.reload();
        return layout;
    }
}
