/*
 * Binds a list of image files to recycler view rows, one row per file, each showing the file's
 * name, its full path and a thumbnail loaded with Glide. The adapter keeps the list reference it
 * was given, so the scan task's additions and the delete listener's removals change the same list
 * it reads. Each bind attaches new click listeners that capture the row's position: one opens the
 * image and the other shows a row menu.
 */
package app.magnifier.imagelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lornevan.mirror.camera.R;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    public final ArrayList<File> images;
    public final Context context;

    public ImageListAdapter(Context context, ArrayList<File> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler view adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.img_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ((ImageViewHolder) holder).nameText.setText(images.get(position).getName());
        ((ImageViewHolder) holder).pathText.setText(images.get(position).getAbsolutePath());

        // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
        // loads, and the 300 ms cross-fade blends it into the full image.
        Glide.with(context)
                .load(images.get(position))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .thumbnail(0.1f)
                .into(((ImageViewHolder) holder).thumbnail);
        // The position is fixed when the row is bound, so the list must be rebound after it
        // changes, as notifyDataSetChanged does after a delete.
        holder.clickableItem.setOnClickListener(new OpenImageListener(this, position));
        holder.dotsButton.setOnClickListener(new PopupMenuListener(this, holder, position));
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView pathText;
        public final ImageView thumbnail;
        public final View clickableItem;
        public final ImageView dotsButton;
        public final View rootView;
        public ImageViewHolder(View rootView) {
            super(rootView);
            nameText = rootView.findViewById(R.id.tvName);
            pathText = rootView.findViewById(R.id.tvPath);
            pathText.setSelected(true);
            thumbnail = rootView.findViewById(R.id.ivThumbnail);
            clickableItem = rootView.findViewById(R.id.clickableItem);
            dotsButton = rootView.findViewById(R.id.ivDots);
            this.rootView = rootView;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is read from the shared list each time, so it follows additions and
        // removals.
        return images.size();
    }

}
