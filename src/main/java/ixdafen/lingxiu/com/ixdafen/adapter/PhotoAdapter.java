package ixdafen.lingxiu.com.ixdafen.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The grid of the photos chosen for a car (in the release screens): one square thumbnail a photo,
 * in the order of the list, which the screen shares with the adapter (after changing the list it
 * calls notifyDataSetChanged). Tapping a thumbnail shows the photo over the whole screen (a tap
 * closes it), unless the grid only shows the photos.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /** The photos can be tapped to see them big. */
    public static final int TYPE_EDIT = 0;
    /** The grid only shows the photos. */
    public static final int TYPE_SHOW = 1;

    private final Context context;
    private final ArrayList<String> photoPaths;
    private final int type;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this(context, photoPaths, TYPE_EDIT);
    }

    /**
     * @param photoPaths the photos' paths (files on the phone)
     * @param type       TYPE_EDIT or TYPE_SHOW
     */
    public PhotoAdapter(Context context, ArrayList<String> photoPaths, int type) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.type = type;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int side = context.getResources().getDisplayMetrics().widthPixels / 4;
        if (parent.getWidth() > 0) {
            side = parent.getWidth() / 4;
        }
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        int gap = Math.round(2 * context.getResources().getDisplayMetrics().density);
        imageView.setPadding(gap, gap, gap, gap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final String path = photoPaths.get(position);
        Glide.with(context).load(path).centerCrop().into(holder.ivPhoto);
        if (type == TYPE_SHOW) {
            holder.ivPhoto.setOnClickListener(null);
            holder.ivPhoto.setClickable(false);
        } else {
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBig(path);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    private void showBig(String path) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(context);
        big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(big);
        Glide.with(context).load(path).into(big);
        dialog.show();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView;
        }
    }
}
