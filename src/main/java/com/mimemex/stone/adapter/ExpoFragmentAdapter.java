/*
 * Feeds a RecyclerView with one card per MasterworkPO, showing the work name and a cover image
 * whose height is picked at random when the adapter is built, so cards have uneven heights. The
 * constructor makes one random base height per work and initializes the shared Universal Image
 * Loader singleton. onBindViewHolder sizes the cover and loads it through that loader. It also
 * wires a card click that opens ExpoDetailActivity with a page URL chosen by the work's player
 * type.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mimemex.stone.ExpoDetailActivity;
import com.mimemex.stone.PO.MasterworkPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExpoFragmentAdapter extends RecyclerView.Adapter<ExpoFragmentAdapter.ViewHolder> {


    private List<MasterworkPO> works;
    private Context context;
    /**
     * One base height per work, indexed by position, filled only in the constructor. Its length
     * matches the list size at that moment, so binding a position added later throws
     * IndexOutOfBoundsException.
     */
    private List<Integer> heightList;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions ListOptions;

    public ExpoFragmentAdapter(Context context, List<MasterworkPO> list) {
        this.context = context;
        this.works = list;
        heightList = new ArrayList<>();
        // The list must be non-null here, even though getItemCount tolerates null.
        for (int i = 0; i < works.size(); i++) {
            // nextInt(200) gives 0 to 199, so each base height is 150 to 349.
            heightList.add(new Random().nextInt(200) + 150);
        }

        imageLoader = ImageLoader.getInstance();
        // Initializes the shared ImageLoader with the default configuration; the display options
        // below are passed with each display call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        if (ListOptions == null)
            ListOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageForEmptyUri(R.mipmap.nocover)
                    .showImageOnFail(R.mipmap.nocover)
                    .cacheInMemory(false)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定布局
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_expo_list_item, parent, false);

        // 创建Holder
        ViewHolder holder = new ViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ViewGroup.LayoutParams params = holder.img_cover.getLayoutParams();
        // The cover gets 1.5 times its base height with integer division: 200 gives 300 and 151
        // gives 151 + 75 = 226, so covers range from 225 to 523 pixels.
        params.height = heightList.get(position) + heightList.get(position) / 2;
        holder.img_cover.setLayoutParams(params);

        // 设置数据
        MasterworkPO po = works.get(position);
        holder.tv_workName.setText("" + po.getWorkName());

        String uri = GlobalVars.ConnectionUrl + "upload/" + po.getCover();
        // 采用Universal-image-loader
        if (uri != null) {
            imageLoader.displayImage(uri, holder.img_cover, ListOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Sets the decoded bitmap on the holder's cover; a failed load leaves the
                    // nocover image from the options.
                    holder.img_cover.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        holder.expo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ExpoDetailActivity.class);

               String playerType =works.get(position).getPlayerType();
               String workID = works.get(position).getWorkID();

               // Player type "0" opens the expoDetails.html page with the work ID as its id
               // parameter; any other value, null included, opens the Expo3D/show3D path with the
               // ID appended. Both are relative to GlobalVars.ConnectionUrl.
               String url = "0".equals(playerType) ? GlobalVars.ConnectionUrl + "m/view/expoDetails.html?id=" + workID: GlobalVars.ConnectionUrl + "Expo3D/show3D/" + workID;

               // ExpoDetailActivity receives the chosen address under the extra key "url".
               intent.putExtra("url", url);

                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {

        // A null list yields zero cards.
        return works != null ? works.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_cover;
        TextView tv_workName;
        CardView expo;

        public ViewHolder(View view) {
            super(view);
            img_cover = (ImageView) view.findViewById(R.id.img_cover);
            tv_workName = (TextView) view.findViewById(R.id.tv_workName);
            expo = (CardView) view.findViewById(R.id.expo);

        }
    }
}
