/*
 * Robolectric tests of the wallet screen's redeem flow for a user set up through Users.signedIn.
 * Each test opens the screen, fills and submits the redeem dialog, then checks the latest toast,
 * the requests stored under usersRequest and the remaining balance. With 60 rupees, a method and
 * info, one Pending request for the whole 60 is saved and the balance drops to 0. With 49.99, or
 * with the info or method missing, nothing is saved and the balance is kept.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    /**
     * setup() takes the activity through create, start and resume, and Users.idle runs before the
     * test reads any views.
     */
    private static EarningActivity open() {
        EarningActivity wallet = Robolectric.buildActivity(EarningActivity.class).setup().get();
        Users.idle();
        return wallet;
    }

    /** Opens the redeem dialog, checks the method (if any), enters the info and redeems. */
    private static void redeem(EarningActivity wallet, String method, String info) {
        wallet.redeemButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup methods = dialog.findViewById(R.id.selectOptionmethod);
        // Checks the radio button whose label equals method. A label that matches none, such as
        // "none", leaves the group unchecked.
        for (int k = 0; k < methods.getChildCount(); k++) {
            RadioButton option = (RadioButton) methods.getChildAt(k);
            if (option.getText().toString().equals(method)) {
                methods.check(option.getId());
            }
        }
        ((TextView) dialog.findViewById(R.id.edit_info_text)).setText(info);
        dialog.findViewById(R.id.redeemBtnMethod).performClick();
        Users.idle();
    }

    @Test
    public void redeemSavesAPendingRequestAndEmptiesTheBalance() {
        String uid = Users.signedIn("60", "5", "5");
        EarningActivity wallet = open();
        assertEquals("Asha", wallet.userNameView.getText().toString());
        redeem(wallet, "PAYTM", "9876543210");
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Each request sits under a generated child key, so the test takes the only value instead
        // of looking up a known key.
        Map<?, ?> requests = (Map<?, ?>) Users.value("usersRequest/" + uid);
        assertEquals(1, requests.size());
        Map<?, ?> request = (Map<?, ?>) requests.values().iterator().next();
        assertEquals("Pending", request.get("status"));
        assertEquals("PAYTM", request.get("method"));
        assertEquals("9876543210", request.get("info"));
        assertEquals(60.0, ((Number) request.get("amount")).doubleValue(), 1e-9);
        assertEquals(0, Users.rupees(uid), 1e-9);
        assertEquals(1, wallet.paymentHistoryList.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView makes it create its rows; without this,
        // getChildAt(0) would have no row to read.
        wallet.paymentHistoryList.measure(0, 0);
        wallet.paymentHistoryList.layout(0, 0, 1000, 1000);
        TextView status = wallet.paymentHistoryList.getChildAt(0).findViewById(R.id.re_status);
        assertEquals("Pending", status.getText().toString());
    }

    @Test
    public void aBalanceBelow50IsRefused() {
        // 49.99 is just below 50, so the redeem is refused and the balance stays as it was.
        String uid = Users.signedIn("49.99", "5", "5");
        redeem(open(), "UPI", "asha@upi");
        assertEquals("Insufficient Balance", ShadowToast.getTextOfLatestToast());
        assertNull(Users.value("usersRequest/" + uid));
        assertEquals(49.99, Users.rupees(uid), 1e-9);
    }

    @Test
    public void noInfoOrNoMethodIsRefused() {
        String uid = Users.signedIn("60", "5", "5");
        redeem(open(), "PAYTM", "");
        assertEquals("Please enter valid details", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion see the toast from the second attempt, not
        // the first.
        ShadowToast.reset();
        // No radio label is "none", so this redeem has info but no method.
        redeem(open(), "none", "9876543210");
        assertEquals("Please enter valid details", ShadowToast.getTextOfLatestToast());
        assertNull(Users.value("usersRequest/" + uid));
        assertEquals(60, Users.rupees(uid), 1e-9);
    }

    @Test
    public void backAndUpLeaveTheWallet() {
        Users.signedIn("1", "5", "5");
        EarningActivity wallet = open();
        // Both the back key and the action bar's home item must finish the screen, and a new
        // screen is opened for the second check.
        wallet.onBackPressed();
        assertTrue(wallet.isFinishing());
        wallet = open();
        assertTrue(wallet.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(wallet.isFinishing());
    }
}
