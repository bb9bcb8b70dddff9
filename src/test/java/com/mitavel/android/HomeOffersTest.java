package com.mitavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitavel.android.activity.FrequencyPurchasesActivity;
import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.activity.PromotionsActivity;
import com.mitavel.android.activity.RewardsActivity;
import com.mitavel.android.activity.StartActivity;
import com.mitavel.android.adapter.BaseItemAdapter;
import com.mitavel.android.adapter.FrequencyItemAdapter;
import com.mitavel.android.adapter.RewardsAdapter;
import com.mitavel.android.fragment.FrequencyPurchasesListFragment;
import com.mitavel.android.model.ItemBase;
import com.mitavel.android.model.Reward;
import com.mitavel.android.start.AppHost;
import com.mitavel.android.util.AppPreferencesUtil;
import com.mitavel.stub.ApiStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeOffersTest extends AppTestBase {

    @Test
    public void homeShowsTheCardPointsAndNextReward() {
        HomeActivity home = logInAsAna();

        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        // texts collects the strings under the decor view, so one check covers the greeting, the
        // card number, the point balance and the points still needed; the list is passed as the
        // assert message so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Hello Ana Lopez", "Card #1001", "300",
                "200 points to your next $5 reward")));
        // A maximum of 500 is the 300 points held plus the 200 still needed, as stated in the text
        // above.
        assertEquals(500, ((ProgressBar) home.findViewById(R.id.progress)).getMax());
    }

    @Test
    public void homeWithoutTheApiShowsTheSavedCard() {
        logInAsAna();
        standIn.stop();

        // The user is still logged in, so launching the launcher again must route straight to
        // home.
        HomeActivity home = (HomeActivity) host.launch(StartActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.scr_container).getVisibility());
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).containsAll(List.of("Card #1001", "300")));
    }

    @Test
    public void homeHidesRewardsAndFrequencyAndPromotionsSaysThereAreNone() {
        // Card 1003 has no rewards, frequency purchases or promotions, and home hides the buttons
        // and point views tied to them.
        HomeActivity home = (HomeActivity) logIn("1003", "pear3");

        for (int id : new int[]{R.id.btn_check_your_rewards, R.id.btn_check_your_frequency_purchases, R.id.ll_pointsContainers, R.id.lbl_date}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        Activity promotions = open(home, R.id.btn_check_your_promotions);
        assertEquals(View.VISIBLE, promotions.findViewById(R.id.lbl_no_promotions).getVisibility());
        // An empty promotions answer leaves nothing stored for promotions in preferences.
        assertNull(AppPreferencesUtil.getSingleton().getPromotions());
    }

    @Test
    public void redeemingARewardShowsItsCodeAndTheListNoLongerOffersIt() {
        RewardsActivity rewards = (RewardsActivity) open(logInAsAna(), R.id.btn_check_your_rewards);
        assertTrue(AppHost.texts(rewards.getWindow().getDecorView()).contains("As of 12/01/2026"));
        // Rows 1 and 2 cannot be redeemed, so their action buttons are hidden, while row 2 still
        // shows its description.
        assertEquals(View.GONE, row(rewards, 1).findViewById(R.id.btn_action).getVisibility());
        assertEquals(View.GONE, row(rewards, 2).findViewById(R.id.btn_action).getVisibility());
        assertEquals(View.VISIBLE, row(rewards, 2).findViewById(R.id.lbl_promotion_description).getVisibility());
        // The fetched rewards are kept as text in preferences, so a reward id can be found with
        // contains.
        assertTrue(AppPreferencesUtil.getSingleton().getRewards().contains("R-501"));

        List<String> success = redeemFirstRow(rewards);

        // The success dialog carries the redemption code and the card id.
        assertTrue(success.toString(), success.containsAll(List.of("Congratulations, Ana!", "RCR501-1", "ID: 1001")));
        // Once redeemed, the first row no longer offers the action.
        assertEquals(View.GONE, row(rewards, 0).findViewById(R.id.btn_action).getVisibility());
    }

    @Test
    public void redeemingWithoutTheApiShowsTheFailureDialogAndRetryTriesAgain() throws Exception {
        RewardsActivity rewards = (RewardsActivity) open(logInAsAna(), R.id.btn_check_your_rewards);
        int port = URI.create(standIn.baseUrl()).getPort();
        standIn.stop();

        assertTrue(redeemFirstRow(rewards).contains("Go back to Rewards"));

        standIn = new ApiStandIn(port);
        standIn.start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
        host.settle();
        assertTrue(latestDialogTexts().contains("RCR501-1"));
    }

    @Test
    public void promotionsAndFrequencyPurchasesListTheirs() {
        HomeActivity home = logInAsAna();

        PromotionsActivity promotions = (PromotionsActivity) open(home, R.id.btn_check_your_promotions);
        assertTrue(AppHost.texts(row(promotions, 0)).contains("Double points on produce"));
        // Finishing promotions returns to home, so the next open taps a button on the same home
        // activity.
        promotions.finish();

        FrequencyPurchasesActivity frequency = (FrequencyPurchasesActivity) open(home, R.id.btn_check_your_frequency_purchases);
        assertTrue(AppHost.texts(row(frequency, 0)).contains("Free bread loaf"));
        // Row 1 shows a progress view in place of the action button.
        assertEquals(View.GONE, row(frequency, 1).findViewById(R.id.btn_action).getVisibility());
        assertEquals(View.VISIBLE, row(frequency, 1).findViewById(R.id.progress).getVisibility());
        assertTrue(AppHost.texts(row(frequency, 2)).containsAll(List.of("Bread club", "3 of 10 purchased")));
        // The row's bar shows 3 of a maximum of 10, matching the purchased count and threshold in
        // the text.
        ProgressBar bar = row(frequency, 2).findViewById(R.id.progress_item);
        assertEquals(3, bar.getProgress());
        assertEquals(10, bar.getMax());
    }

    @Test
    public void leavingFrequencyPurchasesWhileTheyRefreshIsSafe() {
        HomeActivity home = logInAsAna();
        FrequencyPurchasesActivity frequency = (FrequencyPurchasesActivity) open(home, R.id.btn_check_your_frequency_purchases);

        ((FrequencyPurchasesListFragment) frequency.getSupportFragmentManager()
                .findFragmentByTag(FrequencyPurchasesListFragment.TAG)).refreshListItems();
        // The screen is finished while the refresh started just above is still pending; settling
        // must land back on the same home activity, and the refreshed list must still reach
        // preferences.
        frequency.finish();
        assertSame(home, host.settle());
        assertTrue(AppPreferencesUtil.getSingleton().getFrequencyPurchases().contains("Bread club"));
    }

    @Test
    public void aRowBoundToAnotherItemShowsThatItem() {
        // The adapters are built directly, with a bare parent only for inflating rows.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();

        // Gson reads the single-quoted names and values in this text.
        FrequencyItemAdapter frequency = new FrequencyItemAdapter(new ArrayList<>(Arrays.asList(gson.fromJson(
                "[{'program': 'Bread club', 'purchased': '3', 'threshold': '10'}, {'program': 'Milk club', 'purchased': '5', 'threshold': '6'}]",
                ItemBase[].class))), null);
        BaseItemAdapter.ViewHolder bar = frequency.createViewHolder(parent, frequency.getItemViewType(0));
        // One holder is bound to item 0 and then rebound to item 1, as a recycled row would be;
        // its text must then come from item 1.
        frequency.bindViewHolder(bar, 0);
        frequency.bindViewHolder(bar, 1);
        assertEquals("5 of 6 purchased", ((TextView) bar.itemView.findViewById(R.id.txtv_purchasedThreshold)).getText().toString());

        RewardsAdapter rewards = new RewardsAdapter(new ArrayList<>(Arrays.asList(gson.fromJson(
                "[{'status': 'NotAvailable', 'offerText2': 'Any size'}, {'status': 'Expired', 'offerText2': 'Ended with the summer'}]",
                Reward[].class))), null);
        BaseItemAdapter.ViewHolder reward = rewards.createViewHolder(parent, 0);
        rewards.bindViewHolder(reward, 0);
        rewards.bindViewHolder(reward, 1);
        // After rebinding from the first reward to the expired one, the description must be
        // visible.
        assertEquals(View.VISIBLE, reward.itemView.findViewById(R.id.lbl_promotion_description).getVisibility());
    }

    /**
     * Taps a button on the given screen and returns whatever screen the host then settles on.
     */
    private Activity open(Activity home, int button) {
        home.findViewById(button).performClick();
        return host.settle();
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out; the base
        // class's tall screen keeps every row laid out.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps Redeem on the first row and then in the redeem dialog; answers the dialog that follows. */
    private List<String> redeemFirstRow(Activity list) {
        row(list, 0).findViewById(R.id.btn_action).performClick();
        Dialog redeem = ShadowDialog.getLatestDialog();
        // The redeem dialog must name the store both in its location line and in its terms.
        assertTrue(AppHost.texts(redeem.getWindow().getDecorView()).containsAll(
                List.of("Valid at " + STORE, "One per customer. Valid at " + STORE + ".")));
        redeem.findViewById(R.id.btn_redeem).performClick();
        // Settling after the second tap lets the request finish, so the latest dialog is the
        // success or failure one, not the redeem dialog.
        host.settle();
        return latestDialogTexts();
    }

    private static List<String> latestDialogTexts() {
        // Reads the most recently created dialog, without checking that it is still showing.
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
