/*
 * Defines the immutable-looking value object for one statistics event and the nested Builder that
 * fills it. Each Builder setter stores one value and returns the same builder, so calls can be
 * chained and the last call for a field wins. build() copies every builder field into a new
 * StatisticEvent through the private constructor. StatisticSender, in the same package, reads the
 * package-private fields directly and maps each one to the statistics SDK's event builder. The
 * extend map is handed over by reference, so a builder reused after build() still shares that map
 * with the events it produced.
 */
package com.smart.scan.library.log.wlb;

import androidx.annotation.NonNull;

import com.smart.scan.library.annotation.NotProguard;

import java.util.HashMap;
import java.util.Map;

@NotProguard
public class StatisticEvent {
    /**
     * Fields are package-private so StatisticSender can read them without getters; only actionId
     * has a public getter.
     */
    String actionId;
    String type;
    String pageName;
    String position;
    String adSource;

    String taskId;
    /**
     * left and top travel as a pair to the SDK's clickRelativeCoordinate call, but the builder can
     * set them together or one at a time.
     */
    String left, top;
    String presentLink;
    String lastLink;
    String picId;
    String status;
    String requestType;
    String htmlVersion;
    String column1;
    String column2;
    String column3;
    String column4;
    String column5;

    /**
     * Null unless the builder received at least one extend entry; it is the same map instance the
     * builder holds.
     */
    Map<String, String> extend;
    public String getActionId() {
        return actionId;
    }
    /**
     * Decides whether StatisticSender calls sendNow() or send() on the SDK event.
     */
    boolean sendNow;

    /**
     * Private, so events only come from Builder.build(); string fields are copied at build time,
     * so later setter calls on the builder do not change an event already built.
     */
    private StatisticEvent(@NonNull Builder builder) {
        this.actionId = builder.actionId;
        this.type = builder.type;
        this.pageName = builder.pageName;
        this.position = builder.position;
        this.adSource = builder.adSource;
        this.taskId = builder.taskId;
        this.left = builder.left;
        this.top = builder.top;
        this.picId = builder.picId;
        this.status = builder.status;
        this.requestType = builder.requestType;
        this.presentLink = builder.presentLink;
        this.lastLink = builder.lastLink;
        this.htmlVersion = builder.htmlVersion;
        this.column1 = builder.column1;
        this.column2 = builder.column2;
        this.column3 = builder.column3;
        this.column4 = builder.column4;
        this.column5 = builder.column5;
        // Reference copy: adding extend entries to the builder after build() also changes this
        // event's map.
        this.extend = builder.extend;
        this.sendNow = builder.sendNow;
    }

    /**
     * All fields start null and stay null unless set; a null value is passed on to the SDK as it
     * is.
     */
    public static class Builder {
        String actionId;
        String type;
        String pageName;
        String position;
        String adSource;

        String taskId;
        String left, top;
        String picId;
        String status;
        String requestType;
        String presentLink;
        String lastLink;
        String htmlVersion;
        String column1;
        String column2;
        String column3;
        String column4;
        String column5;
        /**
         * Only setSendNow() changes this, and the builder has no call that turns it back to false.
         */
        boolean sendNow = false;

        Map<String, String> extend;

        public Builder setColumn5(String column5) {
            this.column5 = column5;
            return this;
        }

        /**
         * May be called several times; each call gives a new event, but all of them share the
         * builder's extend map.
         */
        public StatisticEvent build() {
            return new StatisticEvent(this);
        }

        public Builder setSendNow() {
            sendNow = true;
            return this;
        }

        public Builder setActionId(String actionId) {
            this.actionId = actionId;
            return this;
        }

        public Builder setAdSource(String value) {
            this.adSource = value;
            return this;
        }

        public Builder setColumn2(String value) {
            this.column2 = value;
            return this;
        }

        public Builder setColumn1(String column1) {
            this.column1 = column1;
            return this;
        }

        public Builder setColumn3(String column3) {
            this.column3 = column3;
            return this;
        }

        public Builder setColumn4(String column4) {
            this.column4 = column4;
            return this;
        }

        /**
         * The map is created on the first entry; a repeated key replaces the earlier value, e.g.
         * adding ("k","1") then ("k","2") leaves {k=2}.
         */
        public Builder addExtend(String key, String value) {
            if (extend == null) {
                extend = new HashMap<>();
            }
            this.extend.put(key, value);
            return this;
        }

        /**
         * A null map is ignored and creates no map; keys already present are overwritten, e.g.
         * {a=1} plus {a=2, b=3} gives {a=2, b=3}.
         */
        public Builder addExtendAll(Map<String, String> kvs) {
            if (kvs != null) {
                if (extend == null) {
                    extend = new HashMap<>();
                }
                extend.putAll(kvs);
            }
            return this;
        }

        public Builder setHtmlVersion(String value) {
            this.htmlVersion = value;
            return this;
        }

        /**
         * Sets both coordinates at once; a later setLeft or setTop overrides only its own value.
         */
        public Builder setClickRelativeCoordinate(String left, String top) {
            this.left = left;
            this.top = top;
            return this;
        }

        public Builder setLastLink(String lastLink) {
            this.lastLink = lastLink;
            return this;
        }

        /**
         * The event id (click, show, success ...), sent by StatisticSender as the event's actionId.
         */
        public Builder setPageNameField(String value) {
            this.pageName = value;
            return this;
        }

        /**
         * Writes the same picId field as setPicId, so whichever of the two runs last decides the
         * value.
         */
        public Builder setPicIdField(String value) {
            this.picId = value;
            return this;
        }

        public Builder setLeft(String left) {
            this.left = left;
            return this;
        }

        public Builder setTop(String top) {
            this.top = top;
            return this;
        }

        /**
         * StatisticSender sends picId twice, as both picId and material.
         */
        public Builder setPicId(String value) {
            this.picId = value;
            return this;
        }

        public Builder setPresentLink(String value) {
            this.presentLink = value;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setRequestType(String value) {
            this.requestType = value;
            return this;
        }

        public Builder setTaskId(String value) {
            this.taskId = value;
            return this;
        }


        public Builder setStatus(String value) {
            this.status = value;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

    }
};
