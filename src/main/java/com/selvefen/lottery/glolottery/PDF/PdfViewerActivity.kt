/*
 * Displays a PDF fetched from a URL given in the launching intent and, depending on two intent
 * flags, lets the user share that URL or download the file. onCreate reads the extras, shows the
 * loading indicator and starts PdfLoadTask. The task's background step fills pdfStream, and its
 * main-thread step hands the stream to the viewer or reports an error. The share button prefers
 * sharing when both flags are set. Downloading goes through checkStoragePermission; when that has
 * to ask, onRequestPermissionsResult completes the path by calling enqueueDownload once request
 * code 102 is granted.
 */
package com.selvefen.lottery.glolottery.PDF

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.api.ApiClient
import com.selvefen.lottery.agent.R
import java.io.File
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_pdf_viewer.*
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class PdfViewerActivity: AppCompatActivity() {
    private var title: String? = ""
    /**
     * Written by PdfLoadTask on the background thread and read in onPostExecute; stays null when
     * the request throws or the response is not successful.
     */
    var pdfStream: InputStream? = null
    private var pdfUrl: String = ""
    private var loadEnabled: Boolean = false
    private var shareEnabled: Boolean = false

    fun onClickEvent() {
        imvBack_pdfViewerAct.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdf_viewer)
        // The activity must be started with extras, because the !! throws otherwise; missing keys
        // fall back to an empty URL, an empty title and both flags false.
        val extras = intent.extras!!
        pdfUrl = extras.getString("pdf_url", "")
        loadEnabled = extras.getBoolean("load_enable", false)
        shareEnabled = extras.getBoolean("share_enable", false)
        title = extras.getString("title", "")
        if (!title.isNullOrEmpty()) {
            txvTitleActionBar_pdfViewerAct.text = title
        }

        onClickEvent()

        loading_pdfViewerAct?.visibility = View.VISIBLE
        if (pdfUrl.isNotEmpty()) {
            PdfLoadTask().execute()
        }

        // Shown when either flag is set; with both set, the click handler below shares and never
        // downloads.
        imvShare_pdfViewerAct?.visibility = if (loadEnabled || shareEnabled) View.VISIBLE else View.GONE
        imvShare_pdfViewerAct?.setOnClickListener {
            if (shareEnabled) {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, "")
                    // Only the URL is shared as text, not the PDF file itself.
                    putExtra(Intent.EXTRA_TEXT, pdfUrl)
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent, "Share Content")
                startActivity(shareIntent)
            }
            else if (loadEnabled) {
                // When permission has to be requested first, the download is started later from
                // onRequestPermissionsResult instead.
                if (checkStoragePermission()) {
                    enqueueDownload()
                }
            }
        }
    }
    private inner class PdfLoadTask: AsyncTask<Void, Void, Void>() {
        /**
         * Runs off the main thread, so the blocking execute() call below does not freeze the UI.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val client = ApiClient.factory.createPinnedClient()

            // Create a request with the URL
            var request: Request = Request.Builder()
                .url(pdfUrl)
                .build()

            // Any failure is logged and leaves pdfStream null. Then onPostExecute hides the
            // loading indicator and shows a message.
            try {
                // Execute the request and retrieve the response
                var response: Response = client.newCall(request).execute()

                // Get the InputStream for the PDF and set it to the field
                var body: ResponseBody? = response.body
                if (response.isSuccessful) {
                    // The body is not read here; its stream stays open so the viewer can consume
                    // it on the main thread in onPostExecute.
                    pdfStream = body?.byteStream()
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // Runs on the main thread after doInBackground, so views may be touched here.
            pdfStream?.let { stream ->
                imvShare_pdfViewerAct?.visibility = if (loadEnabled || shareEnabled) View.VISIBLE else View.GONE
                loading_pdfViewerAct?.visibility = View.GONE
                pdfViewer_pdfViewerAct.fromStream(stream).load()
            } ?: run {
                loading_pdfViewerAct?.visibility = View.GONE
                Toast.makeText(this@PdfViewerActivity, getString(R.string.error_message), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns true when the download may start now. From API 33 it never asks. On false, a request
     * with code 102 has been issued.
     */
    fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) !== PackageManager.PERMISSION_GRANTED
        ) {
            val requiredStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

            val shouldWePromptUser =
                ActivityCompat.shouldShowRequestPermissionRationale(this, requiredStoragePermission)
            // Both branches issue the same request with code 102; only the call path differs.
            if (shouldWePromptUser) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            } else {
                requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            // Matches the code sent by checkStoragePermission, so a grant resumes the download the
            // user asked for, while a denial or an empty result does nothing.
            102 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    enqueueDownload()
                }
            }
            else -> {
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun enqueueDownload() {
        val downloadManager: DownloadManager =
            getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val url: Uri = Uri.parse(pdfUrl)
        val request: DownloadManager.Request = DownloadManager.Request(url)
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setTitle(title)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // The file is saved in the app's own external Downloads directory and named after the
        // title: a title of Report gives Report.pdf, while an empty title gives just .pdf.
        request.setDestinationInExternalFilesDir(
            this,
            Environment.DIRECTORY_DOWNLOADS,
            "$title.pdf"
        )
        // The type is derived from the URL's extension: a URL ending in .pdf gives pdf and then
        // application/pdf, while an unknown extension yields a null type.
        val extension: String? = MimeTypeMap.getFileExtensionFromUrl(pdfUrl)
        val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        request.setMimeType(mimeType)

        // Once enqueued, the download runs in the system service with a visible notification,
        // independent of this activity.
        downloadManager.enqueue(request)
    }
}
