/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dalrilio.utils;

public class POJOToRAML {

}
