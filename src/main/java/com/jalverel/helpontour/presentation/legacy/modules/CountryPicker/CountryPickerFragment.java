/*
 * Builds its whole view in code: a vertical layout with a toolbar (title and close button) over a
 * single-choice ListView of the countries RegionInfoProvider returns. The country list is read
 * once each time the view is created, and the click listener keeps that same list, so a tapped
 * position always maps to the code of the row it shows. The callbacks and the selected code are
 * plain fields that the caller sets before the view is built. A selected code set after
 * onCreateView has run does not change the checked row.
 */
package com.jalverel.helpontour.presentation.legacy.modules.CountryPicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalverel.helpontour.AppConfig;
import com.jalverel.helpontour.Components.CloseButton;
import com.jalverel.helpontour.Extensions.String_ExtensionsKt;
import com.jalverel.helpontour.Misc.HelpOnTourToolbar;
import com.jalverel.helpontour.Misc.RegionInfoProvider;
import com.jalverel.helpontour.Misc.ToolbarManager;
import com.jalverel.helpontour.R;
import com.jalverel.helpontour.presentation.legacy.misc.CountryInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The list of countries (flag and name), the selected one checked. A tap hands the country code to
 * onItemSelection, then closes through onClose. Written in Java so Kotlin callers can use both the
 * property and the setter form.
 */
public class CountryPickerFragment extends Fragment {

    /**
     * The default does nothing, so the close button has no effect until a caller sets onClose.
     */
    private Function0<Unit> onClose = () -> Unit.INSTANCE;
    /**
     * Read only in onCreateView; if it is null or matches no country, no row is checked.
     */
    private String selectedCountryCode;
    /**
     * The default ignores the code, so a tap only closes the picker.
     */
    private Function1<String, Unit> onItemSelection = code -> Unit.INSTANCE;

    public Function0<Unit> getOnClose() {
        return onClose;
    }

    public void setOnClose(Function0<Unit> onClose) {
        this.onClose = onClose;
    }

    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }

    public void setSelectedCountryCode(String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
    }

    public Function1<String, Unit> getOnItemSelection() {
        return onItemSelection;
    }

    public void setOnItemSelection(Function1<String, Unit> onItemSelection) {
        this.onItemSelection = onItemSelection;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(String_ExtensionsKt.hexToColor(AppConfig.INSTANCE.getUiConfig().getPrimaryBgColor()));
        Toolbar toolbar = new HelpOnTourToolbar(inflater.getContext());
        layout.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ToolbarManager toolbarManager = new ToolbarManager(inflater.getContext(), toolbar);
        toolbarManager.setTitle(getString(R.string.country_picker_title), null, null);
        toolbarManager.setRightIcon(new CloseButton(inflater.getContext()), () -> onClose.invoke());

        // The titles are built in the same order as the countries, so one ListView position
        // indexes both lists.
        List<CountryInfo> countries = RegionInfoProvider.Companion.getInstance().getCountries();
        List<String> titles = new ArrayList<>();
        for (CountryInfo country : countries) titles.add(country.titleWithFlag());
        ListView listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, titles));
        // Each matching row is checked and scrolled to. In single-choice mode, checking a row
        // clears the previous one, so if codes repeat, the last match stays checked.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCode().equals(selectedCountryCode)) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
            }
        }
        // The code is handed over before onClose runs, so the caller has it before closing. The
        // tapped row is not written back into selectedCountryCode.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemSelection.invoke(countries.get(position).getCode());
            onClose.invoke();
        });
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }
}
