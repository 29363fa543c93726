/*
 * Binds a list of LawyerBean items to ListView rows, using one lawyer_item layout per row. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag and fills the text fields from
 * the bean. It hands the photo URL to an ImageLoader created with the activity. The symbol given
 * at construction picks the label shown before the license number.
 */
package com.sr.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.activity.R;
import com.sr.ansy.ImageLoader;
import com.sr.bean.LawyerBean;

import java.util.List;

public class LawyerListViewAdapter extends ArrayAdapter<LawyerBean> {
		private ImageLoader mImageLoader;
		private ListView listView;
		/**
		 * 0 selects the 执业证号 prefix; any other value selects the 编号 prefix.
		 */
		private int symbol;
		public LawyerListViewAdapter(Activity activity,List<LawyerBean> imageAndTexts, ListView listView,int symbol) {
			   
				// Resource id 0, because getView inflates its own layout; the list is given to
				// ArrayAdapter as the item source.
				super(activity, 0, imageAndTexts);
				this.listView = listView;
				mImageLoader = new ImageLoader(activity);
				this.symbol = symbol;
		}
		 
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The constructor takes an Activity as the adapter's context, so this cast holds for
			// adapters built through it.
			Activity activity = (Activity) getContext();
			ViewHolder holder;
			// A null convertView means there is no row to recycle: inflate one, look up its views
			// once and store them in the tag. Otherwise the stored holder is reused, so every
			// field below must be set on each call to overwrite the previous item's values.
			if(convertView == null){
				holder = new ViewHolder();
				LayoutInflater inflater = activity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.lawyer_item, null);
				// The brief is shown in the law_unitname view and the unit name in the
				// lawer_datetime view.
				holder.textBrief = (TextView) convertView.findViewById(R.id.law_unitname);
				holder.textTitle = (TextView) convertView.findViewById(R.id.law_name);
				holder.textPlace = (TextView) convertView.findViewById(R.id.law_place);
				holder.textUnitName = (TextView) convertView.findViewById(R.id.lawer_datetime);
				holder.textLicenseNumber = (TextView) convertView.findViewById(R.id.law_record);
				holder.image = (ImageView) convertView.findViewById(R.id.law_image);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			String imageUrl = getItem(position).getPhoto();
			holder.textTitle.setText(getItem(position).getLawName());
			holder.textPlace.setText("");
			holder.textUnitName.setText(getItem(position).getUnitName());
			holder.textBrief.setText(getItem(position).getBrief());
			if(symbol==0){
				holder.textLicenseNumber.setText("执业证号："+getItem(position).getLicenseNumber());
			}else{
				holder.textLicenseNumber.setText("编号："+getItem(position).getLicenseNumber());
			}
			Log.i("wg12",imageUrl);
			// An empty URL, as JsonTool code 333 produces, shows the pp_image drawable. This
			// branch also replaces a recycled row's old picture.
			if(!"".equals(imageUrl)){
				mImageLoader.DisplayImage(imageUrl, holder.image,false);
			}else{
				holder.image.setImageResource(R.drawable.pp_image);
			}
			return convertView;
		}
		
		static class ViewHolder {
			private TextView textTitle;
			private TextView textLicenseNumber;
			private TextView textPlace;
			private TextView textUnitName;
			private ImageView image;
			private TextView textBrief;
		}
	}
