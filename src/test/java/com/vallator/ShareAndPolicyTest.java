/*
 * Robolectric tests of two screens. The share screen shows the signed-in uid as the referral code,
 * and its button starts a chooser wrapping an ACTION_SEND whose text carries that code and the
 * store link. The policy screen shows the privacy_policy string resource.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAndPolicyTest {

    @Test
    public void shareSendsTheReferralCodeAndTheStoreLink() {
        String uid = Users.signedIn("1", "5", "5");
        Activity share = Robolectric.buildActivity(Share_appActivity.class).setup().get();
        assertEquals(uid, ((TextView) share.findViewById(R.id.referralCode)).getText().toString());
        share.findViewById(R.id.btn_share).performClick();
        // The chooser is the intent Robolectric recorded as started, and the send intent is
        // carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message prints the whole share text when the check fails.
        assertTrue(text, text.contains(uid));
        assertTrue(text, text.contains("play.google.com/store/apps/details?id=com.vallator"));
    }

    @Test
    public void policyShowsThePrivacyPolicy() {
        Activity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy),
                ((TextView) policy.findViewById(R.id.policyText)).getText().toString());
    }
}
