/*
 * Lists attachments, each with its file name, uploader name, upload date, a readable size and an
 * icon chosen by file extension. Rows are recycled through a ViewHolder kept in the view tag.
 * Uploader names come from a map of user ID to name, which addData replaces while appending more
 * attachments.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.PO.AttachmentsPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.TimeUtil;

import java.util.List;
import java.util.Map;

public class MyAttachmentsAdapter extends BaseAdapter
{
	List<AttachmentsPO> lists;
	Context context;
	private Map<Long, String> userMaps;

	public MyAttachmentsAdapter(Context context, List<AttachmentsPO> lists,
			Map<Long, String> userMaps)
	{
		this.context = context;
		this.lists = lists;
		this.userMaps = userMaps;
	}

	/**
	 * Appends to the existing list and swaps in the new user map; if the adapter was built with a
	 * null list, nothing is added and the map is kept.
	 */
	public void addData(Context context, List<AttachmentsPO> datas,
			Map<Long, String> userMaps)
	{
		if (this.lists != null)
		{
			this.lists.addAll(datas);
			notifyDataSetChanged();
			this.userMaps = userMaps;
		}
	}

	@Override
	public int getCount()
	{
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return lists != null ? lists.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			LayoutInflater iflater = LayoutInflater.from(context);
			convertView = iflater.inflate(R.layout.activity_docarchive_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		AttachmentsPO bean = lists.get(position);
		holder.update(bean);
		return convertView;
	}

	// 下载的文件大小
	public static String formatSize(long size)
	{
		if (size > 1000000)
		{
			double d = size / 1000.0 / 1000;
			return d + "MB";
		} else
		{
			double d = size / 1000.0;
			return d + "KB";
		}
	}

	class ViewHolder
	{
		TextView txt_attaFile, tv_uploaderID, tv_uploadDate, tv_size;
		ImageView imgPhoto;
		LinearLayout layout_item;

		ViewHolder(View convertView)
		{
			txt_attaFile = (TextView) convertView
					.findViewById(R.id.txt_attaFile);
			tv_uploaderID = (TextView) convertView
					.findViewById(R.id.tv_uploaderID);
			tv_uploadDate = (TextView) convertView
					.findViewById(R.id.tv_uploadDate);
			tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			layout_item = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
		}

		private void update(AttachmentsPO bean)
		{
			// The shown name is the part after the last slash, or the whole path if there is no
			// slash.
			String name = bean.getAttaFile();
			String fileName = name.substring(name.lastIndexOf("/") + 1,
					name.length());
			txt_attaFile.setText(fileName);
			if (userMaps != null)
				tv_uploaderID.setText(userMaps.get(bean.getUploaderID()));
			tv_uploadDate.setText(TimeUtil.getTimeYMD(bean.getUploadDate()));
			tv_size.setText(formatSize(bean.getSize()));
			// The extension is taken after the last dot of the full path and compared
			// case-sensitively, so "JPG", or a name without a dot, falls through to the generic
			// icon.
			String extensionName = name.substring(
					name.lastIndexOf(".") + 1, name.length());
			if ("dwg".equals(extensionName))
				imgPhoto.setImageResource(R.mipmap.dw_dwg);
			else if ("doc".equals(extensionName)
					|| "txt".equals(extensionName)
					|| "docx".equals(extensionName))
				imgPhoto.setImageResource(R.mipmap.dw_doc);
			else if ("ppt".equals(extensionName))
				imgPhoto.setImageResource(R.mipmap.dw_ppt);
			else if ("xls".equals(extensionName)
					|| "xlsx".equals(extensionName))
				imgPhoto.setImageResource(R.mipmap.dw_xls);
			else if ("jpg".equals(extensionName)
					|| "bmp".equals(extensionName)
					|| "png".equals(extensionName))
				imgPhoto.setImageResource(R.mipmap.dw_jpg);
			else if ("pdf".equals(extensionName))
				imgPhoto.setImageResource(R.mipmap.dw_pdf);
			else
				imgPhoto.setImageResource(R.mipmap.dw_others);
		}
	}
}
