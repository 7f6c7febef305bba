/*
 * Opens the terms screen in read-only mode, with no Backend rule and so no server, and checks that
 * the terms text is filled in, the accept button is gone and the back icon closes the screen.
 */
package com.selvefen.lottery.glolottery.TermsOfService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceActivityTest {
    @Test
    public void theMenuShowsTheTermsToReadOnly() {
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class,
                new Intent().putExtra("isShowOnly", true)).setup().get();
        assertTrue(((TextView) terms.findViewById(ViewIds.txvTerms1_1)).getText().length() > 0);
        // With isShowOnly true the accept button must be GONE, not just invisible.
        assertEquals(View.GONE, terms.findViewById(ViewIds.btnAccept_TermsOfService).getVisibility());
        terms.findViewById(ViewIds.imvBack_TermsOfService).performClick();
        assertTrue(terms.isFinishing());
    }
}
