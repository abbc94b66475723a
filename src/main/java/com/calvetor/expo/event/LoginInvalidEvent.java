/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.calvetor.expo.event;

public class LoginInvalidEvent {
}
