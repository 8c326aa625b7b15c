/*
 * Robolectric tests of the spin wheel screen against the seeded user record. One test spins until
 * the wheel lands on a numeric reward, checking spinLeft after each spin, and then claims that
 * reward. Another draws pickRandomReward repeatedly to see all 18 indexes. The others force a 300
 * reward to test the video, and use a zero spin balance to test the extra-spins video.
 * Spin.rewardType and Spin.randomIndex are static, so the tests read the last draw from them.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    private Spin open() {
        Spin spin = Robolectric.buildActivity(Spin.class).setup().get();
        Users.idle();
        return spin;
    }

    @Test
    public void aSpinUsesOneSpinAndEndsInTheRewardDialogWhoseClaimAddsTheReward() {
        String uid = Users.signedIn("1", "20", "5");
        ActivityController<Spin> screen = Robolectric.buildActivity(Spin.class).setup();
        Users.idle();
        assertEquals("Spin Left : 20", screen.get().spinsLeftText.getText().toString());
        int spins = 0;
        do { // cry, laugh and free win no rupees: the screen starts again without a dialog
            Spin spin = screen.get();
            spin.spinButton.performClick();
            Users.idle();
            spins += Spin.rewardType.equals("free") ? 0 : 1; // the free segment gives the spin back
            assertEquals(String.valueOf(20 - spins), Users.value("users/" + uid + "/spinLeft"));
        } while (!Spin.rewardType.matches("\\d+"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(screen.get().rewardDialog, dialog);
        assertTrue(dialog.isShowing());
        // For example, a rewardType of "300" gives 0.3 and a dialog text of " ₹0.3".
        double reward = Double.parseDouble(Spin.rewardType) / 1000;
        assertEquals(" ₹" + reward, ((TextView) dialog.findViewById(R.id.tv_spin_reward)).getText().toString());
        dialog.findViewById(R.id.claimPoint).performClick();
        Users.idle();
        assertEquals(1 + reward, Users.rupees(uid), 1e-9);
        assertEquals("Reward claimed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyWheelIndexGetsAReward() {
        Users.signedIn("1", "5", "5");
        Spin spin = open();
        Set<Integer> seen = new HashSet<>();
        // Over 2000 draws every one of the 18 indexes has to appear. rewardType is cleared before
        // each draw so that an index which sets nothing fails here instead of reusing the previous
        // value.
        for (int n = 0; n < 2000; n++) {
            Spin.rewardType = null;
            spin.pickRandomReward();
            assertNotNull("index " + Spin.randomIndex, Spin.rewardType);
            assertTrue(Spin.rewardType, Spin.rewardType.matches("\\d+|cry|laugh|free"));
            seen.add(Spin.randomIndex);
        }
        assertEquals(18, seen.size());
    }

    @Test
    public void theVideoAddsDoubleTheRewardAndTheOldScreenStopsListening() {
        String uid = Users.signedIn("1", "5", "5");
        Spin spin = open();
        Spin.rewardType = "300";
        spin.showRewardDialog("300");
        spin.rewardDialog.findViewById(R.id.watchEarnSpin).performClick();
        Users.idle();
        // The seeded 1 plus twice 0.3 gives 1.6.
        assertEquals(1.6, Users.rupees(uid), 1e-9);
        // Writing 3 directly must leave the shown balance at 1.6000, which proves the screen no
        // longer reacts to the record.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("rupees").setValue("3");
        Users.idle();
        assertEquals("₹ 1.6000", spin.pointsText.getText().toString());
    }

    @Test
    public void noSpinsLeftOffersAVideoThatAddsThreeSpins() {
        String uid = Users.signedIn("1", "0", "5");
        Spin spin = open();
        spin.spinButton.performClick();
        Users.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(spin.noVideoDialog, dialog);
        // With no spins left, the tap takes nothing and the video dialog appears instead.
        assertEquals("0", Users.value("users/" + uid + "/spinLeft"));
        dialog.findViewById(R.id.watchEarnSpinTime).performClick();
        Users.idle();
        assertEquals("3", Users.value("users/" + uid + "/spinLeft"));
        assertTrue(!dialog.isShowing());
    }
}
