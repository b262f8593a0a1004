/*
 * Language with a public list of target languages; the no-argument constructor supplies fixed
 * values to Language.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

import java.util.ArrayList;

@NotProguard
public class InputLanguage extends Language {
    public ArrayList<Language> targets;

    public InputLanguage() {
        super("", "", false);
    }
}
