/*
 * Opens the PDF viewer with a document address and sharing switched on. It checks that the
 * document's bytes reach the PDFView and that the loading view is hidden. It then checks that
 * tapping the share icon starts a chooser wrapping an ACTION_SEND whose text is the same address
 * the activity was given.
 */
package com.selvefen.lottery.glolottery.PDF;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aSharedPdfIsShownAndItsLinkShared() throws Exception {
        String url = "http://127.0.0.1:8090/files/sample.pdf";
        // The viewer is built from an intent carrying the address under pdf_url and share_enable
        // set to true, which is what makes the share icon visible.
        PdfViewerActivity pdf = Robolectric.buildActivity(PdfViewerActivity.class,
                new Intent().putExtra("pdf_url", url).putExtra("share_enable", true)).setup().get();
        PDFView view = pdf.findViewById(ViewIds.pdfViewer_pdfViewerAct);
        // The document arrives asynchronously, so its bytes are read only once getDocument stops
        // returning null.
        Loop.until(() -> view.getDocument() != null);
        // ISO-8859-1 maps each byte to exactly one char, so the first four bytes of a real PDF
        // compare equal to the four-character header.
        assertEquals("%PDF", new String(view.getDocument(), 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1));
        assertEquals(View.GONE, pdf.findViewById(ViewIds.loading_pdfViewerAct).getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(ViewIds.imvShare_pdfViewerAct).getVisibility());
        pdf.findViewById(ViewIds.imvShare_pdfViewerAct).performClick();
        // The share tap starts a chooser, and the actual send intent is nested inside it under
        // EXTRA_INTENT, so it is read from there.
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
