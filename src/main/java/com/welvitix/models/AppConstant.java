/*
 * Fixed texts for level results, loading dialogs and prompts, plus fixed user id, domain and token
 * strings. All of them are compile-time constants, so changing one means rebuilding the code that
 * uses it.
 */
package com.welvitix.models;

public class AppConstant {
	public static final String GAME_CLEAR_HEADER = "Congratulations";
	public static final String GAME_CLEAR_MSG = "You cleared this level.";
	public static final String GAME_FAILED_HEADER = "Sorry!";
	public static final String GAME_FAILED_MSG = "You can try again and clear this level.";
	public static final String LEVEL_LOCKED_MSG = "Sorry! This level is locked by admin.";
	public static final String TOKEN = "12345";
	public static final String UID = "1001";
	public static final String DOMAIN = "cresta";
	/**
	 * PRE_LEVEL_MSG ends with a space but POST_LEVEL_MSG does not start with one, so any value
	 * placed before POST_LEVEL_MSG has to supply its own trailing space.
	 */
	public static final String PRE_LEVEL_MSG = "you are at ";
	public static final String POST_LEVEL_MSG = "with total points ";
	public static final String FETCHING_LEVEL = "Receiving levels from server. Please wait...";
	public static final String FETCHING_QUESTION = "Receiving questions from server. Please wait...";
	public static final String UPDATING_POINTS = "Updating points. Please wait...";
	public static final String SEL_OPT = "Please choose option first";
	public static final String WELCOME_KEYWORD = "Hi";
	public static final String LEVEL_CLEARED_PLAY_MSG = "Warning! This level is already cleared by player. You wont get points";
}
