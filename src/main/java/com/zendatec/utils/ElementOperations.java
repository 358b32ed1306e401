/*
 * Operation labels held as string constants. Several values begin and end with spaces that belong
 * to the string, so any comparison or lookup must include them exactly.
 */
package com.zendatec.utils;

public final class ElementOperations {
    public static final ElementOperations INSTANCE = new ElementOperations();

    // English no changes please  //
    public static final String ChangeElemenstsImages = "Change Elements Images";
    public static final String ChangeChannel = " Dataset Channel - Options Market Preview ";
    public static final String AddItems = " Add Items From Excel CSV ";
    public static final String CreateAlphaChannel = " Create New Dataset - Alpha Channel ";
    public static final String GenerateFullzip = "Generate Fullzip";
    private ElementOperations() {
    }
}
