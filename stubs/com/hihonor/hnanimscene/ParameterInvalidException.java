/*
 * Stand-in for the animation-scene library's error for an unknown scene or parameter.
 */
package com.hihonor.hnanimscene;

public class ParameterInvalidException extends Exception {
    public ParameterInvalidException(String message) {
        super(message);
    }
}
