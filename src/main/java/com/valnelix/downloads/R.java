package com.valnelix.downloads;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int can_not_action = 0x7f0f003a;

        public static final int can_not_pause = 0x7f0f003b;

        public static final int can_not_resume = 0x7f0f003c;

        public static final int can_not_start = 0x7f0f003d;

        public static final int not_support_cancel = 0x7f0f0158;

        private string() {
        }
    }
}
