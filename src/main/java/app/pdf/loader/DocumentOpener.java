/*
 * The step that turns some PDF source into a Pdfium document, with an optional password.
 */
package app.pdf.loader;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentOpener {
    PdfDocument openDocument(Context context, PdfiumCore pdfiumCore, String s) throws IOException;
}
