/*
 * Fills a list with SettingsItemAdapter's rows and acts on a tap according to its position. Change
 * password puts ChangePasswordFragment, for the last saved user and store, into the settings
 * container. Help is handed to the host activity. Sign out deletes the stored preferences and
 * restarts at StartActivity in a new task. After the view exists, CustomPreference is placed in
 * the relativeLayout view. The host must implement OnFragmentInteractionListener, since onAttach
 * casts it to that type.
 */
package com.mitavel.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.activity.StartActivity;
import com.mitavel.android.adapter.SettingsItemAdapter;
import com.mitavel.android.db.DatabaseHelper;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;
import com.mitavel.android.util.AppPreferencesUtil;

/**
 * Lists SettingsItemAdapter's rows (change password, help, sign out) above the notification
 * preferences of CustomPreference.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * These positions must match the order of the adapter's rows, or a tap runs another row's
     * action; any other position does nothing.
     */
    private static final int ROW_CHANGE_PASSWORD = 0;
    private static final int ROW_HELP = 1;
    private static final int ROW_SIGN_OUT = 2;

    private OnFragmentInteractionListener mListener;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ListView list = view.findViewById(android.R.id.list);
        list.setAdapter(new SettingsItemAdapter(getActivity()));
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CustomPreference is a framework fragment, so the activity's framework manager adds it.
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.relativeLayout, new CustomPreference())
                .commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case ROW_CHANGE_PASSWORD:
                DatabaseHelper helper = MitaVelApplication.getSingleton().getDatabaseHelper();
                // Added to the back stack so that back returns to this list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.settings_fragment_container, ChangePasswordFragment.getInstance(
                                helper.queryForLastSaved(User.class), helper.queryForLastSaved(Store.class)))
                        .addToBackStack(null)
                        .commit();
                break;
            case ROW_HELP:
                // The host activity decides what help opens.
                mListener.onSettingsFragmentInteraction();
                break;
            case ROW_SIGN_OUT:
                AppPreferencesUtil.getSingleton().deletePreference();
                Intent intent = new Intent(getActivity(), StartActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every screen in the task, so back from
                // StartActivity cannot return to the signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the interface.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onSettingsFragmentInteraction();
    }
}
