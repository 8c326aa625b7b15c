/*
 * Robolectric tests of the word game. type taps the letter tiles under layoutParent to spell a
 * word, using each tile at most once. win spells the current answer answerTable[number] and
 * returns the reward dialog, which must be showing. The tests check that every answer can be spelt
 * from its five-letter row, that claiming adds 0.015, that the video after a claim adds 0.03, and
 * that a wrong word shows no dialog and lays the five tiles out again.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

    /** Taps the tiles that spell the word, each tile once. */
    private static void type(WordActivity game, String word) {
        LinearLayout tiles = game.findViewById(R.id.layoutParent);
        List<View> left = new ArrayList<>();
        for (int k = 0; k < tiles.getChildCount(); k++) {
            left.add(tiles.getChildAt(k));
        }
        for (char letter : word.toCharArray()) {
            for (View tile : left) {
                // Tiles are matched by their text, so a letter that appears twice uses two
                // different tiles.
                if (((TextView) tile).getText().toString().equals(String.valueOf(letter))) {
                    // Breaking straight after the removal ends the iteration before the changed
                    // list is visited again.
                    left.remove(tile);
                    tile.performClick();
                    break;
                }
            }
        }
    }

    private static Dialog win(WordActivity game) {
        type(game, game.answerTable[game.number]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(game.rewardDialog, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static WordActivity open() {
        WordActivity game = Robolectric.buildActivity(WordActivity.class).setup().get();
        Users.idle();
        return game;
    }

    @Test
    public void everyAnswerCanBeSpeltFromItsRow() {
        // The activity is built with new and without Robolectric setup, because only its tables
        // are read.
        WordActivity game = new WordActivity();
        assertEquals(game.answerTable.length, game.letterTable.length);
        for (int k = 0; k < game.answerTable.length; k++) {
            List<String> row = new ArrayList<>(Arrays.asList(game.letterTable[k]));
            assertEquals(5, row.size());
            for (char letter : game.answerTable[k].toCharArray()) {
                // remove takes each letter out of the row, so an answer that needs a letter twice
                // needs it twice in the row.
                assertTrue(game.answerTable[k] + " in " + row, row.remove(String.valueOf(letter)));
            }
        }
    }

    @Test
    public void theRightWordShowsTheRewardAndItsClaimAdds0015() {
        String uid = Users.signedIn("1", "5", "5");
        WordActivity game = open();
        win(game).findViewById(R.id.claimPoint).performClick();
        Users.idle();
        assertEquals(1.015, Users.rupees(uid), 1e-9);
    }

    @Test
    public void afterAClaimTheVideoAdds003Once() {
        String uid = Users.signedIn("1", "5", "5");
        ActivityController<WordActivity> screen = Robolectric.buildActivity(WordActivity.class).setup();
        // Two rounds run on the same screen: the first wins and claims, and the second wins and
        // watches the video. 1 + 0.015 + 0.03 gives 1.045, with one toast each.
        for (int id : new int[] {R.id.claimPoint, R.id.watchEarnSpin}) {
            Users.idle();
            win(screen.get()).findViewById(id).performClick();
            Users.idle();
        }
        assertEquals(1.045, Users.rupees(uid), 1e-9);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aWrongWordShowsNoRewardAndLaysTheLettersOutAgain() {
        String uid = Users.signedIn("1", "5", "5");
        WordActivity game = open();
        // The reversed answer is wrong unless the answer is a palindrome.
        type(game, new StringBuilder(game.answerTable[game.number]).reverse().toString());
        assertNull(ShadowDialog.getLatestDialog());
        LinearLayout tiles = game.findViewById(R.id.layoutParent);
        assertEquals(5, tiles.getChildCount());
        for (int k = 0; k < 5; k++) {
            assertEquals(1f, tiles.getChildAt(k).getAlpha(), 0f);
        }
        Users.idle();
        assertEquals(1, Users.rupees(uid), 1e-9);
    }
}
