/*
 * Opens a PDF held in an InputStream. The stream is first read fully into a byte array, and Pdfium
 * then parses that array with the given password.
 */
package app.pdf.loader;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;
import java.io.InputStream;

import app.pdf.view.StreamUtils;

public class StreamDocumentOpener implements DocumentOpener {
    public InputStream inputStream;

    public StreamDocumentOpener(InputStream preparedByteArray) {
        this.inputStream = preparedByteArray;
    }

    @Override
    public PdfDocument openDocument(Context context, PdfiumCore pdfiumCore, String password) throws IOException {
        // The whole stream is buffered in memory before Pdfium sees it; the context argument is
        // not used.
        return pdfiumCore.newDocument(StreamUtils.toByteArray(inputStream), password);

    }
}
