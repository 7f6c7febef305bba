/*
 * Collects a title, a Thai-validated name and surname, and at least one ID-card photo, then
 * submits them with request type "001". onCreate shows the loading view, then calls
 * petitionPresenter.showErrorMessage when an "id" extra is present, or namePresenter.loadPrefix
 * otherwise. The presenter callbacks (showPetitionDetail, showPetitionList, showLoading, onError,
 * forceLogout) fill the form or hide the loading view. Photos come from the camera or the gallery
 * through permission request codes 101/102 and activity request codes 301/302. Each photo is
 * rotated, JPEG-compressed, Base64-encoded and kept in images, the list PhotoAdapter displays and
 * the save handler reads.
 */
package com.selvefen.lottery.glolottery.Profile.Petition

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agent.info.AgentInfoRepository
import app.agent.info.PetitionView
import app.agent.info.PrefixPresenter
import app.agent.info.PrefixView
import app.dialog.OneButtonDialog
import app.dialog.PhotoOptionDialog
import app.dialog.TwoButtonDialog
import app.image.ImageUtils
import app.security.AuthNavigator
import app.security.DateUtils
import app.security.FormValidator
import app.ui.ids.ViewIds
import api.response.GetInfoRequestData
import api.response.GetInfoResultModel
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import adapter.PhotoAdapter
import petition.ui.PlaceholderSpinnerAdapter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PetitionNameActivity : AppCompatActivity(), PrefixView, PetitionView, PhotoAdapter.PhotoAdapterListener {


    /**
     * Holds Base64 JPEG strings with no line breaks. The same list object is handed to
     * PhotoAdapter, so every change here must be followed by notifyDataSetChanged. Save only sends
     * element 0.
     */
    private val images = arrayListOf<String>()
    private var cameraImageUri = ""

    private lateinit var namePresenter: PrefixPresenter
    private lateinit var petitionPresenter: AgentInfoRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_petition_name)

        initView()
        onClickEvent()

        // Stays visible until one of the presenter callbacks sets it to GONE.
        findViewById<LoadingViewSmall>(ViewIds.loading_petitionName)!!.visibility = View.VISIBLE
        petitionPresenter = AgentInfoRepository(this, this)
        petitionPresenter.showToast("001")

        namePresenter = PrefixPresenter(this, this)

        // The "id" extra picks the startup call here, and the same check later supplies the second
        // argument of showConfig.
        if (intent.hasExtra("id")) {
            val id = intent.getStringExtra("id") ?: ""
            petitionPresenter.showErrorMessage(id)
        } else {
            namePresenter.loadPrefix()
        }
    }

    override fun onClickEvent() {
        findViewById<ImageView>(ViewIds.imvMenu_petitionContextAct)!!.setOnClickListener {
            this.onBackPressed()
        }

        // The checks run in a fixed order, and only the first failing one shows a dialog. Nothing
        // is sent until every check passes and the user confirms.
        findViewById<Button>(ViewIds.btnSave_petitionNameAct)!!.setOnClickListener {
            // validateThaiText returns null when the text passes; otherwise it returns a message
            // string, which is shown by the branches below.
            val name =
                FormValidator.instance.validateThaiText(
                    this,
                    findViewById<EditText>(ViewIds.edtName_petitionNameAct)!!.text.toString(),
                    getString(R.string.name)
                )
            val surname =
                FormValidator.instance.validateThaiText(
                    this,
                    findViewById<EditText>(ViewIds.edtSurname_petitionNameAct)!!.text.toString(),
                    getString(R.string.surname)
                )

            // Position 0 is the adapter's placeholder entry, so it counts as no title chosen. A
            // missing spinner is treated the same way.
            val dialog: Dialog? = if (findViewById<Spinner>(ViewIds.spnTitleName) == null || findViewById<Spinner>(
                    ViewIds.spnTitleName
                )!!.selectedItemPosition == 0
            ) {
                OneButtonDialog(this)
                    .apply {
                        setMessageResId(R.string.please_input_title_name)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener { dismiss() }
                    }
            } else if (name != null) {
                OneButtonDialog(this)
                    .apply {
                        setMessageText(name)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener { dismiss() }
                    }
            } else if (surname != null) {
                OneButtonDialog(this)
                    .apply {
                        setMessageText(surname)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener { dismiss() }
                    }
            } else if (images.isNotEmpty()) {
                // This branch is reached only when title, name and surname pass and at least one
                // photo exists.
                TwoButtonDialog(this).apply {
                    setMessageRes(R.string.confirm_send_petition)
                    setOkText(R.string.confirm)
                    setCancelText(R.string.cancel)
                    setOkListener {
                        dismiss()

                        val title = this@PetitionNameActivity.findViewById<Spinner>(ViewIds.spnTitleName)!!.adapter as PlaceholderSpinnerAdapter

                        // Only the first image is sent, even if more were added. img_name is the
                        // local time in yyyyMMdd_HHmmss form plus ".jpg".
                        val params = hashMapOf<String, Any>(
                            "reqType" to "001",
                            "title" to title.getItem(this@PetitionNameActivity.findViewById<Spinner>(ViewIds.spnTitleName)!!.selectedItemPosition)!!,
                            "name" to this@PetitionNameActivity.findViewById<EditText>(ViewIds.edtName_petitionNameAct)!!.text.toString(),
                            "surname" to this@PetitionNameActivity.findViewById<EditText>(ViewIds.edtSurname_petitionNameAct)!!.text.toString(),
                            "images" to images[0],
                            "img_name" to "${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}.jpg"
                        )

                        // Shown again because the request's callbacks are what hide it.
                        this@PetitionNameActivity.findViewById<LoadingViewSmall>(ViewIds.loading_petitionName)!!.visibility = View.VISIBLE
                        // The second argument is true only when this screen was opened with an
                        // "id" extra.
                        petitionPresenter.showConfig(params, intent.hasExtra("id"))
                    }
                }
            } else {
                OneButtonDialog(this)
                    .apply {
                        setMessageResId(R.string.please_input_id_card_photo)
                        setPrimaryButtonText(R.string.close)
                        setPrimaryClickListener { dismiss() }
                    }
            }

            dialog?.show()
        }
    }

    override fun initView() {
        // Photos are laid out as a horizontal strip backed directly by the images list.
        findViewById<RecyclerView>(ViewIds.recImage_PetitionName)!!.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.recImage_PetitionName)!!.adapter =
            PhotoAdapter(this, images, 0, 1, this)

        // The spinner entries come from the titlelist array, which showPetitionDetail also
        // searches by index.
        val numberAdapter = PlaceholderSpinnerAdapter(this, resources.getStringArray(R.array.titlelist))
        findViewById<Spinner>(ViewIds.spnTitleName)!!.adapter = numberAdapter
    }

    override fun showLoading(show: Boolean) {
        // The show argument is ignored: every call hides the loading view, returns RESULT_OK to
        // the caller and closes the screen.
        findViewById<LoadingViewSmall>(ViewIds.loading_petitionName)!!.visibility = View.GONE
        setResult(RESULT_OK)
        finish()
    }

    override fun forceLogout(message: String) {
        findViewById<LoadingViewSmall>(ViewIds.loading_petitionName)!!.visibility = View.GONE
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    override fun onError(message: String, errorCode: String) {
        findViewById<LoadingViewSmall>(ViewIds.loading_petitionName)!!.visibility = View.GONE
        OneButtonDialog(this)
            .apply {
                setMessageText(message)
                setPrimaryButtonText(R.string.close)
                setPrimaryClickListener { dismiss() }
            }.show()
    }

    override fun showPetitionList(result: GetInfoResultModel.Result) {
        findViewById<LoadingViewSmall>(ViewIds.loading_petitionName)!!.visibility = View.GONE
        // Joins the non-empty parts with single spaces. For example, title "A", an empty name and
        // surname "B" give "A B". Each space is appended together with its part, so a skipped part
        // leaves no double space.
        val name = StringBuilder().apply {
            if (!result.title.isNullOrEmpty()) {
                append(result.title)
                append(" ")
            }
            if (!result.name.isNullOrEmpty()) {
                append(result.name)
                append(" ")
            }
            if (!result.surname.isNullOrEmpty()) {
                append(result.surname)
            }
        }

        findViewById<TextView>(ViewIds.txvName_PetitionName)!!.text = name

        // When createdDate is null, the edited-time label keeps whatever text it had.
        if (result.createdDate != null)
            findViewById<TextView>(ViewIds.txvEditedTime_PetitionName)!!.text =
                getString(R.string.last_edit) + "  " + DateUtils.instance.formatDateShort(result.createdDate)
    }

    override fun showPetitionDetail(result: GetInfoRequestData.Result?) {
        if (result != null) {
            if (!result.title.isNullOrEmpty()) {
                val data = resources.getStringArray(R.array.titlelist)
                // The +1 offset skips the placeholder at adapter position 0. For example, a match
                // at titlelist index 2 selects spinner position 3. With no match, the selection is
                // left unchanged.
                for (d in data.indices) {
                    if (result.title == data[d])
                        findViewById<Spinner>(ViewIds.spnTitleName)!!.setSelection(d + 1)
                }
            }

            if (!result.name.isNullOrEmpty()) {
                findViewById<EditText>(ViewIds.edtName_petitionNameAct)!!.setText(result.name)
            }

            if (!result.surname.isNullOrEmpty()) {
                findViewById<EditText>(ViewIds.edtSurname_petitionNameAct)!!.setText(result.surname)
            }

            if (result.images.isNotEmpty()) {
                // Appends to any photos already in the list rather than replacing them.
                images.addAll(result.images)
                findViewById<RecyclerView>(ViewIds.recImage_PetitionName)!!.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showPrefixes(prefixList: ArrayList<Any>) {

    }

    /**
     * position is not used. Each choice starts its own permission path.
     */
    override fun onAddPhotoClicked(position: Int) {
        PhotoOptionDialog(this, object : PhotoOptionDialog.PhotoOptionListener {
            override fun onPhotoSelected() {
                // The gallery opens only when checkMediaPermission returns true. When it returns
                // false after a request, a grant arrives under code 101, which opens the gallery
                // from onRequestPermissionsResult.
                if (checkMediaPermission())
                    openGallery()
            }

            override fun onCameraSelected() {
                // openCamera runs its own permission checks before launching anything.
                openCamera()
            }
        })
            .show()
    }

    private fun checkMediaPermission(): Boolean {
        // Android 13 and later check READ_MEDIA_IMAGES; older versions check
        // READ_EXTERNAL_STORAGE. Both request under code 101, so a grant leads back to
        // openGallery.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_MEDIA_IMAGES
                    )
                ) {
                    requestPermission("Select Photo", this, Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                        101
                    )
                }
                true
            } else {
                true
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    requestPermission("External storage", this, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        101
                    )
                }
                false
            } else {
                true
            }
        }
    }

    /**
     * Returns false after requesting. A grant comes back under code 102, which calls openCamera
     * again, so both checks rerun.
     */
    private fun checkCameraPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA
                )
            ) {
                requestPermission("External storage", this, Manifest.permission.CAMERA)
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 102)
            }
            false
        } else {
            true
        }
    }

    /**
     * Below Android 14 it requests WRITE_EXTERNAL_STORAGE when that permission is missing, but it
     * returns true in every case. In openCamera, therefore, only checkCameraPermission can stop
     * the launch.
     */
    private fun checkWriteStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    requestPermission(
                        "External storage", this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                } else {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
        }
        return true
    }

    /**
     * msg is not used. Camera and storage requests use code 102, the gallery's 101.
     */
    private fun requestPermission(msg: String, context: Context, permission: String) {
        // context is cast to Activity; every caller here passes this activity.
        ActivityCompat.requestPermissions(
            context as Activity, arrayOf(permission),
            if (permission == Manifest.permission.CAMERA || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) 102 else 101
        )
    }

    private fun openCamera() {
        // && evaluates left to right, so the camera check runs only after the storage check
        // returns true, which it always does.
        if (checkWriteStoragePermission() && checkCameraPermission()) {
            try {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The FileProvider URI lets the camera app write into the file. createImageFile
                // sets cameraImageUri before the intent starts. An IOException from creating the
                // file stops the launch and is only printed.
                val env = FileProvider.getUriForFile(
                    this, "com.selvefen.lottery.agent.provider", createImageFile()
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, env)
                startActivityForResult(intent, 301)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun openGallery() {
        val photoPickerIntent = Intent(
            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // The result arrives in onActivityResult as request 302, with the picked URI in data.
        startActivityForResult(photoPickerIntent, 302)
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ), "Camera"
        )
        // createTempFile inserts a generated number between prefix and suffix, so captures in the
        // same second still get distinct names. It throws IOException if the file cannot be
        // created in that directory.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        cameraImageUri = "file://" + image.absolutePath
        return image
    }

    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the first grant result is checked, and a denial does nothing. Code 102 covers both
        // the camera and the write-storage requests, and each grant re-enters openCamera.
        when (requestCode) {
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
            }

            102 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored, leaving images unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                301 -> try {
                    // Uses the path saved by createImageFile rather than data, because the camera
                    // wrote to the EXTRA_OUTPUT file.
                    val imageUri = Uri.parse(cameraImageUri) ?: return
                    val selectedImage = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)

                    //declare output stream to hold the compressed bitmap data
                    val baos = ByteArrayOutputStream()
                    //calculate quality ratio
                    val quality = 500000.0 / selectedImage.byteCount * 100 * 16
                    // The quality value scales inversely with byteCount. A 4000x3000 ARGB_8888
                    // bitmap has 48,000,000 bytes, so 500000/48000000*100*16 ≈ 16.7 and the JPEG
                    // is written at quality 16. A 1000x1000 bitmap gives 200, which is capped at
                    // 100. A byteCount of 0 gives Infinity, which also takes the 100 branch.
                    if (quality > 100) {
                        //compress bitmap
                        ImageUtils.INSTANCE.rotateBitmap(this, selectedImage, imageUri)!!.compress(
                            Bitmap.CompressFormat.JPEG, 100, baos
                        )
                    } else {
                        //compress bitmap
                        ImageUtils.INSTANCE.rotateBitmap(this, selectedImage, imageUri)!!.compress(
                            Bitmap.CompressFormat.JPEG, quality.toInt(), baos
                        )
                    }
                    //convert output stream to byte array
                    val imgArray: ByteArray = baos.toByteArray()
                    //encode the byte array to base64 string
                    val imgBase64: String = Base64.encodeToString(imgArray, Base64.DEFAULT)
                    // Base64.DEFAULT wraps its output into lines; removing "\n" leaves one
                    // unbroken string to store and send.
                    images.add(imgBase64.replace("\n", ""))
                    findViewById<RecyclerView>(ViewIds.recImage_PetitionName)!!.adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                }

                302 -> try {
                    // A null data Intent throws inside the try and is caught, so nothing is added.
                    // A null URI returns early.
                    val imageUri = data!!.data ?: return
                    val selectedImage = MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)

                    //declare output stream to hold the compressed bitmap data
                    val baos = ByteArrayOutputStream()
                    //calculate quality ratio
                    val quality = 500000.0 / selectedImage.byteCount * 100 * 16
                    // Same quality formula as request 301, but rotation goes through
                    // rotateBitmapFromUri with the picked URI.
                    if (quality > 100) {
                        //compress bitmap
                        ImageUtils.INSTANCE.rotateBitmapFromUri(this, selectedImage, imageUri).compress(
                            Bitmap.CompressFormat.JPEG, 100, baos
                        )
                    } else {
                        //compress bitmap
                        ImageUtils.INSTANCE.rotateBitmapFromUri(this, selectedImage, imageUri).compress(
                            Bitmap.CompressFormat.JPEG, quality.toInt(), baos
                        )
                    }
                    //convert output stream to byte array
                    val imgArray: ByteArray = baos.toByteArray()
                    //encode the byte array to base64 string
                    val imgBase64: String = Base64.encodeToString(imgArray, Base64.DEFAULT)
                    // Any exception from decoding, rotating or compressing is swallowed, and the
                    // photo is simply not added.
                    images.add(imgBase64.replace("\n", ""))
                    findViewById<RecyclerView>(ViewIds.recImage_PetitionName)!!.adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onPhotoRemoved(position: Int, photo: String) {
        // Removes by value, not by position: only the first equal string goes, and position is
        // ignored.
        images.remove(photo)
        findViewById<RecyclerView>(ViewIds.recImage_PetitionName)!!.adapter?.notifyDataSetChanged()
    }
}
