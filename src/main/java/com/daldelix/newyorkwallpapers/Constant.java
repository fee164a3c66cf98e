/*
 * Static state shared across activities: a tap counter and a folder name string.
 */
package com.daldelix.newyorkwallpapers;

public class Constant {

    static int count = 0;
    static String FOLDER_NAME = "Dog_Folder";
}
