package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's exception for a call made without the listener it needs. */
public class UCCallbackListenerNullException extends Exception {
}
