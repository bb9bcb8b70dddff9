package com.mitavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.mitavel.android.activity.SelectStoreActivity;
import com.mitavel.android.activity.SplashScreenActivity;
import com.mitavel.android.activity.StartActivity;
import com.mitavel.android.activity.WelcomeActivity;
import com.mitavel.android.model.Store;
import com.mitavel.android.start.AppHost;
import com.mitavel.stub.ApiStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreChoiceTest extends AppTestBase {

    @Test
    public void freshStartOpensTheStoreGridWithTheStandInsStores() {
        // The cast doubles as a check that a fresh start ends on store selection rather than on
        // another screen.
        SelectStoreActivity selectStore = (SelectStoreActivity) host.launch(StartActivity.class);

        // The expected order is the order the adapter holds, so a change to sorting or to the
        // seeded stores breaks this line.
        assertEquals(Arrays.asList("Green Valley Foods", "Grand Mart", "Harbor Grocers"), storeNames(selectStore));
        assertTrue(AppHost.texts(selectStore.getWindow().getDecorView()).contains("Harbor Grocers"));
    }

    @Test
    public void withoutTheApiTheSplashSaysSoAndRetryLoadsTheStores() throws Exception {
        // The port is read before stopping so the replacement server can bind the same address the
        // app already uses.
        int port = URI.create(standIn.baseUrl()).getPort();
        standIn.stop();
        // With no server listening, the launch must stop on the splash screen, which shows an
        // error dialog instead of moving on.
        assertTrue(host.launch(StartActivity.class) instanceof SplashScreenActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("We could not load the stores."));

        standIn = new ApiStandIn(port);
        standIn.start();
        // The positive button is the retry; settle returns the activity the app ends on, which
        // must now be store selection.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(3, storeNames((SelectStoreActivity) host.settle()).size());
    }

    @Test
    public void searchKeepsStoresWhoseNameStartsWithTheTextElseShowsAll() {
        SelectStoreActivity selectStore = (SelectStoreActivity) host.launch(StartActivity.class);
        EditText search = selectStore.findViewById(R.id.selectstore_search_edit);

        // Matching ignores case and keeps only name prefixes: "gR" keeps Green and Grand but drops
        // Harbor.
        search.setText("gR");
        host.settle();
        assertEquals(Arrays.asList("Green Valley Foods", "Grand Mart"), storeNames(selectStore));

        search.setText("GREEN");
        host.settle();
        assertEquals(Arrays.asList("Green Valley Foods"), storeNames(selectStore));

        // "valley" is inside a name but starts none, so nothing matches and the grid falls back to
        // all three stores.
        search.setText("valley");
        host.settle();
        assertEquals(3, storeNames(selectStore).size());

        // Filtering first and then clearing checks that empty text restores the full list rather
        // than keeping the last filter.
        search.setText("Harbor");
        host.settle();
        search.setText("");
        host.settle();
        assertEquals(3, storeNames(selectStore).size());
    }

    @Test
    public void tappingAStoreOpensItsWelcomeInItsColoursWithLogInAndRegister() {
        WelcomeActivity welcome = chooseStore("Grand Mart");

        View toolbar = welcome.findViewById(R.id.toolbar);
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue(AppHost.texts(welcome.getWindow().getDecorView()).contains("Grand Mart"));

        welcome.findViewById(R.id.welcome_btn_login).performClick();
        host.settle();
        // The login field's hint is the chosen store's own card label, not a generic email prompt.
        assertEquals("Grand Club Card #:", ((EditText) welcome.findViewById(R.id.entry_email)).getHint().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_choice).getVisibility());

        // Back from the login form returns to the log-in/register choice instead of leaving the
        // activity.
        welcome.onBackPressed();
        host.settle();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_choice).getVisibility());

        welcome.findViewById(R.id.welcome_btn_register).performClick();
        host.settle();
        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.pager)).getAdapter().getCount());
    }

    private static List<String> storeNames(SelectStoreActivity selectStore) {
        GridView grid = selectStore.findViewById(R.id.selectstore_grid_view_store);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Store) grid.getAdapter().getItem(i)).getStoreName());
        }
        return names;
    }
}
