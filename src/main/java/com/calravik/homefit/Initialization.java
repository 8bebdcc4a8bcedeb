package com.calravik.homefit;

/**
 * Writes the mode pictures that the home page and the pickers read from COMMON.getImagePath():
 * K1..K9.png and graph.png (hill programs), user.png (user hill), r1..r5.png and rhythm.png
 * (heart-rate zones).
 */
public class Initialization {
	private static final int[] HILLS = {R.drawable.k1, R.drawable.k2, R.drawable.k3, R.drawable.k4,
			R.drawable.k5, R.drawable.k6, R.drawable.k7, R.drawable.k8, R.drawable.k9};
	private static final int[] ZONES = {R.drawable.r1, R.drawable.r2, R.drawable.r3, R.drawable.r4, R.drawable.r5};

	private static String getString(int id) {
		return COMMON.getContext().getResources().getString(id);
	}

	public static void DrowGraphicsMode() {
		for (int i = 0; i < HILLS.length; i++) {
			LangsDrowImage.setDrowImage(getString(R.string.GraphicsMode), "K" + (i + 1), HILLS[i]);
		}
	}

	/** graph.png: the chosen hill program (COMMON.getNowBitmap(), 1..9). */
	public static void GraphicsMode() {
		LangsDrowImage.setDrowImage(getString(R.string.GraphicsMode), "graph", HILLS[COMMON.getNowBitmap() - 1]);
	}

	/** user.png as the blank user hill. */
	public static void DrowUserFreeMode() {
		LangsDrowImage.setDrowImage(getString(R.string.GraphicalUser), "user", R.drawable.user);
	}

	/** user.png with the kept column heights, once UserMode.txt holds them. */
	public static void UserFreeMode() {
		LangsDrowImage.setDrowImageUser(getString(R.string.GraphicalUser), "user", R.drawable.user,
				COMMON.getContext().getFileStreamPath("UserMode.txt"));
	}

	public static void DrowHeartRateMode() {
		for (int i = 0; i < ZONES.length; i++) {
			LangsDrowImage.setRhythm(COMMON.getRhythm_Txt(), COMMON.getRhythmPercentage(), "r" + (i + 1), ZONES[i]);
		}
	}

	/** rhythm.png from the zone of the kept target (COMMON.getRhythmMove()). */
	public static void HeartRateMode() {
		LangsDrowImage.setRhythm_Record(COMMON.getRhythm_Txt(), COMMON.getRhythmPercentage(), "rhythm",
				ZONES[COMMON.getR_NowBitmap() - 1],
				COMMON.getContext().getFileStreamPath("Rhythm.txt"));
	}
}
