package com.velreren.rn.gradienttext;

public final class R {
    private R() {}

    public final static class string {
        public static final int app_name = 2131820632;

        private string() {}
    }
}
