/*
 * Handles taps on links in a PDFView. A non-empty URI is opened with an ACTION_VIEW intent if some
 * activity can handle it, and a warning is logged otherwise. With no URI, a destination page index
 * moves the document to that page.
 */
package app.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;

import gesture.MotionGesture;

public class PdfLinkHandler implements GestureListener {

    public static final String TAG = "a";
    public PDFView pdfView;

    public PdfLinkHandler(final PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onLinkTap(MotionGesture gesture) {
        final String uri = gesture.getLink().getUri();
        Integer pageNumber = gesture.getLink().getDestPageIdx();
        // The URI takes precedence over the page index; when neither is present the tap is
        // ignored.
        if (uri != null && !uri.isEmpty()) {
            openUri(uri);
        } else if (pageNumber != null) {
            gotoPage(pageNumber);
        }
    }

    public final void gotoPage(int pageNumber) {
        pdfView.B(pageNumber);
    }

    public final void openUri(final String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Context context = pdfView.getContext();
        // Checking for a handling activity first avoids the exception startActivity throws when
        // none exists.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w(TAG, "No activity found for URI: " + uri);
        }
    }
}
