// Stand-in for Kotlin Android Extensions' synthetic view properties (its compiler plugin is not
// usable here): the views of activity_pdf_viewer that the code uses, found by their R.id.
package kotlinx.android.synthetic.main.activity_pdf_viewer

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.selvefen.lottery.agent.R

val Activity.imvBack_pdfViewerAct: ImageView get() = findViewById<ImageView>(R.id.imvBack_pdfViewerAct)!!
val Activity.imvShare_pdfViewerAct: ImageView get() = findViewById<ImageView>(R.id.imvShare_pdfViewerAct)!!
val Activity.loading_pdfViewerAct: View get() = findViewById<View>(R.id.loading_pdfViewerAct)!!
val Activity.pdfViewer_pdfViewerAct: PDFView get() = findViewById<PDFView>(R.id.pdfViewer_pdfViewerAct)!!
val Activity.txvTitleActionBar_pdfViewerAct: TextView get() = findViewById<TextView>(R.id.txvTitleActionBar_pdfViewerAct)!!
