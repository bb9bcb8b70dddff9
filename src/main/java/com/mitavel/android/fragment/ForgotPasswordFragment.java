/*
 * Lets a customer set a new password by resending registration with their reward id, last name and
 * new password for the store they chose. The store comes in through getInstance, and the send
 * action in the options menu starts the request. A modal progress dialog and the isOnApiCall flag
 * block a second send while the request runs. On success it marks the user logged in, saves the
 * user and store to the database, and opens HomeActivity. On failure it turns the progress dialog
 * into an error message.
 */
package com.mitavel.android.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.api.MitaVelApi;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;
import com.mitavel.android.util.AppPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment {

    public static final String EXTRA_STORE = "extra_store";

    private EditText mEtRewardId;
    private EditText mEtLastName;
    private EditText mEtPassword;

    private Store mStore;
    /**
     * Set when a request starts and cleared only on failure; on success the activity finishes, so
     * the flag is not reset.
     */
    private boolean isOnApiCall = false;

    private TextView mTvPasswordInfo;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ForgotPasswordFragment.
     */
    public static ForgotPasswordFragment getInstance(Store store) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_STORE, store);
        fragment.setArguments(args);
        return fragment;
    }

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so the fragment's send item is added to the menu.
        setHasOptionsMenu(true);
        // Arguments must come from getInstance; mStore is needed at once for the program name.
        mStore = getArguments().getParcelable(EXTRA_STORE);
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        mEtRewardId      = view.findViewById(R.id.et_reward_id);
        mEtLastName      = view.findViewById(R.id.et_lastname);
        mEtPassword      = view.findViewById(R.id.et_password);
        mTvPasswordInfo  = view.findViewById(R.id.tv_password_info);
        mTvPasswordInfo.setText(getString(R.string.password_info, mStore.getProgramName()));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_forgot_password, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow acts like the back button.
                getActivity().onBackPressed();
                break;
            case R.id.action_send:
                // Taps are ignored while a request is in flight.
                if (!isOnApiCall)
                    sendForgotPassword();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendForgotPassword() {
        String rewardId = mEtRewardId.getText().toString();
        String lastName = mEtLastName.getText().toString();
        String password = mEtPassword.getText().toString();

        // All three fields are required, but whitespace-only input still passes this check.
        if (!rewardId.isEmpty() && !lastName.isEmpty() && !password.isEmpty()) {
            isOnApiCall = true;
            // The dialog is not cancelable, so the user cannot dismiss it until the callback does.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle(R.string.loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            // The reward id is sent as the card number, the store number as a decimal string, and
            // the GCM token as the installation id.
            Call<User> registerUserCall =
                    MitaVelApplication.getSingleton().getApiService().getRegisterUser(
                            password,
                            rewardId,
                            lastName,
                            Integer.toString(mStore.getStoreNumber()),
                            AppPreferencesUtil.getSingleton().getGCMToken(),
                            MitaVelApi.TOKEN);

            registerUserCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes through onFailure with an HttpException, so both
                        // failure paths show the same error.
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    User user = response.body();
                    // The login flag and store logo are stored in preferences first. Then the user
                    // and store are saved to the database before HomeActivity opens.
                    AppPreferencesUtil.getSingleton().setIsLoggedIn(true);
                    AppPreferencesUtil.getSingleton().setLogoStore(mStore.getLogo());
                    user.save(MitaVelApplication.getSingleton().getDatabaseHelper());
                    mStore.save(MitaVelApplication.getSingleton().getDatabaseHelper());
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    // Clearing the flag lets the user try the send again.
                    isOnApiCall = false;
                    // The progress dialog is reused to show the error: it is dismissed, its title
                    // is cleared, it gets the error message, and it is reshown as cancelable so
                    // the user can close it.
                    dialog.dismiss();
                    dialog.setTitle("");
                    dialog.setMessage(getString(R.string.error_register));
                    dialog.setCancelable(true);
                    dialog.show();
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_filed_required), Toast.LENGTH_LONG).show();
        }
    }
}
