/*
 * Robolectric tests of the arithmetic quiz. Ten answered questions end in a result dialog whose
 * claim adds the number of correct answers divided by 600 rupees, and a later video claim adds
 * twice that. Every generated question must agree with the answer it shows. Questions use either a
 * yes/no layout that shows a claimed result, or a three-option layout with "?" in place of the
 * result. The helpers answer through whichever layout is visible and recompute each expression on
 * their own with valueOf.
 */
package com.vallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Game_One_ActivityTest {

    /**
     * Kept in a field so the helpers can read the screen's views.
     */
    private Game_One_Activity quiz;

    private Game_One_Activity open() {
        quiz = Robolectric.buildActivity(Game_One_Activity.class).setup().get();
        Users.idle();
        return quiz;
    }

    private TextView[] results() {
        return new TextView[] {quiz.result1Option, quiz.result2Option, quiz.result3Option};
    }

    /** Answers the question shown, rightly if it can and right is asked; returns whether the answer is right. */
    private boolean answer(boolean right) {
        // Yes is right exactly when isCorrect holds, so yes is pressed when isCorrect equals
        // right.
        if (quiz.twoOptionLayout.getVisibility() == View.VISIBLE) {
            (quiz.isCorrect == right ? quiz.yesOption : quiz.noOption).performClick();
            return right;
        }
        // Taps the first option that shows shownAnswer for a right answer, or the first that
        // doesn't for a wrong one.
        for (TextView option : results()) {
            if (option.getText().toString().equals(String.valueOf(quiz.shownAnswer)) == right) {
                option.performClick();
                return right;
            }
        }
        // Reached only when a wrong answer was asked but every option equals the result, so the
        // answer given is right.
        quiz.result1Option.performClick(); // every option is the true result
        return true;
    }

    /** The value of an expression of non-negative integers with + - * /, evaluated as Java ints. */
    private static int valueOf(String expression) {
        List<String> t = new ArrayList<>();
        // Splits the text into numbers and operators, e.g. "12 + 3 * 4" gives 12, +, 3, *, 4.
        Matcher m = Pattern.compile("\\d+|[-+*/]").matcher(expression);
        while (m.find()) {
            t.add(m.group());
        }
        // term gathers a run of * and /, sum holds the finished terms, and sign is the sign of the
        // current term.
        int sum = 0, sign = 1, term = Integer.parseInt(t.get(0));
        for (int k = 1; k < t.size(); k += 2) {
            String op = t.get(k);
            int n = Integer.parseInt(t.get(k + 1));
            if (op.equals("*")) {
                term *= n;
            } else if (op.equals("/")) {
                // Integer division truncates as Java ints do, e.g. 7 / 2 is 3.
                term /= n;
            } else {
                // At + or - the finished term is added with its sign and a new term starts, so 12
                // + 3 * 4 gives 12 + 12 = 24.
                sum += sign * term;
                sign = op.equals("+") ? 1 : -1;
                term = n;
            }
        }
        return sum + sign * term;
    }

    @Test
    public void tenAnswersEndInTheResultAndItsClaimAddsCorrectOver600() {
        String uid = Users.signedIn("1", "5", "5");
        open();
        // Both answer layouts stay hidden until the start button is pressed.
        assertEquals(View.GONE, quiz.twoOptionLayout.getVisibility());
        assertEquals(View.GONE, quiz.threeOptionLayout.getVisibility());
        quiz.spinButton.performClick();
        int correct = 0;
        for (int n = 0; n < 10; n++) {
            // Asks for seven right answers and then three wrong ones, counting what answer
            // reports, because a wrong answer may be impossible.
            correct += answer(n < 7) ? 1 : 0;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(quiz.resultDialog, dialog);
        assertTrue(dialog.isShowing());
        String result = ((TextView) dialog.findViewById(R.id.tv_spin_reward)).getText().toString();
        // Passing result as the failure message shows the dialog text when the check fails.
        assertTrue(result, result.contains("Correct Answer : " + correct + "\n"));
        dialog.findViewById(R.id.claimPoint).performClick();
        Users.idle();
        // Starting from 1 rupee, e.g. 7 correct gives 1 + 7/600 ≈ 1.011667.
        assertEquals(1 + correct / 600.0, Users.rupees(uid), 1e-9);
    }

    @Test
    public void afterAClaimTheVideoAddsDoubleTheResultOnce() {
        String uid = Users.signedIn("1", "5", "5");
        // The same activity plays two rounds: the first is claimed, the second is paid through the
        // video button.
        ActivityController<Game_One_Activity> screen = Robolectric.buildActivity(Game_One_Activity.class).setup();
        for (int id : new int[] {R.id.claimPoint, R.id.watchEarnSpin}) {
            quiz = screen.get();
            Users.idle();
            quiz.spinButton.performClick();
            for (int n = 0; n < 10; n++) {
                answer(true);
            }
            quiz.resultDialog.findViewById(id).performClick();
            Users.idle();
        }
        // Ten right answers per round: 10/600 from the claim plus 2 × 10/600 from the video, so 3
        // × 10/600 on top of the starting 1.
        assertEquals(1 + 3 * 10 / 600.0, Users.rupees(uid), 1e-9);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void everyQuestionShownAgreesWithItsAnswer() {
        Users.signedIn("1", "5", "5");
        open();
        // Each generator runs 200 times, and each kind must produce both layouts at least once.
        Runnable[] kinds = {quiz::createAdditionQuestion, quiz::createSubtractionQuestion,
                quiz::createMultiplicationQuestion, quiz::createDivisionQuestion, quiz::createMixedQuestion};
        for (Runnable kind : kinds) {
            int twoOption = 0, threeOption = 0;
            for (int n = 0; n < 200; n++) {
                kind.run();
                String question = quiz.questionText.getText().toString();
                // The left side of = is evaluated independently; the right side is either the
                // shown result or "?".
                String[] sides = question.split("=");
                int truth = valueOf(sides[0]);
                if (quiz.twoOptionLayout.getVisibility() == View.VISIBLE) {
                    twoOption++;
                    assertEquals(View.GONE, quiz.threeOptionLayout.getVisibility());
                    int shown = Integer.parseInt(sides[1].trim());
                    assertEquals(question, shown, quiz.shownAnswer);
                    // In the yes/no layout, isCorrect must say whether the shown number equals the
                    // true value.
                    assertEquals(question, shown == truth, quiz.isCorrect);
                } else {
                    threeOption++;
                    assertEquals(question, "?", sides[1].trim());
                    // In the three-option layout, shownAnswer holds the true value and one of the
                    // options must show it.
                    assertEquals(question, truth, quiz.shownAnswer);
                    boolean offered = false;
                    for (TextView option : results()) {
                        offered |= option.getText().toString().equals(String.valueOf(truth));
                    }
                    assertTrue(question, offered);
                }
            }
            assertTrue(twoOption > 0 && threeOption > 0);
        }
    }
}
