package com.facebook.android.customs;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's bridge to Facebook, a sign-in and posting service that is not rebuilt.
 * It reaches no server: logging in always succeeds, as there is no account to check, and each
 * post is logged and kept in order, in words.
 */
public class FacebookHandler {

	private static final String TAG = "FacebookHandler";
	private static FacebookHandler sSharedFacebookHandler;

	private boolean mLoggedIn;
	private final ArrayList<String> mPosts = new ArrayList<String>();

	public static synchronized FacebookHandler sharedFacebookHandler() {
		if(sSharedFacebookHandler == null) {
			sSharedFacebookHandler = new FacebookHandler();
		}
		return sSharedFacebookHandler;
	}

	public boolean isLoggedIn() {
		return this.mLoggedIn;
	}

	public boolean login() {
		this.mLoggedIn = true;
		Log.i(TAG, "logged in");
		return true;
	}

	public boolean postToWall(final String pMessage) {
		return this.post("wall: " + pMessage);
	}

	public void postLevelUpAction(final int pLevel, final int pPearls, final int pGems, final int pScore, final int pAttempts, final String pWorldName) {
		this.post("level_up: level " + pLevel + " of " + pWorldName + ", " + pPearls + " pearls, " + pGems + " gems, score " + pScore + ", attempts " + pAttempts);
	}

	public void postAction(final String pAction, final String pObjectType, final String pObjectName) {
		this.post(pAction + ": " + pObjectType + " " + pObjectName);
	}

	public List<String> getPosts() {
		return this.mPosts;
	}

	private boolean post(final String pPost) {
		this.mPosts.add(pPost);
		Log.i(TAG, "posted " + pPost);
		return true;
	}
}
