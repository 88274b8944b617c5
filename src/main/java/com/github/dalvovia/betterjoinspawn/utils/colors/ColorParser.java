/*
 * Contract for turning a raw string into its colour-formatted text.
 */
package com.github.dalvovia.betterjoinspawn.utils.colors;

public interface ColorParser {
    String parse(String input);
}
