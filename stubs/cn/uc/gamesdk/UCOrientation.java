package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's screen orientations: only the one MainActivity uses. */
public enum UCOrientation {
	PORTRAIT
}
