/*
 * Backs the home screen grid: each MainGridBean in the list becomes one cell, showing its image as
 * a button background and its name as a caption. getView builds a cell or reuses one through a
 * ViewHolder kept in the view's tag. It then wires the button so that a tap starts an activity
 * chosen by the cell's position. The position-to-screen mapping is fixed in the switch, so the
 * list order decides which bean's picture opens which screen.
 */
package com.sr.util;

import com.sr.activity.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sr.activity.ArbitrateWindowAskAnswerListActivity;
import com.sr.activity.ArbitrationSharonActivity;
import com.sr.activity.GuideWindowActivity;
import com.sr.activity.OnlineInteractionActivity;
import com.sr.activity.PpLawsTableActivity;
import com.sr.activity.PpListActivity;
import com.sr.activity.PpSimulateApplyFirstActivity;
import com.sr.activity.RightTrendsActivity;
import com.sr.bean.MainGridBean;

import java.util.List;

/**
 * 主页面GridView的Adapter
 * @catalog 数据适配器
 *
 */
public class MainGridAdapter extends BaseAdapter{

	/**
	 * Used both to inflate cells and to start the target activities from taps.
	 */
	private Context context;									//上下文
	/**
	 * Supplies the cell count and, by index, each cell's image and name; its order must line up
	 * with the position cases in getView.
	 */
	private List<MainGridBean> list;							//数据集合
	/**
	 * 构造器初始化
	 * @param context				上下文
	 * @param list					数据集合
	 */
	public MainGridAdapter(Context context, List<MainGridBean> list){
		this.context = context;
		this.list = list;
	}
	//获取总长
	public int getCount() {
		// One grid cell per bean; an empty list shows an empty grid.
		return list.size();
	}
	//获取自定义的item方法
	public Object getItem(int position) {
		return null;
	}
	//获取id
	public long getItemId(int position) {
		return 0;
	}

	//获取网格View
	public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder=null;
			// A null view means no recycled cell is available, so a new one is inflated and its
			// child views are looked up once and kept in the tag; a recycled cell reuses them
			// without another lookup.
			if(view==null){
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.main_list_item, null);
				holder.item=(Button)view.findViewById(R.id.ppGridViewItem);
				holder.text=(TextView)view.findViewById(R.id.ppGridViewText);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			//设置网格项背景图片
			holder.item.setBackgroundResource(list.get(position).getImage());
			//设置网格项展示文字
			holder.text.setText(list.get(position).getName());
			//设置监听
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					// The listener is replaced on every getView call, so a recycled cell always
					// opens the screen for its current position. Positions 0 and 2 both open
					// PpListActivity and differ only in their symbol, className and classId
					// extras. A position above 8 matches no case, and the tap does nothing.
					switch(position){
					//仲裁应知
					case 0:
						intent.setClass(context, PpListActivity.class);
						intent.putExtra("symbol", 2);
						intent.putExtra("className", "仲裁应知");
						intent.putExtra("classId", 1015);
						context.startActivity(intent);
						break;
					//法律法规
					case 1:
						intent.setClass(context, PpLawsTableActivity.class);
						context.startActivity(intent);
						break;
					//案例参考
					case 2:
						intent.setClass(context, PpListActivity.class);
						intent.putExtra("symbol", 0);
						intent.putExtra("className", "案例参考");
						intent.putExtra("classId", 1017);
						context.startActivity(intent);
						break;
					//在线模拟
					case 3:
						intent.setClass(context, PpSimulateApplyFirstActivity.class);
						context.startActivity(intent);
						break;
					//仲裁指南
					case 4:
						intent.setClass(context, GuideWindowActivity.class);
						context.startActivity(intent);
						break;
					//常见问答
					case 5:
						intent.putExtra("classID", 1085);
						intent.putExtra("className", "常见问答");
						intent.setClass(context, ArbitrateWindowAskAnswerListActivity.class);
						context.startActivity(intent);
						break;
					//咨询在线
					case 6:
						intent.setClass(context, OnlineInteractionActivity.class);
						context.startActivity(intent);
						break;
					//查询服务
					case 7:
						intent.setClass(context, RightTrendsActivity.class);
						intent.putExtra("from", 0);
						intent.putExtra("title", "查询服务");
						intent.putExtra("classId", 1032);
						context.startActivity(intent);
						break;
						
					// The ninth cell (position 8) opens ArbitrationSharonActivity with no extras.
					case 8:
						intent.setClass(context, ArbitrationSharonActivity.class);
						context.startActivity(intent);
						break;
					}
				}
			});
			return view;
	}
	//缓存网格项控件
	private class ViewHolder{
		/**
		 * Button whose background is the cell image and which receives the tap.
		 */
		private Button item;
		private TextView text;
	}
	
}
