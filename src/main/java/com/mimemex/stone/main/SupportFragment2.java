/*
 * Shows the photos of one support record as a three-column grid on the second tab, or an empty
 * view when there are none. After recreation the record is restored from the serialized
 * "supportPO" argument, as on the detail tab. The adapter uses the list of file names only to size
 * the grid. Each cell builds its image URL from the record's photo at the same position and loads
 * it with Universal Image Loader. Tapping a cell opens a WebView dialog with that URL.
 */
package com.mimemex.stone.main;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mimemex.stone.PO.SupportPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class SupportFragment2 extends Fragment {

    RecyclerView recyclerView;
    LinearLayout layout_novalue;

    private SupportPO supportPO;

    /**
     * The framework uses this constructor to recreate the fragment, and the record is then read
     * back from the arguments.
     */
    public SupportFragment2() {
    }

    /**
     * The argument bundle keeps the record across recreation, when only the no-argument
     * constructor runs.
     */
    public SupportFragment2(SupportPO supportPO) {
        this.supportPO = supportPO;
        Bundle args = new Bundle();
        args.putSerializable("supportPO", supportPO);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mysupport_fragment2, container, false);
        if (supportPO == null && getArguments() != null) {
            supportPO = (SupportPO) getArguments().getSerializable("supportPO");
        }

        recyclerView=(RecyclerView)view.findViewById(R.id.gv);
        layout_novalue=(LinearLayout)view.findViewById(R.id.novalue);
        // initData dereferences supportPO, so a record must come from the constructor or the
        // arguments before the view is created.
        initData();
        return view;
    }
    private void initData(){
        // A null or empty photo list switches to the empty view and hides the grid.
        if(supportPO.getPhotos()!=null&&supportPO.getPhotos().size()>0){
            layout_novalue.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List<String> imageUrls = new ArrayList<String>();
            // Collects the photo file names, and their count decides how many cells the adapter
            // shows.
            for(int i=0;i<supportPO.getPhotos().size();i++){
                imageUrls.add(supportPO.getPhotos().get(i).getPhotoFile());
            }

            PhotoAdapter photoAdapter =new PhotoAdapter(getActivity());
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));//这行代码必须加上，否则画面不显示
            recyclerView.setAdapter(photoAdapter);
            // The list is handed over after the adapter is attached, and addListValue notifies the
            // grid so the cells get bound.
            photoAdapter.addListValue(imageUrls);
        }else{
            layout_novalue.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    //适配器
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
        private Context mContext;
        List<String> urls;
        /**
         * getInstance returns the shared loader, which has to be configured before displayImage is
         * called.
         */
        protected ImageLoader imageLoader;
        protected DisplayImageOptions ListOptions;

        public PhotoAdapter(Context mContext) {
            this.mContext=mContext;
            imageLoader = ImageLoader.getInstance();
            if (ListOptions == null) {
                ListOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.nocover)       //设置图片在加载时的显示图片
                        .imageScaleType(ImageScaleType.EXACTLY)//设置图片以多少的像素显示
                        .showImageForEmptyUri(R.mipmap.nocover) // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.mipmap.nocover)      // 设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(false)                   // 设置下载的图片是否缓存在内存中
                        .cacheOnDisc(false)                     // 设置下载的图片是否缓存在SD卡中
                        .displayer(new FadeInBitmapDisplayer(300))  // 是否图片加载好后渐入的动画时间
                        .bitmapConfig(Bitmap.Config.RGB_565)     // 设置图片的解码类型
                        .build();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_published_grida, parent, false);

            ViewHolder vh = new ViewHolder(view);
            return vh;
        }


        public class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView imageView;
            public ViewHolder(View view){
                super(view);
                imageView = (ImageView)view.findViewById(R.id.item_grida_image);

            }
        }

        /**
         * Replaces the list reference without copying it, and getItemCount reads its size.
         */
        public void addListValue(List<String> values){
            urls = values;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The URL is ConnectionUrl, then "Upload/", then the file name of the photo at this
            // position. It is read from supportPO rather than from urls, so both lists must keep
            // the same order and size.
            final String url= GlobalVars.ConnectionUrl+"Upload/"+supportPO.getPhotos().get(position).getPhotoFile();
            if(supportPO.getPhotos().get(position)!=null){
                // The options turn caching off, so a cell that scrolls back into view downloads
                // its image again.
                imageLoader.displayImage(url, holder.imageView,ListOptions,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // Puts the decoded bitmap on this holder's image view once loading
                        // finishes.
                        holder.imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }

            // The click listener captures this position's URL, so the dialog shows the same image
            // the cell loads.
            holder.imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    ShowDialog(url);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero until addListValue has supplied a list.
            return (urls != null ? urls.size() : 0);
        }


        /**
         * Inflates the dialog layout, passes the URL to MyWebView.webUtil for the WebView, and
         * shows the dialog. Any exception is printed and reported with a toast instead of a
         * dialog.
         */
        private void ShowDialog(String url){
            try{
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_details_photo2, null, false);
                AlertDialog myDlg= new AlertDialog.Builder(mContext).setView(dialogView).create();
                WebView webView =(WebView)dialogView.findViewById(R.id.webView);
                MyWebView.webUtil(webView,url);
                myDlg.show();
            }catch(Exception ex){
                GlobalVars.ShowToast(getContext(),"暂时无法查看设计方案");
                ex.printStackTrace();
            }
        }
    }

}
