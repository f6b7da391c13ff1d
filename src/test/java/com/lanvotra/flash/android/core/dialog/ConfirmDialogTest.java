/*
 * Builds ConfirmDialog through its Builder inside a bare activity and shows it twice, first
 * without and then with a title, clicking one button each time. Both buttons share a listener that
 * records the which argument. The final list therefore proves that the positive button reports
 * BUTTON_POSITIVE and the negative one BUTTON_NEGATIVE, once each and in click order. The same
 * builder is reused, so settings from the first create carry into the second.
 */
package com.lanvotra.flash.android.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ConfirmDialog: each button runs its listener, then closes the dialog; no title hides the title. */
@RunWith(AppTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void buttonsRunTheirListenerAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<Integer>();
        // Each call appends the which value the dialog passed for the clicked button.
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity)
                .setMessage("确定退出?")
                .setPositiveButton("确定", listener)
                .setNegativeButton(R.string.btn_cancel, listener);

        ConfirmDialog dialog = builder.create();
        dialog.show();
        // No title was set, so the title view must be GONE rather than empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals("确定退出?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
        // The click runs the listener and also dismisses the dialog.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());

        // setTitle on the reused builder keeps the message and buttons set earlier. The title and
        // negative label are resource ids, checked against their resolved strings.
        dialog = builder.setTitle(R.string.confirm_dialog_title).create();
        dialog.show();
        assertEquals(activity.getString(R.string.confirm_dialog_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.btn_cancel), ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one positive and then one negative call, so neither click ran the listener
        // twice.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }
}
