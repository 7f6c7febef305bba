package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageUtils
import com.bumptech.glide.Glide
import com.selvefen.lottery.agent.R

/**
 * The photos of a form or a detail screen, as Base64 JPEGs or URLs. With a listener, each photo has
 * a delete mark and the list ends with an "add" cell while it holds fewer than maxCount photos; the
 * add cell hands requestCode back. Without a listener the photos are only shown.
 */
class PhotoAdapter(
    private val context: Context,
    private val photos: ArrayList<String>,
    private val requestCode: Int,
    private val maxCount: Int,
    private val listener: PhotoAdapterListener?
) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {

    interface PhotoAdapterListener {
        fun onAddPhotoClicked(requestCode: Int)
        fun onPhotoRemoved(position: Int, photo: String)
    }

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.imvPhoto)!!
        val delete: View = view.findViewById(R.id.imvDelete)!!
        val add: View = view.findViewById(R.id.llyCamera)!!
    }

    override fun getItemCount() = photos.size + if (listener != null && photos.size < maxCount) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false))

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val isAdd = position == photos.size
        holder.add.visibility = if (isAdd) View.VISIBLE else View.GONE
        holder.photo.visibility = if (isAdd) View.GONE else View.VISIBLE
        holder.delete.visibility = if (isAdd || listener == null) View.GONE else View.VISIBLE
        if (isAdd) {
            holder.add.setOnClickListener { listener?.onAddPhotoClicked(requestCode) }
            return
        }
        val photo = photos[position]
        if (photo.startsWith("http")) Glide.with(context).load(photo).into(holder.photo)
        else holder.photo.setImageBitmap(ImageUtils.INSTANCE.decodeBase64Bitmap(photo))
        holder.delete.setOnClickListener { listener?.onPhotoRemoved(holder.adapterPosition, photo) }
    }
}
