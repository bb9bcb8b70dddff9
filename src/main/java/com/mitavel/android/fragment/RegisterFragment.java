/*
 * Registers a customer with the store passed in the arguments through a three-page wizard in a
 * ViewPager: rewards id, then last name, then password. The menu switches from a Next action to a
 * Done action when the pager reaches its last page, driven by mIsFinalPage and
 * invalidateOptionsMenu. Next checks only the field on the current page before moving forward.
 * Done checks the password and sends all three values, with the store number and push token, to
 * the API service. A successful answer marks the app as logged in, saves the user and store to the
 * database helper, opens HomeActivity and finishes this activity, while a failed call or an
 * unsuccessful or empty response shows one error dialog.
 */
package com.mitavel.android.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;
import com.mitavel.android.util.AppPreferencesUtil;
import com.mitavel.android.widgets.CirclePageIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclass of {@link Fragment} that handle a register an user
 * Use the {@link RegisterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterFragment extends Fragment {

    /**
     * Pager whose three pages are views already in the inflated layout; ViewPagerAdapter only
     * hands them out by position.
     */
    private ViewPager mViewPager;
    private Store mStore;
    /**
     * Bundle key for the Store that newInstance writes and onCreate reads.
     */
    public static final String ARG_STORE = "store";
    private EditText mRewardsId;
    private EditText mLastName;
    private EditText mPassword;
    private TextView mTvPasswordInfo;
    /**
     * True while the pager is on its last page; onCreateOptionsMenu reads it to pick the Done menu
     * instead of the Next menu.
     */
    private boolean mIsFinalPage = false;


    /**
     * Use this factory method to
     * create an instance of this fragment.
     *
     * @param store {@link Store}
     * @return A new instance of {@link RegisterFragment}.
     */
    public static RegisterFragment newInstance(Store store) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_STORE, store);
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStore = getArguments().getParcelable(ARG_STORE);
        }
        // Needed for onCreateOptionsMenu to run at all; without it neither the Next nor the Done
        // action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        mViewPager = view.findViewById(R.id.pager);
        // With only three pages a limit of 3 keeps every page attached, and destroyItem is empty
        // in any case, so the page views stay in the layout.
        mViewPager.setOffscreenPageLimit(3);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mViewPager);
        mViewPager.setAdapter(viewPagerAdapter);
        mRewardsId = view.findViewById(R.id.entry_rewards_id);
        mLastName = view.findViewById(R.id.entry_lastname);
        mPassword = view.findViewById(R.id.entry_password);
        mTvPasswordInfo = view.findViewById(R.id.tv_password_info);
        // In onPageScrolled, position is the page at the left edge of the visible area. So the
        // flag turns on only once page 2 is fully reached, and turns off as soon as the user
        // starts scrolling back toward page 1.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(isAdded()){
                    // With a count of 3, index 2 is the password page.
                    if (position == mViewPager.getAdapter().getCount() - 1) {
                        mIsFinalPage = true;
                        // invalidateOptionsMenu makes the activity rebuild its menu, which calls
                        // onCreateOptionsMenu again with the new flag.
                        getActivity().invalidateOptionsMenu();
                    } else if (mIsFinalPage) {
                        mIsFinalPage = false;
                        getActivity().invalidateOptionsMenu();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CirclePageIndicator circleIndicator = view.findViewById(R.id.page_indicator_circles);
        circleIndicator.setViewPager(mViewPager);
        mTvPasswordInfo.setText(getString(R.string.password_info, mStore.getProgramName()));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Picks the menu from mIsFinalPage, which the page listener keeps in step with the pager.
        if (mIsFinalPage) {
            getActivity().getMenuInflater().inflate(R.menu.menu_register_done, menu);
        } else {
            getActivity().getMenuInflater().inflate(R.menu.menu_register, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        boolean hasNext = false;
        if (id == R.id.action_next) {
            // Only pages 0 and 1 are checked here; on page 2 no case matches, hasNext stays false
            // and the pager does not move.
            int pageNumber = mViewPager.getCurrentItem();
            switch (pageNumber) {
                case 0:
                    // An empty rewards id puts an error on the field and keeps the user on page 0.
                    if (TextUtils.isEmpty(mRewardsId.getText())) {
                        mRewardsId.setError(getText(R.string.error_filed_required));
                    } else {
                        hasNext = true;
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(mLastName.getText())) {
                        mLastName.setError(getText(R.string.error_filed_required));
                    } else {
                        hasNext = true;
                    }
                    break;
            }
            if(hasNext){
                // Moves forward one page with a smooth scroll; that scroll drives onPageScrolled,
                // which swaps in the Done menu on reaching page 2.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            // Returns true whether or not the page changed, so Next counts as handled even when
            // the check failed.
            return true;
        } else if (id == R.id.action_done) {
            // Done checks only the password field before sending the request.
            if (TextUtils.isEmpty(mPassword.getText())) {
                mPassword.setError(getText(R.string.error_filed_required));
            } else {
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle(R.string.registering);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                // The dialog ignores back presses and outside taps, so it stays up until a
                // callback dismisses it.
                progressDialog.show();

                // Sends the password, rewards id, last name, the store number as a decimal string,
                // the push token from preferences and a fixed last argument.
                Call<User> call = ((MitaVelApplication) getActivity().getApplication()).getApiService()
                        .getRegisterUser(mPassword.getText().toString(), mRewardsId.getText().toString(),
                                mLastName.getText().toString(), Integer.toString(mStore.getStoreNumber()), AppPreferencesUtil.getSingleton().getGCMToken(), "12345");
                call.enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // Drops the answer if the fragment was detached while the request ran,
                        // since the dialog and activity calls below need an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        User user = response.body();
                        // A non-2xx response and an empty body both count as failure and get the
                        // same dialog as a failed call.
                        if (!response.isSuccessful() || user == null) {
                            progressDialog.dismiss();
                            showErrorDialog();
                            return;
                        }

                        // Marks the session as logged in and stores the store logo before the user
                        // and store are written to the database helper.
                        AppPreferencesUtil.getSingleton().setIsLoggedIn(true);
                        AppPreferencesUtil.getSingleton().setLogoStore(mStore.getLogo());
                        user.save(MitaVelApplication.getSingleton().getDatabaseHelper());
                        // Save the store
                        mStore.save(MitaVelApplication.getSingleton().getDatabaseHelper());
                        progressDialog.dismiss();
                        Intent login = new Intent(getActivity(), HomeActivity.class);
                        // HomeActivity starts on top of the current task, and finish() removes
                        // this activity so Back does not lead to the registration form.
                        startActivity(login);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        // The same detached-fragment guard as in onResponse.
                        if (!isAdded()) {
                            return;
                        }
                        progressDialog.dismiss();
                        showErrorDialog();
                    }
                });
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Done is reported as handled whether the password was empty or the request was sent.
        return true;
    }

    /**
     * Builds a dialog with a single dismiss button. Both the unsuccessful or empty response and
     * onFailure use it, so every failed request shows one message.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getActivity().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setTitle(getString(R.string.error_register_title));
        builder.setMessage(getString(R.string.error_register));
        builder.create().show();
    }

    /**
     * Pager adapter to be used in the viewPager
     */
    private class ViewPagerAdapter extends PagerAdapter {

        /**
         * Pager searched for the page views; the pages are children already present in the layout,
         * not views created here.
         */
        private ViewPager mViewPager;

        public ViewPagerAdapter(ViewPager viewPager) {
            this.mViewPager = viewPager;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // view for each position.
            int resId = 0;
            // Maps each position to the id of a container already inside the pager; getCount
            // returns 3, so only positions 0 to 2 are requested.
            switch (position) {
                case 0:
                    resId = R.id.container_your_id;
                    break;
                case 1:
                    resId = R.id.container_your_lastname;
                    break;
                case 2:
                    resId = R.id.container_your_password;
                    break;
            }

            // The found view is returned as the page key without being added to collection,
            // because it is already a child of the pager; isViewFromObject then matches it by
            // identity.
            return mViewPager.findViewById(resId);
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so an identity comparison is enough.
            return view == object;
        }
    }
}
