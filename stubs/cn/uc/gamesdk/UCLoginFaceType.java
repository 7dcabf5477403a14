package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's login screen types: only the one MainActivity uses. */
public enum UCLoginFaceType {
	USE_WIDGET
}
