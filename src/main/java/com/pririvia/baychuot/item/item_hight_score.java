package com.pririvia.baychuot.item;

/**
 * One row of the high-score list, as the server sends it.
 */
public class item_hight_score {
	private String mName;
	private String mScore;

	public item_hight_score(String name, String score) {
		this.mName = name;
		this.mScore = score;
	}

	public String getName() {
		return mName;
	}

	public String getScore() {
		return mScore;
	}
}
