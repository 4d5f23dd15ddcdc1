/*
 * One Robolectric test of the name entry screen. Cancel empties the field and leaves the "Enter
 * name" hint, OK starts the calligraphy editor with the typed name under the "text" extra and
 * finishes, and the back button finishes a second instance.
 */
package rox.name.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rox.name.art.R;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_TextInputActivityTest {

    /** Cancel clears, OK hands the name to the editor and leaves, back leaves. */
    @Test
    public void typedNameGoesToTheEditor() {
        ROX_NAME_ART_TextInputActivity screen = Robolectric.buildActivity(ROX_NAME_ART_TextInputActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.et_text);
        // Text is set first so the cancel check shows that cancel really clears a filled field.
        field.setText("Old");
        screen.findViewById(R.id.iv_cancel).performClick();
        assertEquals("", field.getText().toString());
        assertEquals("Enter name", field.getHint().toString());

        field.setText("Anna");
        screen.findViewById(R.id.iv_ok).performClick();
        // OK must start exactly one activity, read here as the next started intent.
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ROX_NAME_ART_CalligraphyActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Anna", editor.getStringExtra("text"));
        assertTrue(screen.isFinishing());

        // A second screen is built because the first is already finishing after OK.
        ROX_NAME_ART_TextInputActivity other = Robolectric.buildActivity(ROX_NAME_ART_TextInputActivity.class).setup().get();
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
    }
}
