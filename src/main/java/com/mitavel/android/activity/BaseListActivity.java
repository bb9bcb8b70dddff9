/*
 * Opens a redeem dialog for a tapped offer and, when the shopper confirms, asks the API to redeem
 * it by its IOOC number. A successful reply with a body opens a success dialog and then calls
 * refreshList so the subclass reloads its list. A failed call, an error reply or a null body opens
 * a failure dialog whose retry sends the same request again. Subclasses supply the refresh, the
 * header view and the views shown when the list is empty.
 */
package com.mitavel.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.api.MitaVelApi;
import com.mitavel.android.fragment.BaseListFragment;
import com.mitavel.android.model.ItemBase;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;
import com.mitavel.android.ui.RedeemDialogBuilder;
import com.mitavel.android.ui.RedeemFailDialogBuilder;
import com.mitavel.android.ui.RedeemSuccessDialogBuilder;
import com.mitavel.android.util.AppPreferencesUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen that lists the user's offers in a BaseListFragment and redeems the one tapped.
 */
public abstract class BaseListActivity<T extends ItemBase> extends BaseToolbarActivity implements BaseListFragment.OnListFragmentInteraction<T> {

    /**
     * The success dialog takes its first name and card number.
     */
    protected User mUser;

    abstract void refreshList();

    abstract View getTopView();

    /**
     * listIsEmpty makes each of these visible; this class never hides them again.
     */
    abstract List<View> getViewsToShowIfEmpty();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass's onCreate goes on, which hands it to its list fragment.
        mUser = MitaVelApplication.getSingleton().getDatabaseHelper().queryForLastSaved(User.class);
    }

    void loadBodyStoreLogo(int imageViewId) {
        Glide.with(this).load(AppPreferencesUtil.getSingleton().getLogoStore()).into((ImageView) findViewById(imageViewId));
    }

    @Override
    public void listIsEmpty() {
        for (View view : getViewsToShowIfEmpty()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListItemClick(final T item) {
        // The last saved Store row gives the store name shown in the dialog.
        Store store = MitaVelApplication.getSingleton().getDatabaseHelper().queryForLastSaved(Store.class);
        RedeemDialogBuilder dialog = new RedeemDialogBuilder(item.getOfferText1(), store.getStoreName(),
                item.getOfferText2(), item.getDisclaimer(), new RedeemDialogBuilder.RedeemDialogListener() {
            @Override
            public void onRedeemClick() {
                redeem(item);
            }
        });
        dialog.build(this);
        dialog.show();
    }

    private void redeem(final T item) {
        MitaVelApplication.getSingleton().getApiService().redeemOffer(MitaVelApi.TOKEN, item.getIOOCNumber())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A 2xx reply with a null body also counts as a failure, because the body
                        // is passed to the success dialog.
                        if (!response.isSuccessful() || response.body() == null) {
                            showRedeemFailure(item);
                            return;
                        }
                        RedeemSuccessDialogBuilder dialog = new RedeemSuccessDialogBuilder(mUser.getFirstName(),
                                item.getBarcodeUrl(), item.getOfferText1(), item.getOfferText2(),
                                response.body(), mUser.getCardNumber());
                        dialog.build(BaseListActivity.this);
                        dialog.show();
                        // The list is fetched again only after a success; the failure paths leave
                        // it as it is.
                        refreshList();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        showRedeemFailure(item);
                    }
                });
    }

    private void showRedeemFailure(final T item) {
        RedeemFailDialogBuilder dialog = new RedeemFailDialogBuilder(getTitle().toString(),
                new RedeemFailDialogBuilder.RedeemFailDialogListener() {
            @Override
            public void onRedeemRetryClick() {
                // A retry goes through the same callback, so another failure opens another failure
                // dialog.
                redeem(item);
            }
        });
        dialog.build(this);
        dialog.show();
    }
}
