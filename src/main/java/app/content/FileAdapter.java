/*
 * Keeps the list, context and listener it is given. Each bind sets the file's name and a click
 * handler that looks the file up at tap time rather than at bind time.
 */
package app.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import java.util.ArrayList;

import app.news.model.GetNewsDetailModel;

/**
 * The attachments of a news item, one row a file by its name. A tap hands the file to the listener.
 */
public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    public final Context context;
    public final ArrayList<GetNewsDetailModel.NewsFile> files;
    public final OnFileClickListener listener;

    public FileAdapter(Context mContext, ArrayList<GetNewsDetailModel.NewsFile> mFiles, OnFileClickListener mListener) {
        this.context = mContext;
        this.files = mFiles;
        this.listener = mListener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.nameView.setText(files.get(position).getName());
        // getAdapterPosition is read when the row is tapped, not when it is bound. A row that
        // moved after binding therefore still reports the file now at its place: after one file is
        // removed above it, a row bound at 3 hands over files.get(2).
        holder.itemView.setOnClickListener(v -> listener.onFileClick(files.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txvFileName_fileItem);
        }
    }

    /**
     * The only callback. A tap does nothing but call it with the tapped file.
     */
    public interface OnFileClickListener {
        void onFileClick(GetNewsDetailModel.NewsFile fileData);
    }
}
