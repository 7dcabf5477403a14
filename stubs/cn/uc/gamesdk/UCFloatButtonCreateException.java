package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's exception for a float button that cannot be created. */
public class UCFloatButtonCreateException extends Exception {
}
