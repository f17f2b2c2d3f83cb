/*
 * An empty class with no fields or methods.
 */
package com.calvario.core;

public class Placeholder {

}
