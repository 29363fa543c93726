/*
 * Shows multiple-choice questions with up to five options A to E and stores each chosen option in
 * the static PpQuestionExamActivity.answerList, at the same index as the question. getView reuses
 * rows through a ViewHolder, hides option rows whose text is empty and paints the five radio
 * images from the stored answer, so a recycled row shows the answer for its current question.
 * Tapping an option's text writes its code, "1" to "5", into answerList and repaints that row's
 * radios directly. answerList must have at least as many entries as list, because every bind and
 * every tap indexes it by position.
 */
package com.sr.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sr.R;
import com.sr.activity.PpQuestionExamActivity;
import com.sr.bean.PpQuestionTopicInfoBean;

import java.util.List;

public class PpQuestionExamListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored by reference; its size is the row count and each element is read by position.
	 */
	private List<PpQuestionTopicInfoBean> list;

	public PpQuestionExamListViewAdapter(Context context, List<PpQuestionTopicInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and getItemId returns 0 for every position; getView reads list directly by
		// index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate only when no recycled row is offered, caching the sixteen view lookups in the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.choice_row_question_exam, null);
			holder.subject = (TextView) convertView.findViewById(R.id.choice_row_question_exam_subject);
			holder.radioA = (ImageView) convertView.findViewById(R.id.choice_row_question_exam_ra);
			holder.radioB = (ImageView) convertView.findViewById(R.id.choice_row_question_exam_rb);
			holder.radioC = (ImageView) convertView.findViewById(R.id.choice_row_question_exam_rc);
			holder.radioD = (ImageView) convertView.findViewById(R.id.choice_row_question_exam_rd);
			holder.radioE = (ImageView) convertView.findViewById(R.id.choice_row_question_exam_re);
			holder.radioAText = (TextView) convertView.findViewById(R.id.choice_row_question_exam_ra_text);
			holder.radioBText = (TextView) convertView.findViewById(R.id.choice_row_question_exam_rb_text);
			holder.radioCText = (TextView) convertView.findViewById(R.id.choice_row_question_exam_rc_text);
			holder.radioDText = (TextView) convertView.findViewById(R.id.choice_row_question_exam_rd_text);
			holder.radioEText = (TextView) convertView.findViewById(R.id.choice_row_question_exam_re_text);
			holder.radioALayout = convertView.findViewById(R.id.choice_row_question_exam_ra_layout);
			holder.radioBLayout = convertView.findViewById(R.id.choice_row_question_exam_rb_layout);
			holder.radioCLayout = convertView.findViewById(R.id.choice_row_question_exam_rc_layout);
			holder.radioDLayout = convertView.findViewById(R.id.choice_row_question_exam_rd_layout);
			holder.radioELayout = convertView.findViewById(R.id.choice_row_question_exam_re_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position + 1 is integer addition evaluated before the string joins, so position 0 gives
		// "1．" followed by the title.
		holder.subject.setText(position + 1 + "．" + list.get(position).getTitle());
		// stored answer: "" for none, "1".."5" for options A..E
		final String selected = PpQuestionExamActivity.answerList.get(position);

		// Both branches set visibility because the row may be recycled from a question with a
		// different number of options. For example, a row reused from a five-option question for a
		// four-option one would otherwise keep E showing. Option getters must not return null,
		// since length() is called on them.
		if (list.get(position).getOptionA().length() == 0) {
			holder.radioALayout.setVisibility(View.GONE);
		} else {
			holder.radioALayout.setVisibility(View.VISIBLE);
			holder.radioAText.setText(list.get(position).getOptionA());
		}
		if (list.get(position).getOptionB().length() == 0) {
			holder.radioBLayout.setVisibility(View.GONE);
		} else {
			holder.radioBLayout.setVisibility(View.VISIBLE);
			holder.radioBText.setText(list.get(position).getOptionB());
		}
		if (list.get(position).getOptionC().length() == 0) {
			holder.radioCLayout.setVisibility(View.GONE);
		} else {
			holder.radioCLayout.setVisibility(View.VISIBLE);
			holder.radioCText.setText(list.get(position).getOptionC());
		}
		if (list.get(position).getOptionD().length() == 0) {
			holder.radioDLayout.setVisibility(View.GONE);
		} else {
			holder.radioDLayout.setVisibility(View.VISIBLE);
			holder.radioDText.setText(list.get(position).getOptionD());
		}
		if (list.get(position).getOptionE().length() == 0) {
			holder.radioELayout.setVisibility(View.GONE);
		} else {
			holder.radioELayout.setVisibility(View.VISIBLE);
			holder.radioEText.setText(list.get(position).getOptionE());
		}
		// A value outside "" and "1" to "5", including null, matches no branch and leaves the
		// radio backgrounds from the row's previous use.
		if ("".equals(selected)) {
			holder.radioA.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioB.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioC.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioD.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioE.setBackgroundResource(R.drawable.question_radio_off);
		} else if ("1".equals(selected)) {
			holder.radioA.setBackgroundResource(R.drawable.question_radio_on);
			holder.radioB.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioC.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioD.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioE.setBackgroundResource(R.drawable.question_radio_off);
		} else if ("2".equals(selected)) {
			holder.radioA.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioB.setBackgroundResource(R.drawable.question_radio_on);
			holder.radioC.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioD.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioE.setBackgroundResource(R.drawable.question_radio_off);
		} else if ("3".equals(selected)) {
			holder.radioA.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioB.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioC.setBackgroundResource(R.drawable.question_radio_on);
			holder.radioD.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioE.setBackgroundResource(R.drawable.question_radio_off);
		} else if ("4".equals(selected)) {
			holder.radioA.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioB.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioC.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioD.setBackgroundResource(R.drawable.question_radio_on);
			holder.radioE.setBackgroundResource(R.drawable.question_radio_off);
		} else if ("5".equals(selected)) {
			holder.radioA.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioB.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioC.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioD.setBackgroundResource(R.drawable.question_radio_off);
			holder.radioE.setBackgroundResource(R.drawable.question_radio_on);
		}

		// holder is assigned in two branches, so the anonymous listeners need this final copy to
		// reach the row's views.
		final ViewHolder capturedHolder = holder;
		// Only each option's text view gets a listener; the radio images and layouts get none
		// here. Listeners are replaced on every bind, so the captured position and views always
		// belong to the question currently shown.
		holder.radioAText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The answer is stored before repainting, so a later rebind of this position
				// reproduces the same radio states through the branches above.
				PpQuestionExamActivity.answerList.set(position, "1");
				capturedHolder.radioA.setBackgroundResource(R.drawable.question_radio_on);
				capturedHolder.radioB.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioC.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioD.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioE.setBackgroundResource(R.drawable.question_radio_off);
			}
		});
		holder.radioBText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PpQuestionExamActivity.answerList.set(position, "2");
				capturedHolder.radioA.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioB.setBackgroundResource(R.drawable.question_radio_on);
				capturedHolder.radioC.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioD.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioE.setBackgroundResource(R.drawable.question_radio_off);
			}
		});
		holder.radioCText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PpQuestionExamActivity.answerList.set(position, "3");
				capturedHolder.radioA.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioB.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioC.setBackgroundResource(R.drawable.question_radio_on);
				capturedHolder.radioD.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioE.setBackgroundResource(R.drawable.question_radio_off);
			}
		});
		holder.radioDText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PpQuestionExamActivity.answerList.set(position, "4");
				capturedHolder.radioA.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioB.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioC.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioD.setBackgroundResource(R.drawable.question_radio_on);
				capturedHolder.radioE.setBackgroundResource(R.drawable.question_radio_off);
			}
		});
		holder.radioEText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PpQuestionExamActivity.answerList.set(position, "5");
				capturedHolder.radioA.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioB.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioC.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioD.setBackgroundResource(R.drawable.question_radio_off);
				capturedHolder.radioE.setBackgroundResource(R.drawable.question_radio_on);
			}
		});

		return convertView;
	}

	/**
	 * Returning false for every position disables item-level clicks and selection in the ListView;
	 * the option text views inside a row still receive their own clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Each option has three views: the radio image that shows selection, the text that takes the
	 * tap, and the layout that is hidden when the option is empty.
	 */
	private static class ViewHolder {
		private TextView subject;
		private ImageView radioA;
		private ImageView radioB;
		private ImageView radioC;
		private ImageView radioD;
		private ImageView radioE;

		private TextView radioAText;
		private TextView radioBText;
		private TextView radioCText;
		private TextView radioDText;
		private TextView radioEText;

		private View radioALayout;
		private View radioBLayout;
		private View radioCLayout;
		private View radioDLayout;
		private View radioELayout;
	}
}
