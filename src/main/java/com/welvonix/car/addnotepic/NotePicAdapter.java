/*
 * Backs a picture grid for a note, where every entry but the last is a local picture and the last
 * is a placeholder with a null path, drawn as the "add picture" cell. addPicRecord inserts new
 * pictures just before the placeholder and also records them in fileList. The delete button on a
 * picture removes its entry, removes its File from fileList, deletes the file from disk and
 * redraws. getDataList and getFileList return the live lists, not copies.
 */
package com.welvonix.car.addnotepic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotePicAdapter extends BaseAdapter {
	
	private List<NewRecordPic> dataList =new ArrayList<NewRecordPic>();
	/**
	 * Holds one File for each real picture, never one for the placeholder.
	 */
	private List<File> fileList;
	private Context context;
	private DisplayImageOptions displayImageOptions;
	private LayoutInflater inflater;
	/**
	 * Only one holder field is kept, and getView reassigns it for each row it binds.
	 */
	private NotePicViewHolder holder;
	
	public NotePicAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);	
		// The last entry is the "add picture" placeholder
		dataList.add(new NewRecordPic(null));
		fileList = new ArrayList<File>();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Thumbnails are drawn with rounded corners of radius 10.
		builder.displayer(new RoundedBitmapDisplayer(10));
    	displayImageOptions = builder.build();
	}
	
	private void delete(int index){
		// Removing an entry also deletes its file from disk and drops it from fileList.
		NewRecordPic removed = dataList.remove(index);
		// File.equals compares path names, so a new File built from the same path string matches
		// the one added in addPicRecord.
		fileList.remove(new File(removed.getLocalFile()));
		removed.removeLocalFile();
	}
	
	public void addPicRecord(String pic){
		// Inserting at size - 1 keeps the placeholder last, e.g. [a, placeholder] becomes [a, b,
		// placeholder].
		dataList.add(dataList.size() - 1, new NewRecordPic(pic));
		fileList.add(new File(pic));
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}
	
	public List<NewRecordPic> getDataList(){
		return dataList;
	}
	
	public List<File> getFileList(){
		return fileList;
	}
	
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when a picture before this one is deleted.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			holder = new NotePicViewHolder();
			view = inflater.inflate(R.layout.addnote_pic_item, null );
			holder.picImage = (ImageView) view.findViewById(R.id.record_pic_item_iv);
			holder.deleteImage = (ImageView) view.findViewById(R.id.record_pic_item_delete_iv);
			holder.addText = (TextView) view.findViewById(R.id.tv_add_pic);
			holder.adImage = (ImageView) view.findViewById(R.id.record_pic_item_ad);
			holder.addLayout = (RelativeLayout) view.findViewById(R.id.rela_real_add_pic);
			view.setTag(holder);
		}else {
			holder = (NotePicViewHolder) view.getTag();
		}
		final NewRecordPic recordPic = (NewRecordPic) getItem(position);
		// A null path marks the placeholder, which loads a drawable instead of a file.
		if (recordPic.getLocalFile() != null) {
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(recordPic.getLocalFile()), holder.picImage, displayImageOptions); 
		} else {
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap("2130837809"), holder.picImage); 
		}
		// Picture rows show the image and the delete button and clear the background with 0, while
		// the last row hides both and shows the add text and image.
		if (position != getCount()-1) {
			holder.deleteImage.setVisibility(View.VISIBLE);
			holder.picImage.setVisibility(View.VISIBLE);
			holder.addText.setVisibility(View.GONE);
			holder.adImage.setVisibility(View.GONE);
			holder.addLayout.setBackgroundResource(0);
		}else {
			holder.deleteImage.setVisibility(View.GONE);
			holder.picImage.setVisibility(View.GONE);
			holder.addText.setVisibility(View.VISIBLE);
			holder.adImage.setVisibility(View.VISIBLE);
			holder.addLayout.setBackgroundResource(R.drawable.weak_line_box_grey);
		}
		// The listener captures the position at bind time; notifyDataSetChanged makes every row
		// rebind, so the later rows pick up their new positions.
		holder.deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				delete(position);
				notifyDataSetChanged();
			}
		});	
		return view;
	}

	/**
	 * Replaces the list without touching fileList or calling notifyDataSetChanged, and getView
	 * still treats the last entry of the new list as the add cell.
	 */
	public void setDataList(List<NewRecordPic> dataList){
		this.dataList = dataList;
	}
	
	private class NotePicViewHolder{
		private ImageView adImage;
		private TextView addText;
		private RelativeLayout addLayout;
		public ImageView picImage;
		public ImageView deleteImage;
	}
}
