/*
 * Shows up to three picked photos in a RecyclerView, followed by an "add" tile while addEnabled is
 * true. The tile sits at position photos.size(), so getItemCount counts one extra slot for it, and
 * getItemViewType returns type 1 there and type 0 for every photo. onBindViewHolder sends each
 * type to its bind method, which wires clicks to the PhotoListener. Deleting a photo removes it
 * from the shared list and shows the tile again; for camera photos it also queues deletion of the
 * file.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.wireless.main.entity.PhotoPathBean;

import java.util.ArrayList;
import java.util.List;

import acap.util.AsyncRunner;
import acap.util.TaskCallback;
import com.hikvision.hikwifi.R;
import app.res.ResourceIds;
import app.util.ComUtils;

public class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * When false, every photo's delete button is hidden and no delete handler is attached.
     */
    public boolean editable;
    /**
     * Decides whether the trailing add tile is counted; addPhoto clears it at three photos and any
     * delete sets it again.
     */
    public boolean addEnabled;
    /**
     * The list passed to the constructor is kept as is, not copied, so the caller's list sees
     * every add and delete.
     */
    public List<PhotoPathBean> photos;

    public interface PhotoListener {
        void onPhotoClick(int position, List<PhotoPathBean> photos);

        void onPhotoDelete();

        void onAddClick();
    }

    public PhotoListener listener;

    /**
     * A null list is replaced by an empty one, so the rest of the adapter can use photos without
     * null checks.
     */
    public PhotoAdapter(ArrayList<PhotoPathBean> photos, boolean editable, boolean addEnabled) {
        this.photos = photos == null ? new ArrayList<>() : photos;
        this.editable = editable;
        this.addEnabled = addEnabled;
    }

    /**
     * Appends only while fewer than three photos are held. On reaching three, the tile is turned
     * off and a full refresh removes it: with two photos and the tile, the third insert gives four
     * rows, then the refresh drops to three. If three are already held, nothing is added but
     * addEnabled is still cleared.
     */
    public void addPhoto(PhotoPathBean photo) {
        if (photos.size() < 3) {
            photos.add(photo);
            notifyItemInserted(photos.size() - 1);
        }
        if (photos.size() == 3) {
            addEnabled = false;
            notifyDataSetChanged();
        }
    }

    public List<PhotoPathBean> getPhotos() {
        return photos;
    }

    public boolean isAddEnabled() {
        return addEnabled;
    }

    @Override
    public int getItemCount() {
        // For example, two photos give 3 rows with the tile and 2 without.
        int count = photos != null ? photos.size() + 1 : 1;
        return addEnabled ? count : count - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position photos.size() is one past the last photo, and that row exists only while the
        // tile is counted.
        return (position != photos.size()) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_item_suggest_image, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_item_suggest_image_add, parent, false));
        }
    }

    public final void bindAddViewHolder(AddViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddClick();
            }
        });
    }

    public final void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        // The click lambdas below capture this position. They stay correct only because each
        // delete calls notifyDataSetChanged, which rebinds every row with fresh positions.
        final PhotoPathBean photo = photos.get(position);

        if (editable) {
            holder.deleteButton.setOnClickListener(v -> {
                // Any removal drops the count below three, so the tile always comes back after a
                // delete.
                photos.remove(position);
                addEnabled = true;
                notifyDataSetChanged();
                listener.onPhotoDelete();
                // Only photos flagged as camera shots have their file removed; other photos keep
                // their files.
                if (photo.isTakePic()) {
                    TaskCallback task = new PhotoDeleteTask(this, photo);
                    AsyncRunner.execute2(task);
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // A nonzero rotation from ComUtils means the decoded bitmap is turned by that angle before
        // it is shown.
        int angle = ComUtils.getImageRotation(photo.getPicPath());

        if(angle != 0){
            // Decoding is sampled toward a 76dp square so large photos are not loaded at full
            // resolution.
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getPicPath(), ComUtils.getSampledOptions(photo.getPicPath(), SizeUtils.dp2px(76), SizeUtils.dp2px(76)));
            Bitmap rotateBitmap = ComUtils.rotateBitmap(bitmap, angle);
            holder.imageView.setImageBitmap(rotateBitmap);
        }else{
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(photo.getPicPath(), ComUtils.getSampledOptions(photo.getPicPath(), SizeUtils.dp2px(76), SizeUtils.dp2px(76))));
        }

        holder.imageView.setOnClickListener(v -> {
            if (listener != null) {
                // The index and the whole list are passed together, so the listener can open any
                // photo from the set.
                listener.onPhotoClick(position, photos);
            }
        });
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindPhotoViewHolder((PhotoViewHolder) holder, position);
        } else {
            bindAddViewHolder((AddViewHolder) holder);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View deleteButton;

        public PhotoViewHolder(View itemView) {
             super(itemView);
            deleteButton = itemView.findViewById(ResourceIds.main_item_suggest_del);
            imageView = itemView.findViewById(ResourceIds.main_item_suggest_img);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
