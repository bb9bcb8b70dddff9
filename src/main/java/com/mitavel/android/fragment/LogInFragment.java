/*
 * Signs a customer in to the store passed in the fragment arguments. It reads a card number and
 * password, checks that both are filled, and sends them through the application's API service
 * along with the store number and the push token from preferences. The Done key on the password
 * field and the login menu item both lead to doLogIn, while Done on the card-number field does
 * nothing more. On success it writes the user id, the logged-in flag and the store logo to
 * preferences, saves the user and store to the database helper, and starts HomeActivity as a fresh
 * task. A refused login shows a dialog and a failed call shows a toast.
 */
package com.mitavel.android.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.activity.ForgotPasswordActivity;
import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;
import com.mitavel.android.util.AppPreferencesUtil;
import com.mitavel.android.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclass of {@link Fragment} to handle login.
 * Use the {@link LogInFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LogInFragment extends Fragment {

    /**
     * Bundle key under which newInstance writes the Store and onCreate reads it back.
     */
    public static final String ARG_STORE = "store";
    private TextView mTvForgotPassword;
    private EditText mCardNumber;
    private EditText mPassword;
    /**
     * Store read from the arguments in onCreate. It supplies the card-number hint and error label,
     * the store number sent to the API, and the logo saved on success.
     */
    private Store mStore;


    /**
     * Creates a new instance of {@link LogInFragment}.
     * Use this factory method to
     * create an instance of this fragment.
     *
     * @param store the selected store
     * @return A new instance of {@link LogInFragment}.
     */
    public static LogInFragment newInstance(Store store) {
        // The store goes through arguments rather than a constructor because the framework
        // rebuilds fragments with the empty constructor and restores their arguments.
        LogInFragment fragment = new LogInFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_STORE, store);
        fragment.setArguments(args);
        return fragment;
    }

    public LogInFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStore = getArguments().getParcelable(ARG_STORE);
        }
        // Without this call onCreateOptionsMenu is never invoked, so the login action would not
        // appear in the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_log_in, container, false);
        mCardNumber = view.findViewById(R.id.entry_email);
        mPassword = view.findViewById(R.id.entry_password);
        mTvForgotPassword = view.findViewById(R.id.btn_forgot_your_password);
        // Relies on mStore having been set from the arguments in onCreate, which runs before this
        // method.
        mCardNumber.setHint(mStore.getCardNumberText());

        mCardNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Returning true marks Done as handled, so the default Done handling is skipped;
                // any other action returns false and keeps its default behaviour.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
        });

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done on the password field submits the form, the same as the login menu item.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    doLogIn();
                    return true;
                }
                return false;
            }
        });

        mTvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store travels to the forgot-password screen as an extra, so that screen
                // works against the same store.
                Intent currentIntent = new Intent(getActivity(), ForgotPasswordActivity.class);
                currentIntent.putExtra(ForgotPasswordFragment.EXTRA_STORE, mStore);
                startActivity(currentIntent);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // A menu event that arrives after the fragment is detached is ignored, since doLogIn needs
        // getActivity() for the dialog and the request.
        if(!isAdded()){
            return false;
        } else if(id == R.id.action_login){
            doLogIn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Performs a login for an user
     */
    private void doLogIn(){
        final String cardNumber = mCardNumber.getText().toString();
        final String password = mPassword.getText().toString();
        // Both fields are checked before giving up, so a user who left both empty sees an error on
        // each at once.
        boolean cancel = false;
        if (TextUtils.isEmpty(cardNumber)) {
            // The label is the store's card-number text minus its last character, then a space and
            // the required message; for example a label of "Card number:" becomes "Card number"
            // followed by the required text.
            mCardNumber.setError(mStore.getCardNumberText().substring(0, mStore.getCardNumberText().length() - 1)
                    + " " + getString(R.string.error_required));
            cancel = true;
        }
        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.error_password_required));
            cancel = true;
        }
        // The request is sent only when both fields are filled and a network is available. If the
        // fields are filled but there is no network, the else branch shows a toast; if a field is
        // empty, only the field errors appear.
        if(!cancel && NetworkUtil.isNetworkAvailable(getActivity())){
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.login);
            progressDialog.setCanceledOnTouchOutside(false);
            // The user cannot dismiss the dialog, so it stays up until one of the callbacks below
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            String gcmToken = AppPreferencesUtil.getSingleton().getGCMToken();
            Call<User> call = ((MitaVelApplication) getActivity().getApplication()).getApiService()
                    .getUser("12345", cardNumber, password, Integer.toString(mStore.getStoreNumber()), gcmToken);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // A screen closed or recreated while the request was under way drops the answer.
                    if (!isAdded()) {
                        return;
                    }
                    // isSuccessful covers 2xx codes; only then is the body treated as the
                    // signed-in user.
                    if(response.isSuccessful()){
                        User user = response.body();
                        AppPreferencesUtil.getSingleton().setUserId(user.getCustomerID());
                        AppPreferencesUtil.getSingleton().setIsLoggedIn(true);
                        AppPreferencesUtil.getSingleton().setLogoStore(mStore.getLogo());
                        // Save the user
                        user.save(MitaVelApplication.getSingleton().getDatabaseHelper());
                        // Save the store
                        mStore.save(MitaVelApplication.getSingleton().getDatabaseHelper());

                        progressDialog.dismiss();
                        Intent login = new Intent(getActivity(), HomeActivity.class);
                        // CLEAR_TASK together with NEW_TASK makes HomeActivity the root of a new
                        // task, so Back cannot return to the login screens; finish() also closes
                        // the current activity.
                        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(login);
                        getActivity().finish();
                    }else{
                        progressDialog.dismiss();
                        // A response outside the 2xx range gets the login-failure dialog, kept
                        // apart from the no-connection toast used when the call itself fails.
                        DialogFragment alert = DialogFragment.getInstance(getString(R.string.title_fail_login), getString(R.string.menssage_fail_login));
                        alert.show(getActivity().getSupportFragmentManager(), DialogFragment.NAME);
                    }
                }
                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    // onFailure covers network errors and errors raised while building the request
                    // or handling the response, and shows the same no-connection toast for all of
                    // them.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
        }else if(!cancel){
            // Reached only when both fields are filled but NetworkUtil reports no network.
            Toast.makeText(getActivity(),R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
