package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's log levels: only the one MainActivity uses. */
public enum UCLogLevel {
	DEBUG
}
