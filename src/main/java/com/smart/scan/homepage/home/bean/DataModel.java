/*
 * Holds two model descriptions read from the home config and reports whether both are complete.
 * Gson fills yolo4 from its field name and yolo5 from the JSON key "yolo5_rebar".
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class DataModel implements Entity {
    private Model yolo4;
    @SerializedName(value = "yolo5_rebar")
    private Model yolo5;

    /**
     * One model entry. Its valid() needs non-empty txt, tf and url but does not check name, so an
     * entry carrying only a name is invalid.
     */
    @NotProguard
    public static class Model implements Entity {
        private String name;
        private String tf;
        private String txt;
        private String url;

        public String getName() {
            return this.name;
        }

        public String getTf() {
            return this.tf;
        }

        public String getTxt() {
            return this.txt;
        }

        public String getUrl() {
            return this.url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTf(String tf) {
            this.tf = tf;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean valid() {
            return !TextUtils.isEmpty(this.txt)
                && !TextUtils.isEmpty(this.tf)
                && !TextUtils.isEmpty(this.url);
        }
    }

    public Model getYolo4() {
        return this.yolo4;
    }

    public Model getYolo5() {
        return this.yolo5;
    }

    public void setYolo4(Model model) {
        this.yolo4 = model;
    }

    public void setYolo5(Model model) {
        this.yolo5 = model;
    }

    @Override
    public boolean valid() {
        // The null checks come first so that valid() is never called on a missing model. A config
        // that lacks either entry, or has either one incomplete, is invalid.
        return null != this.yolo4 && null != this.yolo5 && this.yolo4.valid() && this.yolo5.valid();
    }
}
