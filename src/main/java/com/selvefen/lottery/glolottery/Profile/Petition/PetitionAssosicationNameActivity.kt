/*
 * Lets the user enter a title, a name and photos and send them as a petition through
 * AgentInfoRepository. onCreate builds the views. It then either passes the "id" extra to the
 * repository or asks PrefixPresenter to load. Both report back through the PrefixView and
 * PetitionView callbacks such as showPetitionDetail, onError and showLoading. Photos from the
 * camera (request 301) or the gallery (302) are shrunk to JPEG, Base64-encoded and appended to the
 * images list that PhotoAdapter shows. Permission requests use code 101 for gallery reads and 102
 * for camera and storage, and a grant resumes the matching action.
 */
package com.selvefen.lottery.glolottery.Profile.Petition

import android.Manifest
import android.app.Activity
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

import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall

import adapter.PhotoAdapter

import api.response.GetInfoRequestData
import api.response.GetInfoResultModel

import app.image.ImageUtils

import app.security.AuthNavigator
import app.security.DateUtils
import app.security.FormValidator

import app.ui.ids.ViewIds

import petition.ui.PlaceholderSpinnerAdapter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PetitionAssosicationNameActivity : AppCompatActivity(), PrefixView, PetitionView, PhotoAdapter.PhotoAdapterListener {

    /**
     * Base64 JPEG strings, one per photo. PhotoAdapter gets this same list in initView, so each
     * add or remove here is followed by notifyDataSetChanged on the adapter.
     */
    val images = ArrayList<String>()
    lateinit var mPetitionPresenter: AgentInfoRepository
    lateinit var mNamePresenter: PrefixPresenter
    var photoUri: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_petition_assosiation_name)
        // initView must run before onClickEvent and before any callback, since it attaches the
        // adapter that later notifyDataSetChanged calls depend on.
        this.initView()
        this.onClickEvent()

        (findViewCached(ViewIds.loading_petitionName) as LoadingViewSmall)
            .setVisibility(View.VISIBLE)

        // The loading indicator is already visible and stays up until onError, showPetitionList,
        // forceLogout or showLoading hides it.
        this.mPetitionPresenter = AgentInfoRepository(this, this)
        this.mPetitionPresenter.showToast("001")
        this.mNamePresenter = PrefixPresenter(this, this)

        // With an "id" extra the id goes to the repository and loadPrefix is skipped. The same
        // extra later makes submitPetition pass true to showConfig.
        if (intent.hasExtra("id")) {
            this.mPetitionPresenter.showErrorMessage(intent.getStringExtra("id").orEmpty())

        } else {
            this.mNamePresenter.loadPrefix()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only 101 and 102 are handled here. A denied or cancelled request under either code does
        // nothing, and super is not called for them.
        when (requestCode) {
            101 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery()
                    return
                }
            }
            // Code 102 is shared by camera and storage requests, so granting either one reruns
            // launchCamera, which checks both again.
            102 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera()
                    return
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * errorCode is not used. The message alone is shown in a dialog whose button closes it.
     */
    override fun onError(message: String, errorCode: String) {
        (findViewCached(ViewIds.loading_petitionName) as LoadingViewSmall)
            .setVisibility(View.GONE)

        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
        }
        dialog.show()    }

    override fun showPetitionList(config: GetInfoResultModel.Result) {
        (findViewCached(ViewIds.loading_petitionName) as LoadingViewSmall)
            .setVisibility(View.GONE)

        // Joins the non-empty parts, each followed by a space. Title "Mr" and name "A" give "Mr A
        // " with a trailing space, and two empty parts give an empty text.
        val name = StringBuilder()
        if (!config.title.isNullOrEmpty()) {
            name.append(config.title).append(" ")
        }
        if (!config.name.isNullOrEmpty()) {
            name.append(config.name).append(" ")
        }
        (findViewCached(ViewIds.txvName_PetitionName) as TextView).setText(name)

        // The last-edit line is left untouched when no date is given.
        if (config.createdDate != null) {
            (findViewCached(ViewIds.txvEditedTime_PetitionName) as TextView).setText(getString(R.string.last_edit) + "  " + DateUtils.instance.formatDateShort(config.createdDate!!))
        }
    }

    override fun showPetitionDetail(petition: GetInfoRequestData.Result?) {
        // A null petition leaves the form unchanged.
        if (petition != null) {

            if (!petition.title.isNullOrEmpty()) {
                val titlelist = resources.getStringArray(R.array.titlelist2)
                if (titlelist.lastIndex >= 0) {
                    // Spinner position 0 counts as no title in onSaveClick, so array index i maps
                    // to position i+1. A match at index 2 selects position 3, and a title not in
                    // the array leaves the spinner as it was.
                    for (i in 0..titlelist.lastIndex) {
                        if (petition.title == titlelist[i]) {
                            (findViewCached(ViewIds.spnTitleName) as Spinner).setSelection(i + 1)
                        }
                    }
                }
            }

            if (!petition.name.isNullOrEmpty()) {
                (findViewCached(ViewIds.edtName_petitionNameAct) as EditText)
                    .setText(petition.name)
            }

            // Loaded images are appended to any already in the list rather than replacing them,
            // and then the shared adapter is refreshed.
            if (petition.images.isNotEmpty()) {
                images.addAll(
                    petition.images
                )
                val adapter = (findViewCached(ViewIds.recImage_PetitionName) as RecyclerView).adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Prefixes from the presenter are ignored. The spinner is filled from the titlelist2 array in
     * initView instead.
     */
    override fun showPrefixes(prefixes: ArrayList<Any>) {
    }

    /**
     * Hides the loading indicator before AuthNavigator takes over with the given message.
     */
    override fun forceLogout(message: String) {
        (findViewCached(ViewIds.loading_petitionName) as LoadingViewSmall)
            .setVisibility(View.GONE)
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }

    /**
     * Opens the camera only when camera permission is already held. Otherwise a 102 request is
     * pending, and its grant calls this method again. The photo is written to a FileProvider
     * content URI for the temp file, and the result arrives in onActivityResult under 301.
     */
    fun launchCamera() {
        // checkStoragePermission returns true on every path, so only the camera check can stop
        // here.
        if (checkStoragePermission() == false) return
        if (checkCameraPermission() == false) return

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Create the File where the photo should go
        try {
            val file = createImageFile()
            val photoURI = FileProvider.getUriForFile(
                this,
                "com.selvefen.lottery.agent.provider",
                file
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(takePictureIntent, 301)
        } catch (e: IOException) {
            e.printStackTrace()
            // An IOException while creating the file is shown through onError, and the camera is
            // not started.
            onError(e.localizedMessage ?: e.toString(), "")
        }
    }

    // A missing permission is requested, but the camera is never blocked by it.
    fun checkStoragePermission(): Boolean {
        // From API 34 up no storage permission is checked or requested.
        val minimumSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        if (Build.VERSION.SDK_INT >= minimumSdk) {
            return true
        }
        val permission: String
        val permissionRequestCode = 102
        permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                val message = "External storage"
                requestPermissionWithRationale(message, this, permission)
            } else {
                requestPermissions(arrayOf(permission),
                    permissionRequestCode
                )
            }
        }
        return true
    }

    /**
     * Returns false while a camera request is pending. The rationale branch also ends up on code
     * 102 through requestPermissionWithRationale.
     */
    fun checkCameraPermission(): Boolean {
        val permission: String
        val permissionRequestCode = 102
        permission = Manifest.permission.CAMERA
        if (ContextCompat.checkSelfPermission(this, permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                val message = "External storage"
                requestPermissionWithRationale(message, this, permission)
            } else {
                requestPermissions(arrayOf(permission),
                    permissionRequestCode
                )
            }

            return false
        }
        return true
    }

    /**
     * Checks the permission needed to read images and requests it when missing.
     * Returns `false` while a request is pending.
     */

    fun checkImagePermission(): Boolean {
        val permission: String
        val permissionRequestCode = 101
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    val message = "Select Photo"
                    requestPermissionWithRationale(message, this, permission)
                    return false
                } else {
                    requestPermissions(arrayOf(permission), permissionRequestCode)
                }
                // The picker waits. A grant under code 101 opens it from
                // onRequestPermissionsResult.
                return false
            }
            return true
        }
        // Below API 33 the older read permission is checked instead. Both of its request branches
        // use code 101 and return false.
        permission = Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                val message = "External storage"
                requestPermissionWithRationale(message, this, permission)
            } else {
                requestPermissions(arrayOf(permission), permissionRequestCode)
            }

            return false
        }
        return true
    }

    /**
     * The msg text is not shown; the method only sends the request. context must be an Activity or
     * the cast throws.
     */
    fun requestPermissionWithRationale(msg: String, context: Context, permission: String) {
        val activity = context as Activity
        // Camera and storage requests use code 102, so their grant reruns launchCamera. Other
        // permissions use code 101, whose branch opens the gallery.
        val requestCode = if (permission == Manifest.permission.CAMERA
            || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) 102 else 101
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /**
     * The picked image comes back in onActivityResult under 302.
     */
    fun pickImageFromGallery() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, 302)
    }

    /**
     * Creates a temporary JPEG file in DCIM/Camera and keeps its `file://` URI in [photoUri].
     * @return the created file.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // createTempFile adds its own unique part between prefix and suffix, so two files made in
        // the same second do not collide.
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // Overwritten on each call, so only the most recent camera file is tracked.
        photoUri = "file://" + image.getAbsolutePath()

        return image
    }

    override fun onClickEvent() {
        val activity = this
        (findViewCached(ViewIds.imvMenu_petitionContextAct) as ImageView).setOnClickListener(View.OnClickListener { v ->
            onBackClick(activity, v)
        })

        (findViewCached(ViewIds.btnSave_petitionNameAct) as Button).setOnClickListener(View.OnClickListener { v ->
            onSaveClick(activity, v)
        })

    }

    private fun onBackClick(activity: PetitionAssosicationNameActivity, view: View) {

        activity.onBackPressed()
    }



    /**
     * Removes by value: the first string equal to photo is dropped, whatever position holds.
     */
    override fun onPhotoRemoved(position: Int, photo: String) {
        images.remove(photo)
        val view = findViewCached(ViewIds.recImage_PetitionName) as RecyclerView;
        view.adapter?.notifyDataSetChanged()
    }

    /**
     * Whatever state is passed, this hides the indicator, sets RESULT_OK and closes the screen.
     */
    override fun showLoading(state: Boolean) {
        (findViewCached(ViewIds.loading_petitionName) as LoadingViewSmall)
            .setVisibility(View.GONE)
        setResult(RESULT_OK)
        finish()
    }


    /**
     * The adapter holds the images list itself, so later adds and removes appear after
     * notifyDataSetChanged.
     */
    override fun initView() {
        (findViewCached(ViewIds.recImage_PetitionName) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.recImage_PetitionName) as RecyclerView).adapter = PhotoAdapter(this,
            images, 0, 1, this)

        val spinner = (findViewCached(ViewIds.spnTitleName) as Spinner)

        val titlelist = resources.getStringArray(R.array.titlelist2)
        // This is the same titlelist2 array that showPetitionDetail searches, so array indexes and
        // spinner positions stay one apart.
        spinner.adapter = PlaceholderSpinnerAdapter(this, titlelist)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 301) {
                try {
                    val uri = Uri.parse(photoUri)
                    if (uri == null) return

                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val stream = ByteArrayOutputStream()
                    val bitmapSize = bitmap.byteCount

                    // The quality falls as the bitmap's byte size grows. A 4,000,000-byte bitmap
                    // gives 500000/4000000*1600 = 200, which is over 100, so quality 100. A
                    // 16,000,000-byte bitmap gives 50, so quality 50. A zero byte count divides to
                    // infinity and also picks 100.
                    var bytes = 500000 / bitmapSize.toDouble() * 100 * 16
                    if (bytes > 100) {
                        // A null from rotateBitmap throws here, and the catch below reports the
                        // error without adding the photo.
                        ImageUtils.INSTANCE.rotateBitmap(this,bitmap, uri)!!.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            stream
                        )
                    } else {
                        ImageUtils.INSTANCE.rotateBitmap(this,bitmap, uri)!!.compress(
                            Bitmap.CompressFormat.JPEG,
                            bytes.toInt(),
                            stream
                        )
                    }
                    val byteArray = stream.toByteArray()
                    val images1 = Base64.encodeToString(byteArray, Base64.DEFAULT)

                    // The string goes to the end of the shared list, and the adapter redraws.
                    images.add(images1)
                    (findViewCached(ViewIds.recImage_PetitionName) as RecyclerView).adapter!!.notifyDataSetChanged()
                } catch (e: Exception) {
                    onError(e.localizedMessage ?: e.toString(), "")
                } finally {
                    // Runs after success, failure or the early return, so the temp camera file is
                    // deleted on each path through the try.
                    Uri.parse(photoUri).path?.let { File(it).delete() }
                }
            } else if (requestCode == 302) {
                try {
                    // Reached only on RESULT_OK. A null intent throws and the catch reports
                    // it, so no photo is added.
                    val imageAsBytes = data!!.data
                    // A result without a URI adds nothing and shows no error.
                    if (imageAsBytes == null) return
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver,
                        imageAsBytes
                    )
                    val stream = ByteArrayOutputStream()
                    val bitmapSize = bitmap.byteCount
                    // Same quality rule as the camera path.
                    var bytes = 500000 / bitmapSize.toDouble() * 100 * 16
                    if (bytes > 100) {
                        ImageUtils.INSTANCE.rotateBitmapFromUri(this,bitmap, imageAsBytes)
                            .compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    } else {
                        ImageUtils.INSTANCE.rotateBitmapFromUri(this,bitmap, imageAsBytes)
                            .compress(Bitmap.CompressFormat.JPEG, bytes.toInt(), stream)
                    }
                    val byteArray = stream.toByteArray()
                    val images1 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                    images.add(images1)
                    (findViewCached(ViewIds.recImage_PetitionName) as RecyclerView).adapter!!.notifyDataSetChanged()
                } catch (ex: Exception) {
                    onError(ex.localizedMessage ?: ex.toString(), "")
                }
            }
        }
    }

    /**
     * The gallery choice opens the picker at once only if the read permission is already held.
     * Otherwise the 101 grant opens it from onRequestPermissionsResult.
     */
    override fun onAddPhotoClicked(position: Int) {
        val dialog = PhotoOptionDialog(this, object : PhotoOptionDialog.PhotoOptionListener{
            override fun onPhotoSelected() {
                val permissionGranted = checkImagePermission()
                if (permissionGranted == false) return
                pickImageFromGallery()
            }


            override fun onCameraSelected() {
                launchCamera()
            }
        })
        dialog.show()
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: a title must be chosen,
     * then the name must pass, then there must be at least one photo. Only when all pass does the
     * confirm dialog lead to submitPetition.
     */
    private fun onSaveClick(activity: PetitionAssosicationNameActivity, view: View) {
        // A non-null result is treated as the error text and null as a pass. It is computed even
        // when the title check fails, but is then unused.
        val nameError =
            FormValidator.instance
                .validateThaiText(
                    activity,
                    (findViewCached((ViewIds.edtName_petitionNameAct)) as EditText).text.toString(),
                    getString(R.string.associate_name)
                )
        
        // Position 0 counts as no title chosen, matching the +1 offset used when a title is
        // restored.
        val dialog =
            if ((findViewCached(ViewIds.spnTitleName) as Spinner?) != null
                && (findViewCached((ViewIds.spnTitleName)) as Spinner).selectedItemPosition != 0) {
                if (nameError != null) {
                    val nameDialog = OneButtonDialog(activity)
                    nameDialog.setMessageText(nameError)
                    nameDialog.setPrimaryButtonText(R.string.close)
                    nameDialog.setPrimaryClickListener {
                        dismissMessageError(nameDialog, it)
                    }
                    nameDialog
                } else {
                    if (images.isNotEmpty()) {
                        val dialog = TwoButtonDialog(this)
                        dialog.setMessageRes(R.string.confirm_send_petition)
                        dialog.setOkText(R.string.confirm)
                        dialog.setCancelText(R.string.cancel)
                        dialog.setOkListener() { v ->
                            submitPetition(dialog, activity, v)
                        }
                        dialog
                    } else {
                        val imageDialog = OneButtonDialog(this)
                        imageDialog.setMessageResId(R.string.please_input_id_card_photo)
                        imageDialog.setPrimaryButtonText(R.string.close)
                        imageDialog.setPrimaryClickListener {
                            dismissPhotoError(imageDialog, it)
                        }
                        imageDialog
                    }
                }
            } else{
                val titleDialog = OneButtonDialog(this)
                titleDialog.setMessageResId(R.string.please_input_title_name)
                titleDialog.setPrimaryButtonText(R.string.close)
                titleDialog.setPrimaryClickListener {
                    dismissTitleError(titleDialog, it)
                }
                titleDialog
            }
        dialog.show()
    }

    /**
     * Keyed by view id. Only found views are stored, so a missing id is looked up again on every
     * call.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * This and the other two dismiss helpers only close their dialog; the view argument is unused.
     */
    private fun dismissTitleError(dialog: OneButtonDialog, view: View?) {
        dialog?.dismiss()
    }

    /**
     * Sends only images[0], the first photo in the list. onSaveClick has already made sure the
     * list is not empty.
     */
    private fun submitPetition(dialog: TwoButtonDialog, activity: PetitionAssosicationNameActivity, v: View) {
        dialog.dismiss()
        val adapter = (findViewCached((ViewIds.spnTitleName)) as Spinner).adapter as PlaceholderSpinnerAdapter

        val change = hashMapOf<String, Any>()
        change["reqType"] = "001"
        // The title is the adapter item at the spinner's current position, which onSaveClick has
        // checked is not 0.
        change["title"] = adapter.getItem((findViewCached((ViewIds.spnTitleName)) as Spinner).selectedItemPosition)!!
        change["name"] = (findViewCached(ViewIds.edtName_petitionNameAct) as EditText).text.toString()

        change["images"] = images[0]

        // The file name is the current time to the second plus .jpg.
        change["img_name"] =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                .toString() + ".jpg"
        (findViewCached(ViewIds.loading_petitionName) as LoadingViewSmall)
            .setVisibility(View.VISIBLE)
        // The indicator stays up until the repository answers through a callback. The boolean says
        // whether this screen was opened with an "id" extra.
        activity.mPetitionPresenter.showConfig(
            change as HashMap<String, Any>,
            activity.intent.hasExtra("id")
        )    }

    private fun dismissMessageError(dialog: OneButtonDialog, it: View){
        dialog?.dismiss()
    }

    private fun dismissPhotoError(dialog: OneButtonDialog,it: View){
        dialog?.dismiss()
    }


}
