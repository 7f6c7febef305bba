/*
 * Loads each URL into its thumbnail with Glide, using the adapter's context. A tap passes the
 * listener the whole photo list, so the preview can page through every photo.
 */
package app.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvefen.lottery.agent.R;

import java.util.ArrayList;

/**
 * The album row of a news item: one thumbnail a photo URL. A tap asks for the full-screen preview
 * of all the photos, opened at the tapped one.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public final Context context;
    public final ArrayList<String> photos;
    public final OnPhotoClickListener listener;

    public PhotoAdapter(Context mContext, ArrayList<String> mPhotos, OnPhotoClickListener mListener) {
        this.context = mContext;
        this.photos = mPhotos;
        this.listener = mListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Glide.with(context).load(photos.get(position)).into(holder.photoView);
        // The tapped index goes as both pos and invLoc, read from getAdapterPosition at tap time.
        // With photos [a, b, c], a tap on b sends 1, the list, 1.
        holder.itemView.setOnClickListener(v -> listener.showPhotoPreview(holder.getAdapterPosition(), photos, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.imvPhoto_AlbumList);
        }
    }

    public interface OnPhotoClickListener {
        /**
         * From this adapter, pos and invLoc always carry the same value, and photo is the
         * adapter's own list field itself.
         */
        void showPhotoPreview(int pos, ArrayList<String> photo, int invLoc);
    }
}
