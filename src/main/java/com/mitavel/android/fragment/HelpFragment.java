/*
 * Shows a help screen for one store: its logo and name, plus a button that opens the phone dialer
 * with the user's customer service number. It also installs a custom action bar whose back button
 * finishes the activity. The store and user come from the arguments set by newInstance and are
 * read in onCreate. They must be present before onCreateView dereferences them.
 */
package com.mitavel.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mitavel.android.R;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;

public class HelpFragment extends Fragment {

    public static final String EXTRA_STORE = "store";
    public static final String EXTRA_USER = "user";

    ImageButton mBtnBack;

    TextView mBtnMakeACall;

    ImageView mImageView;

    Store mStore;

    TextView mTxtHelpTitle;

    TextView mTxtStoreName;

    User mUser;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HelpFragment() {
    }

    public static HelpFragment newInstance(Store store, User user) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_STORE, store);
        args.putParcelable(EXTRA_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Both values are read before super.onCreate; newInstance is the only shown path that
            // sets them.
            mStore = getArguments().getParcelable(EXTRA_STORE);
            mUser = getArguments().getParcelable(EXTRA_USER);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        // Inflated without a parent because it becomes the action bar's custom view below rather
        // than part of the fragment layout.
        ViewGroup parentToolBar = (ViewGroup)inflater.inflate(R.layout.action_bar_help, null);

        mImageView = rootView.findViewById(R.id.selectstore_img_thumb_nail);
        mTxtStoreName = rootView.findViewById(R.id.help_storename_text);
        mBtnMakeACall = rootView.findViewById(R.id.help_btn_call);
        mBtnBack = parentToolBar.findViewById(R.id.action_bar_help_back);
        mTxtHelpTitle = parentToolBar.findViewById(R.id.action_bar_help_title);


        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            // Home and title display are turned off so that only the custom view, with its own
            // back button and title, shows.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(parentToolBar);
        }

        // load photo into image view
        Glide.with(getActivity()).load(mStore.getLogo()).into(mImageView);

        mTxtStoreName.setText(mStore.getStoreName());

        mBtnMakeACall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:"+mUser.getCustomerServicePhoneNumber()));
                startActivity(dialIntent);

            }

        });
        // A store number of 0 hides the call button, even though the number dialled comes from the
        // user, not the store.
        if(mStore.getStoreNumber()==0)
        {
            mBtnMakeACall.setVisibility(View.GONE);
        }
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        setHasOptionsMenu(true);

        return rootView;
    }

}
