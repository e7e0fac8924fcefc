/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.dalrilio.base;

public abstract class ProcessLayer {

}
