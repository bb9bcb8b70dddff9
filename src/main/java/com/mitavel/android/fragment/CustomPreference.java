/*
 * Settings screen with a single switch that turns rewards notifications on or off. Its checked
 * state is loaded from AppPreferencesUtil and, on each change, written back there. The switch
 * title is drawn in a custom font, and the shared settings layout is inflated with two of its
 * views hidden and the list divider removed.
 */
package com.mitavel.android.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitavel.android.R;
import com.mitavel.android.util.AppPreferencesUtil;
import com.mitavel.android.util.CustomTypefaceSpanUtil;

public class CustomPreference extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // The key must match the one in R.xml.preferences, and that preference must be a
        // SwitchPreference, or this lookup and cast fail.
        SwitchPreference switchPreference = (SwitchPreference) findPreference("switch_setmAvailableResources");
        switchPreference.setOnPreferenceChangeListener(this);
        // The initial state comes from AppPreferencesUtil and overrides the value the preference
        // framework stored for this key.
        boolean pref = AppPreferencesUtil.getSingleton().getRewardsNotifications();
        switchPreference.setChecked(pref);
        setCustomFont(switchPreference, new CustomTypefaceSpanUtil("", Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.otf")));
    }

    private void setCustomFont(SwitchPreference switchPreference, CustomTypefaceSpanUtil customTypefaceSpan) {
        SpannableStringBuilder title = new SpannableStringBuilder(switchPreference.getTitle());
        // The span covers the whole title; SPAN_EXCLUSIVE_INCLUSIVE also extends it over text
        // later appended at the end.
        title.setSpan(customTypefaceSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        switchPreference.setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the parent container applies none of the layout's root
        // layout parameters.
        View view = inflater.inflate(R.layout.fragment_settings, null);

        ListView lv = view.findViewById(android.R.id.list);
        // The settings layout holds extra views that this screen hides.
        view.findViewById(R.id.alert_gray).setVisibility(View.GONE);
        view.findViewById(R.id.relativeLayout).setVisibility(View.GONE);
        lv.setDivider(null);
        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "switch_setmAvailableResources":
                // Returning true accepts the change, so the switch also persists its new state.
                // Any other key falls through and returns false, which rejects the change.
                boolean isNotifyON = (Boolean) newValue;
                AppPreferencesUtil.getSingleton().setRewardsNotifications(isNotifyON);
                return true;
        }
        return false;
    }
}
