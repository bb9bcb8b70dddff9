/*
 * Lets a logged-in customer change their password. Built by getInstance with a User and a Store,
 * it shows an info label with the store's program name. When the button is tapped, it checks that
 * the new and confirmed passwords match and then sends the change request asynchronously. On
 * success it closes the hosting activity; on a mismatch, a server error or a network failure it
 * shows a toast.
 */
package com.mitavel.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.api.MitaVelApi;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {

    /**
     * Keys under which getInstance stores the user and store in the fragment arguments.
     */
    private static final String EXTRA_USER_INFO = "user_info";
    private static final String EXTRA_STORE_INFO = "store_info";

    private EditText mEtCurrentPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmNewPassword;
    private Button mBtnChangePassword;
    private User mUser;
    private Store mStore;

    private String mCurrentPassword;
    private String mNewPassword;
    private TextView mTvInfoLabel;

    public static ChangePasswordFragment getInstance(User user, Store store) {
        ChangePasswordFragment changePassword = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER_INFO, user);
        args.putParcelable(EXTRA_STORE_INFO, store);
        changePassword.setArguments(args);
        return changePassword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must come from getInstance; mStore is needed at once for the program name in
        // the info label.
        mUser = getArguments().getParcelable(EXTRA_USER_INFO);
        mStore = getArguments().getParcelable(EXTRA_STORE_INFO);
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        mEtCurrentPassword = view.findViewById(R.id.et_current_password);
        mEtNewPassword = view.findViewById(R.id.et_new_password);
        mEtConfirmNewPassword = view.findViewById(R.id.et_confirm_new_password);
        mBtnChangePassword = view.findViewById(R.id.btn_change_password);
        mTvInfoLabel = view.findViewById(R.id.tv_info_label);
        mTvInfoLabel.setText(getString(R.string.password_info, mStore.getProgramName()));
        mBtnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });
        return view;
    }

    private void changePassword() {
        String newPassword = mEtNewPassword.getText().toString();
        String confirmNewPassword = mEtConfirmNewPassword.getText().toString();
        // Only new and confirmation are compared, so two blank fields count as a match and the
        // request is still sent.
        if (newPassword.equals(confirmNewPassword)) {
            // Both passwords are read at click time and kept in fields for the request below.
            mCurrentPassword = mEtCurrentPassword.getText().toString();
            mNewPassword = mEtNewPassword.getText().toString();
            // The customer id goes into the URL path; the token and both passwords go as query
            // parameters.
            Call<Void> call = MitaVelApplication.getSingleton().getApiService().changePassword(
                    mUser.getCustomerID(),
                    MitaVelApi.TOKEN,
                    mCurrentPassword,
                    mNewPassword);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // The response can arrive after the fragment was removed, so this check keeps
                    // getString and getActivity from running on a detached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    // A non-2xx status counts as a failed change.
                    if (!response.isSuccessful()) {
                        Toast.makeText(getActivity(), getString(R.string.error_changing_password), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(getActivity(), getString(R.string.password_changed), Toast.LENGTH_LONG).show();
                    // Success closes the whole hosting activity, not just this fragment.
                    getActivity().finish();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    // A network failure shows the same message as a rejected change.
                    Toast.makeText(getActivity(), getString(R.string.error_changing_password), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // On a mismatch no request is sent.
            Toast.makeText(getActivity(), getString(R.string.error_match_password), Toast.LENGTH_LONG).show();
        }
    }
}
