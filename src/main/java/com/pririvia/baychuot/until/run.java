/*
 * Declares an empty class with no fields or methods.
 */
package com.pririvia.baychuot.until;

public class run {
}
