/*
 * Plain mutable holder for one language choice: its display name, its code, and whether it is
 * currently selected.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class Language {
    public String name;
    public String code;
    public boolean selected;

    public Language(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }
}
