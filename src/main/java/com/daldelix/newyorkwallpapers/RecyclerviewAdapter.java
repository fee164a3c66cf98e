package com.daldelix.newyorkwallpapers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds the mixed list of Model and AdView items. Images go in image rows, and each AdView goes
 * into its own ad row.
 */
public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> mList;
    private MyRecyclerViewItemClickListener mItemClickListener;

    public RecyclerviewAdapter(ArrayList<Object> mList, MyRecyclerViewItemClickListener mItemClickListener) {
        this.mList = mList;
        this.mItemClickListener = mItemClickListener;
    }

    public interface MyRecyclerViewItemClickListener {
        void onItemClicked(Model item);
    }

    /**
     * This type is used for every non-ad row, that is, the image rows.
     */
    private static final int ITEM_TYPE_IMAGE = 0;
    private static final int ITEM_TYPE_BANNER_AD = 1;

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
        }
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType != ITEM_TYPE_BANNER_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout, parent, false);
            ImageViewHolder imageViewHolder = new ImageViewHolder(v);

            // the click listener goes on the image view
            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the tap happens, not when the row is bound, so a
                    // recycled holder opens the image it currently shows.
                    mItemClickListener.onItemClicked((Model) mList.get(imageViewHolder.getLayoutPosition()));
                }
            });

            viewHolder = imageViewHolder;
        } else
            {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            viewHolder = new MyAdViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Both branches check the item's class before casting. A row whose item does not match its
        // type is left unbound.
        if (getItemViewType(position) != ITEM_TYPE_BANNER_AD) {
            if (mList.get(position) instanceof Model) {
                Model item = (Model) mList.get(position);
                Picasso.get().load(item.getImages()).into(((ImageViewHolder) holder).imageView);
            }
        } else {
            if (mList.get(position) instanceof AdView) {
                MyAdViewHolder adViewHolder = (MyAdViewHolder) holder;
                AdView adView = (AdView) mList.get(position);
                ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
                // The AdViewHolder recycled by the RecyclerView may be a different
                // instance than the one used previously for this position. Clear the
                // AdViewHolder of any subviews in case it has a different
                // AdView associated with it, and make sure the AdView for this position doesn't
                // already have a parent of a different recycled AdViewHolder.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent, and adding it to a second one throws an
                // exception.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A row is an ad only if it is not at position 0, is not a Model, and sits at a multiple
        // of ITEMS_PER_AD.
        return (position != 0 && !(mList.get(position) instanceof Model)
                && position % MainActivity.ITEMS_PER_AD == 0) ? ITEM_TYPE_BANNER_AD : ITEM_TYPE_IMAGE;

    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it changes whenever items move.
        return position;
    }

    public class MyAdViewHolder extends RecyclerView.ViewHolder {

        public MyAdViewHolder(View itemView) {
            super(itemView);

        }
    }

}
