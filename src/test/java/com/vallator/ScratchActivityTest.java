/*
 * Robolectric tests of the scratch screen. Each test seeds a signed-in user through Users, opens
 * ScratchActivity and taps its scratch view via scratch(), then reads the stored record back. They
 * check that a scratch takes one from scratchLeft and shows the reward dialog. They also check
 * that claiming adds the shown reward once, that the video adds it twice, and that with no
 * scratches left nothing is taken or shown.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {

    /**
     * The looper is idled after setup so the screen's database reads arrive before the tap, and
     * again after it so the write and the dialog exist before any assertion.
     */
    private ScratchActivity scratch() {
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        Users.idle();
        scratch.scratchView.performClick();
        Users.idle();
        return scratch;
    }

    @Test
    public void aScratchTakesOneAndItsClaimAddsTheReward() {
        String uid = Users.signedIn("1", "5", "5");
        ScratchActivity scratch = scratch();
        assertEquals("4", Users.value("users/" + uid + "/scratchLeft"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(scratch.rewardDialog, dialog);
        assertTrue(dialog.isShowing());
        double reward = scratch.rewardAmount;
        // Only the range of the random reward is checked; the sums below use the value the screen
        // kept, so a reward of 0.004 gives 1.004 after a claim and 1.008 by video.
        assertTrue(reward >= 0.001 && reward <= 0.009);
        assertEquals(" ₹" + reward, ((TextView) dialog.findViewById(R.id.tv_spin_reward)).getText().toString());
        dialog.findViewById(R.id.claimPoint).performClick();
        Users.idle();
        assertEquals(1 + reward, Users.rupees(uid), 1e-9);
        assertEquals("Reward claimed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVideoDoublesTheReward() {
        String uid = Users.signedIn("1", "5", "5");
        ScratchActivity scratch = scratch();
        scratch.rewardDialog.findViewById(R.id.watchEarnSpin).performClick();
        Users.idle();
        assertEquals(1 + 2 * scratch.rewardAmount, Users.rupees(uid), 1e-9);
    }

    @Test
    public void noScratchesLeftTakesNothing() {
        String uid = Users.signedIn("1", "5", "0");
        scratch();
        assertEquals("No scratches left", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", Users.value("users/" + uid + "/scratchLeft"));
        assertEquals(1, Users.rupees(uid), 1e-9);
    }
}
