/*
 * Static helper that turns an EditText's current content into a String.
 */
package app.support.util.text;

import android.widget.EditText;

public class EditTexts {

    // The text that was typed into the field
    public static String textOf(EditText editText) {
        return editText.getText().toString();
    }
}
