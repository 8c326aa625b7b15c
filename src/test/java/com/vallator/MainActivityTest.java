/*
 * Robolectric tests of the main screen. They cover the balance label, the tiles and menu rows that
 * open screens or store pages, and the once-a-day check-in dialog with its bonus. They also cover
 * watch-and-earn, the special offer's one-time follow reward, the rate dialog on back and listener
 * removal on destroy. The check-in dialog shows on opening unless today is marked in the "Day"
 * preferences, so tests that need other dialogs mark today first.
 */
package com.vallator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store-app URI and the web URI for this package; the web form is expected when no store
     * app can open the first.
     */
    private static final String STORE = "market://details?id=com.vallator";
    private static final String WEB_STORE = "http://play.google.com/store/apps/details?id=com.vallator";

    // Marks today in "Day" (mark) or tells whether it is marked
    private static boolean today(boolean mark) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and the key joins year, that month index and the day of
        // the month with underscores.
        String key = c.get(Calendar.YEAR) + "_" + c.get(Calendar.MONTH) + "_" + c.get(Calendar.DAY_OF_MONTH);
        SharedPreferences days = RuntimeEnvironment.getApplication().getSharedPreferences("Day", Context.MODE_PRIVATE);
        // commit returns true when the write succeeds; a read returns false for a day that isn't
        // marked.
        return mark ? days.edit().putBoolean(key, true).commit() : days.getBoolean(key, false);
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Users.idle();
        return main;
    }

    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents to other screens carry a component, while store and web links carry only a URI,
        // which is returned instead.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        Users.idle();
    }

    @Test
    public void mainScreenShowsBalanceAndTilesOpenTheirScreens() {
        Users.signedIn("2.5", "5", "5");
        MainActivity main = open();
        // A balance of 2.5 is shown with four decimals as ₹ 2.5000.
        assertEquals("₹ 2.5000", text(main.coinText));
        View[] tiles = {main.luckySpinLayout, main.scratchCardLayout, main.mathGameLayout,
                main.walletAppLayout, main.shareAppLayout, main.wordAppLayout};
        Class<?>[] screens = {Spin.class, ScratchActivity.class, Game_One_Activity.class,
                EarningActivity.class, Share_appActivity.class, WordActivity.class};
        // tiles and screens are paired by index, and each click must start the matching screen.
        for (int n = 0; n < tiles.length; n++) {
            click(tiles[n]);
            assertEquals(screens[n].getName(), next(main));
        }
    }

    @Test
    public void dailyCheckInVideoGrantsTheBonusAndMarksTheDay() {
        String uid = Users.signedIn("2", "5", "5");
        MainActivity main = open();
        Dialog checkIn = ShadowDialog.getLatestDialog();
        // The check-in bonus sets both counts to 10, raises the balance from 2 to 2.1, marks the
        // day and closes the dialog.
        click(checkIn.findViewById(R.id.dilogbtnCongo));
        assertEquals("10", Users.value("users/" + uid + "/scratchLeft"));
        assertEquals("10", Users.value("users/" + uid + "/spinLeft"));
        assertEquals(2.1, Users.rupees(uid), 1e-9);
        assertTrue(today(false));
        assertFalse(checkIn.isShowing());
        assertEquals("₹ 2.1000", text(main.coinText));
    }

    @Test
    public void dailyCheckInIsNotShownWhenTodayIsMarked() {
        Users.signedIn("2", "5", "5");
        today(true);
        open();
        // One dialog is recorded, but it isn't showing when today is already marked.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkInRateUsAndCloseThenWatchAndEarnPaysOneHundredth() {
        String uid = Users.signedIn("2", "5", "5");
        MainActivity main = open();
        Dialog checkIn = ShadowDialog.getLatestDialog();
        click(checkIn.findViewById(R.id.dilogbtnRateus));
        assertEquals(STORE, next(main));
        click(checkIn.findViewById(R.id.closeDailyReward));
        assertFalse(checkIn.isShowing());
        // Watch and earn adds one hundredth, from 2 to 2.01, and changes neither the counts nor
        // the day mark.
        click(main.watchEarnText);
        assertEquals(2.01, Users.rupees(uid), 1e-9);
        assertEquals("5", Users.value("users/" + uid + "/spinLeft"));
        assertEquals("5", Users.value("users/" + uid + "/scratchLeft"));
        assertFalse(today(false));
        assertEquals("₹ 2.0100", text(main.coinText));
    }

    @Test
    public void specialOfferShowsThePromoAndFollowPaysTenOnce() throws Exception {
        String uid = Users.signedIn("2", "5", "5");
        today(true);
        MainActivity main = open();
        click(main.specialOfferButton);
        Dialog offer = ShadowDialog.getLatestDialog();
        ImageView image = offer.findViewById(R.id.imagePromo);
        // Polls up to 100 times, letting real time pass for the image loader and then running the
        // main looper, until the promo image is set.
        for (int n = 0; n < 100 && image.getDrawable() == null; n++) {
            Thread.sleep(20); // Picasso decodes on its own thread, in real time
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals("Quiz Master", text(offer.findViewById(R.id.promopersonName)));
        assertEquals("Game", text(offer.findViewById(R.id.promoType)));
        assertEquals("Follow and earn ₹10", text(offer.findViewById(R.id.promoPrice)));
        assertNotNull(image.getDrawable());
        // The first follow opens the promoted app's store page and adds 10, from 2 to 12; the
        // second only shows a toast and adds nothing.
        click(offer.findViewById(R.id.followbtn));
        assertEquals("http://play.google.com/store/apps/details?id=com.example.quizmaster", next(main));
        assertEquals(12.0, Users.rupees(uid), 1e-9);
        click(offer.findViewById(R.id.followbtn));
        assertEquals("Already Recieved", ShadowToast.getTextOfLatestToast());
        assertEquals(12.0, Users.rupees(uid), 1e-9);
    }

    @Test
    public void menuRowsOpenTheirPagesAndLogOut() {
        Users.signedIn("2", "5", "5");
        today(true);
        MainActivity main = open();
        click(main.menuButton);
        // The menu is a popup window, and its content view holds the rows.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.AboutApp));
        assertEquals(PolicyActivity.class.getName(), next(main));
        click(menu.findViewById(R.id.ShareApp));
        assertEquals(Share_appActivity.class.getName(), next(main));
        click(menu.findViewById(R.id.rateApp));
        assertEquals(STORE, next(main));
        click(menu.findViewById(R.id.Aboutreal));
        assertEquals(main.getString(R.string.my_google_play), next(main));
        // This row logs out: the user is signed out, LogIn opens and the main screen finishes.
        click(menu.findViewById(R.id.PPApp));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LogIn.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyShowsTheRateDialog() {
        Users.signedIn("2", "5", "5");
        today(true);
        MainActivity main = open();
        // Both the down and the up event are sent, because back is handled when the key is
        // released.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate our app", text(rate.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals(main.getString(R.string.rate_our_app_message), text(rate.findViewById(android.R.id.message)));
        assertEquals(R.drawable.rateus, shadowOf(((ImageView) rate.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals("No, exit", text(rate.getButton(DialogInterface.BUTTON_NEGATIVE)));
        // Positive opens the store and leaves the screen open; negative, on a second rate dialog,
        // finishes it.
        click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(STORE, next(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aClosedCheckInStaysClosedWhenTheBalanceChangesAndTheOfferCloses() {
        Users.signedIn("2", "5", "5");
        MainActivity main = open();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.closeDailyReward));
        click(main.specialOfferButton);
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.findViewById(R.id.followbtn));
        // Following changes the balance, but the closed check-in must not come back, so the offer
        // stays the latest dialog.
        assertSame(offer, ShadowDialog.getLatestDialog());
        click(offer.findViewById(R.id.cancelSpBtn1));
        assertFalse(offer.isShowing());
    }

    @Test
    public void aDestroyedMainScreenStopsListening() {
        Users.signedIn("2", "5", "5");
        today(true);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Users.idle();
        // The first screen is fully destroyed before a second one pays 0.01, and its label must
        // still read 2.0000, showing its listener was removed.
        first.pause().stop().destroy();
        click(open().watchEarnText);
        assertEquals("₹ 2.0000", text(first.get().coinText));
    }

    @Test
    public void rateWithoutAStoreAppOpensTheWebStore() {
        Users.signedIn("2", "5", "5");
        MainActivity main = open();
        // With checkActivities on, intents that no activity resolves fail. Only the web store
        // intent gets a resolver, so the market URI fails and the fallback is used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), browser);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dilogbtnRateus));
        assertEquals(WEB_STORE, next(main));
        // The menu's rate row must take the same fallback.
        click(main.menuButton);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rateApp));
        assertEquals(WEB_STORE, next(main));
    }
}
