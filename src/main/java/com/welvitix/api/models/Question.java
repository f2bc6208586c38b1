/*
 * Gson model of a multiple-choice question: the question text, four option texts and the number of
 * the correct option; its string form is the question text alone.
 */
package com.welvitix.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

	@SerializedName("id")
	@Expose
	private int id;
	@SerializedName("question")
	@Expose
	private String question;
	@SerializedName("optionOne")
	@Expose
	private String optionOne;
	@SerializedName("optionTwo")
	@Expose
	private String optionTwo;
	@SerializedName("optionThree")
	@Expose
	private String optionThree;
	@SerializedName("optionFour")
	@Expose
	private String optionFour;
	@SerializedName("correctOption")
	@Expose
	private int correctOption;

	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getOptionOne() {
		return optionOne;
	}

	public String getOptionTwo() {
		return optionTwo;
	}

	public String getOptionThree() {
		return optionThree;
	}

	public String getOptionFour() {
		return optionFour;
	}

	public int getCorrectOption() {
		return correctOption;
	}

	@Override
	public String toString() {
		return question;
	}

}
