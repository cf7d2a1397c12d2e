/*
 * Stand-in for the third-party ad service's result callback (com.games.gp.sdks.ad): the answers
 * that JoymAdapter takes.
 */
package com.games.gp.sdks.ad.inf;

public interface AdResultCallback {
	void OnSuccess(int x);

	void OnFail(int x);

	void OnNoData(int x);

	void OnPlaying(int x);

	void OnLimit(int x);

	void OnCD(float x, int y);

	void OnVIPSkip(int x);

	void OnGMGWallReward(float x);
}
