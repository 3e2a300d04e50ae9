/*
 * Feeds a list of high-score entries to a list view, one row per entry, showing its name and score
 * in a font loaded from the app assets. A row is inflated only when the view passes no recycled
 * row. Otherwise the ViewHolder kept in the row's tag supplies the two text views, so findViewById
 * runs once per inflated row.
 */
package com.pririvia.baychuot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririvia.baychuot.item.item_hight_score;
import com.pririvia.punchmousepro.R;

import java.util.List;

public class HightScoreAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflate;
	private List<item_hight_score> mListHightScore;
	private Context mContext;

	public HightScoreAdapter(Context mContext,
			List<item_hight_score> mListApplication) {
		this.mContext = mContext;
		this.mListHightScore = mListApplication;
	}

	@Override
	public int getCount() {
		return mListHightScore.size();
	}

	@Override
	public Object getItem(int position) {
		return mListHightScore.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes if the list is reordered or
		// changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder mViewHolder;
			final item_hight_score entry = mListHightScore.get(position);
			if (convertView == null) {
				mLayoutInflate = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mLayoutInflate.inflate(
						R.layout.item_hightscore, null);
				mViewHolder = new ViewHolder();
				// The typeface is loaded from assets each time a row is inflated, not when a
				// recycled row is reused.
				Typeface mTypefaceFont1 = Typeface.createFromAsset(
						mContext.getAssets(), "font/banhmi.TTF");

				mViewHolder.mTvName = (TextView) convertView
						.findViewById(R.id.item_hight_score_tv_name);
				mViewHolder.mTvName.setTypeface(mTypefaceFont1);
				mViewHolder.mTvScore = (TextView) convertView
						.findViewById(R.id.item_hight_score_tv_score);
				mViewHolder.mTvScore.setTypeface(mTypefaceFont1);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.mTvName.setText(entry.getName());
			mViewHolder.mTvScore.setText(entry.getScore());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mTvName;
		TextView mTvScore;
	}
}
