/*
 * Drives the rewards screen, opened from the home overflow menu, against a stub server that holds
 * the user's points, the rewards and the past redemptions. rewards() opens the screen and waits
 * until the points read 1000, so each test starts from that figure. The tests cover filtering by a
 * points bar and by category, redeeming from a product screen, and cancelling from the purchase
 * history. Results pass back to the rewards screen through UploadTest.returnResult, and the screen
 * then reloads its points.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.ProductActivity;
import com.galtaza.sibofix.activities.PurchaseHistroyActivity;
import com.galtaza.sibofix.activities.RewardsActivity;
import com.google.gson.JsonObject;
import com.velralia.network.rest.response.RewardsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Browse rewards, redeem, purchase history and cancel: from the overflow menu's rewards. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Set by startServer before each test; the tests read its rewards and redemptions state.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** The rewards screen of the signed-in Asha Menon (1000 points), loaded. */
    private static RewardsActivity rewards() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.pick(home, R.id.rewards);
        RewardsActivity rewards = AppHost.follow(RewardsActivity.class);
        AppHost.await(() -> ((TextView) rewards.findViewById(R.id.availablePoint)).getText().toString().equals("1000"));
        return rewards;
    }

    /**
     * Counts adapter items, not row views, so rows that are off screen count too.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount();
    }

    /** Scrolls to the list's row that shows the given title and taps it. */
    private static void tap(ListView list, String title) {
        for (int i = 0; i < rows(list); i++) {
            if (((RewardsResponse.Payload.RewardList) list.getAdapter().getItem(i)).title.equals(title)) {
                list.setSelection(i);
            }
        }
        View row = TeamsTest.row(list, R.id.rewardTitle, title);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void rewardsFilterByPointsAndCategory() throws Exception {
        ContentActivity home = AppHost.signIn();
        // opened offline the screen has no list: picking a category then only fills in the field
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after MagazineTest.offline()
        // cuts it.
        NetworkInfo online = network.getActiveNetworkInfo();
        MagazineTest.offline();
        HomeTest.pick(home, R.id.rewards);
        RewardsActivity offline = AppHost.follow(RewardsActivity.class);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.categoryText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alltext).performClick();
        // Choosing the all option still sets the field's text even though the screen has no list
        // to filter.
        assertEquals("All categories", ((TextView) offline.findViewById(R.id.categoryText)).getText().toString());
        // Closes the offline screen so the next pick opens a fresh one that loads while online.
        offline.findViewById(R.id.back).performClick();
        shadowOf(network).setActiveNetworkInfo(online);

        // back online the screen opens again and loads the list
        HomeTest.pick(home, R.id.rewards);
        RewardsActivity rewards = AppHost.follow(RewardsActivity.class);
        AppHost.await(() -> ((TextView) rewards.findViewById(R.id.availablePoint)).getText().toString().equals("1000"));
        ListView list = rewards.findViewById(R.id.rewardList);
        // The server holds four rewards, and the coffee voucher costs 200.
        assertEquals(4, rows(list));
        View coffee = TeamsTest.row(list, R.id.rewardTitle, "Coffee voucher");
        assertEquals("Points : 200", ((TextView) coffee.findViewById(R.id.rewardPoints)).getText().toString());
        assertTrue(((ImageView) coffee.findViewById(R.id.rewardImage)).getDrawable() instanceof ColorDrawable);

        // the top price is 1500: three tenths of the bar keep what costs up to 450 points
        SeekBar bar = rewards.findViewById(R.id.seek1);
        bar.setProgress(3);
        // setProgress does not call onStopTrackingTouch, and the list is filtered only there, so
        // the test calls the listener itself.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(2, rows(list));

        rewards.findViewById(R.id.categoryText).performClick();
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View food = TeamsTest.row(categories, R.id.categoryName, "Food");
        categories.performItemClick(food, categories.getPositionForView(food), 0);
        // The Food category narrows the two cheap rewards to one, and the coffee voucher must be
        // it.
        assertEquals(1, rows(list));
        TeamsTest.row(list, R.id.rewardTitle, "Coffee voucher");

        rewards.findViewById(R.id.categoryText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alltext).performClick();
        // The all option removes only the category filter, so the points filter still leaves two
        // rows.
        assertEquals(2, rows(list));
    }

    @Test
    public void redeemTakesThePointsAndTheListShowsTheRest() throws Exception {
        RewardsActivity rewards = rewards();
        tap(rewards.findViewById(R.id.rewardList), "Coffee voucher");
        ProductActivity product = AppHost.follow(ProductActivity.class);
        assertEquals("Two coffees at any cafe of the chain", ((TextView) product.findViewById(R.id.rewardDescription)).getText().toString());
        product.findViewById(R.id.reedeemButton).performClick();
        AppHost.await(product::isFinishing);
        // The product screen's result reaches the rewards screen only when delivered by hand, and
        // the points refresh from it: 1000 - 200 = 800.
        UploadTest.returnResult(rewards, product);
        AppHost.await(() -> ((TextView) rewards.findViewById(R.id.availablePoint)).getText().toString().equals("800"));
        // The new redemption takes id 5003, after the two already stored.
        assertEquals("INITIATED", redemption("5003").get("status").getAsString());
    }

    @Test
    public void redeemWithTooFewPointsIsRefused() throws Exception {
        RewardsActivity rewards = rewards();
        tap(rewards.findViewById(R.id.rewardList), "Headphones");
        ProductActivity product = AppHost.follow(ProductActivity.class);
        product.findViewById(R.id.reedeemButton).performClick();
        // The headphones cost 1500, which is more than the 1000 held, so the server refuses the
        // redemption and the product screen stays open.
        AppHost.await(() -> "Headphones needs 1500 points; you have 1000".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(product.isFinishing());
        // Still only the two stored redemptions, so nothing was added.
        assertEquals(2, server.state.getAsJsonObject("rewards").getAsJsonArray("redemptions").size());
    }

    private JsonObject redemption(String id) {
        return AppHost.stored(server.state.getAsJsonObject("rewards").getAsJsonArray("redemptions"), "redemptionId", id);
    }

    /** The purchase history opened from the rewards screen, and its row of the given redemption. */
    private static View history(RewardsActivity rewards, PurchaseHistroyActivity[] opened, String redemptionId) {
        rewards.findViewById(R.id.viewHistory).performClick();
        opened[0] = AppHost.follow(PurchaseHistroyActivity.class);
        return TeamsTest.row(opened[0].findViewById(R.id.purchaseList), R.id.couponcode, "Transaction ID: " + redemptionId);
    }

    @Test
    public void cancelAnInitiatedPurchaseGivesThePointsBack() throws Exception {
        RewardsActivity rewards = rewards();
        PurchaseHistroyActivity[] history = new PurchaseHistroyActivity[1];
        View delivered = history(rewards, history, "5001");
        // A delivered purchase shows its status text and has no cancel button.
        assertEquals(View.GONE, delivered.findViewById(R.id.rewardRedeem).getVisibility());
        assertEquals("DELIVERED", ((TextView) delivered.findViewById(R.id.cancelledText)).getText().toString());

        View row = TeamsTest.row(history[0].findViewById(R.id.purchaseList), R.id.couponcode, "Transaction ID: 5002");
        row.findViewById(R.id.rewardRedeem).performClick();
        // Redemption 5002 is initiated and cost 300, so cancelling it refunds 300.
        AppHost.await(() -> "Purchase cancelled; 300 points are back".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again rather than reusing row, and its status text must now read
        // cancelled.
        View cancelled = TeamsTest.row(history[0].findViewById(R.id.purchaseList), R.id.couponcode, "Transaction ID: 5002");
        assertEquals("CANCELLED", ((TextView) cancelled.findViewById(R.id.cancelledText)).getText().toString());

        history[0].findViewById(R.id.back).performClick();
        UploadTest.returnResult(rewards, history[0]);
        // After the history closes and its result is delivered, the screen reloads the points:
        // 1000 + 300 = 1300.
        AppHost.await(() -> ((TextView) rewards.findViewById(R.id.availablePoint)).getText().toString().equals("1300"));
    }

    @Test
    public void cancelAPurchaseNoLongerInitiatedIsRefused() throws Exception {
        RewardsActivity rewards = rewards();
        PurchaseHistroyActivity[] history = new PurchaseHistroyActivity[1];
        View row = history(rewards, history, "5002");
        synchronized (server) {
            // the back office delivers it while the list is open
            redemption("5002").addProperty("status", "DELIVERED");
        }
        row.findViewById(R.id.rewardRedeem).performClick();
        AppHost.await(() -> "This purchase is DELIVERED and can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rewardRedeem).getVisibility());
        // The refusal leaves the row's cancel button and user 101's points as they were.
        assertEquals(1000, server.state.getAsJsonObject("rewards").getAsJsonObject("points").get("101").getAsInt());
    }
}
