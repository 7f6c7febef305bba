package base

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import adapter.PhotoAdapter
import app.api.model.BaseView
import java.io.ByteArrayOutputStream

/**
 * The base of the complaint screens: the photos of the form (Base64 JPEGs), added from the gallery
 * and removed through the photo adapter, each change shown through refreshPhotoList.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView, PhotoAdapter.PhotoAdapterListener {
    private val photos = ArrayList<String>()

    fun getPhotoList(): ArrayList<String> = photos

    /** Shows the photo list again after a change. */
    abstract fun refreshPhotoList()

    override fun onAddPhotoClicked(requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
    }

    override fun onPhotoRemoved(position: Int, photo: String) {
        photos.remove(photo)
        refreshPhotoList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && uri != null) {
            val jpeg = ByteArrayOutputStream()
            MediaStore.Images.Media.getBitmap(contentResolver, uri).compress(Bitmap.CompressFormat.JPEG, 80, jpeg)
            photos.add(Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT))
            refreshPhotoList()
        }
    }

    companion object {
        const val PICK_PHOTO = 302
    }
}
